// Stand-in for the UI engine's platform-view runnable: counts its runs.
package io.flutter.plugin.platform;

public class a implements Runnable {
    public int runs;

    @Override
    public void run() {
        runs++;
    }
}
