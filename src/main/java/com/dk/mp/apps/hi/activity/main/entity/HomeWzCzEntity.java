/*
 * Plain data holder for one home-page item that TravelCZAdapter shows as image, title and time. It
 * also stores id, content, url, school, tip and totalCount. Every field is a String stored
 * unchecked, so totalCount must be parsed by whoever needs it as a number. Being Serializable lets
 * it be passed in an Intent or Bundle.
 */
package com.dk.mp.apps.hi.activity.main.entity;

import java.io.Serializable;

/**
 * 首页玩转常州(广告)
 *
 */
public class HomeWzCzEntity implements Serializable {

	/**
	 * Fixed at 1 so old serialized copies still read after fields change; fields they lack come
	 * back null.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	private String content;

	private String time;

	private String url;

	private String image;

	private String school;

	private String tip;

	private String title;

	/**
	 * 分页列表的总条数, 只有每页第一条设置
	 */
	private String totalCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

}
