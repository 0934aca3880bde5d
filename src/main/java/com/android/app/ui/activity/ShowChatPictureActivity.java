/*
 * Shows the images of a chat in a swipeable full-screen viewer and can save the one on screen.
 * initData reads the image URL list and the tapped URL from the intent. It fills a ViewFlipper
 * with one ImageView per URL, each view's id set to its list position, and displays the tapped
 * image. A horizontal fling posts a next or previous message to a Handler. The Handler moves
 * currentIndex, updates the "n/total" title, rebinds the save button and slides to the next view.
 * The save text toggles a notice panel, and its confirm button writes the image to external
 * storage on a background thread.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.app.manager.image.AsyncImageLoaderUpload;
import com.android.custom.MyManager;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.Md5Util;
import com.android.util.MyLog;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Map;

/**
 * 显示聊天中图片信息
 */
public class ShowChatPictureActivity extends MyBaseActivity {
	private Context context;
	private ViewFlipper mPicFlipper;
	private LinearLayout dialogLayoutNotice;
	/**
	 * Position of the shown image in imageUrls; it must match the flipper child ids, which equal
	 * list positions.
	 */
	private int currentIndex;
	private List<String> imageUrls;// 聊天记录中的所有图片url
	private TextView rightPicButton;// 保存该图片
	private String currentUrl;// 当前显示的url
	private GestureDetector mGestureDetector;
	/**
	 * Fling thresholds: more than 120 px of horizontal travel and more than 240 px/s horizontal
	 * speed.
	 */
	private static final int FLING_MIN_DISTANCE = 120, FLING_MIN_VELOCITY = 240;
	private static final int TYPE_MSG_NEXT = 1;
	private static final int TYPE_MSG_PRE = 2;
	private TextView chatPicTitle;// 第几页
	private LinearLayout titleBackLayout;// 返回layout
	private Button btnSetCollect;
	private Button btnSetCancel;
	public static final int TYPE_FIRST_DEMOSTATE = 1;
	public static final int TYPE_HELP_DEMOSTATE = 2;
	public static final int DEMOSTRATE = 1;
	public static final int OPERATE_EXPLAIN = 2;

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		context = this;
		titleBackLayout = (LinearLayout) view.findViewById(R.id.back_layout);
		mPicFlipper = (ViewFlipper) view.findViewById(R.id.pic_flipper);
		chatPicTitle = (TextView) view.findViewById(R.id.chat_pic_title);
		dialogLayoutNotice = (LinearLayout) view.findViewById(R.id.dialog_layout_notice);
		btnSetCollect = (Button) findViewById(R.id.btn_setFav);
		btnSetCancel = (Button) findViewById(R.id.btn_cancel_set);
		rightPicButton = (TextView) view.findViewById(R.id.chat_pic_save);

		// Receives the flipper's touch events through mOnTouchListener and reports flings to
		// MySimpleGesture.
		mGestureDetector = new GestureDetector(new MySimpleGesture());

		mPicFlipper.setOnTouchListener(mOnTouchListener);
		mPicFlipper.setLongClickable(true);

		titleBackLayout.setOnClickListener(mOnClickListener);
		// 查看-保存
		rightPicButton.setOnClickListener(myOnClickListener);

