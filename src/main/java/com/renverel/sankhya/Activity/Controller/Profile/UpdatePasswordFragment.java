/*
 * Lets the signed-in student change the password. The form is checked on the device, then the
 * current and new passwords are posted with the session cookie and the server's message is shown
 * as a toast. One progress dialog is made per view and reused for each attempt. The confirmation
 * field is only compared locally and is never sent.
 */
package com.renverel.sankhya.Activity.Controller.Profile;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renverel.sankhya.Activity.LoginActivity;
import com.renverel.sankhya.App.AppConfig;
import com.renverel.sankhya.App.AppController;
import com.renverel.sankhya.Helper.Helper;
import com.renverel.sankhya.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the signed-in student's password; the server checks the current one first.
 */
public class UpdatePasswordFragment extends Fragment {
    /**
     * Valid only while the view exists; read when the button is tapped.
     */
    private EditText currentPasswordEt, newPasswordEt, confirmPasswordEt;
    private SweetAlertDialog pDialog;

    public UpdatePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_password, container, false);
        currentPasswordEt = (EditText) view.findViewById(R.id.currentPasswordEt);
        newPasswordEt = (EditText) view.findViewById(R.id.newPasswordEt);
        confirmPasswordEt = (EditText) view.findViewById(R.id.confirmPasswordEt);
        pDialog = new SweetAlertDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it while a request is in flight.
        pDialog.setCancelable(false);
        view.findViewById(R.id.updatePasswordBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePassword();
            }
        });
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<small>" + getString(R.string.ChangePassword) + "</small>"));
        return view;
    }

    private void updatePassword() {
        // Passwords are not trimmed, so leading or trailing spaces are part of them.
        final String currentPassword = currentPasswordEt.getText().toString();
        final String newPassword = newPasswordEt.getText().toString();
        if (currentPassword.isEmpty() || newPassword.isEmpty()) {
            Toast.makeText(getActivity(), "Enter the current and the new password", Toast.LENGTH_LONG).show();
            return;
        }
        // For example, new "abc1" with confirmation "abc2" stops here and no request is sent.
        if (!newPassword.equals(confirmPasswordEt.getText().toString())) {
            Toast.makeText(getActivity(), "The new passwords do not match", Toast.LENGTH_LONG).show();
            return;
        }
        // Reset to progress on each attempt because the same dialog object is reused.
        pDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(getString(R.string.ChangePassword));
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.URL_UPDATE_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so any outcome below leaves the form usable.
                pDialog.dismiss();
                try {
                    // The server's message is shown whether it reports success or failure; a reply
                    // without "message" falls to the generic toast.
                    Toast.makeText(LoginActivity.getContext(), new JSONObject(response).getString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.getContext(), "Error Occured Try After Some Time", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog goes with the error to Helper.volleyErrorCheck, because this listener
                // does not close it.
                Helper.volleyErrorCheck(error, pDialog);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the final locals captured at the tap, not the fields' current text.
                params.put("currentPassword", currentPassword);
                params.put("newPassword", newPassword);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Attaches the stored session cookie, as the learning data and profile requests
                // also do.
                AppController.get().addSessionCookie(headers);
                return headers;
            }
        };
        // Queued under its own tag on the app's single request queue.
        AppController.getInstance().addToRequestQueue(request, "updatePassword");
    }

    public interface OnUpdatePasswordFragmentInteractionListener {
        void onUpdatePasswordFragmentInteraction(Uri uri);
    }
}
