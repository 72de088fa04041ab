/*
 * A single Parcelable.Creator whose kind, fixed at construction, selects which record type it
 * rebuilds. Kinds 0 to 28 are mapped, and any other value yields an EmptyRecord. createFromParcel
 * and newArray share the same kind mapping, so one instance produces objects and arrays of a
 * single type. Most kinds hand the parcel to the record's own constructor. Kinds 1, 25 and 26 read
 * their fields inline, so the read order there must match the order the data was written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Selects the record type for both createFromParcel and newArray; the value never changes
     * after construction.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }


    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                return new ParcelRecordZero(parcel);
            case 1:
                // Reads a string and then an int; readString can return null, and getClass() then
                // throws NullPointerException instead of building a record with a null name.
                String name = parcel.readString();
                name.getClass();
                int value = parcel.readInt();
                return new NamedValueRecord(name, value);
            case 2:
                return new ParcelRecordTwo(parcel);
            case 3:
                return new ParcelRecordThree(parcel);
            case 4:
                return new ParcelRecordFour(parcel);
            case 5:
                return new ParcelRecordFive(parcel);
            case 6:
                return new ParcelRecordSix(parcel);
            case 7:
                return new ParcelRecordSeven(parcel);
            case 8:
                return new ParcelRecordEight(parcel);
            case 9:
                return new ParcelRecordNine(parcel);
            case 10:
                return new ParcelRecordTen(parcel);
            case 11:
                return new ParcelRecordEleven(parcel);
            case 12:
                return new ParcelRecordTwelve(parcel);
            case 13:
                return new ParcelRecordThirteen(parcel);
            case 14:
                return new ParcelRecordFourteen(parcel);
            case 15:
                return new ParcelRecordFifteen(parcel);
            case 16:
                return new ParcelRecordSixteen(parcel);
            case 17:
                return new ParcelRecordSeventeen(parcel);
            case 18:
                return new ParcelRecordEighteen(parcel);
            case 19:
                return new ParcelRecordNineteen(parcel);
            case 20:
                return new ParcelRecordTwenty(parcel);
            case 21:
                // The androidx ParcelImpl reads its own contents from the parcel.
                return new ParcelImpl(parcel);
            case 22:
                return new ParcelRecordTwentyTwo(parcel);
            case 23:
                return new ParcelRecordTwentyThree(parcel);
            case 24:
                return new ParcelRecordTwentyFour(parcel);
            case 25:
                ArrayList segments = new ArrayList();
                // The list is filled in place, and SegmentRecord's class loader is used to resolve
                // the element classes stored in the parcel.
                parcel.readList(segments, SegmentRecord.class.getClassLoader());
                return new SegmentListRecord(segments);
            case 26:
                // Reads two longs followed by an int.
                long firstLong = parcel.readLong();
                long secondLong = parcel.readLong();
                int intValue = parcel.readInt();
                // The constructor takes the int first, so its argument order differs from the read
                // order.
                return new SegmentRecord(intValue, firstLong, secondLong);
            case 27:
                return new ParcelRecordTwentySeven(parcel);
            case 28:
                return new ParcelRecordTwentyEight(parcel);
            // Any kind outside 0 to 28, including negatives, returns an EmptyRecord without
            // reading from the parcel.
            default:
                return new EmptyRecord();
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Uses the same kind mapping as createFromParcel, so the array element type matches the
        // records that instance creates; a negative size throws NegativeArraySizeException.
        switch (this.kind) {
            case 0:
                return new ParcelRecordZero[size];
            case 1:
                return new NamedValueRecord[size];
            case 2:
                return new ParcelRecordTwo[size];
            case 3:
                return new ParcelRecordThree[size];
            case 4:
                return new ParcelRecordFour[size];
            case 5:
                return new ParcelRecordFive[size];
            case 6:
                return new ParcelRecordSix[size];
            case 7:
                return new ParcelRecordSeven[size];
            case 8:
                return new ParcelRecordEight[size];
            case 9:
                return new ParcelRecordNine[size];
            case 10:
                return new ParcelRecordTen[size];
            case 11:
                return new ParcelRecordEleven[size];
            case 12:
                return new ParcelRecordTwelve[size];
            case 13:
                return new ParcelRecordThirteen[size];
            case 14:
                return new ParcelRecordFourteen[size];
            case 15:
                return new ParcelRecordFifteen[size];
            case 16:
                return new ParcelRecordSixteen[size];
            case 17:
                return new ParcelRecordSeventeen[size];
            case 18:
                return new ParcelRecordEighteen[size];
            case 19:
                return new ParcelRecordNineteen[size];
            case 20:
                return new ParcelRecordTwenty[size];
            case 21:
                return new ParcelImpl[size];
            case 22:
                return new ParcelRecordTwentyTwo[size];
            case 23:
                return new ParcelRecordTwentyThree[size];
            case 24:
                return new ParcelRecordTwentyFour[size];
            case 25:
                return new SegmentListRecord[size];
            case 26:
                return new SegmentRecord[size];
            case 27:
                return new ParcelRecordTwentySeven[size];
            case 28:
                return new ParcelRecordTwentyEight[size];
            // Unmapped kinds get an EmptyRecord array, matching the default case of
            // createFromParcel.
            default:
                return new EmptyRecord[size];
        }
    }
}
