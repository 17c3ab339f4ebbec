/*
 * Holds one team: its id, its name, and a recommend code with its QR code, all as strings.
 */
package com.telrania.goodjob.bean;

/**
 * 团队信息
 */
public class TeamList implements WealthBean {
	/** 团队编号 */
	private String TeamID;
	/** 团队名称 */
	private String teamName;
	/** 推荐码 */
	private String recommendCode;
	/** 推荐二维码 */
	private String recommendQrCode;

	public String getTeamID() {
		return TeamID;
	}

	/**
	 * The field TeamID is capitalised, so the parameter teamID does not shadow it and no this
	 * qualifier is needed.
	 */
	public void setTeamID(String teamID) {
		TeamID = teamID;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getRecommendCode() {
		return recommendCode;
	}

	public void setRecommendCode(String recommendCode) {
		this.recommendCode = recommendCode;
	}

	/**
	 * The QR code is stored as a string, in whatever form the sender supplied.
	 */
	public String getRecommendQrCode() {
		return recommendQrCode;
	}

	public void setRecommendQrCode(String recommendQrCode) {
		this.recommendQrCode = recommendQrCode;
	}

}
