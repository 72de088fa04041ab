package unnamed;

public final class PlatformUtil {
    private PlatformUtil() {}

    public static String fieldKey(int field) {
        return Integer.toString(field, 36);
    }
}
