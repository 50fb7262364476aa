/*
 * Renders a scrolling home screen from the HomeEntity held in homeE, filled on background threads
 * and drawn on the main thread. Each loader thread (the cached JSON at creation,
 * EnrollMainHttpUtil.getHomeInfos after the update_home_ui broadcast) assigns homeE and sends
 * HD_DATA to mHandler. That message rebinds the controls, builds the banner pages into pageViews,
 * restarts the Timer and posts the section fill. Timer ticks reach updatesImage, which steps
 * selectIndex around imageCount on the UI thread unless isAutoAdvance is false; touch, page
 * changes, onPause and onResume share that flag. onClick picks the target activity by view id and
 * reads entries of homeE by fixed index.
 */
package com.dk.mp.apps.hi.activity.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.main.adapter.HomePageAdapter;
import com.dk.mp.apps.hi.activity.main.entity.HomeBdEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeCollegeEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeHdEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeNewsEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeRecommendEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeWzCzEntity;
import com.dk.mp.apps.hi.activity.main.entity.HomeXgXjEntity;
import com.dk.mp.apps.hi.activity.main.http.EnrollMainHttpUtil;
import com.dk.mp.apps.hi.activity.schoolscenery.ui.SchSceneryTypeActivity;
import com.dk.mp.apps.hi.activity.ui.DetailActivity;
import com.dk.mp.apps.hi.activity.ui.SimpleDetailActivity;
import com.dk.mp.apps.hi.interfaces.IconPageIndicator;
import com.dk.mp.apps.hi.interfaces.PageIndicator;
import com.dk.mp.apps.hi.util.BounceScrollView;
import com.dk.mp.apps.hi.util.ProgressDialogUtil;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.CanvasImageTask;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: a banner pager that advances on a timer, then the recommend, college, news, check-in,
 * senior-student and wzcz sections, filled from the cached HomeEntity, and rebuilt from the
 * school's home data when update_home_ui reports another school.
 */
public class HomeFragment extends Fragment implements OnClickListener {

	/**
	 * The hosting activity, captured in onCreateView; inflaters use it, and updatesImage casts it
	 * to Activity to reach runOnUiThread.
	 */
	Context mContext;
	/**
	 * Root inflated once in onCreateView; the receiver swaps its only child, so HD_DATA and the
	 * sections work on this root and its child at index 0.
	 */
	View view;
	/**
	 * Screen height and width in pixels, taken from the display metrics in onCreateView.
	 */
	public int mDisplayHeight;
	public int mDisplayWidth;
	/**
	 * Recreated on every HD_DATA; updatesImage calls notifyDataSetChanged on it, and the timer is
	 * only scheduled after this assignment.
	 */
	HomePageAdapter hAdapter;
	private ViewPager viewPager; // 页卡内容
	private PageIndicator mIndicator;

