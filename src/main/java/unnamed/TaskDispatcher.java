/*
 * Decides for each context whether a block needs dispatching, and dispatches it.
 */
package unnamed;

public interface TaskDispatcher {
    boolean needsDispatch(Object context);

    void dispatch(Object context, Runnable block);
}
