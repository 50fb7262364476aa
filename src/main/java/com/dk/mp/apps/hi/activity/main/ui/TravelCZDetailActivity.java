/*
 * Shows the text of one entry, whose id arrives in the intent extra "id", in a DetailView. With a
 * network, a worker thread fetches the "data" field of apps/hi/getHiAd, caches it in shared
 * preferences under "changzhou" plus the id, and signals the handler. The handler sets the text on
 * the main thread and dismisses the loading dialog. Offline, the cached text is read and shown
 * directly, with no dialog.
 */
package com.dk.mp.apps.hi.activity.main.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.util.ProgressDialogUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.http.HttpClientUtil;
import com.dk.mp.core.view.textview.DetailView;

import org.json.JSONObject;

public class TravelCZDetailActivity extends MyActivity {
	private DetailView detail;
	String detailText;
	CoreSharedPreferencesHelper shareHelper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_detail);
		setTitle(getIntent().getStringExtra("name"));
		shareHelper=new CoreSharedPreferencesHelper(this);
		findView();
		getDetail();
	}
	
	
	/**
	 * 获取详情
	 */
	public void getDetail() {
		if (DeviceUtil.checkNet(this)) {
			ProgressDialogUtil.getIntence(TravelCZDetailActivity.this).onLoading("");
			new Thread(new Runnable() {

				@Override
				public void run() {

					detailText = getDetailContent();
					// The cache is written before the handler is signalled, so a later offline
					// visit reads the text last fetched for this id.
					shareHelper.setValue("changzhou" + getIntent().getStringExtra("id"), detailText);
					handler.sendEmptyMessage(1);
				}
			}).start();		
		} else {
			detailText = shareHelper.getValue("changzhou" + getIntent().getStringExtra("id"));
			detail.setText(detailText);
		}
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any message runs this, since msg.what is not checked.
			detail.setText(detailText);
			ProgressDialogUtil.getIntence(TravelCZDetailActivity.this).dismissDialog();
		};
	};
	
	/**
	 * Returns null when the request yields null or reading "data" throws.
	 */
	private String getDetailContent() {
		JSONObject json;
		try {
			json = HttpClientUtil.getJsonByGet(this, "apps/hi/getHiAd?id="+getIntent().getStringExtra("id"));
			if (json != null) {
				return json.getString("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	
	private void findView() {
		detail=(DetailView) findViewById(R.id.content);

	}
}
