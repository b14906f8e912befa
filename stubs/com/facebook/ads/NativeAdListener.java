// Stand-in for the ad SDK's NativeAdListener, which no registry here serves: an ad service is not
// rebuilt.
package com.facebook.ads;

/**
 * Callbacks of a native ad, called on the main thread.
 */
public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
