/*
 * Builds one of four pages of a personal summary screen, chosen by the integer that newInstance
 * stores under ARG_POSITION. onCreateView reads that position, inflates the matching layout and
 * binds only that page's widgets into fields. It then calls setupTab, which fills them from
 * UserSession, YDatabaseManager and the host BangMainActivity's userInfo and wires buttons to
 * activity methods. updateTab reruns setupTab to refresh the page. Widget fields for the other
 * pages stay null, so setupTab and updateTab must only get the position this instance was built
 * for, and only after onCreateView has run.
 */
package fragment.tab;

import activity.BangMainActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ssg.bang.R;

import app.db.YDatabaseManager;

import fragment.BindingFragment;

import global.AppUtils;
import global.Logger;
import global.UserSession;

public class MyPageFragment extends BindingFragment {

    public static final String ARG_POSITION = "position";

    private int position;

    /**
     * Puts the position in a fresh Bundle set as the fragment's arguments, so the framework keeps
     * it when it recreates the fragment.
     */
    public static Fragment newInstance(int position, Bundle args) {

        Fragment fragment = new MyPageFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Widgets of the time page, bound in onCreateView case 1 and filled by setupTab case 1; they
     * stay null on every other page.
     */
    TextView totalTime;
    TextView todayTime;

    TextView dayAverage;


    ImageView missionButtonTime;
    ImageView missionButtonPoint;

    /**
     * Widgets of the point page, bound in onCreateView case 0.
     */
    TextView totalPoint;

    TextView todayPoint;

    TextView todayMissionPoint;


    /**
     * Widgets of the friend page (case 2), then the two invite buttons (case 3).
     */
    TextView inviteCount;


    TextView inviteFriendPoint;
    TextView friendActivityPoint;

    TextView pointMorePoint;

    ImageView inviteKakao;
    ImageView inviteLink;

    TextView bookingExpirePointTitle;
    TextView bookingExpirePoint;
    RelativeLayout relayExpire;


    /**
     * The host must be a BangMainActivity or the cast throws ClassCastException. Every call reads
     * fresh values and sets the click listeners again, replacing the earlier ones.
     */
    private void setupTab(int position) {

        final BangMainActivity activity = (BangMainActivity) getActivity();

        switch (position) {

            case 0:


                missionButtonPoint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.checkMission();
                    }
                });


                // The total comes from UserSession as a string, with null treated as "0";
                // Double.parseDouble throws NumberFormatException for text that is not a number,
                // so the stored value must be numeric.
                String tp = UserSession.getInstance().getPushToken();
                if (tp == null) {
                    tp = "0";
                }
                String tPoint = AppUtils.formatAmount(Double.parseDouble(tp));

                // Forces a decimal part in the shown text: a formatted result with no dot, such as
                // "1,200", becomes "1,200.0", while one that already has a dot is kept as is.
                if (!tPoint.contains(".")) {
                    tPoint += ".0";
                }


                totalPoint.setText(tPoint);

                // Sums today's points under the day key of the current time; prefixing "" turns
                // the number into a string for formatLongNumber.
                String point = "" + YDatabaseManager.getInstance().getTodayBangchiPointSum(Logger.toDayKey(System.currentTimeMillis()));
                if (point == null) {
                    point = "0";
                }
                point = AppUtils.formatLongNumber(point);
                todayPoint.setText(point);


                String missionPoint = "" + YDatabaseManager.getInstance().getEarnedTodayMissionPointSum(Logger.toDayKey(System.currentTimeMillis()));
                if (missionPoint == null) {
                    missionPoint = "0";
                }
                missionPoint = AppUtils.formatLongNumber(missionPoint);

                todayMissionPoint.setText(missionPoint);


                // Both expiry values come from the host's userInfo, so that object must be loaded
                // before this page is built or refreshed.
                int bookingExpirePointVal = activity.userInfo.expiringPoint;
                String bookingExpirePointTitleVal = activity.userInfo.expiringDate;

                // The expiry row is only shown when there are points about to expire
                if (bookingExpirePointVal == 0) {
                    bookingExpirePoint.setVisibility(View.GONE);
                    bookingExpirePointTitle.setVisibility(View.GONE);
                    relayExpire.setVisibility(View.GONE);
                } else {

                    bookingExpirePointTitle.setVisibility(View.VISIBLE);
                    bookingExpirePoint.setVisibility(View.VISIBLE);
                    relayExpire.setVisibility(View.VISIBLE);
                    // For 1500 expiring points the row shows the formatted 1500, then "p(", the
                    // expiry date text and ")".
                    bookingExpirePoint.setText(AppUtils.formatLongNumber(String.valueOf(bookingExpirePointVal)) + "p(" + bookingExpirePointTitleVal + ")");
                }


                break;

            case 1:


                missionButtonTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.checkMission();
                    }
                });


                // The login count is handed to formatDuration as a number of seconds, so 3725
                // shows as 1:2:5.
                int total = UserSession.getInstance().getLoginCount();

                String totalT = "" + formatDuration(total);

                totalTime.setText(totalT);


                // Today's sum and the average go through the same hour:minute:second formatting as
                // the total.
                String today = "" + formatDuration(YDatabaseManager.getInstance().getTodayBangchiTimeSum(Logger.toDayKey(System.currentTimeMillis())));
                todayTime.setText(today);


                String average = "" + formatDuration(YDatabaseManager.getInstance().getAverageBangchiTime());

                dayAverage.setText(average);

                break;

            case 2:
                // All four userInfo values become strings; the count is shown unformatted, while
                // the three cash amounts go through formatLongNumber.
                String inviteCash = String.valueOf(activity.userInfo.inviteCash);
                String friendActiveCash = String.valueOf(activity.userInfo.friendActiveCash);
                String offerCash = String.valueOf(activity.userInfo.offerCash);
                String bangCount = String.valueOf(activity.userInfo.bangCount);

                inviteCount.setText(bangCount);
                inviteFriendPoint.setText(AppUtils.formatLongNumber(inviteCash));
                friendActivityPoint.setText(AppUtils.formatLongNumber(friendActiveCash));
                pointMorePoint.setText(AppUtils.formatLongNumber(offerCash));

                break;

            case 3:

                // Both invite buttons only delegate to methods of the captured host activity.
                inviteKakao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.requestKakaoInvite();
                    }
                });


                inviteLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.shareInviteLink();
                    }
                });

                break;

        }
    }

    // Formats a number of seconds as hours:minutes:seconds
    private String formatDuration(int seconds) {

        // Integer division: 3725 seconds gives 3725 / 3600 = 1 hour, 3725 % 3600 = 125, so 125 /
        // 60 = 2 minutes and 125 % 60 = 5 seconds.
        int hour = seconds / (60 * 60);
        int min = (seconds % (60 * 60)) / 60;
        // This is the same as seconds % 60. A negative input gives negative parts.
        int sec = (seconds % (60 * 60)) % 60;

        String r = "";
        // Only the hour goes through formatLongNumber; minutes and seconds are not zero-padded, so
        // 3725 shows as "1:2:5", not "1:02:05".
        r += AppUtils.formatLongNumber(String.valueOf(hour)) + ":";
        r += String.valueOf(min) + ":";
        r += String.valueOf(sec);

        return r;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getArguments is null for an instance not made through newInstance, and getInt on it then
        // throws NullPointerException.
        position = getArguments().getInt(ARG_POSITION);

        View layout;

        // Position 0 inflates fragment_mypage_1 and position 1 inflates fragment_mypage_0. Each
        // case binds its views before calling setupTab, because setupTab writes into them straight
        // away.
        switch (position) {

            case 0:

                layout = inflater.inflate(
                        R.layout.fragment_mypage_1, container, false);

                totalPoint = (TextView) layout.findViewById(R.id.total_point);
                todayPoint = (TextView) layout.findViewById(R.id.today_point);
                todayMissionPoint = (TextView) layout.findViewById(R.id.today_mission_point);
                missionButtonPoint = (ImageView) layout.findViewById(R.id.missionbtn);


                bookingExpirePoint = (TextView) layout.findViewById(R.id.booking_expire_point);

                bookingExpirePointTitle = (TextView) layout.findViewById(R.id.booking_expire_point_title);


                relayExpire = (RelativeLayout) layout.findViewById(R.id.relay_expire);


                setupTab(position);


                break;

            case 1:

                layout = inflater.inflate(
                        R.layout.fragment_mypage_0, container, false);


                totalTime = (TextView) layout.findViewById(R.id.total_time);
                todayTime = (TextView) layout.findViewById(R.id.today_time);

                dayAverage = (TextView) layout.findViewById(R.id.day_average);

                // This id is the same as the point page's button, but it is stored in a separate
                // field, so each page wires only its own button.
                missionButtonTime = (ImageView) layout.findViewById(R.id.missionbtn);


                setupTab(position);

                break;

            case 2:

                layout = inflater.inflate(
                        R.layout.fragment_mypage_2, container, false);


                inviteCount = (TextView) layout.findViewById(R.id.invite_count);
                inviteFriendPoint = (TextView) layout.findViewById(R.id.invite_friend_point);
                friendActivityPoint = (TextView) layout.findViewById(R.id.friend_activity_point);
                pointMorePoint = (TextView) layout.findViewById(R.id.point_more_point);

                setupTab(position);

                break;

            case 3:


                layout = inflater.inflate(
                        R.layout.fragment_mypage_3, container, false);


                inviteKakao = (ImageView) layout.findViewById(R.id.invite_kakao);
                inviteLink = (ImageView) layout.findViewById(R.id.invite_link);

                setupTab(position);

                break;
            // Any other position returns no view, and no widget fields get bound.
            default:
                layout = null;

        }


        return layout;

    }

    /**
     * Refreshes the shown page by running setupTab again, which reloads every value and rewires
     * the listeners.
     */
    public void updateTab(int position) {
        setupTab(position);
        switch (position) {

            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
