// Stand-in for the media engine's metadata.
package unnamed;

public final class MetadataInfo {
    public static final MetadataInfo EMPTY = new MetadataInfo();
}
