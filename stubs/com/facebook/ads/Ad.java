// Stand-in for the ad SDK's Ad, which no registry here serves: an ad service is not rebuilt.
package com.facebook.ads;

/**
 * An ad that its listener's callbacks name.
 */
public interface Ad {
}
