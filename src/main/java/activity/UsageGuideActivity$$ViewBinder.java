/*
 * Binds UsageGuideActivity's views: bind finds the web view and title by id, casts them into the
 * target's fields, and hooks the close area to onClickClose. findRequiredView fails if an id is
 * missing from the layout. The returned GuideUnbinder keeps the close view so that unbind can
 * detach its listener and null the fields. It clears its target after the first unbind, so a
 * second call throws.
 */
package activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class UsageGuideActivity$$ViewBinder<T extends UsageGuideActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    UsageGuideActivity$$ViewBinder.GuideUnbinder<T> unbinder = createUnbinder(target);
    target._webView = finder.castView(finder.findRequiredView(source, R.id.webview, "field '_webView'"), R.id.webview, "field '_webView'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    View view;
    view = finder.findRequiredView(source, R.id.relay_side, "method 'onClickClose'");
    unbinder.closeView = view;
    // DebouncingOnClickListener drops a click that comes right after one it has just handled, so
    // rapid taps on the close area call onClickClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    return unbinder;
  }

  protected UsageGuideActivity$$ViewBinder.GuideUnbinder<T> createUnbinder(T target) {
    return new UsageGuideActivity$$ViewBinder.GuideUnbinder<T>(target);
  }

  protected static class GuideUnbinder<T extends UsageGuideActivity> implements Unbinder {
    private T target;

    View closeView;

    protected GuideUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target._webView = null;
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
