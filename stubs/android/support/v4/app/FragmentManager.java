// Stand-in for the support library's FragmentManager (android.support.v4.app), built on the platform's android.app.FragmentManager: the type the app passes to its pager adapters, and the fragments attached to the activity.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FragmentManager {

    final android.app.FragmentManager manager;
    final List<Fragment> fragments = new ArrayList<>();

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(fragments);
    }
}
