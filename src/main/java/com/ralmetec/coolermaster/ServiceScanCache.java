/*
 * Clients bind, take the instance from CleanerServiceBinder.getService, set a listener, then call
 * scanCache and later cleanCache. Each call starts its own thread. scanCache sums every installed
 * app's cache folder and keeps the apps that hold bytes. cleanCache empties the folders of the
 * apps that the last finished scan kept. The shared results and the busy flags are cleared or
 * replaced inside runnables posted to the main thread, where every listener call is also made.
 */
package com.ralmetec.coolermaster;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that measures and deletes the installed apps' caches, the files under each app's
 * external cache folder. The work runs off the main thread; the listener hears of it on the main
 * thread.
 */
public class ServiceScanCache extends Service {

    /**
     * Every method is called on the main thread. Progress gives current from 1 to max, and
     * onCleanCompleted receives the bytes actually freed rather than the scanned total.
     */
    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, ArrayList<ItemCache> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    public class CleanerServiceBinder extends Binder {
        public ServiceScanCache getService() {
            return ServiceScanCache.this;
        }
    }

    /**
     * Targets the main looper, whatever thread the service methods are called from.
     */
    private final CleanerServiceBinder mBinder = new CleanerServiceBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnActionListener mOnActionListener;
    private boolean mIsScanning = false;
    private boolean mIsCleaning = false;
    private long mCacheSize = 0;
    private List<ItemCache> mCacheItems = new ArrayList<ItemCache>();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    public boolean isCleaning() {
        return mIsCleaning;
    }

    /**
     * Bytes found by the last scan and not cleaned since.
     */
    public long getCacheSize() {
        return mCacheSize;
    }

    public void scanCache() {
        // Set on the caller's thread before the worker starts, so isScanning is already true when
        // the call returns; it goes false only in the completion runnable.
        mIsScanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Routed through post, so the start callback is dropped, not failed, when no
                // listener is set by the time it runs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mOnActionListener.onScanStarted(ServiceScanCache.this);
                    }
                });
                PackageManager packageManager = getPackageManager();
                List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
                final ArrayList<ItemCache> found = new ArrayList<ItemCache>();
                long total = 0;
                for (int i = 0; i < apps.size(); i++) {
                    ApplicationInfo app = apps.get(i);
                    // A missing folder lists as null and is no file, so sizeOf returns 0 and the
                    // app is skipped.
                    long size = sizeOf(getCacheFolder(app.packageName));
                    if (size > 0) {
                        found.add(new ItemCache(app.packageName, packageManager.getApplicationLabel(app).toString(),
                                packageManager.getApplicationIcon(app), size));
                        total += size;
                    }
                    // current counts from 1, so with 120 apps the last update reads 120 of 120;
                    // the final copies let the runnable capture them.
                    final int current = i + 1, max = apps.size();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mOnActionListener.onScanProgressUpdated(ServiceScanCache.this, current, max);
                        }
                    });
                }
                final long cacheSize = total;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The found list becomes what cleanCache will delete. The listener gets a
                        // copy, so changing that copy leaves the stored list as it is.
                        mCacheItems = found;
                        mCacheSize = cacheSize;
                        mIsScanning = false;
                        if (mOnActionListener != null) {
                            mOnActionListener.onScanCompleted(ServiceScanCache.this, new ArrayList<ItemCache>(found));
                        }
                    }
                });
            }
        }).start();
    }

    public void cleanCache() {
        mIsCleaning = true;
        // Captured on the caller's thread at call time. Before any scan has finished, it is the
        // empty initial list and the clean frees 0 bytes.
        final List<ItemCache> items = mCacheItems;
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mOnActionListener.onCleanStarted(ServiceScanCache.this);
                    }
                });
                long freed = 0;
                for (ItemCache item : items) {
                    // delete counts only files whose removal succeeded, so files that stay add
                    // nothing.
                    freed += delete(getCacheFolder(item.getPackageName()));
                }
                final long cleaned = freed;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After a clean, getCacheSize reads 0, and another cleanCache finds
                        // nothing until the next scan.
                        mCacheItems = new ArrayList<ItemCache>();
                        mCacheSize = 0;
                        mIsCleaning = false;
                        if (mOnActionListener != null) {
                            mOnActionListener.onCleanCompleted(ServiceScanCache.this, cleaned);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs the callback on the main thread if a listener is set by then.
     */
    private void post(final Runnable callback) {
        // The listener is checked when the runnable runs on the main thread, not when it is
        // posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnActionListener != null) {
                    callback.run();
                }
            }
        });
    }

    private static File getCacheFolder(String packageName) {
        // Builds <external storage>/Android/data/<package>/cache; the folder need not exist.
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache");
    }

    private static long sizeOf(File file) {
        // listFiles returns null for a plain file and for a path that is missing or cannot be
        // listed, so only a file adds its length there. Folders sum their children: a.bin of 1000
        // bytes and sub/b.bin of 24 give 1024.
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Deletes what the folder holds and returns the bytes freed.
     */
    private static long delete(File folder) {
        long freed = 0;
        // The folder itself is kept; only its content goes.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    freed += delete(child);
                    // A folder can only be removed once empty, so its content is deleted first;
                    // folders add no bytes of their own.
                    child.delete();
                } else {
                    // The length is read before deleting, since a deleted file reports 0.
                    long size = child.length();
                    if (child.delete()) {
                        freed += size;
                    }
                }
            }
        }
        return freed;
    }
}
