/*
 * A yes/no dialog built entirely in its constructor. btn1 sets the confirmed flag and dismisses,
 * btn2 only dismisses, so a caller checks isConfirmed() once the dialog has been dismissed.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ssg.bang.R;

import global.AppUtils;

/**
 * 확인 / 취소 선택창. 닫힌 뒤 isConfirmed()로 확인 여부를 본다.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Stays false when the dialog closes through btn2, the back key or a touch outside, so only
     * btn1 yields true.
     */
    private boolean confirmed = false;

    public ConfirmDialog(Context context, String title, String message) {
        super(context);
        // The title feature has to be requested before setContentView installs the window's decor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_messagebox_common_2button);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        // A blank title hides its view, so a message-only dialog shows no empty header.
        tvTitle.setVisibility(AppUtils.isBlank(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tvGuide)).setText(message);

        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismiss();
            }
        });
        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
