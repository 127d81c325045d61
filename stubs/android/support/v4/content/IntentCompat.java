// Stand-in for the support library's IntentCompat (android.support.v4.content), built on the platform: only the members the app calls.
package android.support.v4.content;

import android.content.ComponentName;
import android.content.Intent;

public final class IntentCompat {

    private IntentCompat() {
    }

    public static Intent makeRestartActivityTask(ComponentName mainActivity) {
        return Intent.makeRestartActivityTask(mainActivity);
    }
}
