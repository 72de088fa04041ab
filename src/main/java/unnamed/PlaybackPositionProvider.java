package unnamed;

public interface PlaybackPositionProvider {

  /**
   * Returns the current playback position in microseconds.
   */
  long getPositionUs();

  /**
   * Sets the playback parameters.
   *
   * @param playbackParameters The requested playback parameters.
   */
  void setPlaybackParameters(PlaybackParameters playbackParameters);

  /** Returns the active playback parameters. */
  PlaybackParameters getPlaybackParameters();

  /**
   * Returns whether silence was skipped since the last call; false by default.
   */
  default boolean hasSkippedSilenceSinceLastCall() {
    return false;
  }
}
