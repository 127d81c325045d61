/*
 * Shows an offer-wall list from the NASWall SDK. refresh requests the ad list for the session uid,
 * throttled by AppConfig.OFFER_REFRESH_UPDATE_TIME, and shows a loading dialog while it waits. The
 * results replace the adapter's contents, and OfferAdapter renders each ad and joins it when
 * tapped. joinAd asks NASWall to register participation, then launches the returned URL as a
 * browsable intent, or shows a toast on error. The list footer opens NASWall's support screen
 * using the Activity supplied through setActivity.
 */
package fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.nextapps.naswall.NASWall;
import com.nextapps.naswall.NASWallAdInfo;
import com.ssg.bang.R;

import global.AppConfig;
import global.AppUtils;
import global.Logger;
import global.UserSession;

import java.util.ArrayList;

import widget.ApppangListFooter;
import widget.LoadingDialog;

public class OfferApppangView extends BaseOfferView {

    /**
     * Set only by setActivity. The footer click passes it to NASWall.openCS, so it must be set
     * before the footer can be used.
     */
    Activity activity;

    @BindView(R.id.offer_apppang_listview) ListView _offer_list_view;
    OfferAdapter adapter;

    public OfferApppangView(Context context, AttributeSet attr) {
        super(context, attr);
        this.setContentView(R.layout.offerwall_apppang_layout);

        adapter = new OfferAdapter(getContext());

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ApppangListFooter footer = (ApppangListFooter) inflater.inflate(R.layout.apppang_list_footer, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NASWall.openCS(activity);
            }
        });

        // The footer is added before setAdapter, which older ListView versions require for a
        // footer to appear.
        _offer_list_view.addFooterView(footer);


        // 리스트뷰에 어댑터 등록
        _offer_list_view.setAdapter(adapter);
    }
    private class OfferAdapter extends ArrayAdapter<NASWallAdInfo> {
        public OfferAdapter(Context context){
            // The resource ID is 0 because getView inflates its own rows and never uses
            // ArrayAdapter's default layout.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            final NASWallAdInfo ad = getItem(position);
            AdItemHolder holder;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only once
            // per row view.
            if(convertView == null){
                holder = new AdItemHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.offer_apppang_list_row, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.ad_icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.mission = (TextView) convertView.findViewById(R.id.mission);
                holder.coin = (TextView)convertView.findViewById(R.id.coin);
                convertView.setTag(holder);
            }
            else {
                holder = (AdItemHolder)convertView.getTag();
            }

            // Ads whose icon URL fails AppUtils.hasMinLength show the blank drawable, so a
            // recycled row does not keep the previous ad's icon.
            if(AppUtils.hasMinLength(ad.getIconUrl())) {
                Glide.with(getContext()).load(ad.getIconUrl()).into(holder.icon);
            } else {
                holder.icon.setImageResource(R.drawable.blank);
            }
            String coin = AppUtils.formatLongNumber(String.valueOf(ad.getRewardPrice())) + ad.getRewardUnit();
            holder.title.setText(ad.getTitle());
            holder.mission.setText(ad.getMissionText());
            holder.coin.setText(coin);

            // The listener is replaced on every bind, so a recycled row joins the ad it currently
            // shows, not the ad it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinAd(ad);
                }
            });
            return convertView;
        }

        private class AdItemHolder {

            ImageView icon;
            TextView title;
            TextView mission;
            TextView coin;
        }
    }

    private void joinAd(final NASWallAdInfo ad) {
        NASWall.joinAd(this.getContext(), ad, new NASWall.OnJoinAdListener() {
            @Override
            public void OnSuccess(NASWallAdInfo adInfo, String launchUrl) {
                try {
                    // The launch URL is parsed into an intent and forced to be browsable. It is
                    // stripped of any explicit component and selector and of all URI permission
                    // grant flags, so it resolves like a link opened from a browser and grants no
                    // URI access. A parse failure or a missing handler is swallowed.
                    Intent intent = Intent.parseUri(launchUrl, 0);
                    if( intent != null ) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        getContext().startActivity(intent);
                    }
                }
                catch(Exception e)
                {

                }
            }

            @Override
            public void OnError(NASWallAdInfo adInfo, int errorCode) {
                // The message is the bracketed code followed by text: -10001 reads as an ended
                // campaign, -20001 as an already joined campaign, and every other code gets a
                // generic message that participation is not possible.
                String errorMsg = "[" + errorCode + "] ";
                switch (errorCode) {
                    case -10001:
                        errorMsg += "종료된 캠페인입니다.";
                        break;
                    case -20001:
                        errorMsg += "이미 참여한 캠페인입니다.";
                        break;
                    default:
                        errorMsg += "캠페인에 참여할 수 없습니다.";
                        break;
                }
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void refresh() {
        this.loadAdList(UserSession.getInstance().getUid());
    }

    private long lastLoadTime = 0;

    /**
     * Requests the list at most once per OFFER_REFRESH_UPDATE_TIME milliseconds. The time is
     * stamped before the call, so an error still blocks retries until the window passes.
     */
    public void loadAdList(String uid) {

        if(System.currentTimeMillis() - this.lastLoadTime < AppConfig.OFFER_REFRESH_UPDATE_TIME )
            return;
        this.lastLoadTime = System.currentTimeMillis();

        showLoading("잠시만 기다려 주세요.");
        NASWall.getAdList(this.getContext(), uid, new NASWall.OnAdListListener() {
            @Override
            public void OnSuccess(ArrayList listAd) {
                Logger.logWarning("NAS OnSuccess");
                hideLoading();
                // The old list is cleared before the new ads are added, so each successful load
                // replaces the list rather than appending to it. ArrayAdapter.add notifies the
                // list view by default.
                if(adapter.getCount() > 0){
                    adapter.clear();
                }
                for(int i=0; i<listAd.size(); i++){
                    NASWallAdInfo ad = (NASWallAdInfo)listAd.get(i);
                    adapter.add(ad);
                }
                Log.e("OfferApppangView", "NAS OnSuccess leave");

            }

            @Override
            public void OnError(int errorCode) {
                hideLoading();
                Logger.logWarning("NASWal getList fail" + errorCode);
            }
        });
    }

    /**
     * showLoading dismisses any existing dialog before creating a new one, so repeated loads do
     * not stack dialogs. hideLoading dismisses the dialog but keeps the reference.
     */
    LoadingDialog loadingDialog = null;
    public void showLoading(String text)
    {
        if( loadingDialog != null ) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this.getContext(), text);
        loadingDialog.show();
    }
    public void hideLoading()
    {
        if( loadingDialog != null )
            loadingDialog.dismiss();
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

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }
}
