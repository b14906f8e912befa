/*
 * Builds, once per context, an index of the file names in assets/web and files/web, and maps a
 * request URL to a local file by the URL's last path segment. getFilePath gives a path for the
 * asset overload of openLocalResource, and getAltPath a path for the file overload. The index is a
 * snapshot taken in the constructor. getAltPath checks the disk on every call, so it sees files
 * added later that the index lacks until a new context rebuilds it.
 */
package tool.video.allsocialmediaapps;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Local copies of page files: the names under the assets folder web/ and under the app's files
 * folder web/. The browser serves a request from here when the last segment of its URL is one of
 * those names.
 */
public class LocalResourceCache {

    /**
     * Set by the caller before every getInstance call. A new context builds a new index.
     */
    public static Context context;
    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static LocalResourceCache instance;

    private final Context owner;
    private final Set<String> assetNames = new HashSet<>();
    private final Set<String> index = new HashSet<>();
    private final File filesFolder;

    /**
     * When owner is null, the call to getAssets throws before anything is indexed.
     */
    private LocalResourceCache(Context owner) {
        this.owner = owner;
        try {
            // Lists only the names directly inside web/; files in its subfolders are not listed by
            // their paths.
            String[] names = owner.getAssets().list("web");
            if (names != null) {
                assetNames.addAll(Arrays.asList(names));
            }
        } catch (IOException e) {
            // No assets folder web/: only the files folder is indexed.
        }
        // Asset names go in first. A file in files/web with the same name adds nothing, so the
        // index holds each name once and cannot tell where it came from.
        index.addAll(assetNames);
        filesFolder = new File(owner.getFilesDir(), "web");
        // File.list returns null when the folder is missing or unreadable; the check below then
        // leaves the index with the asset names only.
        String[] files = filesFolder.list();
        if (files != null) {
            index.addAll(Arrays.asList(files));
        }
    }

    public static synchronized LocalResourceCache getInstance() {
        // Compares by identity, so any other Context object, even one of the same app, rebuilds
        // the whole index.
        if (instance == null || instance.owner != context) {
            instance = new LocalResourceCache(context);
        }
        return instance;
    }

    /**
     * The URL's last path segment, or "" when it has none.
     */
    public String resolveName(String url) {
        // Uri.parse does not validate its input. For example, a URL whose path is /js/app.js gives
        // app.js, and one whose path is only / has no segment and gives "".
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    public Set<String> getIndexSet() {
        return index;
    }

    /**
     * The asset path of the URL's name, or "" when the assets folder web/ does not hold it.
     */
    public String getFilePath(String url) {
        String name = resolveName(url);
        // Consults the asset names only. The path is relative to the assets root, which is the
        // form AssetManager.open in the first openLocalResource expects.
        return assetNames.contains(name) ? "web/" + name : "";
    }

    /**
     * The path of the URL's name in the files folder web/, or "" when there is no such file.
     */
    public String getAltPath(String url) {
        // An empty name resolves to the folder itself, which isFile rejects, so a URL without a
        // segment gives "".
        File file = new File(filesFolder, resolveName(url));
        return file.isFile() ? file.getPath() : "";
    }

    /**
     * Guessed from the name's extension; null when the extension is unknown.
     */
    public String getMimeType(String name) {
        // Uses the JDK's file-name map; for example, a name ending in .png gives image/png.
        return URLConnection.guessContentTypeFromName(name);
    }

    public static WebResourceResponse openLocalResource(Context context, String path, String mime, String encoding) throws IOException {
        // Opens the asset as a stream and hands it to the response unread; a path missing from the
        // assets throws IOException.
        return new WebResourceResponse(mime, encoding, context.getAssets().open(path));
    }

    public static WebResourceResponse openLocalResource(String path, String mime, String encoding) throws FileNotFoundException {
        // Takes a file path such as getAltPath returns; if the file has gone in between, the
        // exception is thrown before any response is built.
        return new WebResourceResponse(mime, encoding, new FileInputStream(path));
    }
}
