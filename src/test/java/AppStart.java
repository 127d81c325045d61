import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import activity.IntroActivity;
import support.AppTestCase;

/**
 * The README's start command: launches the launcher activity against the server replacement, lets
 * it go through its start-up, and writes what it shows to target/intro.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor("the first screen", () -> activity.findViewById(com.ssg.bang.R.id.com_kakao_login).isShown());
        screenshot(activity, "target/intro.png");
    }
}
