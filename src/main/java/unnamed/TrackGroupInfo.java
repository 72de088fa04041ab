/*
 * Describes a group of tracks: a count, a group type, and parallel per-track arrays of types,
 * formats and durations, plus URIs taken from the formats. indexOfNextGroup walks trackTypes to
 * find the next entry of type 0 or 1. Equality and hashing cover the count, the type and the three
 * arrays passed in.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;

public final class TrackGroupInfo {
    public final int length;
    public final int type;
    public final int[] trackTypes;
    public final MediaEntry[] formats;
    public final long[] durationsUs;
    public final Uri[] uris;

    public TrackGroupInfo(int length, int type, int[] trackTypes, MediaEntry[] formats, long[] durationsUs) {
        // trackTypes and formats must have the same length, and durationsUs is not checked against
        // them.
        Checks.checkArgument((trackTypes.length == formats.length));
        this.length = length;
        this.type = type;
        this.trackTypes = trackTypes;
        this.formats = formats;
        this.durationsUs = durationsUs;
        this.uris = new Uri[formats.length];

        for (int i = 0; i < this.uris.length; i++) {
            MediaEntry format = formats[i];
            // A null format leaves a null URI at that index.
            this.uris[i] = format == null ? null : format.playbackProperties.uri;
        }

    }

    /**
     * Moves at least one position and stops at the first index whose type is 0 or 1, or at
     * trackTypes.length. For types {0, 2, 1}, a start of -1 returns 0, a start of 0 skips index 1
     * and returns 2, and a start of 2 returns 3.
     */
    public final int indexOfNextGroup(int fromIndexExclusive) {
        do {
            ++fromIndexExclusive;
        }
        while (fromIndexExclusive < this.trackTypes.length && this.trackTypes[fromIndexExclusive] != 0 && this.trackTypes[fromIndexExclusive] != 1);

        return fromIndexExclusive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && TrackGroupInfo.class == obj.getClass()) {
            TrackGroupInfo other = (TrackGroupInfo)obj;
            // uris is not compared, because the constructor builds it from formats, so equal
            // formats give equal URIs.
            return this.length == other.length && this.type == other.type 
						&& Arrays.equals(this.formats, other.formats) 
						&& Arrays.equals(this.trackTypes, other.trackTypes) 
						&& Arrays.equals(this.durationsUs, other.durationsUs);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = this.length;
        result = 31 * result + this.type;
        // 961 is 31 squared, so this step adds one extra factor of 31 before the formats hash.
        result = 961 * result + Arrays.hashCode(this.formats);
        result = 31 * result + Arrays.hashCode(this.trackTypes);
        result = 31 * result + Arrays.hashCode(this.durationsUs);
        result = 961 * result;
        return result;
    }

    static {
        CommonUtil.fieldKeys(0, 1, 2, 3, 4);
        PlatformUtil.fieldKey(5);
        PlatformUtil.fieldKey(6);
        PlatformUtil.fieldKey(7);
        PlatformUtil.fieldKey(8);
    }
}
