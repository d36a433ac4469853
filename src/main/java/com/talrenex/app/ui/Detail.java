/*
 * Shows one news item, passed in the launching intent as a serializable News extra, in a WebView
 * between header and footer bars. onCreate reads the item, then sets up views, starts the page
 * load, attaches click handlers and the gesture detector in that order. Favourite state is read
 * from the favorite table by title at start and toggled by the collect button. A background task
 * fetches the comment count and posts it to the counter. Double-tap toggles full screen, and
 * horizontal flings close the page or open the comment list.
 */
package com.talrenex.app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.app.cqcb.activity.R;
import com.talrenex.app.bean.News;
import com.talrenex.app.bean.URLs;
import com.talrenex.app.common.DBHelper;
import com.talrenex.app.common.SyncHttp;
import com.talrenex.app.common.UIHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;

public class Detail extends BaseActivity {

	private WebView detail_webview;// web视图
	private Button backButton;// 返回按钮
	private Button refreshButton;// 重新加载按钮
	private News news;
	private TextView pinglunNumber;// 评论数字
	private Button pinglunButton;// 评论按钮
	private ImageView detail_editbox;// 输入框按钮
	private Button detail_fenxiang;// 分享按钮
	private Button detail_shouchang;// 收藏按钮

	private LinearLayout load_err_Linearlayout;// 无网络时候的Layout
	private ViewSwitcher detail_viewswitcher;// 页面切换器
	private LinearLayout progress_linearLayout;// 进度条
	private ScrollView detail_scrollview;
	private RelativeLayout detail_relative_header;
	private RelativeLayout detail_relative_footer;// 脚页布局
	private TextView detail_title; //标题

	private SQLiteDatabase db;
	/**
	 * True when a favorite row with this news title exists; decides whether the collect button
	 * deletes or inserts.
	 */
	private boolean issc;
	private String descript = "Android";// 分享服务描述符
	private GestureDetector gd; // 手势识别

