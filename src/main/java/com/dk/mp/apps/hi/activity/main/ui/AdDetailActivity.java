/*
 * Shows one text detail for the "idZzs" intent extra and keeps a copy in shared preferences for
 * offline use. onCreate sets the title from the "name" extra, binds the DetailView and then calls
 * getDetail. With a network, a worker thread runs fetchDetail and posts to handler, which shows
 * the text and closes the progress dialog on the main thread. Without a network, the cached text
 * is set directly and no dialog is shown.
 */
package com.dk.mp.apps.hi.activity.main.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dk.mp.apps.hi.R;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.http.HttpClientUtil;
import com.dk.mp.core.view.textview.DetailView;

import org.json.JSONObject;

public class AdDetailActivity extends MyActivity {
	
	private DetailView detail;	
	CoreSharedPreferencesHelper shareHelper;	String  detailText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_detail);
		
		setTitle(getIntent().getStringExtra("name"));
		
		shareHelper=new CoreSharedPreferencesHelper(this);
		findView();
		getDetail();
	}
	
	public void getDetail(){
		if(DeviceUtil.checkNet(this)){
			showProgressDialog(this);
			new Thread(new Runnable(){
				public void run(){
					// fetchDetail returns the "data" string of the JSON reply, or null when the
					// reply is null or any exception is thrown.
					detailText = fetchDetail();
					// The cache key is "zzs" plus the "idZzs" extra. The offline branch reads the
					// same key, so the two must change together. A failed fetch keeps and shows the
					// cached copy.
					if (detailText != null) {
						shareHelper.setValue("zzs"+getIntent().getStringExtra("idZzs"), detailText);
					} else {
						detailText = shareHelper.getValue("zzs"+getIntent().getStringExtra("idZzs"));
					}
					handler.sendEmptyMessage(1);
				}
			}).start();
		}else{
			detailText=shareHelper.getValue("zzs"+getIntent().getStringExtra("idZzs"));
			// offline: show the cached text
			detail.setText(detailText);
		}
	}
	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * views; the message's what value is ignored.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			detail.setText(detailText);
			hideProgressDialog();
		}
	};
	/**
	 * 获取详情
	 */
	private String fetchDetail(){
		try {
			JSONObject json = HttpClientUtil.getJsonByGet(this, "apps/enroll/getDescByZzs?idZzs="+getIntent().getStringExtra("idZzs"));
			Logger.info("json====="+json);
			if(json!=null){
				return json.getString("data"); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Must run before getDetail, since both of its branches write into detail.
	 */
	private void findView(){
		detail=(DetailView) findViewById(R.id.content);
	}

}
