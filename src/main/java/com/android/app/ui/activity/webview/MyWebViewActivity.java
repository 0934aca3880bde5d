/*
 * Shows a web page in an embedded WebView and links it to native controls, taking the page address
 * from a protocol string or a JSON intent payload. initData relies on the views bound in initView:
 * it resolves the address, sends document links to native viewers, adds user info to https
 * addresses and starts the load. The callbacks installed by setWebViewCallback track titles,
 * errors, headers and file pickers, and each finished page fires requestData. ActionViewSetting
 * events configure the header, and webviewGoBack pops the same titleStack that onReceivedTitle
 * pushes.
 */
package com.android.app.ui.activity.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.app.event.BasicProtocol;
import com.android.app.event.EventProcessor;
import com.android.app.event.action.ActionViewSetting;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.app.ui.activity.OfficeOpenActivity;
import com.android.app.ui.activity.PdfReadActivity;
import com.android.app.ui.fragment.dialog.DetailWebviewDialog;
import com.android.app.ui.popwindow.CommonPopupWindow;
import com.android.app.ui.webview.BaseWebView;
import com.android.app.ui.webview.WebViewCallback;
import com.android.common.http.HttpConfig;
import com.android.custom.BaseApp;
import com.android.custom.MyManager;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.FileUtil;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.android.util.net.NetworkUtil;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.greenrobot.eventbus.Subscribe;

public class MyWebViewActivity extends MyBaseActivity {

	/**
	 * Key inside the JSON intent data whose value is a second JSON string holding the page url.
	 */
	private static final String KEY_EXTRAS = "n_extras";

	private BaseWebView mWebView;
	private Context mContext;
	private String pageUrl ;
	private String copyUrl;
	/**
	 * Local page loaded when a request fails, and checked during back navigation so the user never
	 * returns to it.
	 */
	private String localFailPath="file:///android_asset/web_delay.html" ;
	private RelativeLayout relativeLayout;
	private RelativeLayout topLayout;
	private TextView exitLayout;
	/**
	 * Popup menu entries from the last ActionViewSetting event; each map supplies "icon", "text"
	 * and "action".
	 */
	private List<Map<String, Object>> menuItems;
	private ImageView popConfigBtn;
	private TextView popConfigTxt,workbenchDetailTitle;
	private DetailWebviewDialog webviewDialog;
	private ImageView titleMore;
	// 为了维护标题,定义一个string为标题的栈
	private Stack<String> titleStack;
	private Map<String, String> item;
	/**
	 * Address that failed to load, recorded in onReceivedError and reloaded by reloadURL.
	 */
	private String loadUrl;
	private String viewString;
	private String protocolTarget;
	private Map<String, String> protocolParam;
	private static final String TAG = "MyWebViewActivity";

	private final String DOMAIN_NAME_GUANGMING_FOOD = "food-mobile.example";

	private final String DOMAIN_NAME_CHINA_EASTERN_AIRLINES_TRAVEL = "travel-cloud.example";
	@Override
	public int getRootViewId() {
		return R.layout.p_work_desk_webview;
	}

	@Override
	public void initView(View rootView, Bundle savedInstanceState) {

		mContext = this;
		titleStack = new Stack<>();
		workbenchDetailTitle = (TextView) rootView.findViewById(R.id.workbench_detail_title);
		mWebView = (BaseWebView) rootView.findViewById(R.id.webView);
		relativeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout);
		topLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
		exitLayout = (TextView) rootView.findViewById(R.id.exit_text);
		exitLayout.setOnClickListener(onClickListener);
		popConfigBtn = (ImageView) rootView.findViewById(R.id.pop_btn_config);
		popConfigBtn.setOnClickListener(onClickListener);
		popConfigTxt = (TextView) rootView.findViewById(R.id.pop_btn_text);
		popConfigTxt.setOnClickListener(onClickListener);

		rootView.findViewById(R.id.return_btn).setOnClickListener(onClickListener);

		titleMore = (ImageView) rootView.findViewById(R.id.title_more);
		rootView.findViewById(R.id.title_more).setOnClickListener(onClickListener);

