// Stand-in for the media engine's internal playback loop: the owner of messages delivered on other threads.
package unnamed;

public final class PlaybackLoop {
}
