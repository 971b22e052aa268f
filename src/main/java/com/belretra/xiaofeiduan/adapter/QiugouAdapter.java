package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;

import java.util.List;

/**
 * 我的求购列表：每行一条求购内容
 */
public class QiugouAdapter<T> extends BaseAdapter {

	private List<T> data;
	private Context context;

	public QiugouAdapter(List<T> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wodeqiugou, null);
			holder = new ViewHolder();
			holder.texttitle = (TextView) convertView.findViewById(R.id.item_buy_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.texttitle.setText(String.valueOf(data.get(position)));
		return convertView;
	}

	public static class ViewHolder {
		public TextView texttitle;
	}
}
