package unnamed;

public final class Utils {
    private Utils() {}

    public static String fieldKey(int field) {
        return Integer.toString(field, 36);
    }
}
