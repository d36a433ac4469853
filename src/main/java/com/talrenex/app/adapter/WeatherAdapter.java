/*
 * Shows each String[] in the static Weather.weatherList as one row inflated from weather_item. The
 * adapter keeps no copy of the list, so whoever changes it must call notifyDataSetChanged.
 */
package com.talrenex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cqcb.activity.R;
import com.talrenex.app.bean.Weather;

/**
 * 天气列表适配器，每天一行：城市，温度，周几，日期，图形id（0 为无图），标题
 */
public class WeatherAdapter extends BaseAdapter {

	private LayoutInflater listContainer;

	public WeatherAdapter(Context context) {
		this.listContainer = LayoutInflater.from(context);
	}

	public int getCount() {
		return Weather.weatherList.size();
	}

	public Object getItem(int position) {
		return Weather.weatherList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String[] day = Weather.weatherList.get(position);
		View view = listContainer.inflate(R.layout.weather_item, null);
		TextView text = (TextView) view.findViewById(R.id.weather_text);
		ImageView image = (ImageView) view.findViewById(R.id.weather_image);
		// In the field order Weather describes, the first text line holds date and weekday, and
		// the second holds city, title and temperature.
		text.setText(day[3] + " " + day[2] + "\n" + day[0] + " " + day[5] + " " + day[1]);
		// day[4] must be a decimal resource id; non-numeric text throws NumberFormatException.
		image.setImageResource(Integer.parseInt(day[4]));
		return view;
	}
}
