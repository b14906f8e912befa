/*
 * Holds one image's encoded bytes and hands out independent streams, so each reader starts at the
 * first byte.
 */
package imageresult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The encoded bytes of one image held in memory.
 */
public class CachedImage {
    private final byte[] bytes;

    public CachedImage(byte[] bytes) {
        // The array is stored as given, not copied.
        this.bytes = bytes;
    }

    /**
     * A new stream over the bytes on every call.
     */
    public InputStream getStream() {
        return new ByteArrayInputStream(bytes);
    }
}
