/*
 * Edits the signed-in student's name and email. The fields start from LoginActivity.StudentRef,
 * and a tap trims and checks them, then posts them with the session cookie. Only a reply whose
 * "error" is false updates StudentRef and the copy stored in AppPreferences, which LoginActivity
 * reads on the next launch. The server's message is shown whenever the reply parses.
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
import com.renverel.sankhya.Helper.AppPreferences;
import com.renverel.sankhya.Helper.Helper;
import com.renverel.sankhya.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in student's name and email, changed on the server; on success the app keeps the new
 * values too.
 */
public class UpdateProfileFragment extends Fragment {
    /**
     * Tied to the current view; read on each tap.
     */
    private EditText nameEt, emailEt;
    private SweetAlertDialog pDialog;

    public UpdateProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_profile, container, false);
        nameEt = (EditText) view.findViewById(R.id.nameEt);
        emailEt = (EditText) view.findViewById(R.id.emailEt);
        // Prefilled from the in-memory student set by LoginActivity.
        nameEt.setText(LoginActivity.StudentRef.getName());
        emailEt.setText(LoginActivity.StudentRef.getEmail());
        pDialog = new SweetAlertDialog(getActivity());
        pDialog.setCancelable(false);
        view.findViewById(R.id.updateProfileBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Html.fromHtml("<small>" + getString(R.string.ChangeProfile) + "</small>"));
        return view;
    }

    private void updateProfile() {
        // Trimmed, so "  x " is sent and saved as "x", and a field of only spaces counts as empty.
        final String name = nameEt.getText().toString().trim();
        final String email = emailEt.getText().toString().trim();
        if (name.isEmpty() || email.isEmpty()) {
            Toast.makeText(getActivity(), "Enter your name and email", Toast.LENGTH_LONG).show();
            return;
        }
        // Reset to progress on each tap because the dialog is made once per view.
        pDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(getString(R.string.ChangeProfile));
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.URL_UPDATE_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // For example, {"error":false,"message":"..."} updates and saves the student,
                    // then shows the message; with error true only the message shows.
                    if (!jObj.getBoolean("error")) {
                        // The submitted values, not values from the reply, are what the app keeps.
                        LoginActivity.StudentRef.setName(name);
                        LoginActivity.StudentRef.setEmail(email);
                        // Saved so that the next launch, which loads the student from
                        // AppPreferences in LoginActivity, shows the new name and email.
                        new AppPreferences(LoginActivity.getContext()).saveStudent(LoginActivity.StudentRef);
                    }
                    Toast.makeText(LoginActivity.getContext(), jObj.getString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    // A reply missing "error" or "message" lands here; if "error" parsed as false,
                    // the student has already been updated by then.
                    Toast.makeText(LoginActivity.getContext(), "Error Occured Try After Some Time", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This listener does not close the dialog; the dialog goes to
                // Helper.volleyErrorCheck with the error.
                Helper.volleyErrorCheck(error, pDialog);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                params.put("email", email);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Adds the session cookie stored at sign-in; with none stored, no Cookie header is
                // sent.
                AppController.get().addSessionCookie(headers);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "updateProfile");
    }

    public interface OnUpdateProfileFragmentInteractionListener {
        void onUpdateProfileFragmentInteraction(Uri uri);
    }
}
