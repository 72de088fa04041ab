// Stand-in for the media engine's player events: the flag of the event just sent.
package unnamed;

public final class PlayerEvents {
    public final int flag;

    public PlayerEvents(int flag) {
        this.flag = flag;
    }
}
