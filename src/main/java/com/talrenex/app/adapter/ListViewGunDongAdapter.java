/*
 * Binds a list of News items to rows of a caller-chosen layout, inflating a fresh row on every
 * getView call. Each row shows time, title and summary, and the title turns grey when the item is
 * marked as clicked. An image is fetched through a BitmapManager, built with a default drawable,
 * only when the item's image URL is non-empty. The item is stored as the tag of the title and
 * image views so click handlers can read it back.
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
import com.talrenex.app.bean.News;
import com.talrenex.app.common.BitmapManager;

import java.util.List;

//列表适配器
public class ListViewGunDongAdapter extends BaseAdapter
{
	private Context context;// 运行上下文
	private List<News> listItems;// 数据集合
	private LayoutInflater listContainer;// 视图容器
	private int resource; //资源ID
	private BitmapManager bmpManager;

	public ListViewGunDongAdapter(final Context context,List<News> data, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.resource=resource;
		this.listItems = data;
		// The default image is decoded once here and shared as the placeholder for every row's
		// image load.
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
		public TextView content;
		
		public ImageView flag;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The position is bounded by getCount, which is the size of this same list.
		News gd = listItems.get(position);

		View view = listContainer.inflate(resource, null);
		
		ListItemView listItemView = new ListItemView(); // 自定义控件集合
		listItemView.content=(TextView)view.findViewById(R.id.gundong_listitem_content);
		listItemView.title = (TextView) view.findViewById(R.id.gundong_listitem_title);
		listItemView.time = (TextView) view.findViewById(R.id.gundong_time);
		listItemView.flag = (ImageView) view.findViewById(R.id.gundong_listitem_image);
		
		view.setTag(listItemView);
		
		// Only clicked items are recoloured; the others keep the layout's colour because each row
		// is newly inflated.
		if(gd.isIsclicked())
		{
			listItemView.title.setTextColor(0xFF5A5A5A);
		}
		listItemView.time.setText(gd.getTime());
		listItemView.title.setText(gd.getTitle());
		listItemView.content.setText(gd.getSummary());
		listItemView.title.setTag(gd);
		
		// An empty URL leaves the image view as the layout defines it; getImgurl must not return
		// null, since equals is called on it.
		if(!gd.getImgurl().equals(""))
		{
		listItemView.flag.setVisibility(View.VISIBLE);
		bmpManager.loadBitmap(gd.getImgurl(), listItemView.flag);
		listItemView.flag.setTag(gd);
		}
	
		return view;
	}

}
