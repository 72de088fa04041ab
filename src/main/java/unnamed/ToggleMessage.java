package unnamed;

/** The toggle request: whether the screen is kept on. */
public final class ToggleMessage {
    public Boolean enable;

    public ToggleMessage(Boolean enable) {
        this.enable = enable;
    }
}
