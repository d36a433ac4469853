/*
 * Backs DragListView with a flat list of strings in which the groupKey entries are fixed header
 * rows. DragListView asks isEnabled before starting a drag and calls move on release. move then
 * rewrites StaticVariable.xzList from the rows that lie between the first header and the second.
 */
package com.talrenex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrenex.app.common.StaticVariable;

import java.util.List;

/**
 * 栏目拖动列表的适配器：groupKey 中的项（已选择，未选择）是分组标题，不能拖动
 */
public class DragListViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private List<String> groupKey;

	public DragListViewAdapter(Context context, List<String> list, List<String> groupKey) {
		this.context = context;
		this.list = list;
		this.groupKey = groupKey;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows report disabled, so the list does not click them and DragListView will not
		// start a drag on one.
		return !groupKey.contains(list.get(position));
	}

	/**
	 * 把 from 处的栏目放到 to 处，已选择分组下的栏目依次成为 StaticVariable.xzList
	 */
	public void move(int from, int to) {
		// Index 0 is the first header, so a target above it is clamped to 1. Removing first shifts
		// later indices: with [H1, A, B, H2, C], move(1, 3) gives [H1, B, H2, A, C], which puts A
		// in the second group, and move(4, 1) gives [H1, C, A, B, H2].
		list.add(Math.max(to, 1), list.remove(from));
		StaticVariable.xzList.clear();
		// Rows strictly between index 0 and groupKey.get(1) become the selection; for [H1, C, A,
		// B, H2] that is C, A, B.
		StaticVariable.xzList.addAll(list.subList(1, list.indexOf(groupKey.get(1))));
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = new TextView(context);
		view.setText(list.get(position));
		view.setPadding(24, 24, 24, 24);
		if (isEnabled(position)) {
			view.setTextSize(18);
			view.setTextColor(0xFF222222);
		} else {
			// Header rows get white text on grey.
			view.setTextColor(0xFFFFFFFF);
			view.setBackgroundColor(0xFF888888);
		}
		return view;
	}
}
