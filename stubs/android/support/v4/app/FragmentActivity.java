// Stand-in for the support library's FragmentActivity (android.support.v4.app), built on the platform's Activity and FragmentManager: only the members the app calls.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private s fragmentManager;

    @SuppressWarnings("deprecation")
    public s l() {
        if (fragmentManager == null) {
            fragmentManager = new s(getFragmentManager());
        }
        return fragmentManager;
    }
}
