package unnamed;

// An update step that failed; code is the error code sent over the updates channel.
public final class UpdateException extends RuntimeException {
    public final String code;

    public UpdateException(String code) {
        super(code);
        this.code = code;
    }
}
