// Stand-in for Baidu's LocationClient (a location device): it starts and stops, but knows no
// position, so getLastKnownLocation() always answers null.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	private final Context context;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void start() {
	}

	public void stop() {
	}

	public BDLocation getLastKnownLocation() {
		return null;
	}
}
