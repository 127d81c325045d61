/*
 * Binds NoticeActivity's WebView and title fields and its close handler. bind finds the required
 * webview, title and relay_side views, casts the first two into the activity's fields, and
 * attaches a debouncing listener to relay_side that calls onClickClose. The unbinder keeps the
 * activity and that clickable view, so unbind can null the fields and remove the listener. A
 * second unbind throws.
 */
package activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so the clickable view can be stored on it for later clearing.
    NoticeViewUnbinder<T> unbinder = createUnbinder(target);
    target._webView = finder.castView(finder.findRequiredView(source, R.id.webview, "field '_webView'"), R.id.webview, "field '_webView'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    unbinder.closeView = finder.findRequiredView(source, R.id.relay_side, "method 'onClickClose'");
    unbinder.closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    return unbinder;
  }

  protected NoticeViewUnbinder<T> createUnbinder(T target) {
    return new NoticeViewUnbinder<>(target);
  }

  protected static class NoticeViewUnbinder<T extends NoticeActivity> implements Unbinder {
    private T boundActivity;

    View closeView;

    protected NoticeViewUnbinder(T target) {
      boundActivity = target;
    }

    protected void clearBindings(T target) {
      target._webView = null;
      target.title = null;

      closeView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      // boundActivity is nulled after clearing, so a repeated unbind fails fast.
      if (boundActivity == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(boundActivity);
      boundActivity = null;
    }
  }
}
