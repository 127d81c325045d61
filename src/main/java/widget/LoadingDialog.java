/*
 * Builds its content in code: a white horizontal row with 20 dp of padding holds an indeterminate
 * spinner and the given text, on a transparent window without a title.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 목록을 불러오는 동안 띄우는 진행 표시와 안내 문구
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String text) {
        super(context);
        // FEATURE_NO_TITLE has to be requested before setContentView, which comes at the end of
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 3.0 the padding is 60 px; the text gets the same gap, on its left
        // side only.
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.parseColor("#222222"));
        // setTextSize with a bare float is in sp, so the text follows the user's font scale.
        message.setTextSize(16);
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message);

        setContentView(layout);
    }
}
