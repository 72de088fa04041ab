package unnamed;

public final class PlatformInfo {
    private static final boolean HAS_MEMORY = hasClass("libcore.io.Memory");
    private static final boolean ROBOLECTRIC = hasClass("org.robolectric.Robolectric");

    private PlatformInfo() {
    }

    /** True on an Android runtime; false on a plain JVM and under Robolectric. */
    public static boolean isAndroid() {
        return HAS_MEMORY && !ROBOLECTRIC;
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
