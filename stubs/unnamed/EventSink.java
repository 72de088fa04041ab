// Stand-in for the UI engine's event sink: events the platform sends to the Dart side's listener.
package unnamed;

public interface EventSink {
    void success(Object event);

    void error(String code, String message, Object details);

    void endOfStream();
}
