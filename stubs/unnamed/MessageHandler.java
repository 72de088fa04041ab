// Stand-in for the media engine's handler wrapper: messages for the playback thread.
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler {
    public final Handler handler;

    public MessageHandler(Handler handler) {
        this.handler = handler;
    }

    public static PendingMessage obtain() {
        return new PendingMessage();
    }

    public Message obtainMessage(int what, Object obj) {
        return this.handler.obtainMessage(what, obj);
    }
}
