/*
 * Carries a message type and payload to a target, with flags that record how it was handled.
 * Threads waiting on the instance wake when it is marked processed.
 */
package unnamed;

public final class QueuedPlayerMessage {
    public final Target receiver;
    public final int messageType;
    public final Object payload;
    public boolean delivered;
    public boolean processed;

    public QueuedPlayerMessage(Target receiver, int messageType, Object payload) {
        this.receiver = receiver;
        this.messageType = messageType;
        this.payload = payload;
    }

    public synchronized void markProcessed(boolean delivered) {
        // The OR keeps delivered true once any call has set it.
        this.delivered |= delivered;
        this.processed = true;
        // Wakes every thread waiting on this object's monitor, for example one waiting until
        // processed is set.
        notifyAll();
    }

    public interface Target {
        void handleMessage(int messageType, Object payload) throws PlayerError;
    }
}
