/*
 * Binds a list of Study items to list rows, showing each item's image, title, description,
 * formatted time and a marker that appears only for items whose time falls today. The adapter
 * holds the caller's list by reference, so callers replace it with setList and then notify the
 * adapter. Images load asynchronously through the shared ImageLoader, using the options built in
 * the constructor.
 */
package com.dk.mp.apps.hi.activity.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.study.entity.Study;
import com.dk.mp.apps.hi.util.TimeUtil;
import com.dk.mp.core.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class StudyAdapter extends BaseAdapter {
	private Context context;
	private List<Study> list;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public StudyAdapter(Context context, List<Study> list) {
		this.context = context;
		this.list = list;
		// The default image is shown while loading and for an empty URI, bitmaps are cached in
		// memory and on disc, and a corner radius of 0 leaves them square.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(0))

				.build();

	}

	public void setList(List<Study> mList) {
		this.list = mList;
	}

	public List<Study> getList() {
		return this.list;
	}

	@Override
	public int getCount() {
		// The count follows whatever list was last set, so that list must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View cover, ViewGroup arg2) {
		Holder holder = null;
		if (cover == null) {
			holder = new Holder();
			inflater = LayoutInflater.from(context);
			// A row is inflated only when there is no recycled view. Its Holder is attached as the
			// tag at the end of getView, which is what the else branch reads back.
			cover = inflater.inflate(R.layout.hi_study_news_item, null);
		} else {
			holder = (Holder) cover.getTag();
		}
		Study e = list.get(position);
		holder.img = (ImageView) cover.findViewById(R.id.study_img);
		holder.img_today = (ImageView) cover.findViewById(R.id.study_img_today);
		holder.title = (TextView) cover.findViewById(R.id.study_title);
		holder.content = (TextView) cover.findViewById(R.id.study_content);
		holder.time = (TextView) cover.findViewById(R.id.study_time);

		// The image URL gets "&w=200" appended as an extra query parameter before loading.
		ImageLoader.getInstance().displayImage(e.getImage() + "&w=200", holder.img,
				options);
		holder.title.setText(e.getTitle());
		holder.content.setText(e.getDesc());
		if (StringUtils.isNotEmpty(e.getTime()))
			holder.time.setText(TimeUtil.HaomiaoToTime1(e.getTime()));
		else
			holder.time.setText("");

		if (TimeUtil.isToday(e.getTime())) {
			holder.img_today.setVisibility(View.VISIBLE);
		} else
			holder.img_today.setVisibility(View.GONE);
		cover.setTag(holder);
		return cover;
	}

	private static class Holder {
		private TextView content, title, time;
		private ImageView img, img_today;
	}

}