	/**
	 * Flipped on each double tap; false means the header and footer are shown.
	 */
	private boolean isFullScreen = false;// 判断目前是否全屏

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detail);
		// Must run before initView, which reads this object's head title, title, URL and nid.
		news = (News) getIntent().getSerializableExtra("news");
		initView();
		initViewData();
		initOnClick();
		regOnDoubleEvent();
		MobclickAgent.onEvent(Detail.this, "newsDetail");
	}

	/**
	 * 初始化控件内容
	 */
	private void initView() {

		detail_relative_header = (RelativeLayout) findViewById(R.id.detail_relative_header);
		backButton = (Button) findViewById(R.id.backButton);
		pinglunButton = (Button) findViewById(R.id.pinglun_button);
		pinglunNumber = (TextView)findViewById(R.id.pinglun_number);
		detail_title = (TextView)findViewById(R.id.detail_title);
		
		load_err_Linearlayout = (LinearLayout) findViewById(R.id.load_err_Linearlayout);
		detail_viewswitcher = (ViewSwitcher) findViewById(R.id.detail_viewswitcher);

		detail_scrollview = (ScrollView) findViewById(R.id.detail_scrollview);
		detail_webview = (WebView) findViewById(R.id.detail_webview);		
		progress_linearLayout = (LinearLayout) findViewById(R.id.progress_linearlayout);
		detail_relative_footer = (RelativeLayout) findViewById(R.id.detail_relative_footer);
		detail_editbox = (ImageView) findViewById(R.id.detail_editbox);
		detail_fenxiang = (Button) findViewById(R.id.detail_fenxiang);
		detail_shouchang = (Button) findViewById(R.id.detail_shouchang);

		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reloads the same URL; the WebViewClient set in initViewData hides the progress
				// bar again when the page finishes.
				detail_webview.loadUrl(news.getUrl());// 重新刷新Webview
				load_err_Linearlayout.setVisibility(View.GONE);
				progress_linearLayout.setVisibility(View.VISIBLE);
			}
		});
		
		detail_title.setText("示例新闻●"+news.getHeadtitle());
		
		detail_webview.getSettings().setJavaScriptEnabled(false);

		detail_webview.getSettings().setSupportZoom(false);
		detail_webview.getSettings().setBuiltInZoomControls(false);
		detail_webview.getSettings().setDefaultFontSize(15);
		db = DBHelper.getInstance(this).getReadableDatabase();
		// The title is the only match key, so two items with the same title share one favourite
		// state.
		Cursor cc = db.rawQuery("select * from favorite where title = ?",
				new String[] { String.valueOf(news.getTitle()) });
		cc.moveToFirst();
		// Any matching row marks the item as a favourite; with none, moveToFirst leaves the cursor
		// after the last row, the loop body never runs and issc stays false.
		while (!cc.isAfterLast()) {
			detail_shouchang.setBackgroundResource(R.drawable.collect_cancel);
			issc = true;
			cc.moveToNext();
		}
		cc.close();
		db.close();
		DetailAsynTask dTask= new DetailAsynTask();
		System.out.println(URLs.pinglunDetailUrl+"?page=1&pageSize=1&nid="+news.getNid());
		// Requests page 1 with page size 1, because only the total count in the response is used,
		// not the comments themselves.
		dTask.execute(URLs.pinglunDetailUrl+"?page=1&pageSize=1&nid="+news.getNid());
	}

	private void initOnClick() {
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		detail_editbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				UIHelper.showPinglun(Detail.this, news);
			}
		});
		pinglunButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				UIHelper.pinglunList(Detail.this, news);
			}
		});

		detail_fenxiang.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final UMSocialService controller = UMServiceFactory
						.getUMSocialService(descript, RequestType.SOCIAL);
				controller.setShareContent(news.getTitle() + " "
						+ news.getUrl() + "  @示例新闻");

				controller.setShareImage(null);// 设置分享图片
				controller.openShare(Detail.this, false);
			}
		});
		detail_shouchang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletes when already a favourite and inserts otherwise; issc and the button
				// image change only when the database call returns without an SQLException.
				if (issc) {
					try {
						db = DBHelper.getInstance(Detail.this)
								.getWritableDatabase();
						String sqlString = "delete from favorite where title = ?";
						db.execSQL(sqlString,
								new Object[] { String.valueOf(news.getTitle()) });
						db.close();
						issc = false;
						detail_shouchang
								.setBackgroundResource(R.drawable.collect_button);
						UIHelper.ToastMessage(Detail.this,
								R.string.shouchang_cancel_success);
					} catch (SQLException e) {
						UIHelper.ToastMessage(Detail.this,
								R.string.shouchang_cancel_err);
					}

				} else {
					ContentValues cv = new ContentValues();
					// Stores nid, title, url and date; the title is what initView later matches
					// on.
					cv.put("nid", news.getNid());
					cv.put("title", news.getTitle());
					cv.put("url", news.getUrl());
					cv.put("date",news.getTime());
					try {
						db = DBHelper.getInstance(Detail.this)
								.getWritableDatabase();
						db.insert("favorite", null, cv);
						db.close();
						issc = true;
						detail_shouchang
								.setBackgroundResource(R.drawable.collect_cancel);
						UIHelper.ToastMessage(Detail.this,
								R.string.shouchang_success);
					} catch (SQLException e) {
						UIHelper.ToastMessage(Detail.this,
								R.string.shouchang_err);
					}

				}
			}
		});
	}

	/**
	 * 初始化Webview视图信息
	 */
	private void initViewData() {
		try {
			detail_webview.loadUrl(news.getUrl());
			detail_webview.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					// The progress layout is hidden when any page finishes and the error layout
					// shown on any load error; the refresh button reverses both.
					progress_linearLayout.setVisibility(View.GONE);
					super.onPageFinished(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					load_err_Linearlayout.setVisibility(View.VISIBLE);
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

			});
		} catch (Exception e) {
		}
	}

	// 注册双击和滑动手势
	private void regOnDoubleEvent() {
		gd = new GestureDetector(Detail.this,

		new GestureDetector.SimpleOnGestureListener() {
			/**
			 * 双击响应事件
			 */
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				isFullScreen = !isFullScreen;// 获取和改变全屏状态
				if (!isFullScreen) {
					WindowManager.LayoutParams params = getWindow()
							.getAttributes();
					params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);// 这一条语句关闭全屏
					getWindow().setAttributes(params);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					detail_relative_header.setVisibility(View.VISIBLE);
					detail_relative_footer.setVisibility(View.VISIBLE);
				} else {
					WindowManager.LayoutParams params = getWindow()
							.getAttributes();
					params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					getWindow().setAttributes(params);
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					detail_relative_header.setVisibility(View.GONE);
					detail_relative_footer.setVisibility(View.GONE);
				}
				return true;
			}

			/**
			 * 滑动之间的屏幕响应事件
			 */
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// A fling counts as horizontal when x moves more than 200 pixels while y moves
				// less than 200. Example: from (300,500) to (550,560) moves right by 250 with 60
				// vertical, so the page closes; the mirror move to the left opens the comment
				// list.
				if ((e1.getX() + 200 < e2.getX())
						&& (Math.abs(e1.getY() - e2.getY()) < 200)) {
					finish();
				} else if ((e1.getX() - 200 > e2.getX())
						&& (Math.abs(e1.getY() - e2.getY()) < 200)) {
					UIHelper.pinglunList(Detail.this, news);
				}

				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is fed to the detector first and is still passed on, so scrolling and taps
		// on the views keep working.
		gd.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back is routed through finish so it plays the slide-out animation, and the key is
		// reported as consumed.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void finish() {
		super.finish();
		// Set right after super.finish so closing plays the push-right-out transition.
		this.overridePendingTransition(R.anim.none, R.anim.push_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(Detail.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(Detail.this);
	}

	class DetailAsynTask extends AsyncTask<Object, Integer, Object> {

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
			// Runs on the UI thread, so the counter can be set here with the value given to
			// publishProgress.
			pinglunNumber.setText(values[0].toString());//更新评论数
			super.onProgressUpdate(values);
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// 在后台执行的
			try {
				String entity = SyncHttp.httpGet((String) params[0], null);
				JSONObject json = new JSONObject(entity);
				JSONObject json2 = json.getJSONObject("data");
				// The count must be a JSON integer under data.totalnum; any failure in the fetch,
				// parse or cast lands in the catch, which shows 0 instead.
				publishProgress((Integer) json2.get("totalnum"));//获取评论数
			} catch (Exception e) {
				publishProgress(0);//评论数为0
				e.printStackTrace();
			}
			return 1;

		}
	}
}
