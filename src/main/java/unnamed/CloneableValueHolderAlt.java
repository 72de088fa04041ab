/*
 * Wraps a NodeValue in a NodeBase and answers clone with copy(), so both cloning routes give the
 * same kind of result.
 */
package unnamed;

public final class CloneableValueHolderAlt extends NodeBase implements Copyable {
    @Override
    public final NodeValue getValue() {
        return value;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public CloneableValueHolderAlt(NodeValue wrapper) {
        super(wrapper);
    }
}
