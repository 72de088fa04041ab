/*
 * Callback that takes a single reply object.
 */
package unnamed;

public interface ReplyHandler {
    void onReply(Object reply);
}
