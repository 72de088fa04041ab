/*
 * Holds a reference to one session token, fixed at construction.
 */
package unnamed;

public final class SessionOwner {
    public final SessionToken session;

    public SessionOwner(SessionToken session) {
        this.session = session;
    }
}
