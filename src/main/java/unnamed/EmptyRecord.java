package unnamed;

/** What a creator of an unknown kind gives: no fields. */
public final class EmptyRecord {
}
