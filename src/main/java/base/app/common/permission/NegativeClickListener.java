/*
 * Handles the negative button of the permission dialog: it dismisses the dialog, marks the
 * permission page as cancelled, and chooses how far to close based on whether storage access was
 * granted.
 */
package base.app.common.permission;

import android.content.DialogInterface;

import com.weldenor.conferencesystem.permission.PermissionsActivity;

/**
 * "取消" closes the permission page; "退出" (storage refused) closes every page of the task.
 */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    private final PermissionsActivity mActivity;
    private final boolean mWriteExternalGranted;

    public NegativeClickListener(PermissionsActivity activity, boolean writeExternalGranted) {
        mActivity = activity;
        mWriteExternalGranted = writeExternalGranted;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The result is set before finishing so the caller sees RESULT_CANCELED.
        mActivity.setResult(PermissionsActivity.RESULT_CANCELED);
        if (mWriteExternalGranted) {
            mActivity.finish();
        } else {
            mActivity.finishAffinity();
        }
    }
}
