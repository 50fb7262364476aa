/*
 * Binds Xgxj records to rows of hi_university_xgxj_listview_item, showing image, title,
 * description, formatted time and a today marker. Images load through Universal Image Loader using
 * one options object built in the constructor and shared by every row. Each call looks the row's
 * views up again. It then stores the holder as the view's tag, which is how a recycled view hands
 * its holder back.
 */
package com.dk.mp.apps.hi.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.main.entity.Xgxj;
import com.dk.mp.apps.hi.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class XgxjAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Xgxj> list;
	/**
	 * Shows default_img while loading and for an empty URI, caches in memory and on disk, and
	 * draws with a corner radius of 0.
	 */
	private DisplayImageOptions options;

	public XgxjAdapter(Context context, List<Xgxj> list) {
		this.context = context;
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	public void setList(List<Xgxj> list) {
		this.list = list;
	}

	public List<Xgxj> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Rows carry no item object or id; the record for a position can be read from getList instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.hi_university_xgxj_listview_item,
					null);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Xgxj xgxj = list.get(position);
		// These lookups run for new and recycled views alike, so the holder always points at the
		// current row's views.
		holder.img = (ImageView) convertView.findViewById(R.id.xgxj_img);
		holder.img_today = (ImageView) convertView.findViewById(R.id.xgxj_img_today);
		holder.title = (TextView) convertView.findViewById(R.id.xgxj_title);
		holder.content = (TextView) convertView.findViewById(R.id.xgxj_content);
		holder.time = (TextView) convertView.findViewById(R.id.xgxj_time);
		// The width parameter is appended as text beginning with "&", so an image value "img?id=5"
		// is requested as "img?id=5&w=200"; a null image becomes "null&w=200".
		ImageLoader.getInstance().displayImage(
				xgxj.getImage() + "&w=" + 200, holder.img, options);
		holder.title.setText(xgxj.getTitle());
		holder.content.setText(xgxj.getDesc());
		holder.time.setText(TimeUtil.HaomiaoToTime1(xgxj.getTime()));
		// Both branches set the visibility, because a recycled row may still show the marker from
		// an earlier record dated today.
		if (TimeUtil.isToday(xgxj.getTime())) {
			holder.img_today.setVisibility(View.VISIBLE);
		} else {
			holder.img_today.setVisibility(View.GONE);
		}

		convertView.setTag(holder);
		return convertView;
	}

	private static class Holder {
		private ImageView img, img_today;
		private TextView title, content, time;
	}

}
