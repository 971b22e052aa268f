/*
 * Lays out a ChooseBean's goods two per list row, so row n shows goods 2n and 2n+1 side by side,
 * each with its title, price and image. getCount and getView both derive this pairing from the
 * current size of the goods list. The click listeners read the same list when tapped, so the list
 * must still hold those indexes at tap time. Tapping a cell opens ShangpinxiangqingActivity with
 * that good's id under the extra "gid". Both image cells are resized to equal squares from
 * OS.WIDTH and OS.DENSITY on every bind.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.act.ShangpinxiangqingActivity;
import com.belretra.xiaofeiduan.bean.ChooseBean;
import com.belretra.xiaofeiduan.utils.OS;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.text.DecimalFormat;

public class HomePageAdapter extends BaseAdapter {
    private Context mContext;
    private ChooseBean list;
    private LayoutInflater mInflater;

    public HomePageAdapter(Context mContext, ChooseBean analyticdesp) {
        this.mContext = mContext;
        this.list = analyticdesp;
        // With a null context mInflater stays null, and getView would then throw when it inflates.
        // A non-null context is therefore required before any row is built.
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
        }
    }

    public int getCount() {
        // The row count is the number of goods divided by two, rounded up. For example, 7 goods
        // give 3 + 1 = 4 rows and 6 goods give 3 rows, while a null or empty list gives 0.
        // getResult must not return null.
        return list.getResult().getGoods() != null && list.getResult().getGoods().size() != 0 ?
                list.getResult().getGoods().size() % 2 == 0 ? list.getResult().getGoods().size() / 2 : list.getResult().getGoods().size() / 2 + 1
                : 0;
    }

    public Object getItem(int position) {
        // This returns the good at the raw index position, not the first good of that row's pair.
        return list.getResult().getGoods() == null ? null : list.getResult().getGoods().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    // 获取视图
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView为null的时候初始化convertView。
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_shouye_shangpintuijian, null);
            viewHolder.commImage1 = (ImageView) convertView.findViewById(R.id.homepage_image1);
            viewHolder.commImage2 = (ImageView) convertView.findViewById(R.id.homepage_image2);
            viewHolder.commcontent1 = (TextView) convertView.findViewById(R.id.homepage_text_cont1);
            viewHolder.commcontent2 = (TextView) convertView.findViewById(R.id.homepage_text_cont2);
            viewHolder.commprice1 = (TextView) convertView.findViewById(R.id.homepage_text_price1);
            viewHolder.commprice2 = (TextView) convertView.findViewById(R.id.homepage_text_price2);

            viewHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.item_shouye_2);
            viewHolder.layout1 = (LinearLayout) convertView.findViewById(R.id.item_shouye_1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 商品数为奇数时，最后一行只显示一件商品
        if (list.getResult().getGoods().size() % 2 == 1 & list.getResult().getGoods().size() / 2 == position) {
            viewHolder.commcontent1.setText(list.getResult().getGoods().get(position * 2).getTitle());
            // The pattern always prints two decimals and at least one integer digit, so 5 shows as
            // "5.00" and 0.3 shows as "0.30".
            DecimalFormat df = new DecimalFormat("######0.00");
            viewHolder.commprice1.setText("￥"+df.format(list.getResult().getGoods().get(position * 2).getPrice()));
            // The image URL is a fixed prefix followed by the good's pics value.
            ImageLoader.getInstance().displayImage("http://uploads.example/Uploads/" + list.getResult().getGoods().get(position * 2).getPics(), viewHolder.commImage1);
            // INVISIBLE hides the second cell but keeps its space in the layout.
            viewHolder.layout2.setVisibility(View.INVISIBLE);
            // The final copy lets the listener capture the row index. The good itself is looked up
            // again from the list when the tap happens.
            final int po = position;
            //给楼层1设置点击事件
            viewHolder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //item1的点击事件跳转到商品详情界面
                    Intent intent = new Intent(mContext, ShangpinxiangqingActivity.class);
                    intent.putExtra("gid", list.getResult().getGoods().get(po * 2).getId());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Makes the second cell visible again, because a recycled view may have hidden it
            // while it showed the odd last row.
            viewHolder.layout2.setVisibility(View.VISIBLE);
            viewHolder.commcontent1.setText(list.getResult().getGoods().get(position * 2).getTitle());
            viewHolder.commcontent2.setText(list.getResult().getGoods().get(position * 2 + 1).getTitle());
            DecimalFormat df = new DecimalFormat("######0.00");
            viewHolder.commprice1.setText("￥"+df.format(list.getResult().getGoods().get(position * 2).getPrice()));
            viewHolder.commprice2.setText("￥"+df.format(list.getResult().getGoods().get(position * 2 + 1).getPrice()));
            ImageLoader.getInstance().displayImage("http://uploads.example/Uploads/" + list.getResult().getGoods().get(position * 2).getPics(), viewHolder.commImage1);
            // Logs the first cell's image URL each time a full row is bound.
            Log.i("test", "http://uploads.example/Uploads/" + list.getResult().getGoods().get(position * 2).getPics());
            ImageLoader.getInstance().displayImage("http://uploads.example/Uploads/" + list.getResult().getGoods().get(position * 2 + 1).getPics(), viewHolder.commImage2);
            final int poo = position;
            viewHolder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //item1的点击事件跳转到商品详情界面
                    Intent intent = new Intent(mContext, ShangpinxiangqingActivity.class);
                    intent.putExtra("gid", list.getResult().getGoods().get(poo * 2).getId());
                    mContext.startActivity(intent);
                }
            });
            // Captures the row index for the second cell, which opens good position * 2 + 1.
            final int pooo = position;
            viewHolder.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //item2的点击事件跳转到商品详情界面
                    Intent intent = new Intent(mContext, ShangpinxiangqingActivity.class);
                    intent.putExtra("gid", list.getResult().getGoods().get(pooo * 2 + 1).getId());
                    mContext.startActivity(intent);
                }
            });
        }

        // Each image is a square with side (OS.WIDTH - OS.DENSITY * 30) / 2, using integer
        // division. E.g. 1080 and 3 give 90 blank and a side of 495.
        int blankwidth = OS.DENSITY * 30;
        // The second image is sized even when its cell is hidden, so both halves of the row always
        // have the same square dimensions.
        ViewGroup.LayoutParams params1 = viewHolder.commImage1.getLayoutParams();
        params1.height = (OS.WIDTH - blankwidth) / 2;
        params1.width = (OS.WIDTH - blankwidth) / 2;
        viewHolder.commImage1.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = viewHolder.commImage2.getLayoutParams();
        params2.height = (OS.WIDTH - blankwidth) / 2;
        params2.width = (OS.WIDTH - blankwidth) / 2;
        viewHolder.commImage2.setLayoutParams(params2);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView commImage1, commImage2;
        public TextView commcontent1, commcontent2, commprice1, commprice2, commname1, commname2;
        public LinearLayout layout1, layout2;
    }
}
