// Stand-in for the ad SDK's AdOptionsView, which no registry here serves: an ad service is not
// rebuilt.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The ad's options mark: here a plain label.
 */
public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
        // Shows a fixed "Ad" label and ignores the ad and layout, unlike the SDK's view, which
        // shows the AdChoices icon.
        setText("Ad");
    }
}
