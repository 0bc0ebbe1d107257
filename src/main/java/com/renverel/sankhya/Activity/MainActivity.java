/*
 * Hosts the signed-in student's home screen: a navigation drawer whose header shows the logged-in
 * student's details, a main content area, and a second area used for the audio player. Drawer
 * selections and callbacks from the hosted fragments swap fragments through the support fragment
 * manager. Most swaps call removeContentFragment first, which clears both areas, then replace the
 * main area under one shared tag and push the change onto the back stack. Logout posts a request
 * through the shared Volley queue, and on success clears stored preferences and returns to the
 * login screen.
 */
package com.renverel.sankhya.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renverel.sankhya.Activity.Controller.AboutApp.AboutAppFragment;
import com.renverel.sankhya.Activity.Controller.LearningCategoryList.LearningCategoryList;
import com.renverel.sankhya.Activity.Controller.LearningDataList.LearningDataListFragment;
import com.renverel.sankhya.Activity.Controller.MediaPlayer.AudioPlayerFragment;
import com.renverel.sankhya.Activity.Controller.Profile.UpdatePasswordFragment;
import com.renverel.sankhya.Activity.Controller.Profile.UpdateProfileFragment;
import com.renverel.sankhya.Activity.Controller.Questions.QuestionFragment;
import com.renverel.sankhya.Activity.Controller.Questions.QuestionListFragment;
import com.renverel.sankhya.Activity.Controller.TestDetail.TestDetailFragment;
import com.renverel.sankhya.Activity.Controller.TestList.TestListFragment;
import com.renverel.sankhya.App.AppConfig;
import com.renverel.sankhya.App.AppController;
import com.renverel.sankhya.Helper.AppPreferences;
import com.renverel.sankhya.Models.LearningCategory;
import com.renverel.sankhya.Models.LearningData;
import com.renverel.sankhya.Models.Question;
import com.renverel.sankhya.Models.Test;
import com.renverel.sankhya.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Acts as the listener for the drawer and for every hosted fragment, so fragments reach the
 * activity only through these interface callbacks; several callbacks are implemented empty.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        TestListFragment.OnTestListFragmentInteractionListener, LearningCategoryList.OnFragmentInteractionListener, LearningDataListFragment.OnLearningDataListFragmentInteractionListener, AudioPlayerFragment.OnAudioPlayerFragmentInteractionListener, TestDetailFragment.OnTestDetailFragmentInteractionListener, QuestionListFragment.OnQuestionListFragmentInteractionListener, QuestionFragment.OnQuestionFragmentInteractionListener, UpdatePasswordFragment.OnUpdatePasswordFragmentInteractionListener, UpdateProfileFragment.OnUpdateProfileFragmentInteractionListener, AboutAppFragment.OnAboutAppFragmentInteractionListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Kept as a field so the OK button's click listener, created after show(), can dismiss the
     * same terms dialog.
     */
    AlertDialog dialog;
    /**
     * Tracks the player currently in the second area; it stays null until the first learning item
     * is picked.
     */
    AudioPlayerFragment audioPlayerFragment;
    /**
     * Every fragment placed in the main content area gets this same tag, so at most one tagged
     * content fragment is meant to be current at a time.
     */
    private static String activeFragmentTAG = "ActiveFragment";
    private TextView nameTv, emailTv, accTypeTv, expiresOnTv;
    private Button logoutBtn;
    /**
     * One progress dialog is reused for every network call, so showDialog and hideDialog check its
     * state instead of creating new instances.
     */
    private SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Created here before any click handler can run, because logoutBtnClicked and the
        // show/hide helpers assume pDialog is not null.
        pDialog = new SweetAlertDialog(this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's hamburger icon to the drawer; syncState below makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // The header is a separate view from the menu, so its text views and the logout button
        // have to be looked up through getHeaderView rather than the activity.
        View headerView = navigationView.getHeaderView(0);
        nameTv = (TextView) headerView.findViewById(R.id.studentNameTv);
        emailTv = (TextView) headerView.findViewById(R.id.studentemailTv);
        accTypeTv = (TextView) headerView.findViewById(R.id.studentAccountTypeTv);
        expiresOnTv = (TextView) headerView.findViewById(R.id.studentExpiryTv);
        logoutBtn = (Button) headerView.findViewById(R.id.logoutBtn);

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                logoutBtnClicked();
            }
        });
        // Reads the student set by LoginActivity; this assumes login has already filled StudentRef
        // before this activity starts.
        nameTv.setText(LoginActivity.StudentRef.getName());
        emailTv.setText(LoginActivity.StudentRef.getEmail());
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // Account type 0 is treated as a trial, which shows the payment item; any other value
        // counts as premium and hides it.
        if(LoginActivity.StudentRef.getAccType() == 0){
            accTypeTv.setText("Trail Account");
            menu.findItem(R.id.nav_make_payment).setVisible(true);
        }
        else {
            accTypeTv.setText("Primium Account");
            menu.findItem(R.id.nav_make_payment).setVisible(false);
        }
        // The due date is formatted as a two-digit day, a three-letter English month and a
        // four-digit year; Locale.US keeps the month names in English whatever the device language
        // is.
        expiresOnTv.setText("Expires on :- " + sdf.format(LoginActivity.StudentRef.getDueDate()));

        navigationView.setNavigationItemSelectedListener(this);

        android.support.v7.app.ActionBar ab = getSupportActionBar();
        // Html.fromHtml renders the title with the small tag, so it appears in a smaller font than
        // the default toolbar title.
        ab.setTitle(Html.fromHtml("<small>Home</small>"));
    }

    /**
     * Checked first so that a second request while the dialog is already visible does not show it
     * again.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only a visible dialog, so the error and success paths can both call this safely
     * even if the dialog was already closed.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Switches the shared dialog to a spinner, shows it, and queues a POST to the logout endpoint;
     * the result comes back asynchronously in one of the two listeners below.
     */
    public void logoutBtnClicked(){
        pDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setContentText("Signing Out...");
        showDialog();
        // No request body or headers are added here, so the server receives a bare POST to the
        // logout URL.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_LOGOUT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    AppPreferences appPreferences = new AppPreferences(MainActivity.this);
                    // Clearing all stored preferences before opening the login screen means the
                    // next start does not find saved login data.
                    appPreferences.clearAllPref();

                    Intent pIntent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(pIntent);
                    // finish() removes this activity, so Back from the login screen cannot return
                    // to the signed-in home screen.
                    finish();

                } catch (Exception exp){
                    exp.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the student stays signed in: the error is logged and shown in a
                // toast, and the spinner is hidden so the screen becomes usable again.
                Log.e(TAG, "Student logout Error: "
                        + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                hideDialog();
            }
        });
        Log.i(TAG,"logout: before request");
        // The request is queued under the tag "logout" in the app-wide queue owned by
        // AppController.
        AppController.getInstance().addToRequestQueue(strReq,
                "logout");
        Log.i(TAG,"logout: after request");
    }

    @Override
    public void onBackPressed() {
        // Back is handled in three ways: an open drawer is closed first; when this activity is the
        // task root, an exit confirmation is shown; otherwise the framework fragment back stack is
        // popped, falling back to the default behaviour when it is empty.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (isTaskRoot()){
            // Confirming calls finish(), while Cancel just dismisses the warning and leaves the
            // app open.
            final SweetAlertDialog s = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            s.setTitleText("Warning")
                    .setContentText("Are You sure you want to Exit Application")
                    .setCancelText("Cancel")
                    .setConfirmText("Exit")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            finish();
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            s.dismiss();
                        }
                    })
                    .show();
        }else {
            // This is the framework FragmentManager from getFragmentManager, not the support
            // manager used by the fragment swaps in this class.
            android.app.FragmentManager fm = getFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each drawer id maps to one action; unmatched ids do nothing, and in every case the
        // drawer is closed and true is returned to mark the item as selected.
        int id = item.getItemId();

        if (id == R.id.learning_mi) {
            learningCategoryClicked();
        } else if (id == R.id.test_mi) {
            testClicked();
        } else if (id == R.id.termscond_mi) {
            showTearmCondition();
        } else if (id == R.id.nav_share){
            // Sends a fixed plain-text message through ACTION_SEND, and the system lets the
            // student pick an app to share it with.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT,"Hey check out Sankhya app at: https://play.google.com/store/apps/details?id=com.renverel.sankhya");
            share.setType("text/plain");
            startActivity(share);
        } else if (id == R.id.nav_make_payment){
            // Payment opens as a separate activity rather than a fragment, so this screen stays
            // underneath it on the activity stack.
            Intent pIntent = new Intent(MainActivity.this, PaymentActivity.class);
            startActivity(pIntent);
        } else if (id == R.id.nav_change_profile){
            changeProfileClicked();
        } else if (id == R.id.nav_change_password){
            changePasswordClicked();
        } else if (id == R.id.nav_about_app){
            aboutAppClicked();
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Same pattern as the other drawer screens: clear both areas, replace the main area under the
     * shared tag, and record the change on the back stack.
     */
    private void aboutAppClicked() {
        removeContentFragment();
        AboutAppFragment fragment = new AboutAppFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.beginTransaction().replace(R.id.content_main, fragment , activeFragmentTAG).addToBackStack(null).commit();
        // Runs the committed transaction at once instead of waiting for the next frame, so later
        // findFragmentById calls already see the new fragment.
        supportFragmentManager.executePendingTransactions();
    }

    private void changePasswordClicked() {
        removeContentFragment();
        UpdatePasswordFragment fragment = new UpdatePasswordFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.beginTransaction().replace(R.id.content_main, fragment, activeFragmentTAG).addToBackStack(null).commit();
        supportFragmentManager.executePendingTransactions();
    }

    private void changeProfileClicked() {
        removeContentFragment();
        UpdateProfileFragment fragment = new UpdateProfileFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.beginTransaction().replace(R.id.content_main, fragment, activeFragmentTAG).addToBackStack(null).commit();
        supportFragmentManager.executePendingTransactions();
    }

    private void showTearmCondition() {
        // A fresh AlertDialog is built on every call, using the custom terms layout as its whole
        // content.
        dialog = new AlertDialog.Builder(MainActivity.this).create();
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View content = inflater.inflate(R.layout.terms_conditoin_message, null);
        dialog.setView(content);
        dialog.show();
        // The OK button is looked up only after show(), because the dialog attaches the inflated
        // content view when it is shown.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                dialog.dismiss();
            }
        });

    }

    private void learningCategoryClicked() {
        removeContentFragment();
        LearningCategoryList fragment = new LearningCategoryList();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.beginTransaction().replace(R.id.content_main, fragment, activeFragmentTAG).addToBackStack(null).commit();
        supportFragmentManager.executePendingTransactions();
    }

    private void testClicked() {
        removeContentFragment();
        TestListFragment fragment = new TestListFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.beginTransaction().replace(R.id.content_main, fragment, activeFragmentTAG).addToBackStack(null).commit();
        supportFragmentManager.executePendingTransactions();
    }

    @Override
    public void onFragmentInteraction(LearningCategory item) {
        //Code For Showing LearningDataList Fragment
        removeContentFragment();
        LearningDataListFragment fragment = LearningDataListFragment.newInstance(item);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.beginTransaction().replace(R.id.content_main, fragment, activeFragmentTAG).addToBackStack(null).commit();
        supportFragmentManager.executePendingTransactions();
    }

    @Override
    public void onLearningDataListFragmentInteraction(LearningData item) {
        // For showing AudioPlayerFragment
        if(audioPlayerFragment == null ) {

            // newInstance receives the chosen item, and the "sub" tag lets removeContentFragment
            // and removeAudioPlayerFragment find this player later.
            audioPlayerFragment = AudioPlayerFragment.newInstance(item);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            supportFragmentManager.beginTransaction().replace(R.id.fragment2, audioPlayerFragment, "sub").addToBackStack(null).commit();
            supportFragmentManager.executePendingTransactions();

        }
        else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // The old player is removed in its own committed and executed transaction, so it is
            // gone before the new player takes its place.
            supportFragmentManager.beginTransaction().remove(audioPlayerFragment).commit();
            supportFragmentManager.executePendingTransactions();
            // The field is not reset to null anywhere in this class, so once a player has existed
            // every later pick takes this branch.
            audioPlayerFragment = AudioPlayerFragment.newInstance(item);
            supportFragmentManager.beginTransaction().replace(R.id.fragment2, audioPlayerFragment, "sub").addToBackStack(null).commit();
            supportFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onAudioPlayerFragmentInteraction(Uri uri) {

    }

    @Override
    public void OnTestListFragmentInteractionListener(Test item) {
        removeContentFragment();
        TestDetailFragment fragment = TestDetailFragment.newInstance(item);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.beginTransaction().replace(R.id.content_main, fragment, activeFragmentTAG).addToBackStack(null).commit();
        supportFragmentManager.executePendingTransactions();
    }

    @Override
    public void OnTestDetailFragmentInteractionListener(Test item) {

    }

    /**
     * Clears the main content area and then the audio-player area, executing each removal at once
     * so the next replace starts from empty areas; when an area is already empty its step is
     * skipped.
     */
    public void removeContentFragment(){
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if(supportFragmentManager.findFragmentById(R.id.content_main) != null) {
            supportFragmentManager.beginTransaction().remove(supportFragmentManager.findFragmentById(R.id.content_main)).commit();
            supportFragmentManager.executePendingTransactions();
        }
        if(supportFragmentManager.findFragmentById(R.id.fragment2) != null) {
            // Removes the fragment in the second area together with the fragment found by the
            // "sub" tag in one transaction.
            supportFragmentManager.beginTransaction().remove(supportFragmentManager.findFragmentById(R.id.fragment2)).remove(supportFragmentManager.findFragmentByTag("sub")).commit();
            supportFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Clears only the audio-player area, checking it first by container id and then by the "sub"
     * tag, and executes each removal immediately.
     */
    public void removeAudioPlayerFragment(){
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if(supportFragmentManager.findFragmentById(R.id.fragment2) != null) {
            supportFragmentManager.beginTransaction().remove(supportFragmentManager.findFragmentById(R.id.fragment2)).remove(supportFragmentManager.findFragmentByTag("sub")).commit();
            supportFragmentManager.executePendingTransactions();
        }
        // This second check runs after the first removal has been executed, so it catches a "sub"
        // fragment that is still found by tag after the container-id pass.
        if(supportFragmentManager.findFragmentByTag("sub") != null)
        {
            supportFragmentManager.beginTransaction().remove(supportFragmentManager.findFragmentById(R.id.fragment2)).remove(supportFragmentManager.findFragmentByTag("sub")).commit();
            supportFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onFragmentInteraction(Question item) {

    }

    @Override
    public void onUpdateProfileFragmentInteraction(Uri uri) {

    }

    @Override
    public void onUpdatePasswordFragmentInteraction(Uri uri) {

    }

    @Override
    public void onAboutAppFragmentInteraction(Uri uri) {

    }
}