		webviewDialog = new DetailWebviewDialog();
		webviewDialog.onCallBackListener(onButtonClick);
		if(!NetworkUtil.isConnected(mContext)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
			builder.setMessage(getResources().getString(R.string.http_disconnect));
			builder.setNegativeButton(getResources().getString(R.string.umsapp_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { }
			});
			AlertDialog alert = builder.create();
			alert.setCanceledOnTouchOutside(false);
			alert.setCancelable(false);
			alert.show();
		}

		setBackColor(mContext,topLayout);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Two sources: a map whose "url" is a protocol string, or, when that map is null, the
		// intent data as JSON.
		item = (Map<String, String>) IntentUtil.getData(getIntent());
		if(item != null) {
			viewString = MapUtil.getString(item,"url");
			// The protocol string is split into a target, which selects the later data request,
			// and params, which carry the real page url and title.
			BasicProtocol basicProtocol = new BasicProtocol(viewString);
			protocolTarget = basicProtocol.getTarget();
			protocolParam = basicProtocol.getParams();
			if ("login".equals(protocolTarget) || "guide".equals(protocolTarget)){
				topLayout.setVisibility(View.GONE);
			}
			pageUrl = MapUtil.getString(protocolParam,"url");
			// Spaces are turned back into '+', so "a b" becomes "a+b", keeping encoded values such
			// as base64 intact.
			if(pageUrl.trim().contains(" ")){
				pageUrl = pageUrl.trim().replace(' ','+');
			}
			// "name" wins over "title" when both are present.
			if (protocolParam.containsKey("name")) {
				workbenchDetailTitle.setText(MapUtil.getString(protocolParam,"name"));
			} else if (protocolParam.containsKey("title")) {
				workbenchDetailTitle.setText(MapUtil.getString(protocolParam,"title"));
			}
		}else {
			String webDataUrl =  getIntent().getData().toString();
			if(TextUtils.isEmpty(webDataUrl)){
				return;
			}
			Map<String,String> dataInfo = JSON.parseObject(webDataUrl, Map.class);
			String extras = MapUtil.getString(dataInfo,KEY_EXTRAS);
			Map<String,String> dataInfoPassThrough = JSON.parseObject(extras,Map.class);
			pageUrl = MapUtil.getString(dataInfoPassThrough,"url");
		}
		Map mapUrl = ObjectFactory.newHashMap();
		mapUrl.put("url", pageUrl);
		mapUrl.put("type", "remote");
		// Document links go to native viewers and return early, so the WebView never loads them.
		if("pdf".equals(FileUtil.getFileExtension(pageUrl))){
			IntentUtil.startActivity(mContext, PdfReadActivity.class, mapUrl);
			return;
		}else if("doc".equals(FileUtil.getFileExtension(pageUrl)) || "docx".equals(FileUtil.getFileExtension(pageUrl))
				||"ppt".equals(FileUtil.getFileExtension(pageUrl)) || "pptx".equals(FileUtil.getFileExtension(pageUrl))
				||"xls".equals(FileUtil.getFileExtension(pageUrl)) || "xlsx".equals(FileUtil.getFileExtension(pageUrl))
				||"txt".equals(FileUtil.getFileExtension(pageUrl))) {
				IntentUtil.startActivity(mContext, OfficeOpenActivity.class, mapUrl);
			return;
		}
		setWebViewCallback();
		// Exposes this activity's @JavascriptInterface methods, such as reloadURL, to page scripts
		// as window.android.
		mWebView.addJavascriptInterface(this, "android");
		// 加载需要显示的网页
		// https 地址附带用户信息
		copyUrl = pageUrl;
		if (pageUrl.startsWith("https")){
			String userInfo = saveUserInfo();
			if(pageUrl.contains("?")){
				pageUrl += "&";
			}else{
				pageUrl += "?";
			}
			pageUrl += "myUserInfo="+Uri.encode(userInfo);
		}

		Log.i(TAG, "initData: ======>1111"+pageUrl);

