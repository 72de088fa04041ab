package unnamed;

/** A multimap whose totalSize counts the values of all keys. */
public abstract class MultimapBase {
    public int totalSize;
}
