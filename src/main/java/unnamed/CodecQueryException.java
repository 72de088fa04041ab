/*
 * Checked wrapper for an error raised while querying the codec list.
 */
package unnamed;

public final class CodecQueryException extends Exception {
    public CodecQueryException(Throwable cause) {
        super("Failed to query the codec list", cause);
    }
}
