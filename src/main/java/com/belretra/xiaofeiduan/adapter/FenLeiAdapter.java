/*
 * Shows the names of a SortBean's result entries as a selectable column. The row at index mSelect
 * is drawn in the highlight text and background colors, and every other row gets the muted pair.
 * The host moves the highlight by calling changeSelected with a tapped position, which redraws the
 * list only when the position differs. A SendData callback can be stored and read back through its
 * setter and getter, and its interface carries a single SortBean.ResultBean.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.bean.SortBean;

public class FenLeiAdapter extends BaseAdapter implements View.OnClickListener {
    // 上下文，后面用到的，比如资源引用，视图创建都需要这个
    private Context mContext;
    //数据
    private SortBean dataBean;
    // 保存当前项
    private int selected = -1;
    // 声明要传值到Activity的接口
    private SendData sendData;

    //为了记录选中颜色的UI
    private int mSelect = 0;   //选中项



    /**
     * 分类的构造函数
     *
     * @param   dataSortBean
     */
    public FenLeiAdapter(Context mContext, SortBean dataSortBean) {
        this.mContext = mContext;
        this.dataBean = dataSortBean;

    }
    /**
     * 改变选中项颜色
     * @param positon
     */
    public void changeSelected(int positon) { //刷新方法
        // Comparing first avoids a redraw when the same row is chosen again. For example, with
        // mSelect 2, calling changeSelected(2) does nothing, while changeSelected(5) sets mSelect
        // to 5 and rebinds every visible row.
        if(positon != mSelect){
            mSelect = positon;
            notifyDataSetChanged();
        }

    }


    public SendData getSendData() {
        return sendData;
    }

    public void setSendData(SendData sendData) {
        this.sendData = sendData;
    }

    @Override
    public int getCount() {
        return dataBean.getResult().size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 如果没有就创建 convertView 然后将查找到的添加到convertView
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the item root's layout
            // params without adding the view to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fenlei_leiming, parent, false);
            holder = new ViewHolder();
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.rvLayout = (RelativeLayout) convertView.findViewById(R.id.rv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mSelect == 0) {                        //默认点击第一项变颜色事件
            holder.tv_content.setTextColor(Color.parseColor("#45a5fe"));
            holder.rvLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Both branches set both colors, so a recycled row never carries over another row's
        // highlight. For example, with mSelect 2, row 2 gets the highlight pair and rows 0, 1 and
        // 3 get the grey pair.
        if (mSelect == position) {
            holder.tv_content.setTextColor(Color.parseColor("#45a5fe"));
            holder.rvLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.tv_content.setTextColor(Color.parseColor("#575757"));
            holder.rvLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }

        // getName must not return null, because toString is called on it.
        holder.tv_content.setText(dataBean.getResult().get(position).getName().toString()
        );
        return convertView;
    }

    // 声明接口，使用接口传值的形式向Activity传值
    public interface SendData {
        /**
         * Hands one chosen SortBean.ResultBean to the implementer.
         */
        void sendData(SortBean.ResultBean sortBean);
    }

    // ViewHolder内部类
    static class ViewHolder {
        // 分类内容
        TextView tv_content;
        //布局
        RelativeLayout rvLayout;

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_content: {
                // The clicked view's tag must hold an Integer position; unboxing a null tag throws
                // NullPointerException.
                int position = (int) view.getTag();
                selected = position;
                notifyDataSetChanged();


            }
            break;

        }
    }
}
