// Stand-in for the media engine's player component listener: the player that renderer events reach.
package unnamed;

public final class PlayerComponentListener implements DecoderEventListener {
    public final PlayerImpl player;

    public PlayerComponentListener(PlayerImpl player) {
        this.player = player;
    }
}
