package base.app.common.permission;

import android.content.DialogInterface;

import com.weldenor.conferencesystem.permission.PermissionsActivity;

/**
 * "设置" opens the app's settings page so the permissions can be granted there.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    private final PermissionsActivity mActivity;

    public PositiveClickListener(PermissionsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the negative button, this leaves the permission page open while the settings page
        // shows.
        dialog.dismiss();
        PermissionsActivity.openAppSettings(mActivity);
    }
}
