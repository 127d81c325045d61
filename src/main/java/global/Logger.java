/*
 * Holds app-wide constants and helpers: the logging methods are empty, two methods open a
 * promotion or banner link, and the rest work on folders in local storage or turn a time into a
 * day key. launchItem starts an installed app, sends a missing one to its store page, or opens the
 * promotion link with the same browser pinning and unpinned retry as AppUtils.openBrowser. The
 * folder helpers measure a folder's size, create a path and delete a tree recursively.
 */
package global;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import app.promo.Banner;
import app.promo.Promotion;

import java.io.File;
import java.util.Calendar;

public class Logger {
	
	public static final String TAG = "BANG";
	public static final String TAG_TE = "TAETAETAE";
	public static final String TAG_TE2 = "TAE2";
	
	public static final boolean IS_LOCAL = false;
	/**
	 * IS_LOCAL is false, so this flag and the other flags derived from IS_LOCAL below are all
	 * false.
	 */
	public static final boolean IS_SHOW_LOG = IS_LOCAL ? true : false;
	public static final boolean IS_SHOW_TAE_LOG = (IS_LOCAL && false) ? true : false;

	public static final boolean IS_SHOW_FILE_LOG = IS_LOCAL ? true : false;
	public static final int JPG_QUALITY = 80; // 1~100
	
	/**
	 * A hidden folder at the external storage root; getLogFilePath returns log.txt inside it.
	 */
	public static final String STORAGE_NAME = Environment.getExternalStorageDirectory().toString() + "/.bangchi/";
	
	public static final String LOG_FILE_NAME = "bangtime_log.txt";
	public static final String PRODUCT_STORAGE_NAME = STORAGE_NAME + "log.txt";
	
	private static boolean debug = false;
	
	public static void setDebug(boolean isDebug) {
		Logger.debug = isDebug;
	}
	
	public static boolean isDebug() {
		return Logger.debug;
	}
	
	public static String getLogFilePath() {
		return Logger.PRODUCT_STORAGE_NAME;
	}

	// Logging is disabled: these calls do nothing.

	public static void logVerbose(String message)
	{
	}

	public static void logDebug(String message)
	{
	}

	public static void logInfo(String message)
	{
	}

	public static void logWarning(String message)
	{
	}

	public static void launchItem(Context aContext, Promotion promotion) {

		if (! AppUtils.isBlank(promotion.appPackage)) {

			// An installed package is launched directly; otherwise its store page opens, with the
			// web store as a fallback when no store app handles market: URIs.
			boolean bTarget = AppUtils.isPackageInstalled(aContext, promotion.appPackage);

			if (bTarget) {
				try {
					PackageManager manager = aContext.getPackageManager();
					// A null launch intent throws on setFlags, and the catch drops the launch
					// silently.
					Intent i = manager.getLaunchIntentForPackage(promotion.appPackage);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					aContext.startActivity(i);
				} catch (Exception localActivityNotFoundException) {

				}
			} else {
				try {
					String marketUrl = new String("");
					marketUrl = "market://details?id=" + promotion.appPackage;
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(marketUrl));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					aContext.startActivity(intent);
				} catch (android.content.ActivityNotFoundException anfe) {
					String marketUrl = new String("");
					marketUrl = "https://play.google.com/store/apps/details?id=" + promotion.appPackage;
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(marketUrl));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					aContext.startActivity(intent);
				}
			}
		} else {
			try {
				Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse(promotion.link));
				// Only links containing "http" are pinned to a browser; other schemes keep the
				// system's choice of handler.
				if (promotion.link.contains("http")) {
					if (AppUtils.isPackageInstalled(aContext, "com.android.browser")) {
						inte.setPackage("com.android.browser");
					} else {
						if (AppUtils.isPackageInstalled(aContext, "com.android.chrome")) {
							inte.setPackage("com.android.chrome");
						}
					}
				}
				inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				aContext.startActivity(inte);

			} catch (android.content.ActivityNotFoundException anfe) {

				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(promotion.link));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				aContext.startActivity(intent);
			}
		}
	}

	public static void openUrlWithFallback(Context context, Banner banner) {

		try {
			// Works like the link branch of launchItem, but for a banner's link.
			Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.link));
			if (banner.link.contains("http")) {
				if (AppUtils.isPackageInstalled(context, "com.android.browser")) {
					inte.setPackage("com.android.browser");
				} else {
					if (AppUtils.isPackageInstalled(context, "com.android.chrome")) {
						inte.setPackage("com.android.chrome");
					}
				}
			}
			inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(inte);

		} catch (ActivityNotFoundException anfe) {

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(banner.link));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static boolean ensureDirectory(String path) {
		boolean result = false;
		try {
			File file = new File(path);
			// An existing path counts as success even if it is a file; mkdirs also creates missing
			// parents and returns false if creation fails.
			if (file.exists()) {
				result = true;
			} else {
				result = file.mkdirs();
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public static int toDayKey(long timeMillis) {
		// Calendar months start at 0, hence the +1; the default time zone decides the day, and the
		// keys sort in calendar order as ints.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);

		// date as a yyyyMMdd number
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1)
				* 100 + cal.get(Calendar.DAY_OF_MONTH);
	}


	public static boolean isFolderSizeBelowLimit(String foldPath) {
		boolean result = true;
		long file_size = 0;
		try {
			File folder = new File(foldPath);

			// A missing path or a non-directory lists as null, which is reported as not below the
			// limit.
			if (folder.listFiles() == null)
				return false;

			// Only files directly inside the folder are summed; subfolders are not entered.
			for (File pictureFile : folder.listFiles()) {
				if (pictureFile.isFile())
					file_size = file_size + pictureFile.length();
			}
		} catch (Exception e) {
			Logger.logDebug("isExitedFolderSize : " + e);
		}

		Logger.logDebug("!!!!!!!!!!!!file size : " + file_size);

		// The limit is 30 × 1,048,576 = 31,457,280 bytes; the sum must be strictly less to pass,
		// and after an exception the partial sum reached so far is compared.
		long maxValue = 1048576L * 30;
		result = maxValue > file_size; // below 30MB

		return result;
	}

	public static void deleteFolder(String path) {
		try {
			File dirFile = new File(path);

			File[] fileList = dirFile.listFiles();
			// fileList가 null일 경우 처리
			if (fileList != null) {
				// Children are deleted first because File.delete cannot remove a non-empty
				// directory; a plain file path lists as null and is left in place.
				for (File tempFile : fileList) {
					if (tempFile.isDirectory()) {
						deleteFolder(tempFile.getAbsolutePath());
					} else {
						tempFile.delete();
					}
				}

				boolean del = false;
				del = dirFile.delete();
				Logger.logDebug("!!!!!!!!delete file path : "
						+ dirFile.getAbsolutePath() + "   Del : " + del);

			}

		} catch (Exception e) {
			Logger.logDebug("file Delete Error : " + e);
		}
	}

}
