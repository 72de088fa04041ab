package unnamed;

/**
 * The media library's log settings: messages below logLevel are not logged.
 */
public final class RuntimeUtil {
    public static final Object logLock = new Object();
    public static int logLevel;

    private RuntimeUtil() {
    }
}
