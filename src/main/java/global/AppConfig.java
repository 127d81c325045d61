/*
 * Holds app-wide constants read statically by the rest of the app: display labels, notification
 * text, timing values, limit and action codes, result codes, text-substitution markers,
 * registration states, request tokens and package names. Most fields are public static but not
 * final, so any code can reassign them at runtime. Only the request code, UI timer, action,
 * result, substitution and registration constants are final.
 */
package global;

/**
 * 앱의 CONFIG 정보를 정의
 */
public class AppConfig {

    // 앱 이름
    public static String APP_NAME = "bang";
    public static String APP_LABEL = "방치타임";
    public static String APP_SERVICE_TITLE = "방치타임";
    public static String APP_SERVICE_CONTEXT = "소중한 시간을 포인트로 적립하세요.";

    // default notification
    public static String APP_DEFAULT_NOTI_CONTEXT = "방치타임";
    public static String APP_DEFAULT_NOTI_TICKER = "방치타임";

    public static int refreshBannerTime = 10;

    /**
     * Milliseconds: 1000 × 60 = 60000, one minute.
     */
    public static int MIN_BANG_TIME = 1000 * 60;

    public static int NOTIFICATION_ID = 8892;

    public static int OFFER_REFRESH_UPDATE_TIME = 5 * 1000; // 5 sec

    /**
     * Limit codes are kept as the strings "0", "1" and "2", not ints, so they must be compared as
     * strings.
     */
    public static String NO_LIMIT = "0";
    public static String ONDAY_LIMIT = "1";
    public static String FOREVER_LIMIT = "2";


    public static String CASH_UNIT = "포인트";
    public static String CASH_A_UNIT = "P";


    public static final int REQEUST_CODE_ACCOUNT_MANAGER = 900;
    /**
     * 10 × 1000 = 10000 ms, ten seconds; final, unlike the timing values above.
     */
    public static final int UI_UPDATE_TIME = 10 * 1000;

    /**
     * Integer codes 0 to 3 that select the next step: nothing, the default action, a package or a
     * URL.
     */
    public static final int NEXT_ACTION_NOTHING = 0;
    public static final int NEXT_ACTION_DEFAULT = 1;
    public static final int NEXT_ACTION_PACKAGE = 2;
    public static final int NEXT_ACTION_URL = 3;

    public static final int RESULT_GO_TO_OFFER = 100;                                                         //offerwall 참여하기
    public static final int RESULT_GO_TO_MY_GIFT_LIST = 200;                                                  //구매 내역 가기
    public static final int RESULT_GO_TO_STORE = 300;                                                         //스토어 가기
    public static final int RESULT_GO_LEAVE = 400;

    public static final String CONVERT_CONTEXT_NICK_NAME = "xxx_nickname";                                                        //닉네임 치환
    public static final String CONVERT_CONTEXT_MY_URL= "uuu_link";                                                        //링크 치환

    public static final String REGISTRATION_READY = "registrationReady";
    public static final String REGISTRATION_GENERATING = "registrationGenerating";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static String LOGIN_PACKET_TOKEN = "YOUR_LOGIN_PACKET_TOKEN";
    public static String JOIN_PACKET_TOKEN = "YOUR_JOIN_PACKET_TOKEN";
    public static String TRACKING_PACKET_TOKEN = "YOUR_TRACKING_PACKET_TOKEN";
    public static String INVITE_LOG_PACKET_TOKEN = "YOUR_INVITE_LOG_PACKET_TOKEN";

    public static String KAKAO_CHECK_TOKEN = "YOUR_KAKAO_CHECK_TOKEN";
    public static String INSTALL_CHECK_KEY = "YOUR_INSTALL_CHECK_KEY";



    public static String KAKAO_STORY_PACKAGE_NAME = "com.kakao.story";
    public static String KAKAO_TALK_PACKAGE_NAME = "com.kakao.talk";

}
