/*
 * Carries a name and an int and writes both into a Parcel, the string first. Its CREATOR is a
 * ParcelCreator built with the argument 1.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A name and an int value, parcelled in that order. */
public final class NamedValueRecord implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(1);

    public final String name;
    public final int value;

    public NamedValueRecord(String name, int value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcelable reading takes fields back in write order, so this order has to match the
        // creator's.
        dest.writeString(this.name);
        dest.writeInt(this.value);
    }
}
