// Stand-in for the media engine's media period id: a period uid and an ad position (-1 for content).
package unnamed;

public final class PeriodId {
    /** The placeholder period of an empty timeline. */
    public static final PeriodId NONE = new PeriodId(new Object(), -1, -1);
    public final Object periodUid;
    public final int adGroup;
    public final int adIndex;

    public PeriodId(Object periodUid, int adGroup, int adIndex) {
        this.periodUid = periodUid;
        this.adGroup = adGroup;
        this.adIndex = adIndex;
    }
}
