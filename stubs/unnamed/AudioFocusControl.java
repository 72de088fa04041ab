// Stand-in for the media engine's audio focus manager: focus is never requested, so it always lets the player play.
package unnamed;

public final class AudioFocusControl {
    public float volumeMultiplier = 1.0f;

    /** 1 plays when ready; -1 would keep the player from playing. */
    public int updateFocus(int playbackState, boolean playWhenReady) {
        return 1;
    }
}
