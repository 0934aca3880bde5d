/*
 * Downloads a file from a URL to a local path and reports the result on a UI handler owned by the
 * enclosing manager. A FileDownTask holds the URL and target path and is queued through
 * HttpController. Its run() copies the response stream into the file and then posts message 1 with
 * the saved path after 300 ms. The manager's handler cuts that path down to its folder and shows a
 * toast naming it. On any exception the file at savePath is deleted and status 5 is sent, which
 * the manager's own handler ignores.
 */
package com.android.app.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.common.http.BaseUserTask;
import com.android.common.http.HttpController;
import com.android.util.MyLog;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AlbumsSaveManager {

	private Context context;

	public AlbumsSaveManager(Context context) {
		this.context = context;
	}

	/**
	 * Built without a Looper, so it binds to the Looper of the thread that constructs the manager.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					String target_path = (String) msg.obj;
					// A null or empty path skips trimming and goes into the toast text as is.
					if (target_path != null && !"".equals(target_path)) {
						target_path = (String) msg.obj;
						// Keeps everything up to and including the last slash, e.g.
						// "/sdcard/pic/a.jpg" becomes "/sdcard/pic/". A path with no slash gives
						// lastIndexOf -1 and so an empty string.
						target_path = target_path.substring(0,
								target_path.lastIndexOf("/") + 1);
					}

					String msg_S = context.getResources().getString(
							R.string.save_albums_success, target_path);
					UIUtils.showToast(context, msg_S);
				}
					break;
				default:
					break;
			}
			return false;
		}
	});

	public class FileDownTask extends BaseUserTask implements Runnable {

		/**
		 * Defaults to the manager's handler; set_uiHandler can replace it, and a null handler
		 * silences every notify method.
		 */
		private Handler _uiHandler = mHandler;
		private int bufferLength = 1024;
		public String url = "";
		private String savePath = "";

		public FileDownTask(String url, String savePath) {
			this.url = url;
			this.savePath = savePath;
		}

		/**
		 * 设置更新ui的handler
		 *
		 * @param hanlder
		 */
		public void set_uiHandler(Handler hanlder) {
			_uiHandler = hanlder;
		}

		@Override
		public void notifyUIObject(int uiStateFlag, Object data, String filePath) {
			if (null != _uiHandler) {
				_uiHandler.sendMessage(_uiHandler.obtainMessage(uiStateFlag,
						data));
			}
		}

		@Override
		protected boolean onPreExecuteCheckCache() {
			return false;
		}

		@Override
		protected void onReturnData(Object obj, String filePath) {
			// Posts message 1 with the saved path after 300 ms.
			this.notifyUIObjectDelay(1, obj);
		}

		@Override
		protected void onUpdateCache(Object obj, String filePath) {

		}

		@Override
		public void run() {

			FileOutputStream fos = null;
			InputStream is = null;

			try {

				// A null or empty URL does nothing: no file, no callback, no error status.
				if (url != null && !"".equals(url)) {
					File f = new File(savePath);
					// Both the file and its stream are opened before the connection; if the
					// download fails, the file is deleted.
					f.createNewFile();
					fos = new FileOutputStream(f);
					URL url_down = new URL(url);
					URLConnection con = url_down.openConnection();
					is = con.getInputStream();
					byte[] bs = new byte[bufferLength];
					int len = 0;
					// Stops when read returns -1 at end of stream or returns 0.
					while ((len = is.read(bs, 0, bs.length)) > 0) {
						fos.write(bs, 0, len);
						fos.flush();
					}
					// The saved path travels as the message object, which is what the handler's
					// case 1 casts to String.
					onReturnData(savePath, url);
				}
			} catch (Exception e) {
				MyLog.e(e);
				// Removes the partial or empty file created before the failure.
				new File(savePath).delete();
				exceptionHandle(e.getMessage(), e);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					MyLog.e(e);
				}
			}
		}

		@Override
		protected void onSaveCacheAndReturnData(Object obj, String filePath) {

		}

		public void notifyUIStatus(int uiStateFlag) {
			// Skips sending if the same flag is already queued, so repeated failures do not stack
			// toasts or messages.
			if (null != _uiHandler && !_uiHandler.hasMessages(uiStateFlag)) {
				_uiHandler.sendEmptyMessage(uiStateFlag);
			}
		}

		@Override
		public void notifyUIObjectDelay(int uiStateFlag, Object data) {
			if (_uiHandler != null) {
				_uiHandler.sendMessageDelayed(
						_uiHandler.obtainMessage(uiStateFlag, data), 300);
			}
		}

		@Override
		protected void exceptionHandle(String msg, Exception e) {
			notifyUIStatus(5);
		}

		@Override
		public void execute() {
			// Queues the task with the shared HttpController instead of calling run() directly.
			HttpController.getInstance().executeTask(this);
		}
	}
}
