// Stand-in for the media engine's media metadata builder: metadata entries may fill it; nothing here reads it.
package unnamed;

public final class MediaMetadataBuilder {
}
