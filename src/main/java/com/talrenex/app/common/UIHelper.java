/*
 * Static helpers that start screens, show toasts and post comments. News reaches Detail and
 * MyPingLun as the Serializable "news" extra. Posting reads the stored login name, and
 * PinglunAsynTask reports the outcome with a toast.
 */
package com.talrenex.app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import com.talrenex.app.bean.News;
import com.talrenex.app.bean.Parameter;
import com.talrenex.app.bean.URLs;
import com.talrenex.app.ui.Detail;
import com.talrenex.app.ui.MyPingLun;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 界面跳转与提示
 */
public class UIHelper {

	/**
	 * msg is a string resource id, not text.
	 */
	public static void ToastMessage(Context cont, int msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastMessage(Context cont, int msg, int time) {
		Toast.makeText(cont, msg, time).show();
	}

	public static void showContent(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void showDetail(Context context, News news) {
		Intent intent = new Intent(context, Detail.class);
		intent.putExtra("news", news);
		context.startActivity(intent);
	}

	/**
	 * 评论列表：MyPingLun 列出这条新闻的评论
	 */
	public static void pinglunList(Context context, News news) {
		Intent intent = new Intent(context, MyPingLun.class);
		intent.putExtra("news", news);
		context.startActivity(intent);
	}

	/**
	 * 发表评论：以登录的用户名提交到 URLs.fabiaoplUrl
	 */
	public static void showPinglun(final Context context, final News news) {
		final EditText edit = new EditText(context);
		new AlertDialog.Builder(context).setTitle("发表评论").setView(edit)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The name is read at send time, so a login completed after the dialog
						// opened is used; without one, an empty name is sent.
						String username = context.getSharedPreferences(SharePreNames.USERINFO, Context.MODE_PRIVATE)
								.getString("username", "");
						List<Parameter> pList = new ArrayList<Parameter>();
						pList.add(new Parameter("nid", news.getNid()));
						pList.add(new Parameter("saytext", edit.getText().toString()));
						pList.add(new Parameter("username", username));
						// The network call runs off the UI thread; the dialog has already closed
						// by the time it finishes.
						new PinglunAsynTask(context).execute(pList);
					}
				}).setNegativeButton("取消", null).show();
	}

	static class PinglunAsynTask extends AsyncTask<List<Parameter>, Integer, Boolean> {
		/**
		 * Kept until onPostExecute to show the result toast.
		 */
		private Context context;

		PinglunAsynTask(Context context) {
			this.context = context;
		}

		@Override
		protected Boolean doInBackground(List<Parameter>... params) {
			try {
				String data = SyncHttp.httpPost(URLs.fabiaoplUrl, params[0]);
				// Success only when the reply's "state" field reads as "1".
				return "1".equals(new JSONObject(data).getString("state"));
			} catch (Exception e) {
				// Any failure, network or parse, counts as not sent.
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			Toast.makeText(context, sent ? "评论发表成功" : "评论发表失败", Toast.LENGTH_SHORT).show();
		}
	}
}
