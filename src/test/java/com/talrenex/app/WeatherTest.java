/*
 * Robolectric tests for the Weather screen. They cover the six-day forecast loaded from the local
 * server into the Weather bean's shared weatherList, the key and button that close the screen, and
 * the pull-to-refresh list. The h800dp qualifier makes the screen tall enough for the refresh
 * header and six rows to exist as seven children.
 */
package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.app.cqcb.activity.R;
import com.talrenex.app.common.SpecifiedDate;
import com.talrenex.app.ui.Weather;
import com.talrenex.app.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class WeatherTest extends ServerTest {

	@Test
	public void sixDaysFromToday() throws Exception {
		Weather weather = Robolectric.buildActivity(Weather.class).setup().get();
		PullToRefreshListView list = weather.findViewById(R.id.frame_listview_weather);
		// The data and all seven children, the header plus six days, must exist before rows are
		// read.
		waitFor(() -> com.talrenex.app.bean.Weather.weatherList.size() == 6 && list.getChildCount() == 7);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String[] weeks = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
		// Each day is an array of city, temperature range, weekday, date and drawable id. The
		// first day's weekday sets the offset, and later days follow modulo 7, so Sunday wraps to
		// Monday.
		int week = Arrays.asList(weeks).indexOf(com.talrenex.app.bean.Weather.weatherList.get(0)[2]);
		String[] temps = { "12℃~8℃", "11℃~7℃", "13℃~8℃", "10℃~6℃", "9℃~5℃", "11℃~6℃" };
		// The last day's drawable id is 0, which leaves its ImageView without a drawable, as
		// checked below.
		int[] icons = { R.drawable.h01, R.drawable.d02, R.drawable.d07, R.drawable.d00, R.drawable.d03, 0 };
		for (int i = 0; i < 6; i++) {
			String[] day = com.talrenex.app.bean.Weather.weatherList.get(i);
			assertEquals("重庆", day[0]);
			assertEquals(temps[i], day[1]);
			assertEquals(weeks[(week + i) % 7], day[2]);
			// Dates count from today on the JVM clock, so the expected values change with the day
			// the test runs.
			assertEquals(SpecifiedDate.getSpecifiedDayAfter(today, i), day[3]);
			assertEquals(icons[i], Integer.parseInt(day[4]));
		}
		// A fixed month-end case checks that the date helper rolls over into the next month.
		assertEquals("2026-03-01", SpecifiedDate.getSpecifiedDayAfter("2026-02-28", 1));
		// Compares against the JVM's own Chinese weekday name, which confirms that the first entry
		// is today.
		assertEquals(new SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(new Date()), weeks[week]);
		// Child 0 is the refresh header, so child 1 is the first day and child 6 the last.
		assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.weather_image)).getDrawable());
		assertNull(((ImageView) list.getChildAt(6).findViewById(R.id.weather_image)).getDrawable());
	}

	@Test
	public void backLeavesAndOtherKeysPassOn() {
		Weather byKey = Robolectric.buildActivity(Weather.class).setup().get();
		// Keys other than back return false so the system can handle them, and the screen stays
		// open.
		assertFalse(byKey.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(byKey.isFinishing());
		assertTrue(byKey.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(byKey.isFinishing());
		Weather byButton = Robolectric.buildActivity(Weather.class).setup().get();
		byButton.findViewById(R.id.backButton).performClick();
		assertTrue(byButton.isFinishing());
	}

	@Test
	public void pullFromTheTopRefreshes() throws Exception {
		Weather weather = Robolectric.buildActivity(Weather.class).setup().get();
		PullToRefreshListView list = weather.findViewById(R.id.frame_listview_weather);
		// An array lets the lambda change the count.
		int[] refreshed = { 0 };
		list.setOnRefreshListener(() -> refreshed[0]++);
		// A 40-pixel pull stays under the 80-pixel threshold, while 200 passes it.
		pull(list, 40);
		assertEquals(0, refreshed[0]);
		pull(list, 200);
		assertEquals(1, refreshed[0]);
	}

	/**
	 * Presses at y 20 while the list is at its top, moves halfway, and releases at 20 plus the
	 * distance; PullToRefreshListView compares only the press and release positions.
	 */
	private static void pull(PullToRefreshListView list, float by) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 50, 20 + by / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 50, 20 + by, 0));
	}
}
