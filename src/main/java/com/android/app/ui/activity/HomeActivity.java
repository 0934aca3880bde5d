package com.android.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.android.app.event.EventProcessor;
import com.android.app.global.Protocol;
import com.android.app.service.AlertService;
import com.android.framework.ui.BaseFragment;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

/**
 * 首页：底部菜单切换 f_center_content 中的页面，menu_index 选中菜单（"1" 首页，"2" 通讯录 ...）
 */
public class HomeActivity extends MyBaseActivity {

    private static final int[] MENU_IDS = {R.id.home_tab_home, R.id.home_tab_contact, R.id.home_tab_workbench,
            R.id.home_tab_remind, R.id.home_tab_me};
    private static final String[] MENU_TARGETS = {"home?", "contact?header=true&", "workbench?", "remind-list?header=true&", "me?"};

    private RadioGroup radioGroup;

    @Override
    public int getRootViewId() {
        return R.layout.a_home;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        radioGroup = (RadioGroup) rootView.findViewById(R.id.home_radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < MENU_IDS.length; i++) {
                    if (MENU_IDS[i] == checkedId) {
                        EventProcessor.getInstance().addAction("umsapp://view/" + MENU_TARGETS[i] + "footer=true", HomeActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 登录后（含再次启动直接进入首页）启动提醒闹钟服务，ActionLogout 停止它
        startService(new Intent(this, AlertService.class));
        selectMenu(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectMenu(intent);
    }

    private void selectMenu(Intent intent) {
        // menu_index is 1-based: "2" selects MENU_IDS[1], the contact tab; 0 or any value above 5
        // falls back to 1.
        int index = MapUtil.getInt((Map) IntentUtil.getData(intent), "menu_index");
        if (index < 1 || index > MENU_IDS.length) {
            index = 1;
        }
        // RadioGroup.check on the already checked button raises no change event, so the check is
        // cleared first to send the page action again. The clear itself reports id -1, which
        // matches no menu id and sends nothing.
        if (radioGroup.getCheckedRadioButtonId() == MENU_IDS[index - 1]) {
            radioGroup.clearCheck();
        }
        radioGroup.check(MENU_IDS[index - 1]);
    }

    public void setRadiogroupVisible(boolean visible) {
        radioGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key goes to the fragment at Protocol.currentFragment only if it is a visible
        // BaseFragment; if it returns false the activity's default handling runs.
        Fragment current = Protocol.fragmentList.get(Protocol.currentFragment);
        if (current instanceof BaseFragment && current.isVisible() && ((BaseFragment) current).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
