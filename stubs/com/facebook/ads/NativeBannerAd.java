// Stand-in for the ad SDK's NativeBannerAd, which no registry here serves: an ad service is not
// rebuilt. It asks no server: loadAd answers on the main looper with a plain ad whose texts say
// it is a stand-in, or with onError when the placement id is empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private final List<View> clickableViews = new ArrayList<>();

    /**
     * The context is ignored; only the placement id decides, in loadAd, between onAdLoaded and
     * onError.
     */
    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(NativeBannerAd.this, new AdError("No placement id"));
                } else {
                    listener.onAdLoaded(NativeBannerAd.this);
                }
            }
        });
    }

    /**
     * Taps on the views of the last registration no longer reach the listener.
     */
    public void unregisterView() {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }

    /**
     * Taps on the clickable views report onAdClicked; the registration itself reports an
     * impression.
     */
    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickable) {
        unregisterView();
        for (View target : clickable) {
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeBannerAd.this);
                    }
                }
            });
            clickableViews.add(target);
        }
        // The impression is reported at once, unlike the SDK, which reports it once the ad is
        // shown on screen; view and iconView go unused.
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdvertiserName() {
        return "Stand-in ad";
    }

    public String getAdSocialContext() {
        return "No ad service in this build";
    }

    public String getSponsoredTranslation() {
        return "Stand-in";
    }
}
