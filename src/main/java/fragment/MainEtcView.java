/*
 * Builds a menu page view. The constructor inflates its layout, shows the session's version name
 * and loads the background image with Glide. Clicks open a guide dialog, the notice screen, the
 * account screen or a mail composer. The account screen is started through the activity given to
 * set_parent_activity, so that call must come before the settings menu is tapped; refresh has
 * nothing to update.
 */
package fragment;

import activity.AccountActivity;
import activity.NoticeActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ssg.bang.R;

import global.AppUtils;
import global.ServerConfig;
import global.UserSession;

import widget.ConfirmDialog;

public class MainEtcView extends BaseOfferView {
    @BindView(R.id.background_image)
    ImageView _bg_image;
    @BindView(R.id.version)
    TextView _version;
    /**
     * Null until set_parent_activity is called; only onClickMySetting uses it.
     */
    Activity parentActivity;

    public MainEtcView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setContentView(R.layout.main_etc_view);

        // Catching OutOfMemoryError as well as Exception keeps a failure in either step out of the
        // constructor. If the version lookup fails, the image is not loaded either.
        try {
            _version.setText(UserSession.getInstance().getVersionName());
            Glide.with(context).load(R.mipmap.bg_more).into(_bg_image);
        }catch (OutOfMemoryError | Exception ignored){}
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void refresh() {

    }

    @OnClick(R.id.guide_menu)
    void onClickGuide(){
        ConfirmDialog dlg = new ConfirmDialog(getContext(), "언뇽허새렵니까", "미치것다 frameLay");
        dlg.show();
    }

    @OnClick(R.id.notice_menu)
    void onClickNotice(){
        Intent intent = new Intent(getContext(), NoticeActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.qna_menu)
    void onClickQnA(){
        sendAppInfoMail();
    }

    @OnClick(R.id.mysetting_menu)
    void onClickMySetting(){
        Intent intent = new Intent(getContext(), AccountActivity.class);
        // parentActivity gets the result with request code 200 in its onActivityResult. If
        // set_parent_activity was never called, this throws a NullPointerException.
        parentActivity.startActivityForResult(intent, 200);
    }

    @OnClick(R.id.ss_email)
    void onClickMail(){
        sendInquiryMail();
    }

    // Opens a mail app with the app version, device and account details prefilled
    private void sendAppInfoMail(){
        // Any failure, including having no app that can handle the intent, is swallowed, so the
        // tap does nothing.
        try{
            String versionName = UserSession.getInstance().getVersionName() + " ( " + Build.MODEL + " " + AppUtils.getDeviceInfo() + " )";
            String phoneNumber = UserSession.getInstance().getPhoneNumber();
            String nickName = UserSession.getInstance().getNickname();
            String googleEmail = UserSession.getInstance().getAccountEmail();

            // ACTION_SENDTO picks its target from the data URI, so the recipient goes in this
            // mailto URI, which is set by setData below.
            String uriText = "mailto:" + ServerConfig.getInstance().getCustomerEmail();
            // Fills the version, nickname, phone number and account lines and leaves the
            // phone-model and inquiry lines blank for the user to complete.
            String bodyText = "현재 버전 : " + versionName
                    + " \n닉네임 : " + nickName
                    + " \n전화번호 : " + phoneNumber
                    + " \n구글플레이 계정 : " + googleEmail
                    + " \n폰기종 :"
                    + " \n문의 사항 :";

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "문의하기");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);
            emailIntent.setData(Uri.parse(uriText));
            getContext().startActivity(emailIntent);
        }catch (Exception ignored){}
    }

    /**
     * Sends to the ad address from ServerConfig instead of the customer address, with only a blank
     * inquiry line and no device or account details.
     */
    private void sendInquiryMail(){
        try{
            String uriText = "mailto:" + ServerConfig.getInstance().getAdEmail();
            String bodyText = "문의 사항 :";

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "문의하기");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);
            emailIntent.setData(Uri.parse(uriText));
            getContext().startActivity(emailIntent);
        }catch (Exception ignored){}
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void set_parent_activity(Activity activity){
        this.parentActivity = activity;
    }
}
