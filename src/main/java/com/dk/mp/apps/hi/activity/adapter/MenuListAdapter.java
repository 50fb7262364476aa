/*
 * Feeds a list of university menu entries into a ListView, one inflated row per entry, and marks
 * the entry whose select flag is "1". The adapter keeps the list it was given rather than a copy,
 * so setLists and the caller see the same items. Rows are recycled through a ViewHolder stored as
 * the view's tag.
 */
package com.dk.mp.apps.hi.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends BaseAdapter{
	private Context mContext;
	private List<MenuEntity> menuList;
	
	public MenuListAdapter (Context context,List<MenuEntity> menuList){
		mContext = context;
		this.menuList = menuList;
	}
	
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing before
		// setLists is called.
		return menuList != null ? menuList.size() : 0;
	}

	public MenuEntity getItem(int arg0) {
		return menuList.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}	
	/**
	 * Appends to the list given to the constructor, so the caller's list grows too; without one
	 * the adapter starts a list of its own.
	 */
	public void setLists(List<MenuEntity> menuL){		
		if (menuList == null) {
			menuList = new ArrayList<MenuEntity>();
		}
		menuList.addAll(menuL);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		MenuEntity menuE = menuList.get(position);
		
		if(convertView == null){
			viewholder = new ViewHolder();
			// Inflated only when the list offers no recycled row; later calls reuse the holder
			// from the tag, so findViewById runs once per row view.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_listview_item, null);
			viewholder.universityName = (TextView) convertView.findViewById(R.id.university_name);
			viewholder.selectImage = (ImageView) convertView.findViewById(R.id.image_select);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		} 
		//选中的大学高亮显示
		if("1".equals(menuE.getIsSelect())){
			viewholder.selectImage.setVisibility(View.VISIBLE);
			viewholder.universityName.setText(menuE.getUniversityName());
			viewholder.universityName.setTextColor(mContext.getResources().getColor(R.color.item_select_colors));
			viewholder.universityName.setTextSize(20);
		}
		else{
			// INVISIBLE rather than GONE keeps the image's space, so unselected names stay aligned
			// with the selected one.
			viewholder.selectImage.setVisibility(View.INVISIBLE);
			viewholder.universityName.setText(menuE.getUniversityName());
			viewholder.universityName.setTextColor(mContext.getResources().getColor(R.color.item_unselect_colors));
			viewholder.universityName.setTextSize(20);
		}
		return convertView;
	}
	class ViewHolder{
		TextView universityName;
		ImageView selectImage;
	}
 
}
