/*
 * Binds a MainEtcView. bind fills its background image and version fields, then gives five menu
 * views (notice, guide, QnA, settings, email) debounced click listeners that call the matching
 * handler on the view. Each menu view is kept on the returned unbinder. unbind nulls both fields,
 * detaches all five listeners, and throws if called again.
 */
package fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class MainEtcView$$ViewBinder<T extends MainEtcView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    MainEtcViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target._bg_image = finder.castView(view = finder.findRequiredView(source, R.id.background_image, "field '_bg_image'"), R.id.background_image, "field '_bg_image'");
    target._version = finder.castView(view = finder.findRequiredView(source, R.id.version, "field '_version'"), R.id.version, "field '_version'");
    // Each menu is looked up as required, so all five ids must exist in the layout. Each view is
    // stored before its listener is set so that releaseViews can reach it.
    view = finder.findRequiredView(source, R.id.notice_menu, "method 'onClickNotice'");
    unbinder.noticeMenu = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickNotice();
      }
    });
    view = finder.findRequiredView(source, R.id.guide_menu, "method 'onClickGuide'");
    unbinder.guideMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGuide();
      }
    });
    view = finder.findRequiredView(source, R.id.qna_menu, "method 'onClickQnA'");
    unbinder.qnaMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickQnA();
      }
    });
    view = finder.findRequiredView(source, R.id.mysetting_menu, "method 'onClickMySetting'");
    unbinder.mySettingMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMySetting();
      }
    });
    view = finder.findRequiredView(source, R.id.ss_email, "method 'onClickMail'");
    unbinder.emailMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMail();
      }
    });
    return unbinder;
  }

  protected MainEtcViewUnbinder<T> createUnbinder(T target) {
    return new MainEtcViewUnbinder<>(target);
  }

  protected static class MainEtcViewUnbinder<T extends MainEtcView> implements Unbinder {
    private T target;

    View noticeMenu;

    View guideMenu;

    View qnaMenu;

    View mySettingMenu;

    View emailMenu;

    protected MainEtcViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Takes the target as a parameter, and unbind passes its stored target. It can run only once,
     * because unbind nulls the stored target right after.
     */
    protected void releaseViews(T target) {
      target._bg_image = null;
      target._version = null;

      noticeMenu.setOnClickListener(null);
      guideMenu.setOnClickListener(null);
      qnaMenu.setOnClickListener(null);
      mySettingMenu.setOnClickListener(null);
      emailMenu.setOnClickListener(null);
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
  }
}
