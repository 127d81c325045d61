/*
 * A one-button notice: the title and message go into the shared one-button layout, and btn1,
 * relabelled 확인, only dismisses.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ssg.bang.R;

import global.AppUtils;

/**
 * 제목과 메시지, 확인 버튼 하나로 된 알림창
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own drawable shape the box instead
        // of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_messagebox_common_1button);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        // A blank title hides its view, so a message alone shows no empty header.
        tvTitle.setVisibility(AppUtils.isBlank(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tvGuide)).setText(message);

        Button btn1 = (Button) findViewById(R.id.btn1);
        // The label is set in code here and replaces whatever text the layout gives the button.
        btn1.setText("확인");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
