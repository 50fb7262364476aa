/*
 * Shows a school's study items in a pull-to-load list. The first page is fetched from the server
 * on a worker thread, falling back to the SQLite cache when the server returns nothing. Worker
 * threads hand results to the main-thread handler, which either installs a new adapter or appends
 * a page, then dismisses the progress dialog. Load-more is enabled only while fewer items are held
 * than the server's total count. A broadcast registered between onResume and onPause reloads the
 * first page, and tapping a row opens DetailActivity with that item's fields.
 */
package com.dk.mp.apps.hi.activity.study.ui;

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
import com.dk.mp.apps.hi.activity.study.adapter.StudyAdapter;
import com.dk.mp.apps.hi.activity.study.db.StudyDBHelper;
import com.dk.mp.apps.hi.activity.study.entity.Study;
import com.dk.mp.apps.hi.activity.study.http.StudyHttpUtil;
import com.dk.mp.apps.hi.activity.ui.DetailActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.apps.hi.util.ProgressDialogUtil;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class StudyFragment extends Fragment implements XListView.IXListViewListener {

	CoreSharedPreferencesHelper shareHelp;
	/**
	 * Replaced in onCreateView by the stored "university_id" value before any fetch.
	 */
	String schoolId = "10292";

	private XListView xListView;
	private StudyAdapter adapter;
	private List<Study> list = new ArrayList<Study>();
	/**
	 * Total item count reported by the server, parsed from the first item by getAllDataSize.
	 */
	int totalSizes = 0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Sent by getData after list has been replaced; a new adapter wraps the whole list.
			case 0:
				isLoadingMore();
				adapter = new StudyAdapter(getActivity(), list);
				xListView.setAdapter(adapter);
				break;
			case 2:
				// The page fetched by onLoadMore joins the list here, on the main thread.
				list.addAll((List<Study>) msg.obj);
				getAllDataSize();
				isLoadingMore();
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				xListView.stopLoadMore();
				break;
			default:
				break;
			}
			// Runs for every message, so the dialog shown by the broadcast receiver closes once
			// data arrives.
			ProgressDialogUtil.getIntence(getActivity()).dismissDialog();

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.hi_study_fragment_view, null);
		shareHelp = new CoreSharedPreferencesHelper(getActivity());
		schoolId = shareHelp.getValue("university_id");

		xListView = (XListView) view.findViewById(R.id.listView);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.hideHeader();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
					Intent toDetail = new Intent(getActivity(),
							DetailActivity.class);
					// Positions run one ahead of list indexes, so position 1 opens list.get(0).
					toDetail.putExtra("id", list.get(position - 1).getId());
					toDetail.putExtra("title", list.get(position - 1)
							.getTitle());
					toDetail.putExtra("image", list.get(position - 1)
							.getImage());
					toDetail.putExtra("time", list.get(position - 1).getTime());
					toDetail.putExtra("author", list.get(position - 1)
							.getAuthor());
					toDetail.putExtra("type", "学习");
					toDetail.putExtra("url", "apps/hi/getHiStudy?id="
							+ list.get(position - 1).getId());
					StudyFragment.this.startActivity(toDetail);
			}

		});
		getData();
		return view;
	}

	private void getData() {
		// Kept for the worker thread, which may still run after the fragment has left its activity.
		final Context context = getActivity();
		new Thread(new Runnable() {
			public void run() {
				// Server first without a cursor; an empty result, errors included, falls back to
				// cached rows, otherwise each item is cached. A new helper is made per save.
				list = StudyHttpUtil.getNews(context, schoolId, null);
				if (list.size() == 0) {
					list = new StudyDBHelper(context)
							.getList(schoolId);
				} else {
					for (int i = 0; i < list.size(); i++) {
						new StudyDBHelper(context)
								.save(schoolId, list.get(i));
					}
				}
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
		new Thread(new Runnable() {
			public void run() {
				// Pages from the last item's time; the handler appends the new items.
				List<Study> temp = StudyHttpUtil.getNews(context,
						schoolId, list.get(list.size() - 1).getTime());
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

	/**
	 * Keeps the previous total unless the first item has a non-empty total size; an empty list
	 * resets it to 0.
	 */
	private void getAllDataSize() {
		if (list.size() > 0) {
			if (StringUtils.isNotEmpty(list.get(0).getTotalSize()))
				totalSizes = Integer.parseInt(list.get(0).getTotalSize());
		} else
			totalSizes = 0;
	}

	private void isLoadingMore() {
		// For example, holding 20 items with a total of 45 enables pull-to-load, while 45 of 45
		// disables it.
		if (null != list && list.size() < totalSizes) {
			xListView.setPullLoadEnable(true);
		} else {
			xListView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onResume() {
		IntentFilter dissDialogfilter = new IntentFilter();
		dissDialogfilter.addAction("shut_study_dialog");
		// Registered on every resume and unregistered in onPause, so the two calls stay paired.
		getActivity().registerReceiver(dissDialogBroadcastReceiver,
				dissDialogfilter);
		super.onResume();
	}

	private BroadcastReceiver dissDialogBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Only the "shut_study_dialog" action, the one registered in onResume, triggers a
			// reload.
			if (arg1.getAction().equals("shut_study_dialog")) {
				ProgressDialogUtil.getIntence(getActivity()).onLoading("");
				getData();
			}
		}

	};

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(dissDialogBroadcastReceiver);
		super.onPause();
	}
}
