// Stand-in for the media engine's timeline window: duration and default position.
package unnamed;

public final class WindowInfo {
    public long durationUs = -9223372036854775807L;
    public long defaultPositionUs;
}
