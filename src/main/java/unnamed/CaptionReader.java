/*
 * Holds the array of sample outputs it was constructed with.
 */
package unnamed;

public final class CaptionReader {
    public final SampleOutput[] outputs;

    public CaptionReader(SampleOutput[] outputs) {
        this.outputs = outputs;
    }
}
