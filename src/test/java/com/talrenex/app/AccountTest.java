/*
 * Robolectric tests that drive the registration, login and logout screens against the NewsServer
 * that ServerTest connects. submit fills a form, clicks its button and returns the resulting
 * toast, so each case reads as input followed by the expected message. The registration test
 * checks the local form rules first, then the server's duplicate user name and duplicate email
 * answers. logInAndOut registers an account, logs in with it, and checks that the settings screen
 * shows the login and then clears it.
 */
package com.talrenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.cqcb.activity.R;
import com.talrenex.app.common.SharePreNames;
import com.talrenex.app.ui.Login;
import com.talrenex.app.ui.Register;
import com.talrenex.app.ui.SoftSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

	/**
	 * ids and values pair up by index, so values must hold at least ids.length entries. The toast
	 * is reset before the click so that a message left over from an earlier submit cannot end the
	 * wait. waitFor then runs the main looper until the request produces a toast, or fails after
	 * ten seconds.
	 */
	private static String submit(Activity activity, int button, int[] ids, String... values) throws Exception {
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(values[i]);
		}
		ShadowToast.reset();
		activity.findViewById(button).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Field order that every register submit follows: user name, real name, email, password,
	 * repeated password.
	 */
	private static final int[] FORM = { R.id.username, R.id.truename, R.id.email, R.id.password, R.id.password2 };

	@Test
	public void registerChecksTheFormAndTheServer() throws Exception {
		Register r = Robolectric.buildActivity(Register.class).setup().get();
		// The real name here is a single space, and the test expects it to count as missing
		// information.
		assertEquals("请完善相关信息", submit(r, R.id.register, FORM, "walker01", " ", "w1@example.com", "secret1", "secret1"));
		assertEquals("用户名不符合规则", submit(r, R.id.register, FORM, "walk1", "张三", "w1@example.com", "secret1", "secret1"));
		assertEquals("密码不符合规则", submit(r, R.id.register, FORM, "walker01", "张三", "w1@example.com", "12345", "12345"));
		assertEquals("两次输入密码不一致", submit(r, R.id.register, FORM, "walker01", "张三", "w1@example.com", "secret1", "secret2"));
		// Only this submit succeeds, so the next two reuse its user name and then its email to get
		// the server's duplicate answers.
		assertEquals("恭喜您，注册成功!请返回登录", submit(r, R.id.register, FORM, "walker01", "张三", "w1@example.com", "secret1", "secret1"));
		assertEquals("对不起，注册失败!用户名重复", submit(r, R.id.register, FORM, "walker01", "李四", "w2@example.com", "secret1", "secret1"));
		assertEquals("对不起，注册失败!邮箱重复", submit(r, R.id.register, FORM, "walker02", "李四", "w1@example.com", "secret1", "secret1"));
		r.findViewById(R.id.account_backButton).performClick();
		assertTrue(r.isFinishing());
	}

	@Test
	public void logInAndOut() throws Exception {
		Register r = Robolectric.buildActivity(Register.class).setup().get();
		// The result is not checked here; the account only has to exist for the login below.
		submit(r, R.id.register, FORM, "runner01", "王五", "r1@example.com", "secret1", "secret1");
		ActivityController<SoftSetup> setup = Robolectric.buildActivity(SoftSetup.class).setup();
		setup.get().findViewById(R.id.account_login).performClick();
		assertEquals(Login.class.getName(), shadowOf(setup.get()).getNextStartedActivity().getComponent().getClassName());

		int[] form = { R.id.username, R.id.password };
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("请完善相关信息", submit(login, R.id.login, form, "runner01", ""));
		assertEquals("用户名或密码错误", submit(login, R.id.login, form, "runner01", "wrong1"));
		assertFalse(login.isFinishing());
		assertEquals("登录成功!", submit(login, R.id.login, form, "runner01", "secret1"));
		assertTrue(login.isFinishing());

		// The test expects the settings screen to pick up the login on resume, after the Login
		// activity has finished.
		setup.pause().resume();
		TextView info = setup.get().findViewById(R.id.login_info);
		assertEquals("欢迎你,runner01", info.getText().toString());
		assertEquals(View.GONE, setup.get().findViewById(R.id.account_login).getVisibility());
		setup.get().findViewById(R.id.account_canceled).performClick();
		assertEquals("你还没有登录示例新闻账号", info.getText().toString());
		// Logging out must also clear the stored user name, not only the text on screen.
		assertEquals("", setup.get().getSharedPreferences(SharePreNames.USERINFO, 0).getString("username", ""));
		assertEquals(View.VISIBLE, setup.get().findViewById(R.id.account_login).getVisibility());
	}
}
