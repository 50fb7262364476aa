/*
 * Holds one school choice for a menu: its id, its display name and a selection flag. The flag is a
 * String, not a boolean, so code that reads it must compare it with "1" or "0" using equals. The
 * class is Serializable, so an instance can be put into an Intent or Bundle.
 */
package com.dk.mp.apps.hi.activity.entity;

import java.io.Serializable;

/**
 * 学校菜单项
 *
 */
public class MenuEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String universityId;

	private String universityName;

	/**
	 * "1" 选中, "0" 未选中
	 */
	private String isSelect;

	public String getUniversityId() {
		return universityId;
	}

	public void setUniversityId(String universityId) {
		this.universityId = universityId;
	}

	public String getUniversityName() {
		return universityName;
	}

	public void setUniversityName(String universityName) {
		this.universityName = universityName;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

}
