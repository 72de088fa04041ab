// Stand-in for the media engine's analytics event that hands decoder counters to each listener.
package unnamed;

public final class AnalyticsEventTask implements ListenerEvent {
    public final AnalyticsEventTime eventTime;
    public final DecoderStats stats;
    public final int kind;

    public AnalyticsEventTask(AnalyticsEventTime eventTime, DecoderStats stats, int kind) {
        this.eventTime = eventTime;
        this.stats = stats;
        this.kind = kind;
    }

    @Override
    public void onResult(Object listener) {
        ((PlaybackAnalyticsListener) listener).onDecoderStats(this.stats);
    }
}
