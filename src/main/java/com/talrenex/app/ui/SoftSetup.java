/*
 * Builds the settings screen: onCreate looks up the views and wires a click handler onto each row
 * or button, and those handlers open other screens, dial a number, clear downloaded files, toggle
 * push, log out or offer an update. Login state lives in the USERINFO preferences; onResume reads
 * it through isLogin to switch the account buttons to the logged-in layout, and the logout handler
 * clears it and switches them back. The push checkbox keeps its state in the TUISONG preferences
 * held in tssp. The analytics agent is told when the screen opens, resumes and pauses.
 */
package com.talrenex.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.app.cqcb.activity.R;
import com.talrenex.app.AppContext;
import com.talrenex.app.bean.FilePath;
import com.talrenex.app.common.DeleteFile;
import com.talrenex.app.common.SharePreNames;
import com.talrenex.app.common.UIHelper;
import com.talrenex.app.listener.BackpressOnClick;
import com.talrenex.service.UpdateService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;

import java.io.File;

/**
 * 软件设置界面
 * @ClassName: SoftSetup
 */
public class SoftSetup extends Activity {
	private Button backButton; // 返回按钮

	private Button login_Button;// 登录按钮

	private Button register_Button;// 注册按钮

	private Button canceled_Button;// 注销按钮

	private TextView logininfo_textView;// 登录信息提示框

	private RelativeLayout shoucang_relative; // 收藏

	private RelativeLayout mypl_relative;// 评论

	private RelativeLayout baoliao_relative;// 报料

	private RelativeLayout clear_relative;// 清除历史记录

	private RelativeLayout allcqcb_relative;// 看报

	private RelativeLayout aboutus_relative;// 关于我们

	private RelativeLayout update_relative;//升级

	private RelativeLayout dingyue_relative;// 邮箱订阅

	private RelativeLayout fenxiang_relative;// 分享

