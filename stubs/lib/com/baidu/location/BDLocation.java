// Stand-in for Baidu's BDLocation: one position fix (latitude, longitude).
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
