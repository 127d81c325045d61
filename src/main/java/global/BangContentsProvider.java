/*
 * Exposes one string flag, stored in the app's private shared preferences under
 * "__doingstartactivity", to other components through content URIs. An update whose first path
 * segment is "setactivityflag" stores the value found under that same key in the ContentValues. An
 * insert whose first segment is "getactivityflag" answers by returning a URI with the stored flag
 * appended. Delete, query and getType do nothing.
 */
package global;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public class BangContentsProvider extends ContentProvider {

	public static final String AUTH = "com.ssg.bang.contentprovider.startactivity"; // 중복되지 않는 이름

	public static final Uri CONTENTS_URI = Uri.parse("content://" + AUTH);

	public String getStartActivityFlag()
	{
		SharedPreferences pref = null;
		pref = getContext().getApplicationContext().getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		Logger.logDebug("BangContents getStartActivityFlag pref : " + pref);

		// Returns "N" when no flag has been stored yet.
		return pref.getString("__doingstartactivity","N");
	}

	public void saveStartActivityFlag(String flag)  // activity start flag
	{
		SharedPreferences pref = null;
		pref = getContext().getApplicationContext().getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);

		if(pref != null)
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("__doingstartactivity",flag);
			// commit writes synchronously, so a read right after this update sees the new value.
			editor.commit();

			Logger.logDebug("BangContents saveStartActivityFlag put : " + flag);
		}

		Logger.logDebug("BangContents saveStartActivityFlag pref : " + pref);
	}



	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String servicetype;
		List<String> pathlist = uri.getPathSegments();
		if (pathlist.size() > 0) {
			servicetype = pathlist.get(0);

			Logger.logDebug("Uri insert servicetype : " + servicetype);
			if (servicetype.equals("getactivityflag")) {
				uri = Uri.parse(CONTENTS_URI + "/" + servicetype + "/" + getStartActivityFlag());
			}
		}
		// Any other path, or an empty one, returns the given URI unchanged.
		return uri;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}


	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		String servicetype;
		List<String> pathlist = uri.getPathSegments();
		Logger.logDebug("BangContentsProvider Update");
		if (pathlist.size() > 0) {
			servicetype = pathlist.get(0);

			Logger.logDebug("int update servicetype : " + servicetype);
			if (servicetype.equals("setactivityflag")) {
				// The ContentValues key matches the path segment name.
				String sFlag = values.getAsString("setactivityflag");
				Logger.logDebug("flag : " + sFlag);

				saveStartActivityFlag(sFlag);
			}

		}
		// Always reports zero rows changed, even after storing the flag.
		return 0;
	}
}
