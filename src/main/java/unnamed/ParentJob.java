package unnamed;

/** Handle of a child that can be cancelled with a cause and exposes its parent. */
public interface ParentJob extends Disposable {
  boolean cancel(Throwable cause);

  JobHandle getParent();

}
