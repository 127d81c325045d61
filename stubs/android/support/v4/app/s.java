// Stand-in for the support library's FragmentManager under its ProGuard name (android.support.v4.app.s), built on the platform: only the members the app calls.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class s extends FragmentManager {

    @SuppressWarnings("deprecation")
    s(android.app.FragmentManager manager) {
        super(manager);
    }

    public List<Fragment> c() {
        return new ArrayList<>(fragments);
    }
}
