package unnamed;

/** Holds a root or a value; copy() gives a shallow copy of the same class. */
public abstract class NodeBase implements Cloneable {
    public final NodeData root;
    public final NodeValue value;

    protected NodeBase(NodeData root) {
        this.root = root;
        this.value = null;
    }

    protected NodeBase(NodeValue value) {
        this.root = null;
        this.value = value;
    }

    public NodeData getRoot() {
        return this.root;
    }

    public NodeValue getValue() {
        return this.value;
    }

    public final Object copy() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
