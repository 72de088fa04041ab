// Stand-in for the media engine's track selector: holds the parameters the player selects by.
package unnamed;

public final class TrackSelector {
    public TrackParameters parameters = new TrackParameters(new TrackParametersBuilder());

    public TrackParameters getParameters() {
        return this.parameters;
    }
}
