/*
 * Home screen. onCreate starts three LoadAsynTask loads (column list, update info, rolling news),
 * and onPostExecute dispatches each result by its what code. The column list lands in
 * StaticVariable.partList and showParts draws it as a tappable bar; each tap reloads the shared
 * listView with that column's news, while the Huodong button swaps in an activity list. Tapping a
 * news row marks it clicked and opens Detail with the current column name. onResume redraws the
 * bar when StaticVariable.ischoose reports a saved selection.
 */
package com.talrenex.app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cqcb.activity.R;
import com.talrenex.app.AppContext;
import com.talrenex.app.adapter.ListViewGunDongAdapter;
import com.talrenex.app.adapter.ListViewHuodongAdapter;
import com.talrenex.app.bean.Huodong;
import com.talrenex.app.bean.News;
import com.talrenex.app.bean.Part;
import com.talrenex.app.bean.PartList;
import com.talrenex.app.bean.URLs;
import com.talrenex.app.common.SharePreNames;
import com.talrenex.app.common.StaticVariable;
import com.talrenex.app.common.SyncHttp;
import com.talrenex.app.common.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：滚动新闻，已选择的栏目条，活动
 */
public class Main extends Activity {

	public static boolean isdownload = false;// 读报已下载

	/**
	 * Dispatch codes for LoadAsynTask; each one selects a branch in onPostExecute.
	 */
	private static final int PARTS = 0, UPDATE = 1, NEWS = 2, HUODONG = 3;

	private ListView listView;
	private LinearLayout partsLayout;// 栏目条
	/**
	 * Set on a column tap before that column's load finishes, and stamped on each opened News as
	 * its header title.
	 */
	private String headtitle = "滚动新闻";// 当前栏目名称

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		listView = (ListView) findViewById(R.id.main_listview);
		partsLayout = (LinearLayout) findViewById(R.id.main_parts);
		findViewById(R.id.main_weather).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UIHelper.showContent(Main.this, Weather.class);
			}
		});
		findViewById(R.id.main_setup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UIHelper.showContent(Main.this, SoftSetup.class);
			}
		});
		findViewById(R.id.main_huodong).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This replaces the current list; ListViewHuodongAdapter rows lack the news title
				// view, so taps on them do nothing.
				new LoadAsynTask(HUODONG).execute(URLs.huodongUrl);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 只有新闻行的标题带有 News，活动行没有
				TextView title = (TextView) view.findViewById(R.id.gundong_listitem_title);
				if (title != null) {
					News news = (News) title.getTag();
					// Marked before notify so the redrawn row can show that it was read.
					news.setIsclicked(true);
					((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
					news.setHeadtitle(headtitle);
					UIHelper.showDetail(Main.this, news);
				}
			}
		});
		// The three loads are independent and their completion order is not fixed; showParts is
		// not called until the PARTS result arrives.
		new LoadAsynTask(PARTS).execute(URLs.partUrl);
		new LoadAsynTask(UPDATE).execute(URLs.updateUrl);
		new LoadAsynTask(NEWS).execute(URLs.GUNDONG_LIST);
	}

	/**
	 * 栏目条：Dingyue 保存的 "pid-name," 列表，未保存时为所有栏目
	 */
	private void showParts() {
		List<Part> parts = new ArrayList<Part>();
		// The saved form repeats "pid-name,": "12-A,15-B," splits to ["12-A", "15-B"] because
		// String.split drops the trailing empty string, giving Part("12","A") and Part("15","B").
		String str = getSharedPreferences(SharePreNames.CATEGORY, MODE_PRIVATE).getString("list", "");
		if (str.equals("")) {
			// With nothing saved, all parts are shown; before the PARTS load this list is empty.
			parts.addAll(StaticVariable.partList.getPartlist());
		} else {
			for (String s : str.split(",")) {
				parts.add(new Part(s.split("-")[0], s.split("-")[1]));
			}
		}
		// Cleared first so repeated calls replace the bar rather than add to it.
		partsLayout.removeAllViews();
		for (final Part part : parts) {
			TextView tv = new TextView(this);
			tv.setText(part.getName());
			tv.setTextSize(16);
			tv.setPadding(20, 16, 20, 16);
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					headtitle = part.getName();
					// pid is appended unencoded as the classid query value.
					new LoadAsynTask(NEWS).execute(URLs.yueduListUrl + "?classid=" + part.getPid());
				}
			});
			partsLayout.addView(tv);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (StaticVariable.ischoose) {
			// Reset before redrawing, so one saved selection triggers exactly one rebuild.
			StaticVariable.ischoose = false;
			showParts();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 在后台取一个 URL，按 what 显示结果
	 */
	class LoadAsynTask extends AsyncTask<String, Integer, String> {
		private int what;

		LoadAsynTask(int what) {
			this.what = what;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// No parameter list is used; the caller passes the full URL, including any query.
				return SyncHttp.httpGet(params[0], null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String data) {
			// Failed requests are ignored and the screen keeps what it showed.
			if (data == null) {
				return;
			}
			try {
				switch (what) {
				case PARTS:
					// parse throws before assignment, so a bad reply keeps the previous part list.
					StaticVariable.partList = PartList.parse(data);
					showParts();
					break;
				case UPDATE:
					JSONObject js = new JSONObject(data);
					// version is stored before url is read, so a reply lacking url updates only
					// the version.
					AppContext.version.setServerVersion(js.getInt("version"));
					AppContext.version.setDownloadUrl(js.getString("url"));
					break;
				case NEWS:
					// A new adapter is created each time, so the scroll position resets and the
					// previous list's isclicked marks are gone with its News objects.
					listView.setAdapter(new ListViewGunDongAdapter(Main.this, News.parse(data), R.layout.gundong_item));
					break;
				case HUODONG:
					List<Huodong> list = new ArrayList<Huodong>();
					JSONArray array = new JSONObject(data).getJSONArray("data");
					// Any item missing a field throws, and the whole activity list is dropped
					// while the old list stays.
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						Huodong hd = new Huodong();
						hd.setTitle(item.getString("title"));
						hd.setTime(item.getString("time"));
						hd.setAddress(item.getString("address"));
						hd.setImgUrl(item.getString("imgurl"));
						list.add(hd);
					}
					listView.setAdapter(new ListViewHuodongAdapter(Main.this, list, R.layout.huodong_item));
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
