/*
 * Signs the student in against the server and hands over to MainActivity. On start it stores the
 * application context, loads any saved student and skips the form if one is found. Otherwise a tap
 * posts the email and password, and the session cookie is taken from the response headers. A
 * successful reply becomes a Student, which is saved and made the shared StudentRef before
 * MainActivity opens.
 */
package com.renverel.sankhya.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renverel.sankhya.App.AppConfig;
import com.renverel.sankhya.App.AppController;
import com.renverel.sankhya.Helper.AppPreferences;
import com.renverel.sankhya.Helper.Helper;
import com.renverel.sankhya.Models.Student;
import com.renverel.sankhya.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the student in. A session stored at an earlier sign-in opens MainActivity at once, until
 * sign-out clears it.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * The signed-in student, read by every screen after sign-in.
     */
    public static Student StudentRef;
    /**
     * Set at the top of onCreate, before the early return, so getContext works even when the
     * sign-in form is skipped.
     */
    private static Context context;
    private EditText emailEt, passwordEt;
    private SweetAlertDialog pDialog;

    /**
     * The application's context, for the screens that work outside an activity's life.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        // Loaded on every start, so StudentRef is set before MainActivity opens on this path.
        StudentRef = new AppPreferences(this).getStudent();
        if (StudentRef != null) {
            openMainActivity();
            // Returns before setContentView, so the sign-in form is not built on this path.
            return;
        }
        setContentView(R.layout.activity_login);
        emailEt = (EditText) findViewById(R.id.emailEt);
        passwordEt = (EditText) findViewById(R.id.passwordEt);
        pDialog = new SweetAlertDialog(this);
        pDialog.setCancelable(false);
        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the sign-in screen from the back stack, so Back from MainActivity does
        // not return to it.
        finish();
    }

    private void login() {
        final String email = emailEt.getText().toString().trim();
        // The email is trimmed, but the password is sent exactly as typed.
        final String password = passwordEt.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Enter your email and password", Toast.LENGTH_LONG).show();
            return;
        }
        pDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("Signing In...");
        pDialog.setContentText(getString(R.string.retrivingData));
        pDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_LOGIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A reply with error true keeps the user on the form and shows the server's
                    // message.
                    if (jObj.getBoolean("error")) {
                        Toast.makeText(LoginActivity.this, jObj.getString("message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONObject obj = jObj.getJSONObject("Student");
                    Student student = new Student();
                    student.setName(obj.getString("name"));
                    student.setEmail(obj.getString("email"));
                    // A missing name, email, accType or dueDate throws JSONException before
                    // anything is saved, so no partial student is stored.
                    student.setAccType(obj.getInt("accType"));
                    // dueDate must be year-month-day digits joined by dashes; Locale.US keeps the
                    // parse independent of the device language, and text that does not fit throws
                    // ParseException.
                    student.setDueDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(obj.getString("dueDate")));
                    // Stored before StudentRef is set and MainActivity opens, so a later launch
                    // finds it through AppPreferences.
                    new AppPreferences(LoginActivity.this).saveStudent(student);
                    StudentRef = student;
                    openMainActivity();
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Error Occured Try After Some Time", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Helper.volleyErrorCheck(error, pDialog);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The server starts the session here: keep its cookie for the requests that follow.
                AppController.get().checkSessionCookie(response.headers);
                // Delegating keeps the body decoded as a string for onResponse. This runs on
                // Volley's worker thread before onResponse, so the cookie is stored by the time
                // MainActivity opens; for Set-Cookie "sessionid=abc; Path=/", checkSessionCookie
                // keeps "abc".
                return super.parseNetworkResponse(response);
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, "login");
    }
}
