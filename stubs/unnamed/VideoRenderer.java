// Stand-in for the media engine's video renderer: renders nothing, keeps the last rendered frame time.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class VideoRenderer implements Handler.Callback {
    public final Handler handler;
    public long lastRenderedTimeUs = Long.MIN_VALUE;

    public VideoRenderer(Looper looper) {
        this.handler = new Handler(looper, this);
    }

    public void handleFrameRendered(long presentationTimeUs) {
        this.lastRenderedTimeUs = presentationTimeUs;
    }

    @Override
    public boolean handleMessage(Message message) {
        handleFrameRendered(((long) message.arg1 << 32) | (message.arg2 & 0xFFFFFFFFL));
        return true;
    }
}
