/*
 * Asks that an install session need no user action; the system may still prompt the user.
 */
package unnamed;

import android.content.pm.PackageInstaller;

// API 31+ session settings.
public final class InstallerSupport {
    public static void configure(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
