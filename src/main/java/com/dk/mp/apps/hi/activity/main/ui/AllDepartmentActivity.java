/*
 * Lists the departments of the university whose id is stored under "university_id", and opens
 * DepartmentDetailActivity for a tapped row. getAllDepartmentData picks the source. Online,
 * EnrollMainHttpUtil fetches the list on a worker thread. Offline, the cached JSON is parsed on
 * the calling thread. Both paths end with message 0, whose handler binds a new
 * AllDepartmentAdapter over list and dismisses the loading dialog.
 */
package com.dk.mp.apps.hi.activity.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.main.adapter.AllDepartmentAdapter;
import com.dk.mp.apps.hi.activity.main.entity.HomeCollegeEntity;
import com.dk.mp.apps.hi.activity.main.http.EnrollMainHttpUtil;
import com.dk.mp.apps.hi.util.ProgressDialogUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllDepartmentActivity extends MyActivity {

	private ListView listview;
	/**
	 * Starts empty, so the offline path with no cache or bad JSON still gives the adapter a list
	 * to show.
	 */
	List<HomeCollegeEntity> list = new ArrayList<HomeCollegeEntity>();
	CoreSharedPreferencesHelper shareHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hi_alldepartment_listview);
		
		shareHelper=new CoreSharedPreferencesHelper(this);
		
		setTitle("所有院系");
		findView();
		ProgressDialogUtil.getIntence(AllDepartmentActivity.this).onLoading("");
		getAllDepartmentData(shareHelper.getValue("university_id"));
	}
	
	/**
	 * 获取所有院系列表
	 * @param id
	 * void
	 */
	private void getAllDepartmentData(final String id){
		// The dialog is shown on both paths, and only the handler's case 0 dismisses it, so each
		// path must end by sending message 0.
		ProgressDialogUtil.getIntence(AllDepartmentActivity.this).onLoading("");
		if(DeviceUtil.checkNet(AllDepartmentActivity.this)){
			new Thread(new Runnable(){
				public void run() {
					// Replaces the whole field. The handler reads it later on the main thread, so
					// the adapter gets whatever the worker stored.
					list=EnrollMainHttpUtil.getAllDepartmentInfos(AllDepartmentActivity.this, id);
					handler.sendEmptyMessage(0);
				}		
			}).start();
		}else{
			// Offline, the cached JSON is read from the key made of the university id plus
			// "Department". If the value is null or fails to parse, the handler shows the empty
			// list and closes the dialog.
			String json=shareHelper.getValue(id+"Department");
			Logger.info("json:"+json);
			if(json!=null){
				try {
					list=EnrollMainHttpUtil.JsonAllDepartmentUtil(AllDepartmentActivity.this, new JSONObject(json));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			handler.sendEmptyMessage(0);
		}
		
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is handled, and other values are ignored.
			switch(msg.what){
				case 0:
					listview.setAdapter(new AllDepartmentAdapter(AllDepartmentActivity.this, list));
					ProgressDialogUtil.getIntence(AllDepartmentActivity.this).dismissDialog();
					break;
					
			}
		}
	};
	
	
	private void findView(){
		listview = (ListView) findViewById(R.id.listView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i=new Intent(AllDepartmentActivity.this,DepartmentDetailActivity.class);
				// arg2 is the tapped row's position. It indexes list in the same order the adapter
				// was given. DepartmentDetailActivity reads "idDepartment" for its request and
				// cache key, and "name" for its title.
				i.putExtra("idDepartment", list.get(arg2).getId());
				i.putExtra("name", list.get(arg2).getName());
				startActivity(i);
			}
		});
	}

	
}
