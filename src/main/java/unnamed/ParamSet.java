package unnamed;

public final class ParamSet {
  static {
    ArraysSupport.intList(0, 1, 2, 3, 4);
    Utils.fieldKey(5);
    Utils.fieldKey(6);
  }

  // Comparing two instances is not supported and throws a NullPointerException.
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof ParamSet) {
      throw null;
    }
    return false;
  }

  // Not supported: throws a NullPointerException.
  @Override
  public final int hashCode() {
    throw null;
  }
}
