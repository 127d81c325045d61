package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 오퍼월 목록 맨 아래에 붙는 고객센터 안내 줄 (apppang_list_footer 의 루트)
 */
public class ApppangListFooter extends LinearLayout {

    public ApppangListFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
