/*
 * Fetches the article list from URLs.dubaoUrl once on creation, parses it with News.parse and
 * shows it with ListViewGunDongAdapter. Tapping a row opens Detail with "看报" as the header title.
 */
package com.talrenex.app.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cqcb.activity.R;
import com.talrenex.app.adapter.ListViewGunDongAdapter;
import com.talrenex.app.bean.News;
import com.talrenex.app.bean.URLs;
import com.talrenex.app.common.SyncHttp;
import com.talrenex.app.common.UIHelper;
import com.talrenex.app.listener.BackpressOnClick;

import java.util.List;

/**
 * 看报：报纸的文章列表，点击后在 Detail 中阅读
 */
public class Allcqcb extends Activity {
	private ListView listView;
	/**
	 * Null until the load succeeds; rows exist only after that, so the click listener never sees
	 * it null.
	 */
	private List<News> newsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_screen);
		((TextView) findViewById(R.id.detail_title)).setText("看报");
		findViewById(R.id.pinglun_relative).setVisibility(View.GONE);
		findViewById(R.id.backButton).setOnClickListener(new BackpressOnClick(this));
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				News news = newsList.get(position);
				// This changes the shared News object, so the header title stays set if the same
				// item is opened again.
				news.setHeadtitle("看报");
				UIHelper.showDetail(Allcqcb.this, news);
			}
		});
		// Network and parse errors both end as null, which leaves the list empty with no message.
		new AsyncTask<Object, Integer, List<News>>() {

			@Override
			protected List<News> doInBackground(Object... params) {
				try {
					return News.parse(SyncHttp.httpGet(URLs.dubaoUrl, null));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<News> result) {
				if (result != null) {
					newsList = result;
					listView.setAdapter(new ListViewGunDongAdapter(Allcqcb.this, newsList, R.layout.gundong_item));
				}
			}
		}.execute();
	}
}
