/*
 * Takes sample bytes from a ParsableBytes, then each sample's time, flags and size.
 */
package unnamed;

public interface SampleOutput {
    void sampleData(ParsableBytes data, int length);

    void sampleMetadata(long timeUs, int flags, int size);
}