	/**
	 * Preferences file for the push switch, kept as a field so the checkbox listener in setPush
	 * writes to the same object that setPush read the initial state from.
	 */
	private SharedPreferences tssp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);

		// Views used by setMyShoucang, setMyPL, setMyBaoliao, the account helpers and setUpdate
		// are looked up here, so these lookups must run before those helpers are called; the
		// remaining rows are looked up inside their own helpers instead.
		backButton = (Button) findViewById(R.id.setup_backButton);
		shoucang_relative = (RelativeLayout) findViewById(R.id.shoucang_relative);
		mypl_relative = (RelativeLayout) findViewById(R.id.mypl_relative);
		baoliao_relative = (RelativeLayout) findViewById(R.id.baoliao_relative);
		register_Button = (Button) findViewById(R.id.account_register);
		login_Button = (Button) findViewById(R.id.account_login);
		canceled_Button = (Button) findViewById(R.id.account_canceled);
		logininfo_textView = (TextView) findViewById(R.id.login_info);
		update_relative=(RelativeLayout)findViewById(R.id.update_relative);

		this.setMyShoucang();// 我的收藏
		this.setMyPL();// 我的评论
		this.setMyBaoliao();// 我要报料
		this.setMyRegister();// 注册
		this.setMyLogin();// 登录方法
		this.setMycanceled();// 注销方法
		this.setUpdate();//软件升级
		this.setPush();// 推送方法
		this.setClearHistory();// 清除历史记录
		this.setAllcqcb();// 看报
		this.setAboutUs();// 关于我们
		this.setDingyue();// 邮件订阅
		this.setFenxiang();// 分享
		backButton.setOnClickListener(new BackpressOnClick(this));
		// Records the opening of this screen with the analytics agent under the event id
		// softsetup.
		MobclickAgent.onEvent(this, "softsetup");
	}

	@Override
	protected void onResume() {
		// Runs on every resume, not only after creation, so a username written to USERINFO while
		// another screen was on top is shown as soon as the user comes back here.
		this.isLogin();// 查询登录信息，根据SharePreferenc
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 推送的方法
	 */
	private void setPush() {
		// 有关于推送的一些设置
		CheckBox tsbox = (CheckBox) this.findViewById(R.id.tuisong_checkbox);
		// If the key has never been written, the default of true shows push as enabled.
		tssp = this.getSharedPreferences(SharePreNames.TUISONG, MODE_PRIVATE);
		boolean istuisong = tssp.getBoolean("istuisong", true);
		// The stored state is restored before the listener is attached, so this restore neither
		// stops nor resumes push and shows no toast.
		tsbox.setChecked(istuisong);
		tsbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Each branch writes the new flag with commit, which saves synchronously, and only
				// then tells the push service to stop or resume, so the stored flag and the
				// service follow the same toggle.
				if (!isChecked) {
					SharedPreferences.Editor editor = tssp.edit();
					editor.putBoolean("istuisong", false);
					editor.commit();
					JPushInterface
							.stopPush(SoftSetup.this.getApplicationContext());
					UIHelper.ToastMessage(SoftSetup.this
							.getApplicationContext(), R.string.push_stop);
				} else {
					SharedPreferences.Editor editor = tssp.edit();
					editor.putBoolean("istuisong", true);
					editor.commit();
					JPushInterface
							.resumePush(SoftSetup.this.getApplicationContext());
					UIHelper.ToastMessage(SoftSetup.this
							.getApplicationContext(), R.string.push_start);
				}
			}
		});
	}

	private void setDingyue() {
		// 邮件订阅
		dingyue_relative = (RelativeLayout) this
				.findViewById(R.id.dingyue_relative);
		dingyue_relative.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UIHelper.showContent(SoftSetup.this, Dingyue.class);
			}
		});
	}

	private void setFenxiang() {
		// 分享用户中心
		fenxiang_relative = (RelativeLayout) this
				.findViewById(R.id.fenxiang_relative);
		fenxiang_relative.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UMServiceFactory
						.getUMSocialService("Android", RequestType.SOCIAL)
						.openUserCenter(SoftSetup.this, false);
			}
		});
	}

	private void setAboutUs() {
		// 关于我们
		aboutus_relative = (RelativeLayout) this
				.findViewById(R.id.aboutus_relative);
		aboutus_relative.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UIHelper.showContent(SoftSetup.this, AboutUs.class);
			}
		});
	}

	private void setAllcqcb() {
		// 看报
		allcqcb_relative = (RelativeLayout) this
				.findViewById(R.id.allcqcb_relative);
		allcqcb_relative.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UIHelper.showContent(SoftSetup.this, Allcqcb.class);
			}
		});
	}

	private void setClearHistory() {
		// 清除历史记录
		clear_relative = (RelativeLayout) this
				.findViewById(R.id.clearhistory_relative);
		clear_relative.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Toast.makeText(SoftSetup.this.getApplicationContext(),
						"正在清除历史记录....", Toast.LENGTH_SHORT).show();
				// Deletes the contents under the fixed sdcard path; the returned flag only decides
				// which toast is shown and whether the download flag is reset.
				boolean isdelete = DeleteFile
						.delAllFile("/mnt/sdcard/cqcb/dubao");
				// The two FilePath directories are recreated whether or not the delete fully
				// succeeded, so both exist again right after clearing.
				File filedir = new File(FilePath.dubaozip);
				if (!filedir.exists()) {
					filedir.mkdirs();
				}
				File filedir1 = new File(FilePath.dubaoimage);
				if (!filedir1.exists()) {
					filedir1.mkdirs();
				}
				if (isdelete) {
					// Only a complete delete resets Main.isdownload to false; a partial delete
					// leaves that flag as it was.
					Main.isdownload = false;
					Toast.makeText(SoftSetup.this.getApplicationContext(),
							"清除成功!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SoftSetup.this.getApplicationContext(),
							"部分清除成功!", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void setMyShoucang() {
		shoucang_relative.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UIHelper.showContent(SoftSetup.this, Shoucang.class);

			}
		});
	}

	private void setMyPL() {
		mypl_relative.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UIHelper.showContent(SoftSetup.this, MyPingLun.class);
			}
		});
	}

	private void setMyBaoliao() {
		baoliao_relative.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself, so the user still has to confirm it.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:5550100"));
				SoftSetup.this.startActivity(intent);
			}
		});
	}

	private void setMyRegister() {
		register_Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UIHelper.showContent(SoftSetup.this, Register.class);
			}
		});
	}

	private void setMyLogin() {
		login_Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UIHelper.showContent(SoftSetup.this, Login.class);
			}
		});
	}

	/**
	 * 设置登录信息
	 */
	private void isLogin() {
		// Only the logged-in case changes the views: when the username is missing or empty nothing
		// is touched, so the buttons keep whatever visibility they already have, for example the
		// layout set by the logout handler below.
		SharedPreferences sp = this.getSharedPreferences(SharePreNames.USERINFO,
				MODE_PRIVATE);
		String username = sp.getString("username", "");
		if (username != null && !username.equals("")) {
			logininfo_textView.setText("欢迎你," + username);
			register_Button.setVisibility(View.GONE);
			login_Button.setVisibility(View.GONE);
			canceled_Button.setVisibility(View.VISIBLE);
		}
	}

	private void setMycanceled() {
		canceled_Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Logging out clears every key in USERINFO, not only the username, then switches
				// the buttons back to the logged-out layout, which isLogin never sets on its own.
				SharedPreferences sp = SoftSetup.this
						.getSharedPreferences(SharePreNames.USERINFO, MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.clear();
				editor.commit();
				logininfo_textView.setText("你还没有登录示例新闻账号");
				register_Button.setVisibility(View.VISIBLE);
				login_Button.setVisibility(View.VISIBLE);
				canceled_Button.setVisibility(View.GONE);
				Toast.makeText(SoftSetup.this.getApplicationContext(), "注销成功!",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void setUpdate()
	{
		update_relative.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				 UIHelper.ToastMessage(getApplicationContext(), R.string.update_check);				
				// Both version numbers are static values in AppContext; the dialog appears only
				// when the local version is strictly lower, so equal versions fall through to the
				// up-to-date toast.
				if (AppContext.localVersion < AppContext.version.getServerVersion()) 
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(SoftSetup.this);
					alert.setTitle("软件升级")
							.setMessage("发现新版本,建议立即更新使用!")
							.setPositiveButton("更新",new DialogInterface.OnClickListener() 
							{
										public void onClick(DialogInterface dialog,int which) 
										{	
												// The download is handed to UpdateService with the
												// apk file name in the app_name extra; this screen
												// does nothing further once the service is started.
												Intent updateIntent = new Intent(SoftSetup.this,UpdateService.class);
												updateIntent.putExtra("app_name","cqcb.apk");
												startService(updateIntent);
										}
									})
							.setNegativeButton("取消",new DialogInterface.OnClickListener() 
							{
										public void onClick(DialogInterface dialog,int which) 
										{
											dialog.dismiss();			
										}
									});
					alert.create().show();
				}
				else 
				{
					UIHelper.ToastMessage(getApplicationContext(), R.string.update_new);
				}
				
			}});
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}



}
