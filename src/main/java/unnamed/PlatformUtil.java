/*
 * Turns an int field number into its base-36 text key.
 */
package unnamed;

public final class PlatformUtil {
    private PlatformUtil() {}

    public static String fieldKey(int field) {
        return MediaUtil.intToStringMaxRadix(field);
    }
}
