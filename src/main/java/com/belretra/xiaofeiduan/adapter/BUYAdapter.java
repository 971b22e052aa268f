/*
 * Lists the QiuGou entries of one BUYBean as one text row per entry, reusing recycled row views
 * through a holder stored in the view tag.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.bean.BUYBean;

public abstract class BUYAdapter extends BaseAdapter {

	private BUYBean buyBean;
	int STATE = -1;

	private int layoutId;
	private Context context;

	public BUYAdapter(Context context, int layoutId, BUYBean datas) {
		buyBean = datas;
		this.context = context;
		this.layoutId = layoutId;
	}

	

	@Override
	public int getCount() {
		// A missing result and an empty QiuGou list both count as zero rows, so no row is
		// requested from getItem or getView in either case.
		if (buyBean.getResult()==null||buyBean.getResult().getQiuGou().size() == 0) {
			return 0;
		} else {
			return buyBean.getResult().getQiuGou().size();
		}

	}

	@Override
	public Object getItem(int position) {
		return buyBean.getResult().getQiuGou().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A row is inflated only when nothing is recycled. Otherwise the holder saved in the
			// tag is reused and only the text is set again.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.texttitle = (TextView) convertView
					.findViewById(R.id.item_buy_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each QiuGou entry is shown as the title text exactly as stored.
		holder.texttitle.setText(buyBean.getResult().getQiuGou().get(position));
		
		return convertView;
	}

	public static class ViewHolder {
		public TextView texttitle;

	}
}
