/*
 * Hosts a four-tab screen whose fragments are declared in the layout, and switches tabs by hiding
 * all four fragments and showing one. onCreate runs findView, setupView and initView in turn;
 * these fill frameList, imageList and mFragments in the same order, so index i names the same tab
 * in all three. Tab taps go through onClick, which switches the fragment, marks the chosen frame
 * and image as selected, and sets the title. The first visit to tab 1 or tab 2 also sends a
 * one-time broadcast. A receiver, registered in onResume and unregistered in onPause, hides the
 * menu overlay on "shut_menu" and returns to tab 0.
 */
package com.dk.mp.apps.hi.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.entity.MenuEntity;
import com.dk.mp.apps.hi.activity.life.ui.LifeFragment;
import com.dk.mp.apps.hi.activity.main.ui.HomeFragment;
import com.dk.mp.apps.hi.activity.setting.ui.SettingFragment;
import com.dk.mp.apps.hi.activity.study.ui.StudyFragment;
import com.dk.mp.apps.hi.interfaces.MenuItemCheck;
import com.dk.mp.core.activity.dialog.AlertDialog;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class TabMainActivity extends BaseFragmentActivity implements View.OnClickListener, MenuItemCheck {

    private TextView mTitle;
    /**
     * Title for the home tab, set from the chosen menu item in CheckMenuItem and applied when
     * "shut_menu" arrives; it stays null until CheckMenuItem has run.
     */
    String mainTtitle;
    private int mDisplayWidth = 0;

    private Handler switchHandler = null;
    private Handler firstHandler = null;

    private FrameLayout fl_home, fl_zskx, fl_lqcx, fl_setting;
    CoreSharedPreferencesHelper shareHelper;
    /**
     * Filled in setupView in the order home, zskx, lqcx, setting, which is the index order of
     * mFragments and imageList.
     */
    List<FrameLayout> frameList = new ArrayList<FrameLayout>();
    // 定义底部标签图片
    private ImageView iv_home, iv_zskx, iv_lqcx, iv_setting;
    List<ImageView> imageList = new ArrayList<ImageView>();
    //定义Fragement
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private LifeFragment lifeFragment;
    private StudyFragment studyFragment;
    private SettingFragment settingFragment;
    private HomeFragment homeFragment;
    /**
     * Indexes 0 to 3 hold the home, life, study and setting fragments, found in initView.
     */
    private Fragment[] mFragments; //保存fragment用的数组
    //广播开启第一次显示生活栏目
    private boolean loadingLife = true;
    //广播开启第一次显示学习栏目
    private boolean loadingStudy = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hi_base_view);
        shareHelper = new CoreSharedPreferencesHelper(this);
        // Needs the layout from setContentView, because every view and fragment lookup below goes
        // through it.
        findView();

    }


    private void findView() {
        mTitle = (TextView) findViewById(R.id.title);
        Button menubutton = (Button) findViewById(R.id.back);
        if (menubutton != null) {
            menubutton.setOnClickListener(this);
        }
        setupView();
    }

    @Override
    public void onClick(View v) {
        // Stays -1 when the tapped tab is already selected or the view is the menu button, and
        // setTitleText(int) skips -1. For example, tapping home while home is shown leaves the
        // title unchanged.
        int res = -1;
        switch (v.getId()) {
            case R.id.back:
                // 学校菜单按钮：显示学校列表
                findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.layout_home:
                // Skipping an already selected tab avoids committing a transaction that would
                // change nothing.
                if (!frameList.get(0).isSelected()) {
                    res = R.string.tab_home;
                    setSelectView(0);
                }
                break;

            case R.id.layout_zskx:
                if (!frameList.get(1).isSelected()) {
                    if (loadingLife) {
                        Intent intent = new Intent("shut_life_dialog");
                        sendBroadcast(intent);
                        loadingLife = false;
                    }
                    res = R.string.zhao_sheng_news;
                    setSelectView(1);
                }
                break;
            case R.id.layout_lqcx:
                if (!frameList.get(2).isSelected()) {
                    if (loadingStudy) {
                        Intent intent = new Intent("shut_study_dialog");
                        sendBroadcast(intent);
                        loadingStudy = false;
                    }
                    res = R.string.lu_qu_search;
                    setSelectView(2);
                }
                break;
            case R.id.layout_setting:
                if (!frameList.get(3).isSelected()) {
                    res = R.string.setting;
                    setSelectView(3);
                }
                break;
        }
        setTitleText(res);
    }

    /**
     * Both overloads return without doing anything before findView has set mTitle; the int form
     * also ignores the -1 sentinel from onClick.
     */
    private void setTitleText(int strId) {
        if (mTitle != null && strId != -1) {
            mTitle.setText(getString(strId));
        }
    }

    private void setTitleText(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }


    private void initHandler() {
        switchHandler = new Handler();
    }

    private void initFirstHandler() {
        firstHandler = new Handler();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Back is always consumed and routed to the exit flow of AlertDialog; every other key
        // keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出
            AlertDialog alertDialog = new AlertDialog(this);
            alertDialog.exitApp();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    /**
     * Left empty because onCreate sets the layout itself.
     */
    @Override
    public void setMyContentView() {

    }

    /**
     * The list order here sets the tab indexes, so a new tab must be added to frameList and
     * imageList at the same position as its fragment in mFragments.
     */
    private void setupView() {
        fl_home = (FrameLayout) findViewById(R.id.layout_home);
        frameList.add(fl_home);
        fl_zskx = (FrameLayout) findViewById(R.id.layout_zskx);
        frameList.add(fl_zskx);
        fl_lqcx = (FrameLayout) findViewById(R.id.layout_lqcx);
        frameList.add(fl_lqcx);
        fl_setting = (FrameLayout) findViewById(R.id.layout_setting);
        frameList.add(fl_setting);

        iv_home = (ImageView) findViewById(R.id.image_home);
        imageList.add(iv_home);
        iv_zskx = (ImageView) findViewById(R.id.image_zskx);
        imageList.add(iv_zskx);
        iv_lqcx = (ImageView) findViewById(R.id.image_lqcx);
        imageList.add(iv_lqcx);
        iv_setting = (ImageView) findViewById(R.id.image_setting);
        imageList.add(iv_setting);

        fl_home.setOnClickListener(this);
        fl_zskx.setOnClickListener(this);
        fl_lqcx.setOnClickListener(this);
        fl_setting.setOnClickListener(this);

        setTitleText(R.string.tab_home);

        // Starts on the home tab, matching the title set just before.
        initView(0);
    }

    /**
     * Finds the four fragments by id, then in one transaction hides them all and shows the one at
     * index, so exactly one is visible after the commit.
     */
    private void initView(int index) {

        //获取fragment管理器
        fragmentManager = getSupportFragmentManager();
        //初始化存放fragment的数组
        mFragments = new Fragment[4];
        //获取布局中的fragment
        mFragments[0] = fragmentManager.findFragmentById(R.id.fragement_home);
        mFragments[1] = fragmentManager.findFragmentById(R.id.fragement_life);
        mFragments[2] = fragmentManager.findFragmentById(R.id.fragement_study);
        mFragments[3] = fragmentManager.findFragmentById(R.id.fragement_setting);
        fragmentTransaction = fragmentManager.beginTransaction()
                .hide(mFragments[0]).hide(mFragments[1])
                .hide(mFragments[2]).hide(mFragments[3]);
        fragmentTransaction.show(mFragments[index]).commit();

        for (int i = 0; i < frameList.size(); i++) {
            if (i == index) {
                frameList.get(i).setSelected(true);
                imageList.get(i).setSelected(true);
            } else {
                frameList.get(i).setSelected(false);
                imageList.get(i).setSelected(false);
            }
        }
    }

    /**
     * 切换fragment，
     *
     * @param index     A integer value of a fragment.
     */
    private void setSelectView(int index) {
        fragmentTransaction = fragmentManager.beginTransaction()
                .hide(mFragments[0]).hide(mFragments[1])
                .hide(mFragments[2]).hide(mFragments[3]);
        fragmentTransaction.show(mFragments[index]).commit();

        for (int i = 0; i < frameList.size(); i++) {
            if (i == index) {
                frameList.get(i).setSelected(true);
                imageList.get(i).setSelected(true);
            } else {
                frameList.get(i).setSelected(false);
                imageList.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Paired with unregisterReceiver in onPause, so the receiver only gets broadcasts while
        // the activity is in the foreground.
        IntentFilter filter = new IntentFilter();
        filter.addAction("shut_menu");
        registerReceiver(mRefreshBroadcastReceiver, filter);
        super.onResume();
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the overlay opened from the back button and returns to home, with the school
            // name from CheckMenuItem as the title.
            if (intent.getAction().equals("shut_menu")) {
                initHandler();
                findViewById(R.id.menu_layout).setVisibility(View.GONE);
                setTitleText(mainTtitle);
                setSelectView(0);
            }
        }
    };

    /**
     * MenuFragment 选中学校后回调，记下学校名作为首页标题
     */
    @Override
    public void CheckMenuItem(MenuEntity menuEntity) {
        mainTtitle = menuEntity.getUniversityName();
    }

    @Override
    protected void onPause() {
        // 解除广播接收器, onResume 再注册
        unregisterReceiver(mRefreshBroadcastReceiver);
        super.onPause();
    }
}
