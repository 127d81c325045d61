/*
 * Binds OfferIGAView for ButterKnife: bind finds the required view_iga_layout view in the source,
 * casts it into _iag_view_layout, and returns an unbinder holding the target. unbind clears that
 * field and drops the target, so a second unbind throws IllegalStateException.
 */
package fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class OfferIGAView$$ViewBinder<T extends OfferIGAView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    IgaViewUnbinder<T> viewBinding = createUnbinder(target);
    target._iag_view_layout = finder.castView(finder.findRequiredView(source, R.id.view_iga_layout, "field '_iag_view_layout'"), R.id.view_iga_layout, "field '_iag_view_layout'");
    return viewBinding;
  }

  /**
   * Protected so a subclass can supply its own unbinder type.
   */
  protected IgaViewUnbinder<T> createUnbinder(T target) {
    return new IgaViewUnbinder<T>(target);
  }

  protected static class IgaViewUnbinder<T extends OfferIGAView> implements Unbinder {
    private T target;

    protected IgaViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target._iag_view_layout = null;
    }
  }
}
