package base.app.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionHelper {
    private final Activity mActivity;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * True when at least one of the permissions is not granted yet, i.e. they must be requested.
     */
    public boolean checkPermissions(String[] permissions) {
        // A null array counts as nothing to request.
        if (permissions == null) {
            return false;
        }
        // Stops at the first permission that is not granted. An empty array returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
