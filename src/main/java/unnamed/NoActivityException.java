package unnamed;

/** Thrown by the keep-screen-on plugin when no activity is attached. */
public final class NoActivityException extends Exception {
    public NoActivityException() {
        super("No activity is attached");
    }
}
