/*
 * A base list adapter that inflates one layout per row and keeps a ViewHolder in the row's tag. On
 * every getView call it hands the holder and that position's item to the subclass's bindResponse.
 * The holder caches views by id, so subclasses look up controls through it rather than searching
 * the row again.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类在bindResponse里用ViewHolder.getView取控件并填数据
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

	private Context context;
	private int layoutId;
	/**
	 * The list is held by reference, not copied, so edits to the caller's list appear after
	 * notifyDataSetChanged.
	 */
	private List<T> datas;

	public AbsAdapter(Context context, int layoutId, List<T> datas) {
		this.context = context;
		this.layoutId = layoutId;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the row's layout params be read against
			// the list, while the list attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindResponse(holder, getItem(position));
		return convertView;
	}

	public abstract void bindResponse(ViewHolder holder, T data);

	public static class ViewHolder {
		private View convertView;
		private SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		// 控件查找一次后缓存
		public View getView(int viewId) {
			View view = views.get(viewId);
			if (view == null) {
				view = convertView.findViewById(viewId);
				views.put(viewId, view);
			}
			return view;
		}
	}
}
