// Stand-in for the media engine's format: the fields the app reads.
package unnamed;

public final class TrackFormat {
    public String mimeType;
    public String label;
    public String language;
    public String codecs;
    public int channelCount;
    public int sampleRate;
    public float frameRate;
}
