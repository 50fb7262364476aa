/*
 * Holds one version-check result as strings: description, code, name, size, upgrade type and
 * download url. It also defines the upgrade-type constants "0", "1" and "2", and UpGradeActivity
 * compares its type extra to CHOOSEUPDATE.
 */
package com.dk.mp.apps.hi.activity.splash.entity;

/**
 * 版本更新实体类
 * 
 */
public class Version {
	/**
	 * Compared with typeUpgrade and with UpGradeActivity's type extra.
	 */
	public static final String CHOOSEUPDATE = "1";
	public static final String NEEDUPDATE = "2";
	public static final String NOTNEEDUPDATE = "0";

	private String descVersion;
	private String codeVersion;
	private String nameVersion;
	private String sizeVersion;
	private String typeUpgrade;// 0,1,2 1为选择升级2为强制升级
	private String urlDownload;

	public String getDescVersion() {
		return descVersion;
	}

	public void setDescVersion(String descVersion) {
		this.descVersion = descVersion;
	}

	public String getCodeVersion() {
		return codeVersion;
	}

	public void setCodeVersion(String codeVersion) {
		this.codeVersion = codeVersion;
	}

	public String getNameVersion() {
		return nameVersion;
	}

	public void setNameVersion(String nameVersion) {
		this.nameVersion = nameVersion;
	}

	public String getSizeVersion() {
		return sizeVersion;
	}

	public void setSizeVersion(String sizeVersion) {
		this.sizeVersion = sizeVersion;
	}

	public String getTypeUpgrade() {
		return typeUpgrade;
	}

	public void setTypeUpgrade(String typeUpgrade) {
		this.typeUpgrade = typeUpgrade;
	}

	public String getUrlDownload() {
		return urlDownload;
	}

	public void setUrlDownload(String urlDownload) {
		this.urlDownload = urlDownload;
	}

	/**
	 * True only when typeUpgrade is "2"; a value of "1" or null gives false, because equals is
	 * called on the constant.
	 */
	public boolean needUpgrade() {
		return NEEDUPDATE.equals(typeUpgrade);
	}

}
