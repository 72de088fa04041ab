/*
 * Builds the renderer track entries of one group from per-track support levels.
 */
package unnamed;

public interface TrackInfoFactory {
    ImmutableSeq createTrackRenderers(int rendererIndex, TrackGroupInfo group, int[] support);
}
