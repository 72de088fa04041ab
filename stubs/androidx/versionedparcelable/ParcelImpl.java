// Stand-in for a library parcel record: the versioned parcelable wrapper; reads and writes nothing.
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelImpl implements Parcelable {
    public ParcelImpl(Parcel parcel) {}
    public int describeContents() { return 0; }
    public void writeToParcel(Parcel dest, int flags) {}
}
