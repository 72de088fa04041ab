// Stand-in for the media engine's playback exception: an error code.
package unnamed;

public final class PlaybackError extends Exception {
    public final int errorCode;

    public PlaybackError(int errorCode) {
        super("Playback error " + errorCode);
        this.errorCode = errorCode;
    }
}
