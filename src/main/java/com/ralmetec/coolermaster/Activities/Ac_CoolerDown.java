/*
 * Shows a ripple, a spinning fan image and a looping fan sound while it binds ServiceScanCache and
 * asks it to scan the cache. When the service connects, this activity registers itself as the
 * service's listener, and the service reports the result through onScanCompleted. If the scan
 * found items, it asks the service to clean, stops the sound and shows an interstitial ad;
 * Ac_CoolerDown_Finish opens when the ad closes. If the scan found nothing, it opens
 * Ac_Doctor_Finish at once. The sound player is shared through the static BienChung.mediaPlayer,
 * and each exit path stops, releases and nulls it if it is still playing.
 */
package com.ralmetec.coolermaster.Activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.skyfishjy.library.RippleBackground;
import com.ralmetec.coolermaster.Ads.InterstitialUtils;
import com.ralmetec.coolermaster.BienChung;
import com.ralmetec.coolermaster.ItemCache;
import com.ralmetec.coolermaster.R;
import com.ralmetec.coolermaster.ServiceScanCache;

import java.util.ArrayList;

public class Ac_CoolerDown extends Activity implements ServiceScanCache.OnActionListener {

    /**
     * Set after the first scan result, so a later reconnect to the service does not start a second
     * scan.
     */
    private boolean mAlreadyScanned = false;

    /**
     * Set by the service connection. It is null before the service connects and after it
     * disconnects, so onScanCompleted checks it before each use.
     */
    private ServiceScanCache mCleanerService;

    /**
     * Cache size the service reports after a scan that found items, or 0 if the service was gone
     * by then.
     */
    long medMemory;
    RippleBackground rippleBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coolerdown);

        // Starts loading the ad now so that onScanCompleted has one to show.
        InterstitialUtils.loadInterstitialAd();

        Intent intent = new Intent(getApplicationContext(), ServiceScanCache.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The scan itself starts only
        // in onServiceConnected.
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        rippleBackground = (RippleBackground) findViewById(R.id.rippleBackground);
        rippleBackground.startRippleAnimation();
        final ImageView imageView = (ImageView) findViewById(R.id.centerImage);
        // Keeps the fan spinning by restarting the rotation when it ends, until onDestroy cancels it
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Passing this as the end action chains another 360 degree turn every 200 ms
                    // until the animation is cancelled.
                    imageView.animate().rotationBy(360).withEndAction(this).setDuration(200).setInterpolator(new LinearInterpolator()).start();
                }
            }
        };
        // Starts the first turn here, and the runnable above starts each turn after that.
        // withEndAction needs API 16 (JELLY_BEAN), so on older devices the image does not spin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.animate().rotationBy(360).withEndAction(runnable).setDuration(200).setInterpolator(new LinearInterpolator()).start();
        }

        // The player is held in a static field so only one looping fan sound plays; the scan
        // handlers below and onDestroy stop and release it and set it back to null.
        if (BienChung.mediaPlayer == null) {
            BienChung.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.quatquay);
            BienChung.mediaPlayer.setVolume(1.0f, 1.0f);
            BienChung.mediaPlayer.setLooping(true);

            BienChung.mediaPlayer.start();
        }
    }

    /**
     * On connect, this takes the service from its binder and registers this activity for
     * callbacks. It starts a scan only if none is running and this activity has not already had a
     * result.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCleanerService = ((ServiceScanCache.CleanerServiceBinder) service).getService();
            mCleanerService.setOnActionListener(Ac_CoolerDown.this);
            if (!mCleanerService.isScanning() && !mAlreadyScanned) {
                mCleanerService.scanCache();
            }
        }

        // Runs only when the connection to the service is lost; it drops the listener and the
        // reference.
        public void onServiceDisconnected(ComponentName className) {

            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
        }
    };

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
        Log.i("=======", current + "");

    }

    /**
     * With at least one item, this cleans, stops the sound and asks for the interstitial, then
     * calls finish() straight away, so the finish screen is started only from the ad's close
     * callback. With an empty list, it stops the sound and opens Ac_Doctor_Finish directly.
     */
    @Override
    public void onScanCompleted(Context context, ArrayList<ItemCache> apps) {
        if (!mAlreadyScanned) {
            mAlreadyScanned = true;
        }

        if (apps.size() > 0) {
            if (mCleanerService != null) {
                medMemory = mCleanerService.getCacheSize();
            } else
                medMemory = 0;
            // A clean is requested only when the service is idle and reports a positive size. For
            // example, a size of 0 skips cleanCache but still leaves through the ad path.
            if (mCleanerService != null && !mCleanerService.isScanning() && !mCleanerService.isCleaning()) {
                boolean emptySelection = (mCleanerService.getCacheSize() <= 0);
                if (!emptySelection) {
                    mCleanerService.cleanCache();
                }


            }
            if (BienChung.mediaPlayer != null && BienChung.mediaPlayer.isPlaying()) {
                BienChung.mediaPlayer.stop();
                BienChung.mediaPlayer.release();
                BienChung.mediaPlayer = null;
            }


            InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), Ac_CoolerDown_Finish.class);
                    startActivity(intent);
                }
            });

            finish();
        } else {

            if (BienChung.mediaPlayer != null && BienChung.mediaPlayer.isPlaying()) {
                BienChung.mediaPlayer.stop();
                BienChung.mediaPlayer.release();
                BienChung.mediaPlayer = null;
            }
            startActivity(new Intent(this, Ac_Doctor_Finish.class));
            finish();

        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling the view animation ends the self-restarting spin, because
        // ViewPropertyAnimator does not run an end action when the animation is cancelled.
        findViewById(R.id.centerImage).animate().cancel();
        unbindService(mServiceConnection);
        // Detaching the listener stops the service from calling back into this destroyed activity.
        if (mCleanerService != null) {
            mCleanerService.setOnActionListener(null);
        }
        // Also stops the shared player here, in case the scan never completed.
        if (BienChung.mediaPlayer != null && BienChung.mediaPlayer.isPlaying()) {
            BienChung.mediaPlayer.stop();
            BienChung.mediaPlayer.release();
            BienChung.mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCleanStarted(Context context) {

    }

    @Override
    public void onCleanCompleted(Context context, long cachedSize) {

    }

    @Override
    public void onScanStarted(Context context) {

    }

}
