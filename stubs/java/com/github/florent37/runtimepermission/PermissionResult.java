// Stand-in for com.github.florent37.runtimepermission.PermissionResult (RuntimePermission library): outcome of a permission request.
package com.github.florent37.runtimepermission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionResult {

    private final RuntimePermission runtimePermission;

    PermissionResult(RuntimePermission runtimePermission) {
        this.runtimePermission = runtimePermission;
    }

    /** Asks for the same permissions again. */
    public void askAgain() {
        runtimePermission.ask();
    }

    /** Opens this app's page in the system settings. */
    public void goToSettings() {
        android.app.Activity activity = runtimePermission.getActivity();
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
