/*
 * Collects five registration fields and checks them on the main thread in order: none blank after
 * trimming, username length 6–18, password length 6–18, and both passwords equal. The first check
 * that fails shows a toast and stops. Input that passes all checks becomes four name/value
 * parameters, and RegistrAsynTask posts them to the registration URL. The server's state value
 * comes back through publishProgress and is shown as a toast. The screen stays open after success,
 * and the user returns with the back button.
 */
package com.talrenex.app.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.cqcb.activity.R;
import com.talrenex.app.bean.Parameter;
import com.talrenex.app.bean.URLs;
import com.talrenex.app.common.SyncHttp;
import com.talrenex.app.listener.BackpressOnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Register extends Activity {
	private Button backButton, registerButton;
	private EditText userNameEdit,trueNameEdit,emailEdit, passwordEdit,passwordEdit2;
	private String username,truename,email,password,password2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		backButton = (Button) findViewById(R.id.account_backButton);
		userNameEdit = (EditText) findViewById(R.id.username);
		trueNameEdit = (EditText) findViewById(R.id.truename);
		emailEdit = (EditText) findViewById(R.id.email);
		passwordEdit = (EditText) findViewById(R.id.password);
		passwordEdit2 = (EditText) findViewById(R.id.password2);
		registerButton = (Button) findViewById(R.id.register);
		registerButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Values are read when the button is clicked, not as the user types.
				username= userNameEdit.getText().toString();
				truename=trueNameEdit.getText().toString();
				email=emailEdit.getText().toString();
				password= passwordEdit.getText().toString();
				password2=passwordEdit2.getText().toString();
				// Trimming applies only to the blank check. The length checks count the raw text,
				// so "abcd" with two leading spaces counts as 6.
				if(username.trim().equals("")||truename.trim().equals("")||email.trim().equals("")||password.trim().equals("")||password2.trim().equals(""))
				{
					Toast.makeText(getApplicationContext(), "请完善相关信息", Toast.LENGTH_SHORT).show();
				}else
				{
					// Both bounds are inclusive: 6 and 18 characters pass, 5 and 19 fail.
					if(username.length()<6||username.length()>18)
					{
						Toast.makeText(getApplicationContext(), "用户名不符合规则", Toast.LENGTH_SHORT).show();
					}else
					{
						if(password.length()<6||password.length()>18)
						{
							Toast.makeText(getApplicationContext(), "密码不符合规则", Toast.LENGTH_SHORT).show();
						}else
						{
							if(!password.equals(password2))
							{
								Toast.makeText(getApplicationContext(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
							}
							else
							{
								// The parameter names are username, truename, email and pwd.
								// password2 is used only for the comparison and is not sent.
								List<Parameter> pList=new ArrayList<Parameter>();
								Parameter p1=new Parameter();
								p1.setName("username");
								p1.setValue(username);
								
								Parameter p2=new Parameter();
								p2.setName("truename");
								p2.setValue(truename);
								
								Parameter p3=new Parameter();
								p3.setName("email");
								p3.setValue(email);
								
								Parameter p4=new Parameter();
								p4.setName("pwd");
								p4.setValue(password);
								
								pList.add(p1);
								pList.add(p2);
								pList.add(p3);
								pList.add(p4);
								
								RegistrAsynTask rTask=new RegistrAsynTask();
								// Each click that passes validation starts a new task and a new
								// request.
								rTask.execute(pList);
							}
						}
					}
				}				
			}});
		backButton.setOnClickListener(new BackpressOnClick(this));
		MobclickAgent.onEvent(this,"register");
	}
	class RegistrAsynTask extends AsyncTask<Object, Integer, Object>{

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
	
		@Override
		protected void onProgressUpdate(Integer... values) {
			
			// State 1 means success, 2 a duplicate username and 3 a duplicate email. State 0
			// (network or parse failure) and any other value show a general failure.
			if(values[0]==1)
			{
				Toast.makeText(getApplicationContext(), "恭喜您，注册成功!请返回登录", Toast.LENGTH_SHORT).show();
			}else if(values[0]==2)
			{
				Toast.makeText(getApplicationContext(), "对不起，注册失败!用户名重复", Toast.LENGTH_SHORT).show();
			}
			else if(values[0]==3)
			{
				Toast.makeText(getApplicationContext(), "对不起，注册失败!邮箱重复", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "对不起，注册失败!", Toast.LENGTH_SHORT).show();
			}
			super.onProgressUpdate(values);
			
		}
	
		@Override
		protected Integer doInBackground(Object... params) {
			String data;
			int state;
			try {
				// params[0] is the pList built in the click handler.
				data = SyncHttp.httpPost(URLs.registUrl, (List) params[0]);
				 JSONObject js=new JSONObject(data);
				
				// state must be a JSON string holding an integer. For example, "2" gives 2 and the
				// duplicate-username toast. A numeric JSON value fails the cast and reports 0.
				state = Integer.parseInt((String) js.get("state"));
				publishProgress(state);
			} catch (Exception e) {
				publishProgress(0);
				e.printStackTrace();
			}
			// The return value is ignored, and onPostExecute does nothing extra.
			return 1;
		}
		
	}
	 @Override
	    public void onResume() {
	        super.onResume();
	        MobclickAgent.onResume(this);       
	    }
	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
}
