/*
 * Runs a scan screen with a ripple, a repeating circular progress ring and stored hour, minute and
 * temperature values from the "SHAREPRE" preferences, while it binds ServiceScanCache and starts a
 * scan. Progress callbacks update a text line. onScanCompleted loads the items into an
 * AdapterCache list and shows the list and the clean button, or opens Ac_Doctor_Finish when
 * nothing was found. Pressing clean asks the service to clean, switches to the fanning layout and
 * runs three view animations. A counter shared by their listeners opens Ac_Doctor_Finish once all
 * three have ended. The ring keeps cycling until mAnimationHasEnded is set by the scan result or
 * by onDestroy.
 */
package com.ralmetec.coolermaster.Activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;
import com.ralmetec.coolermaster.AdapterCache;
import com.ralmetec.coolermaster.Ads.InterstitialUtils;
import com.ralmetec.coolermaster.BienChung;
import com.ralmetec.coolermaster.HoloCircularProgressBar;
import com.ralmetec.coolermaster.ItemCache;
import com.ralmetec.coolermaster.R;
import com.ralmetec.coolermaster.ServiceScanCache;
import com.ralmetec.coolermaster.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class Ac_Doctor extends AppCompatActivity implements ServiceScanCache.OnActionListener {
    /**
     * Set after the first scan result, so a reconnect to the service does not scan again.
     */
    private boolean mAlreadyScanned = false;
    AdapterCache cleanAdapter;
    private ServiceScanCache mCleanerService;
    /**
     * Number of launch animations that must end before the finish screen opens; it matches the
     * three listeners created in launcherTheRocket.
     */
    private static final int NUMBER_OF_ANIMATIONS = 3;
    private HoloCircularProgressBar mHoloCircularProgressBar;
    /**
     * The most recent ring animator. A new one replaces it each cycle, and onDestroy cancels it.
     */
    private ObjectAnimator mProgressBarAnimator;
    /**
     * While false, each ring cycle starts the next one when it ends. Once true, the next end stops
     * the loop and sets the flag back to false.
     */
    protected boolean mAnimationHasEnded = false;
    Button btnClean;
    RippleBackground content;
    Typeface type;
    TextView txtHour, txtMinute, txtTemperature, dangquetcpu_;
    /**
     * Cache size from the service after a non-empty scan, or 0 if the service was gone.
     */
    long medMemory;
    BienChung mContain;
    SharedPreferences sharedPreferences;
    LinearLayout scanning;
    RecyclerView recyclerView;
    LinearLayout list_item_ln;
    RelativeLayout fanning;
    /**
     * Holds the last scan result; onCleanCompleted clears it.
     */
    List<ItemCache> mCacheListItem = new ArrayList<ItemCache>();
    ImageView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();




    }


    /**
     * Builds the views, shows stored values from preferences, starts the ripple and the ring,
     * binds the service and wires the clean and back buttons.
     */
    public void init() {
        setContentView(R.layout.activity_optimize_battery);

        sharedPreferences = getSharedPreferences("SHAREPRE", MODE_PRIVATE);
        InterstitialUtils.loadInterstitialAd();
        list_item_ln = (LinearLayout) findViewById(R.id.list_item_ln);
        fanning = (RelativeLayout) findViewById(R.id.fanning);
        type = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-Italic.ttf");
        btn_back = (ImageView) findViewById(R.id.btn_back);
        scanning = (LinearLayout) findViewById(R.id.scanning);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);



        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // onScanCompleted sets the adapter on the list again after loading the scan result into
        // it.
        recyclerView.setAdapter(cleanAdapter);

        content = (RippleBackground) findViewById(R.id.content);
        content.startRippleAnimation();
        // The ring starts cycling here, before the service is bound, and keeps cycling until a
        // scan result arrives.
        scanning();

        dangquetcpu_ = (TextView) findViewById(R.id.dangquetcpu_);
        dangquetcpu_.setTypeface(type);

        txtHour = (TextView) findViewById(R.id.txtHour);
        // Shows 12 and 30 when the "GIO" and "PHUT" keys have never been saved, and an empty text
        // for "NHIET_DO_".
        txtHour.setText(sharedPreferences.getInt("GIO", 12) + "");
        txtHour.setTypeface(type);

        txtMinute = (TextView) findViewById(R.id.txtMinute);
        txtMinute.setText(sharedPreferences.getInt("PHUT",30) + "");
        txtMinute.setTypeface(type);

        txtTemperature = (TextView) findViewById(R.id.txtTemperature);
        txtTemperature.setTypeface(type);
        txtTemperature.setText(sharedPreferences.getString("NHIET_DO_", ""));
        btnClean = (Button) findViewById(R.id.clear_button);
        btnClean.setTypeface(type);
        btnClean.bringToFront();
        cleanAdapter = new AdapterCache(getApplicationContext());

        Intent intent = new Intent(getApplicationContext(), ServiceScanCache.class);
        // The scan itself starts in onServiceConnected once the bind succeeds.
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clean is requested only when the service is connected, idle and reports a
                // positive size. The screen switch and the launch below run in every case, so the
                // finish screen still opens even if no clean was requested.
                if (mCleanerService != null && !mCleanerService.isScanning() && !mCleanerService.isCleaning()) {
                    boolean emptySelection = (mCleanerService.getCacheSize() <= 0);
                    if (!emptySelection) {
                        mCleanerService.cleanCache();
                    }
                }

                // Swaps the scan view and the list for the fanning layout before the launch
                // animations start.
                scanning.setVisibility(View.GONE);
                fanning.setVisibility(View.VISIBLE);
                list_item_ln.setVisibility(View.GONE);
                launcherTheRocket();



            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity as a new activity and finishes this one, instead of just
                // returning to the previous screen.
                Intent intent = new Intent(Ac_Doctor.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * After a 150 ms delay, this starts the rocket, cloud and launcher animations, each with its
     * own VisibilityAnimationListener. Every listener shows its view at the start and hides it at
     * the end, and the third end to arrive opens the finish screen.
     */
    private void launcherTheRocket() {
        final View rocket = findViewById(R.id.rocket);
        final View cloud = findViewById(R.id.cloud);
        final View launcher = findViewById(R.id.launcher);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                //launch the rocket
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rocket);

                animation.setAnimationListener(new VisibilityAnimationListener(rocket));

                rocket.startAnimation(animation);

                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cloud);

                animation.setAnimationListener(new VisibilityAnimationListener(cloud));

                cloud.startAnimation(animation);

                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.launcher);

                animation.setAnimationListener(new VisibilityAnimationListener(launcher));

                launcher.startAnimation(animation);


            }
        }, 150);


    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        final int cmpId = mi.getItemId();
        // The action bar's home button closes this screen.
        if (cmpId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(mi);
    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
        // Formats R.string.scanning with the current and total counts, for example 3 and 10.
        dangquetcpu_.setText(getString(R.string.scanning, current, max));


    }

    /**
     * Replaces the stored list with the result and feeds it to the adapter, then lets the ring
     * stop at the end of its current cycle. With items, the list and clean button become visible.
     * With an empty result, Ac_Doctor_Finish opens and this activity finishes.
     */
    @Override
    public void onScanCompleted(Context context, ArrayList<ItemCache> apps) {
        mCacheListItem.clear();
        mCacheListItem.addAll(apps);
        cleanAdapter.notifyDataSetChanged();
        cleanAdapter.addData(apps);
        recyclerView.setAdapter(cleanAdapter);

        // The progress ring stops at the end of its turn.
        mAnimationHasEnded = true;
        if (apps.size() > 0) {
            list_item_ln.setVisibility(View.VISIBLE);
            btnClean.setVisibility(View.VISIBLE);
            list_item_ln.bringToFront();

            scanning.setVisibility(View.GONE);

            if (mCleanerService != null) {
                medMemory = mCleanerService.getCacheSize();
            } else
                medMemory = 0;
            // Keeps StorageUtil.convertContain of the reported size in mContain.
            mContain = StorageUtil.convertContain(medMemory);

        } else {

            startActivity(new Intent(this, Ac_Doctor_Finish.class));
            finish();

        }
        if (!mAlreadyScanned) {
            mAlreadyScanned = true;
        }

    }

    /**
     * Passes its own listener to each new cycle, so every cycle that ends while mAnimationHasEnded
     * is false starts another one. The first end after the flag is set stops the loop.
     */
    private void scanning() {
        mHoloCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar);
        animate(mHoloCircularProgressBar, new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (!mAnimationHasEnded) {
                    animate(mHoloCircularProgressBar, this);
                } else {
                    mAnimationHasEnded = false;

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animation.end();
            }

        });
    }

    /**
     * Uses a fixed target of 2.0 and a 4000 ms cycle.
     */
    private void animate(final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener) {
        final float progress = 2.0f;
        int duration = 4000;
        animate(progressBar, listener, progress, duration);
    }

    /**
     * Builds a new ObjectAnimator on the bar's "progress" property and stores it in
     * mProgressBarAnimator. An internal end listener pins the bar at the target value, and the
     * caller's listener is added after it. A per-frame update listener copies each animated value
     * into the bar, and the marker is placed at the target before the animator starts.
     */
    private void animate(final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener,
                         final float progress, final int duration) {

        mProgressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressBarAnimator.setDuration(duration);

        mProgressBarAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }

            @Override
            public void onAnimationStart(final Animator animation) {
            }
        });
        // A null listener is allowed; the animator then runs one cycle and nothing restarts it.
        if (listener != null) {
            mProgressBarAnimator.addListener(listener);
        }
        mProgressBarAnimator.reverse();
        mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                progressBar.setProgress((Float) animation.getAnimatedValue());
            }
        });
        // The marker sits at the target, which is 2.0 on the path through the two-argument
        // animate.
        progressBar.setMarkerProgress(progress);
        mProgressBarAnimator.start();
    }

    /**
     * Created while the activity is being constructed on the main thread, so the delayed launch in
     * launcherTheRocket runs on the main thread too.
     */
    private Handler mHandler = new Handler();
    /**
     * Counts launch animations that have ended, shared by all three listeners. It is never reset,
     * and the == check fires only at exactly 3, so the finish screen opens at most once per
     * instance.
     */
    private int animationFinishedCount = 0;

    @Override
    public void onCleanStarted(Context context) {

    }

    @Override
    public void onScanStarted(Context context) {

    }

    /**
     * On connect, this registers the activity for callbacks and starts a scan unless one is
     * running or a result has already arrived.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCleanerService = ((ServiceScanCache.CleanerServiceBinder) service).getService();
            mCleanerService.setOnActionListener(Ac_Doctor.this);
            if (!mCleanerService.isScanning() && !mAlreadyScanned) {
                mCleanerService.scanCache();
            }
        }

        public void onServiceDisconnected(ComponentName className) {

            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
        }
    };

    /**
     * Clears the stored scan list and tells the adapter to redraw after the service finishes
     * cleaning.
     */
    @Override
    public void onCleanCompleted(Context context, long cachedSize) {
        mCacheListItem.clear();
        cleanAdapter.notifyDataSetChanged();


    }

    /**
     * Makes its view visible when its animation starts and hides it when the animation ends,
     * counting each end in the activity's shared animationFinishedCount.
     */
    public class VisibilityAnimationListener implements Animation.AnimationListener {

        boolean check = false;
        private View mVisibilityView;


        public VisibilityAnimationListener(View visibilityView) {
            this.mVisibilityView = visibilityView;


        }

        public void setVisibilityView(View view) {

            this.mVisibilityView = view;
        }

        /**
         * Opens Ac_Doctor_Finish and closes this activity. It is called only when the third launch
         * animation ends.
         */
        public void finishActivity() {
            Intent intent = new Intent(getApplicationContext(), Ac_Doctor_Finish.class);
            startActivity(intent);
            finish();

        }

        @Override
        public void onAnimationStart(Animation animation) {
            Log.i("START", "...");
            if (mVisibilityView != null) {
                mVisibilityView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Log.i("END", "...");
            // Only listeners that hold a view count toward NUMBER_OF_ANIMATIONS.
            if (mVisibilityView != null) {
                mVisibilityView.setVisibility(View.GONE);

                // Finish once the rocket, cloud and launcher animations are all done
                if (++animationFinishedCount == NUMBER_OF_ANIMATIONS) {

                    finishActivity();

                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Turns the translucent status bar flag on or off without touching other window flags. For
     * example, on=true ORs the bit in, and on=false ANDs with ~bits to clear only that bit.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * The flag is set before cancel() because cancelling delivers the end callback, which would
     * otherwise start another ring cycle.
     */
    @Override
    public void onDestroy() {

        unbindService(mServiceConnection);
        mAnimationHasEnded = true;
        mProgressBarAnimator.cancel();

        super.onDestroy();
    }
}
