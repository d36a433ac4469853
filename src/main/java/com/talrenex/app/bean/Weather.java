/*
 * Process-wide list of daily weather rows, read directly by WeatherAdapter.
 */
package com.talrenex.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 六天的天气，每天为：城市，温度，周几，日期，图形id，标题
 */
public class Weather {

	public static List<String[]> weatherList = new ArrayList<String[]>();
}
