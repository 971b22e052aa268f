/*
 * Shows a list of address entries from AddressListBean, one row each with name, phone, a composed
 * address line, a radio button and two action views. The adapter is the click listener for all
 * three controls and reads the row position back from each view's tag. Clicking the radio button
 * calls moren, which sends a GET with the entry's address_id, and then moves the checked mark
 * locally. Clicking shanchu calls dele, which removes the entry only after a response with code 1.
 * Clicking bianjie opens ShouhuodizhiActivity for that entry. Both requests show act.dialoge
 * before sending and dismiss it in both callbacks, so the ShouHuoDiZhiList passed in must have
 * dialoge ready.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.act.ShouHuoDiZhiList;
import com.belretra.xiaofeiduan.act.ShouhuodizhiActivity;
import com.belretra.xiaofeiduan.bean.AddressListBean;
import com.belretra.xiaofeiduan.utils.CityJson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouHuoDiZhiAdapter extends BaseAdapter implements View.OnClickListener,
        Serializable {

    private LayoutInflater mInflater;
    private AddressListBean bean;
    private HashMap<Integer, Boolean> isSelected;
    private Context mContext;
    private String json;
    /**
     * Activity that owns the progress dialog used around both network requests.
     */
    private ShouHuoDiZhiList act;
    /**
     * Index of the last bound row whose is_default is "1". It stays 0 until such a row is drawn,
     * and onClick uses it to clear that entry's flag.
     */
    private int defaultPosition = 0;

    /**
     * mInflater is set only when context is non-null, and getView inflates through it, so rows can
     * be built only with a real context.
     */
    public ShouHuoDiZhiAdapter(Context context, AddressListBean addressListBean, String json,ShouHuoDiZhiList act) {
        this.mContext = context;
        this.bean = addressListBean;
        this.json = json;
        this.act = act;
        if (context != null)
            this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns 0 when the result list is null or empty; bean itself must be non-null.
     */
    public int getCount() {
        return bean.getResult() != null && bean.getResult().size() != 0 ? bean
                .getResult().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return bean == null ? null : bean.getResult().get(position);
    }

    /**
     * Appends to the bean's own list and redraws, so the new entry shows as the last row.
     */
    public void addData(AddressListBean.ResultBean re) {
        bean.getResult().add(re);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_shouhuodizhi, null);
            viewHolder.text_name = (TextView) convertView
                    .findViewById(R.id.item_shouhuodizhi_name);
            viewHolder.text_phone = (TextView) convertView
                    .findViewById(R.id.item_shouhuodizhi_phone);
            viewHolder.text_address = (TextView) convertView
                    .findViewById(R.id.item_shouhuodizhi_address);
            viewHolder.item_shouhuodizhi_check = (RadioButton) convertView.findViewById(R.id.item_shouhuodizhi_check);
            viewHolder.bianjie = (TextView) convertView.findViewById(R.id.item_shouhuodizhi_bianji);
            viewHolder.shanchu = (TextView) convertView.findViewById(R.id.item_shouhuodizhi_shanchu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Check state is set on every bind because a recycled row keeps the previous row's state.
        // An is_default of "1" then forces the radio button on even when the Ischeck flag is
        // false.
        viewHolder.item_shouhuodizhi_check.setChecked(bean.getResult().get(position).isIscheck());
        if (bean.getResult().get(position).getIs_default().equals("1")) {
            viewHolder.item_shouhuodizhi_check.setChecked(true);
            defaultPosition = position;
        }
        viewHolder.text_phone.setText(bean.getResult().get(position).getTel());
        viewHolder.text_name.setText(bean.getResult().get(position).getName());
        String area = bean.getResult().get(position).getArea();
        // area is expected to hold three comma-separated parts. For example, "a,b,c" becomes the
        // province, city and qu lookups joined with the street address. Any other count leaves
        // text_address unset in this call.
        String[] areaArray = area.split(",");
        if (areaArray.length==3){
            CityJson cityJson = new CityJson();
            viewHolder.text_address
                    .setText(cityJson.province(mContext, areaArray[0])+cityJson.city(mContext, areaArray[1])+cityJson.qu(mContext, areaArray[2])+bean.getResult()
                            .get(position).getAddress());
        }
        Log.i("test",area);

        //设置点击监听
        //编辑
        viewHolder.bianjie.setOnClickListener(this);
        // Tags are set on every bind because recycled views would otherwise carry an older row's
        // position into onClick.
        viewHolder.bianjie.setTag(position);

        //删除
        viewHolder.shanchu.setOnClickListener(this);
        viewHolder.shanchu.setTag(position);

        //默认地址设置
        viewHolder.item_shouhuodizhi_check.setOnClickListener(this);
        viewHolder.item_shouhuodizhi_check.setTag(position);
        return convertView;
    }

    public static class ViewHolder {
        public TextView text_name, text_phone, text_address,bianjie,shanchu;
        public RadioButton item_shouhuodizhi_check;
    }

    /**
     * 控件点击监听
     */
    @Override
    public void onClick(View view) {
        // Every view registered with this listener gets an Integer position tag in getView, so the
        // cast holds for all three cases.
        int tag = (Integer) view.getTag();
        switch (view.getId()) {
            case R.id.item_shouhuodizhi_check:
                // Clicking a row that is already checked does nothing, so no second request is
                // sent.
                if (!bean.getResult().get(tag).isIscheck()) {
                    moren(tag);
                    // The local change happens right after the request is sent, without waiting
                    // for the response. For example, with defaultPosition 2 and tag 4, entry 2
                    // gets is_default "0" and entry 4 gets Ischeck true. Without clearing
                    // is_default, getView would still force entry 2 on.
                    for (AddressListBean.ResultBean b : bean.getResult()
                            ) {
                        b.setIscheck(false);
                    }
                    bean.getResult().get(defaultPosition).setIs_default("0");
                    bean.getResult().get(tag).setIscheck(true);
                    notifyDataSetChanged();
                }
                break;
            case R.id.item_shouhuodizhi_shanchu:
                dele(tag);
                break;
            case R.id.item_shouhuodizhi_bianji:
                Intent intent = new Intent(mContext, ShouhuodizhiActivity.class);
                Bundle bundle = new Bundle();
                // Passes the entry's address_id, a tag of 1, the row position and the json string
                // given to the constructor.
                intent.putExtra("id", bean.getResult().get(tag).getAddress_id());
                intent.putExtra("tag", 1);
                intent.putExtra("position", tag);
                intent.putExtra("address", json);
                mContext.startActivity(intent);
                break;
        }
    }

    private void moren(int tag) {
        // The dialog shows before the send and is dismissed in both onFailure and onSuccess.
        this.act.dialoge.show();
        HttpUtils httpUtil = new HttpUtils();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("address_id", bean.getResult().get(tag).getAddress_id());
        httpUtil.send(HttpRequest.HttpMethod.GET, "http://shop-api.example/index.php/Api/user/receive_address_default", param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                act.dialoge.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                act.dialoge.dismiss();
                String result = arg0.result;
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // Only a code of 1 counts as success. A body that does not parse only prints a
                    // stack trace; the dialog has already been dismissed.
                    if (obj.getInt("code") == 1) {
                        Toast.makeText(mContext, "设置成功", 1000).show();
                        notifyDataSetChanged();

                    } else
                        Toast.makeText(mContext, "设置失败", 1000).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * tag is final so that the callback can use it. It is the index captured at click time and is
     * used again when the response arrives.
     */
    private void dele(final int tag) {
        this.act.dialoge.show();
        HttpUtils httpUtil = new HttpUtils();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("address_id", bean.getResult().get(tag).getAddress_id());
        httpUtil.send(HttpRequest.HttpMethod.GET, "http://shop-api.example/index.php/Api/user/receive_address_delt", param, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                act.dialoge.dismiss();
                Toast.makeText(mContext, "访问失败", 1000).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                act.dialoge.dismiss();
                String result = arg0.result;
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    if (obj.getInt("code") == 1) {
                        Toast.makeText(mContext, "删除成功", 1000).show();
                        // Removes by int index, then redraws so that the remaining rows shift up
                        // and get new position tags.
                        bean.getResult().remove(tag);
                        notifyDataSetChanged();

                    } else
                        Toast.makeText(mContext, "删除失败", 1000).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
