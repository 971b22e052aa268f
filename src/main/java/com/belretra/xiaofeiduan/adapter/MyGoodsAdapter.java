/*
 * Shows a list of goods from one MyGoodsBean, with a picture, title and price on each row.
 * getCount and getItem read the bean's result list on every call, so they always reflect its
 * current contents. getView inflates a row layout once, keeps its three child views in a
 * ViewHolder stored as the view's tag, and then fills them for the requested position. Recycled
 * rows are bound again on every call. Pictures go through the shared ImageLoader singleton with
 * rounded corners and caching.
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
import com.belretra.xiaofeiduan.bean.MyGoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MyGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private MyGoodsBean goodsBean;
    private DisplayImageOptions options;
    /**
     * getView inflates through the inflater field, so this adapter needs a non-null context before
     * any row is drawn.
     */
    public MyGoodsAdapter(Context c, MyGoodsBean beans){
        goodsBean = beans;

        mContext = c;
        if(c != null) {
            inflater = LayoutInflater.from(c);
        }

        // One options object is shared by every row. 20 is the corner radius in pixels given to
        // RoundedBitmapDisplayer.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

    }
    public int getCount() {
        // A null list and an empty list both give zero rows, so the list view never asks getView
        // for a position in either case.
        if (goodsBean.getResult()==null||goodsBean.getResult().size()==0){
            return 0;
        }else {
            return goodsBean.getResult().size();
        }
    }
    public Object getItem(int position) {
        if (goodsBean.getResult()==null){
            return null;
        }else {
            return goodsBean.getResult().get(position) ;
        }
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        // First use of a row view: inflate it and store the holder in its tag. A recycled view
        // skips findViewById and reads the holder back from the tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_layout_shangcheng, null);
            viewHolder.imggood = (ImageView) convertView.findViewById(R.id.item_myshangcheng_good);
            viewHolder.textgoodprice = (TextView) convertView.findViewById(R.id.item_shangcheng_price);
            viewHolder.textgoodtitle = (TextView) convertView.findViewById(R.id.item_shangcheng_title);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The item's relative picture path is appended to a fixed upload address prefix.
        ImageLoader.getInstance().displayImage("http://shop.example/Uploads/"+goodsBean.getResult().get(position).getPics(),
        viewHolder.imggood, options);
        viewHolder.textgoodtitle.setText(goodsBean.getResult().get(position).getTitle());
        // The price is shown as a yuan sign followed by the value's default string form, for
        // example 12.5 shows as ￥12.5.
        viewHolder.textgoodprice.setText("￥"+goodsBean.getResult().get(position).getPrice());

        return convertView;
    }

    public static class ViewHolder{
        public TextView textgoodtitle;
        public TextView textgoodprice;
        public ImageView imggood;
    }
}
