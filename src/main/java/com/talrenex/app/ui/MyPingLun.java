/*
 * Comment list screen with two modes chosen by the "news" extra. With the extra it shows comments
 * on that item, which UIHelper.pinglunList passes in; without it, it shows comments by the stored
 * login name. Both modes query URLs.pinglunDetailUrl by GET for page 1 with 50 per page and show
 * each comment as a two-line row.
 */
package com.talrenex.app.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.cqcb.activity.R;
import com.talrenex.app.bean.News;
import com.talrenex.app.bean.Parameter;
import com.talrenex.app.bean.URLs;
import com.talrenex.app.common.SharePreNames;
import com.talrenex.app.common.SyncHttp;
import com.talrenex.app.listener.BackpressOnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表：带 "news" 时为这条新闻的评论，否则为登录用户自己的评论
 */
public class MyPingLun extends Activity {
	private ListView listView;
	/**
	 * Rows for SimpleAdapter: "username" holds name and time, and "saytext" holds the comment
	 * body.
	 */
	private ArrayList<HashMap<String, String>> plData = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_screen);
		findViewById(R.id.pinglun_relative).setVisibility(View.GONE);
		findViewById(R.id.backButton).setOnClickListener(new BackpressOnClick(this));
		listView = (ListView) findViewById(R.id.listview);
		News news = (News) getIntent().getSerializableExtra("news");
		List<Parameter> pList = new ArrayList<Parameter>();
		// Only the first page is requested.
		pList.add(new Parameter("page", "1"));
		pList.add(new Parameter("pageSize", "50"));
		if (news != null) {
			((TextView) findViewById(R.id.detail_title)).setText("评论");
			pList.add(new Parameter("nid", news.getNid()));
		} else {
			((TextView) findViewById(R.id.detail_title)).setText("我的评论");
			// Without a login this sends an empty username.
			pList.add(new Parameter("username", getSharedPreferences(SharePreNames.USERINFO, MODE_PRIVATE).getString("username", "")));
		}
		new AsyncTask<List<Parameter>, Integer, String>() {

			@Override
			protected String doInBackground(List<Parameter>... params) {
				try {
					return SyncHttp.httpGet(URLs.pinglunDetailUrl, params[0]);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String data) {
				try {
					// The expected reply is {"data":{"list":[{username,saytime,saytext}]}}; a null
					// body from a failed request throws here and is caught.
					JSONArray array = new JSONObject(data).getJSONObject("data").getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject js = array.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						// Two spaces separate name and time on the first line.
						hashMap.put("username", js.getString("username") + "  " + js.getString("saytime"));
						hashMap.put("saytext", js.getString("saytext"));
						// Rows are added as they are parsed, so a bad item keeps the rows before
						// it and drops the rest.
						plData.add(hashMap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Outside the try, so the adapter is set even after a failure, showing an empty or
				// partial list.
				listView.setAdapter(new SimpleAdapter(MyPingLun.this, plData, android.R.layout.simple_list_item_2,
						new String[] { "username", "saytext" }, new int[] { android.R.id.text1, android.R.id.text2 }));
			}
		}.execute(pList);
	}
}
