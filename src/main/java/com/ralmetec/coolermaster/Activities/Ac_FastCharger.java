/*
 * Plays a shimmer animation while it binds to ServiceScanCache and has that service scan the
 * cache. Once the scan reports completion, it asks the service to clean any cache it found and
 * then opens Ac_FastCharge_Finish. The steps run in order: onCreate binds, and the connection
 * callback registers this activity as the listener and starts a scan if none is running. After
 * that, onScanCompleted navigates away, and onDestroy unbinds and detaches the listener.
 */
package com.ralmetec.coolermaster.Activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

import com.ralmetec.coolermaster.ItemCache;
import com.ralmetec.coolermaster.R;
import com.ralmetec.coolermaster.ServiceScanCache;
import com.ralmetec.coolermaster.ShimmerFrameLayout;

import java.util.ArrayList;

public class Ac_FastCharger extends AppCompatActivity implements ServiceScanCache.OnActionListener {
    /**
     * Member Variable
     */
    private ShimmerFrameLayout shimmerFrameLayout;
    private ServiceScanCache mCleanerService;
    /**
     * Starting at -1 means the first scanning(0) call always applies the shimmer settings.
     */
    private int mCurrentPreset = -1;
    /**
     * This is set on the first completed scan so that a later reconnection does not start a second
     * scan.
     */
    private boolean mAlreadyScanned = false;
    long medMemory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__fast_charger);
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout);
        // scanning runs before the animation starts, so isAnimationStarted is false inside it and
        // the next line is what actually starts the shimmer.
        scanning(0);
        shimmerFrameLayout.startShimmerAnimation();

        /**
         * xử lý tối ưu và dọn dẹp bộ nhớ trong
         */
        Intent intent = new Intent(this.getApplicationContext(), ServiceScanCache.class);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void scanning(int position) {
        // If the same preset is requested again, the method returns without reapplying anything.
        if (mCurrentPreset == position) {
            return;
        }
        mCurrentPreset = position;

        // The running state is recorded before the settings change, so the animation restarts
        // afterwards only if it was already running.
        boolean isAnimationStarted = shimmerFrameLayout.isAnimationStarted();

        shimmerFrameLayout.useDefaults();

        shimmerFrameLayout.setDuration(3000);
        shimmerFrameLayout.setDropoff(0.1f);
        shimmerFrameLayout.setTilt(0.0f);
        shimmerFrameLayout.setIntensity(0.75f);
        shimmerFrameLayout.setAngle(ShimmerFrameLayout.MaskAngle.CW_270);

        if (isAnimationStarted) {
            shimmerFrameLayout.startShimmerAnimation();
        }
    }

    @Override
    public void onScanStarted(Context context) {

    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {

    }

    @Override
    public void onScanCompleted(Context context, ArrayList<ItemCache> apps) {
        if (!mAlreadyScanned) {
            mAlreadyScanned = true;
        }
        if (apps.size() > 0) {
            // medMemory keeps the cache size from before cleaning, or 0 if the service is not
            // bound.
            medMemory = mCleanerService != null ? mCleanerService.getCacheSize() : 0;

            // Cleaning is requested only when the service is idle and reports cache above 0.
            if (mCleanerService != null && !mCleanerService.isScanning() &&
                    !mCleanerService.isCleaning() && mCleanerService.getCacheSize() > 0
                    ) {
                mCleanerService.cleanCache();
            }
            // Both branches open the finish screen; the only difference is whether cleaning was
            // requested first.
            Intent intent = new Intent(this.getApplicationContext(), Ac_FastCharge_Finish.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(Ac_FastCharger.this, Ac_FastCharge_Finish.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is detached after unbinding, so the service keeps no reference to this
        // finished activity.
        unbindService(mServiceConnection);
        if (mCleanerService != null) {
            mCleanerService.setOnActionListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onCleanStarted(Context context) {

    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) {

    }

    /**
     * Khởi tạo Service
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to ServiceScanCache.CleanerServiceBinder to reach the service
            // instance.
            mCleanerService = ((ServiceScanCache.CleanerServiceBinder)iBinder).getService();
            mCleanerService.setOnActionListener(Ac_FastCharger.this);
            // A scan starts only if the service is not already scanning and this activity has not
            // yet received a completed scan.
            if (!mCleanerService.isScanning() && !mAlreadyScanned) {
                mCleanerService.scanCache();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // On disconnect, the listener is detached and the reference is dropped, so the null
            // checks elsewhere skip the service.
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
        }
    };
}
