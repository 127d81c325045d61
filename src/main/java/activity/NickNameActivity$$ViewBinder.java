/*
 * Binds NickNameActivity's two nickname views and its two click handlers from a view source, and
 * returns an unbinder that undoes the binding. bind looks up each required view through the
 * finder, casts the current and new nickname views into the activity's fields, and attaches
 * debouncing click listeners on close and nick_change that call the matching activity methods. The
 * unbinder keeps the activity and both clickable views, so unbind can null the fields and detach
 * the listeners. unbind may run only once.
 */
package activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class NickNameActivity$$ViewBinder<T extends NickNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as it is found,
    // because clearBindings needs those views later to remove their listeners.
    NickNameViewUnbinder<T> unbinder = createUnbinder(target);
    target._cur_nickname = finder.castView(finder.findRequiredView(source, R.id.cur_nickname, "field '_cur_nickname'"), R.id.cur_nickname, "field '_cur_nickname'");
    target._new_nickname = finder.castView(finder.findRequiredView(source, R.id.new_nickname, "field '_new_nickname'"), R.id.new_nickname, "field '_new_nickname'");
    // The last argument names this binding in the error that findRequiredView raises when the view
    // is absent from the layout.
    unbinder.closeView = finder.findRequiredView(source, R.id.close, "method 'onClickClose'");
    unbinder.closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    unbinder.nickChangeView = finder.findRequiredView(source, R.id.nick_change, "method 'onClickNicknameChange'");
    unbinder.nickChangeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNicknameChange();
      }
    });
    return unbinder;
  }

  /**
   * A protected hook, so a subclass of this binder can return its own unbinder subclass.
   */
  protected NickNameViewUnbinder<T> createUnbinder(T target) {
    return new NickNameViewUnbinder<>(target);
  }

  protected static class NickNameViewUnbinder<T extends NickNameActivity> implements Unbinder {
    private T boundActivity;

    View closeView;

    View nickChangeView;

    protected NickNameViewUnbinder(T target) {
      boundActivity = target;
    }

    protected void clearBindings(T target) {
      target._cur_nickname = null;
      target._new_nickname = null;

      closeView.setOnClickListener(null);

      nickChangeView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      // A null boundActivity marks bindings as already cleared, so a second unbind throws instead
      // of touching views twice.
      if (boundActivity == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(boundActivity);
      boundActivity = null;
    }
  }
}
