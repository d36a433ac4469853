/*
 * Click listener that delegates to the Activity's onBackPressed, so a back button shares any
 * custom back handling.
 */
package com.talrenex.app.listener;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：与按返回键一样离开界面
 */
public class BackpressOnClick implements View.OnClickListener {

	private Activity activity;

	public BackpressOnClick(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
