/*
 * Checks that both fields are non-blank, posts them to URLs.loginUrl on an AsyncTask and acts on
 * the numeric "state" in the reply. On success the name is stored under "username" in USERINFO,
 * where UIHelper and MyPingLun read it, and the screen closes.
 */
package com.talrenex.app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.cqcb.activity.R;
import com.talrenex.app.bean.Parameter;
import com.talrenex.app.bean.URLs;
import com.talrenex.app.common.SharePreNames;
import com.talrenex.app.common.SyncHttp;
import com.talrenex.app.listener.BackpressOnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 登录：成功后把用户名存入 USERINFO 并返回
 */
public class Login extends Activity {
	private EditText userNameEdit, passwordEdit;
	/**
	 * Captured at click time and read again in onPostExecute; a second tap before the reply
	 * replaces it.
	 */
	private String username;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		userNameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);
		findViewById(R.id.account_backButton).setOnClickListener(new BackpressOnClick(this));
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				username = userNameEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				// Trimming is used only for the check; the untrimmed text is sent.
				if (username.trim().equals("") || password.trim().equals("")) {
					Toast.makeText(getApplicationContext(), "请完善相关信息", Toast.LENGTH_SHORT).show();
				} else {
					List<Parameter> pList = new ArrayList<Parameter>();
					pList.add(new Parameter("username", username));
					pList.add(new Parameter("pwd", password));
					new LoginAsynTask().execute(pList);
				}
			}
		});
		// Counts one "login" analytics event each time the screen is created.
		MobclickAgent.onEvent(this, "login");
	}

	class LoginAsynTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			try {
				// Raw List cast because the task's parameter type is Object.
				String data = SyncHttp.httpPost(URLs.loginUrl, (List) params[0]);
				// A non-numeric state throws and becomes -1.
				return Integer.parseInt(new JSONObject(data).getString("state"));
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		// 1 为登录成功，0 为用户名或密码错误，-1 为网络错误
		@Override
		protected void onPostExecute(Integer state) {
			// Values other than 0 and 1, for example 2, fall through to the network-error message.
			if (state == 1) {
				SharedPreferences.Editor editor = getSharedPreferences(SharePreNames.USERINFO, MODE_PRIVATE).edit();
				editor.putString("username", username);
				// commit writes synchronously, so the name is stored before finish.
				editor.commit();
				Toast.makeText(getApplicationContext(), "登录成功!", Toast.LENGTH_SHORT).show();
				finish();
			} else if (state == 0) {
				Toast.makeText(getApplicationContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "网络错误，登录失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent needs onResume and onPause paired in each Activity to measure sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
