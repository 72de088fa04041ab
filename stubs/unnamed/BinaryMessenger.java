// Stand-in for the UI engine's binary messenger: carries Java objects between the platform and the Dart side.
package unnamed;

public interface BinaryMessenger {
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    void send(String channel, Object message);
}
