/*
 * Pairs a view with a callback, both held as plain objects.
 */
package unnamed;

public final class DelayedPost {
    public final Object view;
    public final Object callback;

    public DelayedPost(Object view, Object callback) {
        this.view = view;
        this.callback = callback;
    }
}
