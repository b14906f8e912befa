/*
 * Thin static wrapper that passes a URI string to android.net.Uri.parse.
 */
package imagerequest;

import android.net.Uri;

/**
 * Parses the URI strings of image requests.
 */
public class Uris {
    public static Uri parse(String uri) {
        return Uri.parse(uri);
    }
}
