/*
 * Plays a short launch scene of three views, then moves on to the fast-charge finish screen.
 * onCreate loads an interstitial ad and, 150 ms later, starts separate rocket, cloud and launcher
 * animations. Each animation has its own listener that shows its view at the start and hides it at
 * the end. The listeners share the activity's finished-animation counter. The third end to arrive
 * shows the ad and, once the ad closes, opens Ac_FastCharge_Finish and finishes this activity.
 */
package com.ralmetec.coolermaster;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralmetec.coolermaster.Activities.Ac_FastCharge_Finish;
import com.ralmetec.coolermaster.Ads.InterstitialUtils;

public class RocketCooler extends AppCompatActivity {

    /**
     * Created on the main thread in the activity, so the delayed start runs there too.
     */
    private Handler mHandler = new Handler();
    private static final int NUMBER_OF_ANIMATIONS = 3;

    /**
     * Shared by all three listeners, since they are inner instances of this activity; it must
     * reach NUMBER_OF_ANIMATIONS for the activity to move on.
     */
    private int animationFinishedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rocket_cooler);
        // The ad is requested before the animations start, ahead of showInterstitialAd in
        // finishActivity.
        InterstitialUtils.loadInterstitialAd();
        launcherTheRocket();
    }

    private void launcherTheRocket() {

        final View rocket = findViewById(R.id.rocket);
        final View cloud = findViewById(R.id.cloud);
        final View launcher = findViewById(R.id.launcher);

        // All three animations start together inside this one posted runnable, 150 ms after
        // onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R
                        .anim.rocket);
                animation.setAnimationListener(new VisibilityAnimationListener(rocket));
                rocket.startAnimation(animation);

                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cloud);
                animation.setAnimationListener(new VisibilityAnimationListener(cloud));
                cloud.startAnimation(animation);

                animation = AnimationUtils.loadAnimation(getApplicationContext(), R
                        .anim.launcher);
                animation.setAnimationListener(new VisibilityAnimationListener(launcher));
                launcher.startAnimation(animation);
            }
        }, 150);
    }

    public class VisibilityAnimationListener implements Animation.AnimationListener {

        private View mVisibilityView;
        boolean check = false;

        public VisibilityAnimationListener(View view) {
            mVisibilityView = view;
        }

        public void setVisibilityView(View view) {
            mVisibilityView = view;
        }

        /** Shows the interstitial ad, then opens the finish screen and closes this activity.
         * */
        public void finishActivity() {
            InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    Intent i = new Intent(RocketCooler.this, Ac_FastCharge_Finish.class);
                    startActivity(i);
                    finish();
                }
            });
        }

        @Override
        public void onAnimationStart(Animation animation) {
            Log.i("START", "...");
            // A view is made visible as its animation starts and set to GONE when it ends.
            if (mVisibilityView != null) {
                mVisibilityView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Log.i("END", "...");
            // Only ends on a non-null view are counted, so with all three views found, the third
            // end triggers finishActivity once.
            if (mVisibilityView != null) {
                mVisibilityView.setVisibility(View.GONE);
                animationFinishedCount++;
                if (animationFinishedCount == NUMBER_OF_ANIMATIONS) {
                    finishActivity();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Ignore
        }
    }

}
