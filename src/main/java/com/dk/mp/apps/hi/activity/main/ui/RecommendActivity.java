/*
 * Shows recommendations for the "recommendId" extra as an expandable list of groups with child
 * entries. Tapping a child opens DetailActivity with a URL built from that child's id.
 * getRecommendData fetches through EnrollMainHttpUtil on a worker thread when online. Offline, it
 * parses the cached JSON instead. Either way, message 0 makes mHandler build an ExpandAdapter over
 * mData and dismiss the loading dialog. Group rows expand and collapse through their own click
 * listeners, while onGroupClick consumes the list's own group clicks.
 */
package com.dk.mp.apps.hi.activity.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.main.entity.RecommendChilderEntity;
import com.dk.mp.apps.hi.activity.main.entity.RecommendParentEntity;
import com.dk.mp.apps.hi.activity.main.http.EnrollMainHttpUtil;
import com.dk.mp.apps.hi.activity.ui.DetailActivity;
import com.dk.mp.apps.hi.util.ProgressDialogUtil;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：推荐列表
 */
public class RecommendActivity extends MyActivity implements ExpandableListView.OnChildClickListener{

	private ExpandableListView mListView = null;
	private ExpandAdapter mAdapter = null;
	/**
	 * Starts empty, so the adapter still gets a list when the offline cache is missing or cannot
	 * be parsed.
	 */
	private List<RecommendParentEntity> mData = new ArrayList<RecommendParentEntity>();
	CoreSharedPreferencesHelper shareHelper;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_view);
		setTitle(getIntent().getStringExtra("name"));
		
		shareHelper=new CoreSharedPreferencesHelper(this);
		
		findView();				
		
		getRecommendData(getIntent().getStringExtra("recommendId"));
	}

	private void findView()
	{
		mListView = (ExpandableListView) this.findViewById(R.id.expandableListView);
		mListView.setDividerHeight(1);
		mListView.setDivider(getResources().getDrawable(R.color.transparent));
		mListView.setGroupIndicator(getResources().getDrawable(R.drawable.expander_floder));
		// This replaces the indicator set just above, so no built-in indicator is drawn; the group
		// row's own left and right icons show the state instead.
		mListView.setGroupIndicator(null);
		mListView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		mListView.setOnChildClickListener(this);
		// onGroupClick always returns true, which stops the list from toggling groups itself.
		mListView.setOnGroupClickListener(new onGroupClick());
	}
	
	/**
	 * 获取推荐列表
	 * @param id
	 * void
	 */
	private void getRecommendData(final String id){
		ProgressDialogUtil.getIntence(RecommendActivity.this).onLoading("");
		if(DeviceUtil.checkNet(RecommendActivity.this)){
			new Thread(new Runnable(){
				public void run() {
					mData=EnrollMainHttpUtil.getRecommendInfos(RecommendActivity.this, id);
					mHandler.sendEmptyMessage(0);
				}		
			}).start();
		}else{
			// The offline cache key is the recommend id plus "recommend". If the value is null or
			// fails to parse, the handler shows the empty list and closes the dialog.
			String json=shareHelper.getValue(id+"recommend");
			Logger.info("json:"+json);
			if(json!=null){
				try {
					mData=EnrollMainHttpUtil.JsonRecommendUtil(RecommendActivity.this, new JSONObject(json));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mHandler.sendEmptyMessage(0);
		}
		
	}
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 0:
					// The adapter keeps the list that mData points to at this moment. A later
					// reassignment of the field would not reach it unless setData is called.
					mAdapter = new ExpandAdapter(RecommendActivity.this, mData, mListView);
					mListView.setAdapter(mAdapter);
					ProgressDialogUtil.getIntence(RecommendActivity.this).dismissDialog();
					break;
			}
		};
	};

	/**
	 * groupPosition and childPosition index mData the same way the adapter does, since both use
	 * the same list. Returning true marks the click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent=new Intent(this,DetailActivity.class);
		intent.putExtra("title", mData.get(groupPosition).getChilderList().get(childPosition).getName());
		intent.putExtra("type", mData.get(groupPosition).getName());
		// "time" and "author" are sent empty, so DetailActivity gets no value for them from this
		// screen.
		intent.putExtra("time","");
		intent.putExtra("author","");
		intent.putExtra("url", "apps/hi/getTuiJianItem?id="+mData.get(groupPosition).getChilderList().get(childPosition).getId());
		startActivity(intent);		
		return true;
	}
	
	/**
	 * Adapts a two-level list of RecommendParentEntity groups and their child lists. It holds the
	 * ExpandableListView so that a click on a group row can expand or collapse that group.
	 */
	public class ExpandAdapter extends BaseExpandableListAdapter
	{
		private LayoutInflater mInflater = null;
		private List<RecommendParentEntity> mData = null;
		private Context mContext;
		private ExpandableListView mListView;
		
		public ExpandAdapter(Context ctx, List<RecommendParentEntity> list, ExpandableListView listView)
		{
			mContext = ctx;
			mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			mData = list;
			mListView = listView;
		}
		
		/**
		 * Only swaps the list reference. The caller must still notify the list for the new data to
		 * appear.
		 */
		public void setData(List<RecommendParentEntity> list)
		{
			mData = list;
		}

		@Override
		public int getGroupCount() 
		{
			return mData.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) 
		{
			return mData.get(groupPosition).getChilderList().size();
		}

		@Override
		public RecommendParentEntity getGroup(int groupPosition) 
		{
			return mData.get(groupPosition);
		}

		@Override
		public RecommendChilderEntity getChild(int groupPosition, int childPosition) {
			return mData.get(groupPosition).getChilderList().get(childPosition);
		}

		/**
		 * Ids are plain positions. hasStableIds returns false, so the list does not rely on them
		 * across data changes.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Reuses convertView through the holder stored in its tag. The row's icons and name are
		 * set on every bind, so a recycled row never keeps another group's state.
		 */
		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
				ViewGroup parent) {
			final RecommendParentEntity rp = mData.get(groupPosition);
			final GroupViewHolder holder;
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = mInflater.inflate( R.layout.recommend_group_item_layout, null );
				holder.leftIcon = (ImageView)convertView.findViewById(R.id.left_icon);
				holder.rightIcon = (ImageView)convertView.findViewById(R.id.right_icon);
				holder.mGroupName = (TextView) convertView.findViewById( R.id.group_name );
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
				if(isExpanded)
				{
					holder.leftIcon.setBackgroundResource(R.drawable.expend_icon_close);
					holder.rightIcon.setImageResource(R.drawable.drawable_expand_open);
				}else
				{
					holder.leftIcon.setBackgroundResource(R.drawable.expend_icon_open);
					holder.rightIcon.setImageResource(R.drawable.drawable_expand_close);
				}
			}
			
			// Expanded shows expend_icon_close on the left and drawable_expand_open on the right.
			// Collapsed shows the opposite pair.
			if(isExpanded)
			{
				holder.leftIcon.setBackgroundResource(R.drawable.expend_icon_close);
				holder.rightIcon.setImageResource(R.drawable.drawable_expand_open);
			}else
			{
				holder.leftIcon.setBackgroundResource(R.drawable.expend_icon_open);
				holder.rightIcon.setImageResource(R.drawable.drawable_expand_close);
			}
			
			holder.mGroupName.setText( rp.getName() );

			// A new listener is attached on each bind and captures this bind's isExpanded and
			// groupPosition. A click flips the icons at once and then collapses or expands the
			// group, which rebinds the row.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isExpanded)
					{
						holder.leftIcon.setBackgroundResource(R.drawable.expend_icon_open);
						holder.rightIcon.setImageResource(R.drawable.drawable_expand_close);
						mListView.collapseGroup(groupPosition);
					}else
					{
						holder.leftIcon.setBackgroundResource(R.drawable.expend_icon_close);
						holder.rightIcon.setImageResource(R.drawable.drawable_expand_open);
						mListView.expandGroup(groupPosition);
					}
				}
			});
			
			return convertView;
		}
		
		private class GroupViewHolder
		{
			ImageView leftIcon;
			TextView mGroupName;
			ImageView rightIcon;
		}
		
		private class ChildViewHolder
		{
			ImageView mIcon;
			TextView mChildName;
			TextView mDetail;
			TextView topDivice;
			TextView bottomDivice;
		}

		/**
		 * Uses the same holder pattern as groups; only the name and the two divider views are
		 * looked up.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			RecommendChilderEntity rcE = getChild(groupPosition, childPosition);
			ChildViewHolder childHolder;
			if (convertView == null) {
				childHolder = new ChildViewHolder();
				convertView = mInflater.inflate( R.layout.recommend_child_item_layout, null );
				childHolder.mChildName = (TextView) convertView.findViewById(R.id.item_name);
				childHolder.topDivice = (TextView) convertView.findViewById( R.id.divice_top );
				childHolder.bottomDivice = (TextView) convertView.findViewById( R.id.divice_bottom );
				convertView.setTag( childHolder );
			} else {
				childHolder = (ChildViewHolder) convertView.getTag();
			}
			
			LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) childHolder.topDivice.getLayoutParams();
			// Height is reset on every bind because a recycled row still carries the last params.
			// Values are in pixels.
			topParams.height = 2;
			// The first child gets a 2px top divider in group_divice_color, and every other child
			// gets a 1px top divider in meb_divice_color. The bottom works the same way for the
			// last child. With 3 children: child 0 has top 2 and bottom 1, child 1 has 1 and 1,
			// child 2 has 1 and 2. A single child has 2 and 2.
			if(0 == childPosition)
			{
				childHolder.topDivice.setBackgroundColor(RecommendActivity.this.getResources().getColor(R.color.group_divice_color));
				childHolder.topDivice.setLayoutParams(topParams);
			}else
			{
				topParams.height = 1;
				childHolder.topDivice.setBackgroundColor(RecommendActivity.this.getResources().getColor(R.color.meb_divice_color));
				childHolder.topDivice.setLayoutParams(topParams);
			}
			
			LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) childHolder.bottomDivice.getLayoutParams();
			bottomParams.height = 2;
			if(childPosition == mData.get(groupPosition).getChilderList().size() - 1)
			{
				childHolder.bottomDivice.setBackgroundColor(RecommendActivity.this.getResources().getColor(R.color.group_divice_color));
				childHolder.bottomDivice.setLayoutParams(bottomParams);
			}else
			{
				bottomParams.height = 1;
				childHolder.bottomDivice.setBackgroundColor(RecommendActivity.this.getResources().getColor(R.color.meb_divice_color));
				childHolder.bottomDivice.setLayoutParams(bottomParams);
			}
			childHolder.mChildName.setText( rcE.getName());
			
			return convertView;
		}

		/**
		 * Children must be selectable for onChildClick to fire.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	
	/**
	 * Returning true consumes the list's group click, so expanding and collapsing happen only
	 * through the listener set in getGroupView.
	 */
	public class onGroupClick implements ExpandableListView.OnGroupClickListener
	{
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
			return true;
		}
	}


	
}
