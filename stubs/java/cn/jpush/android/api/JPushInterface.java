// Stand-in for the JPush SDK (not served by any registry): a plain stand-in with no push server
// behind it that keeps whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean stopped = false;

	public static void stopPush(Context context) {
		// Only sets a flag here; the JPush SDK's stopPush also stops the push service on the
		// device.
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
