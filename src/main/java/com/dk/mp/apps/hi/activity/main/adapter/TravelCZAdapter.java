/*
 * Binds a list of HomeWzCzEntity items to travel_cz_item rows. Each row shows an image loaded
 * asynchronously through the shared ImageLoader, the title, and the item's time passed through
 * TimeUtil.HaomiaoToTime1. The adapter reads the list it holds directly, so getCount and getView
 * reflect that list's contents at call time, and setList points it at another list. Rows are
 * recycled, and their child views are cached in a ViewHolder kept in each row's tag.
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
import com.dk.mp.apps.hi.activity.main.entity.HomeWzCzEntity;
import com.dk.mp.apps.hi.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 玩转常州列表: 大图、标题、发布日期
 */
public class TravelCZAdapter extends BaseAdapter {
	private Context context;
	private List<HomeWzCzEntity> list;
	/**
	 * Built once in the constructor and shared by every row's image request.
	 */
	private DisplayImageOptions options;

	public TravelCZAdapter(Context context, List<HomeWzCzEntity> list) {
		this.context = context;
		this.list = list;
		// 同 XgxjAdapter: 加载中和空地址显示 default_img, 内存和磁盘缓存, 直角
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged afterwards.
	 */
	public void setList(List<HomeWzCzEntity> list) {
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
		// The position doubles as the id, so an item's id changes whenever items ahead of it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle: one is inflated and its three
		// children are cached in a holder. Otherwise the holder stored in the tag is reused, which
		// skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.travel_cz_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeWzCzEntity item = list.get(position);
		// 图片地址已带查询参数, 宽度用 '&' 追加
		ImageLoader.getInstance().displayImage(item.getImage() + "&w=640", holder.image, options);
		holder.txt.setText(item.getTitle());
		holder.time.setText(TimeUtil.HaomiaoToTime1(item.getTime()));
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter or its context.
	 */
	private static class ViewHolder {
		private ImageView image;
		private TextView txt, time;
	}
}
