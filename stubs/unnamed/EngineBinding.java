// Stand-in for the UI engine's plugin binding: gives a plugin the engine's messenger.
package unnamed;

public final class EngineBinding {
    public final DartMessenger binaryMessenger;

    public EngineBinding(DartMessenger binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }
}
