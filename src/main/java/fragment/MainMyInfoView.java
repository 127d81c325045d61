/*
 * Shows the user's profile screen: nickname, accumulated time, points, invite count and
 * description, a promotion banner, and invite buttons. The constructor fills in what is known
 * locally, namely the nickname and the invite button images from ServerConfig. refresh calls
 * loadMyInfo, which is throttled, fetches the rest from the server, decodes it with the session
 * token and writes it into the bound views. loadMyInfo also stores the banner Promotion. The click
 * handlers bound by ButterKnife work from that stored state: the banner opens an app, a store page
 * or a link; the link button copies and shares the invite URL; the log button uploads the local
 * log file.
 */
package fragment;

import activity.BangMainActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.AppDebugLogResponse;
import api.model.MyInfoResponse;

import app.promo.Promotion;
import app.promo.ShareInfo;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.util.KakaoParameterException;
import com.ssg.bang.R;

import global.AppConfig;
import global.AppUtils;
import global.Logger;
import global.ServerConfig;
import global.UserSession;

import java.io.File;

public class MainMyInfoView extends BaseOfferView {

    @BindView(R.id.my_info_banner_image) ImageView _banner_image;
    @BindView(R.id.nickname) TextView _nickname;
    @BindView(R.id.send_log) Button _send_log_button;
    @BindView(R.id.invite_kakao) ImageView _kakao_invite_image;
    @BindView(R.id.invite_link_copy) ImageView _invite_link_image;
    @BindView(R.id.total_bang_time) TextView _totoal_bang_time;
    @BindView(R.id.total_point) TextView _total_point;
    @BindView(R.id.invite_description) TextView _inivte_description;
    @BindView(R.id.total_invite) TextView _total_invite;

    /**
     * Set only by a successful loadMyInfo whose response carries a banner. Until then, banner
     * clicks do nothing.
     */
    Promotion bannerInfo = null;
    ShareInfo shareTemplate = null;

    KakaoLink kakaoLink = null;
    KakaoTalkLinkMessageBuilder kakaoMessage = null;

    /**
     * lastRefreshTime holds the wall-clock millis of the last loadMyInfo call that got past the
     * throttle. A value of 0 means no refresh has happened yet.
     */
    boolean refreshing = false;
    long lastRefreshTime = 0;

