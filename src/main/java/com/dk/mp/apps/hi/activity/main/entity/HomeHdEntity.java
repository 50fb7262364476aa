/*
 * Plain data holder for one home-page slide: author, content, title, idSlide, publish time, image
 * address and module. All are Strings stored exactly as set. publishtime is kept as raw text, so
 * any formatting or comparison is left to the caller. Serializable lets a slide be passed in an
 * Intent or Bundle.
 */
package com.dk.mp.apps.hi.activity.main.entity;

import java.io.Serializable;

/**
 * 首页轮播
 *
 */
public class HomeHdEntity implements Serializable {

	/**
	 * Fixed at 1 so serialized slides stay readable after fields change; missing fields come back
	 * null.
	 */
	private static final long serialVersionUID = 1L;

	private String author;

	private String content;

	private String title;

	private String idSlide;

	private String publishtime;

	private String image;

	/**
	 * 模块名, 作为详情页的类型
	 */
	private String module;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIdSlide() {
		return idSlide;
	}

	public void setIdSlide(String idSlide) {
		this.idSlide = idSlide;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

}
