/*
 * Each token owns its own SessionState, created together with the token.
 */
package unnamed;

public final class SessionToken {
    public final SessionState state = new SessionState();
}
