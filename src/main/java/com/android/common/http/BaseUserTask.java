/*
 * Sets the contract for a request task: execute runs it, a boolean cache check is made before
 * execution, and results reach the subclass through callbacks that return data, save or update
 * cache, or handle an exception. UI updates go through notifyUIObject keyed by a "what" code and
 * request key.
 */
package com.android.common.http;

public abstract class BaseUserTask {
	/**
	 * End-type codes are distinct but not in declaration order: return-data is 0,
	 * save-and-update-UI is 1, update-data is 2.
	 */
	public static final int END_TYPE_RETURNDATA 	= 0;
	public static final int END_TYPE_UPDATE_DATA 	= 2;
	public static final int END_TYPE_SAVE_UPDATEUI 	= 1;


	public static final String URL							= "URL";
	public static final int HTTP_CODE_NET_CMCC              = 402;
	public static final int HTTP_CODE_NOT_LOGIN             = 700;

	public abstract void execute();
	protected	abstract boolean onPreExecuteCheckCache();
	protected 	abstract void exceptionHandle(String msg, Exception e);
	protected 	abstract void onReturnData(Object data, String requestURL);
	protected 	abstract void onSaveCacheAndReturnData(Object resData, String enSeq);
	protected 	abstract void onUpdateCache (Object data, String enSeq);

	/**
	 * Codes passed as the "what" argument of notifyUIObject and notifyUIObjectDelay.
	 */
	public static final int TASK_NOTIFY_DATA_RESPONSE             = 1;
	public static final int TASK_NOTIFY_SAVE_CACHE_ERROR_RESPONSE = 4;
	public static final int TASK_NOTIFY_TASK_ERROR_FAIL			  = 5;
	public static final int TASK_NOTIFY_TASK_PUBLIC_PROGRESS      = 10;
	public static final int TASK_NOTIFY_GET_NULL                  = 11;

	public abstract void notifyUIObject(int what, Object data, String requestKey);
	public abstract void notifyUIObjectDelay(final int what, final Object data);

	/**
	 * Request-method selectors, with GET as 0 and POST as 1.
	 */
	public static final int POST = 1;
	public static final int GET = 0;
	public static final int CACHE_TYPE_ACTION = 0;
}
