/*
 * Deferred task that moves video decoder counters into a PlayerImpl, reached through the holder's
 * component listener, and reports them to the player's analytics hub.
 */
package unnamed;

/**
 * Kind 0 stores the decoder stats and sends analytics event 1015; any other kind sends 1020 and
 * clears the video format and stats.
 */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final ComponentHolder holder;
    public final DecoderStats counters;

    public RunnableTask(ComponentHolder holder, DecoderStats counters, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.counters = counters;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                final var listener = (PlayerComponentListener) holder.component;
                final PlayerImpl player = listener.player;
                player.videoCounters = counters;
                final AnalyticsHub analytics = player.analytics;
                analytics.sendEvent(analytics.createEventTime(), 1015, new AnalyticsEventCallback(19));
            }
            default -> {
                synchronized (counters) {
                }
                final var listener = (PlayerComponentListener) holder.component;
                final PlayerImpl player = listener.player;
                final AnalyticsHub analytics = player.analytics;
                // Here the event time comes from the period the tracker marks as playing, while
                // kind 0 creates a fresh event time.
                final AnalyticsEventTime eventTime =
                        analytics.eventTimeFor((MediaPeriodKey) analytics.periodTracker.playingPeriod);
                // The task gets the same event time and counters as the event.
                analytics.sendEvent(eventTime, 1020, new AnalyticsEventTask(eventTime, counters, 1));
                // Format and counters are cleared only after the event has been queued with a
                // reference to the counters.
                player.videoFormat = null;
                player.videoCounters = null;
            }
        }
    }
}
