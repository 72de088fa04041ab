/*
 * Anything that can refresh its state on request.
 */
package unnamed;

public interface ViewController {
    void refresh();
}
