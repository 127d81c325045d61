/*
 * Binds OfferTnkView for ButterKnife: bind finds the required view_tnk_layout view in the source,
 * casts it into mTnkLayout, and returns an unbinder holding the target. unbind clears that field
 * and drops the target, so calling it twice throws IllegalStateException.
 */
package fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class OfferTnkView$$ViewBinder<T extends OfferTnkView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    TnkViewUnbinder<T> viewBinding = createUnbinder(target);
    target.mTnkLayout = finder.castView(finder.findRequiredView(source, R.id.view_tnk_layout, "field 'mTnkLayout'"), R.id.view_tnk_layout, "field 'mTnkLayout'");
    return viewBinding;
  }

  /**
   * Protected so a subclass can supply its own unbinder type.
   */
  protected TnkViewUnbinder<T> createUnbinder(T target) {
    return new TnkViewUnbinder<T>(target);
  }

  protected static class TnkViewUnbinder<T extends OfferTnkView> implements Unbinder {
    private T target;

    protected TnkViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.mTnkLayout = null;
    }
  }
}
