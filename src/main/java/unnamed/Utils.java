/*
 * Turns an int field number into its base-36 string key.
 */
package unnamed;

public final class Utils {
    private Utils() {}

    public static String fieldKey(int field) {
        return MediaUtil.intToStringMaxRadix(field);
    }
}
