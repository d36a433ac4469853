// Stand-in for the umeng analytics SDK (not served by any registry): a plain stand-in that
// accepts the app's events and page visits and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/**
	 * Does nothing here; the umeng SDK records the event and sends it to its analytics service.
	 */
	public static void onEvent(Context context, String event) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
