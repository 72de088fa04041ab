/*
 * Session callback that ignores the token and event and, on every call, sets the owner's session
 * state to mode 2 and code 22.
 */
package unnamed;

public final class SessionStateUpdater implements SessionCallback {
  public final SessionOwner owner;

  public SessionStateUpdater(SessionOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void onSessionEvent(SessionToken token, SessionEvent event) {
    SessionState state = this.owner.session.state;
    state.setMode(2);
    state.setCode(22);
  }
}
