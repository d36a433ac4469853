/*
 * On the IntentService worker thread, streams the file at AppContext.version's download URL to
 * external storage, named by the "app_name" extra, then starts an installer activity on that file.
 * AppContext.version must already hold a download URL when the intent arrives. An IOException is
 * only printed, and no install is started.
 */
package com.talrenex.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.talrenex.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本安装包，以 "app_name" 为文件名，下载完成后交给安装程序
 */
public class UpdateService extends IntentService {

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		File file = new File(Environment.getExternalStorageDirectory(), intent.getStringExtra("app_name"));
		try {
			InputStream in = new URL(AppContext.version.getDownloadUrl()).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			// Copies 4096 bytes at most per read until read returns -1 at end of stream; write
			// uses n, so a short final read writes only the bytes received.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// A service has no activity task of its own, so the install activity needs NEW_TASK to
			// start.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
