/*
 * Static screen that reuses the shared title bar: it sets its title, hides the pinglun_relative
 * block and wires the back button to onBackPressed.
 */
package com.talrenex.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.cqcb.activity.R;
import com.talrenex.app.listener.BackpressOnClick;

/**
 * 关于我们
 */
public class AboutUs extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		((TextView) findViewById(R.id.detail_title)).setText("关于我们");
		findViewById(R.id.pinglun_relative).setVisibility(View.GONE);
		findViewById(R.id.backButton).setOnClickListener(new BackpressOnClick(this));
	}
}
