// Stand-in for the media engine's timeline period: media here carry no ads.
package unnamed;

public final class PeriodInfo {
    public long getAdDurationUs(int adGroup, int adIndex) {
        return -9223372036854775807L;
    }
}
