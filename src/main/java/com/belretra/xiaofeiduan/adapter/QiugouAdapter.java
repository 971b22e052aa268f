/*
 * An adapter for the purchase-request list built on AbsAdapter, with one item_wodeqiugou row per
 * element of the given list.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;

import java.util.List;

/**
 * 我的求购列表：每行一条求购内容
 */
public class QiugouAdapter<T> extends com.belretra.xiaofeiduan.act.AbsAdapter<T> {

	public QiugouAdapter(List<T> data, Context context) {
		super(context, R.layout.item_wodeqiugou, data);
	}

	/**
	 * String.valueOf lets any element type fill the title; a null element shows as the text
	 * "null".
	 */
	@Override
	public void bindResponse(ViewHolder holder, T data) {
		((TextView) holder.getView(R.id.item_buy_title)).setText(String.valueOf(data));
	}
}
