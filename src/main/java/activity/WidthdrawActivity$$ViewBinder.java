/*
 * Connects a WidthdrawActivity to its layout. bind looks up three required views in the source,
 * stores the check view in the target's _checkButton field, and gives each view a debouncing click
 * listener that calls the matching handler on the activity. It returns an unbinder that keeps
 * those three views so that unbind can remove the listeners and clear _checkButton.
 */
package activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class WidthdrawActivity$$ViewBinder<T extends WidthdrawActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created through a protected hook so that a subclass binder can supply its
    // own unbinder type.
    WithdrawUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if R.id.check is absent from the source, and the description string
    // names what needed it in that error.
    view = finder.findRequiredView(source, R.id.check, "field '_checkButton' and method 'onClickCheckWithdraw'");
    target._checkButton = finder.castView(view, R.id.check, "field '_checkButton'");
    // The view is kept on the unbinder because unbindViews must detach its listener later without
    // looking it up again.
    unbinder.checkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCheckWithdraw();
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'onClickClose'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = finder.findRequiredView(source, R.id.withdraw, "method 'onClickWithdraw'");
    unbinder.withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWithdraw();
      }
    });
    return unbinder;
  }

  protected WithdrawUnbinder<T> createUnbinder(T target) {
    return new WithdrawUnbinder<T>(target);
  }

  protected static class WithdrawUnbinder<T extends WidthdrawActivity> implements Unbinder {
    private T target;

    View checkView;

    View closeView;

    View withdrawView;

    protected WithdrawUnbinder(T target) {
      this.target = target;
    }

    /**
     * Only _checkButton is nulled because it is the only field bound on the target. The other two
     * views had only listeners attached.
     */
    protected void unbindViews(T target) {
      checkView.setOnClickListener(null);
      target._checkButton = null;

      closeView.setOnClickListener(null);

      withdrawView.setOnClickListener(null);
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second unbind call fails here instead of
      // touching views that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }
  }
}
