/*
 * Connects the TimePointActivity layout to its fields and click handlers. bind looks up each
 * required view in source and casts the ones that have fields into the target. For each view that
 * has a click method it attaches a DebouncingOnClickListener calling that method. It also records
 * every such view in the returned ViewUnbinder, whose unbind later removes those listeners and
 * nulls the target's fields. bind needs the layout already in place, and unbind may run only once.
 */
package activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;
import com.brivalor.flipdigit.lib.Flipmeter;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

// Generated code from Butter Knife. Do not modify!
public class TimePointActivity$$ViewBinder<T extends activity.TimePointActivity> implements ViewBinder<T> {
  /**
   * Each lookup passes a description of the field or method it serves, which the finder uses in
   * the error it raises when an id is missing from the layout or the view has the wrong type.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup so each listener view can be recorded in it as soon as it is
    // found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target._kakao_invite = finder.castView((View) finder.findRequiredView(source, R.id.kakao_invite_image, "field '_kakao_invite'"), R.id.kakao_invite_image, "field '_kakao_invite'");
    // This view is both a field and a click source, so it is looked up once and the local view is
    // reused for the cast, the unbinder and the listener.
    view = (View) finder.findRequiredView(source, R.id.top_notice, "field '_top_notice_text' and method 'onClickTopNotice'");
    target._top_notice_text = finder.castView(view, R.id.top_notice, "field '_top_notice_text'");
    unbinder.topNoticeView = view;
    // The debouncing listener lets one tap through and drops further clicks arriving in the same
    // burst, so onClickTopNotice is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTopNotice();
      }
    });
    target._contentsListView = finder.castView((View) finder.findRequiredView(source, R.id.contents_vertical_listview, "field '_contentsListView'"), R.id.contents_vertical_listview, "field '_contentsListView'");
    target._point_meter = finder.castView((View) finder.findRequiredView(source, R.id.point_meter, "field '_point_meter'"), R.id.point_meter, "field '_point_meter'");
    target._time_meter = finder.castView((View) finder.findRequiredView(source, R.id.time_meter, "field '_time_meter'"), R.id.time_meter, "field '_time_meter'");
    view = (View) finder.findRequiredView(source, R.id.up_arrow, "field '_up_arrow' and method 'onClickUpArrow'");
    target._up_arrow = finder.castView(view, R.id.up_arrow, "field '_up_arrow'");
    unbinder.upArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickUpArrow();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.down_arrow, "field '_down_arrow' and method 'onClickDownArrow'");
    target._down_arrow = finder.castView(view, R.id.down_arrow, "field '_down_arrow'");
    unbinder.downArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDownArrow();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mission_button, "field '_mission_button' and method 'onClickMissionView'");
    target._mission_button = finder.castView(view, R.id.mission_button, "field '_mission_button'");
    unbinder.missionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMissionView();
      }
    });
    // From here on each view has only a click method and no field, so the unbinder holds the only
    // reference needed to remove its listener later.
    view = (View) finder.findRequiredView(source, R.id.home_button, "method 'onClickHome'");
    unbinder.homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHome();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.offer_menu, "method 'onClickOffer'");
    unbinder.offerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOffer();
      }
    });
    // The click goes on R.id.kakao_invite, a different id from kakao_invite_image, whose view was
    // cast into _kakao_invite at the start.
    view = (View) finder.findRequiredView(source, R.id.kakao_invite, "method 'onClckKakaoInvite'");
    unbinder.kakaoInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClckKakaoInvite();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.invite_link_copy, "method 'onClickInviteLinkCopy'");
    unbinder.inviteLinkCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickInviteLinkCopy();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.time_point_guide, "method 'onClickTimePointGuide'");
    unbinder.timePointGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTimePointGuide();
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Keeps the target until unbind and every view that received a click listener, since the target
   * has no field for five of those views.
   */
  protected static class ViewUnbinder<T extends activity.TimePointActivity> implements Unbinder {
    private T target;

    View topNoticeView;

    View upArrowView;

    View downArrowView;

    View missionView;

    View homeView;

    View offerView;

    View kakaoInviteView;

    View inviteLinkCopyView;

    View timePointGuideView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls all eight bound fields and clears all nine click listeners, so no view calls back into
     * the activity after unbinding.
     */
    protected void unbindTarget(T target) {
      target._kakao_invite = null;

      topNoticeView.setOnClickListener(null);
      target._top_notice_text = null;

      target._contentsListView = null;
      target._point_meter = null;
      target._time_meter = null;

      upArrowView.setOnClickListener(null);
      target._up_arrow = null;

      downArrowView.setOnClickListener(null);
      target._down_arrow = null;

      missionView.setOnClickListener(null);
      target._mission_button = null;

      homeView.setOnClickListener(null);
      offerView.setOnClickListener(null);
      kakaoInviteView.setOnClickListener(null);
      inviteLinkCopyView.setOnClickListener(null);
      timePointGuideView.setOnClickListener(null);
    }

    @Override public final void unbind() {
      // The first call sets target to null, so a second call fails here instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindTarget(target);

      // Dropping the reference marks the bindings as cleared and stops the unbinder from keeping
      // the activity alive.
      target = null;
    }
  }
}
