package com.android.app.event.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.android.app.event.EventProcessor;
import com.android.app.manager.SoftUpgradeManager;
import com.android.app.manager.updatamanager.DownloadService;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.fragment.dialog.ConfirmUpdataDialog;
import com.android.app.ui.fragment.dialog.SoftUpdateDialog;
import com.android.custom.MainApp;
import com.android.custom.util.AppUtils;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.android.util.Utils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

/**
 * 获取应用当前版本号
 * 
 */
public class VersionRequestData extends BaseData {

	private static final String TAG = "UserInfoRequestData";

	private TextView version;
	/**
	 * Decides whether the "already newest version" toast is shown when no update is found;
	 * checkSoftUpdate sets it before each check.
	 */
	private boolean isToast;
	private SoftUpgradeManager upgradeManager;
	private Context mContext;
	/**
	 * First character of the latest check result; "1" and "2" are the types the button listener
	 * acts on.
	 */
	private String updateType;

	public VersionRequestData(String action, Object data, Context context) {
		super(action, data, context);
		mContext = context;
	}

	@Override
	public void render() {
		String versionName = Utils.getVersionName(mContext);
		String appName = AppUtils.getAppName(mContext);
		Map<String, Object> data = ObjectFactory.newHashMap();
		data.put("version", versionName);
		data.put("appName", appName);
		EventProcessor.getInstance().addAction("umsapp://data/load", data, mContext); // 事件驱动
		// The manager is created here, so checkSoftUpdate needs render to have run first.
		upgradeManager = new SoftUpgradeManager(mContext, softUpdateHandler);

		// 版本升级相关
        checkSoftUpdate(true);
	}

    /**
     * 执行更新操作
     * @param isToast 是否弹出吐司
     */
	public void checkSoftUpdate(boolean isToast) {
		this.isToast = isToast;
		upgradeManager.checkSoftUpadte();
		
	}

	/**
	 * 软升级检测的Handler
	 */
	private Handler softUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 检测更新结果
			case 0:
				String updateMsg = (String) msg.obj;
				// Only the leading character is used; for example, a result starting with "2"
				// gives type "2".
				updateType = updateMsg.substring(0, 1);
				// Types "1" and "2" open the confirm dialog; any other value is handled as no
				// update available.
				if ("2".equals(updateType)||"1".equals(updateType)) {
					// 弹出对话框
					showSoftUpdateDialog(updateType);
				} else {
					if (isToast) {
						String text = mContext.getResources().getString(
								R.string.is_new_version);
						UIUtils.showToast(mContext, text);
					}
				}
				break;
			// 更新Progress
			case 1:
				// Progress arrives as a map passed straight to the dialog; it is ignored while no
				// dialog has been created.
				Map<String, Object> progressInfo = (Map<String, Object>) msg.obj;
				if (mSoftDownloadDialog != null) {
					mSoftDownloadDialog.setProcessInfo(progressInfo);
				}
				break;
			// 升级失败
			case 2:
				UIUtils.showToast(mContext, "升级失败");
				break;
			// 隐藏下载进度dialog
			case 3:
				mSoftDownloadDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

    private void showSoftUpdateDialog(String updateType) {
        ConfirmUpdataDialog mConfirmDialog = new ConfirmUpdataDialog();
        mConfirmDialog.onCallBackListener(mOnButtonClickListener);
        Bundle bundle = new Bundle();
        bundle.putString("key", updateType);
        ((MyWebViewActivity)mContext).showDialog(bundle, mConfirmDialog);
    }

    private ConfirmUpdataDialog.OnButtonClickListener mOnButtonClickListener = new ConfirmUpdataDialog.OnButtonClickListener() {
        @Override
        public void onPositive() {
            // Type "1" hands the manager's APK URL to DownloadService and shows no progress dialog
            // here.
            if ("1".equals(updateType)) {
                Intent s = new Intent(mContext.getApplicationContext(),
                        DownloadService.class);
                s.putExtra("url", upgradeManager.getApkUrl());
                mContext.startService(s);
            } else if ("2".equals(updateType)) {
                // The progress dialog is shown before updateSoft starts, so code 1 progress
                // messages have a dialog to update.
                showSoftDownloadDialog();
                upgradeManager.updateSoft();
            }
        }

        @Override
        public void onNegative() {
            // Declining a type "2" update exits the app; declining type "1" does nothing here.
            if ("2".equals(updateType)) {
                MainApp.getApp().exitApp();
            }
        }
    };

    /**
     * 升级软件,弹出进度条窗口
     */
    private void showSoftDownloadDialog() {

        // The dialog is created once and reused, so progress messages reach the same instance.
        if (null == mSoftDownloadDialog) {
            mSoftDownloadDialog = new SoftUpdateDialog();
        }
        ((MyWebViewActivity)mContext).showDialog(null, mSoftDownloadDialog);
    }

    private SoftUpdateDialog mSoftDownloadDialog = null;

}
