package com.renverel.sankhya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.renverel.sankhya.Activity.LoginActivity;
import com.renverel.sankhya.Activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Starts the server stand-in with its seed for each test, and drives the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String TRIAL = "asha@example.com", TRIAL_PASSWORD = "trial123";
    public static final String PREMIUM = "ravi@example.com", PREMIUM_PASSWORD = "premium123";
    protected StubServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.PORT, StubServer.SEED);
    }

    /** Closes the screens that startNext opened, as leaving the app does, and stops the server. */
    @After
    public void stopServer() {
        for (ActivityController<?> each : opened) {
            each.pause().stop().destroy();
        }
        opened.clear();
        if (server != null) {
            server.stop();
        }
    }

    /** Restarts the server stand-in with the trial student and these seed lines alone. */
    protected void serve(String seedLines) throws Exception {
        server.stop();
        File seed = File.createTempFile("seed", ".txt");
        Files.write(seed.toPath(), ("students: name|email|password|#accType|dueDate\n"
                + "Asha Trial|" + TRIAL + "|" + TRIAL_PASSWORD + "|0|2027-06-30\n" + seedLines).getBytes());
        server = StubServer.start(StubServer.PORT, seed.getPath());
    }

    /** Runs the main looper until the condition holds: Volley answers on it from its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The live Volley network threads: one request queue's worth while the app shares its queue. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Fills the sign-in form and presses Sign In; the login screen stays open. */
    public static ActivityController<LoginActivity> submitLogin(String email, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.emailEt)).setText(email);
        ((EditText) login.get().findViewById(R.id.passwordEt)).setText(password);
        login.get().findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /** Signs in through the form and opens the main screen that the sign-in starts. */
    public static MainActivity signIn(String email, String password) {
        LoginActivity login = submitLogin(email, password).get();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return startNext(login, MainActivity.class);
    }

    /** Creates the activity that the given one started last, as the system would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Picks a drawer entry, as a tap on it does. */
    public static void select(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** Taps the shown view under root whose text this is. */
    public static void tap(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The texts (or, where empty, the hints) of the shown text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
