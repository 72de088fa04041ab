/*
 * Checks with Robolectric's Parcel that records written with writeToParcel and read back through
 * their creators keep their fields. It also checks that the kind-switched ParcelCreator falls back
 * to an empty record, and that it builds arrays whose component type is the class of the records
 * it reads. Most cases go through roundTrip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelRecordsTest {
    /**
     * Writes the record, rewinds, reads it back through the given creator and recycles the parcel
     * before returning the new object.
     */
    private static Object roundTrip(Parcelable record, Parcelable.Creator creator) {
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // Without the rewind the creator would start reading at the end of the written data.
        parcel.setDataPosition(0);
        Object read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void segmentListReadsBackEqual() {
        SegmentListRecord list = new SegmentListRecord(List.of(new SegmentRecord(2, 10L, 20L), new SegmentRecord(4, 30L, 45L)));
        assertEquals(list, roundTrip(list, SegmentListRecord.CREATOR));
    }

    @Test
    public void recordFieldOrders() {
        SegmentRecord segment = (SegmentRecord) roundTrip(new SegmentRecord(8, 100L, 200L), SegmentRecord.CREATOR);
        assertEquals(8, segment.speedDivisor);
        assertEquals(100L, segment.startTimeMs);
        assertEquals(200L, segment.endTimeMs);

        NamedValueRecord named = (NamedValueRecord) roundTrip(new NamedValueRecord("rate", 7), NamedValueRecord.CREATOR);
        assertEquals("rate", named.name);
        assertEquals(7, named.value);
        // A null name is expected to fail somewhere in the round trip with NullPointerException.
        assertThrows(NullPointerException.class, () -> roundTrip(new NamedValueRecord(null, 7), NamedValueRecord.CREATOR));
    }

    @Test
    public void unknownKindAndArrayTypes() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(5);
        parcel.setDataPosition(0);
        // An unknown kind such as 99 must give an EmptyRecord and read nothing, so the position
        // stays at 0 even though an int 5 is waiting.
        assertTrue(new ParcelCreator(99).createFromParcel(parcel) instanceof EmptyRecord);
        assertEquals(0, parcel.dataPosition());
        parcel.recycle();

        // Kinds 1, 25 and 26 get real payloads so their creators have data to read, and every
        // other kind reads from an empty parcel. For each kind, newArray(2) must have the record's
        // own class as its component type.
        for (int kind = 0; kind <= 29; kind++) {
            Parcel p = Parcel.obtain();
            if (kind == 1) {
                new NamedValueRecord("n", 0).writeToParcel(p, 0);
            } else if (kind == 25) {
                p.writeList(new ArrayList());
            } else if (kind == 26) {
                new SegmentRecord(1, 2L, 3L).writeToParcel(p, 0);
            }
            p.setDataPosition(0);
            ParcelCreator creator = new ParcelCreator(kind);
            Object record = creator.createFromParcel(p);
            assertEquals("kind " + kind, record.getClass(), creator.newArray(2).getClass().getComponentType());
            p.recycle();
        }
    }
}
