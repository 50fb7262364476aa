/*
 * Shows a school's life items in a pull-to-load list. getData fetches the first page on a worker
 * thread and caches it in LifeDBHelper, or falls back to the cache when the fetch returns nothing,
 * then posts message 0. onLoadMore fetches the page after the last item's time and posts message
 * 2. The handler applies both on the main thread, updates the total and the load-more switch, and
 * dismisses the progress dialog. A shut_life_dialog broadcast, registered only between onResume
 * and onPause, shows the dialog and reloads from scratch.
 */
package com.dk.mp.apps.hi.activity.life.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.life.adapter.LifeAdapter;
import com.dk.mp.apps.hi.activity.life.db.LifeDBHelper;
import com.dk.mp.apps.hi.activity.life.entity.Life;
import com.dk.mp.apps.hi.activity.life.http.LifeHttpUtil;
import com.dk.mp.apps.hi.activity.ui.DetailActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.apps.hi.util.ProgressDialogUtil;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends Fragment implements XListView.IXListViewListener
{
	/**
	 * Total item count from the server, taken from the first item by getAllDataSize; pull-to-load
	 * stays on while list holds fewer items than this.
	 */
	int totalSizes=0;
	String schoolId="10292";
	private XListView xListView;	
	private List<Life> list = new ArrayList<Life>();

	private LifeAdapter adapter;
	CoreSharedPreferencesHelper shareHelp;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case 0:	
					isLoadingMore();				
					// A fresh adapter is set on each first load, because getData replaces list
					// with a new object that the old adapter does not hold.
					adapter = new LifeAdapter(getActivity(),list);
					xListView.setAdapter(adapter);
					break;
				case 2:
					// The page fetched by onLoadMore joins the list here, on the main thread.
					list.addAll((List<Life>) msg.obj);
					getAllDataSize();
					isLoadingMore();
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					xListView.stopLoadMore();
					break;
			}
			ProgressDialogUtil.getIntence(getActivity()).dismissDialog();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View	view	= LayoutInflater.from(getActivity()).inflate(R.layout.hi_life_fragment_listview, null);
		shareHelp=new CoreSharedPreferencesHelper(getActivity());
		// The school id saved in shared preferences replaces the field's initial value before any
		// fetch.
		schoolId =shareHelp.getValue("university_id");	
		xListView = (XListView) view.findViewById(R.id.listView);			
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.hideHeader();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
			{
					Intent intent = new Intent(getActivity(), DetailActivity.class);
					// List positions run one ahead of list indices, so position 1 opens list item
					// 0.
					intent.putExtra("id", list.get(arg2-1).getId());	
					intent.putExtra("title", list.get(arg2-1).getTitle());	
					intent.putExtra("image", list.get(arg2-1).getImage());	
					intent.putExtra("time", list.get(arg2-1).getTime());	
					intent.putExtra("author", list.get(arg2-1).getAuthor());
					intent.putExtra("type", "生活");
					intent.putExtra("url", "apps/hi/getHiLife?id="+list.get(arg2-1).getId());
					startActivity(intent);
			}
		});			
		getData();
		
		
		return view;
	}
	
	private void getData()
	{
		// Kept for the worker thread, which may still run after the fragment has left its activity.
		final Context context = getActivity();
		new  Thread(new Runnable() {
			@Override
			public void run() 
			{
				// list is reassigned on this worker thread and read later by the handler on the
				// main thread.
				list=LifeHttpUtil.getNews(context, schoolId,null);				
				if(list.size()==0)
				{
					list = new LifeDBHelper(context).getList(schoolId);
				}
				else
				{
					for (int i=0;i<list.size();i++)
					{
						// A new helper per item.
						new LifeDBHelper(context).save(schoolId, list.get(i));
					}				
				}
				// The total is read while still on the worker thread, before the handler checks
				// it.
				getAllDataSize();
				handler.sendEmptyMessage(0);
			}
		}).start();		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		final Context context = getActivity();
		new  Thread(new Runnable() {
			@Override
			public void run() 
			{
			
			// The last item's time is the cursor for the next page, so the list must not be empty
			// here. The handler appends the new items.
			List<Life> temp=LifeHttpUtil.getNews(context, schoolId,list.get(list.size()-1).getTime());		
			handler.obtainMessage(2, temp).sendToTarget();
			}
		}).start();		
	}

	@Override
	public void stopLoad() {
		
	}

	@Override
	public void getList() {
		
	}
	private void  getAllDataSize()
	{
		if(list.size()>0)
		{
			if(StringUtils.isNotEmpty(list.get(0).getTotalSize()))
				totalSizes=Integer.parseInt(list.get(0).getTotalSize());
		}
		else
		{
			totalSizes=0;
		}
	}
	private  void isLoadingMore()
	{
		// With a total of 25, ten loaded items keep pull-to-load on, and it turns off once 25 are
		// loaded. An empty list gives a total of 0 and turns it off.
		if(list!=null&&list.size()<totalSizes)
		{
			xListView.setPullLoadEnable(true);
		}
		else
		{
			xListView.setPullLoadEnable(false);
		}
		
	}
	@Override
	public void onResume() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("shut_life_dialog");
		getActivity().registerReceiver(dissDialogBroadcastReceiver, intentFilter);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Unregistering here matches the registration in onResume, so the receiver is registered
		// only while the fragment is resumed.
		getActivity().unregisterReceiver(dissDialogBroadcastReceiver);
		super.onPause();
	}
	
	// dialog 消失接收者
	private BroadcastReceiver dissDialogBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals("shut_life_dialog"))
			{
				ProgressDialogUtil.getIntence(getActivity()).onLoading("");
				getData();
			}
		}
	};
	

}
