/*
 * Shows the point-accrual popup: two flip meters with the point and time values from the launching
 * intent, and a vertical pager of promotion pages parsed from its pop_data JSON. It also offers
 * mission, invite, home and offer buttons. Views are bound in onCreate and released in onDestroy.
 * BangService is bound in onResume and released in onStop, and the service callbacks onConnected
 * and onDisconnected set serviceBound, which gates every view and click report. Tapping a page
 * goes through openPromotion, while the mission and invite buttons call the server through
 * ApiClient and continue in dialogs.
 */
package activity;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.EmptyResponse;
import api.model.KakaoInviteResponse;
import api.model.MissionResponse;
import api.model.PopupResponse;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.db.YDatabaseManager;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.kakao.kakaolink.AppActionBuilder;
import com.kakao.kakaolink.AppActionInfoBuilder;
import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.util.KakaoParameterException;
import com.ssg.bang.R;
import com.brivalor.flipdigit.lib.Flipmeter;

import app.promo.PopupMessage;
import app.promo.Mission;
import app.promo.Popup;
import app.promo.ShareInfo;

import dialog.GameDialog;
import dialog.TimePointHelpDialog;

import global.AppConfig;
import global.AppUtils;
import global.ItemHandler;
import global.Logger;
import global.ServerConfig;
import global.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import recyclerviewpager.PreCachingLayoutManager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import service.BangService;
import service.RemoteServiceConnection;
import service.ServiceCallback;

import widget.MessageDialog;

/**
 * 적립팝업 화면
 */
public class TimePointActivity extends BaseActivity implements ServiceCallback{

    @BindView(R.id.kakao_invite_image)
    ImageView _kakao_invite;

    @BindView(R.id.top_notice)
    TextView _top_notice_text;

    @BindView(R.id.contents_vertical_listview)
    RecyclerViewPager _contentsListView;

    @BindView(R.id.point_meter)
    Flipmeter _point_meter;

    @BindView(R.id.time_meter)
    Flipmeter _time_meter;

    @BindView(R.id.up_arrow)
    ImageView _up_arrow;

    @BindView(R.id.down_arrow)
    ImageView _down_arrow;

    @BindView(R.id.mission_button)
    Button _mission_button;

    /**
     * Taken from the parsed popup data's helpImage and handed to the help dialog; it stays null
     * when pop_data fails to parse.
     */
    String helpUrl;

    /**
     * Replaced with a new connection on each bind in bindBangService; its remote service is only
     * used while serviceBound is true.
     */
    private RemoteServiceConnection serviceConnection = null;
    /**
     * Set true only by onConnected, and set false by onDisconnected, onStop and onDestroy; each
     * remote report checks it first.
     */
    private boolean serviceBound = false;

    /**
     * Last invite data from the server, reused by requestInviteLink while isRecentlyShared holds,
     * so repeated taps skip the network request.
     */
    ShareInfo inviteInfo = null;
    /**
     * Obtained once in onCreate and left null when getKakaoLink throws, in which case
     * shareKakaoInvite builds no message and falls back to the plain share intent.
     */
    KakaoLink kakaoLink = null;
    KakaoTalkLinkMessageBuilder kakaoMessageBuilder = null;
    /**
     * Set once a message builder has been created and never set back to false in this class; it
     * chooses the rich message over the plain share intent.
     */
    boolean kakaoReady = false;

    Unbinder unbinder;

    private ContentsAdapter contentsAdapter = null;
    /**
     * Indexes already reported as viewed, so each page's view is sent at most once per screen even
     * when the user scrolls back to it.
     */
    private ArrayList<String> loggedContents = new ArrayList<>();

    Popup missionInfo = null;

    /**
     * Pager adapter with one PopupMessage per page.
     */
    public class ContentsAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final RecyclerView recyclerView;

        /**
         * The activity fills this list directly in onCreate; nothing in the adapter changes it, so
         * the page count is fixed after that.
         */
        private final List<PopupMessage> contents;

        private int lastPosition = 0;

        public ContentsAdapter(Context context, RecyclerView recyclerView) {
            this.context					= context;
            this.recyclerView				= recyclerView;
            this.contents 					= new ArrayList<PopupMessage>();
        }

        // 메세지의 건수 정보를 반환한다
        @Override
        public int getItemCount() {
            return contents.size();
        }

