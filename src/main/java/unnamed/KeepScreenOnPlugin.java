/*
 * Turns the keep-screen-on window flag of the current activity on or off, and reports it, for
 * calls that arrive over the engine's messenger. Attaching to an engine registers this object as
 * the API handler and creates the holder. Activity callbacks then fill or empty the holder, and
 * both API methods read the activity from it, throwing NoActivityException when none is held.
 * Detaching from the engine unregisters the handler and drops the holder.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets or clears FLAG_KEEP_SCREEN_ON on the attached activity. state holds that activity and is null
 * outside an engine attachment.
 */
public final class KeepScreenOnPlugin implements EnginePlugin, WakelockPlusApi, ActivityAware {
    public ValueHolder state;

    public final void setKeepScreenOn(ToggleMessage message) throws NoActivityException {
        ValueHolder state = this.state;
        Activity activity = (Activity) state.value;
        if (activity == null) {
            throw new NoActivityException();
        }
        // The flag is read once so the window changes only when needed: enabling when it is
        // already on, or disabling when it is already off, does nothing.
        boolean isNotOn = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0;
        // enable is auto-unboxed by the next test, so the message has to carry a value.
        Boolean enable = message.enable;
        if (enable) {
            if (isNotOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else if (!isNotOn) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public final Boolean isEnabled() throws NoActivityException {
        Activity activity = (Activity) this.state.value;
        if (activity == null) {
            throw new NoActivityException();
        }
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
        DartMessenger messenger = binding.binaryMessenger;
        // Registers this object to serve API calls on the engine's messenger; detaching passes
        // null instead to remove it.
        WakelockPlusPigeonSetup.setUp(WakelockPlusApi.Companion, messenger, this);
        // A fresh holder starts with no activity until onAttachedToActivity fills it.
        this.state = new ValueHolder();
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        DartMessenger messenger = binding.binaryMessenger;
        WakelockPlusPigeonSetup.setUp(WakelockPlusApi.Companion, messenger, null);
        this.state = null;
    }

    @Override
    public final void onAttachedToActivity(ActivityBinding binding) {
        ValueHolder state = this.state;
        // An activity is recorded only while attached to an engine; with no holder the binding is
        // ignored.
        if (state != null) {
            state.value = ((AttachedActivityBinding) binding).activity;
        }
    }

    @Override
    public final void onDetachedFromActivity() {
        ValueHolder state = this.state;
        if (state != null) {
            state.value = null;
        }

    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
        // After a config change the new activity is stored exactly as on a first attach.
        this.onAttachedToActivity(binding);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        this.onDetachedFromActivity();
    }
}
