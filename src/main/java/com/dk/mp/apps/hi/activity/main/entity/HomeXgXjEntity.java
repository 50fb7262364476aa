/*
 * Plain data holder for one senior-student item on the home page: id, title, image address, time,
 * author, content and description. All are Strings, stored unchecked and null until set.
 * Serializable lets it go into an Intent or Bundle.
 */
package com.dk.mp.apps.hi.activity.main.entity;

import java.io.Serializable;

/**
 * 首页学姐学长
 *
 */
public class HomeXgXjEntity implements Serializable {

	/**
	 * Kept at 1 so old serialized copies still read after fields change; fields they lack come
	 * back null.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	private String content;

	private String time;

	private String desc;

	private String author;

	private String title;

	private String image;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
