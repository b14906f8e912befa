/*
 * Exposes one shared file cache that maps an image key to a file on disk. The key's URI string is
 * hashed with SHA-1, and the hex digest names a file in image_cache under the temp directory. A
 * lookup only checks for an existing regular file; nothing here writes files.
 */
package imagepipeline;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import imagekeys.ImageCacheKey;

/**
 * Gives the image pipeline's caches. The file cache keeps one file per image in the folder
 * image_cache under java.io.tmpdir, which Android sets to the app's cache directory.
 */
public class PipelineProvider {
    private static final PipelineProvider INSTANCE = new PipelineProvider();

    /**
     * One FileCache for the whole process, reached through the singleton.
     */
    private final FileCache fileCache = new FileCache();

    public static PipelineProvider getInstance() {
        return INSTANCE;
    }

    public FileCache getFileCache() {
        return fileCache;
    }

    public static class FileCache {

        /**
         * The file named by the SHA-1 of the key's URI, in lowercase hex, or null when there is
         * no such file.
         */
        public BinaryResource getResource(ImageCacheKey key) {
            // The folder is resolved from java.io.tmpdir on every call. isFile is false both for a
            // missing path and for a folder with that name.
            File file = new File(new File(System.getProperty("java.io.tmpdir"), "image_cache"), sha1(key.toString()));
            // A null file goes to createOrNull when the check fails, which gives the null result
            // the method promises.
            return FileBinaryResource.createOrNull(file.isFile() ? file : null);
        }

        private static String sha1(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
                // Signum 1 reads the 20 digest bytes as a positive number. The %040x format pads
                // to 40 hex digits, so a digest starting with zero bytes still gives a name of
                // full length.
                return String.format("%040x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform must provide SHA-1, so reaching this branch means the
                // runtime is broken.
                throw new IllegalStateException(e);
            }
        }
    }
}
