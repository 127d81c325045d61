/*
 * Binds AccountActivity's three click targets (close, nickname change and withdraw) to its handler
 * methods and returns an Unbinder that later detaches them. bind looks each view up in the source,
 * keeps it on the unbinder, and installs a listener that calls back into the target. unbind clears
 * those listeners and drops the target reference, so it only works after bind has run and can
 * succeed once.
 */
package activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    AccountActivity$$ViewBinder.AccountUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout has no view with this id, so the activity's layout
    // must contain all three views.
    view = finder.findRequiredView(source, R.id.close, "method 'onClickClose'");
    unbinder.closeButton = (View) view;
    // ButterKnife's debouncing listener swallows a repeat click that arrives before its posted
    // re-enable runs, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = finder.findRequiredView(source, R.id.nickname_change, "method 'onClickNickname'");
    unbinder.nicknameButton = (View) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNickname();
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw, "method 'onClickWithdraw'");
    unbinder.withdrawButton = (View) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWithdraw();
      }
    });
    return unbinder;
  }

  protected AccountActivity$$ViewBinder.AccountUnbinder<T> createUnbinder(T target) {
    return new AccountActivity$$ViewBinder.AccountUnbinder<T>(target);
  }

  protected static class AccountUnbinder<T extends AccountActivity> implements Unbinder {
    View closeButton;

    View nicknameButton;

    View withdrawButton;

    private T target;

    protected AccountUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting each listener to null releases the anonymous listeners, which hold the target
     * activity.
     */
    protected void clearListeners(T target) {
      closeButton.setOnClickListener(null);
      nicknameButton.setOnClickListener(null);
      withdrawButton.setOnClickListener(null);
    }

    @Override public final void unbind() {
      // The target is nulled at the end of unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearListeners(target);
      target = null;
    }
  }
}
