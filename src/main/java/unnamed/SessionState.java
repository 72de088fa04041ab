/*
 * Holds a mutable session mode and code, both zero until their setters are called.
 */
package unnamed;

public final class SessionState {
    public int mode;
    public int code;

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
