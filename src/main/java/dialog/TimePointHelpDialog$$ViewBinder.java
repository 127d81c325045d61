/*
 * Binds a TimePointHelpDialog. bind stores the required web view in the dialog's _webView field
 * and gives the ok button a debounced listener that calls onClickClose. The returned unbinder
 * keeps the button so that unbind can null the field and remove the listener; unbind throws if
 * called a second time.
 */
package dialog;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class TimePointHelpDialog$$ViewBinder<T extends TimePointHelpDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    TimePointHelpUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target._webView = finder.castView(view = finder.findRequiredView(source, R.id.webview, "field '_webView'"), R.id.webview, "field '_webView'");
    // The button is required, so a layout without it fails here during binding rather than at
    // click time.
    view = finder.findRequiredView(source, R.id.ok, "method 'onClickClose'");
    unbinder.okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickClose();
      }
    });
    return unbinder;
  }

  protected TimePointHelpUnbinder<T> createUnbinder(T target) {
    return new TimePointHelpUnbinder<>(target);
  }

  protected static class TimePointHelpUnbinder<T extends TimePointHelpDialog> implements Unbinder {
    private T target;

    View okButton;

    protected TimePointHelpUnbinder(T target) {
      this.target = target;
    }

    protected void releaseViews(T target) {
      target._webView = null;

      okButton.setOnClickListener(null);
    }

    @Override public final void unbind() {
      // target is cleared after the first unbind, which is how a repeated call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
