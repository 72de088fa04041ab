/*
 * Checks whether text holds anything but whitespace.
 */
package unnamed;

public final class TextUtil {
    private TextUtil() {
    }

    /** True when empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        // Returns false at the first non-whitespace char. An empty sequence skips the loop and
        // counts as blank.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
