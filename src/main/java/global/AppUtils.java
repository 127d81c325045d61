/*
 * Static helpers for formatting numbers and dates, checking strings, Base64 and MD5 encoding, a
 * reversible key-XOR text encoding, clipboard and telephony probes, and launchers that turn a URL,
 * store link or package name into an activity intent. Most launchers build a VIEW intent, pin it
 * to a browser package that isPackageInstalled finds, and start it with new-task flags so a
 * non-Activity context works. On ActivityNotFoundException they retry unpinned or fall back to the
 * web store page. encryptText and decryptText are a pair built on base64Encode and base64Decode,
 * and showNotification gets its channel-aware builder from notificationBuilder.
 */
package global;

import activity.IntroActivity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Base64;

import com.ssg.bang.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class AppUtils {
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Formats the current instant as day-month-year with dashes in the Seoul time zone, whatever
     * the device's zone is, so near midnight the result can differ from the local calendar date.
     */
    public static String getCurrentDate() {
        Calendar calender = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        date.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        return date.format(calender.getTime());
    }

    /************************************************
     * Numberic
     ************************************************/

    public static String formatAmount(double number) {
        // Groups by thousands and keeps at most one fraction digit, using DecimalFormat's default
        // half-even rounding; in an English locale 1234567.25 gives "1,234,567.2" and 12.0 gives
        // "12".
        DecimalFormat formatter = new DecimalFormat("###,###.#");
        return formatter.format(number);
    }

    public static String formatInteger(double number) {
        DecimalFormat formatter = new DecimalFormat("###,###");
        // The cast truncates toward zero before formatting, so 1999.9 gives "1,999" and -2.7 gives
        // "-2"; values outside the int range saturate at Integer.MAX_VALUE or MIN_VALUE.
        int num = (int) number;
        return formatter.format(num);
    }

    public static String formatLongNumber(String num) {
        String ret = "";
        // Only the empty string short-circuits; null throws on length(), and text such as "12a"
        // throws NumberFormatException from parseLong, while "1234567" gives "1,234,567".
        if (num.length() == 0)
            return ret;
        long longNum = Long.parseLong(num);
        DecimalFormat formatter = new DecimalFormat("###,###");
        ret = formatter.format(longNum);
        return ret;
    }

    public static void openUrl(Context context, String url) {

        if (url.contains("http://") || url.contains("https://")) {
            try {
                Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Pins the intent to the first installed of two browser packages; if neither is
                // present it stays unpinned and the system picks a handler.
                if (isPackageInstalled(context, "com.android.browser")) {
                    inte.setPackage("com.android.browser");
                } else {
                    if (isPackageInstalled(context, "com.android.chrome")) {
                        inte.setPackage("com.android.chrome");
                    }
                }
                // setFlags replaces any earlier flags; NEW_TASK lets a non-Activity context start
                // the activity, and CLEAR_TASK clears the handler's existing task first.
                inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(inte);
            } catch (android.content.ActivityNotFoundException anfe) {
                // Reached when the pinned browser cannot resolve the intent; the retry drops the
                // package so any handler may take it, and it throws in turn if there is none.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (url.contains("market://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                // The web fallback uses this app's package name, not the id inside url.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + context.getPackageName()));
                context.startActivity(intent);
            }

        } else {
            // There is no try here, so without a store app the ActivityNotFoundException reaches
            // the caller.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id="
                            + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    /**
     * Reads with the platform default charset and appends "\n" after every line, so CRLF input
     * comes out with plain "\n" and the result ends with a newline unless the stream is empty;
     * closing the reader also closes is.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        StringBuilder responseStrBuilder = new StringBuilder();

        String inputStr;
        while ((inputStr = rd.readLine()) != null)
            responseStrBuilder.append(inputStr).append("\n");
        rd.close();
        return responseStrBuilder.toString();
    }

    /**
     * Uses the same pinning and unpinned retry as the http branch of openUrl, but applies them to
     * any url without checking its scheme.
     */
    public static void openBrowser(Context context, String url) {
        try {
            Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (AppUtils.isPackageInstalled(context, "com.android.browser")) {
                inte.setPackage("com.android.browser");
            } else {
                if (AppUtils.isPackageInstalled(context, "com.android.chrome")) {
                    inte.setPackage("com.android.chrome");
                }
            }

            inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(inte);

        } catch (android.content.ActivityNotFoundException anfe) {

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openMarket(Context context, String packageName) {

        // isBlank treats null, "" and the literal "null" as missing, so all of these open this
        // app's own store page.
        if (isBlank(packageName))
            packageName = context.getPackageName();
        // The market: scheme needs a store app; without one, the catch opens the same package on
        // the web store page.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri
                            .parse("https://play.google.com/store/apps/details?id="
                                    + packageName));
            context.startActivity(intent);
        }

    }

    public static void openLinkOrMarket(Context context, String packageName) {

        if (packageName.contains("http://") || packageName.contains("https://")) {
            try {
                Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                if (AppUtils.isPackageInstalled(context, "com.android.browser")) {
                    inte.setPackage("com.android.browser");
                } else {
                    if (AppUtils.isPackageInstalled(context, "com.android.chrome")) {
                        inte.setPackage("com.android.chrome");
                    }
                }
                inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(inte);
            } catch (android.content.ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (packageName.contains("market://")) {
            try {
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(packageName));
                context.startActivity(appStoreIntent);
            } catch (ActivityNotFoundException exception) {
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                context.startActivity(appStoreIntent);
            }
        } else {
            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            context.startActivity(appStoreIntent);
        }
    }

    /**
     * Answers by whether PackageManager resolves the name; NameNotFoundException maps to false.
     */
    static public boolean isPackageInstalled(Context context,
                                             String packagename) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    packagename, PackageManager.GET_ACTIVITIES);
            if (pi != null)
                return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * API 12 and later get a labelled ClipData; API 11 and older use the legacy text clipboard,
     * which has no label. Every path that returns reports true.
     */
    public static boolean copyToClipboard(Context context, String label, String text) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
        return true;
    }

    public static boolean hasPhoneNumber(Context context) {
        boolean ret = false;
        try {
            String phoneNumber = "0";
            TelephonyManager tMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number can be null or shorter than ten characters, and it can throw
            // SecurityException without the phone permission; each of these cases ends in the
            // catch and gives false.
            String mLineNumber = tMgr.getLine1Number();
            int lenNumber = mLineNumber.length();
            // Keeps the last ten characters and prefixes "0", so a number written with a country
            // code and ten further digits becomes an eleven-character local form.
            phoneNumber = "0"
                    + mLineNumber.substring(lenNumber - 10, lenNumber);

            if (phoneNumber.equals("") || phoneNumber.equals("0"))
                ret = false;
            else
                ret = true;

        } catch (Exception x) {
            ret = false;
        }

        return ret;
    }

    /************************************************
     * String
     ************************************************/

    public static boolean isDigitsOnly(String value) {
        // null, "" and the literal "null" are rejected; otherwise the trimmed value must be all
        // ASCII digits. The * in the pattern also matches an empty string, so "   " returns true,
        // while "-1" and "4.2" return false.
        if (value == null || "".equals(value) || "null".equals(value))
            return false;

        if (value.trim().matches("^[0-9]*$")) {
            return true;
        }

        return false;
    }

    public static boolean isBlank(String value) {
        // Only null, "" and the text "null" count as blank; whitespace such as "  " does not.
        if (value == null || "".equals(value) || "null".equals(value))
            return true;

        return false;
    }

    public static boolean hasMinLength(String value) {
        // Needs at least four characters after the blank checks: "abc" fails, "abcd" passes, and
        // "null" fails despite its length.
        if (value == null || "".equals(value) || "null".equals(value)
                || value.length() < 4)
            return false;

        return true;
    }

    // Replaces ':', '.' and '/' with 'A', 'B' and 'C'
    public static String replaceUrlSymbols(String value) {
        return value.replaceAll("[:]", "A").replaceAll("[.]", "B").replaceAll("/", "C");
    }

    public static String base64Encode(String value) {
        // Encodes the platform-default bytes of value with no line breaks, so the output stays on
        // one line; "abc" gives "YWJj".
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }

    public static String base64Decode(String value) {
        // DEFAULT decoding accepts line breaks, so it reads base64Encode output as well as wrapped
        // input; malformed Base64 throws IllegalArgumentException. The bytes become text in the
        // platform default charset, as base64Encode used.
        return new String(Base64.decode(value, Base64.DEFAULT));
    }

    public static String urlEncode(String url) {
        String encoded = null;
        try {
            // Uses form encoding rather than path encoding: "a b/c" becomes "a+b%2Fc". null is
            // returned only if the charset lookup throws.
            encoded = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    public static String getDeviceInfo() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;

        String str = "Android: " +
                sdkVersion + " (" + release + ")";

        return str;
    }

    /************************************************
     * Security
     ************************************************/

    public static String encryptText(String value, String key) {
        int length = value.length();
        int lengthKey = key.length();
        int pos = 0;
        // ep is the last key index; pos walks from 0 to ep and wraps, so the key repeats across
        // value. An empty key throws StringIndexOutOfBoundsException for any non-empty value.
        int ep = lengthKey - 1;
        String result = "";

        // Each XOR-ed char code is written as a decimal number followed by a '\b' separator
        for (int i = 0; i < length; i++) {
            // Worked example: value "AB" with key "K" gives 65^75=10 and 66^75=9, building
            // "10\b9\b" before Base64.
            String s = String.valueOf((int) (char) ((int) value.charAt(i) ^ (int) key.charAt(pos)));
            result += s + Character.toString((char) 8);
            if (ep == pos) {
                pos = 0;
            } else {
                pos++;
            }
        }
        // The separator-delimited digits go through base64Encode, so decryptText must base64Decode
        // them before splitting.
        return AppUtils.base64Encode(result);
    }

    public static String decryptText(String value, String key) {
        String s = Character.toString((char) 8);
        String nResult = AppUtils.base64Decode(value);
        int s_length = nResult.length();
        int p_length = key.length();
        int pos = 0;
        int ep = p_length - 1;
        String result = "";
        // StringTokenizer skips empty tokens, so the trailing separator adds no character; each
        // token must be a decimal int, or Integer.valueOf throws NumberFormatException.
        StringTokenizer st = new StringTokenizer(nResult, s);

        while (st.hasMoreTokens()) {
            // XOR undoes itself, so the same key with the same cycling position restores each
            // char: token "10" with key char 'K' (75) gives 'A'.
            result += Character.toString((char) ((int) Integer.valueOf(st.nextToken()) ^ (int) key.charAt(pos)));
            if (ep == pos) {
                pos = 0;
            } else {
                pos++;
            }
        }
        return result;
    }

    /**
     * A missing path throws FileNotFoundException; the text is read through readStream, so every
     * line ends with "\n".
     */
    public static String readFileText(String FilePath) throws IOException {
        File filDir = new File(FilePath);
        FileInputStream input = new FileInputStream(filDir);
        String sReturn = readStream(input);
        input.close();
        return sReturn;

    }

    /**
     * Returns the 32-character lowercase hex MD5 of the platform-default bytes of s, or "" when
     * the algorithm is unavailable.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
                // "ffffffff"; the loop then left-pads single digits, so 10 becomes "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens a mail composer addressed to the ServerConfig ad address, with a fixed subject and
     * body prompt; SENDTO with a mailto URI limits handlers to mail apps, and any failure, such as
     * having no mail app, is swallowed.
     */
    public static void sendEmail(Context context) {
        try {
            String mailUrl = "mailto:" + ServerConfig.getInstance().getAdEmail();
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "문의하기");
            intent.putExtra(Intent.EXTRA_TEXT, "문의 사항 :");
            intent.setData(Uri.parse(mailUrl));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Works like sendEmail but writes to the customer address, with a body pre-filled from
     * UserSession and device details so the user only types the question; any exception is
     * swallowed and nothing opens.
     */
    public static void sendFeedbackEmail(Context context) {

        try {
            String deviceInfo = AppUtils.getDeviceInfo();
            String appVer = UserSession.getInstance().getVersionName() + " ( " + Build.MODEL + " " + deviceInfo + " )";
            String phoneNumber = UserSession.getInstance().getPhoneNumber();
            String fb_nickname = UserSession.getInstance().getNickname();
            String user_email = UserSession.getInstance().getAccountEmail();

            String mailUrl = "mailto:" + ServerConfig.getInstance().getCustomerEmail();
            String emailText = "현재 버전 : " + appVer + " " +
                    "\n닉네임 : " + fb_nickname + " " +
                    "\n전화번호 : " + phoneNumber + " " +
                    "\n구글플레이 계정 : " + user_email + " " +
                    "\n폰기종 : " +
                    "\n문의 사항 :";

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "문의하기");
            intent.putExtra(Intent.EXTRA_TEXT, emailText);
            intent.setData(Uri.parse(mailUrl));
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Only ABSENT and UNKNOWN count as no SIM; states such as PIN required or network locked still
     * return true.
     */
    private static boolean hasSimCard(Context activity) {
        TelephonyManager telMgr = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // no sim card
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }

    public static boolean isPhoneReady(Context context) {
        // hasSimCard runs only when hasPhoneNumber is false, and unlike hasPhoneNumber it catches
        // nothing, so its exceptions reach the caller.
        if (hasPhoneNumber(context) || hasSimCard(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * From API 26 every notification goes to a channel; the app has one, made on first use.
     */
    @SuppressLint("NewApi")
    public static Notification.Builder notificationBuilder(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification.Builder(context);
        }
        // createNotificationChannel with an existing id does not add a second channel, so calling
        // it before every notification is harmless; the channel id is AppConfig.APP_NAME, and
        // IMPORTANCE_LOW posts without sound.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(AppConfig.APP_NAME, AppConfig.APP_SERVICE_TITLE,
                NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, AppConfig.APP_NAME);
    }

    /**
     * Posts a notification whose tap opens a web URL, launches another app by package, or opens
     * IntroActivity, chosen from ActionURLScheme; title and message fill the text, Ticker the
     * ticker, and a non-empty Summary a summary line.
     */
    @SuppressLint("NewApi")
    public static void showNotification(Context context, String ActionURLScheme, String title, String message, String Ticker, String Summary) {
        Logger.logDebug("showNotification");
        try {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            Intent notiIntent;


            if (!isBlank(ActionURLScheme) && ActionURLScheme.contains("http") && ActionURLScheme.length() > 5) {
                notiIntent = new Intent(Intent.ACTION_VIEW);
                notiIntent.setData(Uri.parse(ActionURLScheme));
            } else if (!isBlank(ActionURLScheme) && ActionURLScheme.contains(".") && ActionURLScheme.length() > 5) {
                notiIntent = context.getPackageManager().getLaunchIntentForPackage(ActionURLScheme);
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, hence the IntroActivity fallback.
                if (notiIntent != null) {
                    notiIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    notiIntent = new Intent(context, IntroActivity.class);
                    notiIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else {
                /***
                 * Open Boot activity
                 * **/
                notiIntent = new Intent(context, IntroActivity.class);
                notiIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // Every call uses request code 0; PendingIntents match on action, data and component,
            // so different tap targets stay distinct, while a repeat of the same target reuses the
            // existing one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notiIntent, PendingIntent.FLAG_IMMUTABLE);
            Notification notification;
            // Below API 16 the support-library builder is used, and the message is HTML-rendered
            // in both the collapsed and the expanded text.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification =
                        new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.noti_icon)
                                .setContentTitle(title)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message)))
                                .setContentText(Html.fromHtml(message))
                                .setContentIntent(contentIntent)
                                .setAutoCancel(true)
                                .build();

            } else {
                Logger.logDebug("showNotification summary : " + Summary);
                // A null Summary throws here and the outer catch drops the notification; an empty
                // one leaves out the summary line.
                if (Summary.isEmpty()) {
                    notification =
                            new Notification.BigTextStyle(
                                    notificationBuilder(context.getApplicationContext())
                                            .setContentTitle(title)
                                            .setContentText(Html.fromHtml(message))
                                            .setSmallIcon(R.mipmap.noti_icon)
                                            .setTicker(Ticker)
                                            .setContentIntent(contentIntent)
                                            .setAutoCancel(true))
                                    .setBigContentTitle(title)
                                    .bigText(message)
                                    .build();
                } else {
                    notification =
                            new Notification.BigTextStyle(
                                    notificationBuilder(context.getApplicationContext())
                                            .setContentTitle(title)
                                            .setContentText(Html.fromHtml(message))
                                            .setSmallIcon(R.mipmap.noti_icon)
                                            .setTicker(Ticker)
                                            .setContentIntent(contentIntent)
                                            .setAutoCancel(true))
                                    .setBigContentTitle(title)
                                    .setSummaryText(Html.fromHtml(Summary))
                                    .bigText(message)
                                    .build();
                }

            }
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // A random id per post makes notifications stack instead of replacing one another; two
            // posts collide only if nextInt repeats a value.
            Random rand = new Random();
            int notifyId = rand.nextInt();

            notificationManager.notify(notifyId, notification);


        } catch (Exception e) {
            // Logger.logDebug does nothing, so any failure here ends silently with nothing posted.
            Logger.logDebug("showNotification e : " + e.toString());
        }
    }
}
