package com.renverel.sankhya.Helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class Helper {

    /**
     * Turns the dialog, often the request's loading dialog, into an error message that tells what
     * kind of network error it was; the user closes it.
     */
    public static void volleyErrorCheck(VolleyError error, SweetAlertDialog dialog) {
        String message;
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            message = "Server not reachable, check your connection";
        } else if (error instanceof AuthFailureError) {
            message = "Session expired, sign in again";
        } else if (error instanceof ServerError) {
            message = "Server error, try after some time";
        } else {
            message = "Error Occured Try After Some Time";
        }
        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText("Error");
        dialog.setContentText(message);
        dialog.setCancelable(true);
        dialog.show();
    }
}
