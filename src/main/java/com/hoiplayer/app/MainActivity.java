/*
 * Reads the playback mode from the launch intent, then builds one messenger with a renderer and a
 * platform-view registry and hands them to the native player and the update manager. It then puts
 * handlers on the device and trust channels and attaches the keep-screen-on plugin, first to the
 * engine binding and then to the activity. Resume and pause switch the update manager's foreground
 * flag. Destroy disposes the player and the update manager, then detaches the plugin.
 */
package com.hoiplayer.app;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import unnamed.AttachedActivityBinding;
import unnamed.ChannelBridge;
import unnamed.DartMessenger;
import unnamed.EngineBinding;
import unnamed.KeepScreenOnPlugin;
import unnamed.MethodCallDispatcher;
import unnamed.NativePlayerHandler;
import unnamed.PlatformViewRegistry;
import unnamed.TaggedCallback;
import unnamed.UpdateManager;

/**
 * The start: creates the UI-engine stand-ins and wires the player, update, device, trust-anchor
 * and keep-screen-on channels onto one messenger.
 */
public class MainActivity extends Activity {
    public String playbackMode;
    /**
     * The same messenger goes to the player, the update manager, both channels and the engine
     * binding.
     */
    public DartMessenger messenger;
    public io.flutter.embedding.engine.renderer.FlutterRenderer textureRegistry;
    public PlatformViewRegistry platformViewRegistry;
    public NativePlayerHandler playerHandler;
    public UpdateManager updateManager;
    public KeepScreenOnPlugin keepScreenOnPlugin;
    public EngineBinding engineBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra("playbackMode");
        // Only a missing extra falls back to "mpv-fast"; an empty string is kept as given.
        this.playbackMode = mode != null ? mode : "mpv-fast";
        this.messenger = new DartMessenger();
        this.textureRegistry = new io.flutter.embedding.engine.renderer.FlutterRenderer();
        this.platformViewRegistry = new PlatformViewRegistry();
        this.playerHandler = new NativePlayerHandler(this, this.textureRegistry, this.messenger, getWindow(), this.platformViewRegistry, this.playbackMode);
        this.updateManager = new UpdateManager(this, this.messenger);
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // Either a television UI mode or the leanback feature is enough to treat the device as a
        // TV.
        boolean isTelevision = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION || getPackageManager().hasSystemFeature("android.software.leanback");
        // Switching a decoder's output surface in place needs API 23 (MediaCodec.setOutputSurface).
        boolean directDecodingAllowed = Build.VERSION.SDK_INT >= 23;
        new ChannelBridge(this.messenger, "com.hoiplayer/device").setMethodCallHandler(new MethodCallDispatcher(this, isTelevision, uiModeManager, directDecodingAllowed));
        new ChannelBridge(this.messenger, "com.hoiplayer/trust").setMethodCallHandler(new TaggedCallback(16, this));
        this.keepScreenOnPlugin = new KeepScreenOnPlugin();
        this.engineBinding = new EngineBinding(this.messenger);
        // The plugin attaches to the engine before the activity, and onDestroy detaches it in the
        // reverse order.
        this.keepScreenOnPlugin.onAttachedToEngine(this.engineBinding);
        this.keepScreenOnPlugin.onAttachedToActivity(new AttachedActivityBinding(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.updateManager.foreground = true;
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, so it is already false when the pause
        // completes.
        this.updateManager.foreground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player and the update manager are released before the plugin detaches, and
        // super.onDestroy runs last.
        this.playerHandler.dispose();
        this.updateManager.dispose();
        this.keepScreenOnPlugin.onDetachedFromActivity();
        this.keepScreenOnPlugin.onDetachedFromEngine(this.engineBinding);
        super.onDestroy();
    }
}
