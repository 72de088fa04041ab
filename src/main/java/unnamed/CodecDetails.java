package unnamed;

public final class CodecDetails {
    public final String name;
    public final String mimeType;
    public final int maxChannelCount;

    public CodecDetails(String name, String mimeType, int maxChannelCount) {
        this.name = name;
        this.mimeType = mimeType;
        this.maxChannelCount = maxChannelCount;
    }

    /** An unknown channel count (0 or less) passes; checkPerformance asks for nothing more here. */
    public boolean supports(TrackFormat format, boolean checkPerformance) {
        return format.channelCount <= 0 || format.channelCount <= this.maxChannelCount;
    }
}
