/*
 * Serializable pair of strings, a school description and a logo value, each stored as given and
 * null until set.
 */
package com.dk.mp.apps.hi.activity.main.entity;

import java.io.Serializable;

/**
 * 学校相关描述
 *
 */
public class SchoolDescriptionEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String descSchool;
	
	private String logo;

	public String getDescSchool() {
		return descSchool;
	}

	public void setDescSchool(String descSchool) {
		this.descSchool = descSchool;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

}
