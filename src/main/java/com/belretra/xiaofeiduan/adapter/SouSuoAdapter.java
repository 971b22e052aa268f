/*
 * Shows search results from SouSuoBean as rows with a title, a formatted price and an image loaded
 * from the server. The constructor sets up the shared ImageLoader with a default configuration and
 * builds display options that cache in memory and on disk and round the corners with radius 20.
 * getView then fills each row, reusing inflated views through ViewHolder.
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
import com.belretra.xiaofeiduan.bean.SouSuoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;

public class SouSuoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private SouSuoBean bean;
    private Context mContext;

    // 图片
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * mInflater stays null when context is null, yet getView inflates through it, so a real
     * context is needed.
     */
    public SouSuoAdapter(Context context, SouSuoBean benSouSuo) {
        this.mContext = context;
        this.bean = benSouSuo;
        if (context != null)
            this.mInflater = LayoutInflater.from(context);

        // ImageLoader is a singleton, so this configuration is shared with every other user of the
        // loader in the app.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)// 缓存图片
                .displayer(new RoundedBitmapDisplayer(20))// 圆角
                .build();
    }

    /**
     * Returns 0 for a null or empty result list; bean must be non-null.
     */
    public int getCount() {
        return bean.getResult() != null && bean.getResult().size() != 0 ? bean
                .getResult().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return bean.getResult() == null ? null : bean.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated only when no recycled view is offered. Its child views are
        // stored in the tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_jiyinzudnatiqu, null);
            viewHolder.text_title = (TextView) convertView
                    .findViewById(R.id.item_jiyin_title);
            viewHolder.image_pics = (ImageView) convertView
                    .findViewById(R.id.item_jiyin_pics);
            viewHolder.text_price = (TextView) convertView
                    .findViewById(R.id.item_jiyin_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // "#0.00" always gives two decimals and at least one integer digit: 5 becomes "5.00" and
        // 0.5 becomes "0.50", shown after ￥.
        DecimalFormat df = new DecimalFormat("#0.00");
        viewHolder.text_title.setText(bean.getResult().get(position).getTitle());
        viewHolder.text_price.setText("￥" + df.format(bean.getResult().get(position).getPrice()));
        // The stored pics value is appended to the Uploads base path. The loader fetches the image
        // asynchronously into the recycled view, using the cached rounded options.
        imageLoader.displayImage("http://shop-api.example/Uploads/" + bean.getResult().get(position).getPics(), viewHolder.image_pics, options);
        return convertView;
    }

    public static class ViewHolder {
        public TextView text_title, text_price;
        public ImageView image_pics;
    }
}
