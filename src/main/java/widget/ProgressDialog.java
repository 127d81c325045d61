/*
 * Subclass of the platform progress dialog whose static show builds one, sets the title, message
 * and indeterminate mode, and shows it before returning it.
 */
package widget;

import android.content.Context;

/**
 * 요청 중 표시하는 진행창
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * Returns this subclass rather than the platform type, and it is already showing.
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.show();
        return dialog;
    }
}
