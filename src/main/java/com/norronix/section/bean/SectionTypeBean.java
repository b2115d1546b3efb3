/*
 * Bean pairing a sub-type name with an int count, which reads 0 when the server sends none.
 */
package com.norronix.section.bean;

/**
 * One sub-type of a section with its remaining count (the red packets not yet claimed in its
 * posts), as ApiConfig.sectionTypeSelectUrl lists them.
 */
public class SectionTypeBean {
	private String classify2;
	private int surplusNum;

	public String getClassify2() {
		return classify2;
	}

	public void setClassify2(String classify2) {
		this.classify2 = classify2;
	}

	public int getSurplusNum() {
		return surplusNum;
	}

	public void setSurplusNum(int surplusNum) {
		this.surplusNum = surplusNum;
	}
}
