// Stand-in for a library parcel record: its fields are not shown here, so it reads and writes nothing.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelRecordSixteen implements Parcelable {
    public ParcelRecordSixteen(Parcel parcel) {}
    public int describeContents() { return 0; }
    public void writeToParcel(Parcel dest, int flags) {}
}
