package com.android.app.manager.image;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.app.db.ContactsDB;
import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.app.ui.activity.PickPictureTotalActivity;
import com.android.common.http.HttpHandler;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.FileUtil;
import com.android.custom.util.UploadUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.LogUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ImageForJs {

	/**
	 * Created on the first getInstance call and reused afterward, so methods that receive an
	 * activity reassign mActivity themselves.
	 */
	private static ImageForJs instance = null;
	private MyBaseActivity mActivity;

	/**
	 * Codes that myHandler switches on: 3 to 6 are posted by the OSS callbacks in this class,
	 * while code 2 is handled as a server JSON reply.
	 */
	private final int UPLOAD_PIC_DONE = 5;
	private final int UPLOAD_PICLIST_DONE = 3;
	private final int UPLOAD_PICLIST_FAIL = 4;
	private final int UPLOAD_FILE_DONE = 2;
	private static final int UOLOAD_OSS_FILE = 6;

	private static final String TAG = "ImageForJs";

	/**
	 * Mode flags read by toUploadFile and by myHandler's UPLOAD_FILE_DONE branch. Both are cleared
	 * together by uploadComplete, so each flag covers one upload.
	 */
	private boolean uploadAvatar = false;
    private boolean uploadFile = false;
	/**
	 * Suffix appended to photo and avatar URLs after a single OSS success. It is reset to empty
	 * after each single upload, success or failure, so it must be set again before the next one.
	 */
	private String ossWater;
	/**
	 * PHOTO_BACH makes the OSS callbacks collect URLs into hasUploadList instead of posting a
	 * message per file; selectSinglePicture switches to INTERCEPT to leave that mode.
	 */
	private enum PhotoUploadEnum{INTERCEPT,NO_INTERCEPT,ONLY_PHOTO,PHOTO_BACH};
	/** 上传完成之后的标识符 */
	private PhotoUploadEnum photoEnum;

	private ImageForJs(MyBaseActivity activity) {
		mActivity = activity;
	}
	/**
	 * Returns the shared instance; the activity argument is stored only when the instance is first
	 * created.
	 */
	public static ImageForJs getInstance(MyBaseActivity activity) {
		if (instance == null) {
			instance = new ImageForJs(activity);
		}
		return instance;
	}

	//上传结果处理
	private HttpHandler myHandler = new HttpHandler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every case dismisses the loading dialog except the "4011" branch of
			// UPLOAD_FILE_DONE. Only UPLOAD_FILE_DONE and default also clear the mode flags.
			switch (msg.what) {
			case UPLOAD_FILE_DONE:
				LogUtil.d(TAG, "Upload msg.arg1:" + msg.arg1);
				LogUtil.d(TAG, "Upload :" + msg.obj);
				// code starts empty. An arg1 of 2 or 3 sets it to "false", which skips parsing and
				// falls to the final else, giving the fail toast.
				String code ="";
				// arg1 为 2 或 3 表示上传失败
				if (msg.arg1 == 2 || msg.arg1 == 3) {
					LogUtil.d(TAG, "Upload Error:" + msg.obj.toString());
					code = "false";
				}
				Map<String,Object> backMap = ObjectFactory.newHashMap();
				if(!"false".equals(code)){
					String msgBack = msg.obj.toString();
					try{
						// If parsing throws, code stays empty, so besides this toast the final
						// else branch runs too.
						backMap = JSON.parseObject(msgBack, Map.class);
						code = MapUtil.getString(backMap, "errcode");
					}catch(Exception e){
						String fail = mActivity.getResources().getString(
								R.string.submit_fail);
						UIUtils.showToast(mActivity, fail);
					}
				}

				// On errcode "4011" the handler shows errmsg, clears the push alias, stops push
				// and opens the login view. It returns before the dialog is dismissed and before
				// the flags are cleared.
				if("4011".equals(code)){
					String meg = MapUtil.getString(backMap, "errmsg");
					Toast.makeText(MainApp.getApp(), meg,Toast.LENGTH_SHORT).show();
					JPushInterface.setAlias(MainApp.getApp(), 0, "");
					JPushInterface.stopPush(MainApp.getApp());
					EventProcessor.getInstance().addAction("umsapp://view/login", mActivity);
					return;
				}else if(HTTP_OK.equals(code)){//成功，界面逻辑(上传图片成功，编辑个人信息，上传文件成功)变量判断处理
					 if(uploadAvatar){
						 // Avatar replies nest the url under data, while file and photo replies
						 // carry url at the top level.
						 Map<String,Object> map2 = MapUtil.getMap(backMap, "data");
						 String avatar = MapUtil.getString(map2, "url");
						 if(!TextUtils.isEmpty(avatar)){
							 String fail = mActivity.getResources().getString(R.string.submit_succeed);
							 UIUtils.showToast(mActivity, fail);
							 //驱动事件，刷新个人信息页面
							 Map<String,Object> avatarMap = ObjectFactory.newHashMap();
							 avatarMap.put("avatar", avatar);
							 EventProcessor.getInstance().addAction("umsapp://data/load",avatarMap, mActivity);
							 //更新本地用户信息头像
							 Map<String,String> myInfoMap = UserInfoManager.getInstance().getUserInfo();
							 myInfoMap.put("avatar", avatar);
							 UserInfoManager.getInstance().resetUserInfo(mActivity, myInfoMap);
							 //保存新的头像地址
							if(isInContact()){
								MyManager.getMyPreference().write("contactChangeFlag", true);
								saveMyInfo();	 
							 }
						 }
					 }else if(uploadFile){
						 String url = MapUtil.getString(backMap, "url");
						 // An empty url gives no toast and no event, but the dialog is still
						 // dismissed and the flags cleared below.
						 if(!"".equals(url)){
							 String str = mActivity.getResources().getString(R.string.submit_succeed);
							 UIUtils.showToast(mActivity, str);
							 //驱动事件，将成功上传的文件属性告知web端，用于拼写notification实体
							 Map<String,Object> map = ObjectFactory.newHashMap();
							 map.put("url", url);
							 EventProcessor.getInstance().addAction("umsapp://data/upload-file",map, mActivity);
						 }
					}else{
						 String url = MapUtil.getString(backMap, "url");
						 String str = mActivity.getResources().getString(R.string.submit_succeed);
						 if("".equals(url)){
						 }else{
							 UIUtils.showToast(mActivity, str);
							 //驱动事件，将成功上传的文件属性告知web段，用于拍照
							 EventProcessor.getInstance().addAction("umsapp://data/photo",url, mActivity);
						 }
					}

				}else{
					String fail = mActivity.getResources().getString(R.string.submit_fail);
					UIUtils.showToast(mActivity, fail);
				}

				// Reached by every UPLOAD_FILE_DONE outcome except "4011".
				mActivity.dismissLoadingDialog();
				uploadComplete();
				break;
			case UPLOAD_PIC_DONE:
				LogUtil.d("debugdebug", "handleMessage: cas22222222222222");
				mActivity.dismissLoadingDialog();
				// arg1 is 1 only for AVATAR uploads, as set in onSuccess. Photos send the URL
				// string straight to the web page and skip the profile update.
				if(msg.arg1 != 1){
					EventProcessor.getInstance().addAction("umsapp://data/photo",(String) msg.obj, mActivity);
					break;
				}
				Map<String,Object> avatarMap = ObjectFactory.newHashMap();
				// msg.obj is fileWaterUrl, so a stored avatar URL includes any watermark suffix
				// set before the upload.
				String avatar = (String) msg.obj;
				LogUtil.d("debugdebug", "handleMessage: avatar====="+avatar);
				//驱动事件，刷新个人信息页面
				avatarMap.put("avatar", avatar);
				 EventProcessor.getInstance().addAction("umsapp://data/load",avatarMap, mActivity);
				 //本地用户信息保存头像地址
				 updateUserAvatar(avatar);

				break;
			case UPLOAD_PICLIST_DONE:
				mActivity.dismissLoadingDialog();
				//驱动事件，刷新本地web图片路径
				 EventProcessor.getInstance().addAction("umsapp://data/photo",hasUploadList, mActivity);
				break;
			// Sent once for each failed file in a batch. A failed file never adds to
			// hasUploadList, so its size cannot reach mPicList's size and UPLOAD_PICLIST_DONE is
			// not sent for that batch.
			case UPLOAD_PICLIST_FAIL:
				mActivity.dismissLoadingDialog();
				String fail = mActivity.getResources().getString(R.string.submit_fail);
				UIUtils.showToast(mActivity, fail);
				break;
			// OSS file uploads report the plain URL, without the watermark suffix, wrapped in a
			// map under "url" like the HTTP file branch.
			case UOLOAD_OSS_FILE:
				mActivity.dismissLoadingDialog();
				Map<String, Object> backoss = ObjectFactory.newHashMap();
				backoss.put("url", msg.obj);
				EventProcessor.getInstance().addAction(
						"umsapp://data/upload-file", backoss,
						mActivity);
				break;
			default:
				mActivity.dismissLoadingDialog();
				uploadComplete();
				break;
			}

		};
	};

	/** 待上传的照片路径 */
	private List<String> mPicList;
	private int picIndex = 0;
	/** 上传成功的照片地址 */
	private List<String> hasUploadList;

	/**
	 * Handles the MEMBER_DETAIL reply from saveMyInfo, with msg.obj read as an already parsed map.
	 * Only errcode "0" with a non-empty avatar updates the ContactsDB row for the memberId given
	 * in the reply.
	 */
	private BaseHttpHandler myInfoHandle = new BaseHttpHandler() {
		@Override
		protected void onMessageHandle(Message msg) {
			Map<String, Object> backmap = (Map<String, Object>) msg.obj;
			String code = MapUtil.getString(backmap, "errcode");
			if(!"0".equals(code))return;
			String avatar = MapUtil.getString(backmap, "avatar");
			if(!"".equals(avatar)){
				String id = MapUtil.getString(backmap, "memberId");
				//保存新的头像地址
				ContactsDB.getInstance(mActivity).updateUserAvatar(avatar,id);
			}
		}
	};

    /**
     * Receives the replies to both avatar POSTs in updateUserAvatar and ignores them.
     */
    private HttpHandler uploadAvatarHandler = new HttpHandler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Success value of errcode, compared as a string in myHandler.
     */
    private final String HTTP_OK = "0";

	/**
	 * 上传文件到OSS
	 * @param filePath 文件路径
     */
	public void uploadFileToOSS(final FileType fileType, final String filePath){
		// The key is umsapp/<dir>/<memberId><millis><fileName>. For example, memberId "12", time
		// 1000, "a.jpg" and PHOTO give umsapp/photo/121000a.jpg.
		Map<String, String> myInfoMap = UserInfoManager.getInstance().getUserInfo();
		final String  id = MapUtil.getString(myInfoMap, "memberId");
		String fileName = FileUtil.getFileName(filePath);
		// A null fileType leaves the directory empty, so the object sits directly under umsapp/.
		String directory = fileType==FileType.AVATAR? "avatar/" : fileType==FileType.PHOTO? "photo/" :fileType==FileType.FILE? "file/" : "";
		final String objectKey = "umsapp/" + directory;
		final String urlName = id+System.currentTimeMillis()+fileName;
		PutObjectRequest put = new PutObjectRequest("mop-app",objectKey+urlName,filePath);
		String urlEncodeName ="";
		// If encoding throws, the filename part of Content-Disposition is left empty and the
		// upload still proceeds.
		try {
			urlEncodeName = URLEncoder.encode(fileName,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The filename* form carries the percent-encoded UTF-8 name, so a download is named after
		// the local file rather than the generated key.
		String mObjectContentType = "attachment; filename*=utf-8''"+urlEncodeName;
		ObjectMetadata metaData = new ObjectMetadata();
		metaData.setContentDisposition(mObjectContentType);
		put.setMetadata(metaData);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
				LogUtil.d(TAG,"WWW==oss upload total:"+totalSize);
				LogUtil.d(TAG,"WWW==oss upload current:"+currentSize);
			}
		});
		// asyncPutObject returns at once and the callbacks run later, off the calling thread. For
		// that reason, results and toasts go through myHandler and the two toast handlers.
		Protocol.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				// The flags are cleared as soon as the upload succeeds, before any posted message
				// is handled.
				uploadComplete();
				String fileUrl = "https://mop-app.oss-cn-shanghai.aliyuncs.com/"+objectKey+urlName;
				LogUtil.d(TAG,"WWW==oss ssssfileUrl:"+fileUrl);
				// Batch uploads finish concurrently, so adding and comparing sizes happen under a
				// lock on this instance. That makes exactly one success see equal sizes and send
				// UPLOAD_PICLIST_DONE. Batch mode gets no per-file toast and no watermark.
				if(photoEnum == PhotoUploadEnum.PHOTO_BACH){
					synchronized (ImageForJs.this) {
						hasUploadList.add(fileUrl);
						if(hasUploadList.size() == mPicList.size()){
							myHandler.sendEmptyMessage(UPLOAD_PICLIST_DONE);
						}
					}
					return;
				}
	          SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			  sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
				// The watermark applies only to the photo and avatar message; FILE uploads post
				// the plain fileUrl.
				String fileWaterUrl = TextUtils.isEmpty(ossWater) ? fileUrl : fileUrl + ossWater;
				LogUtil.d(TAG,"fileUrlfileWaterUrl:"+fileWaterUrl);
				setOssWater("");
					// Each single, non-batch success shows the success toast here, in addition to
					// what myHandler does with the message.
					showSuccessToastHandle.sendEmptyMessage(0);

				if(fileType==FileType.FILE){
					Message msg = myHandler.obtainMessage();
					msg.what = UOLOAD_OSS_FILE;
					msg.obj = fileUrl;
					myHandler.sendMessage(msg);
				}else if(fileType==FileType.PHOTO || fileType==FileType.AVATAR){
					Message msg = myHandler.obtainMessage();
					msg.what = UPLOAD_PIC_DONE ;
					msg.obj = fileWaterUrl;
					msg.arg1 = fileType==FileType.AVATAR ? 1 : 0;
					myHandler.sendMessage(msg);
				}
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				LogUtil.d(TAG,"WWW==clientExcepion:"+(clientExcepion != null ? clientExcepion.getMessage() : null));
				// 请求异常
				if(photoEnum == PhotoUploadEnum.PHOTO_BACH) {
					 myHandler.sendEmptyMessage(UPLOAD_PICLIST_FAIL);
					 return;
				 }
				setOssWater("");
				if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.e("WWWErrorCode", serviceException.getErrorCode());
                    LogUtil.e("WWWRequestId", serviceException.getRequestId());
                    LogUtil.e("WWWHostId", serviceException.getHostId());
                    LogUtil.e("WWWRawMessage", serviceException.getRawMessage());
                }
				showFailToastHandle.sendEmptyMessage(0);
				mActivity.dismissLoadingDialog();
				uploadComplete();
            }
        });
	}

	//上传
	public void toUploadFile(MyBaseActivity activity,String filePath) {
		// Routes UploadUtil results to myHandler. The uploadFile flag picks both the dialog text
		// and the endpoint, and every other case, avatars included, goes to CHAT_MESSAGE_UPLOAD.
		this.mActivity = activity;
		UploadUtil instance =UploadUtil.getInstance();
		instance.setHandler(myHandler);
		Map<String, String> myInfoMap = UserInfoManager.getInstance().getUserInfo();
		String memberId = MapUtil.getString(myInfoMap, "memberId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", memberId);
		if(uploadFile){
			activity.showWaitDialog(activity.getString(R.string.upload_file));
            String APP_UPLOAD_FILE = MapUtil.getString(UrlData.getUrlData(), "APP_UPLOAD_FILE");
            instance.uploadFile(filePath,APP_UPLOAD_FILE,params);
        }else{
			activity.showWaitDialog(activity.getString(R.string.upload_pic));
            String CHAT_MESSAGE_UPLOAD = MapUtil.getString(UrlData.getUrlData(), "CHAT_MESSAGE_UPLOAD");
			instance.uploadFile(filePath,CHAT_MESSAGE_UPLOAD,params);
		}
	}

	//web多选图片
	public void selectPictures() {
		// The picked paths are expected to come back through selectPictureList.
		IntentUtil.startActivityForResult(mActivity, PickPictureTotalActivity.class,null,
				MyBaseActivity.REQUEST_PICK_PICTURES);
	}

	//多张处理
	public void selectPictureList(MyBaseActivity activity,List<String> list){
		// An empty list returns before any dialog or state change.
		if(list.isEmpty()) return;
		this.mActivity = activity;
		this.mPicList = list;
		// Each batch gets fresh lists, so starting a new batch replaces the URLs collected by the
		// previous one.
		hasUploadList = new ArrayList<String>();
		picIndex = 0;
		photoEnum = PhotoUploadEnum.PHOTO_BACH;
		activity.showWaitDialog(activity.getString(R.string.upload_file));
		// One thread per picture, all started at once; each thread only issues the asynchronous
		// put.
		for (final String picPath : mPicList) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					uploadFileToOSS(FileType.PHOTO,picPath);
				}
			}).start();
		}
	}

	//单张照片处理
	public void selectSinglePicture(MyBaseActivity activity, final FileType fileType, final String picPath) {
		this.mActivity = activity;
		// INTERCEPT takes the callbacks out of batch mode, so this upload posts its own message.
		photoEnum = PhotoUploadEnum.INTERCEPT;
		activity.showWaitDialog(activity.getString(R.string.upload_file));
		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadFileToOSS(fileType,picPath);
			}
		}).start();
	}

	/**
	 * True when the contacts database returns a non-empty row for the current memberId.
	 */
	private boolean isInContact(){
		Map<String, String> myInfoMap = UserInfoManager.getInstance().getUserInfo();
		String id = MapUtil.getString(myInfoMap, "memberId");
		Map<String, String> checkinfo = ContactsDB.getInstance(mActivity).selectContactBymemberId(id);
		if(!checkinfo.isEmpty()){
			return true;
		}
		return false;
	}
	/**
	 * 个人信息表中获取头像地址
	 */
	private void saveMyInfo(){
		// Posts the current memberId to MEMBER_DETAIL; myInfoHandle handles the reply.
		Map<String,String> myInfoMap = UserInfoManager.getInstance().getUserInfo();
		String id = MapUtil.getString(myInfoMap, "memberId");
		Map<String,String> params = ObjectFactory.newHashMap();
		params.put("memberId", id);
		String url = (String) UrlData.getUrlData().get("MEMBER_DETAIL");
		OkHttpAnsy.getInstance(MainApp.getApp()).doPost(url,params,myInfoHandle);
	}

	/**
	 * Read by the next single OSS success, then cleared by either callback.
	 */
	public void setOssWater(String ossWater){this.ossWater = ossWater;}

	/**
	 * Selects the OSS directory and which message onSuccess posts.
	 */
	public enum FileType {  // 枚举类型
		AVATAR, PHOTO,FILE
	}

	public void setUploadAvatar(){
		this.uploadAvatar = true;
	}

	public boolean isUploadAvatar(){return this.uploadAvatar;}

	public void setUploadFile(){
		this.uploadFile = true;
	}

	private void uploadComplete(){
		this.uploadAvatar = false;
		this.uploadFile = false;
	}

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * instance. Toasts therefore run there even when posted from OSS callback threads.
     */
    public Handler showSuccessToastHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = mActivity.getResources().getString(R.string.submit_succeed);
            UIUtils.showToast(mActivity, str);
        }
    };

    public Handler showFailToastHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String fail = mActivity.getResources().getString(R.string.submit_fail);
            UIUtils.showToast(mActivity, fail);
        }
    };

    /**
     * A null avatar does nothing. Otherwise it sends two POSTs, MEMBER_AVATAR with the isolation
     * id and MEMBER_UPLOAD_AVATAR, then merges the avatar into the stored contact detail JSON.
     * Unlike the HTTP avatar path, it does not touch UserInfoManager.
     */
    public void updateUserAvatar(String avatar){
        if(avatar == null){
            return;
        }
        String url = MapUtil.getString(UrlData.getUrlData(), "MEMBER_AVATAR");
        Map<String,String> params = new HashMap<>();
        params.put("avaUrl", avatar);
        params.put("isolationId", AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId());
        OkHttpAnsy.getInstance(MainApp.getApp()).doPost(url, params, uploadAvatarHandler);
        Map<String,String> paramsAvater = new HashMap<>();
        String memberUploadAvaterUrl = MapUtil.getString(UrlData.getUrlData(), "MEMBER_UPLOAD_AVATAR");
        paramsAvater.put("avatar", avatar);
        OkHttpAnsy.getInstance(MainApp.getApp()).doPost(memberUploadAvaterUrl, paramsAvater, uploadAvatarHandler);

        Map<String, String> myInfoMap = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(myInfoMap, "memberId");
        //更新通讯录头像
        String detail = MapUtil.getString(ContactsDB.getInstance(mActivity).getContactDetail(memberId),"contactDetail");
        Map<String, Object> dbMap = null;
        // An empty detail starts a new map, so the saved detail then holds only the avatar.
        if(!"".equals(detail)){
            dbMap = JSON.parseObject(detail, Map.class);
        }else{
            dbMap = ObjectFactory.newHashMap();
        }
        dbMap.put("avatar", avatar);
        ContactsDB.getInstance(mActivity).saveContactDetail(
                memberId,JSON.toJSONString(dbMap));
    }
}
