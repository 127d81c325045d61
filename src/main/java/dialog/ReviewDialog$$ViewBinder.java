/*
 * Wires a ReviewDialog's views. bind looks up the title and message TextViews and stores them in
 * the dialog's fields. It then gives the no and yes buttons debounced click listeners that call
 * onClickNo and onClickYes. Both buttons are kept on the returned unbinder; its unbind clears the
 * two fields, removes both listeners and throws if called a second time.
 */
package dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class ReviewDialog$$ViewBinder<T extends ReviewDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ReviewDialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target._tv_title = finder.castView(view = finder.findRequiredView(source, R.id.message_title, "field '_tv_title'"), R.id.message_title, "field '_tv_title'");
    target._tv_context = finder.castView(view = finder.findRequiredView(source, R.id.message_context, "field '_tv_context'"), R.id.message_context, "field '_tv_context'");
    // Each lookup uses findRequiredView, so the layout must contain both buttons. The button is
    // stored on the unbinder so releaseViews can detach its listener later.
    view = finder.findRequiredView(source, R.id.bt_no, "method 'onClickNo'");
    unbinder.noButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickNo();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_yes, "method 'onClickYes'");
    unbinder.yesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickYes();
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can override it to return a different unbinder.
   */
  protected ReviewDialogUnbinder<T> createUnbinder(T target) {
    return new ReviewDialogUnbinder<>(target);
  }

  protected static class ReviewDialogUnbinder<T extends ReviewDialog> implements Unbinder {
    private T target;

    View noButton;

    View yesButton;

    protected ReviewDialogUnbinder(T target) {
      this.target = target;
    }

    protected void releaseViews(T target) {
      target._tv_title = null;
      target._tv_context = null;

      noButton.setOnClickListener(null);
      yesButton.setOnClickListener(null);
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, which makes a repeated unbind an error rather
      // than a silent no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
