/*
 * Shows a list of orders. Each row has the order's title, zero-padded number, size, quantity,
 * price and picture, plus a status label and an action button chosen by the order's state_aa code.
 * The rows are kept in an internal list: the constructor fills it, addData adds to it and
 * clearData empties it, and each call is followed by a redraw. Depending on the state, the button
 * cancels the order after a confirmation dialog, reports that the goods arrived, or opens the
 * review screen. The first two actions drop the row from the list at once and then send a GET
 * request whose reply only triggers a toast.
 */
package com.belretra.xiaofeiduan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.act.PingJiaActivity;
import com.belretra.xiaofeiduan.bean.IndexBean;
import com.belretra.xiaofeiduan.utils.AsyHttpCallBack;
import com.belretra.xiaofeiduan.utils.GetPost;
import com.belretra.xiaofeiduan.utils.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsAdapter extends BaseAdapter {
    /**
     * Holds the state_aa of the row that getView is binding at the moment. Every bind overwrites
     * it, so it never describes more than the row being built.
     */
    int STATE = -1;

    private int layoutId;
    private Context context;
    private IndexBean indexBean;
    /**
     * These are the rows actually shown. indexBean is read only once, in the constructor, so later
     * pages must go through addData, which appends them to this list.
     */
    private List<IndexBean.ResultBean> result = new ArrayList<IndexBean.ResultBean>();


    public AbsAdapter(Context context, int layoutId, IndexBean datas) {
        indexBean = datas;
        this.context = context;
        this.layoutId = layoutId;

        // getResult must not return null here, because ArrayList.addAll throws
        // NullPointerException on a null collection. The same rule holds in addData.
        result.addAll(indexBean.getResult());
    }

    /**
     * Appends another page after the current rows and redraws. For example, 10 rows plus a page of
     * 10 makes getCount return 20.
     */
    public void addData(IndexBean datas) {
        result.addAll(datas.getResult());
        this.notifyDataSetChanged();
    }

    public void clearData() {
        result.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return result.size();

    }

    @Override
    public IndexBean.ResultBean getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the ids of later rows shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        STATE = result.get(position).getState_aa();
        ViewHolder holder;
        if (convertView == null) {
            // A row view and its holder are created only when no recycled view is passed in. A
            // recycled view brings its holder back through the tag, so every field below must be
            // set again on each bind.
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new ViewHolder();
            holder.textid = (TextView) convertView.findViewById(R.id.item_index_id);
            holder.textcount = (TextView) convertView.findViewById(R.id.item_index_count);
            holder.textnum = (TextView) convertView.findViewById(R.id.item_index_num);
            holder.textprice = (TextView) convertView.findViewById(R.id.item_index_price);
            holder.textstate = (TextView) convertView.findViewById(R.id.item_index_state);
            holder.texttitle = (TextView) convertView.findViewById(R.id.item_index_title);
            holder.img = (ImageView) convertView.findViewById(R.id.item_index_img);
            holder.bntok = (Button) convertView.findViewById(R.id.item_index_ok);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.texttitle.setText(result.get(position).getTitle());
        Long l = Long.valueOf(result.get(position).getOrder_id());
        // Pads the order id with leading zeros to at least eleven digits, so 1234 is shown as
        // 00000001234. Longer ids are shown in full.
        holder.textid.setText("订单编号:" + String.format("%011d", l));
        holder.textcount.setText("已选择  " + result.get(position).getSize());
        // The price always has two decimals, so 3.5 shows as 3.50 and 0 shows as 0.00.
        DecimalFormat df = new DecimalFormat("######0.00");
        holder.textprice.setText("￥" + df.format(result.get(position).getPrice()));
        holder.textnum.setText("x" + result.get(position).getNum());
        String img = result.get(position).getGoods_pic();
        // Loads the picture only when a file name is present; the name is appended to the uploads
        // base path.
        if (img!=null&&!img.equals("")) {
            ImageLoader.getInstance().displayImage("http://shop-api.example/Uploads/" + img, holder.img);
        }
        // Clears any listener left on a recycled button. States that set no listener below (30,
        // 40, 60 and unknown codes) therefore get a button that does nothing when tapped.
        holder.bntok.setOnClickListener(null);
        switch (STATE) {
            case 0:
                //待发货
                holder.textstate.setText("等待发货");
                holder.bntok.setVisibility(View.VISIBLE);
                holder.bntok.setBackgroundColor(0xff45a5fe);
                holder.bntok.setText("取消订单");
                holder.bntok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle("取消订单");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GetPost getPost = new GetPost();
                                RequestParams param = new RequestParams();
                                // The order id must be read before the row is removed, because
                                // after remove(position) the same index points at the next order.
                                param.put("order_id", result.get(position).getOrder_id());
                                // The row leaves the list before the server answers. onFail only
                                // shows a toast and does not put the row back.
                                result.remove(position);
                                AbsAdapter.this.notifyDataSetChanged();
                                param.put("m", "Api");
                                param.put("c", "ShopCar");
                                param.put("a", "order_del");
                                // Sends module Api, controller ShopCar and action order_del,
                                // together with the order id, as a GET request.
                                getPost.Get("http://shop-api.example/index.php", param, new AsyHttpCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        try {
                                            JSONObject object = new JSONObject(result);
                                            int code = object.getInt("code");
                                            if (1 == code) {
                                                Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFail(String result) {
                                        Toast.makeText(context, "访问失败", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }).setNegativeButton("取消", null).create().show();
                    }
                });
                break;
            case 10:
                //已出库
                holder.textstate.setText("商品已出库");
                holder.bntok.setVisibility(View.VISIBLE);
                holder.bntok.setBackgroundColor(0xff45a5fe);
                holder.bntok.setText("确认收货");
                holder.bntok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming receipt needs no dialog. The row is removed at once,
                        // following the same read-before-remove order as cancelling, and the
                        // order_state_aa action is asked to set state_aa to 30.
                        GetPost getPost = new GetPost();
                        RequestParams param = new RequestParams();
                        param.put("order_id", result.get(position).getOrder_id());
                        result.remove(position);
                        AbsAdapter.this.notifyDataSetChanged();
                        param.put("m", "Api");
                        param.put("c", "ShopCar");
                        param.put("a", "order_state_aa");
                        param.put("state_aa","30");
                        getPost.Get("http://shop-api.example/index.php", param, new AsyHttpCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    int code = object.getInt("code");
                                    if (1 == code) {
                                        Toast.makeText(context, "收货成功", Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(String result) {
                                Toast.makeText(context, "访问失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
                break;
            case 30:
                //待付款
                holder.textstate.setText("等待");
                holder.bntok.setVisibility(View.VISIBLE);
                holder.bntok.setBackgroundColor(0xff45a5fe);
                holder.bntok.setText("等待付款");
                break;
            case 40:
                //等待确认收款
                holder.textstate.setText("等待确认收款");
                // This state offers no action, so the button is hidden.
                holder.bntok.setVisibility(View.GONE);
                break;
            case 50:
                //已付款
                holder.textstate.setText("已付款");
                holder.bntok.setVisibility(View.VISIBLE);
                holder.bntok.setBackgroundColor(0xff45a5fe);
                holder.bntok.setText("去评价");
                holder.bntok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the review screen with the order id under the extra key id; the
                        // row stays in the list.
                        Intent intent = new Intent(context, PingJiaActivity.class);
                        intent.putExtra("id", result.get(position).getOrder_id());
                        context.startActivity(intent);
                    }
                });
                break;
            case 60:
                //已评价
                holder.textstate.setText("已评价");
                holder.bntok.setVisibility(View.VISIBLE);
                holder.bntok.setText("已评价");
                // A grey background and no listener show that the order is already reviewed.
                holder.bntok.setBackgroundColor(0xffaaaaaa);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Keeps a row's child views in the row's tag so that findViewById runs only once per inflated
     * view.
     */
    public static class ViewHolder {
        public TextView textid, textcount, textnum, textprice,
                textstate, texttitle;
        public Button bntok;
        public ImageView img;

    }
}
