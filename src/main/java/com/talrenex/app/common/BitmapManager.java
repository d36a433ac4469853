/*
 * Shows a default bitmap at once and downloads the real image on an AsyncTask. Decoded results are
 * stored in a static URL-keyed map shared by all instances, so a later call for the same URL is
 * served without a download.
 */
package com.talrenex.app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片，先显示默认图片，下载后按 URL 缓存
 */
public class BitmapManager {

	/**
	 * Entries are never removed, so every distinct image stays in memory for the life of the
	 * process.
	 */
	private static Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private Bitmap defaultBmp;

	public BitmapManager(Context context, Bitmap defaultBmp) {
		this.defaultBmp = defaultBmp;
	}

	public void loadBitmap(final String url, final ImageView imageView) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(defaultBmp);
		new AsyncTask<Object, Integer, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Object... params) {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					return bmp;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bmp) {
				// Failed or undecodable downloads are not cached, so the default stays shown and
				// the next call for that URL tries again.
				if (bmp != null) {
					cache.put(url, bmp);
					imageView.setImageBitmap(bmp);
				}
			}
		}.execute();
	}
}
