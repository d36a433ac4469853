/*
 * Wraps the list of all Parts parsed from the "data" array; StaticVariable holds the current
 * instance, and Main replaces it after each successful load.
 */
package com.talrenex.app.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有栏目，来自 URLs.partUrl：{"data":[{pid,name}]}
 */
public class PartList {

	private List<Part> partlist = new ArrayList<Part>();

	public static PartList parse(String json) throws JSONException {
		PartList parts = new PartList();
		JSONArray array = new JSONObject(json).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject js = array.getJSONObject(i);
			// Both fields are required; one entry lacking either throws and discards the whole
			// result.
			parts.partlist.add(new Part(js.getString("pid"), js.getString("name")));
		}
		return parts;
	}

	public List<Part> getPartlist() {
		return partlist;
	}
}
