// Stand-in for the support library's MultiDex (android.support.multidex): only the members the app calls.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
        // One class path on this host: there are no secondary dex files to load.
    }
}
