/*
 * Holds two pairs of text values, UmoneyOne with TotalOne and UmoneyTwo with TotalTwo, each behind
 * a getter and setter with no computation; the setters assign unqualified because each parameter
 * name differs from its field only in case.
 */
package com.telrania.goodjob.bean;

public class RecommendTotal  implements WealthBean{

	private String UmoneyOne;
	private String TotalOne;
	private String UmoneyTwo;
	private String TotalTwo;
	public String getUmoneyOne() {
		return UmoneyOne;
	}
	public void setUmoneyOne(String umoneyOne) {
		UmoneyOne = umoneyOne;
	}
	public String getTotalOne() {
		return TotalOne;
	}
	public void setTotalOne(String totalOne) {
		TotalOne = totalOne;
	}
	public String getUmoneyTwo() {
		return UmoneyTwo;
	}
	public void setUmoneyTwo(String umoneyTwo) {
		UmoneyTwo = umoneyTwo;
	}
	public String getTotalTwo() {
		return TotalTwo;
	}
	public void setTotalTwo(String totalTwo) {
		TotalTwo = totalTwo;
	}
	
	
}
