package unnamed;

/** UTF-8 processor: kind 0 works on plain arrays, kind 1 through sun.misc.Unsafe. */
public final class Utf8Processor {
    public final int kind;

    public Utf8Processor(int kind) {
        this.kind = kind;
    }
}
