/*
 * Posts one file as multipart form data with okhttp. Extra params become text parts ahead of the
 * file part named "file", and the headers from HttpConfig are set on the request. Each call starts
 * its own thread, so several uploads may run at once and report, in any order, to the single
 * handler set on the shared instance.
 */
package com.android.custom.util;

import android.os.Handler;
import android.os.Message;

import com.android.common.http.HttpConfig;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file as multipart form data on a background thread; the handler gets what=2 with
 * arg1 = 1 (done) or 3 (failed) and obj = the reply body.
 */
public class UploadUtil {
	public static final int UPLOAD_SUCCESS_CODE = 1;
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;
	public static final int UPLOAD_FILE_DONE = 2;
	private static UploadUtil instance;
	private Handler handler;
	private final OkHttpClient client = new OkHttpClient();

	public static synchronized UploadUtil getInstance() {
		if (instance == null) {
			instance = new UploadUtil();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void uploadFile(final String filePath, final String url, final Map<String, String> params) {
		new Thread(new Runnable() {
			public void run() {
				// Status starts as the error code, so any exception or reply outside 2xx is
				// reported as failed.
				int status = UPLOAD_SERVER_ERROR_CODE;
				String body = "";
				try {
					File file = new File(filePath);
					MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
					if (params != null) {
						for (Map.Entry<String, String> e : params.entrySet()) b.addFormDataPart(e.getKey(), e.getValue());
					}
					b.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
					Request.Builder rb = new Request.Builder().url(url).post(b.build());
					for (Map.Entry<String, String> h : HttpConfig.getHeaderMap().entrySet()) rb.header(h.getKey(), h.getValue());
					Response r = client.newCall(rb.build()).execute();
					// The body is read even on failure, so the server's error text reaches the
					// handler.
					body = r.body() == null ? "" : r.body().string();
					if (r.isSuccessful()) status = UPLOAD_SUCCESS_CODE;
				} catch (Exception e) {
					// On an exception, obj is its message, or the text "null" when the message is
					// null.
					body = String.valueOf(e.getMessage());
				}
				// If no handler is set, the result is dropped.
				if (handler != null) {
					Message msg = handler.obtainMessage(UPLOAD_FILE_DONE, status, 0, body);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
