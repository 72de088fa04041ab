// Stand-in for one of the media engine's analytics events whose listener method is a no-op default here.
package unnamed;

public final class ListenerCallback implements ListenerEvent {
    public final int kind;

    public ListenerCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(Object listener) {
        ((PlaybackAnalyticsListener) listener).getClass();
    }
}
