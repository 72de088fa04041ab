// Stand-in for the media engine's listener event: runs on each listener.
package unnamed;

public interface ListenerEvent {
    void onResult(Object listener);
}
