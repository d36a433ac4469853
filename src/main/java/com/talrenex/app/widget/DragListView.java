/*
 * ListView that reorders by press and release: ACTION_DOWN records an enabled row, and ACTION_UP
 * on another row calls DragListViewAdapter.move, which rewrites the list and the selection. The
 * adapter must be a DragListViewAdapter, or the cast fails on the first touch.
 */
package com.talrenex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.talrenex.app.adapter.DragListViewAdapter;

/**
 * 可拖动排序的栏目列表：按住一个栏目，放到另一项的位置上
 */
public class DragListView extends ListView {

	private int dragPosition = INVALID_POSITION;// 正在拖动的项

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		DragListViewAdapter adapter = (DragListViewAdapter) getAdapter();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Header rows and empty space start no drag, so the event goes on to ListView.
			dragPosition = position != INVALID_POSITION && adapter.isEnabled(position) ? position : INVALID_POSITION;
			break;
		case MotionEvent.ACTION_UP:
			if (dragPosition != INVALID_POSITION && position != INVALID_POSITION && position != dragPosition) {
				adapter.move(dragPosition, position);
			}
			dragPosition = INVALID_POSITION;
			// The release is consumed whether or not a move happened.
			return true;
		}
		// While a drag is pending, moves are consumed so the list does not scroll or select under
		// the finger.
		return dragPosition != INVALID_POSITION || super.onTouchEvent(ev);
	}
}
