/*
 * Shows each entry of a GoodsByStandardBean's standard list as a row inflated from
 * item_tag_shangpincanshu, displaying the entry's size as text. Data arrives by replacing the
 * whole bean through onlyAddAll or clearAndAddAll, and both notify the list view. Tapping a row's
 * text shows an empty toast and passes that entry's standard_id to the Textbutton listener.
 */
package com.belretra.xiaofeiduan.widget.flowlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.bean.GoodsByStandardBean;

public class TagListAdapter<T> extends BaseAdapter {

    Context mContext;
    GoodsByStandardBean goodsByStandardBean;
    private Textbutton textbutton;




    public TagListAdapter(Context Context) {

        this.mContext = Context;
        // getCount and getView read getResult().getStandard() from whichever bean is current, so
        // that bean must provide both whenever the list view queries the adapter.
        goodsByStandardBean = new GoodsByStandardBean();
    }

    @Override
    public int getCount() {
        return goodsByStandardBean.getResult().getStandard().size();
    }

    @Override
    public T getItem(int position) {
        // Unchecked cast: T is not tied to the element type, so a wrong T fails only where the
        // caller uses the item.
        return (T) goodsByStandardBean.getResult().getStandard().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        // Rows are recycled. A row is inflated and its ViewHolder stored in the tag only when
        // convertView is null; otherwise the stored holder is reused.
        if (convertView == null) {
            v = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag_shangpincanshu, null);
            v.textView = convertView.findViewById(R.id.tag_content);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        v.textView.setText(goodsByStandardBean.getResult().getStandard().get(position).getSize().toString());
        final int po=position;
        // A new listener is set on every bind, so a recycled row reports the entry for its current
        // position, captured in po.
        v.textView.setOnClickListener(new  View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Toast.makeText(mContext,"",1000).show();
                // setTextbutton must have been called before any tap reaches this line.
                textbutton.isCheck(goodsByStandardBean.getResult().getStandard().get(po).getStandard_id());
            }
        });
        return convertView;
    }

    public void onlyAddAll(GoodsByStandardBean datas) {
        goodsByStandardBean = datas;
        notifyDataSetChanged();
    }

    public void clearAndAddAll(GoodsByStandardBean datas) {
        // Behaves exactly like onlyAddAll: both replace the bean rather than appending to it.
        onlyAddAll(datas);
    }
    public void setTextbutton(Textbutton listener) {
        textbutton = listener;
    }

    public class ViewHolder {
        public TextView textView;
    }
    public interface Textbutton {
        void isCheck(String id);
    }
}
