/*
 * Lets the user pick one of five text scales on a SetTextSizeView slider, previewing each in a
 * list whose adapter is rescaled, and saves the choice under the "fontSize" preference. initData
 * maps the stored scale to a slider position and a highlighted label, and the slider listener maps
 * positions back to scales. Leaving by the back key or the back button goes through
 * changeSystemFontSize. An unchanged scale just closes the screen, while a changed one asks for
 * confirmation; confirming writes the preference and restarts the app in a new process.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.app.ui.adapter.ConfigAdapter;
import com.android.app.ui.fragment.dialog.ConfirmDialog;
import com.android.app.ui.view.SetTextSizeView;
import com.android.custom.MyManager;
import com.android.custom.util.AppUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

public class FontSizeAcivity extends MyBaseActivity {

    private Context mContext;

    /**
     * The scale currently on screen; it equals the stored preference until the slider moves, and
     * checkChange compares the two.
     */
    private float fontSizeRate = 1.0F;
    SetTextSizeView setSize;
    private TextView sizeSmallText;
    private TextView sizeStandardsText;
    private TextView sizeMediumText;
    private TextView sizeLargeText;
    private TextView sizeExtraLargeText;
    private ListView configList;
    LinearLayout content;
    private ConfigAdapter configAdapter;

    private ConfirmDialog dialog;

    /**
     * dialog is assigned in changeSystemFontSize before the dialog can call back here; declining
     * only dismisses, so the unsaved choice stays on screen.
     */
    private ConfirmDialog.ConfirmInterface confirmInterface = new ConfirmDialog.ConfirmInterface() {
        @Override
        public void negative() {
            dialog.dismiss();
        }

        @Override
        public void positive() {
            dialog.dismiss();
            //设置字体大小
            MyManager.getMyPreference().write("fontSize",fontSizeRate);
            reStartApp();
        }
    };

    /**
     * One-based positions of the five scales; the slider counts from zero, so each use adds or
     * subtracts 1.
     */
    enum FontSizePosition {
        SIZE_SMALL(1),
        SIZE_STANDARDS(2),
        SIZE_MEDIUM(3),
        SIZE_LARGE(4),
        SIZE_EXTRA_LARGE(5);

        FontSizePosition(int i) {
            mIntValue = i;
        }

        int mIntValue;

        int getIntValue() {
            return mIntValue;
        }
    }


    @Override
    public void initView(View group, Bundle savedInstanceState) {
        mContext = this;
        setSize = (SetTextSizeView) findViewById(R.id.set_size);
        sizeSmallText = (TextView) findViewById(R.id.size_small);
        sizeStandardsText = (TextView) findViewById(R.id.size_standards);
        sizeMediumText = (TextView) findViewById(R.id.size_medium);
        sizeLargeText = (TextView) findViewById(R.id.size_large);
        sizeExtraLargeText = (TextView) findViewById(R.id.size_extra_large);
        configList = (ListView) findViewById(R.id.config_list);
        configList.setDividerHeight(0);
        // The adapter starts at the default 1.0, and initData rescales it once the stored value is
        // read; initData relies on this adapter and setSize, so this method must run first.
        configAdapter = new ConfigAdapter(mContext, fontSizeRate);
        configList.setAdapter(configAdapter);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeSystemFontSize();
            }
        });
        setBackColor(mContext,group.findViewById(R.id.font_set_title));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Exact float equality works because the stored value is written from the same literals
        // below; any other stored value keeps the standard highlight while fontSizeRate keeps that
        // value. Example: 1.15F gives SIZE_MEDIUM, value 3, slider position 2.
        fontSizeRate = MyManager.getMyPreference().read("fontSize",1.0F);
        FontSizePosition index = FontSizePosition.SIZE_STANDARDS;
        //设置选中效果

        if (fontSizeRate == 0.85F) {
            index = FontSizePosition.SIZE_SMALL;
        } else if (fontSizeRate == 1.0F) {
            index = FontSizePosition.SIZE_STANDARDS;
        } else if (fontSizeRate == 1.15F) {
            index = FontSizePosition.SIZE_MEDIUM;
        } else if (fontSizeRate == 1.3F) {
            index = FontSizePosition.SIZE_LARGE;
        } else if (fontSizeRate == 1.4F) {
            index = FontSizePosition.SIZE_EXTRA_LARGE;
        }

        setSize.setInitPosition(index.getIntValue() - 1);
        renderSelectColor(index);
        //设置ListView的字体大小
        configAdapter.fontScale(fontSizeRate);


        setSize.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int position) {
                // Shift the zero-based slider position to the enum's one-based numbering.
                position = position + 1;
                //根据选中位置设置字体大小
                FontSizePosition index = FontSizePosition.SIZE_STANDARDS;
                if (position == 1) {
                    fontSizeRate = 0.85F;
                    index = FontSizePosition.SIZE_SMALL;
                } else if (position == 2) {
                    fontSizeRate = 1.0F;
                    index = FontSizePosition.SIZE_STANDARDS;
                } else if (position == 3) {
                    fontSizeRate = 1.15F;
                    index = FontSizePosition.SIZE_MEDIUM;
                } else if (position == 4) {
                    fontSizeRate = 1.3F;
                    index = FontSizePosition.SIZE_LARGE;
                } else if (position == 5) {
                    fontSizeRate = 1.4F;
                    index = FontSizePosition.SIZE_EXTRA_LARGE;
                } else if (position == 6) {
                    // Position 6 sets 2.0F but leaves the standard label highlighted; any other
                    // position outside 1 to 6 keeps the previous scale and highlights standard.
                    fontSizeRate = 2.0F;
                }

                renderSelectColor(index);
                //设置ListView的字体大小
                configAdapter.fontScale(fontSizeRate);

            }
        });

    }

    /**
     * Every key is reported as handled, so the system back action never runs; back goes through
     * changeSystemFontSize instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                changeSystemFontSize();
        }
        return true;
    }


    /**
     * All five labels are reset before one is coloured, so exactly one stays highlighted;
     * SIZE_STANDARDS is covered by the default branch.
     */
    private void renderSelectColor(FontSizePosition index) {
        sizeSmallText.setTextColor(getResources().getColor(R.color.black_61));
        sizeStandardsText.setTextColor(getResources().getColor(R.color.black_61));
        sizeMediumText.setTextColor(getResources().getColor(R.color.black_61));
        sizeLargeText.setTextColor(getResources().getColor(R.color.black_61));
        sizeExtraLargeText.setTextColor(getResources().getColor(R.color.black_61));

        switch (index) {
            case SIZE_SMALL:
                sizeSmallText.setTextColor(getResources().getColor(R.color.chat_item_file_size));
                break;
            case SIZE_MEDIUM:
                sizeMediumText.setTextColor(getResources().getColor(R.color.chat_item_file_size));
                break;
            case SIZE_LARGE:
                sizeLargeText.setTextColor(getResources().getColor(R.color.chat_item_file_size));
                break;
            case SIZE_EXTRA_LARGE:
                sizeExtraLargeText.setTextColor(getResources().getColor(R.color.chat_item_file_size));
                break;
            default:
                sizeStandardsText.setTextColor(getResources().getColor(R.color.chat_item_file_size));
        }
    }

    /**
     * Starts InitActivity in a new task and then ends the current process, so the old process,
     * with this screen, does not keep running.
     */
    public void reStartApp() {
        Intent i = new Intent(FontSizeAcivity.this, InitActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 改变大小设置
    private void changeSystemFontSize() {
        // Asks only when the on-screen scale differs from the stored one, and the message names
        // the app.
        if (checkChange()) {// 关闭的时候提示
            String mTitle = AppUtils.getAppName(mContext);
            String mContent = getResources().getString(R.string.font_size_set_tipinfo, mTitle);

            dialog = new ConfirmDialog(this, mContent);
            dialog.setConfirListener(confirmInterface);
            // A failure while showing the dialog is caught and discarded, leaving the screen open
            // with nothing saved.
            try {
                mFragmentHelper.showDialog(null, dialog);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            finish();
        }
    }

    // 主要是判断,页面上的字体,与配置信息中的一致与否
    private boolean checkChange() {
        // Re-reads the preference on each call, falling back to 1.0 when nothing is stored, and
        // compares it exactly with the on-screen scale.
        boolean isChange = false;
        float oldFontSize = MyManager.getMyPreference().read("fontSize",1.0F);

        if (oldFontSize != fontSizeRate) {
            isChange = true;
        }
        return isChange;
    }

    @Override
    public int getRootViewId() {
        return R.layout.p_fontsize_set;
    }

}
