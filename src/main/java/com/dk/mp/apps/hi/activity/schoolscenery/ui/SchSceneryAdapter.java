/*
 * Shows a list of scenery categories, one hi_schscenery_type_item row per Type with its name in
 * the skinname text view. The adapter reads the list it was given on every call, so changes to
 * that list appear after notifyDataSetChanged. Rows are recycled, with the text view cached in a
 * holder in the row's tag.
 */
package com.dk.mp.apps.hi.activity.schoolscenery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.schoolscenery.entity.Type;

import java.util.List;

/**
 * 校园风光类别列表, 每行显示类别名称
 */
public class SchSceneryAdapter extends BaseAdapter {
	private Context context;
	private List<Type> list;

	public SchSceneryAdapter(Context context, List<Type> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so it does not follow an item when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no row is offered for reuse; recycled rows reuse the holder stored in
		// their tag instead of calling findViewById again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hi_schscenery_type_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.skinname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		return convertView;
	}

	private static class ViewHolder {
		private TextView name;
	}
}
