// Stand-in for the media engine's codec adapter: the codec a renderer drives; it decodes nothing.
package unnamed;

public interface CodecAdapter {
}
