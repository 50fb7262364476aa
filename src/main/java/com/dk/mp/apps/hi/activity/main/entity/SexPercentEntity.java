/*
 * Serializable holder for the two string values boy and gril, kept as text without parsing,
 * checking or summing.
 */
package com.dk.mp.apps.hi.activity.main.entity;

import java.io.Serializable;

/**
 * 男女生比例
 *
 */
public class SexPercentEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	private String boy;
	
	private String gril;

	public String getBoy() {
		return boy;
	}

	public void setBoy(String boy) {
		this.boy = boy;
	}

	public String getGril() {
		return gril;
	}

	public void setGril(String gril) {
		this.gril = gril;
	}
	
	
}
