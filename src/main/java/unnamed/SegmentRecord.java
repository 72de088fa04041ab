/*
 * A value type for a time span in milliseconds with an int divisor. Equality, hash and parcel
 * layout all use the same three fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A time segment and its speed divisor; parcelled as the two longs, then the int. */
public final class SegmentRecord implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(26);

    public final long startTimeMs;
    public final long endTimeMs;
    public final int speedDivisor;

    /**
     * The constructor takes divisor, start, end, which differs from the field and parcel order of
     * start, end, divisor.
     */
    public SegmentRecord(int speedDivisor, long startTimeMs, long endTimeMs) {
        this.speedDivisor = speedDivisor;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SegmentRecord)) {
            return false;
        }
        SegmentRecord other = (SegmentRecord) o;
        return this.startTimeMs == other.startTimeMs && this.endTimeMs == other.endTimeMs
                && this.speedDivisor == other.speedDivisor;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-based hash. With start 0, end 0 and divisor 2, it gives 31*(31*0+0)+2
        // = 2.
        int result = Long.hashCode(this.startTimeMs);
        result = 31 * result + Long.hashCode(this.endTimeMs);
        return 31 * result + this.speedDivisor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the start and end longs and then the int; any reader has to take them back in
        // this order.
        dest.writeLong(this.startTimeMs);
        dest.writeLong(this.endTimeMs);
        dest.writeInt(this.speedDivisor);
    }
}
