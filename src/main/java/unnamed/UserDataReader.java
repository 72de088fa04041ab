/*
 * Holds an array of sample outputs, fixed at construction.
 */
package unnamed;

public final class UserDataReader {
    public final SampleOutput[] outputs;

    public UserDataReader(SampleOutput[] outputs) {
        this.outputs = outputs;
    }
}
