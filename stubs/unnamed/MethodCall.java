// Stand-in for the UI engine's method call: a method name and its arguments, as Java objects.
package unnamed;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public final <T> T argument(String key) {
        return this.arguments instanceof Map ? (T) ((Map) this.arguments).get(key) : null;
    }
}
