// Stand-in for the support library's IntentCompat (android.support.v4.content, ProGuard name android.support.v4.b.h), built on the platform: only the members the app calls.
package android.support.v4.b;

import android.content.ComponentName;
import android.content.Intent;

public final class h {

    private h() {
    }

    public static Intent b(ComponentName mainActivity) {
        return Intent.makeRestartActivityTask(mainActivity);
    }
}
