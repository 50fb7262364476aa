/*
 * Bundles seven separate lists in one Serializable object: news, recommend, bd, college, wzcz, hd
 * and xgxj entities. None is initialized here, so each getter returns null until its setter runs.
 * The lists are independent of one another, and the object does no checking or copying.
 */
package com.dk.mp.apps.hi.activity.main.entity;

import java.io.Serializable;
import java.util.List;

/**
 * main界面接口对应实体
 *
 */
public class HomeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	List<HomeNewsEntity> newsList;

	List<HomeRecommendEntity> recommendList;

	List<HomeBdEntity> bdList;

	/**
	 * Elements of this list are the HomeCollegeEntity rows that AllDepartmentAdapter shows as
	 * headers or child rows.
	 */
	List<HomeCollegeEntity> collegeList;

	List<HomeWzCzEntity> wzczList;

	List<HomeHdEntity> hdList;

	/**
	 * Holds HomeXgXjEntity, a different type from the Xgxj records that XgxjAdapter and
	 * XgxjDBHelper handle.
	 */
	List<HomeXgXjEntity> xgxjList;

	public List<HomeHdEntity> getHdList() {
		return hdList;
	}

	public void setHdList(List<HomeHdEntity> hdList) {
		this.hdList = hdList;
	}

	public List<HomeWzCzEntity> getWzczList() {
		return wzczList;
	}

	public void setWzczList(List<HomeWzCzEntity> wzczList) {
		this.wzczList = wzczList;
	}

	public List<HomeCollegeEntity> getCollegeList() {
		return collegeList;
	}

	public void setCollegeList(List<HomeCollegeEntity> collegeList) {
		this.collegeList = collegeList;
	}

	public List<HomeNewsEntity> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<HomeNewsEntity> newsList) {
		this.newsList = newsList;
	}

	public List<HomeBdEntity> getBdList() {
		return bdList;
	}

	public void setBdList(List<HomeBdEntity> bdList) {
		this.bdList = bdList;
	}

	public List<HomeRecommendEntity> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<HomeRecommendEntity> recommendList) {
		this.recommendList = recommendList;
	}

	public List<HomeXgXjEntity> getXgxjList() {
		return xgxjList;
	}

	public void setXgxjList(List<HomeXgXjEntity> xgxjList) {
		this.xgxjList = xgxjList;
	}

}
