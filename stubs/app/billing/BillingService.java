/*
 * Stand-in for the payment service, which can't be had here: it takes no money and answers
 * unpaid. Only a test's own call to setPaidForTest makes it answer paid.
 */
package billing;

public class BillingService {
    private static boolean paid = false;

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /** Runs the payment for the student with this email; true when it was paid. */
    public static boolean pay(String email) {
        return paid;
    }
}
