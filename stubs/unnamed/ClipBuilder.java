// Stand-in for the media engine's clipping configuration builder: no clipping.
package unnamed;

public final class ClipBuilder {
}
