/*
 * Abstract adapter that shows a name and a rounded image for each entry of an XFBean result list.
 * The caller supplies the row layout id. getView inflates that layout only for a new row, keeps
 * the name and image views in a ViewHolder tag, and binds the entry at the position. An entry with
 * an empty picture path still goes through the image loader with a null URI.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.bean.XFBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public abstract class MyXFAdapter extends BaseAdapter {
    private Context context;
    private int layoutId;
    private XFBean bean;
    private DisplayImageOptions options;
    /**
     * The layout passed in must contain item_xiaofei_name and item_xiaofei_img, because getView
     * casts both lookups without checking them.
     */
    public MyXFAdapter(Context c , int layoutId, XFBean beans){
        bean = beans;
        this.context = c;
        this.layoutId = layoutId;
        // Only a rounded displayer with radius 80 pixels is set here, so no cache flags are set on
        // these options.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(80))
                .build();
    }
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (bean.getResult()==null||bean.getResult().size()==0){
            return 0;
        }else {
            return bean.getResult().size();
        }
    }
    /**
     * This reads the list without a null check, so it must only be called with a position below
     * getCount.
     */
    public Object getItem(int position) {
        return bean.getResult().get(position) ;
    }
    public long getItemId(int position) {
        return position;
    }

    int STATE = -1;

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder =null;
        if (convertView ==null){
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new ViewHolder();
            holder.textname = (TextView) convertView.findViewById(R.id.item_xiaofei_name);
            holder.img = (ImageView) convertView.findViewById(R.id.item_xiaofei_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textname.setText(bean.getResult().get(position).getName());
        // getPics() must be non-null here because equals is called on it; an empty string takes
        // the else branch.
        if (!bean.getResult().get(position).getPics().equals("")){
        Log.i("test","http://shop.example/"+bean.getResult().get(position).getPics());
        ImageLoader.getInstance().displayImage("http://shop.example/"+bean.getResult().get(position).getPics()
                ,holder.img,options);
        }else {
        // A null URI still goes through the loader, so the loader cancels any pending load for
        // this ImageView and applies its empty-URI handling instead of leaving a recycled row's
        // old picture.
        ImageLoader.getInstance().displayImage(null, holder.img, options);
        }
        return convertView;

    }

    public static class ViewHolder{
        public TextView textname;
        public ImageView img;
    }
}
