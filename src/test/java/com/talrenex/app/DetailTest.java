/*
 * Robolectric tests for the article screens Detail and Push, each opened with a News in the "news"
 * extra. They cover favourites, comments, sharing, leaving, tap and swipe gestures, and the
 * page-load error view. newsIntent builds that extra and derives the URL from the id, so one id
 * always maps to one page on the local server. The favourites and comments tests span several
 * activities and rely on state that earlier steps write, so their steps must stay in order.
 */
package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cqcb.activity.R;
import com.talrenex.app.bean.News;
import com.talrenex.app.common.SharePreNames;
import com.talrenex.app.ui.Detail;
import com.talrenex.app.ui.Main;
import com.talrenex.app.ui.MyPingLun;
import com.talrenex.app.ui.Push;
import com.talrenex.app.ui.Shoucang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends ServerTest {

	/**
	 * Every field except nid and title is fixed, so tests tell articles apart only by these two;
	 * the fixed headtitle shows up in Detail's title bar, as the first test checks.
	 */
	static Intent newsIntent(Class<?> cls, String nid, String title) {
		News news = new News();
		news.setNid(nid);
		news.setTitle(title);
		news.setUrl("http://app1.dailynews.example/news/" + nid + ".html");
		news.setTime("2026-12-15 08:00");
		news.setHeadtitle("要闻");
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("news", news);
	}

	@Test
	public void favouriteIsListedNewestFirstAndTakenBack() throws Exception {
		Detail detail = Robolectric.buildActivity(Detail.class, newsIntent(Detail.class, "201", "年度经济工作会议召开")).setup().get();
		assertEquals("示例新闻●要闻", ((TextView) detail.findViewById(R.id.detail_title)).getText());
		detail.findViewById(R.id.detail_shouchang).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Favouriting from Push and from Detail lands in the same list, which Shoucang then shows
		// with two rows.
		Push push = Robolectric.buildActivity(Push.class, newsIntent(Push.class, "202", "新建学校明年秋季招生")).setup().get();
		push.findViewById(R.id.detail_shouchang).performClick();

		Shoucang shoucang = Robolectric.buildActivity(Shoucang.class).setup().get();
		ListView list = shoucang.findViewById(R.id.shoucang_listView);
		assertEquals(2, list.getAdapter().getCount());
		// The second favourite is in row 0, newest first, so row 1 is article 201.
		assertEquals("新建学校明年秋季招生", MainTest.text(list, 0, R.id.shoucanglist_item_title));
		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf(shoucang).getNextStartedActivity();
		assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
		assertEquals("201", ((News) intent.getSerializableExtra("news")).getNid());

		// Opening the same article again finds it already favourited, so the same button now
		// removes it, and a freshly built list has one row.
		Detail again = Robolectric.buildActivity(Detail.class, intent).setup().get();
		again.findViewById(R.id.detail_shouchang).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ListView) Robolectric.buildActivity(Shoucang.class).setup().get().findViewById(R.id.shoucang_listView)).getAdapter().getCount());
	}

	@Test
	public void commentIsSentCountedAndListed() throws Exception {
		// The user name is written straight into preferences, so Detail sees a logged-in reader
		// without going through the login screen.
		RuntimeEnvironment.getApplication().getSharedPreferences(SharePreNames.USERINFO, 0).edit().putString("username", "reader01").commit();
		Detail detail = Robolectric.buildActivity(Detail.class, newsIntent(Detail.class, "103", "图书馆延长开放时间")).setup().get();
		TextView count = detail.findViewById(R.id.pinglun_number);
		// The comment count arrives from the server asynchronously, so the test waits for any text
		// before reading it.
		waitFor(() -> count.getText().length() > 0);
		assertEquals("0", count.getText().toString());
		detail.findViewById(R.id.detail_editbox).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("开放到十点很方便");
		// The wait ends only on the success toast, so a failed send shows up as a timeout.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "评论发表成功".equals(ShadowToast.getTextOfLatestToast()));

		// A new Detail for the same article fetches the count again, and it now includes the
		// comment just sent.
		detail = Robolectric.buildActivity(Detail.class, newsIntent(Detail.class, "103", "图书馆延长开放时间")).setup().get();
		TextView count2 = detail.findViewById(R.id.pinglun_number);
		waitFor(() -> count2.getText().length() > 0);
		assertEquals("1", count2.getText().toString());
		detail.findViewById(R.id.pinglun_button).performClick();
		assertComments(shadowOf(detail).getNextStartedActivity(), "评论");
		// Without the extras Detail adds, the same MyPingLun screen shows the user's own comments
		// under a different title.
		assertComments(new Intent(RuntimeEnvironment.getApplication(), MyPingLun.class), "我的评论");
	}

	/**
	 * Both routes must reach MyPingLun and list only the comment just posted, read from the row's
	 * text2 view.
	 */
	private static void assertComments(Intent intent, String title) throws Exception {
		assertEquals(MyPingLun.class.getName(), intent.getComponent().getClassName());
		MyPingLun pl = Robolectric.buildActivity(MyPingLun.class, intent).setup().get();
		ListView list = pl.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(title, ((TextView) pl.findViewById(R.id.detail_title)).getText());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("开放到十点很方便", MainTest.text(list, 0, android.R.id.text2));
	}

	@Test
	public void shareHandsTheNewsToTheChooser() {
		Detail detail = Robolectric.buildActivity(Detail.class, newsIntent(Detail.class, "101", "城市轨道新线今日开通")).setup().get();
		detail.findViewById(R.id.detail_fenxiang).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the title, the URL and the app signature, with the exact spacing
		// asserted.
		assertEquals("城市轨道新线今日开通 http://app1.dailynews.example/news/101.html  @示例新闻", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void pushLeavesToMain() {
		Push push = Robolectric.buildActivity(Push.class, newsIntent(Push.class, "101", "城市轨道新线今日开通")).setup().get();
		// The back button restarts Main with CLEAR_TOP and finishes Push, so leaving a pushed
		// article returns to the main screen.
		push.findViewById(R.id.backButton).performClick();
		Intent intent = shadowOf(push).getNextStartedActivity();
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(push.isFinishing());

		ActivityController<Push> other = Robolectric.buildActivity(Push.class, newsIntent(Push.class, "102", "晚高峰地铁加开班次")).setup();
		other.pause().stop().destroy();// the system ends it: Main is not started
		assertNull(shadowOf(other.get()).getNextStartedActivity());
		// Unlike the button, the back key is only checked to finish the screen; returning true
		// shows the key was consumed.
		Push byKey = Robolectric.buildActivity(Push.class, newsIntent(Push.class, "103", "图书馆延长开放时间")).setup().get();
		assertTrue(byKey.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(byKey.isFinishing());
	}

	@Test
	public void gesturesAndLoadError() {
		Detail detail = Robolectric.buildActivity(Detail.class, newsIntent(Detail.class, "101", "城市轨道新线今日开通")).setup().get();
		View header = detail.findViewById(R.id.detail_relative_header);
		// Taps at 0 and 100 form a double tap that hides the header; the pair at 1000 and 1100 is
		// far enough from the first pair to count as a new double tap, which shows the header
		// again.
		tap(detail, 0);
		tap(detail, 100);
		assertEquals(View.GONE, header.getVisibility());
		tap(detail, 1000);
		tap(detail, 1100);
		assertEquals(View.VISIBLE, header.getVisibility());
		// A swipe to the left opens the comments screen; a swipe to the right finishes Detail.
		swipe(detail, 300, 50);
		assertEquals(MyPingLun.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		swipe(detail, 50, 300);
		assertTrue(detail.isFinishing());

		WebView web = detail.findViewById(R.id.detail_webview);
		// Calling the WebViewClient's error callback directly stands for a failed load; the
		// refresh button must then hide the error view and load the same URL again.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://app1.dailynews.example/news/101.html");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.load_err_Linearlayout).getVisibility());
		detail.findViewById(R.id.refresh).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.load_err_Linearlayout).getVisibility());
		assertEquals("http://app1.dailynews.example/news/101.html", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * Down and up at one point, 10 ms apart, starting at the given time, so callers control the
	 * gap between taps.
	 */
	private static void tap(Activity activity, long time) {
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	/**
	 * Down, a move to the midpoint, then up over 40 ms at a fixed height of 200, so callers change
	 * only the horizontal direction.
	 */
	private static void swipe(Activity activity, float fromX, float toX) {
		long t = 5000;
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}
}
