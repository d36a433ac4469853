/*
 * Lists the saved favorites, newest id first, showing only titles. A tap rebuilds a News from the
 * stored row and opens the detail screen. The list is rebuilt on every onResume by clearing
 * newsData and querying again, so rows added or removed on the detail screen show when the user
 * returns.
 */
package com.talrenex.app.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.app.cqcb.activity.R;
import com.talrenex.app.bean.News;
import com.talrenex.app.common.DBHelper;
import com.talrenex.app.common.UIHelper;
import com.talrenex.app.listener.BackpressOnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class Shoucang extends Activity {
	private Button backButton;
	private ListView listView;
	/**
	 * Backs the adapter and must be cleared before each reload, or the rows would repeat.
	 */
	private ArrayList<HashMap<String, String>> newsData=new ArrayList<HashMap<String, String>>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucang);
		listView=(ListView) findViewById(R.id.shoucang_listView);
		backButton = (Button) findViewById(R.id.shoucang_backButton);
		backButton.setOnClickListener(new BackpressOnClick(this));
		MobclickAgent.onEvent(this,"shoucang");
	}
	
	private void showSC()
	{
		SQLiteDatabase db = DBHelper.getInstance(this).getReadableDatabase();
		// Reads columns by position, so the table must keep column 0 first, followed by nid,
		// title, url and date.
		Cursor result = db.rawQuery("SELECT * FROM favorite order by id desc", null);
		result.moveToFirst();
		while(!result.isAfterLast())
		{
			HashMap<String, String> hashMap = new HashMap<String, String>();
			String nid=result.getString(1);
			String title=result.getString(2);
			String url=result.getString(3);
			String date=result.getString(4);
			hashMap.put("nid", nid);
			hashMap.put("title", title);
			hashMap.put("url", url);
			hashMap.put("date", date);
			newsData.add(hashMap);
			result.moveToNext();
		}
		result.close();
		db.close();
		
		// Each reload builds a new adapter over the refilled list.
		SimpleAdapter sa=new SimpleAdapter(this, newsData, R.layout.shoucanglist_item, new String[]{"title"}, new int[]{R.id.shoucanglist_item_title});
		listView.setAdapter(sa);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				News news = new News();
				// position indexes newsData directly, which matches the adapter's row order.
				HashMap<String, String> hashMap = newsData.get(position);
				news.setNid(hashMap.get("nid"));
				// The table stores no headtitle, so a fixed label fills it in.
				news.setHeadtitle("收藏");
				news.setTitle(hashMap.get("title"));
				news.setUrl(hashMap.get("url"));
				news.setTime(hashMap.get("date"));
				UIHelper.showDetail(Shoucang.this, news);
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		// Clearing must come before showSC, because showSC appends to newsData.
		newsData.clear();
		showSC();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
 
}
