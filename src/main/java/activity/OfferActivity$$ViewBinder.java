/*
 * Binds OfferActivity's layout views to its fields and wires the four top menu views to the
 * activity's click methods. bind looks up each id in source, casts the view to the field's type
 * and assigns it to target. For the four menu views it also keeps the raw View in the returned
 * unbinder, so that unbind can remove their listeners later. unbind is meant to run once after
 * bind, and a second call throws.
 */
package activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class OfferActivity$$ViewBinder<T extends OfferActivity> implements ViewBinder<T> {
  /**
   * Fields are assigned in a fixed order. A missing id stops binding partway, and fields after
   * that point stay null.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    OfferUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when source has no view with this id; the quoted description names
    // the field in that error.
    target._main_pager = finder.castView((View) finder.findRequiredView(source, R.id.main_horizontal_pager, "field '_main_pager'"), R.id.main_horizontal_pager, "field '_main_pager'");
    target._offer_top_menu_layout = finder.castView((View) finder.findRequiredView(source, R.id.offer_top_menu_layout, "field '_offer_top_menu_layout'"), R.id.offer_top_menu_layout, "field '_offer_top_menu_layout'");
    view = finder.findRequiredView(source, R.id.top_offer_menu1, "field '_offer_top_menu_1' and method 'onClickOffer1'");
    target._offer_top_menu_1 = finder.castView(view, R.id.top_offer_menu1, "field '_offer_top_menu_1'");
    // The unbinder keeps this View because unbindViews clears the target field and still has to
    // detach the listener from the view.
    unbinder.tab1View = view;
    // The debouncing listener forwards one tap to onClickOffer1, which moves the pager to screen
    // 0; menus 2 to 4 map to screens 1 to 3 the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOffer1();
      }
    });
    view = finder.findRequiredView(source, R.id.top_offer_menu2, "field '_offer_top_menu_2' and method 'onClickOffer2'");
    target._offer_top_menu_2 = finder.castView(view, R.id.top_offer_menu2, "field '_offer_top_menu_2'");
    unbinder.tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOffer2();
      }
    });
    view = finder.findRequiredView(source, R.id.top_offer_menu3, "field '_offer_top_menu_3' and method 'onClickOffer3'");
    target._offer_top_menu_3 = finder.castView(view, R.id.top_offer_menu3, "field '_offer_top_menu_3'");
    unbinder.tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOffer3();
      }
    });
    view = finder.findRequiredView(source, R.id.top_offer_menu4, "field '_offer_top_menu_4' and method 'onClickOffer4'");
    target._offer_top_menu_4 = finder.castView(view, R.id.top_offer_menu4, "field '_offer_top_menu_4'");
    unbinder.tab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOffer4();
      }
    });
    target._offer_apppang_view = finder.castView((View) finder.findRequiredView(source, R.id.offer_apppang_view, "field '_offer_apppang_view'"), R.id.offer_apppang_view, "field '_offer_apppang_view'");
    target._offer_bang_view = finder.castView((View) finder.findRequiredView(source, R.id.offer_bang_view, "field '_offer_bang_view'"), R.id.offer_bang_view, "field '_offer_bang_view'");
    target._offer_tnk_view = finder.castView((View) finder.findRequiredView(source, R.id.offer_tnk_view, "field '_offer_tnk_view'"), R.id.offer_tnk_view, "field '_offer_tnk_view'");
    target._offer_iga_view = finder.castView((View) finder.findRequiredView(source, R.id.offer_iga_view, "field '_offer_iga_view'"), R.id.offer_iga_view, "field '_offer_iga_view'");
    return unbinder;
  }

  /**
   * Kept as a protected factory so that a subclass binder can return its own OfferUnbinder
   * subtype.
   */
  protected OfferUnbinder<T> createUnbinder(T target) {
    return new OfferUnbinder<T>(target);
  }

  /**
   * Holds the bound activity until unbind, plus the four menu views that carry click listeners.
   */
  protected static class OfferUnbinder<T extends OfferActivity> implements Unbinder {
    private T target;

    View tab1View;

    View tab2View;

    View tab3View;

    View tab4View;

    protected OfferUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target marks bindings as already cleared. Views are cleared before target is dropped,
     * because unbindViews needs the activity to null its fields.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Nulls every field that bind assigned and removes the four click listeners. It relies on
     * tab1View to tab4View having been set by a bind that completed.
     */
    protected void unbindViews(T target) {
      target._main_pager = null;
      target._offer_top_menu_layout = null;
      tab1View.setOnClickListener(null);
      target._offer_top_menu_1 = null;
      tab2View.setOnClickListener(null);
      target._offer_top_menu_2 = null;
      tab3View.setOnClickListener(null);
      target._offer_top_menu_3 = null;
      tab4View.setOnClickListener(null);
      target._offer_top_menu_4 = null;
      target._offer_apppang_view = null;
      target._offer_bang_view = null;
      target._offer_tnk_view = null;
      target._offer_iga_view = null;
    }
  }
}
