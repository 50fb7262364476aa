/*
 * Binds life items to list rows: each row shows an image loaded through Universal Image Loader,
 * the title, the description, a formatted time and a marker when TimeUtil.isToday accepts the
 * time. The list is held by reference and can be swapped with setList before notifyDataSetChanged,
 * which LifeFragment does after each page load.
 */
package com.dk.mp.apps.hi.activity.life.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.life.entity.Life;
import com.dk.mp.apps.hi.util.TimeUtil;
import com.dk.mp.core.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class LifeAdapter extends BaseAdapter
{
	private Context context;	
	private LayoutInflater inflater;	
	private List<Life> list;
	private DisplayImageOptions options;
	
	public LifeAdapter(Context context, List<Life> list)
	{
		this.context = context;
		this.list=list;
		//配置Imageloader
		options = new DisplayImageOptions.Builder()
		  .showStubImage(R.drawable.default_img)  
		  .showImageForEmptyUri(R.drawable.default_img) 
		  .cacheInMemory()  
	      .cacheOnDisc()   
	      .displayer(new RoundedBitmapDisplayer(0))  
	      .build();
	}
	public void setList(List<Life> list)
	{
		this.list=list;
	}
	public List<Life> getList()
	{
		return this.list;
	}
	
	public int getCount()
	{
		// Reads list without a null check, so a list must be set before the adapter is attached.
		return list.size();		
	}
	public Object getItem(int arg0)
	{		
		return null;
	}
	public long getItemId(int position)
	{
		return 0;
	}
	
    public View getView(final int position, View convertView, ViewGroup parent)
	{
    	Holder holder;
		if (convertView == null)
		{		
			holder = new Holder();
			
			
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.hi_life_item, null);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		final Life life = list.get(position);
		// The views are looked up again on every call, recycled or not; the holder is stored in
		// the tag just before returning.
		holder.img = (ImageView) convertView.findViewById(R.id.life_img);
		holder.title = (TextView) convertView.findViewById(R.id.life_title);
		holder.content = (TextView) convertView.findViewById(R.id.life_content);
		holder.time = (TextView) convertView.findViewById(R.id.life_time);
		holder.img_today = (ImageView) convertView.findViewById(R.id.life_img_today);
				
		// Appends &w=200 to the image URL, so the stored URL needs a query string already for the
		// ampersand to join it.
		ImageLoader.getInstance().displayImage(life.getImage()+"&w="+200, holder.img,options);
				
		holder.title.setText(life.getTitle());
		holder.content.setText(life.getDesc());
		if(StringUtils.isNotEmpty(life.getTime()))
			holder.time.setText(TimeUtil.HaomiaoToTime1(life.getTime()));		
		else
			holder.time.setText("");
		// The today marker uses GONE, so its space collapses when hidden.
		if(TimeUtil.isToday(life.getTime()))
			holder.img_today.setVisibility(View.VISIBLE);
		else
			holder.img_today.setVisibility(View.GONE);
		
		
		convertView.setTag(holder);
		return convertView;
	}
	
	private static class Holder
	{
		private ImageView img;
		private TextView title,content,time;
		private ImageView img_today;
	}
}
