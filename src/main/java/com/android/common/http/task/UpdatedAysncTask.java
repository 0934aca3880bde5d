/*
 * Downloads a file from a URL to a local path on a worker thread and reports progress and the
 * result to an Android Handler. run() creates the target file and opens a GET connection. It
 * follows at most one 301/302/303 redirect by hand, carrying the Set-Cookie value over, then
 * streams the body in 10 KB chunks and posts a what=10 progress message after each one. Success
 * posts the path with what=1 after 300 ms, and any caught exception posts an empty what=2 message.
 * set_uiHandler must be called before the task runs, or nothing is posted.
 */
package com.android.common.http.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.common.http.BaseUserTask;
import com.android.common.http.HttpController;
import com.android.util.IoUtil;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.ObjectFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

public class UpdatedAysncTask extends BaseUserTask implements Runnable{
	public static final String PROGRESS = "progress";
	public static final String TOTALLENGTH = "totalLength";
	private Handler uiHandler = null;
	private long totalLength = 0;
	private boolean isSetLength = false;
	/**
	 * Volatile so that a cancel() made on another thread is seen by the read loop in run().
	 */
	private volatile boolean cancelled = false;
	/**
	 * One map is reused for every progress message: notifyUIObject overwrites its two entries, so
	 * all queued progress messages point at the same instance and show its latest values.
	 */
	private Map<String,Object> map = ObjectFactory.newHashMap();
	public String requestUrl;
	private String apkPath;
	public UpdatedAysncTask(String url,String apkPath) {
		super();
		this.requestUrl = url;
		this.apkPath = apkPath;
	}
	/** Stops the download at its next read; the file written so far is deleted. */
	public void cancel() {
		cancelled = true;
	}
	public void set_uiHandler(Handler _uiHandler) {
		this.uiHandler = _uiHandler;
	}
	
