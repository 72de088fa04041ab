package unnamed;

import java.util.List;

/**
 * Player callbacks. PlayerEventListener implements the first five; the rest do nothing unless
 * overridden.
 */
public interface PlayerListener {
    void onSubtitles(CueBatch cues);

    void reportAudioStats(TrackInfo tracks);

    void onVideoSizeChanged(VideoSize videoSize);

    void onPlayerError(PlaybackError error);

    void onEvents(PlayerImpl player, PlayerEvents events);

    default void onMediaMetadata(MediaMetadataInfo metadata) {
    }

    default void onMetadata(MetadataInfo metadata) {
    }

    default void onCues(List cues) {
    }

    default void onVolumeChanged(float volume) {
    }
}
