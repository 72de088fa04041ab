// Stand-in for the UI engine's plugin interface: attach to and detach from the engine.
package unnamed;

public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
