/*
 * Holds one year's score figures as strings: year, pjf, zdf, zgf and skf. No parsing or arithmetic
 * happens here, and every value is null until it is set.
 */
package com.dk.mp.apps.hi.activity.main.entity;

import java.io.Serializable;

/**
 * 平均分
 *
 */
public class AverageScoreEntity implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable as long as the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	private String year;

	private String pjf;

	private String zdf;

	private String zgf;

	private String skf;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getPjf() {
		return pjf;
	}

	public void setPjf(String pjf) {
		this.pjf = pjf;
	}

	public String getZdf() {
		return zdf;
	}

	public void setZdf(String zdf) {
		this.zdf = zdf;
	}

	public String getZgf() {
		return zgf;
	}

	public void setZgf(String zgf) {
		this.zgf = zgf;
	}

	public String getSkf() {
		return skf;
	}

	public void setSkf(String skf) {
		this.skf = skf;
	}

}
