// Stand-in for the media engine's analytics period queue: the playing period, if any.
package unnamed;

public final class PeriodTracker {
    public MediaPeriodKey playingPeriod;
}
