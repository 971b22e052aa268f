/*
 * Backs a news list with a mutable list of NewsBean items, taken from a NewBean at construction.
 * clear and addData change that list in place and then call notifyDataSetChanged so the attached
 * view redraws. This supports refreshing the list and then appending further pages. Each row shows
 * the item's title, its timestamp text and a picture loaded with the loader's default options.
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
import com.belretra.xiaofeiduan.bean.NewBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private NewBean mBean;
    /**
     * The constructor overwrites this empty list with whatever getNews() returns, which may be
     * null; getCount treats null as zero rows.
     */
    private List<NewBean.ResultBean.NewsBean> news = new ArrayList<>();
    public NewsAdapter(Context c ,NewBean beans) {
        mBean = beans;
        mContext = c;
        // beans and its getResult() must be non-null, because both are dereferenced here.
        news = mBean.getResult().getNews();
        if (c!= null) {
            mInflater =LayoutInflater.from(c);
        }
    }

    @Override
    public int getCount() {
        if (news==null||news.size()==0){
            return 0;
        }else {
            return news.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    /**
     * clear and addData both work on the list taken in the constructor, so both need that list to
     * be non-null.
     */
    public void clear(){
        news.clear();
        notifyDataSetChanged();
    }
    /**
     * New items go after the existing ones, so rows already shown keep their positions. For
     * example, 10 items plus a page of 10 gives positions 10 to 19 for the new page.
     */
    public void addData(NewBean newsBean){
        news.addAll(newsBean.getResult().getNews());
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder =null;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_xinwenzhongxin, null);
            viewHolder.newsimage = (ImageView) convertView.findViewById(R.id.item_xinwen_img);
            viewHolder.newstitle = (TextView) convertView.findViewById(R.id.item_xinwen_title);
            viewHolder.newstime = (TextView) convertView.findViewById(R.id.item_xinwen_time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.newstitle.setText(news.get(position).getTitle());
        // The timestamp is shown as the bean returns it, with no formatting.
        viewHolder.newstime.setText(news.get(position).getTimestamp());
        // No options argument is passed here, so the loader's default display options apply and no
        // placeholder is set.
        ImageLoader.getInstance().displayImage("http://shop.example/Uploads/" + news.get(position).getPics(),viewHolder.newsimage);



        return convertView;
    }

    public static class ViewHolder{
        public ImageView newsimage;
        public TextView newstitle;
        public TextView newstime;
    }
}
