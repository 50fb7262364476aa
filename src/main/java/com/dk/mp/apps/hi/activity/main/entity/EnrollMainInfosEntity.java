/*
 * Bundles four parts into one Serializable object: a SchoolDescriptionEntity, a list of
 * ScorePieChartEntity, a SexPercentEntity and a list of AverageScoreEntity. Each part is null
 * until it is set.
 */
package com.dk.mp.apps.hi.activity.main.entity;

import java.io.Serializable;
import java.util.List;

public class EnrollMainInfosEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The fields are package-private, so other classes in this package can read them without the
	 * accessors. Serializing succeeds only if each assigned list and its elements are
	 * serializable.
	 */
	SchoolDescriptionEntity schoolE;
	
	List<ScorePieChartEntity> scorePie;
	
	SexPercentEntity sexPerrcent;
	
	List<AverageScoreEntity> averageS;

	public SchoolDescriptionEntity getSchoolE() {
		return schoolE;
	}

	public void setSchoolE(SchoolDescriptionEntity schoolE) {
		this.schoolE = schoolE;
	}

	public List<ScorePieChartEntity> getScorePie() {
		return scorePie;
	}

	public void setScorePie(List<ScorePieChartEntity> scorePie) {
		this.scorePie = scorePie;
	}

	public SexPercentEntity getSexPerrcent() {
		return sexPerrcent;
	}

	public void setSexPerrcent(SexPercentEntity sexPerrcent) {
		this.sexPerrcent = sexPerrcent;
	}

	public List<AverageScoreEntity> getAverageS() {
		return averageS;
	}

	public void setAverageS(List<AverageScoreEntity> averageS) {
		this.averageS = averageS;
	}
	
	
	
}
