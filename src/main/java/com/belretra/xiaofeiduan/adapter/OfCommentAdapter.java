/*
 * Shows product comments from a FindCommentBean, with a name, creation time, content and a star
 * rating on each row. addData appends the results of another bean and clear empties the bean's
 * list. Each of them calls notifyDataSetChanged afterwards, so the view can be refreshed or
 * extended page by page. Rows inflate a fixed layout and keep their four views in a ViewHolder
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
import com.belretra.xiaofeiduan.bean.FindCommentBean;

import java.util.ArrayList;
import java.util.List;

public class OfCommentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with commentBean.getResult(), which may be null;
     * getCount treats null as zero rows.
     */
    private List<FindCommentBean.ResultBean> result = new ArrayList<>();
    private FindCommentBean commentBean;

    public OfCommentAdapter(Context c, FindCommentBean commentBean) {
        mContext = c;
        this.commentBean = commentBean;
        result = commentBean.getResult();
    }

    @Override
    public int getCount() {
        if (result == null || result.size() == 0) {
            return 0;
        } else {
            return result.size();
        }
    }

    /**
     * Appends after the current rows. It needs result to be non-null and the new bean's
     * getResult() to be non-null for addAll.
     */
    public void addData(FindCommentBean commentBean) {
        result.addAll(commentBean.getResult());
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This empties commentBean.getResult(), not the result field. The rows shown change only when
     * both refer to the same list object. A null list skips both the clear and the redraw.
     */
    public void clear() {
        if (commentBean.getResult() != null) {
            commentBean.getResult().clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        //view存在标签直接取出
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_shangpinxiangqing_yonghupinglun, null);
            //将holder绑定到view
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.yhpl_text_name);
            holder.tv_time = (TextView) view.findViewById(R.id.yhpl_text_time);
            holder.tv_content = (TextView) view.findViewById(R.id.yhpl_text_count);
            holder.ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);

            //存放标签
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_content.setText(result.get(position).getContent());
        holder.tv_name.setText(result.get(position).getName());
        holder.tv_time.setText(result.get(position).getCreate_time());
        // getNum returns a nullable boxed value, and it is checked before setRating unboxes it to
        // a float, because unboxing null would throw.
        if (result.get(position).getNum() != null) {
            holder.ratingBar1.setRating(result.get(position).getNum());
        }

        return view;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        RatingBar ratingBar1;
    }
}
