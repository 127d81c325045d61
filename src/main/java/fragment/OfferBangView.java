/*
 * Shows rolling banner offers in two lists and credits points when a banner is clicked. refresh
 * calls loadContents, which requests the banner list and registers this view as the click
 * listener. On success the items are split on leftRight into smallItems and tallItems, wrapped in
 * new ImageListAdapter instances and handed to listBuddiesLayout through the handler. A click
 * looks up the banner in those same lists, logs it, opens its URL and, for a positive point value,
 * calls requestBanner, whose response shows a toast. Both requests show a progress dialog and hide
 * it in either result callback.
 */
package fragment;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import api.ApiClient;
import api.RequestBuilder;
import api.ResponseCallback;
import api.model.BannerRollingResponse;
import api.model.PointResponse;
import app.promo.Banner;

import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jpardogo.listbuddies.lib.views.ListBuddiesLayout;
import com.ssg.bang.R;

import global.AppConfig;
import global.AppUtils;
import global.ContentViewLog;
import global.Logger;
import global.UserSession;

import ui.ImageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OfferBangView extends BaseOfferView implements ListBuddiesLayout.OnBuddyItemClickListener {

    /**
     * Bound to the looper of the thread constructing the view, so posted work runs on that thread.
     */
    private final Handler handler = new Handler();


    ListBuddiesLayout listBuddiesLayout;
    private ImageListAdapter topAdapter;

    /**
     * Banners whose leftRight is exactly "0"; getItem with listType 0 and the top adapter read
     * this list.
     */
    private List<Banner> smallItems = new ArrayList<>();
    /**
     * All other banners, including ones with a null leftRight; any non-zero listType reads this
     * list.
     */
    private List<Banner> tallItems = new ArrayList<>();
    private ImageListAdapter bottomAdapter;
    private long lastRequestTime = 0;

    public OfferBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.offerwall_tapload_layout);
        listBuddiesLayout = (ListBuddiesLayout) findViewById(R.id.listbuddies);

        imageManager = Glide.with(context);

    }


    /**
     * Created from the constructor's context and shared by both adapters for loading images.
     */
    public RequestManager imageManager;


    private Banner getItem(int listType, int position) {
        // For example (1, 3) returns tallItems.get(3); a position past the list end throws
        // IndexOutOfBoundsException.
        return listType == 0 ? smallItems.get(position) : tallItems.get(position);
    }

    private void requestBanner(String adId) {

        final String token = UserSession.getInstance().getToken();
        final String uid = UserSession.getInstance().getUid();

        RequestBuilder builder = new RequestBuilder();
        builder.put("uid", uid);
        builder.put("ad_id", adId);
        RequestParams params = builder.build(token);


        params.put("token", token);

        showProgress();

        // The callback is typed for PointResponse, and onSuccess casts the untyped response to it.
        ApiClient.getInstance().requestRollingBanner(new ResponseCallback<PointResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String code, Object response) {
                hideProgress();
                Logger.logDebug("banner RESULT");

                PointResponse r = (PointResponse) response;
                if (r.isSuccess()) {
                    Logger.logDebug("banner RESULT SUCCESS");

                    // A point of 0 shows the server message; any other value, e.g. 50, shows that
                    // number followed by a fixed credit notice.
                    if (r.point == 0)
                        Toast.makeText(context, r.message, Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(context, r.point + "포인트 적립 되었습니다", Toast.LENGTH_LONG).show();
                } else {
                    // "exception" is appended directly to the server message, with no space
                    // between.
                    showToast(r.getMessage() + "exception");
                }

            }

            @Override
            public void onFailure(String code, String errorMessage) {
                hideProgress();
                showToast(errorMessage + "error");
            }
        }, params);
    }

    private void getContentsList() {
        final String token = UserSession.getInstance().getToken();
        final String uid = UserSession.getInstance().getUid();

        RequestBuilder builder = new RequestBuilder();
        builder.put("version", UserSession.getInstance().getVersionName());
        builder.put("version_code", UserSession.getInstance().getVersionCode());
        builder.put("uid", uid);
        // The key sent is the MD5 of the session token, not the token itself.
        builder.put("key", AppUtils.md5(token));
        RequestParams params = builder.build(token);

        params.put("app_name", AppConfig.APP_NAME);
        params.put("token", token);
        // Current epoch milliseconds, so each list request carries a fresh timestamp.
        params.put("timestamp", System.currentTimeMillis());

        showProgress();

        ApiClient.getInstance().requestBannerRolling(new ResponseCallback<BannerRollingResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String code, Object response) {
                hideProgress();
                Logger.logDebug("banner RESULT");

                final BannerRollingResponse r = (BannerRollingResponse) response;
                if (r.isSuccess()) {
                    Logger.logDebug("banner RESULT SUCCESS");

                    try {
                        if (r.items != null) {


                            // List and adapter changes run in a posted Runnable on the handler's
                            // thread, and r.items is read at that later time.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing first makes a repeat load replace the lists rather
                                    // than append; fresh adapters are then built instead of
                                    // notifying the old ones.
                                    smallItems.clear();
                                    tallItems.clear();
                                    for (Banner item : r.items) {
                                        // Only the exact string "0" goes to smallItems; for
                                        // example leftRight values "0", "1", "0" give two small
                                        // banners and one tall.
                                        if ("0".equals(item.leftRight)) {
                                            smallItems.add(item);
                                        } else {
                                            tallItems.add(item);
                                        }
                                    }

                                    // Row heights come from the item_height_small and
                                    // item_height_tall dimension resources, converted to pixels.
                                    topAdapter = new ImageListAdapter(
                                            context, getResources().getDimensionPixelSize(R.dimen.item_height_small), smallItems, imageManager);
                                    bottomAdapter = new ImageListAdapter(
                                            context, getResources().getDimensionPixelSize(R.dimen.item_height_tall), tallItems, imageManager);

                                    listBuddiesLayout.setAdapters(topAdapter, bottomAdapter);
                                    // Scroll speeds for the two lists come from the response.
                                    listBuddiesLayout.setSpeed(r.leftSpeed, r.rightSpeed);
                                }
                            });

                        } else {
                            // A null item list leaves the current adapters and lists untouched.
                            Logger.logDebug("r.arrayList : null");
                        }

                    } catch (java.lang.OutOfMemoryError e) {

                    }
                } else {
                    // An unsuccessful response only shows the server message; the lists stay as
                    // they were.
                    showToast(r.getMessage());
                }
            }

            @Override
            public void onFailure(String code, String errorMessage) {
                hideProgress();
                showToast(errorMessage + "error");
            }
        }, params);
    }

    @Override
    public void refresh() {

        // Every refresh sends a new list request and shows the progress dialog again.
        loadContents();
    }

    /**
     * buddy tells which list was clicked and uses the same 0 / non-zero rule as getItem. The click is
     * logged with kind 3 before the URL is opened. point must parse as a decimal integer, and only
     * a value above 0 sends a credit request.
     */
    @Override
    public void onBuddyItemClicked(AdapterView<?> parent, View view, int buddy, int position, long id) {
        Banner item = getItem(buddy, position);
        // item.index serves both as the logged id here and as ad_id in requestBanner.
        ContentViewLog.getInstance(context).logClick(item.index, ContentViewLog.BANNER_ROLLING);


        // The URL is opened before the point check, so it still opens if point fails to parse.
        Logger.openUrlWithFallback(context.getApplicationContext(), item);

        if (Integer.parseInt(item.point) > 0)
            requestBanner(item.index);
    }

    public void loadContents() {
        getContentsList();

        // Each load reassigns the same listener object.
        listBuddiesLayout.setOnItemClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Only delegates to the superclass.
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
