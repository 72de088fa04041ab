/*
 * A single no-argument action, run by calling perform.
 */
package unnamed;

public interface DeferredViewAction {
    void perform();
}
