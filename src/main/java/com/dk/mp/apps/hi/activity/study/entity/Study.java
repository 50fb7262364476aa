/*
 * Serializable holder for one entry of a study list: id, title, image, time, author, content,
 * description and a list total, all kept as strings with plain getters and setters. Being
 * Serializable, an entry can be passed whole in an Intent extra or Bundle.
 */
package com.dk.mp.apps.hi.activity.study.entity;

import java.io.Serializable;

/**
 * 学习栏目条目
 *
 */
public class Study implements Serializable {

	/**
	 * Fixed at 1 so serialized entries stay compatible while the field set is unchanged; changing
	 * fields without changing it can break reading older data.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	private String title;

	private String image;

	private String time;

	private String author;

	private String content;

	private String desc;

	/**
	 * 该列表的总条数, 每条都带同一个值
	 */
	private String totalSize;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

}
