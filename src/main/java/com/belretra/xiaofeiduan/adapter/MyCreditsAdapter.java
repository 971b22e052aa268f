/*
 * Renders each MyCreditsBean result entry as a credit-history row. Each row shows a name, a
 * timestamp, a goods name, a signed score, a rounded goods image, and a level tag and availability
 * time whose visibility depends on the entry's score type. getView rebuilds the image options on
 * every call before binding, and rows are recycled through a ViewHolder kept in the view's tag.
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
import com.belretra.xiaofeiduan.bean.MyCreditsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MyCreditsAdapter extends BaseAdapter {
    private MyCreditsBean bean;
    private Context mContext;
    /**
     * This is assigned only in configImageLoader, which getView calls before the one displayImage
     * call that uses it. It is therefore always set by the time an image is requested.
     */
    private DisplayImageOptions options;

    public MyCreditsAdapter(Context context, MyCreditsBean bean) {
        super();
        this.mContext = context;
        this.bean = bean;
    }


    @Override
    public int getCount() {
        // getResult must not return null, since isEmpty is called on it; an empty list gives 0
        // rows.
        return bean.getResult().isEmpty() ? 0 : bean.getResult().size();
    }

    @Override
    public Object getItem(int position) {
        return bean.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new options object with identical settings is built for every row bound.
        configImageLoader();

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jifenmingxi, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_credits_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.item_credits_time);
            holder.tv_credits = (TextView) convertView.findViewById(R.id.item_credits_credits);
            holder.tv_goodsname = (TextView) convertView.findViewById(R.id.item_credits_goodsname);
            holder.tv_avail = (TextView) convertView.findViewById(R.id.item_credits_avail);
            holder.tv_jibie = (TextView) convertView.findViewById(R.id.item_credits_jibie);
            holder.img = (ImageView) convertView.findViewById(R.id.item_credits_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_time.setText(bean.getResult().get(position).getTimestamp());
        holder.tv_name.setText(bean.getResult().get(position).getName());
        // For score type -1, the goods name set here is replaced by a fixed label below.
        holder.tv_goodsname.setText(bean.getResult().get(position).getGoodsName());
        // The score type decides which of the level tag and availability text are shown.
        final int in = bean.getResult().get(position).getScore_type();
        //score    int    选择的积分（正数表示加积分，负数表示减积分）
        switch (in) {
            // Type -1 hides both the level tag and the availability time, and shows a fixed label
            // in place of the goods name.
            case -1:{
                holder.tv_jibie.setVisibility(View.INVISIBLE);
                holder.tv_avail.setVisibility(View.INVISIBLE);
                holder.tv_goodsname.setText("申请积分兑换");
            }break;
            // Type 0 shows the availability time without a level tag.
            case 0:{
                holder.tv_jibie.setVisibility(View.INVISIBLE);
                holder.tv_avail.setVisibility(View.VISIBLE);
                holder.tv_avail.setText(bean.getResult().get(position).getAvaila_time());
            }break;

            // Types 1 and 2 show both fields and differ only in the level tag text.
            case 1:{
                holder.tv_jibie.setText("（一级）");
                holder.tv_jibie.setVisibility(View.VISIBLE);
                holder.tv_avail.setVisibility(View.VISIBLE);
                holder.tv_avail.setText(bean.getResult().get(position).getAvaila_time());
            }break;

            case 2:{
                holder.tv_jibie.setText("（二级）");
                holder.tv_jibie.setVisibility(View.VISIBLE);
                holder.tv_avail.setVisibility(View.VISIBLE);
                holder.tv_avail.setText(bean.getResult().get(position).getAvaila_time());
            }break;

        }

        int score = bean.getResult().get(position).getScore();
        // Positive scores get an explicit plus sign, and all others print as they are. For
        // example, 15 shows as "+15", -20 as "-20", and 0 as "0".
        if (score > 0) {
            holder.tv_credits.setText("+" + bean.getResult().get(position).getScore());
        } else {
            holder.tv_credits.setText("" + bean.getResult().get(position).getScore());
        }
        // The image URL is a fixed prefix followed by the entry's goods_pic value, displayed with
        // the options built at the start of this call.
        ImageLoader.getInstance().displayImage("http://uploads.example/Uploads/" + bean.getResult().get(position).getGoods_pic(), holder.img, options);
        return convertView;
    }

    /**
     * Builds options that show the replace drawable while loading, for an empty URI and on
     * failure. They also cache in memory and on disk, and draw the image with corners rounded at
     * radius 20.
     */
    private void configImageLoader() {
        // 创建配置过得DisplayImageOption对象
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.replace)
                .showImageForEmptyUri(R.drawable.replace)
                .showImageOnFail(R.drawable.replace)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }


    static class ViewHolder {
        public TextView tv_name, tv_time, tv_credits, tv_goodsname, tv_jibie, tv_avail;
        public ImageView img;
    }


}
