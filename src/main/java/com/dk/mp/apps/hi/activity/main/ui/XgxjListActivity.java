/*
 * Lists posts for the school id from shared preferences. When the first network page comes back
 * empty, the list is read from XgxjDBHelper instead; otherwise each fetched post is saved there.
 * Later pages are fetched in onLoadMore, using the last item's time as the cursor, and appended by
 * the main-thread handler, which also builds the adapter on the first load. totalSizes, read from
 * the first item, decides whether pull-to-load stays on.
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
import com.dk.mp.apps.hi.activity.main.db.XgxjDBHelper;
import com.dk.mp.apps.hi.activity.main.entity.Xgxj;
import com.dk.mp.apps.hi.activity.main.http.XgxjHttpUtil;
import com.dk.mp.apps.hi.activity.ui.DetailActivity;
import com.dk.mp.apps.hi.util.ProgressDialogUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class XgxjListActivity extends MyActivity implements XListView.IXListViewListener{

	XListView xListView;
	private XgxjAdapter adapter;
	int totalSizes = 0;
	/**
	 * onCreate replaces this default with the preference value before any request is made.
	 */
	String schoolId="10292";
	private List<Xgxj> list=new ArrayList<Xgxj>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hi_university_xgxj_listview);
		setTitle("学哥学姐");
		CoreSharedPreferencesHelper helper=new CoreSharedPreferencesHelper(this);
		schoolId=helper.getValue("university_id");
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
				Intent intent=new Intent(XgxjListActivity.this, DetailActivity.class);
				intent.putExtra("type", "学哥学姐");
				// Position 1 is treated as the first post, so every extra comes from
				// list.get(position-1).
				intent.putExtra("title",list.get(position-1).getTitle());
				intent.putExtra("image",list.get(position-1).getImage());
				intent.putExtra("time",list.get(position-1).getTime());
				intent.putExtra("author",list.get(position-1).getAuthor());
				intent.putExtra("url","apps/hi/getHiXueZhang?id="+list.get(position-1).getId());
				startActivity(intent);
			}
		});
	}
	private void getData(){
		ProgressDialogUtil.getIntence(this).onLoading("");
		new Thread(new Runnable() {
			@Override
			public void run() {			
				list=XgxjHttpUtil.getXgxjList(getApplicationContext(),schoolId,null);
				// An empty network result falls back to the posts stored for this school. A
				// non-empty one is saved one post at a time, with a new helper for each.
				if (list.size()==0) {
					list=new XgxjDBHelper(XgxjListActivity.this).getList(schoolId);
				}else {
					for (int i = 0; i < list.size(); i++) {
						new XgxjDBHelper(XgxjListActivity.this).save(schoolId, list.get(i));
					}
				}
				getAllDataSize();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Case 0 sets the adapter for the first load, and case 1 appends a page and
				// re-checks the total before updating the adapter.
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
			// Runs after either case and closes the dialog that getData opened.
			ProgressDialogUtil.getIntence(XgxjListActivity.this).dismissDialog();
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
				// Requires a non-empty list. Pull-to-load is disabled when the list is empty,
				// because totalSizes is then 0.
				List<Xgxj> temp=XgxjHttpUtil.getXgxjList(getApplicationContext(),schoolId,list.get(list.size()-1).getTime());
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
			if (StringUtils.isNotEmpty(list.get(0).getTotalSize())) {
				totalSizes =Integer.parseInt(list.get(0).getTotalSize());
			}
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
