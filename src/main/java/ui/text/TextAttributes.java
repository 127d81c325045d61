/*
 * Reads the customFont attribute from a view's XML and, when it is set, loads that assets path as
 * the view's typeface.
 */
package ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ssg.bang.R;

/**
 * XML 속성으로 지정한 글꼴(assets 경로)을 TextView에 적용한다.
 */
public class TextAttributes {

    public static void initAttributes(TextView view, Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextAttributes);
        String font = array.getString(R.styleable.TextAttributes_customFont);
        // The string is read before recycle, since the array must not be used once returned. With
        // no attribute the view keeps its typeface, and a path naming no asset makes
        // createFromAsset throw.
        array.recycle();
        if (font != null) {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
        }
    }
}
