/*
 * TextView subclass whose attribute-set constructors pass themselves, the context and the
 * attributes to TextAttributes.initAttributes; the context-only constructor skips that call.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ui.text.TextAttributes;

public class TextViewPlus extends TextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextAttributes.initAttributes(this, context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextAttributes.initAttributes(this, context, attrs);
    }
}
