/*
 * Binds WebviewTermActivity's views: bind finds the web view, progress bar and title by id and
 * casts each one into its field on the target. It also links the close area to onClickClose
 * through a debouncing listener, which ignores a tap that follows one just handled. The
 * TermUnbinder it returns holds the close view so unbind can remove that listener and null the
 * three fields. Once unbind has run its target is null, and a second call throws
 * IllegalStateException.
 */
package activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class WebviewTermActivity$$ViewBinder<T extends WebviewTermActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    WebviewTermActivity$$ViewBinder.TermUnbinder<T> unbinder = createUnbinder(target);
    target._webView = finder.castView(finder.findRequiredView(source, R.id.webview, "field '_webView'"), R.id.webview, "field '_webView'");
    target._progress = finder.castView(finder.findRequiredView(source, R.id.progressbar_Horizontal, "field '_progress'"), R.id.progressbar_Horizontal, "field '_progress'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    View view;
    view = finder.findRequiredView(source, R.id.relay_side, "method 'onClickClose'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    return unbinder;
  }

  protected WebviewTermActivity$$ViewBinder.TermUnbinder<T> createUnbinder(T target) {
    return new WebviewTermActivity$$ViewBinder.TermUnbinder<T>(target);
  }

  protected static class TermUnbinder<T extends WebviewTermActivity> implements Unbinder {
    private T target;

    View closeView;

    protected TermUnbinder(T target) {
      this.target = target;
    }

    /**
     * closeView is filled in only by bind, so this needs an unbinder that bind produced.
     */
    protected void unbindViews(T target) {
      target._webView = null;
      target._progress = null;
      target.title = null;

      closeView.setOnClickListener(null);
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
