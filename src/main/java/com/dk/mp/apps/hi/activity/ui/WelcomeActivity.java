/*
 * Splash screen that shows a progress dialog and fetches home data on a worker thread. After the
 * fetch returns, it waits START_MAIN_TIME and then opens TabMainActivity. getSchoolId runs before
 * the thread starts, so the fetch gets the stored id or the fixed fallback. The handler runs the
 * hand-off on the main thread: it stores a fixed university id, logs an analytics event, starts
 * the tab activity, finishes this one and hides the dialog.
 */
package com.dk.mp.apps.hi.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.main.entity.HomeEntity;
import com.dk.mp.apps.hi.activity.main.http.EnrollMainHttpUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.activity.dialog.AlertDialog;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends MyActivity {
    // 欢迎页面设置显示时间
    private static final int START_MAIN_TIME = 2000;
    private TextView copyRight;
    private static final int START_MAIN = 0;
    CoreSharedPreferencesHelper shareHelper;
    String schoolId;
    HomeEntity homeE = new HomeEntity();

    /**
     * Created during construction on the main thread, so messages sent from the worker thread are
     * handled on the UI thread.
     */
    private Handler inithandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_MAIN:
                    // Writes the same fixed id on every launch, replacing whatever getSchoolId
                    // read.
                    shareHelper.setValue("university_id", "10292");
                    MobclickAgent.onEvent(WelcomeActivity.this, "欢迎页");
                    //初始化之后跳转至招生主界面
                    Intent intent = new Intent(WelcomeActivity.this, TabMainActivity.class);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                    hideProgressDialog();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome_view);
        shareHelper = new CoreSharedPreferencesHelper(this);
        copyRight = (TextView) findViewById(R.id.copy_right);
        copyRight.setText("@示例公司无线产品部");
        // Must run before getMainHDData, whose thread reads schoolId.
        getSchoolId();
        showProgressDialog(this);
        //网络请求
        if (!DeviceUtil.checkNet(this)) {// 无网络
            getMainHDData();
        } else {
            getMainHDData();
        }
    }


    /**
     * 如果id为空的时候 id为10292
     */
    private void getSchoolId() {
        try {
            schoolId = shareHelper.getValue("university_id");
            // A missing preference gives the fixed fallback id; if getValue throws, the stack
            // trace is printed and schoolId stays null.
            if (schoolId == null) {
                schoolId = "10292";
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    private void getMainHDData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                homeE = EnrollMainHttpUtil.getHomeInfos(WelcomeActivity.this, schoolId);
                Message msg = new Message();
                msg.what = START_MAIN;
                // The worker thread cannot touch views, so it hands off to inithandler, which acts
                // after the delay.
                inithandler.sendMessageDelayed(msg, START_MAIN_TIME);
            }
        }).start();
    }


    public void openNetWork() {
        AlertDialog alertDialog = new AlertDialog(this);
        // The first listener opens the system settings screen and closes the splash; the second
        // only closes the splash.
        alertDialog.show(getResources().getString(R.string.tip), getResources().getString(R.string.guide_netsetting), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent("android.settings.SETTINGS"));
                WelcomeActivity.this.finish();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WelcomeActivity.this.finish();
            }
        });
    }

}
