package unnamed;

import java.io.IOException;

/** Data that could not be read. */
public class DataException extends IOException {
    public DataException(String message) {
        super(message);
    }
}
