// Stand-in for the UI engine's stream handler: the platform side of an event channel.
package unnamed;

public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel();
}
