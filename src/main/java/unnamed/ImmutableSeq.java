package unnamed;

/** The list a SeqBuilder builds: an immutable list over the added items. */
public final class ImmutableSeq extends FixedList {
    ImmutableSeq(Object[] items) {
        super(items);
    }
}
