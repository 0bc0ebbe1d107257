/*
 * Shows a single pay button; the signed-in student's email goes to BillingService.pay, and its
 * true or false result picks a success or an error dialog.
 */
package com.renverel.sankhya.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renverel.sankhya.R;

import billing.BillingService;

/**
 * Takes a trial student's payment and tells the result. The account itself is upgraded by the
 * server once the payment reaches it, never by the app.
 */
public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        findViewById(R.id.payBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void pay() {
        // The result comes back directly from this call, made on the main thread when the button
        // is tapped; the dialogs only report the boolean it returns.
        if (BillingService.pay(LoginActivity.StudentRef.getEmail())) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Payment Made")
                    .setContentText("Your account becomes premium once the payment is confirmed")
                    .show();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Payment Not Made")
                    .setContentText("The payment was not made, nothing was charged")
                    .show();
        }
    }
}
