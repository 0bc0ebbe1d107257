/*
 * Covers the sign-in screen through its form: a good sign-in for each account type, a stored
 * session that skips the form, and three refusals (a wrong password, an empty field and an
 * unreachable server). Each case is judged by what it leaves behind: the activity it started, the
 * latest toast or dialog, and the session that AppPreferences holds afterwards.
 */
package com.renverel.sankhya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.NavigationView;

import com.renverel.sankhya.Activity.LoginActivity;
import com.renverel.sankhya.Activity.MainActivity;
import com.renverel.sankhya.Helper.AppPreferences;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /** A trial student signs in and sees the header with the payment entry. */
    @Test
    public void trialStudentSignsInAndSeesHeader() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // Header texts come in layout order: name, email, account label, expiry line.
        List<String> header = texts(nav.getHeaderView(0));
        assertEquals("Asha Trial", header.get(0));
        assertEquals(TRIAL, header.get(1));
        assertEquals("Trail Account", header.get(2));
        assertEquals("Expires on :- 30 Jun 2027", header.get(3));
        // The payment entry shows for the trial account; the premium test below checks that it is
        // hidden.
        assertTrue(nav.getMenu().findItem(R.id.nav_make_payment).isVisible());
        assertEquals(TRIAL, new AppPreferences(main).getStudent().getEmail());
    }

    @Test
    public void premiumStudentHasNoPaymentEntry() {
        MainActivity main = signIn(PREMIUM, PREMIUM_PASSWORD);
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        assertEquals("Primium Account", texts(nav.getHeaderView(0)).get(2));
        assertFalse(nav.getMenu().findItem(R.id.nav_make_payment).isVisible());
    }

    @Test
    public void storedSessionSkipsTheForm() {
        signIn(TRIAL, TRIAL_PASSWORD);
        // StudentRef is cleared so that the new main screen must get the student from the stored
        // session alone.
        LoginActivity.StudentRef = null;
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login activity finishes during setup with no click, because a session is stored.
        assertTrue(again.isFinishing());
        startNext(again, MainActivity.class);
        assertEquals("Asha Trial", LoginActivity.StudentRef.getName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = submitLogin(TRIAL, "wrong").get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Incorrect email or password", ShadowToast.getTextOfLatestToast());
        // A refused sign-in neither starts the main screen nor stores a session.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(new AppPreferences(login).getStudent());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        // With the server stopped any request would end in an error dialog, so the absence of any
        // dialog shows that the empty-field check runs before a request.
        server.stop();
        LoginActivity login = submitLogin(TRIAL, "").get();
        assertEquals("Enter your email and password", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        submitLogin("", TRIAL_PASSWORD);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreachableServerShowsAnErrorDialog() {
        server.stop();
        submitLogin(TRIAL, TRIAL_PASSWORD);
        // Waits until the dialog's texts include Error, the title volleyErrorCheck sets; for a
        // timeout or lost connection it carries the unreachable-server message.
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Error"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Server not reachable, check your connection"));
    }
}
