/*
 * Lets the user choose which news categories appear, shown in a drag list with a selected group
 * and an unselected group. initData reads the saved choice from the category preferences as a
 * comma-separated string of pid-name pairs, matches the names against StaticVariable.partList, and
 * fills StaticVariable.xzList with the selected names. finish writes xzList back in the same
 * pid-name format and closes the screen only when at least six categories are selected.
 */
package com.talrenex.app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.cqcb.activity.R;
import com.talrenex.app.adapter.DragListViewAdapter;
import com.talrenex.app.bean.Part;
import com.talrenex.app.common.SharePreNames;
import com.talrenex.app.common.StaticVariable;
import com.talrenex.app.common.UIHelper;
import com.talrenex.app.widget.DragListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Dingyue extends Activity {

	/**
	 * Backs the adapter: the header 已选择, the selected names, the header 未选择, then the unselected
	 * names.
	 */
	private static List<String> list = null;
	public static List<String> groupKey = new ArrayList<String>();
	private DragListViewAdapter adapter = null;
	private Button backButton;// 返回按钮
	private SharedPreferences category;// 栏目配置
	private List<String> navList = new ArrayList<String>();// 已选择的
	private List<String> moreList = new ArrayList<String>();// 未选择的

	private RelativeLayout pinglun_relative;
	private TextView detail_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drag_list_activity);
		
		category = getSharedPreferences(SharePreNames.CATEGORY, MODE_PRIVATE);

		initData();
		DragListView dragListView = (DragListView) this
				.findViewById(R.id.drag_list);
		adapter = new DragListViewAdapter(this, list, groupKey);
		dragListView.setAdapter(adapter);
		backButton = (Button) findViewById(R.id.backButton);
		pinglun_relative = (RelativeLayout)findViewById(R.id.pinglun_relative);
		detail_title = (TextView)findViewById(R.id.detail_title);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		pinglun_relative.setVisibility(View.GONE);
		detail_title.setText("自定义栏目");
	}

	public void initData() {
		list = new ArrayList<String>();
		groupKey.add("已选择");
		groupKey.add("未选择");

		String str = category.getString("list", "");
		// Each saved entry looks like pid-name; for example 3-Sports,5-Tech, splits into 3-Sports
		// and 5-Tech, because split drops the trailing empty piece, and split("-")[1] yields
		// Sports and Tech.
		String[] strs = str.split(",");

		StaticVariable.xzList.clear();
		// With nothing saved, every known part counts as selected and the unselected group stays
		// empty.
		if (str == null || str.equals("")) {
			for (Part part : StaticVariable.partList.getPartlist()) {
				navList.add(part.getName());
				StaticVariable.xzList.add(part.getName());
			}
		} else {
			// The outer loop runs over the saved entries, so selected names keep their saved order
			// rather than partList order.
			for (int i = 0; i < strs.length; i++) {
				for (Part part : StaticVariable.partList.getPartlist()) {
					if (strs[i].split("-")[1].equals(part.getName())) {
						navList.add(part.getName());
						StaticVariable.xzList.add(part.getName());
					}
				}
			}
		}

		list.add("已选择");
		list.addAll(navList);

		if (!(str == null || str.equals(""))) {
			for (Part part : StaticVariable.partList.getPartlist()) {
				boolean ischoose = false;
				for (int i = 0; i < strs.length; i++) {
					if (strs[i].split("-")[1].equals(part.getName())) {
						navList.add(part.getName());
						ischoose = true;
					}
				}
				// A part that matches no saved entry goes to the unselected group.
				if (!ischoose) {
					moreList.add(part.getName());
				}
			}
		}
		list.add("未选择");
		list.addAll(moreList);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return result;
	}

	@Override
	public void finish() {
		// With fewer than six selections, the activity stays open and only an error toast is
		// shown, so back cannot leave until six are chosen.
		if (StaticVariable.xzList.size() >= 6) {
			StaticVariable.ischoose = true;
			SharedPreferences.Editor editor = category.edit();
			String temp = "";
			for (String str : StaticVariable.xzList) {
				for (Part part : StaticVariable.partList.getPartlist()) {
					if (str.equals(part.getName())) {
						// Builds a string such as 3-Sports,5-Tech, with a trailing comma, the
						// format initData parses; a name absent from partList adds nothing.
						temp += part.getPid() + "-" + part.getName() + ",";
					}
				}
			}
			editor.putString("list", temp);
			editor.commit();

			UIHelper.ToastMessage(this.getApplicationContext(), R.string.category_success, Toast.LENGTH_SHORT);
			super.finish();
		} else {
			UIHelper.ToastMessage(this, R.string.category_err, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(Dingyue.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(Dingyue.this);
	}
}
