// Stand-in for the media engine's clipping configuration: no clipping.
package unnamed;

public final class ClipSettings {
    public ClipSettings(ClipBuilder builder) {
    }
}
