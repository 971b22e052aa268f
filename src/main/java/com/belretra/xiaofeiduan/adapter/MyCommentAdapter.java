/*
 * A comment list adapter over the list inside one MyCommentBean. Each row shows a comment's title,
 * content and creation time using item_layout_comment. Views are looked up once per inflated row
 * and kept in a static ViewHolder, which is read again whenever the row is recycled.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.bean.MyCommentBean;

/**
 * Same rows and layout as CommentAdapter, but without the rating bar.
 */
public class MyCommentAdapter extends BaseAdapter {
    private MyCommentBean bean;
    private Context mContext;

    public MyCommentAdapter(Context context, MyCommentBean bean) {
        super();
        this.mContext = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // getComment() must not be null; an empty list gives zero rows.
        return bean.getComment().isEmpty() ? 0 : bean.getComment().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw comment entry; valid positions run from 0 to getCount() - 1.
        return bean.getComment().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row stores its holder as the tag, so recycled rows reuse the found views.
        if (convertView == null) {
            // Inflating with a null root means the layout_ attributes on the item layout's root
            // are not applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_comment, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.comment_tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.comment_tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.comment_tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, so a recycled row shows only this item's text.
        holder.tv_name.setText(bean.getComment().get(position).getTitle());
        holder.tv_content.setText(bean.getComment().get(position).getContent());
        holder.tv_time.setText(bean.getComment().get(position).getCreate_time());

        return convertView;
    }

    static class ViewHolder {
        /**
         * These package-private fields are set once when the row is inflated and read on every
         * bind.
         */
        TextView tv_name, tv_time, tv_content;
    }


}
