/*
 * Downloads the file at the "url" parameter into a per-app, per-user, per-member folder and
 * streams progress and the final result to the page through requestTOJs. render first checks
 * storage permissions and re-runs itself from the grant callback. A background thread derives the
 * file name; if that name already exists, a dialog lets the user overwrite or switch to a numbered
 * copy. startDownload then posts to a main-looper Handler that starts the HTTP request, and every
 * callback writes into the shared fileProgress map before sending it.
 */
package com.android.app.event.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.FileUtil;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 文件下载
 * 
 */
public class ActionDownloadFile extends BaseAction {

	private final static String TAG = "ActionDownloadFile";

	private static final int PERMISSION_REQ_ID = 22;
	private static final String[] REQUESTED_PERMISSIONS = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };
	private Context mContext;
	private String url;
	private String fileName;
	private String folderPath;
	private Map<String, String> fileDetail = ObjectFactory.newHashMap();
	Map<String, Object> fileProgress;

	public ActionDownloadFile(String actionString, Context context,
	                          Object protocolParam) {
		super(actionString, context);
		this.mContext = context;
		fileDetail = JSON.parseObject(protocolParam.toString(), Map.class);
		url = MapUtil.getString(fileDetail, "url");
		fileProgress = ObjectFactory.newHashMap();
		String appId = AssetsConfigHelper.getInstance(context).getAppId();
		String userId = MapUtil.getString(UserInfoManager.getInstance()
				.getUserInfo(), "userId");
		String memberId = MapUtil.getString(UserInfoManager.getInstance()
				.getUserInfo(), "memberId");

		// Each of appId, userId and memberId becomes one folder level, so two members never share
		// a download folder.
		this.folderPath = FileUtil.CURRENT_PATH + "/Umsapp/" + appId + "/"
				+ userId + "/" + memberId + "/";
	}

	@Override
	public void render() {
		// Evaluation stops at the first missing permission; that check asks for both permissions
		// at once and returns false, and the listener calls render again once the user grants
		// them.
		if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID)
				&& checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String tmpName = FileUtil.getFileNameFromURL(url);
					try {
						// Decoding and then taking File.getName keeps only the last path
						// component, so a name that decodes to "/a/b.pdf" is saved as "b.pdf". Any
						// exception here is only printed and nothing is sent to the page.
						fileName = new File(URLDecoder.decode(tmpName, "utf-8")).getName();
						if(checkFileExist(fileName)) {
							((MyBaseActivity) mContext).runOnUiThread (new Runnable() {
								@Override
								public void run() {
									showDialog();
								}
							});
						}else {
							startDownload();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
	}

	/**
	 *	申请权限
	 */
	private boolean checkSelfPermission(String permission, int requestCode) {
		// Registers the listener before requesting, so the activity can call it back with the
		// user's answer.
		if (ContextCompat.checkSelfPermission(mContext,permission) != PackageManager.PERMISSION_GRANTED) {
			((MyBaseActivity) mContext).setPermissionsListener(permissionsListener);
			ActivityCompat.requestPermissions((MyBaseActivity) mContext, REQUESTED_PERMISSIONS, requestCode);
			return false;
		}
		return true;
	}

	/**
	 * 权限，用户授权之后回调
	 */
	private MyBaseActivity.PermissionsListener permissionsListener = new MyBaseActivity.PermissionsListener() {
        @Override
        public void permission(boolean isYes) {
            if (isYes) {
                render();
            }
        }
    };

	/**
	 * 检查下载目录是否已经存在此文件
	 */
	private boolean checkFileExist(String fileName) {
		// A missing folder makes listFiles return null, which is also treated as no clash; the
		// comparison is an exact name match.
		if(TextUtils.isEmpty(fileName)) {
			return false;
		}
		File dir = new File(folderPath);
		File[] files = dir.listFiles();
		if(files==null || files.length==0) {
			return false;
		}
		boolean exist = false;
		for (int i=0; i<files.length; i++) {
			if(fileName.equals(files[i].getName())) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	/**
	 * 显示覆盖文件确认对话框
	 */
	private void showDialog () {
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("已存在相同名称的文件,是否覆盖?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startDownload();
			}
		})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Inserts the next sequence number before the extension: with "a(2).doc"
						// in the folder, "a.doc" becomes "a(3).doc"; a name without a dot takes
						// the number at its end.
						int maxNumber = getMaxNumber(fileName);
						int dotPos = fileName.lastIndexOf(".");
						if (dotPos < 0) {
							dotPos = fileName.length();
						}
						String suffix = fileName.substring(dotPos);
						fileName = fileName.substring(0, dotPos) + "("+(maxNumber+1)+")" + suffix;
						startDownload();
					}
				})
				.create()
				.show();
	}


	private Handler downloadFileHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			// Runs on the main thread and reads fileName only now, so a rename made in the dialog
			// is used. The callbacks write into the same fileProgress map, so each message also
			// carries the "url" set by startDownload.
			OkHttpUtils.get().url(url).build()
					.execute(new FileCallBack(folderPath, fileName) {
						@Override
						public void onError(Call call, Exception e, int i) {
							MyLog.d("ActionDownloadFile-onError:" + e);
							errMsgFail.put("errmsg", mContext.getResources().getString(
									R.string.file_download_fail));
							// Merges the inherited failure entries into the progress map, so the
							// page receives the last progress together with the error.
							fileProgress.putAll(errMsgFail);
							((MyBaseActivity) mContext).requestTOJs("umsapp://data/file-down",
									fileProgress);
						}

						@Override
						public void onResponse(File file, int arg1) {
							MyLog.d("ActionDownloadFile-onResponse:");
							fileProgress.putAll(errMsg);
							((MyBaseActivity) mContext).requestTOJs("umsapp://data/file-down",
									fileProgress);
						}

						@Override
						public void inProgress(float progress, long l, int i) {
							MyLog.d("ActionDownloadFile-inProgress:" + progress);
							// Formats with two decimals, so 0.5 is sent as "0.50".
							DecimalFormat df = new DecimalFormat("0.00");
							String p = df.format(progress);
							fileProgress.put("progress", p);
							((MyBaseActivity) mContext).requestTOJs(
									"umsapp://data/file-progress", fileProgress);
						}

					});
		}
	};

	/**
	 * 自定义的用来过滤文件的类
	 */
	static class DownloadFileFilter implements FilenameFilter {
		private String name;
		private String suffix;
		public DownloadFileFilter(String name, String suffix) {
			this.name = name;
			this.suffix = suffix;
		}
		@Override
		public boolean accept(File dir, String filename) {
			// A null name or suffix skips that test; with no extension the suffix is "", which
			// every file name ends with.
			boolean fileOK = true;
			if (name != null) {
				fileOK = filename.startsWith(name);
			}
			if (suffix != null) {
				fileOK = fileOK && filename.endsWith(suffix);
			}
			return fileOK;
		}
	}

	/**
	 * 获取同名文件的序号最大值
	 */
	private int getMaxNumber(String fileName) {
		File dir = new File(folderPath);
		List<Integer> nums = new ArrayList<>();

		//得到同名的文件(包含覆盖的文件)
		int dotPos = fileName.lastIndexOf(".");
		if (dotPos < 0) {
			dotPos = fileName.length();
		}
		String suffix = fileName.substring(dotPos); //后缀名，如.doc    .png
		String name = fileName.substring(0, dotPos);    //文件名不包含后缀名
		DownloadFileFilter fileFilter = new DownloadFileFilter(name,suffix);
		File[] files = dir.listFiles(fileFilter);
		if(files==null || files.length==0) {
			// With no matching files, or below with no numbered copies, 1 is returned, so the
			// first copy is named "(2)".
			return 1;
		}

		//得到目录中同名的最大序号
		for(int i=0; i<files.length; i++) {
			String templateName = files[i].getName();
			// Cuts at the original name's length: "a(2).doc" gives "(2).doc", then seq "(2)" and
			// num 2, while "a.doc" gives an empty seq that does not match.
			String seqName = templateName.substring(dotPos);
			int seqEnd = seqName.lastIndexOf(".");
			String seq = seqEnd < 0 ? seqName : seqName.substring(0, seqEnd);
			//是否一类似 (1)这种格式
			Pattern p = Pattern.compile("[(]\\d*[)]");
			Matcher m = p.matcher(seq);
			if(m.matches()) {
				Pattern pNum = Pattern.compile("(?<=\\()(.+?)(?=\\))");
				Matcher mNum = pNum.matcher(seq);
				mNum.find();
				int num = Integer.parseInt(mNum.group());
				nums.add(num);
			}
		}

		//对序号进行倒序排序
		Collections.sort(nums, new Comparator<Integer>() {
			@Override
			public int compare(Integer num1, Integer num2) {
				// Sorts in descending order, so the largest number ends up first and is returned
				// below.
				return (num1-num2)>0 ? -1:1;
			}
		});
		//如果存在,就获取最大的序号，否则就返回1.
		if(nums.size()>0) {
			return nums.get(0);
		}else {
			return 1;
		}
	}

    private void startDownload () {
        // Only posts the message; the request itself starts later in the handler on the main
        // thread.
        downloadFileHandler.sendEmptyMessage(0);
        MyLog.d("ActionDownloadFile-filename:" + fileName);

        // Stores the local target path that is sent to the page with every progress, success and
        // error message.
        fileProgress.put("url", folderPath + fileName);
    }

}
