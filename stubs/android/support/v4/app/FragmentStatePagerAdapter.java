// Stand-in for the support library's FragmentStatePagerAdapter (android.support.v4.app): the same adapter as FragmentPagerAdapter here.
package android.support.v4.app;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
