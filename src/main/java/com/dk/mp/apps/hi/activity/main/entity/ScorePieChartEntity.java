/*
 * Declares no fields, so an instance carries nothing but its type.
 */
package com.dk.mp.apps.hi.activity.main.entity;

import java.io.Serializable;

/**
 * 分数饼图数据 (EnrollMainInfosEntity 中的列表元素; 目前没有字段被使用)
 *
 */
public class ScorePieChartEntity implements Serializable {

	private static final long serialVersionUID = 1L;

}
