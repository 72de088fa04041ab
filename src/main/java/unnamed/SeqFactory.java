/*
 * Entry point that hands out a fresh SeqBuilder on each call.
 */
package unnamed;

public final class SeqFactory {
    private SeqFactory() {}

    public static SeqBuilder builder() {
        return new SeqBuilder();
    }
}
