/*
 * Keeps encoded images in one shared concurrent map keyed by ImageCacheKey. Nothing here adds
 * entries; getCachedImage only reads the map.
 */
package imagecache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import imageresult.CachedImage;
import imagekeys.ImageCacheKey;

/**
 * The in-memory image cache, looked up before the disk cache. It is read from the browser's
 * request threads, so the map is concurrent.
 */
public class MemoryImageCache {
    private static final MemoryImageCache INSTANCE = new MemoryImageCache();

    private final Map<ImageCacheKey, CachedImage> images = new ConcurrentHashMap<>();

    public static MemoryImageCache getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the image is not held in memory.
     */
    public CachedImage getCachedImage(ImageCacheKey key) {
        // ConcurrentHashMap.get throws on a null key, so callers must pass a key.
        return images.get(key);
    }
}