		// For the travel domain the query is rebuilt so that "data" and "access" reach the server
		// in a normalised, encoded form.
		if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains(DOMAIN_NAME_CHINA_EASTERN_AIRLINES_TRAVEL)) {
			Uri uri = Uri.parse(pageUrl);
			Map<String, String> mMap = new HashMap<String, String>();
			Set<String> keyset = uri.getQueryParameterNames();
			for (String key : keyset) {
				mMap.put(key, uri.getQueryParameter(key));
			}
			mMap.remove("data");
			mMap.remove("access");
			// getQueryParameter decodes '+' to a space, so the replace below restores the '+'
			// before line breaks are stripped and the value is encoded again.
			String data = uri.getQueryParameter("data");
			String access = uri.getQueryParameter("access");

			data = data.trim();
			access = access.trim();
			data = data.replace(" ", "+");
			data = data.replace("\r", "");
			data = data.replace("\n", "");

			access = access.replace(" ", "+");
			access = access.replace("\r", "");
			access = access.replace("\n", "");
			data = Uri.encode(data);
			access = Uri.encode(access);


			mMap.put("data", data);
			mMap.put("access", access);
			String host ="https://"+ DOMAIN_NAME_CHINA_EASTERN_AIRLINES_TRAVEL+"/?";
			String urlHost = "";

			// The rebuilt query follows HashMap order and ends with a trailing '&'; values other
			// than data and access go back in their decoded form.
			Iterator it = mMap.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				urlHost += key + "=" + mMap.get(key) + "&";
			}
			pageUrl = host + urlHost;
		}

		Log.i(TAG, "initData: ======>"+pageUrl);

		mWebView.loadUrl(pageUrl);
		mWebView.setBackgroundColor(0); // 设置背景色
		setWebbgAnimate();
		setWebView(mWebView);
	}

	/**
	 * Bundles the session token from preferences (empty if none), member and sp ids and isolation
	 * type into a JSON string for the page.
	 */
	private String saveUserInfo() {
		Map userInfo = UserInfoManager.getInstance().getUserInfo();
		String isolationType = AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId();
		String appId = AssetsConfigHelper.getInstance(mContext).getAppId();
		String memberId = MapUtil.getString(userInfo,"memberId");
		String spId = MapUtil.getString(userInfo,"spId");
		String token = MyManager.getMyPreference().read("Access-Token", "");
		Map map = ObjectFactory.newHashMap();
		map.put("token",token);
		map.put("memberId",memberId);
		map.put("spId",spId);
		map.put("businessType",isolationType);
		String jsonString = JSON.toJSONString(map);
		return jsonString;
	}

	/**
	 * Draws a loading placeholder behind the transparent WebView: a centred image with a tip image
	 * sliding across it, shown until the page paints over it.
	 */
	private void setWebbgAnimate() {
		Bitmap srcBitmap = FileUtil.getBitmapFromTheme(mContext, "web_bg.png");
		Bitmap animationSrcBitmap = FileUtil.getBitmapFromTheme(mContext, "web_bg_tip.png");
		if (null == srcBitmap || null == animationSrcBitmap) return;
		
		final Paint bitmapPaint = new Paint();
		// Scales the image to half the screen width, e.g. 1080 px wide and a 300 px source give
		// 540/300 = 1.80, rounded to two decimals with a US locale so parseFloat always sees a
		// dot.
		int resizeWidth = displayMetrics.widthPixels / 2 ;
		int srcWidth = srcBitmap.getWidth();
		float scale = (float) resizeWidth / srcWidth;
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));// 格式化小数
		scale = Float.parseFloat(df.format((float) scale));
		Matrix matrix = new Matrix();
		matrix.postScale(scale,scale); //长和宽放大缩小的比例
		Bitmap  resizeBmp = Bitmap.createBitmap(srcBitmap,0,0,srcWidth,srcBitmap.getHeight(),matrix,true);
		// The tip image is stretched to the unscaled source size, not to the resized one.
		Bitmap  resizeBmpAnimation = Bitmap.createScaledBitmap(
				animationSrcBitmap, srcWidth, srcBitmap.getHeight(), true);

		// With the image at half the width, a quarter-width left margin centres it; e.g. 1080/4 =
		// 270.
		final int left = displayMetrics.widthPixels / 4;
		// Offsets for the header: 24 dp when the top bar is hidden, 68 dp otherwise; e.g. density
		// 3, height 1920 and a 360 px image give top = 960 - 204 - 180 = 576.
		int ActionBarHeight = topLayout.getVisibility() == View.GONE
				? (int)(24 * displayMetrics.density) : (int)(68 * displayMetrics.density);
		final int top = (displayMetrics.heightPixels / 2 - ActionBarHeight - resizeBmp.getHeight() / 2) ;

		final Paint bgPaint = new Paint();
		bgPaint.setColor(0xffeaeaea);
		bgPaint.setStyle(Paint.Style.FILL);

		final Paint peripheryBg = new Paint();
		peripheryBg.setColor(0xfff4f5f6);
		peripheryBg.setStyle(Paint.Style.FILL);

		final Drawable[] drawables = new Drawable[10];
		//使用AnimationDrawable播放动画
		AnimationDrawable ad = new AnimationDrawable();
		// Ten frames of 100 ms each make a one-second loop; frame i moves the tip image i * 25 dp
		// right, e.g. 0 to 675 px at density 3.
		for (int i = 0; i < 10; i++) {
			final int index = i;
			drawables[i] = new Drawable() {
				@Override
				public void draw(Canvas canvas) {
					// Paint order matters: grey box, then the sliding tip, then the image over it,
					// then three light rects that hide any tip drawn outside the box on the left,
					// right or above.
					canvas.drawRect(left, top, left + resizeBmp.getWidth(), top + resizeBmp.getHeight(), bgPaint);
					canvas.drawBitmap(resizeBmpAnimation, index * 25 * displayMetrics.density + 0, top, bitmapPaint);
					canvas.drawBitmap(resizeBmp, left, top, bitmapPaint);
					canvas.drawRect(0, 0, left, top + resizeBmp.getHeight(), peripheryBg);
					canvas.drawRect(left + resizeBmp.getWidth(), 0, displayMetrics.widthPixels, top + resizeBmp.getHeight(), peripheryBg);
					canvas.drawRect(left , 0, left + resizeBmp.getWidth(), top, peripheryBg);

				}

				@Override
				public void setAlpha(int i) { }

				@Override
				public void setColorFilter(ColorFilter colorFilter) { }

				@Override
				public int getOpacity() { return 0; }
			};
			
			ad.addFrame(drawables[i], 100);
		}

		mWebView.setBackground(ad);
		ad.start();
	}

	/**
	 * webview回调
	 */
	private void setWebViewCallback(){
		mWebView.setWebViewCallback(new WebViewCallback() {
			@Override
			public void onProgressChanged(WebView webView, int i) {
				MyLog.d("onProgressChanged: newProgress = " + i);
			}

			// Titles that are bare URLs are skipped; other titles are pushed so webviewGoBack can
			// restore the previous one.
			@Override
			public void onReceivedTitle(WebView webView, String s) {
				//不显示域名
				if (s.startsWith("http")){
					return;
				}

				//将标题存入栈
				titleStack.push(s);
				workbenchDetailTitle.setText(s);
			}

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
				MyLog.d("onPageStarted: url = " + url);

				if (!TextUtils.isEmpty(url)){

					// Adds a Referer header to the shared HttpConfig state for the two known
					// domains before their pages load.
					if (url.contains(DOMAIN_NAME_CHINA_EASTERN_AIRLINES_TRAVEL)){
						HttpConfig.addHeader("Referer","http://travel-referer.example");
					}else if (url.contains(DOMAIN_NAME_GUANGMING_FOOD)){
						HttpConfig.addHeader("Referer","http://food-mobile.example/");
					}

				}
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				MyLog.d("onPageFinished: url = " + url);
				// Each finished page, including redirects and the fail page, sends the protocol's
				// data request.
				requestData();
			}

			@Override
			public void onLoadResource(WebView webView, String url) {
				MyLog.d("onLoadResource: url = " + url);
				//如果是doc,docx,ppt,pptx,xls,xlsx,txt文件,采用OfficeOpenActivity打开
				Map map = ObjectFactory.newHashMap();
				map.put("url", url);
				map.put("type", "remote");
				if("doc".equals(FileUtil.getFileExtension(url)) || "docx".equals(FileUtil.getFileExtension(url))
						||"ppt".equals(FileUtil.getFileExtension(url)) || "pptx".equals(FileUtil.getFileExtension(url))
						||"xls".equals(FileUtil.getFileExtension(url)) || "xlsx".equals(FileUtil.getFileExtension(url))
						||"txt".equals(FileUtil.getFileExtension(url))) {
					IntentUtil.startActivity(mContext, OfficeOpenActivity.class, map);
				}else{
					if(webView.canGoBack()){
						exitLayout.setVisibility(View.VISIBLE);
					}else{
						exitLayout.setVisibility(View.GONE);
					}

				}
			}

			@Override
			public void onReceivedError(WebView webView, int i, String s, String s1) {
				// Keeps the failing address so the fail page can call reloadURL to retry it.
				loadUrl = webView.getUrl();
				Log.i(TAG, "onReceivedError: =====>"+i+s);
				MyLog.d("onReceivedError: loadUrl = " + loadUrl);
				webView.loadUrl(localFailPath) ;
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				chooseAlbumPicture();
				fileChooserHightCallback = valueCallback;
				return true;
			}


			@Override
			public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
				fileChooserCallback = valueCallback;
				chooseAlbumPicture();
			}



		});
	}

	/**
	 * 选择相册
	 */
	private void chooseAlbumPicture(){
		// Request code 32 identifies this pick when the result comes back to the activity.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "File Chooser"), 32);
	}

	private void showConfigPopupWindow(View anchor) {

		// Each menu row binds the item's "icon" and "text" keys to the row views; a tap sends that
		// item's "action" to the page via requestTOJs.
		final CommonPopupWindow.Builder builder = new CommonPopupWindow.Builder(this)
				.setItems(menuItems, R.layout.l_menu_bar_item, new String[] {"icon","text"},
						new int[] {R.id.menu_icon,R.id.menu_text}, new CommonPopupWindow.OnPopupClickListener() {
					@Override
					public void onPopupClick(int position) {
						Map item = menuItems.get(position);
						String action = MapUtil.getString(item,"action");

						((MyBaseActivity)mContext).requestTOJs(action,"");
					}
				})
				.setAlpha(0.6f) //透明度
				.setOutsideTouchable(true)
				.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dropdown_button_bg));
		builder.showAsDropDown(anchor,0,0);   // 设置弹窗位置
		builder.build();
	}
	
	@Subscribe public void onEventMainThread (ActionViewSetting actionViewSetting){
		// Reads style.header, then its optBtn, from the event's config; menuItems is updated even
		// when the header is hidden.
		Map headerData = MapUtil.getMap(MapUtil.getMap(actionViewSetting.getconfigData(), "style"), "header");
		Map optBtn = MapUtil.getMap(headerData, "optBtn");
		menuItems = MapUtil.getList(optBtn, "actionBtns");

		if (MapUtil.getBoolean(headerData, "hide")) {
			topLayout.setVisibility(View.GONE);
			return;
		} else {
			topLayout.setVisibility(View.VISIBLE);
		}

		String title = MapUtil.getString(MapUtil.getMap(headerData, "title"), "text");
		// An empty title keeps the one already shown.
		if (!"".equals(title)) {
			workbenchDetailTitle.setText(title);
		}

		String txt = MapUtil.getString(optBtn, "text");
		String icon = MapUtil.getString(optBtn, "icon");

		if (!"".equals(txt)) {
			popConfigTxt.setText(txt);
			popConfigTxt.setVisibility(View.VISIBLE);
		} else {
			popConfigTxt.setVisibility(View.GONE);
		}

		// When both text and icon are given, the icon wins and the text is hidden.
		if (!"".equals(icon)) {
			popConfigTxt.setVisibility(View.GONE);
			popConfigBtn.setVisibility(View.VISIBLE);
			MyManager.getAsyncImageManager().loadImage(icon, popConfigBtn);
		} else {
			popConfigBtn.setVisibility(View.GONE);
		}

		final String action = MapUtil.getString(optBtn, "action");
		// With no menu items and no direct action there is nothing to trigger, so both buttons are
		// hidden.
		if(menuItems.size()==0 && "".equals(action)){
			popConfigTxt.setVisibility(View.GONE);
			popConfigBtn.setVisibility(View.GONE);
		}
		// A direct action replaces the popup listeners set in initView, so a tap calls the page at
		// once instead of opening the menu.
		if (!"".equals(action)) {
			popConfigBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MyBaseActivity)mContext).requestTOJs(action,"");
				}
			});
			popConfigTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MyBaseActivity)mContext).requestTOJs(action,"");
				}
			});
		}

		// optBtn.hide overrides everything above and also hides the more button.
		if (MapUtil.getBoolean(optBtn, "hide")) {
			titleMore.setVisibility(View.GONE);
			popConfigTxt.setVisibility(View.GONE);
			popConfigBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Called from page script, which runs off the UI thread, so the load is posted to the view's
	 * thread and sent with HttpConfig's header map.
	 */
	@JavascriptInterface  
    public void reloadURL() {
		mWebView.post(new Runnable() {  
            public void run() {
            	mWebView.loadUrl(loadUrl, HttpConfig.getHeaderMap());
            }  
        });  
    }

	@Override
	protected void onPause() {
		super.onPause();

		// Tells the page the screen lost focus; onResume sends the matching "becomeActive" event.
		Map map = ObjectFactory.newHashMap();
		map.put("eventName", "screen");
		map.put("eventValue", "resignActive");
		requestTOJs("umsapp://data/events", map);
	}

	@Override
	public void onResume() {
		super.onResume();

		Map map = ObjectFactory.newHashMap();
		map.put("eventName", "screen");
		map.put("eventValue", "becomeActive");
		requestTOJs("umsapp://data/events", map);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is detached from its parent before being destroyed.
		if (null != mWebView) {
			relativeLayout.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.exit_text:
					hideKeyBoard();
					finish();
					break;

				case R.id.pop_btn_config:
					showConfigPopupWindow(popConfigBtn);
					break;
					
				case R.id.pop_btn_text:
					showConfigPopupWindow(popConfigTxt);
					break;

				case R.id.return_btn:
					webviewGoBack();
					break;

				case R.id.title_more:
					showDetailWebviewDialog();
					break;

				default:
					break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves a full-screen custom view; otherwise it navigates, and the key is
			// always consumed.
			if (mWebView.getCustomView() != null) {
				mWebView.hideCustomView();
			} else {
				webviewGoBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Finishes at once when the page asks for it with systemBack=1 in its URL; otherwise goes back
	 * in history and keeps the title in step with titleStack.
	 */
	private void webviewGoBack(){

		String webUrl = mWebView.getUrl();
		MyLog.d("webviewGoBack: pageUrl = " + webUrl);

		hideKeyBoard();
		if (!TextUtils.isEmpty(webUrl) && webUrl.contains("systemBack=1")){
			finish();
			return;
		}

		if (mWebView.canGoBack()) {
			mWebView.goBack();
			// If going back lands on the fail page, with or without a trailing '#', the activity
			// closes instead of showing it.
			if(localFailPath.equals(getCurrentUrl())|| (localFailPath+"#").equals(getCurrentUrl())){
				finish();
			}

			//移去栈顶
			if (!titleStack.isEmpty()){
				titleStack.pop();
			}

			if (!titleStack.isEmpty()){
				String title = titleStack.peek();
				workbenchDetailTitle.setText(title);
			}

		} else {
			finish();
		}
	}

	/**
	 * Returns the URL of the current history entry, or "" when the history is empty.
	 */
	private String getCurrentUrl(){
		String url = "";
		WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
		if (webBackForwardList != null && webBackForwardList.getSize() != 0){
			url = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()).getUrl();
		}
		return url;
	}

	private DetailWebviewDialog.OnButtonClickListener onButtonClick = new DetailWebviewDialog.OnButtonClickListener() {
		@Override
		public void onRefresh() {
			// Reloads the decorated pageUrl, including user info and any rewritten query, with the
			// client headers.
			mWebView.loadUrl(pageUrl, HttpConfig.clientHeaderMap);
		}

		@Override
		public void onCopyLink() {
			ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(copyUrl);
			String textToast = mContext.getResources().getString(R.string.copy_link_success);
			UIUtils.showToast(mContext, textToast);
		}
	};

	private void showDetailWebviewDialog() {
		if (webviewDialog == null){
			webviewDialog = new DetailWebviewDialog();
		}
		mFragmentHelper.showDialog(null, webviewDialog);
	}

	private void requestData(){
		String url = "umsapp://data/"+ protocolTarget +"-request";
		EventProcessor.getInstance().addAction(url, protocolParam, mContext);
	}

}
