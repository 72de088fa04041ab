// Stand-in for the media engine's playback exception as analytics listeners receive it: an error code.
package unnamed;

public final class PlaybackFailure {
    public final int errorCode;

    public PlaybackFailure(int errorCode) {
        this.errorCode = errorCode;
    }
}
