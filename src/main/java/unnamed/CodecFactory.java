package unnamed;

import java.util.function.Supplier;

/** Builds the keep-screen-on plugin's message codec for LazyValue. */
public final class CodecFactory implements Supplier<Object> {
    @Override
    public final Object get() {
        return new MessageCodec();
    }
}
