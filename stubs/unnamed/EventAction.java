// Stand-in for one of the media engine's analytics events whose listener method is a no-op default here.
package unnamed;

public final class EventAction implements ListenerEvent {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(Object listener) {
        ((PlaybackAnalyticsListener) listener).getClass();
    }
}
