/*
 * The two lifecycle events recorded here: pause and stop.
 */
package unnamed;

public enum LifecycleEvent {
    ON_PAUSE,
    ON_STOP
}
