/*
 * Shows an ad list inside the view_tnk_layout frame. refresh calls loadAdList, which returns early
 * if fewer than AppConfig.UI_UPDATE_TIME milliseconds have passed since the last load. Otherwise
 * it sets the session uid as user name, reports the application start to TnkSession, creates a new
 * AdListView with an empty title and a listener whose callbacks do nothing, replaces the frame's
 * children with it and starts loading.
 */
package fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ssg.bang.R;
import com.tnkfactory.ad.AdListView;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

import global.AppConfig;
import global.UserSession;

public class OfferTnkView extends BaseOfferView {

    @BindView(R.id.view_tnk_layout)
    FrameLayout mTnkLayout;

    private AdListView adListView;
    private long lastLoadTime = 0;


    public OfferTnkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.offerwall_tnk_layout);
    }

    @Override
    public void refresh() {

        loadAdList();
    }

    public void loadAdList() {
        // lastLoadTime starts at 0, so the first call passes; with a window of, say, 60000 ms, a
        // call 30 s after a load is ignored.
        if (System.currentTimeMillis() - lastLoadTime < AppConfig.UI_UPDATE_TIME)
            return;

        // The time is recorded before loading, so a load that fails still holds off retries for
        // the whole window.
        lastLoadTime = System.currentTimeMillis();

        // 애드 리스트목록을 불러옵니다,
        TnkSession.enableLogging(false);
        TnkSession.setUserName(getContext(), UserSession.getInstance().getUid());
        TnkSession.applicationStarted(getContext());
        adListView = TnkSession.createAdListView(getContext(), false);
        adListView.setTitle("");
        adListView.setListener(new TnkAdListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onFailure(int errorcode) {
            }

            @Override
            public void onClose(int closetype) {
            }

        });
        // Removing old children drops the previous AdListView, so the frame holds one list.
        mTnkLayout.removeAllViews();
        mTnkLayout.addView(adListView);

        adListView.loadAdList();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
