/*
 * Lets the user choose an image to upload as an avatar once the camera and storage permissions are
 * granted. Render checks the three permissions in turn. On the first one missing, it requests all
 * three and returns. A listener registered on the activity then runs render again when the user
 * grants them, which repeats the checks. Once all three pass, ImageForJs is put into avatar-upload
 * mode and the activity's image chooser opens.
 */
package com.android.app.event.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.app.manager.image.ImageForJs;
import com.android.app.ui.activity.MyBaseActivity;

/**
 * Description  上传头像
 */
public class ActionUploadAvatar extends BaseAction {

    /**
     * All three permissions are requested together whenever any one check fails. The checks
     * themselves look at the entries by index 0, 1 and 2.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.CAMERA,//摄像头权限
            Manifest.permission.READ_EXTERNAL_STORAGE,//读取内存卡权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE//写入内存卡权限
    };
    /**
     * This request code is passed to requestPermissions for every request made here.
     */
    private static final int PERMISSION_REQ_ID = 22;

    public ActionUploadAvatar(String viewString, Context context) {
        super(viewString, context);

    }

    @Override
    public void render() {
        // The checks run in order, and the first missing permission stops render. With CAMERA
        // denied, the two storage checks are not reached until render runs again.
        if (!checkSelfPermission(REQUESTED_PERMISSIONS[0],PERMISSION_REQ_ID)) {
            return;
        }
        if (!checkSelfPermission(REQUESTED_PERMISSIONS[1],PERMISSION_REQ_ID)) {
            return;
        }
        if (!checkSelfPermission(REQUESTED_PERMISSIONS[2],PERMISSION_REQ_ID)) {
            return;
        }

        // Avatar-upload mode is set before the chooser opens, so the chosen image is handled as an
        // avatar.
        ImageForJs.getInstance((MyBaseActivity)mContext).setUploadAvatar();
        ((MyBaseActivity)mContext).chooseImage();
    }

    /**
     * Returns true when the permission is granted. Otherwise it registers the listener, asks for
     * the whole permission set, and returns false.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext,permission) != PackageManager.PERMISSION_GRANTED) {
            ((MyBaseActivity)mContext).setPermissionsListener(permissionsListener);
            ActivityCompat.requestPermissions((MyBaseActivity) mContext, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    /**
     * On a grant, render runs again from the start. On a denial nothing happens, and the chooser
     * is never opened.
     */
    private MyBaseActivity.PermissionsListener permissionsListener = new MyBaseActivity.PermissionsListener() {
        @Override
        public void permission(boolean PermissionsBack) {
            if (PermissionsBack){
                render();
            }
        }
    };

}
