/*
 * EditText subclass whose attribute-set constructors pass themselves, the context and the
 * attributes to TextAttributes.initAttributes; the context-only constructor has no attributes and
 * skips it.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import ui.text.TextAttributes;

public class EditTextPlus extends EditText {

    public EditTextPlus(Context context) {
        super(context);
    }

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextAttributes.initAttributes(this, context, attrs);
    }

    public EditTextPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextAttributes.initAttributes(this, context, attrs);
    }
}
