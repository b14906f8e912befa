// Stand-in for the ad SDK's AdIconView, which no registry here serves: an ad service is not
// rebuilt.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Where an ad's icon shows; the stand-in ad has none, so it shows what its layout gives it.
 */
public class AdIconView extends ImageView {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
