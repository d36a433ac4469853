/*
 * Robolectric tests for Dingyue, where category rows are dragged between the chosen group and the
 * rest, and leaving saves the chosen list only if it holds at least six. The setup opens Main
 * first and waits for its seven category buttons, so category data is loaded before Dingyue is
 * built. The h800dp qualifier gives a screen tall enough for all nine rows, two group headers and
 * seven categories, to exist as children, so getChildAt can find them by list position.
 */
package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cqcb.activity.R;
import com.talrenex.app.common.SharePreNames;
import com.talrenex.app.common.StaticVariable;
import com.talrenex.app.ui.Dingyue;
import com.talrenex.app.ui.Main;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DingyueTest extends ServerTest {

	private Dingyue dingyue;
	private ListView list;

	@Before
	public void loadCategories() throws Exception {
		LinearLayout parts = Robolectric.buildActivity(Main.class).setup().get().findViewById(R.id.main_parts);
		waitFor(() -> parts.getChildCount() == 7);
		dingyue = Robolectric.buildActivity(Dingyue.class).setup().get();
		list = dingyue.findViewById(R.id.drag_list);
	}

	/** Drags the row at one position and drops it on the row at another. */
	private void drag(int from, int to) throws Exception {
		// Rows are located from their current layout, so each drag sees the order left by the one
		// before it. waitFor(() -> true) idles the looper once after the drop, so relayout and
		// posted work finish before the next drag.
		long t = SystemClock.uptimeMillis();
		View a = list.getChildAt(from), b = list.getChildAt(to);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, a.getTop() + a.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, b.getTop() + b.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, b.getTop() + b.getHeight() / 2, 0));
		waitFor(() -> true);
	}

	@Test
	public void dragInAndOutThenSave() throws Exception {
		assertEquals(9, list.getCount());
		drag(7, 8);// 娱乐 out
		drag(6, 7);// 体育 out
		// After two rows are dropped into the lower group, StaticVariable.xzList holds only the
		// five still chosen, in their first order.
		assertEquals(Arrays.asList("要闻", "本地", "国内", "国际", "财经"), StaticVariable.xzList);
		drag(0, 3);// a group header does not move
		drag(8, 1);// 娱乐 back in, first
		assertEquals(Arrays.asList("娱乐", "要闻", "本地", "国内", "国际", "财经"), StaticVariable.xzList);
		// The category that stays out sits at row 8, the last row.
		assertEquals("体育", list.getItemAtPosition(8));

		dingyue.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dingyue.isFinishing());
		// Each chosen category is saved as number-name followed by a comma, in the new order, so
		// the entry moved to the front is saved first.
		assertEquals("7-娱乐,1-要闻,2-本地,3-国内,4-国际,5-财经,",
				dingyue.getSharedPreferences(SharePreNames.CATEGORY, 0).getString("list", ""));
		LinearLayout parts = Robolectric.buildActivity(Main.class).setup().get().findViewById(R.id.main_parts);
		// A Main built afterwards shows the six saved categories, with the moved one first.
		assertEquals(6, parts.getChildCount());
		assertEquals("娱乐", ((TextView) parts.getChildAt(0)).getText());
	}

	@Test
	public void refusesFewerThanSix() throws Exception {
		// Five categories stay chosen, one under the minimum, so back is refused, a toast explains
		// why and nothing is saved.
		drag(7, 8);
		drag(6, 7);
		dingyue.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dingyue.isFinishing());
		assertEquals("请至少选择六个栏目", ShadowToast.getTextOfLatestToast());
		assertEquals("", dingyue.getSharedPreferences(SharePreNames.CATEGORY, 0).getString("list", ""));
	}
}
