/*
 * Binds OfferApppangView's list view field by ID through ButterKnife. bind fails if the layout
 * lacks offer_apppang_listview or if that view is not the field's type. There are no click
 * handlers, so unbinding only nulls the field, and a second unbind throws.
 */
package fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class OfferApppangView$$ViewBinder<T extends OfferApppangView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    OfferApppangView$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    target._offer_list_view = finder.castView(finder.findRequiredView(source, R.id.offer_apppang_listview, "field '_offer_list_view'"), R.id.offer_apppang_listview, "field '_offer_list_view'");
    return unbinder;
  }

  protected OfferApppangView$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new OfferApppangView$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OfferApppangView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Only the field is cleared; the list view's adapter and footer stay attached to it.
     */
    protected void unbindViews(T target) {
      target._offer_list_view = null;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }
  }
}
