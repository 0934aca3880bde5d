/*
 * Uploads a local file as a FileBody through HttpConnection.doUpload, parses the JSON reply into a
 * Map and posts it to an HttpHandler with what=1. run() sends each HttpResponseException,
 * ClientProtocolException or IOException to exceptionHandle, which turns it into a handler code.
 * HTTP status 700 gives 17, status 402 gives 0, any other HTTP error gives 11 after
 * httpResponseError, and everything else gives 5. execute() and notifyUIObjectDelay have empty
 * bodies here.
 */
package com.android.common.http.task;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.common.http.BaseUserTask;
import com.android.common.http.HttpConnection;
import com.android.common.http.HttpController;
import com.android.common.http.HttpHandler;
import com.android.util.MyLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.mime.content.FileBody;

/***
 * @describe 图片上传任务操作
 */
public class UploadTask extends BaseUserTask implements Runnable{
	
	private HttpHandler httpHandler = null;
	
	/**
	 * Compared in exceptionHandle; the retry branch runs only while this is negative, so from the
	 * initial 0 a failure goes straight to the final error codes.
	 */
	private int _retryTimes = 0;
	
	private boolean isShow=true;
	
	private String imgUrl = "";//上传文件路径（即SD卡路径）
	
	private String uploadUri = "";//上传路径
	
	/**
	 * Used only as a monitor for the one-second pause after an IOException.
	 */
	private Object lock=new Object();
	
	public UploadTask(HttpHandler httpHandler,String imgUrl,String uploadUri) {
		this.httpHandler=httpHandler;
		this.imgUrl = imgUrl;
		this.uploadUri = uploadUri;
	}
	
	/*
	 * 开始执行
	 */
	@Override
	public void run() {
		try {
			upload();
		} catch (HttpResponseException ex) {
			exceptionHandle("HttpResponseException",ex);
		} catch (ClientProtocolException ex) {
			exceptionHandle("ClientProtocolException",ex);
		} catch (IOException ex) {
			exceptionHandle("IOException",ex);
		}
		
	}
	
	private void upload() throws HttpResponseException,
			ClientProtocolException, IOException {
		MyLog.i("=======upload file========");
		
		byte[] data = null;
		Map<String,Object> result = null;
		File file = new File(imgUrl);
		FileBody cbFile = new FileBody(file);
		
		data = HttpConnection.getHttpConnection().doUpload(uploadUri, cbFile);
		// A null or empty reply leaves result null, so the handler still gets what=1, with a null
		// object.
		if(data!=null && data.length>0)
			result = JSON.parseObject(data, Map.class);
	
		onReturnData(result, imgUrl);
		
	}
	
	@Override
	public void execute() {
		
	}

	@Override
	public void notifyUIObjectDelay(int what, Object obj) {
		
	}

	@Override
	public void notifyUIObject(int what, Object obj,String imgUrl) {
		// Skips sending when a message with the same what and the same object is already queued;
		// for the null-payload error codes this keeps one copy of each code pending.
		if(httpHandler!=null && !httpHandler.hasMessages(what, obj)){
				Message msg = httpHandler.obtainMessage(what, obj);
				httpHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onReturnData(Object obj, String imgUrl) {
		// The imgUrl argument is ignored; the upload URI is passed instead.
		notifyUIObject(1, obj, this.uploadUri);
	}

	@Override
	protected void onSaveCacheAndReturnData(Object obj, String url) {
		
	}

	@Override
	protected void onUpdateCache(Object obj, String url) {
		
	}

	@Override
	protected boolean onPreExecuteCheckCache() {
		return false;
	}

	@Override
	protected void exceptionHandle(String key,Exception ex) {
		MyLog.e("EXCEPTION catch : " + key + "," + ex.getLocalizedMessage());
		MyLog.e(ex);
		MyLog.e("EXCEPTION url : " + this.uploadUri);
		// An IOException blocks the calling thread for up to one second before the error is
		// reported; an interrupt is only printed.
		if(key.equals("IOException")){
			synchronized (lock) {
				try {
					lock.wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if ("HttpResponseException".equals(key)
				&& ex instanceof HttpResponseException) {
			int status = ((HttpResponseException) ex).getStatusCode();
			if (status == 700) {
				notifyUIObject(17, null, uploadUri);
				return;
			}else if (status == 402) {
				notifyUIObject(0, null, uploadUri);
				return;
			}
		}

		if (_retryTimes < 0) {
			_retryTimes++;
			MyLog.e("[*retry task , submit to controller");
			HttpController.getInstance().processErrorTaskRetry(this);
			return;
		} else {
			if ("HttpResponseException".equals(key)
					&& ex instanceof HttpResponseException) {
				httpResponseError();
				//重试到一定次数仍然失败，则提示用户请稍后再试
				notifyUIObject(11, null, uploadUri);
			} else {
				MyLog.e("TASK_NOTIFY_TASK_ERROR_FAIL");
				notifyUIObject(5, null, uploadUri);
			}
		}
	}
	/**
	 * 
	 * @describe Http响应异常
	 */
	public void httpResponseError(){
		if(httpHandler!=null){
			// Sends what=16 first, then calls the handler's onHttpResponse callback.
			httpHandler.sendEmptyMessage(16);
			httpHandler.onHttpResponse();
		}
	}
	
	/**
	 * 
	 * @describe 通知进度条显示
	 */
	public void notifyHttpReqestingListener(){
		// The callback fires only while isShow is true, which it is by default.
		if(isProcessDialogShow()){
			if(httpHandler!=null){
				httpHandler.onHttpRequest();
			}
		}
	}
	
	public void setProcessDialogShow(boolean show){
		this.isShow=show;
	}
	
	public boolean isProcessDialogShow(){
		return isShow;
	}

	
}
