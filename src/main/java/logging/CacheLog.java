/*
 * Formats the message with String.format before handing it to Log.v, so the formatting runs even
 * when verbose output is filtered.
 */
package logging;

import android.util.Log;

/**
 * Verbose log lines of the image caches, formatted with String.format.
 */
public class CacheLog {
    public static void verbose(String tag, String format, Object... args) {
        Log.v(tag, String.format(format, args));
    }
}
