/*
 * Wraps a list of segments so it can be parcelled. Equality and hash follow the list, so two
 * records whose lists are equal are themselves equal.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A list of SegmentRecord. */
public final class SegmentListRecord implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(25);

    public final List segments;

    public SegmentListRecord(List segments) {
        this.segments = segments;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof SegmentListRecord && this.segments.equals(((SegmentListRecord) o).segments));
    }

    @Override
    public int hashCode() {
        return this.segments.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element by its type, so SegmentRecord items go through their own
        // Parcelable writing.
        dest.writeList(this.segments);
    }
}
