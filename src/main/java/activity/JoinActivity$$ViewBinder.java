/*
 * Connects a JoinActivity's layout views to its fields and click handlers, and later undoes that
 * link. bind looks up each required view by id in source and casts it into the matching target
 * field. Clickable views get a debouncing listener that calls the target's handler, and they are
 * also kept on a ViewUnbinder. The returned unbinder later nulls the target's fields and detaches
 * those listeners, so unbind must follow bind on the same target and can run only once.
 */
package activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class JoinActivity$$ViewBinder<T extends JoinActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so each clickable view can be stored on it as soon as it is bound;
    // releaseViews needs these references to detach the listeners later.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in the layout, and its description string names
    // the field in that failure message.
    target._edt_nickname = finder.castView(finder.findRequiredView(source, R.id.edtNickname, "field '_edt_nickname'"), R.id.edtNickname, "field '_edt_nickname'");
    target._edt_invitename = finder.castView(finder.findRequiredView(source, R.id.edtInvite, "field '_edt_invitename'"), R.id.edtInvite, "field '_edt_invitename'");
    // This view is both a field and a click target, so it is looked up once and reused for the
    // cast, the unbinder reference and the listener.
    view = finder.findRequiredView(source, R.id.use_term_check_image, "field '_img_use_term_check' and method 'onClickUseTermCheck'");
    target._img_use_term_check = finder.castView(view, R.id.use_term_check_image, "field '_img_use_term_check'");
    unbinder.useTermView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a rapid double tap toggles the check only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickUseTermCheck();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_term_check_image, "field '_img_privacy_term_check' and method 'onClickPrivacyTermCheck'");
    target._img_privacy_term_check = finder.castView(view, R.id.privacy_term_check_image, "field '_img_privacy_term_check'");
    unbinder.privacyTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPrivacyTermCheck();
      }
    });
    view = finder.findRequiredView(source, R.id.posting_check, "field '_posting_check_image' and method 'onClickPostingCheck'");
    target._posting_check_image = finder.castView(view, R.id.posting_check, "field '_posting_check_image'");
    unbinder.postingCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPostingCheck();
      }
    });
    target._invite_desc = finder.castView(finder.findRequiredView(source, R.id.invite_desc, "field '_invite_desc'"), R.id.invite_desc, "field '_invite_desc'");
    target._posting_desc = finder.castView(finder.findRequiredView(source, R.id.posting_desc, "field '_posting_desc'"), R.id.posting_desc, "field '_posting_desc'");
    // The title is only a click target with no field, so it is stored on the unbinder for listener
    // removal but never cast.
    view = finder.findRequiredView(source, R.id.use_term_title, "method 'onClickUseTerm'");
    unbinder.useTermTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickUseTerm();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_term_title, "method 'onClickPrivatyTerm'");
    unbinder.privacyTermTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPrivatyTerm();
      }
    });
    view = finder.findRequiredView(source, R.id.join_try_layout, "method 'onClickJoin'");
    unbinder.joinTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickJoin();
      }
    });
    return unbinder;
  }

  /**
   * Holds the bound target and every view that received a listener, so unbind can reverse exactly
   * what bind set up.
   */
  protected static class ViewUnbinder<T extends JoinActivity> implements Unbinder {
    private T target;

    View useTermView;

    View privacyTermView;

    View postingCheckView;

    View useTermTitleView;

    View privacyTermTitleView;

    View joinTryView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the bound flag; it is nulled after release, so a second unbind throws
      // instead of touching fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Nulls each field that bind assigned and removes all six listeners, so the views can no
     * longer call back into the activity after unbind.
     */
    protected void releaseViews(T target) {
      target._edt_nickname = null;
      target._edt_invitename = null;
      useTermView.setOnClickListener(null);
      target._img_use_term_check = null;
      privacyTermView.setOnClickListener(null);
      target._img_privacy_term_check = null;
      postingCheckView.setOnClickListener(null);
      target._posting_check_image = null;
      target._invite_desc = null;
      target._posting_desc = null;
      useTermTitleView.setOnClickListener(null);
      privacyTermTitleView.setOnClickListener(null);
      joinTryView.setOnClickListener(null);
    }
  }

  /**
   * bind obtains its unbinder through this method, so a subclass can return its own ViewUnbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }
}
