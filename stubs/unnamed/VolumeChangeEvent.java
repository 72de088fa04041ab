// Stand-in for the media engine's volume change event.
package unnamed;

public final class VolumeChangeEvent implements ListenerEvent {
    public final float volume;

    public VolumeChangeEvent(float volume) {
        this.volume = volume;
    }

    @Override
    public void onResult(Object listener) {
        ((PlayerListener) listener).onVolumeChanged(this.volume);
    }
}
