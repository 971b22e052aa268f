/*
 * Shows a GoodsCategoryIdBean's result list as rows with a title, a two-decimal price and an
 * image, and images are loaded through ImageLoader with memory and disk caching. The constructor
 * keeps the bean's own result list, so clear and AddData change that list in place and then
 * trigger a redraw. This lets a caller empty the list or append new goods without building a new
 * adapter.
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
import com.belretra.xiaofeiduan.bean.GoodsCategoryIdBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class JiYinAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private GoodsCategoryIdBean goodsCategoryIdBean;
    private List<GoodsCategoryIdBean.ResultBean> result = new ArrayList<>();
    private DisplayImageOptions options;
    public JiYinAdapter(Context context, GoodsCategoryIdBean goodsCategoryIdBean) {
        this.mContext = context;
        this.goodsCategoryIdBean = goodsCategoryIdBean;
        // This replaces the empty ArrayList from the field initializer with the bean's own list.
        // If getResult returns null, getCount returns 0, but clear and AddData would throw.
        this.result = goodsCategoryIdBean.getResult();
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }
        // 创建配置过得DisplayImageOption对象
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /***
     * 清空数据
     */
    public void clear() {
        // This empties the same list object the bean returned, so the bean loses its entries as
        // well. The list must support removal.
        result.clear();
        notifyDataSetChanged();
    }

    /***
     * 重新加入数据
     *
     * @param dataBean
     */
    public void AddData(GoodsCategoryIdBean dataBean) {
        // Appends to the current list rather than replacing it. For example, 10 rows, then clear,
        // then AddData with 6 goods leaves 6 rows. dataBean.getResult must not return null.
        result.addAll(dataBean.getResult());
        notifyDataSetChanged();
    }
    public int getCount() {
        // A null or empty list gives 0 rows.
        return result != null && result.size() != 0 ? result.size() : 0;
    }

    public GoodsCategoryIdBean.ResultBean getItem(int position) {
        return result == null ? null : result.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    // 获取视图
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView为null的时候初始化convertView。
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_jiyinzudnatiqu, null);
            viewHolder.text_title = (TextView) convertView.findViewById(R.id.item_jiyin_title);
            viewHolder.image_pics = (ImageView) convertView.findViewById(R.id.item_jiyin_pics);
            viewHolder.text_price = (TextView) convertView.findViewById(R.id.item_jiyin_price);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //给ViewHolder设置对应的值
        viewHolder.text_title.setText(result.get(position).getTitle());
        DecimalFormat df = new DecimalFormat("######0.00");
        // The price has no currency sign and always shows two decimals; for example, 3 shows as
        // "3.00".
        viewHolder.text_price.setText(df.format(result.get(position).getPrice()));
        // Reuses the options built once in the constructor, so every row's image is cached in
        // memory and on disk.
        ImageLoader.getInstance().displayImage("http://uploads.example/Uploads/"+result.get(position).getPics(), viewHolder.image_pics,options);
        //返回值
        return convertView;
    }

    public static class ViewHolder {
        public TextView text_title,text_price;//商品名字、商品价格
        public ImageView image_pics;//商品图片
    }
}
