/*
 * Requests a set of runtime permissions for a caller and reports back through setResult.
 * startForResult packs the permission names into the intent, onResume issues the request, and
 * onRequestPermissionsResult either finishes when all were granted or shows a dialog that leads to
 * the app settings page. The requesting flag skips one request after each result, so the resume
 * that follows the system dialog does not ask again, while a later return from settings does.
 */
package com.weldenor.conferencesystem.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import base.app.common.permission.NegativeClickListener;
import base.app.common.permission.PermissionHelper;
import base.app.common.permission.PositiveClickListener;

import com.weldenor.common.Logger.LogUtil;

import java.util.Arrays;

public class PermissionsActivity extends AppCompatActivity{

    public boolean requesting;
    public PermissionHelper permissionHelper;

    public static void startForResult(AppCompatActivity activity, int requestCode, String... permissions){
        Intent intent = new Intent(activity,PermissionsActivity.class);
        intent.putExtra("extra_permissions",permissions);
        ActivityCompat.startActivityForResult(activity,intent,requestCode,null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // An intent without the extra throws, so this activity must be started through
        // startForResult or with the same extra key.
        if(getIntent()==null||!getIntent().hasExtra("extra_permissions")){
            throw new RuntimeException("传入参数不规范");
        }
        permissionHelper = new PermissionHelper(this);
        requesting = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(requesting){
            String[] permissions = getIntent().getStringArrayExtra("extra_permissions");
            if(permissionHelper.checkPermissions(permissions)){
                ActivityCompat.requestPermissions(this,permissions,0);
            }else{
                setResult(RESULT_CANCELED);
                finish();
            }
        }else{
            requesting = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode==0){
            boolean ok = true;
            // An empty grantResults array leaves ok true, and the activity finishes as it would on
            // a full grant.
            for (int i : grantResults) {
                if(i==PackageManager.PERMISSION_DENIED){
                    ok = false;
                    break;
                }
            }
            if(ok){
                requesting = false;
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        requesting = false;
        LogUtil.d("PermissionsActivity", Arrays.toString(permissions));
        boolean isWriteExternalGranted = true;
        // Only the storage permissions decide the negative button. If any read or write external
        // storage entry was denied, the label reads 退出 instead of 取消, and the same flag goes to
        // NegativeClickListener.
        for (int i = 0; i < grantResults.length; i++) {
            if((permissions[i].contains("WRITE_EXTERNAL_STORAGE") ||permissions[i].contains("READ_EXTERNAL_STORAGE")) && grantResults[i] == PackageManager.PERMISSION_DENIED){
                isWriteExternalGranted = false;
                break;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("视频会议功能涉及的权限未完全授予，为保证功能正常使用请去设置界面授予权限");
        builder.setNegativeButton(isWriteExternalGranted?"取消":"退出",new NegativeClickListener(this, isWriteExternalGranted));
        builder.setPositiveButton("设置", new PositiveClickListener(this));
        // The dialog is not cancelable, so the user must pick one of the two buttons.
        builder.setCancelable(false).show();
    }

    public static void openAppSettings(PermissionsActivity activity){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own details page.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
