package unnamed;

/** The keep-screen-on plugin's API, answered over the toggle and isEnabled channels. */
public interface WakelockPlusApi {
    WakelockPlusPigeonSetup Companion = WakelockPlusPigeonSetup.INSTANCE;

    void setKeepScreenOn(ToggleMessage message) throws NoActivityException;

    Boolean isEnabled() throws NoActivityException;
}
