/*
 * Mutable record of one sample's size, flags, time, track index and a reusable
 * MediaCodec.CryptoInfo.
 */
package unnamed;

import android.media.MediaCodec;

public final class SampleHolder {
  public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
  public int sampleSize;
  public int flags;
  public long timeUs;
  public int trackIndex;
}
