/*
 * Shows one department's description and keeps it in shared preferences for offline use. getDetail
 * picks the path. Online, a worker thread runs fetchDetail against apps/hi/getCollege and posts
 * message 1 to handler, which fills the DetailView and dismisses the loading dialog. Offline, the
 * cached text is shown directly and no dialog is opened.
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
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.http.HttpClientUtil;
import com.dk.mp.core.view.textview.DetailView;

import org.json.JSONObject;

public class DepartmentDetailActivity extends MyActivity {
	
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
			// The dialog is opened only on the online path, because the handler is the only place
			// that dismisses it.
			ProgressDialogUtil.getIntence(DepartmentDetailActivity.this).onLoading("");
			new Thread(new Runnable(){
				public void run(){
					detailText = fetchDetail();
					// The key is "department" plus the "idDepartment" extra. The request uses the
					// same extra, and the offline branch reads this same key. A failed fetch keeps
					// and shows the cached copy.
					if (detailText != null) {
						shareHelper.setValue("department"+getIntent().getStringExtra("idDepartment"), detailText);
					} else {
						detailText = shareHelper.getValue("department"+getIntent().getStringExtra("idDepartment"));
					}
					handler.sendEmptyMessage(1);
				}
			}).start();
		}else{
			detailText=shareHelper.getValue("department"+getIntent().getStringExtra("idDepartment"));
			// offline: show the cached text
			detail.setText(detailText);
		}
	}
	/**
	 * Created during construction on the main thread, so handleMessage updates the view there
	 * whatever message value arrives.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			detail.setText(detailText);
			ProgressDialogUtil.getIntence(DepartmentDetailActivity.this).dismissDialog();
		}
	};
	/**
	 * 获取详情
	 */
	private String fetchDetail(){
		try {
			// A missing "data" key throws JSONException, which is caught along with network
			// errors, so the caller just sees null and falls back to the cache.
			JSONObject json = HttpClientUtil.getJsonByGet(this, "apps/hi/getCollege?id="+getIntent().getStringExtra("idDepartment"));
			Logger.info("id====="+getIntent().getStringExtra("idDepartment"));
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
	 * Must run before getDetail, since both of its paths write into detail.
	 */
	private void findView(){
		detail=(DetailView) findViewById(R.id.content);
	}

}
