/*
 * Shows a dimmed, translucent dialog with an HTML-formatted title and message and two buttons. The
 * choice is recorded in result, which callers read through getResult after dismissal: GO_REVIEW
 * for yes, Activity.RESULT_CANCELED for no.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ssg.bang.R;

public class ReviewDialog extends Dialog {

    Unbinder unbinder;
    @BindView(R.id.message_title)
    TextView _tv_title;
    @BindView(R.id.message_context)
    TextView _tv_context;
    String title;
    String message;
    /**
     * Stays 0 if the dialog closes without either button being clicked.
     */
    int result;
    public static final int GO_REVIEW = 100;

    public ReviewDialog(Context context, String title, String message) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.title = title;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    @OnClick(R.id.bt_no)
    void onClickNo(){
        result = Activity.RESULT_CANCELED;
        dismiss();
    }

    @OnClick(R.id.bt_yes)
    void onClickYes(){
        result = GO_REVIEW;
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();

        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The 0.8 dim amount only takes effect because FLAG_DIM_BEHIND is set alongside it.
        lpWindow.dimAmount = 0.8F;

        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.review_dialog);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        // Any exception while formatting is swallowed; if the title fails, the message is not set
        // either.
        try{
            _tv_title.setText(Html.fromHtml(title));
            _tv_context.setText(Html.fromHtml(message));
        }catch (Exception ignored){}
    }
}
