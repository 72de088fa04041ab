/*
 * Forwards MediaCodec frame-rendered notifications to a VideoRenderer, posting a message to its
 * handler below SDK 30 and calling it directly otherwise; every kind takes the same path.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;

public final class FrameRenderedCallback implements MediaCodec.OnFrameRenderedListener {
   public final int kind;
   public final VideoRenderer renderer;

   public FrameRenderedCallback(CodecAdapter codecAdapter, VideoRenderer renderer, int kind) {
      this.kind = kind;
      this.renderer = renderer;
   }

   @Override
   public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
      switch (this.kind) {
         case 0:
            VideoRenderer target = this.renderer;
            Handler handler = target.handler;
            // Older platforms deliver the timestamp through the handler, split into two ints.
            if (MediaUtil.sdkInt < 30) {
               // The message goes to the front of the queue with the high 32 bits as arg1 and the
               // low 32 as arg2, e.g. 5000000000 gives 1 and 705032704.
               handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int)(presentationTimeUs >> 32), (int)presentationTimeUs));
               return;
            }

            target.handleFrameRendered(presentationTimeUs);
            return;
         default:
            target = this.renderer;
            handler = target.handler;
            if (MediaUtil.sdkInt < 30) {
               handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int)(presentationTimeUs >> 32), (int)presentationTimeUs));
               return;
            }

            target.handleFrameRendered(presentationTimeUs);
      }
   }
}
