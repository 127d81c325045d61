// Stand-in for the support library's Fragment (android.support.v4.app), built on the platform's android.app.Fragment: only the members the app calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getSupportFragmentManager().fragments.add(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().fragments.remove(this);
        }
    }
}
