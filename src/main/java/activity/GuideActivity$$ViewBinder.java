/*
 * Binds GuideActivity's web view and progress bar fields and its close button from the layout,
 * casting each found view to its field's type. The unbinder it returns nulls those two fields on
 * the target, clears the close listener, and throws if unbind is called a second time.
 */
package activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    GuideActivity$$ViewBinder.GuideUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field '_webView'");
    // castView checks that the view with this id is really a WebView, and ButterKnife throws on a
    // different type instead of leaving a mistyped field.
    target._webView = (WebView) finder.castView(view, R.id.webview, "field '_webView'");
    view = finder.findRequiredView(source, R.id.progressbar_Horizontal, "field '_progress'");
    target._progress = (ProgressBar) finder.castView(view, R.id.progressbar_Horizontal, "field '_progress'");
    view = finder.findRequiredView(source, R.id.close, "method 'onClickClose'");
    unbinder.closeButton = (View) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    return unbinder;
  }

  protected GuideActivity$$ViewBinder.GuideUnbinder<T> createUnbinder(T target) {
    return new GuideActivity$$ViewBinder.GuideUnbinder<T>(target);
  }

  protected static class GuideUnbinder<T extends GuideActivity> implements Unbinder {
    View closeButton;

    private T target;

    protected GuideUnbinder(T target) {
      this.target = target;
    }

    /**
     * After these fields are nulled, any later use of _webView or _progress on the activity throws
     * NullPointerException.
     */
    protected void clearBindings(T target) {
      target._webView = null;
      target._progress = null;
      closeButton.setOnClickListener(null);
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }
  }
}
