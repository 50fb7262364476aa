/*
 * Supplies rows for a list view from a list of HomeCollegeEntity, drawing each entry as either a
 * group header or a child row depending on whether its id is empty. Each row is inflated from
 * hi_department_item once. The views it finds are kept in a MyView holder stored as the row's tag,
 * so recycled rows skip the lookups. setList only swaps the reference, so the list view redraws
 * only after a notifyDataSetChanged call.
 */
package com.dk.mp.apps.hi.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.main.entity.HomeCollegeEntity;
import com.dk.mp.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AllDepartmentAdapter extends BaseAdapter {
	private Context context;

	/**
	 * getCount and getView read this list directly, so it must not be null once the constructor or
	 * setList has run.
	 */
	private List<HomeCollegeEntity> list = new ArrayList<HomeCollegeEntity>();
	private LayoutInflater lif;

	public AllDepartmentAdapter(Context context, List<HomeCollegeEntity> list) {
		this.context = context;
		this.list = list;
	}

	public List<HomeCollegeEntity> getList() {
		return list;
	}

	public void setList(List<HomeCollegeEntity> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public HomeCollegeEntity getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are just positions, so they stay the same even when setList changes the entries.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyView mv = null;
		if (convertView == null) {
			mv = new MyView();
			// A fresh view is inflated without a parent, and the holder is attached as its tag so
			// later reuse can read it back.
			lif = LayoutInflater.from(context);
			convertView = lif.inflate(R.layout.hi_department_item, null);
			mv.jiantou = (ImageView)convertView.findViewById(R.id.jiantou);
			mv.name = (TextView) convertView.findViewById(R.id.name);
			mv.groupName = (TextView)convertView.findViewById(R.id.group_name);
			mv.childeLayout = (RelativeLayout)convertView.findViewById(R.id.childe_layout);
			convertView.setTag(mv);
		} else {
			mv = (MyView) convertView.getTag();
		}
		// A non-empty id marks a child row: the header is hidden, the child layout and arrow are
		// shown, and the name gets a leading space. An entry with an empty id and name "A" shows
		// only the header text "A".
		if (StringUtils.isNotEmpty(list.get(position).getId())) {
			mv.groupName.setVisibility(View.GONE);
			mv.childeLayout.setVisibility(View.VISIBLE);
			mv.jiantou.setVisibility(View.VISIBLE);
			mv.name.setText(" " + list.get(position).getName());
		} else {
			mv.groupName.setVisibility(View.VISIBLE);
			mv.childeLayout.setVisibility(View.GONE);
			mv.groupName.setText(list.get(position).getName());
		}
		return convertView;
	}

	/**
	 * Caches the four looked-up views of one row so that a recycled row needs no further
	 * findViewById calls.
	 */
	private static class MyView {
		ImageView jiantou;
		private TextView name;
		private TextView groupName;
		private RelativeLayout childeLayout;
	}

}
