/*
 * Builds image cache keys from the request URI alone, through one shared instance, so the same URI
 * string always yields equal keys whatever the caller context.
 */
package imagecache;

import android.net.Uri;

import imagekeys.ImageCacheKey;

/**
 * Makes the cache key of an image request from its URI.
 */
public class CacheKeyFactory {
    private static final CacheKeyFactory INSTANCE = new CacheKeyFactory();

    public static CacheKeyFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The caller context does not take part in the key.
     */
    public ImageCacheKey getCacheKey(Uri uri, Object callerContext) {
        return new ImageCacheKey(uri.toString());
    }
}
