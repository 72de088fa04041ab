/*
 * Empty type for the events passed to session callbacks.
 */
package unnamed;

public final class SessionEvent {
}
