// Stand-in for the media engine's playback parameters: the playback speed.
package unnamed;

public final class PlaybackParameters {
    public final float speed;

    public PlaybackParameters(float speed) {
        this.speed = speed;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PlaybackParameters && ((PlaybackParameters) obj).speed == this.speed;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.speed);
    }
}