    public MainMyInfoView(Context context, AttributeSet attr) {
        super(context, attr);
        // The bound fields are used right after this call, so setContentView must inflate the
        // layout and bind them before it returns.
        this.setContentView(R.layout.main_my_info_view);

        _send_log_button.setVisibility(GONE);

        // If the Kakao link cannot be created, the exception is swallowed and kakaoLink stays
        // null.
        try {
            kakaoLink = KakaoLink.getKakaoLink(this.getContext().getApplicationContext());
        }
        catch(KakaoParameterException exp) {}

        // Any failure here, in the session or config lookup or in setting up the image loads, is
        // swallowed so construction still completes. The placeholders stay visible while Glide
        // loads.
        try {
            _nickname.setText(UserSession.getInstance().getNickname());
            Glide.with(this.context).load(ServerConfig.getInstance().getMyinfoInviteButtonUrl()).placeholder(R.mipmap.my_go_katalk).centerCrop().into(_kakao_invite_image);
            Glide.with(this.context).load(ServerConfig.getInstance().getMyinfoInviteLinkButtonUrl()).placeholder(R.mipmap.my_go_link).centerCrop().into(_invite_link_image);
        }
        catch(Exception e)
        {

        }
    }
    /**
     * Chooses how to open a banner. A non-blank appPackage launches that app if it is installed;
     * otherwise it opens the app's store page through the market scheme, falling back to the web
     * store URL when nothing handles market links. Without a package, item.link is opened as a
     * view intent.
     */
    private void openBanner(Promotion item) {

        if( AppUtils.isBlank(item.appPackage) == false ) {
            if (AppUtils.isPackageInstalled(this.getContext(), item.appPackage)) {
                try {
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity. The resulting exception is caught, and the click then does
                    // nothing.
                    Intent intent = this.getContext().getPackageManager().getLaunchIntentForPackage(item.appPackage);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    this.getContext().startActivity(intent);
                } catch (Exception exp) {

                }
            } else {
                try {
                    String url = "market://details?id=" + item.appPackage;
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getContext().startActivity(intent);

                } catch (android.content.ActivityNotFoundException anfe) {
                    String url = "https://play.google.com/store/apps/details?id=" + item.appPackage;
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getContext().startActivity(intent);
                }
            }
        }
        else {
            try
            {
                Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( item.link ) );
                // Links containing "http" are pinned to the stock browser when it is installed, or
                // else to Chrome. Other links, and devices with neither browser, are left to
                // normal intent resolution.
                if( item.link.contains("http")) {
                    if( AppUtils.isPackageInstalled(getContext(), "com.android.browser")) {
                        intent.setPackage("com.android.browser");
                    }
                    else if(AppUtils.isPackageInstalled(getContext(), "com.android.chrome")) {
                        intent.setPackage("com.android.chrome");
                    }
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.getContext().startActivity(intent);
            }
            catch(ActivityNotFoundException exp) {
                // Reached when the pinned browser, or any handler, cannot take the intent. The
                // retry drops the package so any matching app may handle it.
                Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( item.link ) );
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Fetches profile data at most once per AppConfig.UI_UPDATE_TIME milliseconds. Calls inside
     * that window return without sending a request.
     */
    private void loadMyInfo()
    {
        if(System.currentTimeMillis() - this.lastRefreshTime < AppConfig.UI_UPDATE_TIME)
            return;
        // The time is stamped before the request is sent, so a failed request still blocks retries
        // until the window passes.
        this.lastRefreshTime = System.currentTimeMillis();

        // The same token signs the request (builder.build) and later decodes the response
        // (decodeResult), so it is read once here and captured.
        String token = UserSession.getInstance().getToken();
        RequestBuilder builder = new RequestBuilder();
        builder.put("app_name", AppConfig.APP_NAME);
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());

        builder.put("token", token);
        builder.put("uid", UserSession.getInstance().getUid());

        RequestParams params = builder.build(token);

        // request userinfo

        params.put("token", token);

        ApiClient.getInstance().requestMyInfo(new ResponseCallback<MyInfoResponse>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(String code, Object response) {
                hideProgress();
                MyInfoResponse userInfo = (MyInfoResponse)response;
                if( userInfo.isSuccess() == false )
                    return;

                // Both the server's success flag and decoding with the request token must pass
                // before any view is touched. Otherwise the views keep their previous values.
                if( userInfo.decodeResult(token) == false )
                    return;

                // An OutOfMemoryError while setting up the banner image is swallowed so the text
                // fields below still update.
                try {
                    if( userInfo.bannerInfo != null ) {

                        bannerInfo = userInfo.bannerInfo;
                        Glide.with(context).load(userInfo.bannerInfo.imageUrl).placeholder(R.drawable.blank).centerCrop().into(_banner_image);
                    }
                }
                catch(OutOfMemoryError e)
                {

                }

                // Splits a count of seconds into parts. For example, bangTime 3725 gives hour 1,
                // minute 2 and sec 5; bangTime 7200 gives hour 2 and zero for the rest.
                int hour = userInfo.pointInfo.bangTime / 3600;
                int minute = (userInfo.pointInfo.bangTime % 3600) / 60;
                int sec = (userInfo.pointInfo.bangTime % 3600) % 60;

                String totoal_bang_time = "";
                // Each part is appended only when it is nonzero, so 7200 yields only an hour part,
                // and 0 seconds leaves the string empty so the view shows "0" below.
                if( hour > 0 )
                    totoal_bang_time = AppUtils.formatLongNumber(String.valueOf(hour)) + "시간 ";
                if( minute > 0 )
                    totoal_bang_time += String.valueOf(minute) + "분 ";
                if( sec > 0 )
                    totoal_bang_time += String.valueOf(sec);

                // 방당타임
                // 10000시간을 넘으면 텍스트 크기를 20으로
                if( hour > 9999 ) {
                    _totoal_bang_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
                if( AppUtils.isBlank(totoal_bang_time) ) {
                    _totoal_bang_time.setText("0");
                }
                else {
                    _totoal_bang_time.setText(totoal_bang_time);
                }

                String point = AppUtils.formatInteger(Double.valueOf(userInfo.pointInfo.totalCash).doubleValue());
                _total_point.setText(point);

                // inviteDesc is HTML from the server, so it is rendered with its markup applied
                // rather than shown as plain text.
                _inivte_description.setText(Html.fromHtml(userInfo.inviteDesc));
                _total_invite.setText(userInfo.invite);
            }

            @Override
            public void onFailure(String code, String errorString) {
                hideProgress();
                Logger.logWarning(errorString);
            }
        }, params);
    }

    /**
     * Uploads the local log file's text along with session and device identifiers. An empty log is
     * not sent; instead a dialog asks the user to turn the screen on and off a few times. Any
     * exception while reading the file or building the request shows the same message with a
     * "(100)" suffix, so the two cases can be told apart.
     */
    private void sendLog()
    {
        String logText = "";
        try
        {
            logText = AppUtils.readFileText( Logger.getLogFilePath() );

            String token = UserSession.getInstance().getToken();

            if( AppUtils.isBlank(logText) ) {
                String message  = "로그가 생성되지 않았습니다. 스크린 온/오프를 몇번 수행 해주세요.";
                showDialog("", message);
            }
            else {

                RequestParams params = new RequestParams();

                params.put("token", token);
                params.put("app_name", AppConfig.APP_NAME);
                params.put("version", UserSession.getInstance().getVersionName());
                params.put("version_code", UserSession.getInstance().getVersionCode());
                params.put("uid", UserSession.getInstance().getUid());
                params.put("phone", UserSession.getInstance().getPhoneNumber());
                params.put("log", logText);

                ApiClient.getInstance().requestDebugLog(new ResponseCallback<AppDebugLogResponse>() {
                    @Override
                    public void onStart() {
                        showProgress();
                    }

                    @Override
                    public void onSuccess(String code, Object response) {
                        try {
                            hideProgress();
                            AppDebugLogResponse result = (AppDebugLogResponse) response;
                            if (result.isSuccess())
                                showDialog("", result.logMessage);

                            // The log file is deleted in onSuccess whether or not
                            // result.isSuccess() held. On onFailure the file is kept, so a later
                            // attempt can send it again.
                            File file = new File(Logger.getLogFilePath());
                            file.delete();

                        } catch (Exception exp) {

                        }
                    }

                    @Override
                    public void onFailure(String code, String errorString) {
                        hideProgress();
                        Logger.logWarning(errorString);
                    }
                }, params);
            }
        }
        catch(Exception e)
        {
            String message  = "로그가 생성되지 않았습니다. 스크린 온/오프를 몇번 수행 해주세요.(100)";
            showDialog("", message);
            return;
        }
    }

    /**
     * refresh is the entry point for reloading, and it is subject to loadMyInfo's throttle.
     */
    @Override
    public void refresh() {
        this.loadMyInfo();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @OnClick(R.id.send_log)
    void onClickSendLog()
    {
        this.sendLog();
    }

    @OnClick(R.id.my_info_banner_image)
    void onClickBanner()
    {
        // Clicks before a banner has been loaded are ignored.
        if( bannerInfo != null)
            this.openBanner(bannerInfo);
    }

    @OnClick(R.id.invite_kakao)
    void onClickInivteKakako()
    {
        Intent intent = new Intent( this.getContext(), BangMainActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.invite_link_copy)
    void onClickInivteLinkCopy()
    {
        // Copies the invite URL to the clipboard under the label "_bang_my_invite_url" and
        // confirms with a toast. It then offers a share chooser whose text is the nickname, an
        // invitation line and the URL. Any exception ends the action silently, possibly after the
        // copy has already happened.
        try {
            String inviteCode = UserSession.getInstance().getInviteUrl();
            AppUtils.copyToClipboard(this.getContext(), "_bang_my_invite_url", inviteCode);
            String copyMsg = "친구초대 링크가 복사 되었습니다";
            showToast(copyMsg);

            String strInviteContent = UserSession.getInstance().getNickname() + " 님이 초대합니다.\n" + inviteCode;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, strInviteContent);
            intent.setType("text/plain");

            getContext().startActivity(Intent.createChooser(intent, "선택해 주세요.^^"));
        }
        catch(Exception e)
        {

        }
    }
}
