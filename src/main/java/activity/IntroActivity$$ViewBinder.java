/*
 * Copies the intro screen's background ImageView and login Button from the inflated layout into
 * the activity's fields, and returns an unbinder that later nulls them. bind needs the content
 * view already set so both ids resolve, and the unbinder may run only once.
 */
package activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class IntroActivity$$ViewBinder<T extends IntroActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder keeps the target so that unbind can later clear the same fields.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.background_image, "field '_backgroud_image'");
    target._backgroud_image = (ImageView) finder.castView(view, R.id.background_image, "field '_backgroud_image'");
    view = finder.findRequiredView(source, R.id.com_kakao_login, "field '_kakao_login_button'");
    target._kakao_login_button = (Button) finder.castView(view, R.id.com_kakao_login, "field '_kakao_login_button'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends IntroActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target._backgroud_image = null;
      target._kakao_login_button = null;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws, so each bind pairs with exactly one unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }
  }
}
