/*
 * A shared single instance with no state, reached through INSTANCE.
 */
package unnamed;

public final class EmptyContext {
    public static final EmptyContext INSTANCE = new EmptyContext();
}
