// Stand-in for the support library's MultiDexApplication (android.support.multidex): the superclass the app extends.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
