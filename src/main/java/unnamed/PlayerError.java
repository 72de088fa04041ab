/*
 * A checked exception with a message and a cause, thrown by message targets.
 */
package unnamed;

public final class PlayerError extends Exception {
    public PlayerError(String message, Throwable cause) {
        super(message, cause);
    }
}
