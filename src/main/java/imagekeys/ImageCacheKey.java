/*
 * Wraps a URI string as a cache key whose equality, hash and string form all come from that
 * string, so two keys for one URI match in maps.
 */
package imagekeys;

/**
 * Names one image in the caches by its URI string.
 */
public class ImageCacheKey {
    private final String uri;

    public ImageCacheKey(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ImageCacheKey.class != obj.getClass()) {
            return false;
        }
        return uri.equals(((ImageCacheKey) obj).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        // The file cache hashes this string to name its files, so changing the form returned here
        // changes every file name.
        return uri;
    }
}
