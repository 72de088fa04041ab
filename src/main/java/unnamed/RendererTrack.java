package unnamed;

/** One track of a group as offered to a renderer, with its support level. */
public final class RendererTrack {
    public final int rendererIndex;
    public final TrackGroupInfo group;
    public final int trackIndex;
    public final TrackParameters parameters;
    public final int support;

    public RendererTrack(int rendererIndex, TrackGroupInfo group, int trackIndex, TrackParameters parameters, int support) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.support = support;
    }
}