	public void setTotalLength(long totalLength){
		this.totalLength = totalLength;
		isSetLength = true;
	}
	@Override
	public void notifyUIObject(int what, Object obj, String url) {
		// Calls without a handler, or whose payload is not a Map, are dropped; publishProgress
		// always passes a Map.
		if(uiHandler==null || !(obj instanceof Map<?, ?>)){
			return;
		}
		Message msg = uiHandler.obtainMessage();
		Map<String,Object> params = (Map<String, Object>) obj;
		map.put(PROGRESS,MapUtil.getLong(params, PROGRESS));
		map.put(TOTALLENGTH,MapUtil.getLong(params, TOTALLENGTH));
		msg.obj = map;
		msg.what=what;
		uiHandler.sendMessage(msg);

	}
	@Override
	protected void onReturnData(Object obj, String url) {
		// The result goes out as what=1 after 300 ms: the file path on success, or null when no
		// stream was returned.
		notifyUIObjectDelay(1, obj);
	}
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
	/**
	 * Delegates to the platform default hostname verifier, captured once at class load, so
	 * hostnames are checked as usual.
	 */
	public final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return PLATFORM_VERIFIER.verify(hostname, session);
		}
	};

	@Override
	protected void onUpdateCache(Object obj, String url) {

	}

	@Override
	protected void onSaveCacheAndReturnData(Object obj, String url) {

	}

	@Override
	protected boolean onPreExecuteCheckCache() {
		return false;
	}

	@Override
	public void run() {
		// An empty URL, or a target file that cannot be created, ends the task with no message to
		// the handler.
		if(TextUtils.isEmpty(requestUrl)){
			return;
		}
		if(!IoUtil.createFile(apkPath)){
			return;
		}
		InputStream is = null;
		HttpURLConnection con = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(requestUrl);
			File file = new File(apkPath);
			fos = new FileOutputStream(file);
			con = (HttpURLConnection) url.openConnection();
			con.setInstanceFollowRedirects(true);
			// This static call changes the redirect default for every HttpURLConnection created
			// afterwards in the process.
			HttpURLConnection.setFollowRedirects(true);
			con.setRequestMethod("GET");
			con.setDoOutput(false);
			con.setConnectTimeout(10 * 1000);
			con.setReadTimeout(10 * 1000);
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			int responseCode = con.getResponseCode();
			// If the Location header is missing, new URL(null) throws MalformedURLException, an
			// IOException, which leads to the what=2 status. The second connection keeps default
			// settings, apart from the Cookie header.
			if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
					|| responseCode == HttpURLConnection.HTTP_MOVED_PERM
					|| responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
				// 获取重定向地址
				String location = con.getHeaderField("Location");
				// 获取Set-Cookie
				String cookie = con.getHeaderField("Set-Cookie");
				url = new URL(location);
				con = (HttpURLConnection) url.openConnection();
				// 重新设置Cookie
				con.setRequestProperty("Cookie", cookie);
			}
			is = con.getInputStream();
			// getContentLength returns -1 when the server sends no length, so progress totals can
			// be -1. This overwrites any value given to setTotalLength.
			this.totalLength = con.getContentLength();
			if (is != null) {
				// 写入到文件中
				byte[] tmp = new byte[1024*10];
				int curPos = 0;
				int len = 0;
				// The cancel flag is checked before each read, so at most one further chunk is
				// written after cancel(). Example: a body of 25000 bytes yields progress values
				// 10240, 20480 and 25000.
				while (!cancelled && (len = is.read(tmp)) != -1) {
					fos.write(tmp, 0, len);
					curPos += len;
					publishProgress(curPos, totalLength);
				}
				// A cancelled download deletes the partial file and returns without posting any
				// message.
				if (cancelled) {
					IoUtil.deleteFile(apkPath);
					return;
				}
				onReturnData(apkPath,requestUrl);
			}else{
				onReturnData(null,requestUrl);
			}
		} catch (HttpResponseException e) {
			exceptionHandle("HttpResponseException",e);
		} catch (ClientProtocolException e) {
			exceptionHandle("ClientProtocolException",e);
		} catch (IOException e) {
			exceptionHandle("ClientProtocolException",e);
		} catch (NullPointerException e) {
			exceptionHandle("NullPointerException",e);
		}finally{
			if (con!=null) {
				con.disconnect();
			}
			try {
				if(fos!=null){
					fos.close();
				}
				if (is!=null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
	
	}
	/**
	 * 
	 * @describe 用于按系统默认的证书校验Https证书.
	 */
	public static void trustAllHosts() {
		// Passing null key and trust managers makes init use the platform defaults, and the
		// factory is installed for all later HttpsURLConnections. A failure is only printed.
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void publishProgress(long curPos,long totalLen){
		if(uiHandler==null){
			return;
		}
		// A fresh map for each call; notifyUIObject copies its values into the shared map through
		// MapUtil.getLong.
		Map<String,Object> params = new HashMap<String, Object>();
		params.put(TOTALLENGTH, totalLen);
		params.put(PROGRESS, curPos);
		notifyUIObject(10,params, requestUrl);
	}
	
	/**
	 * 
	 * @describe Notify the request start and end status and something wrong with the request status
	 * @param what
	 */
	public void notifyUIStatus(int what){
		MyLog.d("Task END...----....---....---->>>>notifyUI Status"+what);
		// The status is skipped if a message with the same what is already queued, so several
		// failures in quick succession leave one pending status.
		if(uiHandler!=null&&!uiHandler.hasMessages(what)){
			uiHandler.sendEmptyMessage(what);
		}
	}
	
	@Override
	public void notifyUIObjectDelay(int what, Object obj){
		if(uiHandler!=null){
			Message msg =uiHandler.obtainMessage(what, obj);
			uiHandler.sendMessageDelayed(msg,300);
		}
	}
	
	@Override
	protected void exceptionHandle(String what,Exception ex) {
		MyLog.e("...---...--->>>>EXCEPTION catch : what = "+what);
		int status = 2;
		notifyUIStatus(status);
	}
	
	@Override
	public void execute() {
		// Hands the task to the shared HttpController instead of running it on the caller's
		// thread.
		HttpController.getInstance().executeTask(this);
	}
}
