/*
 * Lists entries for the school id stored under "university_id", paging through
 * apps/hi/getMoreHiAd, and opens SimpleDetailActivity for a tapped entry. getDetail loads the
 * first page on a worker thread, but only when DeviceUtil.checkNet passes. onLoadMore fetches
 * later pages with the last item's time as the cursor. fetchList turns each JSON page into
 * entities and puts the response's totalCount on the first entity only. The main-thread handler
 * installs or updates the adapter, and isLoadingMore keeps pull-to-load on while fewer than
 * totalSizes items are loaded.
 */
package com.dk.mp.apps.hi.activity.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.main.adapter.TravelCZAdapter;
import com.dk.mp.apps.hi.activity.main.entity.HomeWzCzEntity;
import com.dk.mp.apps.hi.activity.ui.SimpleDetailActivity;
import com.dk.mp.apps.hi.util.ProgressDialogUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.http.HttpClientUtil;
import com.dk.mp.core.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravelCZActivity extends MyActivity implements XListView.IXListViewListener{
	private XListView listview;
	
	List<HomeWzCzEntity> list = new ArrayList<HomeWzCzEntity>();
	TravelCZAdapter travelCZAdapter;
	int totalSizes = 0;
	CoreSharedPreferencesHelper shareHelper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_changzhou_listview);
		shareHelper=new CoreSharedPreferencesHelper(this);
		schoolId=shareHelper.getValue("university_id");
		setTitle("玩转常州");
		findView();
		getDetail();
	}
	
	
	/**
	 * 获取详情
	 */
	public void getDetail() {
		// Without a network nothing is fetched and no adapter is set, so the list stays empty.
		if (DeviceUtil.checkNet(this)) {
			ProgressDialogUtil.getIntence(TravelCZActivity.this).onLoading("");
			new Thread(new Runnable() {

				@Override
				public void run() {

					// An empty time gives "time=" in the query for the first page.
					list = fetchList("");
					getAllDataSize();
					handler.sendEmptyMessage(0);
				}
			}).start();		
		}
	}
	//获取总条数
	private void getAllDataSize() {
		if (list.size() > 0) {
			// 获取总条数
			totalSizes =Integer.parseInt(list.get(0).getTotalCount());
		} else {
			totalSizes=0;
		}

	}
	private void isLoadingMore() {
		if (list != null
				&& list.size() < totalSizes) {

			listview.setPullLoadEnable(true);
		} else {
			listview.setPullLoadEnable(false);
		}

	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isLoadingMore();
				travelCZAdapter=new TravelCZAdapter(TravelCZActivity.this, list);
				listview.setAdapter(travelCZAdapter);
				ProgressDialogUtil.getIntence(TravelCZActivity.this).dismissDialog();
				break;
			case 1:				
				// Appends the page fetched by onLoadMore. getAllDataSize runs before isLoadingMore
				// so the check uses the current total.
				list.addAll((List<HomeWzCzEntity>) msg.obj);
				getAllDataSize();
				isLoadingMore();			
				travelCZAdapter.setList(list);
				travelCZAdapter.notifyDataSetChanged();
				listview.stopLoadMore();
				ProgressDialogUtil.getIntence(TravelCZActivity.this).dismissDialog();
				break;
				
			default:
				break;
			}
		}
	};
	String schoolId;
	/**
	 * Never returns null. A null response gives an empty list, and an exception returns whatever
	 * items were parsed before it was thrown.
	 */
	private List<HomeWzCzEntity> fetchList(String time ){
		List<HomeWzCzEntity> list=new ArrayList<HomeWzCzEntity>();
		try {
			JSONObject jsonObject=HttpClientUtil.getJsonByGet(this, "apps/hi/getMoreHiAd?idSchool="+schoolId+"&time="+time);
			if (jsonObject!=null) {
				JSONObject dataObject=jsonObject.getJSONObject("data");
				String totalCount=dataObject.getString("totalCount");
				JSONArray arrary=dataObject.getJSONArray("list");
				
				for(int i=0;i<arrary.length();i++){
					// getString throws on any missing key, which ends parsing at that item.
					JSONObject json=arrary.getJSONObject(i);
					HomeWzCzEntity hwe=new HomeWzCzEntity();
					// Only the first entity of a page carries totalCount, which is the item
					// getAllDataSize reads.
					if (i==0) {
						hwe.setTotalCount(totalCount);
					}
					hwe.setId(json.getString("id"));
					hwe.setContent(json.getString("content"));
					hwe.setTime(json.getString("time"));
					hwe.setUrl(json.getString("url"));
					hwe.setImage(json.getString("image"));
					hwe.setSchool(json.getString("school"));
					hwe.setTip(json.getString("tip"));
					hwe.setTitle(json.getString("title"));
					list.add(hwe);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	private void findView() {
		listview = (XListView)findViewById(R.id.listView);
		listview.setDividerHeight(1);
		listview.setDivider(getResources().getDrawable(R.color.transparent));
		listview.setSelector(getResources().getDrawable(R.color.transparent));
		// Only loading more is offered; onRefresh does nothing.
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v , int position, long arg3) {
				Intent intent = new Intent();
				// Position 1 is treated as the first entry, so the entry is list.get(position-1).
				intent.putExtra("title", list.get(position-1).getTitle());
				intent.putExtra("url", "apps/hi/getHiAd?id="+list.get(position-1).getId());
				intent.setClass(TravelCZActivity.this, SimpleDetailActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Requires a non-empty list. Pull-to-load is off whenever the list is empty,
				// because totalSizes is then 0.
				List<HomeWzCzEntity>	temp = fetchList(list.get(list.size()-1).getTime());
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
}
