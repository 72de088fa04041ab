// Stand-in for the UI engine's method call handler: the platform side of a method channel.
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result) throws Exception;
}
