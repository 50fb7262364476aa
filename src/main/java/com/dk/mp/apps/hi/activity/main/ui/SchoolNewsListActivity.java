/*
 * Shows a paged list of school news for the school id stored in shared preferences under
 * "university_id", and opens DetailActivity for a tapped item. getData loads the first page on a
 * worker thread. onLoadMore loads later pages, using the last loaded item's time as the cursor.
 * Both hand their result to the main-thread handler, which builds or updates the adapter. The
 * total read from the first item sets totalSizes, and isLoadingMore compares it with the list size
 * to switch pull-to-load on or off.
 */
package com.dk.mp.apps.hi.activity.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.main.adapter.XgxjAdapter;
import com.dk.mp.apps.hi.activity.main.entity.Xgxj;
import com.dk.mp.apps.hi.activity.main.http.XgxjHttpUtil;
import com.dk.mp.apps.hi.activity.ui.DetailActivity;
import com.dk.mp.apps.hi.util.ProgressDialogUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SchoolNewsListActivity extends MyActivity implements XListView.IXListViewListener{

	XListView xListView;
	private XgxjAdapter adapter;
	int totalSizes = 0;
	private List<Xgxj> list=new ArrayList<Xgxj>();
	String schoolId;
	CoreSharedPreferencesHelper shareHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hi_university_xgxj_listview);
		shareHelper = new CoreSharedPreferencesHelper(this);
		schoolId = shareHelper.getValue("university_id");
		setTitle("校园新闻");
		init();
		getData();		
	}
	private void init() {
		XListView listView=(XListView) findViewById(R.id.listView);
		this.xListView = listView;
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.hideHeader();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent=new Intent(SchoolNewsListActivity.this, DetailActivity.class);
				intent.putExtra("type", "校园新闻");
				// The code treats position 1 as the first news item, so every extra is read from
				// list.get(position-1).
				intent.putExtra("title",list.get(position-1).getTitle());
				intent.putExtra("image",list.get(position-1).getImage());
				intent.putExtra("time",list.get(position-1).getTime());
				intent.putExtra("author",list.get(position-1).getAuthor());
				intent.putExtra("url","apps/hi/getHiNews?id="+list.get(position-1).getId());
				startActivity(intent);
			}
		});
	}
	private void getData(){
		ProgressDialogUtil.getIntence(this).onLoading("");
		new Thread(new Runnable() {
			@Override
			public void run() {			
				// The first page replaces the list outright, and a null time is passed in place of
				// a cursor.
				list=XgxjHttpUtil.getSchoolNewsList(getApplicationContext(),schoolId,null);
				getAllDataSize();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Case 0 installs a new adapter over the first page. Case 1 appends a page, then
			// re-reads totalSizes before isLoadingMore, so pull-to-load turns off once the list
			// size reaches the total.
			switch (msg.what) {
				case 0:
					//第一次加载数据
					isLoadingMore(); 
					adapter=new XgxjAdapter(getApplicationContext(), list);
					xListView.setAdapter(adapter);
					break;
				case 1:
					//加载更多
					list.addAll((List<Xgxj>) msg.obj);
					getAllDataSize();
					isLoadingMore();
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					xListView.stopLoadMore();
					break;
				default:
					break;
			}
			// Dismisses the dialog opened by getData, whichever case ran.
			ProgressDialogUtil.getIntence(SchoolNewsListActivity.this).dismissDialog();
		}
	};
	@Override
	public void onRefresh() {

	}
	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Needs a non-empty list. That holds here because isLoadingMore disables
				// pull-to-load when the list is empty, since totalSizes is then 0.
				List<Xgxj> temp=XgxjHttpUtil.getSchoolNewsList(getApplicationContext(),schoolId,list.get(list.size()-1).getTime());
				// Case 1 extends the list on the main thread, where the adapter is told about it.
				handler.obtainMessage(1, temp).sendToTarget();
			}
		}).start();
	}
	@Override
	public void stopLoad() {

	}
	@Override
	public void getList() {

	}
	//获取总条数
	private void getAllDataSize() {
		if (list.size() > 0) {
			// 获取总条数
			totalSizes =Integer.parseInt(list.get(0).getTotalSize());
		} else {
			totalSizes=0;
		}

	}
	private void isLoadingMore() {
		if (list != null
				&& list.size() < totalSizes) {

			xListView.setPullLoadEnable(true);
		} else {
			xListView.setPullLoadEnable(false);
		}

	}

}
