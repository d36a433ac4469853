package com.talrenex.app.ui;

import android.app.Activity;

/**
 * Detail、Push 与 Weather 通过调用 onDestroy() 离开，所以这里要结束界面
 */
public class BaseActivity extends Activity {

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
