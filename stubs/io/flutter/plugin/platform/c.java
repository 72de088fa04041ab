// Stand-in for the UI engine's platform-view controller: records each d(boolean) call.
package io.flutter.plugin.platform;

import java.util.ArrayList;

public class c {
    public final ArrayList<Boolean> calls = new ArrayList<>();

    public void d(boolean value) {
        calls.add(value);
    }
}
