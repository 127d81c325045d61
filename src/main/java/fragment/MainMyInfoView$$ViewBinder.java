/*
 * Wires the layout's views into a MainMyInfoView through ButterKnife, and later undoes that
 * wiring. bind looks up nine required views by ID and casts each one into its field on the target.
 * Four of those views also get a debouncing click listener that calls the matching handler method.
 * The four clickable views are kept on the InnerUnbinder so unbind can detach their listeners
 * after it nulls the target's fields. bind must run before any of the fields are used, and unbind
 * is meant to be called once per bind.
 */
package fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class MainMyInfoView$$ViewBinder<T extends MainMyInfoView> implements ViewBinder<T> {
  /**
   * The Finder searches the given source. findRequiredView fails with the given description when
   * an ID is missing, and castView fails when the view has the wrong type, so a layout mismatch
   * shows up here rather than as a null later on.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    MainMyInfoView$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.my_info_banner_image, "field '_banner_image' and method 'onClickBanner'");
    target._banner_image = finder.castView(view, R.id.my_info_banner_image, "field '_banner_image'");
    // The view is kept so unbindViews can remove this listener. The listener holds the target, so
    // a listener left attached would keep the target reachable from the view.
    unbinder.bannerView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has handled the
    // previous one, so a quick double tap calls onClickBanner once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickBanner();
      }
    });
    target._nickname = finder.castView(finder.findRequiredView(source, R.id.nickname, "field '_nickname'"), R.id.nickname, "field '_nickname'");
    view = finder.findRequiredView(source, R.id.send_log, "field '_send_log_button' and method 'onClickSendLog'");
    target._send_log_button = finder.castView(view, R.id.send_log, "field '_send_log_button'");
    unbinder.sendLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickSendLog();
      }
    });
    view = finder.findRequiredView(source, R.id.invite_kakao, "field '_kakao_invite_image' and method 'onClickInivteKakako'");
    target._kakao_invite_image = finder.castView(view, R.id.invite_kakao, "field '_kakao_invite_image'");
    unbinder.kakaoInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickInivteKakako();
      }
    });
    view = finder.findRequiredView(source, R.id.invite_link_copy, "field '_invite_link_image' and method 'onClickInivteLinkCopy'");
    target._invite_link_image = finder.castView(view, R.id.invite_link_copy, "field '_invite_link_image'");
    unbinder.inviteLinkCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickInivteLinkCopy();
      }
    });
    target._totoal_bang_time = finder.castView(finder.findRequiredView(source, R.id.total_bang_time, "field '_totoal_bang_time'"), R.id.total_bang_time, "field '_totoal_bang_time'");
    target._total_point = finder.castView(finder.findRequiredView(source, R.id.total_point, "field '_total_point'"), R.id.total_point, "field '_total_point'");
    target._inivte_description = finder.castView(finder.findRequiredView(source, R.id.invite_description, "field '_inivte_description'"), R.id.invite_description, "field '_inivte_description'");
    target._total_invite = finder.castView(finder.findRequiredView(source, R.id.total_invite, "field '_total_invite'"), R.id.total_invite, "field '_total_invite'");
    return unbinder;
  }

  protected MainMyInfoView$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new MainMyInfoView$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind runs. A null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends MainMyInfoView> implements Unbinder {
    private T target;

    View bannerView;

    View sendLogView;

    View kakaoInviteView;

    View inviteLinkCopyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target._banner_image = null;

      target._nickname = null;

      target._send_log_button = null;

      target._kakao_invite_image = null;

      target._invite_link_image = null;

      target._totoal_bang_time = null;

      target._total_point = null;

      target._inivte_description = null;

      target._total_invite = null;
      // Listeners are detached through the stored views, not through the target's fields, because
      // those fields have already been set to null above.
      bannerView.setOnClickListener(null);
      sendLogView.setOnClickListener(null);
      kakaoInviteView.setOnClickListener(null);
      inviteLinkCopyView.setOnClickListener(null);
    }

    @Override public final void unbind() {
      // A second unbind throws instead of silently doing nothing, so a double teardown does not go
      // unnoticed.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }
  }
}