		// Cancel only hides the notice panel and saves nothing.
		btnSetCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogLayoutNotice.getVisibility() == View.VISIBLE) {
					dialogLayoutNotice.setVisibility(View.GONE);
				}
			}
		});
		setBackColor(context, view.findViewById(R.id.chat_pic_top));
	}

	/**
	 * 1.实现了onGesture的抽象类－就是那个simpleGesture
	 */
	class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		/**
		 * 触摸距离大于最小距离，触摸速度大于最小速度
		 * */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
			// 往左滑
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				autoFlipingHandler.sendEmptyMessage(TYPE_MSG_NEXT);
				// 往右滑
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				autoFlipingHandler.sendEmptyMessage(TYPE_MSG_PRE);
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	private Handler autoFlipingHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Nothing is shown when the list was empty and no views were added.
			if (mPicFlipper.getCurrentView() == null) {
				return;
			}
			// Clears queued flip messages so that quick repeated flings do not pile up.
			autoFlipingHandler.removeMessages(TYPE_MSG_NEXT);
			autoFlipingHandler.removeMessages(TYPE_MSG_PRE);
			String url = null;
			switch (msg.what) {
			case TYPE_MSG_NEXT:
				mPicFlipper.setInAnimation(inFromRightAnimation());
				mPicFlipper.setOutAnimation(outToLeftAnimation());

				// The last child's id is childCount − 1, so a next flip stops at the final image.
				if (mPicFlipper.getCurrentView().getId() == (mPicFlipper.getChildCount() - 1)) { return; }
				currentIndex++;
				url = imageUrls.get(currentIndex);
				onClick(url);
				// For example, index 2 of 5 images shows "3/5".
				chatPicTitle.setText((currentIndex + 1) + "/" + imageUrls.size());
				mPicFlipper.showNext();
				break;
			case TYPE_MSG_PRE:
				mPicFlipper.setInAnimation(inFromLeftAnimation());
				mPicFlipper.setOutAnimation(outToRightAnimation());
				// Stops at the first image, checked both by view id and by index.
				if (mPicFlipper.getCurrentView().getId() == 0
                        || currentIndex <= 0) {
					return;
				}

				currentIndex--;
				url = imageUrls.get(currentIndex);
				onClick(url);
				chatPicTitle.setText((currentIndex + 1) + "/" + imageUrls.size());
				mPicFlipper.showPrevious();
				break;
			}
		}
	};

	/**
	 * 2.将触摸事件交给手势检测器处理
	 */
	public View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// The detector's result is returned as the touch result.
			return ShowChatPictureActivity.this.mGestureDetector.onTouchEvent(event);
		}
	};

	public View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};
	/**
	 * Shows the save panel if it is hidden, and hides it if it is shown.
	 */
	public View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (dialogLayoutNotice.getVisibility() == View.VISIBLE) {
				dialogLayoutNotice.setVisibility(View.GONE);
			} else {
				dialogLayoutNotice.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Replaces the save button's listener each time, so confirming always saves the image passed
	 * in most recently.
	 */
	public void onClick(final String imageUrl) {
		btnSetCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveImage(imageUrl);
				// Same directory that saveImage writes to, shown in the toast.
				String path = Environment.getExternalStorageDirectory() + "/CorpUMSApp/image/";
				UIUtils.showToast(context, "图片已保存至" + path + "文件夹");
				dialogLayoutNotice.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Map<String, Object> paramMap = null;
		paramMap = (Map<String, Object>) IntentUtil.getData(intent);
		imageUrls = MapUtil.getList(paramMap, "imageList");
		currentUrl = MapUtil.getString(paramMap, "url");
		MyLog.d("WWW==imageUrls:" + imageUrls);
		MyLog.d("WWW==currentUrl:" + currentUrl);
		initImageUrl();
		initViewFlipperItems();
	}

	/**
	 * 初始化图片地址
	 */
	private void initImageUrl() {
		// indexOf returns the first match, so a URL listed twice resolves to its earliest
		// position.
		currentIndex = imageUrls.indexOf(currentUrl);
		// The title is set only when there is at least one image.
		if (imageUrls.size() > 0) {
			chatPicTitle.setText((currentIndex + 1) + "/" + imageUrls.size());
		}
		onClick(currentUrl);
	}

	/**
	 * 设置图片
	 */
	private void initViewFlipperItems() {
		String imageUrlStr;
		int size = imageUrls.size();
		for (int i = 0; i < size; i++) {
			imageUrlStr = imageUrls.get(i);
			ImageView imageView = new ImageView(this);
			// The id is the list position; the flip handler compares it with childCount − 1 and 0.
			imageView.setId(i);
			// Images load asynchronously, so views can be empty at first.
			MyManager.getAsyncImageManager().loadImage(imageUrlStr, imageView);
			mPicFlipper.addView(imageView, i, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Opens on the tapped image instead of the first child.
		mPicFlipper.setDisplayedChild(currentIndex);
	}

	protected Animation inFromRightAnimation() {
		// Moves from one parent width to the right into place over 500 ms, speeding up. The other
		// three animations mirror it for the other edge and direction.
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	protected Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	protected Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	protected Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * Runs on a new thread: gets the drawable for the URL and returns if there is no SD card.
	 * Otherwise it writes a .png named by Md5Util from the URL into the CorpUMSApp/image folder.
	 */
	private static void saveImage(final String imgUrl) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Drawable drawable = AsyncImageLoaderUpload.GetDrawableByUrl(imgUrl);
				if (!AsyncImageLoaderUpload.isSdPresent()) {
					return;
				}
				Md5Util md5 = new Md5Util();
				String fileName = md5.md5CodeCommon(imgUrl);
				AsyncImageLoaderUpload.saveBitmap(drawable, Environment.getExternalStorageDirectory() + "/CorpUMSApp/image/", fileName + ".png");

			}
		}).start();
	}

	@Override
	public int getRootViewId() {
		return R.layout.p_show_chat_pic;
	}
}
