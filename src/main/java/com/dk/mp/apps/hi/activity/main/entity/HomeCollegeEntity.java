/*
 * Holds one college for the home page as three unchecked Strings (id, name, content), each null
 * until set, and is Serializable so it fits in an Intent or Bundle.
 */
package com.dk.mp.apps.hi.activity.main.entity;

import java.io.Serializable;

/**
 * 首页学院
 *
 */
public class HomeCollegeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
