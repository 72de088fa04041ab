/*
 * Accepts a package installer status broadcast only when its nonce and session id match the pair
 * stored in private preferences. A pending-user-action status opens the system confirmation screen
 * and keeps the pair, and any other status clears it.
 */
package com.hoiplayer.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;

// The installer's status callback for the session UpdateManager.install committed.
public final class HoiUpdateInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("hoi_update_installer_v1", Context.MODE_PRIVATE);
        String nonce = prefs.getString("nonce", null);
        // With no stored nonce, every broadcast is rejected.
        if (nonce == null || !nonce.equals(intent.getStringExtra("callback_nonce"))
                || intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1) != prefs.getInt("session", -1)) {
            return;
        }
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                // A receiver's context has no activity task, so the confirmation screen needs
                // FLAG_ACTIVITY_NEW_TASK to start.
                context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return;
        }
        // Once the pair is cleared, later broadcasts for this session fail the check above and are
        // ignored.
        prefs.edit().remove("session").remove("nonce").apply();
    }
}
