// Stand-in for the media engine's timestamp adjuster: keeps the offset it was given.
package unnamed;

public final class TimestampOffset {
    public final long offsetUs;

    public TimestampOffset(long offsetUs) {
        this.offsetUs = offsetUs;
    }
}
