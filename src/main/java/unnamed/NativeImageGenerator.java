/*
 * Holds a native pointer as a long that is fixed at construction.
 */
package unnamed;

public final class NativeImageGenerator {
    public final long pointer;

    public NativeImageGenerator(long pointer) {
        this.pointer = pointer;
    }
}
