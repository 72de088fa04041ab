// Stand-in for the media engine's analytics collector: sends analytics events to its listeners.
package unnamed;

public final class AnalyticsHub {
    public final ListenerRegistry listeners;
    public final PeriodTracker periodTracker = new PeriodTracker();

    public AnalyticsHub(PlayerImpl player) {
        this.listeners = new ListenerRegistry(player);
    }

    public AnalyticsEventTime readingEventTime() {
        return new AnalyticsEventTime();
    }

    public AnalyticsEventTime createEventTime() {
        return new AnalyticsEventTime();
    }

    public AnalyticsEventTime currentEventTime() {
        return new AnalyticsEventTime();
    }

    /**
     * The period is ignored here, while the media engine's collector builds an event time for it.
     */
    public AnalyticsEventTime eventTimeFor(MediaPeriodKey period) {
        return new AnalyticsEventTime();
    }

    public void sendEvent(AnalyticsEventTime eventTime, int eventId, ListenerEvent event) {
        this.listeners.sendEvent(eventId, event);
    }
}
