// Stand-in for the UI engine's method result: records the one answer and hands itself to the Dart side's reply callback.
package unnamed;

import java.util.function.Consumer;

/**
 * Unlike Flutter, where the method result is an interface that stores nothing, this stub records
 * the answer and allows only one reply.
 */
public class MethodResult {
    public final Consumer<Object> reply;
    public boolean replied;
    public Object result;
    public String code;
    public String message;
    public Object details;
    public boolean notImplemented;

    public MethodResult(Consumer<Object> reply) {
        this.reply = reply;
    }

    public void success(Object result) {
        this.result = result;
        this.send();
    }

    public void error(String code, String message, Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
        this.send();
    }

    public void notImplemented() {
        this.notImplemented = true;
        this.send();
    }

    private void send() {
        if (this.replied) {
            throw new IllegalStateException("Reply already submitted");
        }
        this.replied = true;
        if (this.reply != null) {
            this.reply.accept(this);
        }
    }

    @Override
    public String toString() {
        return this.notImplemented ? "notImplemented" : this.code != null ? "error " + this.code + " " + this.message : String.valueOf(this.result);
    }
}
