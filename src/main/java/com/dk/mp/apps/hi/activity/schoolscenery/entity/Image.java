/*
 * Plain data holder for one school scenery image: image address, name, latitude, longitude, time
 * and category id, all kept as Strings. SchSceneryDBHelper writes and reads these fields column
 * for column, using the image address as the table key.
 */
package com.dk.mp.apps.hi.activity.schoolscenery.entity;

import java.io.Serializable;

/**
 * 校园风光图片
 *
 */
public class Image implements Serializable {

	/**
	 * Fixed at 1 so serialized copies stay readable after fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String image;

	private String name;

	/**
	 * Latitude and longitude stay text, so callers parse them before use.
	 */
	private String latitude;

	private String longitude;

	/**
	 * 毫秒字符串
	 */
	private String time;

	/**
	 * 所属类别id, 用于本地存储
	 */
	private String type;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
