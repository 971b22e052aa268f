/*
 * Lists the goods of a category from a GoodsCategoryIdBean, with a title, a price to two decimals
 * and a rounded picture on each row. The constructor initialises the ImageLoader singleton with a
 * default configuration. It also builds display options that use one placeholder drawable for the
 * loading, empty and failed cases. getView then loads every row's picture through that loader.
 * getCount and getItem accept a null result list, while getView reads the list directly for the
 * positions the view asks for.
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
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;

public class MyxiaofeishangAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private GoodsCategoryIdBean goodsCategoryIdBean;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * The null check guards only the inflater. The context is also passed to the image loader
     * configuration below, and getView needs the inflater.
     */
    public MyxiaofeishangAdapter(Context c ,GoodsCategoryIdBean bean) {
        mContext = c;
        goodsCategoryIdBean = bean;
        if(c != null) {
            mInflater = LayoutInflater.from(c);
        }
        //universalimageload
        imageLoader = ImageLoader.getInstance();
        // init on the singleton applies to the whole process, and Universal Image Loader ignores
        // later init calls. Creating several of these adapters therefore keeps the first
        // configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(c));
        // All three cases share one placeholder, so while a recycled row waits for its new picture
        // it shows the placeholder instead of the previous item's image.
        options= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.replace) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.replace)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.replace) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)   //设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(20))  //设置图片的显示方式
                .build();
    }

    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (goodsCategoryIdBean.getResult()==null||goodsCategoryIdBean.getResult().size()==0){
            return 0;
        }
        return goodsCategoryIdBean.getResult().size();
    }
    public Object getItem(int position) {
        if (goodsCategoryIdBean.getResult()==null){
            return null;
        }
        return goodsCategoryIdBean.getResult().get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView ==null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_jiyinzudnatiqu, null);
            viewHolder.text_title = (TextView) convertView.findViewById(R.id.item_jiyin_title);
            viewHolder.image_pics = (ImageView) convertView.findViewById(R.id.item_jiyin_pics);
            viewHolder.text_price = (TextView) convertView.findViewById(R.id.item_jiyin_price);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text_title.setText(goodsCategoryIdBean.getResult().get(position).getTitle());
        // The pattern forces exactly two decimal places and at least one integer digit, so 5 is
        // shown as 5.00 and 0.456 as 0.46.
        DecimalFormat df = new DecimalFormat( "######0.00");
        viewHolder.text_price.setText(df.format(goodsCategoryIdBean.getResult().get(position).getPrice())+"");

        // imageLoader holds the same singleton initialised in the constructor, so it carries these
        // options and that configuration.
        imageLoader.displayImage("http://shop.example/Uploads/" +goodsCategoryIdBean.getResult().get(position).getPics(),viewHolder.image_pics,options);

        return convertView;
    }

    public static  class ViewHolder{
        public TextView text_title;
        public TextView text_price;
        public ImageView image_pics;

    }
}
