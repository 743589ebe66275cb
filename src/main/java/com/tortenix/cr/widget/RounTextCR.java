/*
 * Mutable holder that pairs a text string with a start angle and a colour int. The no-argument
 * constructor leaves the text null and both numbers at zero. The three-argument constructor sets
 * all three fields and takes the text first.
 */
package com.tortenix.cr.widget;

/**
 * 现象对象，包含 字符串和角度
 */
public class RounTextCR {
	//角度
	private float mStartAngle;
	//字符串
	private String textValue;
	//字符串颜色
	private int tColor;

	public RounTextCR() {
		
	}
	
	public RounTextCR(String textValue ,float mStartAngle ,int tColor) {
		this.mStartAngle = mStartAngle;
		this.textValue = textValue;
		this.tColor =tColor;
	}

	public int gettColor() {
		return tColor;
	}

	public void settColor(int tColor) {
		this.tColor = tColor;
	}

	public float getmStartAngle() {
		return mStartAngle;
	}
	public void setmStartAngle(float mStartAngle) {
		this.mStartAngle = mStartAngle;
	}
	public String getTextValue() {
		return textValue;
	}
	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}
	
	
	
}
