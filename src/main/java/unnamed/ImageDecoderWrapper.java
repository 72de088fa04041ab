/*
 * Holds one mutable generator object, which starts as null.
 */
package unnamed;

public final class ImageDecoderWrapper {
    public Object generator;
}
