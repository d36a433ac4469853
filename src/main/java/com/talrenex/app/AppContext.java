/*
 * Holds process-wide version state: the installed versionCode, read in onCreate, and a Version
 * object filled later with the server's data.
 */
package com.talrenex.app;

import android.app.Application;
import android.content.pm.PackageManager;

import com.talrenex.app.bean.Version;

/**
 * 全局应用：本地版本号与服务器上的版本信息
 */
public class AppContext extends Application {

	public static int localVersion = 0;// 本地版本号，即清单的 versionCode
	public static Version version = new Version();// 服务器版本，由 Main 加载

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// If this lookup fails, the exception is only printed and localVersion keeps its
			// initial 0.
			localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
