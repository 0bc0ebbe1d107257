/*
 * Finds the launcher activity through the package manager rather than by name, starts it, and
 * checks the splash timing. Its two texts are visible at once, nothing starts before about 5 s,
 * and then the sign-in screen follows.
 */
package com.renverel.sankhya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.renverel.sankhya.Activity.LoginActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTestBase {

    /** The README's start: the LAUNCHER activity, 5 s, then the sign-in screen. */
    @Test
    public void launcherShowsSplashThenSignIn() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity may answer the launcher intent, so the lookup is unambiguous.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(launcher).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.compname_tv).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.trustmsg_tv).getVisibility());

        // Idles up to 4900 ms after start, measured from before setup; if setup took 30 ms it
        // idles 4870 ms. Nothing may have started by then, and the further 200 ms crosses the 5000
        // ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 4900 - SystemClock.uptimeMillis()));
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());

        // The splash must have started the login screen, whose texts must include Sign In.
        LoginActivity login = startNext(splash, LoginActivity.class);
        List<String> texts = texts(login.getWindow().getDecorView());
        System.out.println("Sign-in screen: " + texts);
        assertTrue(texts.contains("Sign In"));
    }
}
