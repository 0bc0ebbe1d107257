/*
 * Shows a splash screen in which two text views slide in with the bottom_up animation. After 5000
 * ms it opens LoginActivity and finishes itself. onCreate runs the view lookup before the
 * animation, because the animation needs the found TextViews. onDestroy removes the pending
 * delayed launch.
 */
package com.renverel.sankhya.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renverel.sankhya.R;

public class splash extends AppCompatActivity {
    TextView companyName, loyality;
    /**
     * One Handler is used for both posting and removing, which is what lets onDestroy cancel the
     * delayed launch.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
       initControls();
       animateTextView();
       gotonextactivity();
    }

    private void initControls() {
        companyName = (TextView)findViewById(R.id.compname_tv);
        loyality = (TextView)findViewById(R.id.trustmsg_tv);

    }

    private void gotonextactivity()
    {
        // Open LoginActivity 5000 ms after onCreate, unless the splash is destroyed first.
        // finish() takes the splash off the back stack, so pressing Back on the login screen does
        // not return here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(splash.this, LoginActivity.class);
                startActivity(i);
                // close this activity
                finish();
            }
        }, 5000);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback. If the splash is left before 5 s,
        // LoginActivity is not started.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void animateTextView() {
        // Both text views share one Animation instance, so they move in together.
        Animation bottomUp = AnimationUtils.loadAnimation(this,R.anim.bottom_up);
        companyName.startAnimation(bottomUp);
        companyName.setVisibility(View.VISIBLE);
        loyality.startAnimation(bottomUp);
        loyality.setVisibility(View.VISIBLE);




    }
}
