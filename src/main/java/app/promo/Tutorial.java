/*
 * Parses tutorial settings from a JSON string and serves a warning text that rotates with a count.
 */
package app.promo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tutorial {

	private String context;
	private boolean updateRequired;
	private String link;
	private int tutorialCount = 3;
	private String defaultContext = "초<br>참으셨네요";
	private ArrayList<String> warnings = new ArrayList<String>();
	private String warningAction;

	/**
	 * Keys are read in order. A missing key prints the stack trace and leaves that field and all
	 * later ones at their defaults, such as tutorialCount 3 and a warnings list holding only what
	 * was read so far.
	 */
	public Tutorial(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			context = obj.getString("context");
			updateRequired = obj.getBoolean("update");
			link = obj.getString("link");
			tutorialCount = obj.getInt("tuto_count");
			defaultContext = obj.getString("default_context");

			// Warning List
			JSONArray arr = obj.getJSONArray("warning");
			final int cntWarn = arr.length();
			for (int i = 0; i < cntWarn; i++)
				warnings.add(arr.getString(i));

			warningAction = obj.getString("warning_action");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getContext() {
		return context;
	}

	/**
	 * Picks warnings[count % size], so three warnings with count 7 give index 1. An empty list
	 * returns the built-in text, and a negative count gives a negative index that get rejects.
	 */
	public String getWarning(int count) {
		String warn = "10분은 참아주세요.";
		final int cntWarn = warnings.size();
		if (cntWarn > 0) {
			int index = count % cntWarn;
			warn = warnings.get(index);

		}
		return warn;
	}

	public String getDefaultContext() {
		return defaultContext;
	}

	public boolean isUpdateRequired() {
		return updateRequired;
	}

	public String getLink() {
		return link;
	}

	public String getWarningAction() {
		return warningAction;
	}

	public int getTutorialCount() {
		return tutorialCount;
	}
}
