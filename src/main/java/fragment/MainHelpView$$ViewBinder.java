package fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

/**
 * Binds only the WebView and progress bar. There are no click handlers, so the unbinder keeps no
 * views.
 */
public class MainHelpView$$ViewBinder<T extends MainHelpView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    MainHelpViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if webview or progressbar_Horizontal is missing from main_help_view.
    target._webView = finder.castView(view = finder.findRequiredView(source, R.id.webview, "field '_webView'"), R.id.webview, "field '_webView'");
    target._progress = finder.castView(view = finder.findRequiredView(source, R.id.progressbar_Horizontal, "field '_progress'"), R.id.progressbar_Horizontal, "field '_progress'");
    return unbinder;
  }

  protected MainHelpViewUnbinder<T> createUnbinder(T target) {
    return new MainHelpViewUnbinder<>(target);
  }

  protected static class MainHelpViewUnbinder<T extends MainHelpView> implements Unbinder {
    private T target;

    protected MainHelpViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears both fields so the view releases them after unbinding.
     */
    protected void releaseViews(T target) {
      target._webView = null;
      target._progress = null;
    }

    @Override public final void unbind() {
      // A second unbind throws. Target is set to null once the views are released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
