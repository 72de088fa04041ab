// Stand-in for the media engine's pooled handler message: sent to its target once filled.
package unnamed;

import android.os.Message;

public final class PendingMessage {
    public Message message;

    public void send() {
        this.message.sendToTarget();
    }
}
