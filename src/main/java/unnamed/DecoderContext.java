/*
 * A stateless type that a BaseBitmapDecoder is built with.
 */
package unnamed;

public final class DecoderContext {
}
