/*
 * Abstract adapter for a grid of goods categories from one SortBean.ResultBean, using a layout and
 * image options supplied by the caller. It keeps a selected position, mSelect, which
 * changeSelected updates. A redraw is triggered only when that position changes. getView binds the
 * category name and picture. Every method reads getGoodsCategory() directly, so that list must be
 * non-null.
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
import com.belretra.xiaofeiduan.bean.SortBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract  class OfAbsAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    private SortBean.ResultBean sBean;
    private DisplayImageOptions options;
    /**
     * -1 means nothing is selected, because valid positions start at 0.
     */
    private int mSelect = -1;   //选中项
    public OfAbsAdapter(Context context, int layoutid, SortBean.ResultBean daBean, DisplayImageOptions options){
        sBean = daBean;
        this.context = context;
        layoutId = layoutid;
        this.options = options;

    }
    /**
     * 更新选中项并刷新列表
     */
    public void changeSelected(int positon) { //刷新方法
        // Choosing the position that is already selected does nothing. For example, tapping
        // position 2 twice refreshes the grid once.
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }
    public int getCount() {
        return sBean.getGoodsCategory().size();
    }
    public Object getItem(int position) {

        return sBean.getGoodsCategory().get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder =null;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new ViewHolder();
            holder.imagetitle = (ImageView)convertView.findViewById(R.id.item_fenleigrid_img);
            holder.texttitle = (TextView)convertView.findViewById(R.id.item_fenleigrid_title);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.texttitle.setText(sBean.getGoodsCategory().get(position).getName());
        // The caller's options decide caching and placeholders for these category pictures.
        ImageLoader.getInstance().displayImage("http://shop.example/Uploads/"+ sBean.getGoodsCategory().get(position).getPics(),
                holder.imagetitle,options);
        return convertView;
    }
    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    public class ViewHolder{
        public ImageView imagetitle;
        public TextView texttitle;
    }
}
