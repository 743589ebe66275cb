/*
 * Computes the point on a circle at a given angle in degrees and keeps it in posX and posY for the
 * getters. The getters return 0 until the first call.
 */
package com.tortenix.cr.ui.activity;

public class XChartCalc {

	private float posX = 0.0f;
	private float posY = 0.0f;

	public void CalcArcEndPointXY(float cirX, float cirY, float cirRadius,
			float arcAngle) {

		// Each quadrant uses its reference angle and signs, giving x = cx + r cos a and y = cy + r
		// sin a, so y grows as the angle goes from 0 toward 90. For center (100,100), radius 50
		// and 120 degrees, the reference angle is 60, so x = 75 and y is about 143.3.
		float arcHn = (float) ((arcAngle * Math.PI) / 180.0);
		if (arcAngle < 90.0f) {
			posX = cirX + (float) Math.cos(arcHn) * cirRadius;
			posY = cirY + (float) Math.sin(arcHn) * cirRadius;
		}

		else if (arcAngle == 90.0f) {
			posX = cirX;
			posY = cirY + cirRadius;
		}

		else if (arcAngle > 90.0f && arcAngle < 180.0f) {
			arcHn = (float) (((180.0f - arcAngle) * Math.PI) / 180.0);
			posX = cirX - (float) Math.cos(arcHn) * cirRadius;
			posY = cirY + (float) Math.sin(arcHn) * cirRadius;
		}

		else if (arcAngle == 180.0f) {
			posX = cirX - cirRadius;
			posY = cirY;
		}

		else if (arcAngle > 180.0f && arcAngle < 270.0f) {
			arcHn = (float) (((arcAngle - 180.0f) * Math.PI) / 180.0);
			posX = cirX - (float) Math.cos(arcHn) * cirRadius;
			posY = cirY - (float) Math.sin(arcHn) * cirRadius;
		}

		else if (arcAngle == 270.0f) {
			posX = cirX;
			posY = cirY - cirRadius;
		}

		else {
			arcHn = (float) (((360.0f - arcAngle) * Math.PI) / 180.0);
			posX = cirX + (float) Math.cos(arcHn) * cirRadius;
			posY = cirY - (float) Math.sin(arcHn) * cirRadius;
		}

	}

	public float getPosX() {
		return this.posX;
	}

	public float getPosY() {
		return this.posY;
	}

}
