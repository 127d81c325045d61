/*
 * Store screen offering two fixed cash-out amounts. Each button starts CashOutActivity with the
 * amount as a string extra "out_cash" and an int extra "type" of 0. refresh does nothing, because
 * this screen loads no data.
 */
package fragment;

import activity.CashOutActivity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import butterknife.OnClick;

import com.ssg.bang.R;

public class MainStoreView extends BaseOfferView {

    public MainStoreView(Context context, AttributeSet attr) {
        super(context, attr);
        this.setContentView(R.layout.main_store_view);
    }
    @Override
    public void refresh() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @OnClick(R.id.cash_out1)
    void onClickCashOut1()
    {
        Intent intent = new Intent( this.getContext(), CashOutActivity.class);
        // The amount is sent as a string, not a number, so the receiving activity has to read it
        // with getStringExtra.
        intent.putExtra("out_cash", "30000");
        intent.putExtra("type", 0);
        this.getContext().startActivity(intent);
    }
    @OnClick(R.id.cash_out2)
    void onClickCashOut2()
    {
        Intent intent = new Intent( this.getContext(), CashOutActivity.class);
        intent.putExtra("out_cash", "50000");
        intent.putExtra("type", 0);
        this.getContext().startActivity(intent);
    }
}
