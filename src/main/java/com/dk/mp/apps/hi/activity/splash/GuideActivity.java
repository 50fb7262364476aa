/*
 * Shows the guide screen and, when the device is online, loads home data in the background. While
 * it loads, a progress bar and tip are shown, and the start button appears once loading ends. A
 * worker thread reads the school id from shared preferences, calls
 * EnrollMainHttpUtil.getHomeInfos, then sends START_MAIN to inithandler, which swaps the views on
 * the UI thread. Tapping start saves preferences, opens TabMainActivity and finishes this screen.
 * When offline, a settings dialog is shown instead, and the views are never set up.
 */
package com.dk.mp.apps.hi.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.main.entity.HomeEntity;
import com.dk.mp.apps.hi.activity.main.http.EnrollMainHttpUtil;
import com.dk.mp.apps.hi.activity.splash.widget.MyScrollLayout;
import com.dk.mp.apps.hi.activity.ui.TabMainActivity;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.activity.dialog.AlertDialog;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;

/**
 * 启动项加载
 * 
 */
public class GuideActivity extends MyActivity {
	/**
	 * The only message code inithandler reacts to; it is sent after getHomeInfos returns.
	 */
	private static final int START_MAIN = 0;// 数据加载完成
	private MyScrollLayout scrollLayout;
	private ImageView startBtn;
	HomeEntity homeE = new HomeEntity();
	private ProgressBar progress;
	private TextView tip;
	String schoolId;
	CoreSharedPreferencesHelper shareHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_guide);

		shareHelper = new CoreSharedPreferencesHelper(this);

		// initView must run before getMainHDData, because the handler uses progress, tip and
		// startBtn, which initView looks up.
		if (DeviceUtil.checkNet(this)) {
			initView();// 初始化界面
			getMainHDData();// 获取首页数据
		} else {
			openNetWork();// 打开网络设置
		}
	}


	private void getMainHDData() {
		try {
			// With no stored id, schoolId falls back to "10292"; if the helper throws, the error
			// is printed and schoolId keeps its previous value.
			schoolId = shareHelper.getValue("university_id");
			if (schoolId == null) {
				schoolId = "10292";
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The network call runs off the UI thread, and only a message comes back, so every view
		// change happens in inithandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// get方法得到首页新生活动信息---------------------------------------------------
				homeE = EnrollMainHttpUtil.getHomeInfos(GuideActivity.this, schoolId);
				inithandler.sendEmptyMessage(START_MAIN);
			}
		}).start();
	}

	// 跳转网络设置
	public void openNetWork() {
		AlertDialog alertDialog = new AlertDialog(this);
		alertDialog.show(this.getResources().getString(R.string.tip), this.getResources()
				.getString(R.string.guide_netsetting), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both dialog buttons finish the guide; this one first opens the system settings
				// screen.
				startActivity(new Intent(Settings.ACTION_SETTINGS));
				finish();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
		scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		scrollLayout.setmOrientation(0);// 设置滑动类型
		startBtn = (ImageView) findViewById(R.id.btn);
		// 进度条
		progress = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
		tip = (TextView) findViewById(R.id.tip);
		// 设置按钮事件监听事件
		startBtn.setOnClickListener(onClick);
	}

	// 进入主界面
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Marks the guide as done and stores "10292" as the university id before leaving for
			// the main tabs.
			shareHelper.setValue("start_guide", "yes");
			shareHelper.setValue("university_id", "10292");
			Intent intent = new Intent(GuideActivity.this, TabMainActivity.class);
			startActivity(intent);
			finish();
		}
	};

	// 数据加载完成后显示进入按钮
	private Handler inithandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Hides the loading views and reveals the start button, the only way forward from this
			// screen.
			case START_MAIN:
				progress.setVisibility(View.INVISIBLE);
				tip.setVisibility(View.INVISIBLE);
				startBtn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 监听Back键按下事件，弹出退出程序提示
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog instead of closing the screen; returning true consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog(GuideActivity.this).exitApp();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
