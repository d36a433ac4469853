/*
 * Shows one news item opened from a push notification, taken as a News from the intent extra
 * "news": its page loads in a WebView, and the favorite button shows whether a favorite row with
 * the same title exists. A background task asks the comment endpoint for one item and puts the
 * returned totalnum into the comment counter. The buttons open commenting, the comment list or a
 * share panel, or add and remove the favorite row. A double tap toggles full screen, and
 * horizontal flings leave or open comments. Every exit goes through finish, which brings Main
 * forward.
 */
package com.talrenex.app.ui;

import android.content.ContentValues;
import android.content.Intent;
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

public class Push extends BaseActivity {
	/**
	 * Starts false, so the first double tap enters full screen.
	 */
	private boolean isFullScreen;
	private RelativeLayout detail_relative_header,detail_relative_footer;
	private Button backButton,pinglunButton,detail_fenxiang,detail_shouchang;
	private TextView pinglunNumber,detail_title;
	/**
	 * Opened for each read or write and closed right after it, so it is not kept open between
	 * calls.
	 */
	private SQLiteDatabase db;
	/**
	 * True while a favorite row with this news title exists. It is set by the query in initView
	 * and flipped by the favorite button after each successful write.
	 */
	private boolean issc;
	private ViewSwitcher detail_viewswitcher;
	private ScrollView detail_scrollview;
	private ImageView detail_editbox;
	private WebView detail_webview;
	private LinearLayout progress_linearLayout;
	/**
	 * Key passed to UMServiceFactory when the share controller is fetched.
	 */
	private String descript="Android";
	private News news;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		// The intent must carry a serializable News under "news", because initView reads it at
		// once.
		news=(News) this.getIntent().getSerializableExtra("news"); 
		// Order matters: the views must be looked up before initViewData and initOnClick use them.
		// regOnDoubleEvent must create gd before any touch reaches dispatchTouchEvent.
		initView();
		initViewData();
		initOnClick();
		regOnDoubleEvent();
		MobclickAgent.onEvent(Push.this,"tuisong_content");
	}
	/**
	 * Built in regOnDoubleEvent. dispatchTouchEvent feeds it every touch.
	 */
	private GestureDetector gd;

	private void initView() {
		detail_relative_header=(RelativeLayout) findViewById(R.id.detail_relative_header);
		backButton=(Button) findViewById(R.id.backButton);
		pinglunButton=(Button) findViewById(R.id.pinglun_button);
		pinglunNumber=(TextView) findViewById(R.id.pinglun_number);
		detail_title=(TextView) findViewById(R.id.detail_title);
		detail_viewswitcher=(ViewSwitcher) findViewById(R.id.detail_viewswitcher);
		detail_scrollview=(ScrollView) findViewById(R.id.detail_scrollview);
		detail_webview=(WebView) findViewById(R.id.detail_webview);
		progress_linearLayout=(LinearLayout) findViewById(R.id.progress_linearlayout);
		detail_relative_footer=(RelativeLayout) findViewById(R.id.detail_relative_footer);
		detail_editbox=(ImageView) findViewById(R.id.detail_editbox);
		detail_fenxiang=(Button) findViewById(R.id.detail_fenxiang);
		detail_shouchang=(Button) findViewById(R.id.detail_shouchang);
		detail_title.setText("示例新闻●"+news.getHeadtitle());
		// JavaScript and zoom are off, so the page renders as static text at a default size of 15.
		detail_webview.getSettings().setJavaScriptEnabled(false);
		detail_webview.getSettings().setSupportZoom(false);
		detail_webview.getSettings().setBuiltInZoomControls(false);
		detail_webview.getSettings().setDefaultFontSize(15);
		db=DBHelper.getInstance(this).getReadableDatabase();
		
		
		// Matches on title, not nid, so items with equal titles share one favorite state.
		// String.valueOf turns a null title into the text "null".
		Cursor result=db.rawQuery("select * from favorite where title =?", new String[]{String.valueOf(news.getTitle())});
		result.moveToFirst();
		// The loop only sets the icon and flag. One or many matching rows give the same result,
		// and zero rows leave issc false with the default icon.
		while(!result.isAfterLast())
		{
			detail_shouchang.setBackgroundResource(R.drawable.collect_cancel);
			issc=true;
			result.moveToNext();
		}
		result.close();
		db.close();
		DetailAsynTask dTask=new DetailAsynTask();
		// For nid 42 the URL ends "?page=1&pageSize=1&nid=42". Only the total count is read from
		// the reply, so one item per page is enough.
		dTask.execute(URLs.pinglunDetailUrl+"?page=1&pageSize=1&nid="+news.getNid());
		
	}

	private void initOnClick() {
		backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Leaving goes through finish, which starts Main with the slide-out animation.
				Push.this.finish();
			}});
		detail_editbox.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				UIHelper.showPinglun(Push.this, news);
					
			}});
		pinglunButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				UIHelper.pinglunList(Push.this, news);
				
			}});
		
		detail_fenxiang.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				final UMSocialService controller = UMServiceFactory.getUMSocialService(descript,RequestType.SOCIAL);
			 	// 设置分享内容
				controller.setShareContent(news.getTitle()+" "+news.getUrl()+"  @示例新闻");
			 
				// 设置分享图片
				controller.setShareImage(null);
				controller.openShare(Push.this, false);
				
			}});
		detail_shouchang.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Toggle: when the item is a favorite, every row with this title is deleted;
				// otherwise one row is inserted.
				if(issc)
				{
					try{
						db=DBHelper.getInstance(Push.this).getWritableDatabase(); 
						String sql="delete from favorite where title =?";
						db.execSQL(sql, new Object[]{String.valueOf(news.getTitle())});
						db.close();
						// The flag and icon change only after the write returns. On SQLException
						// both stay as they were and an error toast shows.
						issc=false;
						detail_shouchang.setBackgroundResource(R.drawable.collect_button);
						UIHelper.ToastMessage(Push.this,R.string.shouchang_cancel_success);
						}
					catch(SQLException e)
					{
						UIHelper.ToastMessage(Push.this,R.string.shouchang_cancel_err);
					}
				}
				else
				{
					// Stores the columns nid, title, url and date, the values Shoucang reads back
					// by position.
					ContentValues content=new ContentValues();
					content.put("nid", news.getNid());
					content.put("title", news.getTitle());
					content.put("url", news.getUrl());
					content.put("date", news.getTime());

					try{
						db=DBHelper.getInstance(Push.this).getWritableDatabase(); 
						db.insert("favorite", null, content);
						db.close();
						issc=true;
						detail_shouchang.setBackgroundResource(R.drawable.collect_cancel);
						UIHelper.ToastMessage(Push.this,R.string.shouchang_success);
						}
					catch(SQLException e)
					{
						UIHelper.ToastMessage(Push.this,R.string.shouchang_err);
					}
				}
			
				
			}});
	
	}

	private void initViewData() {
		
		try {
			// The URL starts loading before the client is attached. Any exception here is
			// swallowed, and the progress overlay then stays visible.
			detail_webview.loadUrl(news.getUrl());
			detail_webview.setWebViewClient(new WebViewClient(){

				@Override
				public void onPageFinished(WebView view, String url) {
					// Hides the loading overlay once a page finishes, so it disappears after the
					// first load completes.
					progress_linearLayout.setVisibility(LinearLayout.GONE);
					super.onPageFinished(view, url);
				}});
			
		} catch (Exception e) {
		}
		
	}

	private void regOnDoubleEvent() {
		gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The flag flips first, so the branch tests the new state: false means leave full
				// screen.
				isFullScreen = !isFullScreen;
				if (!isFullScreen) {
					WindowManager.LayoutParams params = getWindow().getAttributes();
					// Clears FULLSCREEN and LAYOUT_NO_LIMITS and shows the header and footer
					// again. The else branch does the reverse.
					params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().setAttributes(params);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					detail_relative_header.setVisibility(LinearLayout.VISIBLE);
					detail_relative_footer.setVisibility(LinearLayout.VISIBLE);
				} else {
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					getWindow().setAttributes(params);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					detail_relative_header.setVisibility(LinearLayout.GONE);
					detail_relative_footer.setVisibility(LinearLayout.GONE);
				}
				return true;
			}
			
			// Horizontal swipe to the right leaves, to the left opens the comment list
			@Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
				// A fling needs more than 200 px of horizontal travel and less than 200 px of
				// vertical drift. Down at (100,300) and up at (350,350): 300<350 and drift is 50,
				// so the screen closes. A swipe from x=400 to x=150 passes 200>150 and opens the
				// comments.
				if ((e1.getX()+200)<e2.getX()&&Math.abs(e1.getY()-e2.getY())<200){  
					finish();
				}
				else if(((e1.getX()-200)>e2.getX())&&Math.abs(e1.getY()-e2.getY())<200)
				{
					UIHelper.pinglunList(Push.this, news);
				}
				// Every fling is reported as consumed, even one that matches neither direction.
				return true;
            }
		});
		
	}
	 /**
	  * Each event goes to the gesture detector before normal dispatch, so double taps and flings
	  * are seen over the WebView and ScrollView while the child views still get the events.
	  */
	 public boolean dispatchTouchEvent(MotionEvent event) {  
	    	gd.onTouchEvent(event);  
	        return super.dispatchTouchEvent(event);  
	  }  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		// Other keys, such as volume, keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void finish() {
		super.finish();
		Intent intent=new Intent(this,Main.class);
		// CLEAR_TOP brings an existing Main to the front and removes the activities above it
		// instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Both Back and the back button end here, so they share this slide animation.
		overridePendingTransition(R.anim.right_in,R.anim.right_out);
	}
	
	
	/**
	 * Fetches the comment count off the UI thread and reports it through publishProgress. Its
	 * result is not used.
	 */
	class DetailAsynTask extends AsyncTask<Object, Integer, Object>{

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
			// Runs on the UI thread. values[0] is the total, or 0 after any failure.
			pinglunNumber.setText(values[0].toString());
			super.onProgressUpdate(values);
		}
		
	
		@Override
		protected Integer doInBackground(Object... params) {
			String data;
			try {
				data = SyncHttp.httpGet(
						(String) params[0], null);
				 JSONObject js=new JSONObject(data);
				 js=js.getJSONObject("data");
				 // The cast needs totalnum to be a JSON integer. A string, a missing key or a bad
				 // reply throws, and the catch shows 0.
				 publishProgress((Integer) js.get("totalnum"));
			} catch (Exception e) {
				publishProgress(0);
				e.printStackTrace();
			}
			return 1;
		}
		
	}
	 @Override
	    protected void onResume() {
	    	super.onResume();
	    	// Umeng session tracking, paired with onPause.
	    	MobclickAgent.onResume(this);
	    }
	    @Override
	    protected void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPause(this);
	    }
	
}
