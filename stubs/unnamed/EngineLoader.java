// Stand-in for the UI engine's loader: holds the engine's JNI bridge that font prefetch calls.
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

public class EngineLoader {
    public final FlutterJNI flutterJNI = new FlutterJNI();
}
