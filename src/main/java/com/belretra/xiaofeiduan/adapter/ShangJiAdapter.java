/*
 * A grid adapter over a list of ShangJiBean results. Each cell shows the item's title and an image
 * loaded through the shared ImageLoader from a fixed upload prefix plus the item's pics value. The
 * caller supplies the row layout id and the display options. The class is declared abstract, so it
 * can only be created through a subclass.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.bean.ShangJiBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 上级商品：分类页右边网格里显示上级的商品（标题和图片）
 */
public abstract class ShangJiAdapter extends BaseAdapter {
	private Context context;
	private int layoutId;
	private List<ShangJiBean.ResultBean> data;
	private DisplayImageOptions options;

	/**
	 * layoutid must contain item_fenleigrid_img and item_fenleigrid_title, because getView looks
	 * up both in every inflated cell.
	 */
	public ShangJiAdapter(Context context, int layoutid, List<ShangJiBean.ResultBean> data, DisplayImageOptions options) {
		this.context = context;
		layoutId = layoutid;
		this.data = data;
		this.options = options;
	}

	public int getCount() {
		// data must not be null; its size is the cell count.
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.imagetitle = (ImageView) convertView.findViewById(R.id.item_fenleigrid_img);
			holder.texttitle = (TextView) convertView.findViewById(R.id.item_fenleigrid_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.texttitle.setText(data.get(position).getTitle());
		// pics is appended to the prefix as is, so "x.jpg" loads prefix + "x.jpg"; the caller's
		// options control how the image is cached and shown.
		ImageLoader.getInstance().displayImage("http://shop.example/Uploads/" + data.get(position).getPics(),
				holder.imagetitle, options);
		return convertView;
	}

	public class ViewHolder {
		public ImageView imagetitle;
		public TextView texttitle;
	}
}
