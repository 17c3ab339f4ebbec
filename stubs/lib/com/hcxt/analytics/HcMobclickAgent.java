// Stand-in for hcxt's HcMobclickAgent (usage analytics): a plain no-op.
package com.hcxt.analytics;

import android.content.Context;

public class HcMobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}
}
