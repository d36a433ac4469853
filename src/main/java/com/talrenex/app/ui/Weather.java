/*
 * Shows a six-day weather forecast list. onCreate attaches a WeatherAdapter to a pull-to-refresh
 * list and starts AsyncWeather, whose doInBackground fetches the weather JSON over HTTP and
 * publishes the raw text. onProgressUpdate then parses it on the UI thread, refills the static
 * list in the bean class com.talrenex.app.bean.Weather with one six-field row per day and notifies
 * the adapter. Leaving by the back key or the back button goes through finish, which adds the
 * slide-out animation.
 */
package com.talrenex.app.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.app.cqcb.activity.R;
import com.talrenex.app.adapter.WeatherAdapter;
import com.talrenex.app.bean.URLs;
import com.talrenex.app.common.SpecifiedDate;
import com.talrenex.app.common.SyncHttp;
import com.talrenex.app.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather extends BaseActivity {

	private PullToRefreshListView weather_listview;

	private Button backButton;

	private WeatherAdapter wAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		weather_listview = (PullToRefreshListView) this
				.findViewById(R.id.frame_listview_weather);
		wAdapter = new WeatherAdapter(this);
		weather_listview.setAdapter(wAdapter);
		backButton = (Button) this.findViewById(R.id.backButton);
		// The forecast is fetched once per creation; pulling the list does not fetch again,
		// because the refresh listener only ends the refresh animation.
		AsyncWeather aw = new AsyncWeather();
		aw.execute();
		weather_listview
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					public void onRefresh() {
						weather_listview.onRefreshComplete();
					}
				});
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Other keys, such as volume, keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here, with b left true, and sent through finish so it gets the same
			// exit animation as the back button.
			finish();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so this transition replaces the default one for the close; both
		// close paths in this class reach it.
		overridePendingTransition(R.anim.none, R.anim.push_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * One-shot fetch task: the result value is unused, and all parsing happens in
	 * onProgressUpdate, which the framework runs on the UI thread for each publishProgress call.
	 */
	class AsyncWeather extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			JSONObject js;
			try {
				// values[0] is the response text from doInBackground. Only JSONException is
				// caught: one raised before the clear below leaves the old rows, one raised after
				// it leaves the rows added so far, and in both cases the adapter is not notified.
				js = new JSONObject((String) values[0]);
				JSONObject weather = js.getJSONObject("weatherinfo");
				String city = weather.getString("city");
				String week = weather.getString("week");
				String date = weather.getString("date_y");
				// date_y is split on 年, then 月, then 日, giving year, month and day strings; the
				// month is lowered by one because GregorianCalendar counts months from zero, and
				// the date is reformatted as yyyy-MM-dd for SpecifiedDate.
				String[] t1 = date.split("年");
				String[] t2 = t1[1].split("月");
				String[] t3 = t2[1].split("日");
				Calendar calendar = new GregorianCalendar(Integer
						.parseInt(t1[0]), Integer.parseInt(t2[0]) - 1, Integer
						.parseInt(t3[0]));
				Date d = calendar.getTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String specifiedDay = sdf.format(d);

				// The static list is emptied first so a later run, such as a new creation of this
				// screen, does not append six more rows after the old ones.
				com.talrenex.app.bean.Weather.weatherList.clear();
				
				if(com.talrenex.app.bean.Weather.weatherList.size()==0){
						String[] day1 = new String[6];//城市，温度，周几,日期,图形id,标题
						String[] day2 = new String[6];//城市，温度，周几,日期,图形id,标题
						String[] day3 = new String[6];//城市，温度，周几,日期,图形id,标题
						String[] day4 = new String[6];//城市，温度，周几,日期,图形id,标题
						String[] day5 = new String[6];//城市，温度，周几,日期,图形id,标题
						String[] day6 = new String[6];//城市，温度，周几,日期,图形id,标题

					// Day one alone uses the ishead icon set with img1; later rows read the odd
					// keys img3, img5 up to img11 with the matching img_title keys, temp1 to temp6
					// in order, and offsets 1 to 5 from specifiedDay.
					day1[0] = city;
					day1[1] = weather.getString("temp1");
					day1[2] = week;
					day1[3] = SpecifiedDate.getSpecifiedDayAfter(specifiedDay, 0);
					day1[4] = Integer.toString(getImg(weather.getString("img1"),true));					
					day1[5] = weather.getString("img_title1");
					
					// week is advanced after each row is filled, so day one shows the feed's own
					// weekday and each later row the following one.
					week = getWeek(week);
					com.talrenex.app.bean.Weather.weatherList.add(day1);

					day2[0] = city;
					day2[1] = weather.getString("temp2");
					day2[2] = week;
					day2[3] = SpecifiedDate.getSpecifiedDayAfter(specifiedDay, 1);
					day2[4] = Integer.toString(getImg(weather.getString("img3"),false));					
					day2[5] = weather.getString("img_title3");
					
					week = getWeek(week);
					com.talrenex.app.bean.Weather.weatherList.add(day2);

					day3[0] = city;
					day3[1] = weather.getString("temp3");
					day3[2] = week;
					day3[3] = SpecifiedDate.getSpecifiedDayAfter(specifiedDay, 2);
					day3[4] = Integer.toString(getImg(weather.getString("img5"),false));					
					day3[5] = weather.getString("img_title5");
					
					week = getWeek(week);
					com.talrenex.app.bean.Weather.weatherList.add(day3);
					
					day4[0] = city;
					day4[1] = weather.getString("temp4");
					day4[2] = week;
					day4[3] = SpecifiedDate.getSpecifiedDayAfter(specifiedDay, 3);
					day4[4] = Integer.toString(getImg(weather.getString("img7"),false));					
					day4[5] = weather.getString("img_title7");
					
					week = getWeek(week);
					com.talrenex.app.bean.Weather.weatherList.add(day4);
					
					day5[0] = city;
					day5[1] = weather.getString("temp5");
					day5[2] = week;
					day5[3] = SpecifiedDate.getSpecifiedDayAfter(specifiedDay, 4);
					day5[4] = Integer.toString(getImg(weather.getString("img9"),false));					
					day5[5] = weather.getString("img_title9");
					
					week = getWeek(week);
					com.talrenex.app.bean.Weather.weatherList.add(day5);
					
					day6[0] = city;
					day6[1] = weather.getString("temp6");
					day6[2] = week;
					day6[3] = SpecifiedDate.getSpecifiedDayAfter(specifiedDay, 5);
					day6[4] = Integer.toString(getImg(weather.getString("img11"),false));					
					day6[5] = weather.getString("img_title11");
					
					week = getWeek(week);
					com.talrenex.app.bean.Weather.weatherList.add(day6);
					
					// Notified once, after all six rows are in the list.
					wAdapter.notifyDataSetChanged();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Runs off the UI thread; if the request throws, nothing is published and the list
				// keeps its previous rows.
				String data = SyncHttp.httpGet(URLs.weatherUrl,null);
				publishProgress(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}
		
		/**
		 * Maps an icon code to a drawable id, from the h00–h31 set when ishead is true and the
		 * d00–d31 set otherwise. Codes 0 to 31 pick the same-numbered image, other numbers fall
		 * back to 00, "99" skips the switch and returns 0, and a non-numeric code makes
		 * Integer.parseInt throw NumberFormatException. For example getImg("7", false) returns
		 * R.drawable.d07 and getImg("40", true) returns R.drawable.h00.
		 */
		public int getImg(String img,boolean ishead){
		int res=0;
		if(ishead){
			if(!img.equals("99")){
				switch(Integer.parseInt(img)){
				case 0:
					res=R.drawable.h00;break;
				case 1:
					res=R.drawable.h01;break;
				case 2:
					res=R.drawable.h02;break;
				case 3:
					res=R.drawable.h03;break;
				case 4:
					res=R.drawable.h04;break;
				case 5:
					res=R.drawable.h05;break;
				case 6:
					res=R.drawable.h06;break;
				case 7:
					res=R.drawable.h07;break;
				case 8:
					res=R.drawable.h08;break;
				case 9:
					res=R.drawable.h09;break;
				case 10:
					res=R.drawable.h10;break;
				case 11:
					res=R.drawable.h11;break;
				case 12:
					res=R.drawable.h12;break;
				case 13:
					res=R.drawable.h13;break;
				case 14:
					res=R.drawable.h14;break;
				case 15:
					res=R.drawable.h15;break;
				case 16:
					res=R.drawable.h16;break;
				case 17:
					res=R.drawable.h17;break;
				case 18:
					res=R.drawable.h18;break;
				case 19:
					res=R.drawable.h19;break;
				case 20:
					res=R.drawable.h20;break;
				case 21:
					res=R.drawable.h21;break;
				case 22:
					res=R.drawable.h22;break;
				case 23:
					res=R.drawable.h23;break;
				case 24:
					res=R.drawable.h24;break;
				case 25:
					res=R.drawable.h25;break;
				case 26:
					res=R.drawable.h26;break;
				case 27:
					res=R.drawable.h27;break;
				case 28:
					res=R.drawable.h28;break;
				case 29:
					res=R.drawable.h29;break;
				case 30:
					res=R.drawable.h30;break;
				case 31:
					res=R.drawable.h31;break;
				default:
					res=R.drawable.h00;break;
				}
			}
		}else{
			if(!img.equals("99")){
				switch(Integer.parseInt(img)){
				case 0:
					res=R.drawable.d00;break;
				case 1:
					res=R.drawable.d01;break;
				case 2:
					res=R.drawable.d02;break;
				case 3:
					res=R.drawable.d03;break;
				case 4:
					res=R.drawable.d04;break;
				case 5:
					res=R.drawable.d05;break;
				case 6:
					res=R.drawable.d06;break;
				case 7:
					res=R.drawable.d07;break;
				case 8:
					res=R.drawable.d08;break;
				case 9:
					res=R.drawable.d09;break;
				case 10:
					res=R.drawable.d10;break;
				case 11:
					res=R.drawable.d11;break;
				case 12:
					res=R.drawable.d12;break;
				case 13:
					res=R.drawable.d13;break;
				case 14:
					res=R.drawable.d14;break;
				case 15:
					res=R.drawable.d15;break;
				case 16:
					res=R.drawable.d16;break;
				case 17:
					res=R.drawable.d17;break;
				case 18:
					res=R.drawable.d18;break;
				case 19:
					res=R.drawable.d19;break;
				case 20:
					res=R.drawable.d20;break;
				case 21:
					res=R.drawable.d21;break;
				case 22:
					res=R.drawable.d22;break;
				case 23:
					res=R.drawable.d23;break;
				case 24:
					res=R.drawable.d24;break;
				case 25:
					res=R.drawable.d25;break;
				case 26:
					res=R.drawable.d26;break;
				case 27:
					res=R.drawable.d27;break;
				case 28:
					res=R.drawable.d28;break;
				case 29:
					res=R.drawable.d29;break;
				case 30:
					res=R.drawable.d30;break;
				case 31:
					res=R.drawable.d31;break;
				default:
					res=R.drawable.d00;break;
				}
			}
		}
		return res;			
	}
		
		/**
		 * Returns the weekday after the given one, wrapping 星期日 to 星期一; any other string yields
		 * the empty string, and since the empty string is not recognised either, every later row's
		 * weekday is then empty too.
		 */
		public String getWeek(String week){
			String w="";
			if(week.equals("星期一")){
				w="星期二";
			}else if(week.equals("星期二")){
				w="星期三";
			}else if(week.equals("星期三")){
				w="星期四";
			}else if(week.equals("星期四")){
				w="星期五";
			}else if(week.equals("星期五")){
				w="星期六";
			}else if(week.equals("星期六")){
				w="星期日";
			}else if(week.equals("星期日")){
				w="星期一";
			}
			return w;
		}

	}

}
