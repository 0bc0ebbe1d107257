/*
 * Checks the main screen's own actions once a trial student has signed in. These are sign-out with
 * and without a reachable server, the exit prompt on back, the terms dialog, the share intent, and
 * the About page's version text and contact links. Intents are read from the activity shadow
 * rather than launched, so each test asserts on what the screen asked the system to start.
 * Sign-out is traced both in the activity's state and in the session read back through
 * AppPreferences.
 */
package com.renverel.sankhya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.renverel.sankhya.Activity.LoginActivity;
import com.renverel.sankhya.Activity.MainActivity;
import com.renverel.sankhya.Helper.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    /** Sign-out clears the stored session, and the next start shows the form again. */
    @Test
    public void signOutReturnsToTheSignInForm() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        // Sign-out goes through the server, so the test waits for the next activity before
        // checking that the screen finished and the session was cleared.
        main.findViewById(R.id.logoutBtn).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(main.isFinishing());
        assertNull(new AppPreferences(main).getStudent());
        LoginActivity login = startNext(main, LoginActivity.class);
        // With no stored session, a fresh login screen stays open and shows its form.
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.loginBtn));
    }

    @Test
    public void signOutErrorKeepsTheStudent() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        // With the server stopped, sign-out fails with a toast, the screen stays open and the
        // stored session remains, so the local session is cleared only after the server answers.
        server.stop();
        main.findViewById(R.id.logoutBtn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(main.isFinishing());
        assertEquals(TRIAL, new AppPreferences(main).getStudent().getEmail());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Are You sure you want to Exit Application"));
        // Taps the view labelled Exit inside the dialog, after which the screen finishes.
        tap(dialog.getWindow().getDecorView(), "Exit");
        assertTrue(main.isFinishing());
    }

    @Test
    public void termsDialogClosesOnOk() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.termscond_mi);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog body must show the terms string resource in full.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.terms_text)));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSendsText() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.nav_share);
        // Reads the share intent that the screen asked to start: plain text that opens with a
        // fixed phrase.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey check out"));
    }

    @Test
    public void aboutShowsVersionAndContacts() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.nav_about_app);
        assertEquals("App Version: 6", ((TextView) main.findViewById(R.id.versionTV)).getText().toString());
        main.findViewById(R.id.developerTv).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.appmaker.example", web.getDataString());
        main.findViewById(R.id.ProblemInPayment).performClick();
        // The mail link is wrapped in a chooser, so the mailto intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@appmaker.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Payment Problem", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
