// Stand-in for the support library's fragment pager adapter under its second ProGuard name (android.support.v4.app.w): the same adapter as v, built from the s manager.
package android.support.v4.app;

public abstract class w extends v {

    public w(s fragmentManager) {
        super(fragmentManager);
    }
}
