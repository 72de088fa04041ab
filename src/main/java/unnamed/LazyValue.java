package unnamed;

import java.util.function.Supplier;

/** Builds its value on the first getValue call, once, under its own lock. */
public final class LazyValue {
    public Supplier<Object> initializer;
    public Object value;

    public LazyValue(Supplier<Object> initializer) {
        this.initializer = initializer;
    }

    public final synchronized Object getValue() {
        if (this.initializer != null) {
            this.value = this.initializer.get();
            this.initializer = null;
        }
        return this.value;
    }
}
