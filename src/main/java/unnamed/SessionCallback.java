/*
 * Receives an event together with the session token it belongs to.
 */
package unnamed;

public interface SessionCallback {
    void onSessionEvent(SessionToken token, SessionEvent event);
}
