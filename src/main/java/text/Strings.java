/*
 * Null-tolerant emptiness check for strings.
 */
package text;

public class Strings {
    /**
     * True when the text is neither null nor empty.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