        // 화면에 표현하기 위한 Holder를 반환한다
        // @param viewType    홀더 분리값 (현재 사용하지 않음)
        public ContentsHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.time_pop_contents_vew, parent, false);
            return new ContentsHolder(view);
        }

        /**
         * Returns null for a position at or past the end, for example position 3 with 3 pages,
         * instead of letting the list throw.
         */
        public PopupMessage getContent(int position) {
            return ( (contents.size() > position) ? contents.get(position) : null);
        }

        // 차후 호출을 위해 임시로 저장된 정보를 홀더에 지정한다
        // @param holder    홀더
        // @param position  화면 노출 위치
        public void bindHolder(final ContentsHolder holder, int position) {
            try {
                final PopupMessage message = contents.get(position);

                // Both views are hidden first because holders are recycled; only the parts this
                // message actually has are made visible again below.
                holder.text.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);

                // Listeners are set on every bind so a recycled holder opens the message now at
                // this position rather than the one it showed before.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPromotion(message);
                    }
                });

                holder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPromotion(message);
                    }
                });

                if (!AppUtils.isBlank(message.imageUrl)) {
                    holder.image.setVisibility(View.VISIBLE);
                    // Glide loads the image asynchronously and shows the blank drawable in the
                    // meantime.
                    Glide.with(getBaseContext())
                            .load(message.imageUrl).placeholder(R.drawable.blank).centerCrop().into(holder.image);
                }
                if (!AppUtils.isBlank(message.context)) {
                    holder.text.setVisibility(View.VISIBLE);
                    // The message text holds HTML markup, so it is rendered through Html.fromHtml
                    // rather than shown as raw tags.
                    holder.text.setText(Html.fromHtml(message.context));
                } else {
                    holder.text.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ;
            }
        }

        public class ContentsHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView text;

            public ContentsHolder(View v) {
                super(v);
                image       = (ImageView)v.findViewById(R.id.contents_image);
                text        = (TextView)v.findViewById(R.id.contents_text);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever returns a ContentsHolder, so this cast matches what the
            // pager hands back.
            bindHolder((ContentsHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    /**
     * Closes this screen as soon as the display turns off; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals(Intent.ACTION_SCREEN_OFF)) {
                return;
            }
            Logger.logWarning("TimePointActivity Screen off");
            try {
                TimePointActivity.this.finish();
            } catch (Exception ex) {
                ;
            }
        }
    };

    /**
     * Opens a page's target and then reports the click. With an appPackage the installed app is
     * launched; otherwise its store listing opens, first through the market scheme and then the
     * web store page if nothing handles that scheme. Without a package the link is opened,
     * preferring the stock browser and then Chrome for links containing "http", and retrying with
     * no package if the chosen one cannot handle it.
     */
    private void openPromotion(PopupMessage message) {
        if (!AppUtils.isBlank(message.appPackage)) {
            if (AppUtils.isPackageInstalled(TimePointActivity.this, message.appPackage)) {
                try {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(message.appPackage);
                    // NEW_TASK together with CLEAR_TASK starts the app in a fresh task, clearing
                    // any task it already had.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } catch (Exception ex) {
                }
            } else {
                // 구글플레이를 실행한다
                try {
                    String urlStr = new String("");
                    urlStr = "market://details?id=" + message.appPackage;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 구글플레이가 존재하지 않는다
                    String urlStr = new String("");
                    urlStr = "https://play.google.com/store/apps/details?id=" + message.appPackage;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.link));
                // The substring check also matches https links, so both schemes get a preferred
                // browser.
                if (message.link.contains("http")) {
                    if (AppUtils.isPackageInstalled(TimePointActivity.this, "com.android.browser")) {
                        intent.setPackage("com.android.browser");
                    } else if (AppUtils.isPackageInstalled(TimePointActivity.this, "com.android.chrome")) {
                        intent.setPackage("com.android.chrome");
                    }
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The retry drops both the forced package and CLEAR_TASK, letting the system pick
                // any handler.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        try {
            // Runs after every open attempt, but sends only while the service is bound; a
            // RemoteException drops the report.
            if (serviceBound) {
                serviceConnection.getRemoteService().reportClick(message.index);
            }
        } catch (RemoteException e) {
        }
    }

    @OnClick(R.id.kakao_invite)
    void onClckKakaoInvite() {
        requestInviteLink();
    }

    @OnClick(R.id.top_notice)
    void onClickTopNotice() {
    }

    @OnClick(R.id.up_arrow)
    void onClickUpArrow() {
        try {
            // Targets the previous page; on page 0 this is -1, which the range check rejects, so
            // nothing scrolls.
            int currentPosition = _contentsListView.getCurrentPosition() - 1;
            if ((contentsAdapter.getItemCount() > currentPosition) && (currentPosition >= 0)) {
                _contentsListView.smoothScrollToPosition(currentPosition);
            }
        } catch (Exception e) { ; }
    }

    @OnClick(R.id.down_arrow)
    void onClickDownArrow() {
        try {
            int currentPosition = _contentsListView.getCurrentPosition() + 1;
            // With 3 pages and the pager on page 2 the target is 3, which fails the count check,
            // so the last page stays put.
            if (contentsAdapter.getItemCount() > currentPosition) {
                _contentsListView.smoothScrollToPosition(currentPosition);
            }
        } catch (Exception e) { ; }
    }

    @OnClick(R.id.mission_button)
    void onClickMissionView() {
        requestMission();
    }

    @OnClick(R.id.home_button)
    void onClickHome() {
        goToIntro();
    }

    @OnClick(R.id.offer_menu)
    void onClickOffer() { goToOffer(); }

    @OnClick(R.id.invite_link_copy)
    void onClickInviteLinkCopy() {
        try {
            // Copies the session's invite URL and then shows a confirmation; if copying throws, no
            // message appears.
            AppUtils.copyToClipboard(this, "_bang_my_invite_url", UserSession.getInstance().getInviteUrl());
            showMessage("친구초대 링크가 복사 되었습니다");
        } catch (Exception e) {
            ;
        }
    }

    @OnClick(R.id.time_point_guide)
    void onClickTimePointGuide() {
        // helpUrl comes from pop_data and is null when that data could not be parsed.
        TimePointHelpDialog dialog = new TimePointHelpDialog(this, helpUrl);
        dialog.show();
    }

    /**
     * Builds the screen in a fixed order: layout, bindings, screen-off receiver, pager and
     * adapter, then intent data, meters and listeners. ButterKnife.bind has to follow
     * setContentView because it looks the views up in that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_point);

        unbinder = ButterKnife.bind(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, intentFilter);

        // The adapter exists before parsing so the parsed pages can be added to it directly.
        contentsAdapter = new ContentsAdapter(this, _contentsListView);

        PreCachingLayoutManager preCachingLayoutManager = new PreCachingLayoutManager(getBaseContext());
        preCachingLayoutManager.setExtraLayoutSpace(1);
        _contentsListView.setTriggerOffset(0.0f);
        _contentsListView.setFlingFactor(0);
        _contentsListView.setLayoutManager(preCachingLayoutManager);
        _contentsListView.setAdapter(contentsAdapter);
        _contentsListView.setHasFixedSize(true);
        _contentsListView.setLongClickable(true);

        // The pager opens on page 0, so the up arrow starts hidden until the page-change listener
        // shows it.
        _up_arrow.setVisibility(View.GONE);

        try {
            // A KakaoParameterException leaves kakaoLink null, which later sends invites down the
            // plain share path.
            kakaoLink = KakaoLink.getKakaoLink(getApplicationContext());
        } catch (KakaoParameterException e) { ; }

        Intent intent = getIntent();
        // Missing extras default to 0, so the meters then show zero.
        int point = intent.getIntExtra("point", 0);
        int time = intent.getIntExtra("time", 0);

        String popData = intent.getStringExtra("pop_data");

        try {
            PopupResponse response = new PopupResponse();
            // A JSONException here also skips loading the invite button image, since both steps
            // share this try.
            response.parseValues(new JSONObject(popData));
            // The pages go in before the first layout, which reads the adapter's count.
            contentsAdapter.contents.addAll(response.popups);
            _top_notice_text.setText(Html.fromHtml(response.topInfo.context));
            helpUrl = response.helpImage;

            Glide.with(this)
                    .load(ServerConfig.getInstance().getPointpopInviteButtonUrl())
                    .placeholder(R.mipmap.num_m_katalk)
                    .centerCrop()
                    .into(_kakao_invite);
        } catch (JSONException e) {
            ;
        }

        // Each value is capped at 999999 before it reaches its meter; for example 1234567 becomes
        // 999999, while 500 is shown unchanged.
        point = (point > 999999) ? 999999 : point;
        _point_meter.setValue(point, true);
        time = (time > 999999) ? 999999 : time;
        _time_meter.setValue(time, true);

        _contentsListView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Page 0 hides the up arrow, and any later page shows it; the last page, such as
                // page 3 of 4, hides the down arrow. Page 0 leaves the down arrow as it was.
                if (newPosition == 0) {
                    _up_arrow.setVisibility(View.GONE);
                } else {
                    _up_arrow.setVisibility(View.VISIBLE);
                    if (contentsAdapter.getItemCount() - 1 == newPosition) {
                        _down_arrow.setVisibility(View.GONE);
                    } else {
                        _down_arrow.setVisibility(View.VISIBLE);
                    }
                }

                // Pages reached while unbound are neither sent nor added to loggedContents, so
                // they can still be reported on a later visit once the service is bound.
                if (contentsAdapter.getItemCount() > newPosition) {
                    PopupMessage message = contentsAdapter.getContent(newPosition);
                    if (message != null) {
                        String current = message.index;
                        try {
                            if (serviceBound && (!loggedContents.contains(current))) {
                                loggedContents.add(current);
                                serviceConnection.getRemoteService().reportView(current);
                                Logger.logWarning("------------Contents View: " + current);
                            }
                        } catch (RemoteException e) {
                        }
                    }
                }
            }
        });

        // Shows the pressed background on touch down and restores it on up or cancel; returning
        // false leaves the event to the button so the bound click still fires.
        _mission_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    _mission_button.setBackgroundResource(R.mipmap.num_btn_mission_pressed);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    _mission_button.setBackgroundResource(R.mipmap.num_btn_mission);
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver and view bindings that onCreate set up.
        unregisterReceiver(screenOffReceiver);
        unbinder.unbind();
        try {
            // If onStop has already unbound, serviceBound is false and this step is skipped.
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Rebinds on each resume because onStop drops the connection; serviceBound becomes
            // true only later, in onConnected, not when the bind is requested.
            if (!serviceBound) {
                bindBangService();
            }
        } catch (Exception e) {
            ;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            if (serviceBound) {
                // The callback is unregistered before unbinding, and serviceBound is cleared here
                // instead of waiting for onDisconnected.
                serviceConnection.unregister();
                unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showMessageDialog(String title, String message) {
        MessageDialog messageDialog = new MessageDialog(this, title, message);
        messageDialog.show();
    }

    /**
     * Starts BangService and binds to it only when startService returned a component, using a new
     * connection with this activity as its callback. Because the service is also started, it keeps
     * running after onStop unbinds.
     */
    private void bindBangService() {
        try {
            Intent intent = new Intent(this, BangService.class);
            ComponentName componentName;
            componentName = startService(intent);

            if (componentName != null) {
                serviceConnection = new RemoteServiceConnection();

                serviceConnection.setCallback(this);
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected() {
        try {
            // ServiceCallback로 부터 서비스 바인딩 처리
            Logger.logWarning("TimePointActivity onServiceConnected");
            // The pager listener skips reports until this flag is set, so page 0, the first one on
            // screen, is reported here; loggedContents prevents a second report of it.
            serviceBound = true;

            PopupMessage message = contentsAdapter.getContent(0);
            if (message != null) {
                String current = message.index;
                try {
                    if (serviceBound && (!loggedContents.contains(current))) {
                        loggedContents.add(current);
                        serviceConnection.getRemoteService().reportView(current);
                        Logger.logWarning("--------Data Contents View: " + current);
                    }
                } catch (RemoteException e) {
                }
            }

        } catch (Exception e) {
            ;
        }
    }

    /**
     * 미션 처리를 위해 요청한다
     */
    private void requestMission() {

        // The session token is used both to sign the request, with its md5 sent as key and the
        // token passed to build, and later to decode the response.
        final String token = UserSession.getInstance().getToken();
        final String uid = UserSession.getInstance().getUid();

        RequestBuilder builder = new RequestBuilder();
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", uid);
        builder.put("key", AppUtils.md5(token));

        RequestParams params = builder.build(token);
        params.put("app_name", AppConfig.APP_NAME);
        params.put("token", token);
        params.put("timestamp", System.currentTimeMillis());

        ApiClient.getInstance().requestMissionOne(new ResponseCallback<MissionResponse>() {

            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(String statusCode, Object responseData) {
                hideProgress();

                MissionResponse response = (MissionResponse)responseData;

                if (response.isSuccess()) {
                    // The result is decoded with the same token before getAvailableItem picks a
                    // mission from it.
                    response.decodeResult(token);
                    final Mission mission = response.getAvailableItem(TimePointActivity.this);
                    GameDialog gameDialog;

                    if (mission != null) {
                        Logger.logWarning("TimePointActivity mission -> " + mission.context);
                        gameDialog = new GameDialog(TimePointActivity.this, mission);
                    } else {
                        Logger.logWarning("TimePointActivity mission -> null");
                        gameDialog = new GameDialog(TimePointActivity.this, null);
                    }

                    // The result read when the dialog closes picks the next step: mission
                    // handling, home or offers; any other result only closes the dialog.
                    gameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            GameDialog dialog = (GameDialog)dialogInterface;

                            if (dialog.getResult() == GameDialog.RESULT_MISSION) {
                                // An available mission is saved locally and the invite flow is
                                // started before this popup finishes. Otherwise the mission is
                                // passed to ItemHandler, except a game mission, which GameDialog
                                // has saved already.
                                if (mission.isAvailable() == true) {
                                    // 미션이 보유중일 때
                                    YDatabaseManager.getInstance().saveMission(mission);
                                    requestInviteLink();
                                    finish();
                                } else if (mission.type != Mission.MISSON_TYPE_ACTION_COMPLETE) {
                                    ItemHandler.handleItem(TimePointActivity.this, mission);
                                }
                            } else if (dialog.getResult() == GameDialog.RESULT_HOME) {
                                goToIntro();
                            } else if (dialog.getResult() == GameDialog.RESULT_OFFER) {
                                goToOffer();
                            }
                        }
                    });
                    gameDialog.show();
                } else {
                    // Progress was already hidden above, so a rejected request only shows the
                    // server's message.
                    showMessage(response.getMessage());
                }
            }

            @Override
            public void onFailure(String statusCode, String errorMessage) {
                Logger.logWarning("TimePointActivity api_GetMissionOne Error: " + statusCode + " Message:" + errorMessage);
                hideProgress();
                showMessage(errorMessage);
            }
        }, params);
    }

    @Override
    public void onDataChanged(String data) {
    }

    @Override
    public void onDataReceived(String data) {
        Logger.logWarning("---> onCallbackState finish");
    }

    @Override
    public void onDisconnected() {
        try {
            // ServiceCallback로 부터 서비스 바인딩 처리
            Logger.logWarning("TimePointActivity onServiceDisconnected");
            // With the flag cleared, no view or click reports are sent until the next onConnected.
            serviceBound = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an invite outcome to the server: type "0" for the direct share and "1" for the
     * KakaoTalk launch path, with "success" as the result at both call sites. The request is built
     * with the fixed INVITE_LOG_PACKET_TOKEN rather than the session token, and only a failure is
     * acted on, by logging it.
     */
    private void logInviteResult(String type, String result) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("app_name", AppConfig.APP_NAME);
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", UserSession.getInstance().getUid());
        builder.put("type", type);
        builder.put("result", result);

        RequestParams params = builder.build(AppConfig.INVITE_LOG_PACKET_TOKEN);

        ApiClient.getInstance().requestInviteLog(new ResponseCallback<EmptyResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String statusCode, Object responseData) {
            }

            @Override
            public void onFailure(String statusCode, String errorMessage) {
                Logger.logWarning(errorMessage);
            }
        }, params);
    }

    /**
     * A direct invite sends a KakaoLink message with the subject, an optional image and an app
     * button, or, without a builder, passes the subject to KakaoTalk as a plain-text share. Any
     * other invite shows a dialog with the server's text; when that dialog is dismissed, the
     * subject is copied to the clipboard and KakaoTalk is opened so the user can paste it.
     */
    private void shareKakaoInvite(final ShareInfo info) {
        if (info.isDirect()) {
            // A new builder is made for each share, so parts added for an earlier message do not
            // carry over.
            kakaoMessageBuilder = null;
            kakaoMessageBuilder = kakaoLink == null ? null : kakaoLink.createKakaoTalkLinkMessageBuilder();

            if (kakaoMessageBuilder != null) {
                kakaoReady = true;
            }

            if (kakaoReady) {
                try {
                    kakaoMessageBuilder.addText(info.subject);

                    if (!AppUtils.isBlank(info.text)) {
                        // info.text is passed as the image source, with info.flags and
                        // info.position as the other two arguments; a blank text sends no image.
                        kakaoMessageBuilder.addImage(info.text, info.flags, info.position);
                    }

                    kakaoMessageBuilder.addAppButton(getString(R.string.kakaolink_appbutton),
                            new AppActionBuilder()
                                    .addActionInfo(AppActionInfoBuilder.createAndroidActionInfoBuilder()
                                            .setExecuteParam("execparamkey2=2222").setMarketParam("referrer=kakaotalklink").build())
                                    .addActionInfo(AppActionInfoBuilder.createiOSActionInfoBuilder(AppActionBuilder.DEVICE_TYPE.PHONE)
                                            .setExecuteParam("execparamkey2=2222").build())
                                    .build());

                    kakaoMessageBuilder.setForwardable(false);

                    kakaoLink.sendMessage(kakaoMessageBuilder, this);
                } catch (KakaoParameterException e) {
                    ;
                }
            } else {
                Intent intent = getPackageManager().getLaunchIntentForPackage(AppConfig.KAKAO_TALK_PACKAGE_NAME);
                if (intent != null) {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, info.subject);
                    startActivity(intent);
                } else {
                    showMessageDialog("안내", "카카오톡이 설치 되지 않았습니다.");
                    // Without KakaoTalk nothing was shared, so returning here skips the success
                    // log below.
                    return;
                }
            }
            // Reached once either direct path has sent the message or started the share intent.
            logInviteResult("0", "success");
        } else {
            // 카카오 톡으로 보낼 경우. 이미 닫히는 화면에는 안내창을 띄우지 않는다
            if (isFinishing()) {
                return;
            }
            // imagePath becomes the dialog title and target its message, matching the title and
            // message order used in showMessageDialog.
            MessageDialog messageDialog = new MessageDialog(this, info.imagePath, info.target);
            messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The toast appears only when copying succeeded; KakaoTalk is opened either
                    // way if it is installed.
                    if (AppUtils.copyToClipboard(TimePointActivity.this, "invite_kakao", info.subject)) {
                        Toast.makeText(TimePointActivity.this, "친구초대글이 복사되었습니다 \n친구를 선택해서 전송하세요", Toast.LENGTH_SHORT).show();
                    }

                    Intent intent = getPackageManager().getLaunchIntentForPackage(AppConfig.KAKAO_TALK_PACKAGE_NAME);
                    if (intent != null) {
                        startActivity(intent);
                        logInviteResult("1", "success");
                    } else {
                        showMessageDialog("안내", "카카오톡이 설치 되지 않았습니다.");
                    }
                }

            });
            messageDialog.show();
        }
    }

    private void goToIntro() {
        // CLEAR_TOP with SINGLE_TOP returns to an IntroActivity already in the task instead of
        // stacking a new one, and finish then closes this popup.
        Intent intent = new Intent(this, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void goToOffer() {
        // Uses the same flags as goToIntro, so an existing OfferActivity is reused and this popup
        // closes.
        Intent intent = new Intent(this, OfferActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void requestInviteLink() {

        // A cached invite is shared again while isRecentlyShared holds; otherwise a new one is
        // fetched, stored in inviteInfo and then shared.
        if ((inviteInfo != null) && inviteInfo.isRecentlyShared()) {
            shareKakaoInvite(inviteInfo);
        } else {
            final String token = UserSession.getInstance().getToken();

            RequestBuilder builder = new RequestBuilder();

            builder.put("app_name", AppConfig.APP_NAME);
            builder.put("version", UserSession.getInstance().getVersionName());
            builder.put("version_code", UserSession.getInstance().getVersionCode());
            builder.put("token", token);
            builder.put("uid", UserSession.getInstance().getUid());

            RequestParams params = builder.build(token);
            params.put("token", token);

            ApiClient.getInstance().requestKakaoInvite(new ResponseCallback<KakaoInviteResponse>() {

                @Override
                public void onStart() {
                    showProgress();
                }

                @Override
                public void onSuccess(String statusCode, Object responseData) {
                    hideProgress();

                    KakaoInviteResponse response = (KakaoInviteResponse)responseData;

                    // An unsuccessful response only hides progress; nothing is shared or shown.
                    if (response.isSuccess()) {
                        inviteInfo = response.getKakaoData();
                        shareKakaoInvite(inviteInfo);
                    }
                }

                @Override
                public void onFailure(String statusCode, String errorMessage) {
                    // Failures are only logged, so the user sees nothing except the progress
                    // indicator closing.
                    hideProgress();
                    Logger.logWarning(errorMessage);
                }
            }, params);
        }
    }
}
