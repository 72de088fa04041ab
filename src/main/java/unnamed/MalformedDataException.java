/*
 * A DataException subtype that carries only a message, for malformed input.
 */
package unnamed;

public final class MalformedDataException extends DataException {
    public MalformedDataException(final String message) {
        super(message);
    }
}
