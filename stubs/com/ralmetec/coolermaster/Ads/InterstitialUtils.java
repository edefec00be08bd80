/*
 * Stand-in for the ad network's interstitial helper (ads are not rebuilt here): no ad ever loads,
 * so showInterstitialAd hands straight on to the close listener.
 */
package com.ralmetec.coolermaster.Ads;

public class InterstitialUtils {
    private static InterstitialUtils sharedInstance;

    public interface AdCloseListener {
        void onAdClosed();
    }

    public static void loadInterstitialAd() {
    }

    public static InterstitialUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new InterstitialUtils();
        }
        return sharedInstance;
    }

    public void showInterstitialAd(AdCloseListener listener) {
        listener.onAdClosed();
    }
}
