/*
 * Attach and detach callbacks, plus one shared static SizedContainer built with 16.
 */
package unnamed;

public interface Releasable {

    SizedContainer defaultHolder = new SizedContainer(16);

    void onAttach();

    void onDetach();
}
