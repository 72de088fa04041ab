/*
 * Holds the callback object of one typeface request.
 */
package unnamed;

public final class TypefaceRequest {
    public final Object callback;

    public TypefaceRequest(Object callback) {
        this.callback = callback;
    }
}
