/*
 * Binds each entry of a MyCommentBean's comment list to a row inflated from item_layout_comment,
 * showing its title, content, creation time and star rating. The adapter keeps a reference to the
 * bean rather than a snapshot of it, so every getCount and getView call reads whatever the bean's
 * comment list holds at that moment. Rows are recycled through a ViewHolder stored in each view's
 * tag.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.bean.MyCommentBean;

public class CommentAdapter extends BaseAdapter {

    private MyCommentBean bean;
    private Context mContext;

    public CommentAdapter(Context context, MyCommentBean bean) {
        super();
        this.mContext = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // getComment must not return null, since isEmpty is called on it directly; an empty list
        // gives 0 rows.
        return bean.getComment().isEmpty() ? 0 : bean.getComment().size();
    }

    @Override
    public Object getItem(int position) {
        return bean.getComment().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_comment, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.comment_tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.comment_tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.comment_tv_content);
            holder.ratingBar1 = (RatingBar)convertView.findViewById(R.id.ratingBar1);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups in
            // the else branch below.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(bean.getComment().get(position).getTitle());
        holder.tv_content.setText(bean.getComment().get(position).getContent());
        holder.tv_time.setText(bean.getComment().get(position).getCreate_time());
        // getValue must not return null, because equals is called on it.
        String str = bean.getComment().get(position).getValue();
        // An empty value sets the rating to 0 explicitly; otherwise a recycled row would keep the
        // previous comment's stars. A non-empty value is parsed as a float, so "4.5" shows 4.5
        // stars, and a non-numeric value throws NumberFormatException.
        if(!str.equals("")){
            holder.ratingBar1.setRating(Float.valueOf(str));
        }else{
            holder.ratingBar1.setRating(0);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tv_name, tv_time, tv_content;
        RatingBar ratingBar1;
    }

}
