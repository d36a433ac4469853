package com.talrenex.app.ui;

import android.app.Activity;

/**
 * Detail、Push 与 Weather 共同的父类，它们各自在 finish() 里设定离开时的动画
 */
public class BaseActivity extends Activity {
}
