/*
 * Hosts an ad offer wall inside the view_iga_layout frame. The first refresh builds an
 * ApOfferWallLayout, adds it to the frame, registers it and its impressions with
 * IgawAdpopcornExtension, and sets the session uid as user id; every refresh then resumes the
 * layout. releaseOfferWall destroys and removes the layout and clears initialized, so the next
 * refresh builds a new one. resumeSession and endSession start and end the IgawCommon session.
 */
package fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.igaworks.IgawCommon;
import com.igaworks.adpopcorn.IgawAdpopcornExtension;
import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.ssg.bang.R;

import global.UserSession;

public class OfferIGAView extends BaseOfferView {

    @BindView(R.id.view_iga_layout)
    FrameLayout _iag_view_layout;

    ApOfferWallLayout offerWallLayout;


    public OfferIGAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.offerwall_iga_layout);

    }

    @Override
    public void refresh () {

        // initialized keeps repeated refreshes from adding a second offer wall to the frame.
        if(!initialized)
        {
            String uid = UserSession.getInstance().getUid();

            initialized = true;
            offerWallLayout = new ApOfferWallLayout(context);
            offerWallLayout.setApOfferWallOrientation(false);
            _iag_view_layout.addView(offerWallLayout);

            IgawAdpopcornExtension.setCustomOfferwallLayout(context, offerWallLayout);
            IgawAdpopcornExtension.setOfferwallImpressions(context);
            IgawCommon.setUserId(uid);
        }

        if(offerWallLayout != null)
            offerWallLayout.resume(true);

    }
    boolean initialized = false;

    public void resumeSession(){


        IgawCommon.startSession(getContext());


        try {
            // Before the first refresh there is no layout to resume; any exception from resume is
            // swallowed.
            if (offerWallLayout != null) {
                offerWallLayout.resume(true);
            }
        }catch (Exception e){

        }
    }

    public void releaseOfferWall(){

        // A second call finds the field null and only resets initialized.
        if (offerWallLayout != null) {
            offerWallLayout.destroy();
            _iag_view_layout.removeView(offerWallLayout);
            offerWallLayout = null;
        }
        initialized = false;
    }

    public void endSession(){
        IgawCommon.endSession();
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
