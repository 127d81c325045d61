/*
 * Wraps an Intent and starts it as an activity from the Context that is passed to launch.
 */
package app.promo;

import android.content.Context;
import android.content.Intent;

public class IntentLauncher {
	public Intent intent;

	public IntentLauncher(Intent intent) {
		this.intent = intent;
	}

	public void launch(Context appContext) {
		appContext.startActivity(intent);
	}
}
