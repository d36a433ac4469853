/*
 * A ListView with a fixed text header that calls OnRefreshListener.onRefresh() when a touch starts
 * while the top of the list is visible and is released more than 80 pixels lower than the press.
 * onTouchEvent records the press in startY and measures the distance on release. It always passes
 * the event on to ListView, so normal scrolling still works during a pull. onRefreshComplete puts
 * the header text back once the caller's refresh is done.
 */
package com.talrenex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：在顶部下拉超过 80 像素后松开，调用 OnRefreshListener.onRefresh()
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private TextView header;
	private float startY = -1;// 在顶部按下的位置，-1 为不在顶部

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setText("下拉刷新");
		header.setPadding(24, 12, 24, 12);
		// Passing false as the selectable flag keeps the header from reacting to item clicks; the
		// header still takes list position 0.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getFirstVisiblePosition() is 0 while the header row is at least partly on screen; a
			// press anywhere else is marked -1, so its release can never trigger a refresh.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && ev.getY() - startY > 80 && onRefreshListener != null) {
				header.setText("正在刷新…");
				onRefreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
