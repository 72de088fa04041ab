package unnamed;

import android.os.Parcelable;

/** Parcelable entry that may expose a wrapped format and wrapped bytes. */
public interface ParcelablePayload extends Parcelable {
  /** Returns the wrapped format; null by default. */
  default TrackFormat message() { return null; }

  /** Returns the wrapped bytes; null by default. */
  default byte[] bytes() { return null; }

  /** Receives a metadata builder; does nothing by default. */
  default void supply(MediaMetadataBuilder builder) {}
}
