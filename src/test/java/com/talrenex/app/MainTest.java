/*
 * A Robolectric test of Main against the local server: the news list, the category buttons,
 * opening an article, and the events list. text is also used by other tests. It asks the adapter
 * for a fresh row view and reads one TextView from it, so the row does not need to be on screen.
 */
package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cqcb.activity.R;
import com.talrenex.app.adapter.ListViewHuodongAdapter;
import com.talrenex.app.bean.News;
import com.talrenex.app.ui.Detail;
import com.talrenex.app.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends ServerTest {

	static String text(ListView list, int row, int id) {
		// A null convertView makes the adapter inflate a new row, so the result does not depend on
		// scrolling or view recycling.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void showsNewsCategoriesAndEventsAndOpensNews() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView list = main.findViewById(R.id.main_listview);
		LinearLayout parts = main.findViewById(R.id.main_parts);
		// The first category's news and the seven category buttons both load asynchronously, so
		// the test waits for both.
		waitFor(() -> list.getAdapter() != null && parts.getChildCount() == 7);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("城市轨道新线今日开通", text(list, 0, R.id.gundong_listitem_title));
		assertEquals("要闻", ((TextView) parts.getChildAt(0)).getText());

		parts.getChildAt(5).performClick();// 体育
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("主队主场三比一取胜", text(list, 0, R.id.gundong_listitem_title));

		parts.getChildAt(0).performClick();// 要闻
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Position 1 is the second article of the selected category; its intent carries the News
		// as a serializable extra, with the category as headtitle.
		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
		News news = (News) intent.getSerializableExtra("news");
		assertEquals("新建学校明年秋季招生", news.getTitle());
		assertEquals("要闻", news.getHeadtitle());
		// After the click, row 1's title is drawn in this grey.
		assertEquals(0xFF5A5A5A, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.gundong_listitem_title)).getCurrentTextColor());

		main.findViewById(R.id.main_huodong).performClick();
		// The events button swaps in a ListViewHuodongAdapter, so the wait checks the adapter
		// type, not a count.
		waitFor(() -> list.getAdapter() instanceof ListViewHuodongAdapter);
		assertEquals("读者见面会", text(list, 0, R.id.huodong_title));
		assertEquals("滨江公园", text(list, 1, R.id.huodong_location));
	}
}
