/*
 * Binds a list of Huodong entries to rows of a caller-chosen layout, inflating a new row on every
 * getView call. Each row shows time, title and address. The entry is attached as a tag to the
 * title view, and also to the image view when an image is requested. Images go through a
 * BitmapManager built with a default drawable and are requested only for a non-empty image URL.
 */
package com.talrenex.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cqcb.activity.R;
import com.talrenex.app.bean.Huodong;
import com.talrenex.app.common.BitmapManager;

import java.util.List;

//列表适配器
public class ListViewHuodongAdapter extends BaseAdapter
{
	private Context context;// 运行上下文
	private List<Huodong> listItems;// 数据集合
	private LayoutInflater listContainer;// 视图容器
	private int resource; //资源ID
	private BitmapManager bmpManager;

	public ListViewHuodongAdapter(final Context context,List<Huodong> data, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.resource=resource;
		this.listItems = data;
		// Decoded once per adapter; every row's image load shares this placeholder.
		this.bmpManager = new BitmapManager(context,BitmapFactory.decodeResource(context.getResources(), R.drawable.list_item_default_image));
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}
	static class ListItemView { // 自定义控件集合
		
		public TextView time;
		public TextView title;
		public TextView address;
		
		public ImageView flag;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Huodong hd = listItems.get(position);

		View view = listContainer.inflate(resource, null);
		
		ListItemView listItemView = new ListItemView(); // 自定义控件集合
		listItemView.title = (TextView) view.findViewById(R.id.huodong_title);
		listItemView.time = (TextView) view.findViewById(R.id.huodong_time);
		listItemView.address=(TextView)view.findViewById(R.id.huodong_location);
		listItemView.flag = (ImageView) view.findViewById(R.id.huodong_image);
		
		view.setTag(listItemView);

		listItemView.time.setText(hd.getTime());
		listItemView.title.setText(hd.getTitle());
		listItemView.address.setText(hd.getAddress());
		listItemView.title.setTag(hd);
		
		// Visibility is not touched here, so the image view shows as the layout sets it; getImgUrl
		// must not return null, since equals is called on it.
		if(!hd.getImgUrl().equals(""))
		{
		bmpManager.loadBitmap(hd.getImgUrl(), listItemView.flag);
		listItemView.flag.setTag(hd);
		}
	
		return view;
	}

}
