/*
 * Robolectric tests of SoftSetup, the settings screen, each on a fresh instance from the field
 * initializer. They cover the update check and download, the push switch, clearing stored paper
 * files, the paper list, and the about, report and sharing entries. The update test spans three
 * components: SoftSetup reads AppContext.version, Main refreshes it from the server, and
 * UpdateService downloads the file, whose bytes are compared with the server's copy.
 */
package com.talrenex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.cqcb.activity.R;
import com.talrenex.app.bean.FilePath;
import com.talrenex.app.bean.News;
import com.talrenex.app.bean.Version;
import com.talrenex.app.common.SharePreNames;
import com.talrenex.app.ui.AboutUs;
import com.talrenex.app.ui.Allcqcb;
import com.talrenex.app.ui.Detail;
import com.talrenex.app.ui.Main;
import com.talrenex.app.ui.SoftSetup;
import com.talrenex.service.UpdateService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupTest extends ServerTest {

	/**
	 * JUnit creates a new test instance for each method, so every test gets its own SoftSetup.
	 */
	private SoftSetup setup = Robolectric.buildActivity(SoftSetup.class).setup().get();

	@Test
	public void updateIsFoundAndDownloaded() throws Exception {
		// A blank Version makes the check report that no update exists; only after Main loads the
		// server's version, which is newer than localVersion, does the click open a dialog.
		AppContext.version = new Version();
		setup.findViewById(R.id.update_relative).performClick();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		Robolectric.buildActivity(Main.class).setup();
		waitFor(() -> AppContext.version.getServerVersion() > AppContext.localVersion);
		setup.findViewById(R.id.update_relative).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the looper once so the service start from the dialog is recorded before it is
		// read.
		waitFor(() -> true);
		Intent service = shadowOf(setup).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals("cqcb.apk", service.getStringExtra("app_name"));

		// The download runs on the IntentService worker thread, so the test polls for the install
		// activity, which is started from the service's context and recorded on the application.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file, found through the install intent's file URI, must match the served
		// file byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/cqcb.apk")),
				Files.readAllBytes(Paths.get(install[0].getData().getPath())));
	}

	@Test
	public void pushTurnsOffAndOn() {
		CheckBox box = setup.findViewById(R.id.tuisong_checkbox);
		// Push starts enabled; each click toggles both the push library's stopped state and the
		// stored istuisong flag, and a newly built screen shows the restored state.
		assertTrue(box.isChecked());
		box.performClick();
		assertEquals("推送已关闭", ShadowToast.getTextOfLatestToast());
		assertTrue(JPushInterface.isPushStopped(setup));
		assertFalse(setup.getSharedPreferences(SharePreNames.TUISONG, 0).getBoolean("istuisong", true));
		box.performClick();
		assertEquals("推送已开启", ShadowToast.getTextOfLatestToast());
		assertFalse(JPushInterface.isPushStopped(setup));
		assertTrue(Robolectric.buildActivity(SoftSetup.class).setup().get().<CheckBox>findViewById(R.id.tuisong_checkbox).isChecked());
	}

	@Test
	public void clearHistoryDeletesThePaper() throws Exception {
		// Puts a page folder with an image and a zip file in the paper directories and sets the
		// downloaded flag, so clearing must empty both folders and reset Main.isdownload.
		new File(FilePath.dubaoimage + "page1").mkdirs();
		new File(FilePath.dubaozip).mkdirs();
		Files.write(Paths.get(FilePath.dubaoimage, "page1", "1.jpg"), new byte[] { 1 });
		Files.write(Paths.get(FilePath.dubaozip, "1.zip"), new byte[] { 1 });
		Main.isdownload = true;
		setup.findViewById(R.id.clearhistory_relative).performClick();
		assertEquals("清除成功!", ShadowToast.getTextOfLatestToast());
		assertFalse(Main.isdownload);
		// The directories stay; only their contents are removed.
		assertEquals(0, new File(FilePath.dubaoimage).list().length);
		assertEquals(0, new File(FilePath.dubaozip).list().length);
	}

	@Test
	public void paperListOpensAnArticle() throws Exception {
		setup.findViewById(R.id.allcqcb_relative).performClick();
		// The intent SoftSetup started is passed to the next activity, so any extras it set reach
		// Allcqcb.
		Allcqcb paper = Robolectric.buildActivity(Allcqcb.class, shadowOf(setup).getNextStartedActivity()).setup().get();
		ListView list = paper.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// The second paper entry opens Detail with that page's article.
		shadowOf(list).performItemClick(1);
		Intent intent = shadowOf(paper).getNextStartedActivity();
		assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
		assertEquals("第二版：供暖启动", ((News) intent.getSerializableExtra("news")).getTitle());
	}

	@Test
	public void aboutReportAndSharingCentre() {
		setup.findViewById(R.id.aboutus_relative).performClick();
		AboutUs about = Robolectric.buildActivity(AboutUs.class, shadowOf(setup).getNextStartedActivity()).setup().get();
		assertEquals("关于我们", about.<TextView>findViewById(R.id.detail_title).getText());
		setup.findViewById(R.id.baoliao_relative).performClick();
		Intent dial = shadowOf(setup).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The report entry opens the dialer with the number filled in; it does not place the call.
		assertEquals("tel:5550100", dial.getDataString());
		setup.findViewById(R.id.fenxiang_relative).performClick();
		assertEquals("分享用户中心需要登录分享平台，这里不可用", ShadowToast.getTextOfLatestToast());
	}
}
