// Stand-in for the media engine's analytics media period id.
package unnamed;

public final class MediaPeriodKey {
}
