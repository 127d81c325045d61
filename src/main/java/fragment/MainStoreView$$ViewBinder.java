/*
 * Attaches ButterKnife click handling to MainStoreView's two cash-out views. bind finds each
 * required view by ID and sets a debouncing listener that calls onClickCashOut1 or
 * onClickCashOut2. The InnerUnbinder keeps both views so unbind can detach the listeners. No
 * fields of the target are assigned, so unbinding only clears the listeners.
 */
package fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ssg.bang.R;

public class MainStoreView$$ViewBinder<T extends MainStoreView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    MainStoreView$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // A missing cash_out1 view makes findRequiredView fail, with the handler method's name in its
    // message.
    view = finder.findRequiredView(source, R.id.cash_out1, "method 'onClickCashOut1'");
    unbinder.cashOut1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickCashOut1();
      }
    });
    view = finder.findRequiredView(source, R.id.cash_out2, "method 'onClickCashOut2'");
    unbinder.cashOut2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickCashOut2();
      }
    });
    return unbinder;
  }

  protected MainStoreView$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new MainStoreView$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MainStoreView> implements Unbinder {
    private T target;

    View cashOut1View;

    View cashOut2View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      cashOut1View.setOnClickListener(null);
      cashOut2View.setOnClickListener(null);
    }

    @Override public final void unbind() {
      // A null target marks an instance that is already unbound, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }
  }
}
