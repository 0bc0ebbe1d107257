/*
 * Drives the account screens through the UI after a real sign-in against the server that the base
 * class starts: profile and password changes, their refusals, and the payment screen. Each test
 * signs in, picks a drawer entry, fills text fields and presses a button, then reads the answer
 * from the latest toast or dialog. The @After hook resets the billing service's static paid flag,
 * which paidPaymentIsTold sets and which would otherwise carry into later tests.
 */
package com.renverel.sankhya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.renverel.sankhya.Activity.LoginActivity;
import com.renverel.sankhya.Activity.MainActivity;
import com.renverel.sankhya.Activity.PaymentActivity;
import com.renverel.sankhya.Helper.AppPreferences;

import billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    @After
    public void unpaid() {
        BillingService.setPaidForTest(false);
    }

    private static void fill(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /**
     * The toast record is reset first, so the wait ends only on the toast this click produces,
     * which arrives later on the main looper; without the reset an older toast would end the wait
     * at once.
     */
    private static String answer(MainActivity main, int button) {
        ShadowToast.reset();
        main.findViewById(button).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The new name and email reach the server, StudentRef and the stored session. */
    @Test
    public void changeProfile() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.nav_change_profile);
        // Checks that the form is prefilled from the signed-in student before it is edited.
        assertEquals("Asha Trial", ((EditText) main.findViewById(R.id.nameEt)).getText().toString());
        fill(main, R.id.nameEt, "Asha Rao");
        fill(main, R.id.emailEt, "asha.rao@example.com");
        assertEquals("Profile updated", answer(main, R.id.updateProfileBtn));
        assertEquals("Asha Rao", LoginActivity.StudentRef.getName());
        assertEquals("asha.rao@example.com", new AppPreferences(main).getStudent().getEmail());
        // Signing out and back in with the new email shows that the server, not only the local
        // copies, holds the change.
        main.findViewById(R.id.logoutBtn).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        startNext(main, LoginActivity.class);
        signIn("asha.rao@example.com", TRIAL_PASSWORD);
        assertEquals("Asha Rao", LoginActivity.StudentRef.getName());
    }

    @Test
    public void emptyProfileFieldIsRefused() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.nav_change_profile);
        fill(main, R.id.nameEt, "");
        // The refusal is read right after the click without waiting, so it must be shown before
        // any request is made.
        main.findViewById(R.id.updateProfileBtn).performClick();
        assertEquals("Enter your name and email", ShadowToast.getTextOfLatestToast());
        // StudentRef keeps the old name because the refused update never ran.
        assertEquals("Asha Trial", LoginActivity.StudentRef.getName());
    }

    /** The new password is the one the next sign-in needs. */
    @Test
    public void changePassword() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.nav_change_password);
        fill(main, R.id.currentPasswordEt, TRIAL_PASSWORD);
        fill(main, R.id.newPasswordEt, "newpass1");
        fill(main, R.id.confirmPasswordEt, "newpass1");
        assertEquals("Password changed", answer(main, R.id.updatePasswordBtn));
        // The stored session is cleared so that the fresh login screen shows its form instead of
        // skipping straight to the main screen.
        new AppPreferences(main).clearAllPref();
        // The old password must now fail: the server's refusal appears as a toast and no main
        // screen is started.
        LoginActivity old = submitLogin(TRIAL, TRIAL_PASSWORD).get();
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("Incorrect email or password"));
        assertNull(shadowOf(old).getNextStartedActivity());
        signIn(TRIAL, "newpass1");
    }

    /** A wrong current password, a mismatch and an empty field change nothing. */
    @Test
    public void passwordRefusals() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.nav_change_password);
        fill(main, R.id.currentPasswordEt, "wrong");
        fill(main, R.id.newPasswordEt, "newpass1");
        fill(main, R.id.confirmPasswordEt, "newpass1");
        assertEquals("The current password is wrong", answer(main, R.id.updatePasswordBtn));
        // With the server stopped, a request could only end in an unreachable-server error, so the
        // next two toasts prove that the mismatch and empty-field checks run locally.
        server.stop();
        fill(main, R.id.currentPasswordEt, TRIAL_PASSWORD);
        // Only the confirmation changes, so the new and confirmed passwords now differ.
        fill(main, R.id.confirmPasswordEt, "newpass2");
        main.findViewById(R.id.updatePasswordBtn).performClick();
        assertEquals("The new passwords do not match", ShadowToast.getTextOfLatestToast());
        fill(main, R.id.newPasswordEt, "");
        main.findViewById(R.id.updatePasswordBtn).performClick();
        assertEquals("Enter the current and the new password", ShadowToast.getTextOfLatestToast());
    }

    /** The billing stand-in answers unpaid, and the account stays a trial. */
    @Test
    public void paymentIsNotMade() {
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.nav_make_payment);
        PaymentActivity payment = startNext(main, PaymentActivity.class);
        payment.findViewById(R.id.payBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Payment Not Made"));
        // The account type stays 0, the trial value, after an unpaid answer.
        assertEquals(0, LoginActivity.StudentRef.getAccType());
    }

    @Test
    public void paidPaymentIsTold() {
        // Set before sign-in so that the payment screen gets the paid answer; unpaid() resets it
        // after the test.
        BillingService.setPaidForTest(true);
        MainActivity main = signIn(TRIAL, TRIAL_PASSWORD);
        select(main, R.id.nav_make_payment);
        startNext(main, PaymentActivity.class).findViewById(R.id.payBtn).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Payment Made"));
        // Even a paid answer leaves the account type at 0 in this flow.
        assertEquals(0, LoginActivity.StudentRef.getAccType());
    }
}
