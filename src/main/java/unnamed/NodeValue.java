package unnamed;

/** Value held by a node. */
public class NodeValue {
}