	/**
	 * Current banner page. getNewsView resets it to 0, and the page listener and updatesImage
	 * advance it; with imageCount 3 the ticks run 0, 1, 2, 0.
	 */
	private int selectIndex = 0; // 选中的下标
	/**
	 * Set from pageViews.size() at the end of getNewsView and used as the wrap bound in
	 * updatesImage.
	 */
	private int imageCount = 0; // 滚动页总数
	/**
	 * The only message value mHandler handles.
	 */
	private static final int HD_DATA = 0;
	/**
	 * One list reused across rebuilds: getNewsView clears and refills it and returns this same
	 * object to the adapter, and HD_DATA reads its size to decide on the timer.
	 */
	ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Timer period in milliseconds: 4 * 1000 = 4000, one step every four seconds.
	 */
	private final int HOME_PAGE_TIME = 4 * 1000; // 轮训时间
	/**
	 * Zero delay makes the first tick run at once, so a fresh banner steps from page 0 to page 1
	 * right after it is built when isAutoAdvance is true.
	 */
	private final int HOME_PAGE_DELAY_TIME = 0; // 延迟启动时间
	/**
	 * Replaced on each HD_DATA with two or more banners; cancelled there before the rebuild and in
	 * onDestroy.
	 */
	private Timer imageTimer = null;
	private TimerTask imageTask = null;
	/**
	 * Preferences holding university_id and the cached home JSON under the key schoolId + "main".
	 */
	CoreSharedPreferencesHelper shareHelper;
	/**
	 * Read in onCreateView and again in the receiver; it prefixes the cache key and selects the
	 * school for getHomeInfos.
	 */
	String schoolId;
	// 首页数据
	HomeEntity homeE = new HomeEntity();
	/**
	 * True while the banner may auto-advance. Touch, onPause and onResume switch it.
	 */
	private boolean isAutoAdvance = true;
	/**
	 * The five college buttons map to college list indices 0 to 4; moreBtn opens the full list.
	 */
	TextView yxBtn0, yxBtn1, yxBtn2, yxBtn3, yxBtn4, moreBtn;
	/**
	 * Outer scroller; setViewOntouch turns its scrolling off while a finger is down or moving on
	 * the banner and back on at release.
	 */
	BounceScrollView scrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.hi_home_fragment_view, null);
		mContext = getActivity();
		// Umeng: automatic activity duration tracking is turned off; onResume and onPause report
		// to MobclickAgent themselves.
		MobclickAgent.openActivityDurationTrack(false); // 统计时长
		MobclickAgent.updateOnlineConfig(getActivity());
		shareHelper = new CoreSharedPreferencesHelper(getActivity());
		// schoolId must be read before getDataNoNet starts, because its thread builds the cache
		// key from it.
		schoolId = shareHelper.getValue("university_id");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mDisplayHeight = dm.heightPixels;
		mDisplayWidth = dm.widthPixels;

		// Dismissed by HD_DATA after a build, or by getDataNoNet when no cache exists.
		ProgressDialogUtil.getIntence(getActivity()).onLoading("");
		// The cache thread may start before findView: HD_DATA binds the controls again itself, in
		// whichever layout is current.
		getDataNoNet(); // 获取数据
		findView(view); // 控件绑定
		// Registered on the activity and unregistered in onDestroy; the two calls must stay
		// paired.
		getActivity().registerReceiver(updateHomeReceiver, new IntentFilter("update_home_ui"));
		return view;
	}

	/**
	 * 切换学校后重新加载首页: 在新的空布局上, 学校的首页数据 (无网络时读其缓存) 经 HD_DATA 重建轮播和各栏目
	 */
	private BroadcastReceiver updateHomeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Picks up the school just chosen, for the network call below.
			schoolId = shareHelper.getValue("university_id");
			// 换上布局自己的空栏目, 前一所学校的文字、图片和监听不留; HD_DATA 再绑定控件
			ViewGroup fresh = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.hi_home_fragment_view, null);
			// The first child of a fresh copy of the layout is detached from its parent first,
			// since Android refuses to add a view that still has a parent.
			View content = fresh.getChildAt(0);
			fresh.removeView(content);
			((ViewGroup) view).removeAllViews();
			((ViewGroup) view).addView(content);
			// The network call runs off the main thread; its result replaces homeE before HD_DATA
			// is posted, so the handler always reads the new school's data.
			new Thread(new Runnable() {

				public void run() {
					homeE = EnrollMainHttpUtil.getHomeInfos(mContext, schoolId);
					mHandler.sendEmptyMessage(HD_DATA);
				}
			}).start();
		}
	};

	/**
	 * 控件绑定
	 */
	private void findView(View view) {
		// Called from onCreateView and from every HD_DATA, so after the receiver swaps the content
		// these fields point into the new layout.
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		mIndicator = (IconPageIndicator) view.findViewById(R.id.indicator);
		scrollView = (BounceScrollView) view.findViewById(R.id.home_scroll);
		// The banner touch listener is attached anew with each bind, since each layout has its own
		// pager.
		setViewOntouch(viewPager);
		mIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each page change, whether swiped or set by the timer, is stored so the next tick
				// continues from the page actually shown.
				selectIndex = position;
				// A settled page change turns auto-advance back on, even after a drag that turned
				// it off.
				isAutoAdvance = true;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 获取本地缓存数据
	 */
	private void getDataNoNet() {
		// Reads and parses the cached JSON on a worker thread, keeping both off the main thread.
		new Thread(new Runnable() {

			public void run() {
				// 首页从缓存获取数据
				String json = shareHelper.getValue(schoolId + "main");
				Logger.info("json11:" + json);
				// With no cache only the dialog is dismissed: HD_DATA is not sent, no banner or
				// timer is built, and the sections keep the layout's own content.
				if (json != null) {
					try {
						homeE = EnrollMainHttpUtil.JsonHomeUtil(getActivity(), new JSONObject(json));
						mHandler.sendEmptyMessage(HD_DATA);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ProgressDialogUtil.getIntence(getActivity()).dismissDialog();
				}

			}
		}).start();

	}

	/**
	 * 推荐栏目
	 * 
	 * @param view
	 */
	private void loadingRecommendLayout(final View view) {
		// Entry 0 of the recommend list fills the yxzn card and entry 1 fills the xszs card; with
		// a list of size 1 only the first card is filled and clickable.
		RelativeLayout yxznLayout = (RelativeLayout) view.findViewById(R.id.yxzn_layouts);
		RelativeLayout xszsLayout = (RelativeLayout) view.findViewById(R.id.xszs_layouts);
		TextView newRecommendTxt = (TextView) view.findViewById(R.id.new_recommend_txt);
		TextView newRecommendTitle = (TextView) view.findViewById(R.id.new_recommend_title);
		ImageView recommendImage = (ImageView) view.findViewById(R.id.recommend_image);
		TextView recommendContentTitle = (TextView) view.findViewById(R.id.recommend_content_title);
		TextView recommendContent = (TextView) view.findViewById(R.id.recommend_content);
		ImageView recommendClilckImage = (ImageView) view.findViewById(R.id.recommend_clilck_image);
		if (homeE.getRecommendList() != null && homeE.getRecommendList().size() > 0) {
			loadImages(homeE.getRecommendList().get(0).getImage(), recommendImage, "130");
			recommendContentTitle.setText(homeE.getRecommendList().get(0).getTitle());
			recommendContent.setText(homeE.getRecommendList().get(0).getDesc());
			// The card and its click image open the same RecommendActivity with entry 0; both read
			// homeE at click time.
			recommendClilckImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					intentRecommendActivity(homeE.getRecommendList().get(0).getId(), homeE.getRecommendList().get(0)
							.getTitle());

				}
			});
			yxznLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					intentRecommendActivity(homeE.getRecommendList().get(0).getId(), homeE.getRecommendList().get(0)
							.getTitle());
				}
			});
		}

		ImageView studentZsImage = (ImageView) view.findViewById(R.id.student_zs_image);
		TextView studentZsTitle = (TextView) view.findViewById(R.id.student_zs_title);
		TextView studentZsContent = (TextView) view.findViewById(R.id.student_zs_content);
		ImageView studentZsClilckImage = (ImageView) view.findViewById(R.id.student_zs_clilck_image);
		if (homeE.getRecommendList() != null && homeE.getRecommendList().size() > 1) {
			loadImages(homeE.getRecommendList().get(1).getImage(), studentZsImage, "130");
			studentZsTitle.setText(homeE.getRecommendList().get(1).getTitle());
			studentZsContent.setText(homeE.getRecommendList().get(1).getDesc());
			studentZsClilckImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					intentRecommendActivity(homeE.getRecommendList().get(1).getId(), homeE.getRecommendList().get(1)
							.getTitle());

				}
			});
			xszsLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					intentRecommendActivity(homeE.getRecommendList().get(1).getId(), homeE.getRecommendList().get(1)
							.getTitle());
				}
			});
		}

	}

	/**
	 * 跳转推荐详情
	 * 
	 * @param id
	 * @param name
	 */
	private void intentRecommendActivity(String id, String name) {
		Intent intent = new Intent(getActivity(), RecommendActivity.class);
		// RecommendActivity gets the entry id under "recommendId" and its title under "name".
		intent.putExtra("recommendId", id);
		intent.putExtra("name", name);
		startActivity(intent);
	}

	/**
	 * 我的学院
	 * 
	 * @param view
	 */
	private void loadingMyCdLayout(View view) {
		LinearLayout myCdLayouts = (LinearLayout) view.findViewById(R.id.my_cd_layouts);
		TextView myCdTxt = (TextView) view.findViewById(R.id.my_cd_txt);
		TextView myCdTitle = (TextView) view.findViewById(R.id.my_cd_title);
		ImageView myCdImage = (ImageView) view.findViewById(R.id.my_cd_image);
		yxBtn0 = (TextView) view.findViewById(R.id.school_btn_01);
		yxBtn1 = (TextView) view.findViewById(R.id.school_btn_02);
		yxBtn2 = (TextView) view.findViewById(R.id.school_btn_03);
		yxBtn3 = (TextView) view.findViewById(R.id.school_btn_04);
		yxBtn4 = (TextView) view.findViewById(R.id.school_btn_05);
		moreBtn = (TextView) view.findViewById(R.id.more_school_btn);
		// With three colleges, yxBtn0 to yxBtn2 get names and listeners, while yxBtn3 and yxBtn4
		// keep the layout text and have no listener, so onClick never sees their ids.
		if (homeE != null && homeE.getCollegeList() != null && homeE.getCollegeList().size() > 0) {
			// The section layout and moreBtn are clickable only when at least one college exists;
			// this handler's onClick dispatches them.
			myCdLayouts.setOnClickListener(this);
			if (homeE.getCollegeList().size() > 0) {
				yxBtn0.setText(homeE.getCollegeList().get(0).getName());
				yxBtn0.setOnClickListener(this);
			}
			if (homeE.getCollegeList().size() > 1) {
				yxBtn1.setText(homeE.getCollegeList().get(1).getName());
				yxBtn1.setOnClickListener(this);
			}
			if (homeE.getCollegeList().size() > 2) {
				yxBtn2.setText(homeE.getCollegeList().get(2).getName());
				yxBtn2.setOnClickListener(this);
			}
			if (homeE.getCollegeList().size() > 3) {
				yxBtn3.setText(homeE.getCollegeList().get(3).getName());
				yxBtn3.setOnClickListener(this);
			}
			if (homeE.getCollegeList().size() > 4) {
				yxBtn4.setText(homeE.getCollegeList().get(4).getName());
				yxBtn4.setOnClickListener(this);
			}
			moreBtn.setOnClickListener(this);
		}
	}

	/**
	 * 学校新闻
	 * 
	 * @param view
	 */
	private void loadingNewsLayout(View view) {
		LinearLayout newsLayouts = (LinearLayout) view.findViewById(R.id.school_news_layout);
		TextView schoolTxt = (TextView) view.findViewById(R.id.school_txt);
		TextView schoolNewsTitle = (TextView) view.findViewById(R.id.school_news_title);
		ImageView arrowImage = (ImageView) view.findViewById(R.id.arrow_image);
		// The press colouring is attached whether or not news exists; the click listener is added
		// below only with data.
		changeTextColor(schoolNewsTitle, arrowImage);
		ImageView newsImage = (ImageView) view.findViewById(R.id.news_image);
		TextView newsTitle = (TextView) view.findViewById(R.id.news_title);
		TextView publishTime = (TextView) view.findViewById(R.id.publish_time);
		TextView newsContent = (TextView) view.findViewById(R.id.news_content);
		if (homeE != null && homeE.getNewsList() != null && homeE.getNewsList().size() > 0) {
			loadImages(homeE.getNewsList().get(0).getImage(), newsImage, "130");
			newsTitle.setText(homeE.getNewsList().get(0).getTitle());
			// Only the first news item is shown; its time is formatted by
			// TimeUtils.millisToDateStr.
			publishTime.setText(TimeUtils.millisToDateStr(homeE.getNewsList().get(0).getTime()));
			newsContent.setText(homeE.getNewsList().get(0).getDesc());
			newsLayouts.setOnClickListener(this);
			schoolNewsTitle.setOnClickListener(this);
		}
	}

	/**
	 * 报到流程
	 * 
	 * @param view
	 */
	private void loadingBdlcLayout(View view) {
		LinearLayout bdlchengLayouts = (LinearLayout) view.findViewById(R.id.bdlcheng_layouts);
		TextView bdlcTxt = (TextView) view.findViewById(R.id.bdlc_txt);
		TextView bdlcTitle = (TextView) view.findViewById(R.id.bdlc_title);
		ImageView bdlcImage = (ImageView) view.findViewById(R.id.bdlc_image);
		TextView bdlcContent = (TextView) view.findViewById(R.id.bdlc_content);
		// Only the image and description of the first entry are shown; onClick takes its title,
		// time, author and id from that entry.
		if (homeE != null && homeE.getBdList() != null && homeE.getBdList().size() > 0) {
			loadImages(homeE.getBdList().get(0).getImage(), bdlcImage, "130");
			bdlcContent.setText(homeE.getBdList().get(0).getDesc());
			bdlchengLayouts.setOnClickListener(this);
		}
	}

	/**
	 * 学姐学长
	 * 
	 * @param view
	 */
	private void loadingXgXjLayout(View view) {
		LinearLayout xgxjLeftLayouts = (LinearLayout) view.findViewById(R.id.xgxj_left_layout);
		LinearLayout xgxjRightLayouts = (LinearLayout) view.findViewById(R.id.xgxj_right_layout);
		TextView xgxjTxt = (TextView) view.findViewById(R.id.xgxj_txt);
		TextView xgxjTitle = (TextView) view.findViewById(R.id.xgxj_title);
		ImageView xgxjLeftImage = (ImageView) view.findViewById(R.id.xgxj_left_image);
		ImageView xgxjRightImage = (ImageView) view.findViewById(R.id.xgxj_right_image);
		ImageView arrowImage = (ImageView) view.findViewById(R.id.ar_image);
		changeTextColor(xgxjTitle, arrowImage);
		// Entry 0 fills the left image and also enables the title link; entry 1 fills the right.
		// The "320" width sits between the 130 of the cards and the 640 of the banner.
		if (homeE != null && homeE.getXgxjList() != null) {
			if (homeE.getXgxjList().size() > 0) {
				loadImages(homeE.getXgxjList().get(0).getImage(), xgxjLeftImage, "320");
				xgxjLeftLayouts.setOnClickListener(this);
				xgxjTitle.setOnClickListener(this);
			}
			if (homeE.getXgxjList().size() > 1) {
				loadImages(homeE.getXgxjList().get(1).getImage(), xgxjRightImage, "320");
				xgxjRightLayouts.setOnClickListener(this);
			}
		}
	}

	/**
	 * 玩转常州
	 * 
	 * @param view
	 */
	private void loadingWzczLayout(final View view) {
		final LinearLayout wzczLayout = (LinearLayout) view.findViewById(R.id.wzcz_layout);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.wzcz_top);
		TextView wzczTxt = (TextView) view.findViewById(R.id.wzcz_txt);
		final TextView wzczTitle = (TextView) view.findViewById(R.id.wzcz_title);
		ImageView arrowImage = (ImageView) view.findViewById(R.id.arr_image);
		changeTextColor(wzczTitle, arrowImage);
		// Unlike the other sections, the title link is clickable even when the list is empty.
		wzczTitle.setOnClickListener(this);
		if (homeE != null && homeE.getWzczList() != null && homeE.getWzczList().size() > 0) {

			// Rows are appended, not replaced; after a school switch the receiver supplies a newly
			// inflated wzcz_layout, so rows of the previous school are not kept.
			for (int i = 0; i < homeE.getWzczList().size(); i++) {
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				final View wzczView = mInflater.inflate(R.layout.hi_university_wzcz_view, null);
				final ImageView wzczImage = (ImageView) wzczView.findViewById(R.id.wzcz_up_image);
				final LinearLayout imageLayours = (LinearLayout) wzczView.findViewById(R.id.wzcz_image_layout);
				loadImages(homeE.getWzczList().get(i).getImage(), wzczImage, "640");
				// Title, id and time are copied into finals on each pass, so each row's listener
				// opens its own entry rather than the last one.
				final String name = homeE.getWzczList().get(i).getTitle();// 标题
				final String id = homeE.getWzczList().get(i).getId();// id
				final String time = homeE.getWzczList().get(i).getTime();// 发布时间
				imageLayours.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// These rows carry no author, so an empty string is passed; the url names
						// the entry by id.
						setIntent(intent, "玩转常州", name, time, "", "apps/hi/getHiAd?id=" + id);
						startActivity(intent);

					}
				});
				wzczLayout.addView(wzczView);
			}
		}
	}

	/**
	 * 按下时改变文字颜色和箭头图标
	 * 
	 * @param tv
	 * @param iv
	 */
	private void changeTextColor(final TextView tv, final ImageView iv) {
		// Down shows the pressed colour and arrow; up or move restores the normal look. Returning
		// false lets the text's click listener still fire.
		tv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 事件判断
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tv.setTextColor(getResources().getColor(R.color.pressed_more_txt));
					iv.setBackgroundResource(R.drawable.arrow_pressed);
					break;
				case MotionEvent.ACTION_UP:
					tv.setTextColor(getResources().getColor(R.color.normal_more_txt));
					iv.setBackgroundResource(R.drawable.arrow_normal);
					break;

				case MotionEvent.ACTION_MOVE:
					tv.setTextColor(getResources().getColor(R.color.normal_more_txt));
					iv.setBackgroundResource(R.drawable.arrow_normal);
					break;
				}
				return false;// 表示事件未被监听，可以继续传播
			}
		});

	}

	/**
	 * 页面触摸事件
	 * 
	 * @param view
	 */
	private void setViewOntouch(View view) {
		// Down or move stops auto-advance, so timer ticks become no-ops while the user drags; up
		// allows them again. Returning false leaves the swipe to the ViewPager.
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 事件判断
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isAutoAdvance = false;
					scrollView.setScrollingEnabled(false);
					break;
				case MotionEvent.ACTION_UP:
					isAutoAdvance = true;
					scrollView.setScrollingEnabled(true);
					break;

				case MotionEvent.ACTION_MOVE:
					isAutoAdvance = false;
					scrollView.setScrollingEnabled(false);
					break;
				}
				return false;// 表示事件未被监听，可以继续传播
			}
		});

	}

	@Override
	public void onPause() {
		// The timer keeps running after pause; its ticks do nothing until onResume sets the flag
		// again.
		isAutoAdvance = false;
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * 刷新轮训图片
	 */
	private void updatesImage() {
		((Activity) mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Runs on the UI thread because the Timer thread may not touch views. With
				// imageCount 3 and selectIndex 2, the index becomes 3, which is not below 3, so it
				// wraps to 0.
				if (isAutoAdvance) {
					selectIndex = selectIndex + 1;
					if (selectIndex >= imageCount) {
						selectIndex = 0;
					}
					viewPager.setCurrentItem(selectIndex);
					// Pager and indicator are moved to the same index so the dots match the shown
					// page.
					mIndicator.setCurrentItem(selectIndex);
					mIndicator.notifyDataSetChanged();
					hAdapter.notifyDataSetChanged();
				}

			}
		});
	}

	/**
	 * 加载首页各栏目
	 * 
	 * @param view
	 */
	private void getMainHDData(final View view) {
		// The sections add and change views, so they are filled on the main thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The sections fill in a fixed order inside one try: an exception in
				// loadingNewsLayout, for example, skips the bdlc, xgxj and wzcz sections for this
				// build.
				try {
					loadingRecommendLayout(view);
					loadingMyCdLayout(view);
					loadingNewsLayout(view);
					loadingBdlcLayout(view);
					loadingXgXjLayout(view);
					loadingWzczLayout(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs the fragment, so
	 * handleMessage runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HD_DATA:
				// Rebinds first, because the receiver may have swapped the layout and the worker
				// thread may have posted before findView ran in onCreateView.
				findView(view);
				// getNewsView resets selectIndex and clears the pager, so it must run after
				// findView and before the current item is set.
				hAdapter = new HomePageAdapter(getNewsView(homeE));
				viewPager.setAdapter(hAdapter);
				mIndicator.setViewPager(viewPager);
				// selectIndex is 0 here after getNewsView, so a rebuild starts on the first page.
				viewPager.setCurrentItem(selectIndex);
				mIndicator.setCurrentItem(selectIndex);
				// The timer is started only with two or more banners. A single banner never
				// rotates.
				// A rebuild replaces the running timer.
				if (imageTimer != null) {
					// Cancelling the old timer stops its ticks from stepping the new banner
					// alongside the new timer.
					imageTimer.cancel();
				}
				if (pageViews.size() > 1) {
					imageTimer = new Timer();
					imageTask = new TimerTask() {

						@Override
						public void run() {
							updatesImage();
						}

					};
					imageTimer.schedule(imageTask, HOME_PAGE_DELAY_TIME, HOME_PAGE_TIME);
				}
				// The sections are filled only after the banner, and only when home data was
				// parsed, in the layout this banner was built in.
				getMainHDData(((ViewGroup) view).getChildAt(0));
				// Closes the dialog opened in onCreateView once the banner is built and the
				// section fill is posted.
				ProgressDialogUtil.getIntence(getActivity()).dismissDialog();
				break;

			}
		};
	};

	/**
	 * 获取轮播图片
	 * 
	 * @param entity
	 */
	@SuppressLint("NewApi")
	private ArrayList<View> getNewsView(HomeEntity entity) {
		// An exception inside the loop is caught, so pageViews keeps the pages made so far and
		// imageCount below matches them; with 4 hd entries, 4 pages are made and imageCount is 4.
		try {
			pageViews.clear();
			// Removes the previous banner pages before the new list is handed to a fresh adapter.
			viewPager.removeAllViews();
			selectIndex = 0;
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			if (entity != null && entity.getHdList() != null && entity.getHdList().size() > 0) {
				for (int i = 0; i < entity.getHdList().size(); i++) {
					View view = mInflater.inflate(R.layout.hi_main_news_view, null);
					ImageView showImages = (ImageView) view.findViewById(R.id.show_images);
					loadImages(entity.getHdList().get(i).getImage(), showImages, "640");
					// The page root carries the whole entity as its tag; the inner ImageView's tag
					// is set separately by loadImages.
					view.setTag(entity);
					// Title, module, id, time and author are copied per page so each page opens
					// its own slide.
					final String name = entity.getHdList().get(i).getTitle();
					final String module = entity.getHdList().get(i).getModule();// 模块
					final String newsId = entity.getHdList().get(i).getIdSlide();// 轮播id
					final String time = entity.getHdList().get(i).getPublishtime();// 发布时间
					final String author = entity.getHdList().get(i).getAuthor();// 作者
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// The banner entry's module becomes the detail type, and its slide id
							// selects the content.
							setIntent(intent, module, name, time, author, "apps/hi/getHiSlide?id=" + newsId);
							startActivity(intent);
						}
					});
					pageViews.add(view);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageCount = pageViews.size();
		return pageViews;
	}

	/**
	 * 加载图片
	 * 
	 * @param imageUrl
	 * @param iv
	 * @param width
	 */
	private void loadImages(final String imageUrl, final ImageView iv, final String width) {
		// The task receives only the ImageView, so the URL travels in its tag with the width
		// appended; a URL u with width "130" gives the tag u + "&w=130". Any earlier tag on the
		// view is replaced.
		iv.setTag(imageUrl + "&w=" + width);
		new CanvasImageTask().execute(new ImageView[] { iv });
	}

	@Override
	public void onClick(View v) {
		// One handler serves every section view registered with this; the intent is filled per id
		// and started once at the end.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.more_school_btn:
			intent.setClass(getActivity(), AllDepartmentActivity.class);
			// The cast needs the college list object to implement Serializable to go into the
			// extras.
			intent.putExtra("allDepartments", (Serializable) homeE.getCollegeList());
			break;

		case R.id.school_news_layout:
			// Reads the current homeE at click time, so after a school switch the click opens the
			// new school's first news item.
			HomeNewsEntity homeNewsEntity = homeE.getNewsList().get(0);
			setIntent(intent, "校园新闻", homeNewsEntity.getTitle(), homeNewsEntity.getTime(), homeNewsEntity.getAuthor(),
					"apps/hi/getHiNews?id=" + homeNewsEntity.getId());
			break;
		case R.id.school_news_title:
			// 更多校园新闻界面
			intent.setClass(getActivity(), SchoolNewsListActivity.class);
			break;

		case R.id.my_cd_layouts:
			intent.setClass(getActivity(), SchSceneryTypeActivity.class);
			break;

		case R.id.school_btn_01:
			// Each college button reads the list by its fixed index; the listener is only set when
			// that index exists.
			intent.putExtra("title", homeE.getCollegeList().get(0).getName());
			intent.putExtra("url", "apps/hi/getCollege?id=" + homeE.getCollegeList().get(0).getId());
			intent.setClass(getActivity(), SimpleDetailActivity.class);
			break;
		case R.id.school_btn_02:
			intent.putExtra("title", homeE.getCollegeList().get(1).getName());
			intent.putExtra("url", "apps/hi/getCollege?id=" + homeE.getCollegeList().get(1).getId());
			intent.setClass(getActivity(), SimpleDetailActivity.class);
			break;
		case R.id.school_btn_03:
			intent.putExtra("title", homeE.getCollegeList().get(2).getName());
			intent.putExtra("url", "apps/hi/getCollege?id=" + homeE.getCollegeList().get(2).getId());
			intent.setClass(getActivity(), SimpleDetailActivity.class);
			break;
		case R.id.school_btn_04:
			intent.putExtra("title", homeE.getCollegeList().get(3).getName());
			intent.putExtra("url", "apps/hi/getCollege?id=" + homeE.getCollegeList().get(3).getId());
			intent.setClass(getActivity(), SimpleDetailActivity.class);
			break;
		case R.id.school_btn_05:
			intent.putExtra("title", homeE.getCollegeList().get(4).getName());
			intent.putExtra("url", "apps/hi/getCollege?id=" + homeE.getCollegeList().get(4).getId());
			intent.setClass(getActivity(), SimpleDetailActivity.class);
			break;

		case R.id.bdlcheng_layouts:
			// Opens the first bdlc entry, the one whose image and description the section shows.
			HomeBdEntity homeBdEntity = homeE.getBdList().get(0);
			setIntent(intent, "报到流程", homeBdEntity.getTitle(), homeBdEntity.getTime(), homeBdEntity.getAuthor(),
					"apps/hi/getHiBaoDao?id=" + homeBdEntity.getId());
			break;

		case R.id.xgxj_left_layout:
			// The left and right xgxj views open entries 0 and 1, the same entries whose images
			// they show.
			intent.putExtra("title", homeE.getXgxjList().get(0).getTitle());
			intent.putExtra("type", "学哥学姐");
			intent.putExtra("time", homeE.getXgxjList().get(0).getTime());
			intent.putExtra("author", homeE.getXgxjList().get(0).getAuthor());
			intent.putExtra("url", "apps/hi/getHiXueZhang?id=" + homeE.getXgxjList().get(0).getId());
			intent.setClass(getActivity(), DetailActivity.class);
			break;
		case R.id.xgxj_right_layout:
			intent.putExtra("title", homeE.getXgxjList().get(1).getTitle());
			intent.putExtra("type", "学哥学姐");
			intent.putExtra("time", homeE.getXgxjList().get(1).getTime());
			intent.putExtra("author", homeE.getXgxjList().get(1).getAuthor());
			intent.putExtra("url", "apps/hi/getHiXueZhang?id=" + homeE.getXgxjList().get(1).getId());
			intent.setClass(getActivity(), DetailActivity.class);
			break;
		case R.id.xgxj_title:
			// 更多学哥学姐界面
			intent.setClass(getActivity(), XgxjListActivity.class);
			break;
		// 常州旅行
		case R.id.wzcz_title:
			intent.setClass(getActivity(), TravelCZActivity.class);
			break;
		}
		// Every branch either names a target class itself or has setIntent name DetailActivity.
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		// Stops both the timer thread and its task before the view goes away.
		if (imageTimer != null) {
			imageTimer.cancel();
			imageTask.cancel();
		}
		// Pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(updateHomeReceiver);
		super.onDestroy();
	}

	/**
	 * 活动详情
	 * 
	 * @param intent
	 * @param type
	 * @param title
	 */
	private void setIntent(Intent intent, String type, String title, String time, String author, String url) {
		// Puts the title, type, time, author and url extras and targets DetailActivity; the caller
		// still calls startActivity.
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		intent.putExtra("time", time);
		intent.putExtra("author", author);
		intent.putExtra("url", url);
		intent.setClass(getActivity(), DetailActivity.class);
	}

	@Override
	public void onResume() {
		// Lets timer ticks advance again after onPause stopped them.
		isAutoAdvance = true;
		MobclickAgent.onResume(getActivity());
		super.onResume();
	}
}
