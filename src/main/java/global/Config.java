/*
 * Keeps server-sent settings in a lazily created singleton: update copies three JSON fields into
 * memory and saves the minimum time in seconds to SharedPreferences. getMinCashBangTimeSec prefers
 * that saved value, so it survives restarts. Both methods need the application instance that
 * getContext returns.
 */
package global;

import android.content.Context;
import android.content.SharedPreferences;

import application.BangApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {

	private static Config instance = null;
	
	private int _index = 0;
	private boolean _show_intro_popup = true;
	private int _min_cash_bang_time_sec = 1;

	static public void ensureInstance() {
		if (Config.instance == null) {
			Config.instance = new Config();
		}
	}
	
	static public Config getInstance() {
		if (Config.instance == null) {
			Config.ensureInstance();
		}
		return Config.instance;
	}
	
	public void update(JSONObject jsonObj) throws JSONException {
		this._index = jsonObj.getInt("idx");
		
		int show_intro_popup = jsonObj.getInt("show_intro_popup");
		// Only 1 means true; 0, 2 or any other int hides the popup. getInt throws JSONException on
		// a missing key, and the fields set before that point stay changed.
		this._show_intro_popup = show_intro_popup == 1 ? true : false;
		Logger.logInfo("Config.update => _show_intro_popup : " + this._show_intro_popup);
		
		this._min_cash_bang_time_sec = jsonObj.getInt("min_cash_bang_time_sec");
		Logger.logInfo("Config.update => _min_cash_bang_time_sec : " + this._min_cash_bang_time_sec);
		
		Context context = this.getContext();
		SharedPreferences prefs = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("min_cash_bang_time_sec", this._min_cash_bang_time_sec);
			edit.apply();
		}
	}
	
	public boolean isShowIntroPopup() {
		return this._show_intro_popup;
	}
	
	public int getMinCashBangTimeSec() {
		Context context = this.getContext();
		SharedPreferences prefs = context.getSharedPreferences(AppConfig.APP_NAME, Context.MODE_PRIVATE);
		// The default of 31 applies until update has stored a value; a stored value of 0 or less
		// is ignored, and the in-memory field, initially 1, is returned.
		int minCashBangTimeSec = prefs.getInt("min_cash_bang_time_sec", 31);
		if (minCashBangTimeSec > 0) {
			this._min_cash_bang_time_sec = minCashBangTimeSec;
		}
		return this._min_cash_bang_time_sec;
	}
	
	public Context getContext() {
		return BangApplication.getInstance();
	}
}
