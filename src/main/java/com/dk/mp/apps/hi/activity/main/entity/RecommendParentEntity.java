/*
 * Holds one recommendation group with its id, name and child entries. getChilderList returns the
 * stored list itself rather than a copy, so changes made through that list change this entity, and
 * callers must handle the null it returns before a list is set.
 */
package com.dk.mp.apps.hi.activity.main.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐类别(分组), 含其下的子项
 *
 */
public class RecommendParentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	/**
	 * Not initialised; null until set.
	 */
	private List<RecommendChilderEntity> childerList;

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

	public List<RecommendChilderEntity> getChilderList() {
		return childerList;
	}

	public void setChilderList(List<RecommendChilderEntity> childerList) {
		this.childerList = childerList;
	}

}
