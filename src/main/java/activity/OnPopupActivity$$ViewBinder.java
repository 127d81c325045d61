/*
 * Binds OnPopupActivity's views and click handlers by resource id. bind looks up each required
 * view in source, casts it into the matching target field, and for clickable ids installs a
 * DebouncingOnClickListener that forwards to a target method. Each clickable view is recorded in a
 * ViewUnbinder, which bind returns. That unbinder's unbind nulls the fields and removes the
 * listeners, and it works once per bind: a second call throws IllegalStateException.
 */
package activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class OnPopupActivity$$ViewBinder<T extends OnPopupActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with an error built from the description string when source has no view
   * with that id, so a layout missing any of these ids fails here rather than leaving a field
   * null.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be stored in it as soon as it is
    // found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target._timer_count_text = finder.castView((View) finder.findRequiredView(source, R.id.timer_count, "field '_timer_count_text'"), R.id.timer_count, "field '_timer_count_text'");
    target._description = finder.castView((View) finder.findRequiredView(source, R.id.description, "field '_description'"), R.id.description, "field '_description'");
    target._app_icon_1 = finder.castView((View) finder.findRequiredView(source, R.id.app_1_icon, "field '_app_icon_1'"), R.id.app_1_icon, "field '_app_icon_1'");
    target._app_text_1 = finder.castView((View) finder.findRequiredView(source, R.id.app_1_text, "field '_app_text_1'"), R.id.app_1_text, "field '_app_text_1'");
    target._app_icon_2 = finder.castView((View) finder.findRequiredView(source, R.id.app_2_icon, "field '_app_icon_2'"), R.id.app_2_icon, "field '_app_icon_2'");
    target._app_text_2 = finder.castView((View) finder.findRequiredView(source, R.id.app_2_text, "field '_app_text_2'"), R.id.app_2_text, "field '_app_text_2'");
    target._app_icon_3 = finder.castView((View) finder.findRequiredView(source, R.id.app_3_icon, "field '_app_icon_3'"), R.id.app_3_icon, "field '_app_icon_3'");
    target._app_text_3 = finder.castView((View) finder.findRequiredView(source, R.id.app_3_text, "field '_app_text_3'"), R.id.app_3_text, "field '_app_text_3'");
    target._app_icon_4 = finder.castView((View) finder.findRequiredView(source, R.id.app_4_icon, "field '_app_icon_4'"), R.id.app_4_icon, "field '_app_icon_4'");
    target._app_text_4 = finder.castView((View) finder.findRequiredView(source, R.id.app_4_text, "field '_app_text_4'"), R.id.app_4_text, "field '_app_text_4'");
    target._app_icon_5 = finder.castView((View) finder.findRequiredView(source, R.id.app_5_icon, "field '_app_icon_5'"), R.id.app_5_icon, "field '_app_icon_5'");
    target._app_text_5 = finder.castView((View) finder.findRequiredView(source, R.id.app_5_text, "field '_app_text_5'"), R.id.app_5_text, "field '_app_text_5'");
    // One local is reused for every clickable view; its value is copied into the unbinder before
    // the next lookup overwrites it.
    View view;
    // point_save is both a field and a click target, so it is looked up once and that view serves
    // both purposes.
    view = finder.findRequiredView(source, R.id.point_save, "field '_point_save' and method 'onClickPointSave'");
    target._point_save = finder.castView(view, R.id.point_save, "field '_point_save'");
    // Kept on the unbinder because unbindViews clears listeners through these stored views, not
    // through the target's fields.
    unbinder.pointSaveView = view;
    // The debouncing listener drops extra clicks that arrive while an earlier one is still being
    // handled, so a quick double tap runs onClickPointSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPointSave();
      }
    });
    view = finder.findRequiredView(source, R.id.app_1_layout, "method 'onClickApp'");
    unbinder.app1Layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All five layouts share onClickApp. castParam narrows the clicked View to LinearLayout so
        // the handler can tell the slots apart by id.
        target.onClickApp(finder.<LinearLayout>castParam(p0, "doClick", 0, "onClickApp", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.app_2_layout, "method 'onClickApp'");
    unbinder.app2Layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickApp(finder.<LinearLayout>castParam(p0, "doClick", 0, "onClickApp", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.app_3_layout, "method 'onClickApp'");
    unbinder.app3Layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickApp(finder.<LinearLayout>castParam(p0, "doClick", 0, "onClickApp", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.app_4_layout, "method 'onClickApp'");
    unbinder.app4Layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickApp(finder.<LinearLayout>castParam(p0, "doClick", 0, "onClickApp", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.app_5_layout, "method 'onClickApp'");
    unbinder.app5Layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickApp(finder.<LinearLayout>castParam(p0, "doClick", 0, "onClickApp", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.close, "method 'onClickClose'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = finder.findRequiredView(source, R.id.help, "method 'onClickHelp'");
    unbinder.helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    view = finder.findRequiredView(source, R.id.bg, "method 'onClickPopBg'");
    unbinder.bgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPopBg();
      }
    });
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can return its own ViewUnbinder subtype; bind uses
   * whatever this returns.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds references to every view that got a click listener, because those views, apart from
   * point_save, have no field on the target to reach them through.
   */
  protected static class ViewUnbinder<T extends OnPopupActivity> implements Unbinder {
    View pointSaveView;

    View app1Layout;

    View app2Layout;

    View app3Layout;

    View app4Layout;

    View app5Layout;

    View closeView;

    View helpView;

    View bgView;

    /**
     * Non-null only until unbind runs; the null value is what marks the bindings as cleared.
     */
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Requires that bind finished, since every stored View is dereferenced here. It nulls the
     * target's view fields so they stop referencing the views, and it detaches each listener,
     * whose closure holds the target.
     */
    protected void unbindViews(T target) {
      target._timer_count_text = null;
      target._description = null;
      target._app_icon_1 = null;
      target._app_text_1 = null;
      target._app_icon_2 = null;
      target._app_text_2 = null;
      target._app_icon_3 = null;
      target._app_text_3 = null;
      target._app_icon_4 = null;
      target._app_text_4 = null;
      target._app_icon_5 = null;
      target._app_text_5 = null;
      pointSaveView.setOnClickListener(null);
      target._point_save = null;
      app1Layout.setOnClickListener(null);
      app2Layout.setOnClickListener(null);
      app3Layout.setOnClickListener(null);
      app4Layout.setOnClickListener(null);
      app5Layout.setOnClickListener(null);
      closeView.setOnClickListener(null);
      helpView.setOnClickListener(null);
      bgView.setOnClickListener(null);
    }

    @Override public final void unbind() {
      // Guards against clearing twice, because the stored views and target fields have already
      // been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
