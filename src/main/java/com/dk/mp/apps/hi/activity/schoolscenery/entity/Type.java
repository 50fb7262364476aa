/*
 * Holds one school scenery category as two Strings, id and name, each null until set;
 * SchSceneryDBHelper stores them column for column.
 */
package com.dk.mp.apps.hi.activity.schoolscenery.entity;

import java.io.Serializable;

/**
 * 校园风光类别
 *
 */
public class Type implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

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

}
