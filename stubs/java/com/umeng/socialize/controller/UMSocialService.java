// Stand-in for the umeng sharing SDK (not served by any registry). openShare does the real work
// through Android's own share chooser; the user centre belongs to a sign-in service and is a plain
// stand-in that only says so.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class UMSocialService {

	private String content;
	private Uri image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareImage(Uri image) {
		this.image = image;
	}

	/**
	 * Ignores forceLogin and opens Android's share chooser instead of umeng's own share panel.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(image == null ? "text/plain" : "image/*");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		if (image != null) {
			intent.putExtra(Intent.EXTRA_STREAM, image);
		}
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}

	/**
	 * Shows a toast instead of opening umeng's user centre.
	 */
	public void openUserCenter(Activity activity, boolean forceLogin) {
		Toast.makeText(activity, "分享用户中心需要登录分享平台，这里不可用", Toast.LENGTH_SHORT).show();
	}
}
