/*
 * Shows the logged-in user's shopping cart, keeps a running total of the selected items and hands
 * the selection to the order-confirmation screen. init() posts the stored user id, parses the
 * reply into bean and builds a CartAdapter. The adapter's Checkbutton callback reports each change
 * of selection, and that callback, the select-all row and the edit toggle all recompute sum and
 * write it to textsum. bean is the cart state that every click handler reads, and bean2 is a
 * holder refilled with only the selected items on submit. The cart is reloaded and the total reset
 * whenever the fragment starts, or is shown again, while logged in.
 */
package com.belretra.xiaofeiduan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.act.QuerenxiadanActivity;
import com.belretra.xiaofeiduan.act.ShangpinxiangqingActivity;
import com.belretra.xiaofeiduan.adapter.CartAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.bean.ShopCarBean;
import com.belretra.xiaofeiduan.bean.TBean;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.LogUtil;
import com.belretra.xiaofeiduan.utils.NetUtils;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lzb.okhttp.OkHttpUtils;
import com.lzb.okhttp.callback.Callback;
import com.squareup.okhttp.Response;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车fragment
 */
public class GouwucheFragment extends com.belretra.xiaofeiduan.base.BaseFragment {
    private ListView gouwucheLV;
    private RelativeLayout wushuju;
    private LinearLayout quanxuanLL, tijiao, gouwuche_tijiao1;
    private CheckBox quanxuanCB;
    private TextView allChose;
    private TextView edit;
    private CartAdapter adapter;
    /**
     * Cart as last parsed from the server, later replaced by the bean the adapter reports on each
     * selection change; it stays null until the first reply arrives, which is why the click
     * handlers treat null as an empty cart.
     */
    private ShopCarBean bean;
    /**
     * Holder whose result list is cleared and refilled with the selected items on each submit,
     * then passed to QuerenxiadanActivity.
     */
    private ShopCarBean bean2;
    /**
     * Latest selection map from the adapter callback, keyed by list position.
     */
    private HashMap<Integer, Boolean> isSele;
    /**
     * True while the edit label reads "编辑" (browse mode), false while it reads "完成" (edit mode).
     */
    private boolean flag = true;
    public TextView textsum;
    /**
     * Sum of price times quantity over the selected items; reset to 0 on start, on show and before
     * every recomputation.
     */
    public Double sum = 0.000;

    List<String> goods_idList = new ArrayList<String>();

    /**
     * Selected order ids, each followed by a comma, e.g. "7,9,"; rebuilt by the selection callback
     * and read by commit().
     */
    String goodString = "";

    @Override
    public int getLayout() {
        return R.layout.fragment_gouwuche;
    }

    @Override
    public void OnActCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Row taps open the product detail only if the label reads "编辑" when this runs; a tapped
        // row whose delete button is visible is ignored.
        if (edit.getText().equals("编辑")) {
            gouwucheLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CartAdapter.ViewHolder holder = (CartAdapter.ViewHolder) view.getTag();
                    if (holder.btnDelete.getVisibility() == View.VISIBLE) {

                    } else {
                        Intent i = new Intent(getActivity(), ShangpinxiangqingActivity.class);
                        // The gid is read from bean at the tapped position, so the rows must
                        // appear in the same order as bean's result list.
                        i.putExtra("gid", bean.getResult().get(position).getGid().toString());
                        startActivity(i);

                    }
                }
            });
        }
    }

    public void btnSwitchEditMode(View view) {
    }

    @Override
    public void initView(View view) {
        wushuju = (RelativeLayout) view.findViewById(R.id.gouwuche_wushuju);
        gouwuche_tijiao1 = (LinearLayout) view.findViewById(R.id.gouwuche_tijiao1);
        gouwucheLV = (ListView) view.findViewById(R.id.gouwucheLV);
        quanxuanLL = (LinearLayout) view.findViewById(R.id.quanxuanLL);
        quanxuanCB = (CheckBox) view.findViewById(R.id.quanxuanCB);
        allChose = (TextView) view.findViewById(R.id.allChose);
        edit = (TextView) view.findViewById(R.id.edit);
        tijiao = (LinearLayout) view.findViewById(R.id.gouwuche_tijiao);
        textsum = (TextView) view.findViewById(R.id.gouwuche_sum);
        // Submit, edit and the select-all label use this fragment as their click listener; the
        // select-all row is registered separately in setListener().
        tijiao.setOnClickListener(this);
        edit.setOnClickListener(this);
        allChose.setOnClickListener(this);
        // bean2 starts empty here; on submit only its result list is refilled.
        bean2 = new ShopCarBean();
        isSele = new HashMap<Integer, Boolean>();
    }

    @Override
    public void setListener() {
        quanxuanLL.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cart is fetched only when the stored logcode is 1, but the total and the select-all
        // box are reset even when the user is not logged in.
        if ((int) SPUtil.get(mContext, "logcode", 0) == 1) {
            init();
        }

        sum = 0.0;
        textsum.setText("0.00");
        quanxuanCB.setChecked(false);
    }

    @Override
    public void OnViewClick(View v) {
        Intent i = new Intent();
        double allSum;
        switch (v.getId()) {
            // Select-all toggle, whose direction depends on the checkbox state before the tap.
            // Unchecking clears every item and leaves the total at 0. Checking selects every item
            // and sums price × quantity over all of them, e.g. 12.5 × 2 plus 3 × 1 gives 28.0,
            // shown as "28.00".
            case R.id.quanxuanLL:
                if (bean != null) {
                    if (quanxuanCB.isChecked()) {
                        quanxuanCB.setChecked(false);
                        sum = 0.0;
                        for (int j = 0; j < bean.getResult().size(); j++) {
                            bean.getResult().get(j).setSelected(false);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        sum = 0.0;
                        for (int j = 0; j < bean.getResult().size(); j++) {
                            bean.getResult().get(j).setSelected(true);
                            adapter.notifyDataSetChanged();

                        }
                        for (int j = 0; j < bean.getResult().size(); j++) {
                            allSum = 0.0;
                            allSum += bean.getResult().get(j).getPrice();

                            sum += allSum * (double) bean.getResult().get(j).getNum();
                        }
                        quanxuanCB.setChecked(true);
                    }

                    // "#0.00" always shows two decimals and at least one integer digit, so 0.5 is
                    // shown as "0.50".
                    DecimalFormat df = new DecimalFormat("#0.00");
                    textsum.setText(new StringBuilder(String.valueOf(df.format(sum))).toString());

                } else {
                    ShowToast("购物车为空");
                }
                break;
            //编辑模式
            case R.id.edit:
                // The adapter switches mode only when the last load succeeded with at least one
                // item.
                if (bean != null) {
                    if (bean.getCode() == 1) {
                        if (bean.getResult().size() > 0) {
                            adapter.switchEditMode();
                        }
                    }
                }

                if (bean != null) {

                    // The label text is the mode flag. "编辑" (edit) switches to "完成" (done) and
                    // back again, and entering edit mode recomputes the total from the items that
                    // are still selected.
                    if (edit.getText().equals("编辑")) {
                        edit.setText("完成");
                        flag = false;
                        //重新计算已选商品的总价
                        sum = 0.0;
                        for (int j = 0; j < bean.getResult().size(); j++) {
                            if (bean.getResult().get(j).isSelected()) {
                                allSum = 0.0;
                                allSum += bean.getResult().get(j).getPrice();


                                sum += allSum * (double) bean.getResult().get(j).getNum();
                            }
                        }
                        DecimalFormat df = new DecimalFormat("#0.00");
                        textsum.setText(new StringBuilder(String.valueOf(df.format(sum))).toString());
                    } else if (edit.getText().equals("完成")) {
                        edit.setText("编辑");
                        flag = true;
                    }
                }
            break;
            //提交
            case R.id.gouwuche_tijiao:
                // Submit needs a network connection and a loaded cart. It then copies the selected
                // items into bean2's list, which is cleared first so items from an earlier submit
                // do not carry over.
                if (!NetUtils.isNetworkConnected(getActivity())) {
                    Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
                } else if (bean == null) {
                    ShowToast("购物车为空");
                } else {
                    List<ShopCarBean.ResultBean> result_bean2 = bean2.getResult();
                    if (!result_bean2.isEmpty()) {
                        result_bean2.clear();
                    }
                    List<ShopCarBean.ResultBean> result = bean.getResult();
                    for (int j = 0; j < result.size(); j++) {
                        if (result.get(j).isSelected()) {
                            result_bean2.add(result.get(j));
                        }
                    }
                    if (result_bean2.isEmpty()) {
                        ShowToast("请选择商品");
                    } else {
                        // The order type passed on is 1 unless a selected item has order_type 0;
                        // e.g. selected types {1, 0, 1} give 0.
                        int type = 1;
                        if (bean2 != null) {
                            List<ShopCarBean.ResultBean> result_bean = bean2.getResult();
                            for (ShopCarBean.ResultBean rb : result_bean) {
                                if (rb.getOrder_type() == 0) {
                                    type = 0;
                                    break;
                                }
                            }
                        }
                        Intent mIntent = new Intent(getActivity(), QuerenxiadanActivity.class);
                        mIntent.putExtra("type", type);
                        Bundle mBundle = new Bundle();
                        // The whole bean2, holding only the selected items, is sent as a
                        // Serializable extra under "bean".
                        mBundle.putSerializable("bean", bean2);
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponsed(Request req) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the cart and clears the total each time the fragment is shown again while logged
        // in; hiding it does nothing.
        if (!hidden && (int) SPUtil.get(mContext, "logcode", 0) == 1) {
            init();
            sum = 0.0;
            textsum.setText("0.00");
            quanxuanCB.setChecked(false);
        }
    }


    private void init() {

        // The dialog stays up until the request fails or a reply is handled; either path dismisses
        // it.
        dialoge.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", (String) SPUtil.get(mContext, "user_id", ""));
        OkHttpUtils.post().params(params).url("http://shop.example/index.php/Api/ShopCar/shopCarList").build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws IOException {
                String string = response.body().string();
                return string;
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                ShowToast("请求网络失败");
                dialoge.dismiss();
            }

            @Override
            public void onResponse(String response) {
                Log.i("test", response);
                // Each reload returns the label to "编辑" and replaces bean, and for a non-empty
                // cart also the adapter, with ones built from the fresh reply, so no earlier
                // selection carries over.
                edit.setText("编辑");
                bean = new ShopCarBean();
                bean = GsonUtil.gsonjs(response, ShopCarBean.class);
                //判断返回的code及是否有数据
                if (bean.getCode() == 1 && bean.getResult().size() > 0) {
                    wushuju.setVisibility(View.GONE);
                    gouwucheLV.setVisibility(View.VISIBLE);
                    adapter = new CartAdapter(getActivity(), bean, GouwucheFragment.this);
                    gouwucheLV.setAdapter(adapter);
                    adapter.setCheckbutton(new CartAdapter.Checkbutton() {
                        @Override
                        public void isCheck(HashMap<Integer, Boolean> isSelect, ShopCarBean b) {
                            LogUtil.d("goodString", "" + goodString);
                            goodString = "";
                            sum = 0.0;
                            isSele = isSelect;
                            int num = 0;
                            for (int mi = 0; mi < isSelect.size(); mi++) {
                                if (isSelect.get(mi)) {
                                    num++;
                                }
                                if (isSelect.get(mi)) {
                                    goodString += b.getResult().get(mi).getOrder_id() + ",";
                                    sum += b.getResult().get(mi).getNum() * b.getResult().get(mi).getPrice();

                                }
                            }
                            if (num == isSelect.size()) {
                                quanxuanCB.setChecked(true);
                            } else {
                                quanxuanCB.setChecked(false);
                            }
                            DecimalFormat df = new DecimalFormat("#0.00");
                            if (sum == 0) {
                                textsum.setText("0.00");
                            } else {
                                textsum.setText(new StringBuilder(String.valueOf(df.format(sum))).toString());

                            }
                            // Adopting b keeps bean in step with the adapter, so select-all, edit
                            // and submit read the same selection flags.
                            bean = b;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                //如果没有数据显示无数据
                else if (bean.getResult().size() == 0) {
                    wushuju.setVisibility(View.VISIBLE);
                    gouwucheLV.setVisibility(View.GONE);
                    // With an empty cart, tapping the gouwuche_tijiao1 area only shows a toast.
                    gouwuche_tijiao1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getActivity(), "您还没有订单", Toast.LENGTH_LONG).show();

                        }
                    });
                }
                dialoge.dismiss();
                String str = textsum.getText().toString().trim();
                if ("0.00".equals(str)) {
                }
            }
        });
    }

    /**
     * Posts the selected order ids with the trailing comma removed, e.g. "7,9," becomes "7,9". An
     * empty goodString means nothing is selected and only shows a toast.
     */
    private void commit() {
        if (goodString.equals("")) {
            ShowToast("请选择商品");
        } else {
            String goos = goodString.substring(0, goodString.length() - 1);
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", (String) SPUtil.get(mContext, "user_id", ""));
            params.addBodyParameter("idStrs", goos);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop.example/index.php/Api/ShopCar/submitOrder",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            ShowToast("请求网络失败");
                            e.printStackTrace();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Log.i("test", result);
                            TBean b = new TBean();
                            b = GsonUtil.gsonjs(result, TBean.class);
                            // Only a reply with code 1 opens QuerenxiadanActivity, which gets the
                            // raw reply text under "result"; for other codes nothing further
                            // happens.
                            if (b.getCode() == 1) {
                                Log.i("111111", result);
                                Intent intent = new Intent(mContext, QuerenxiadanActivity.class);
                                intent.putExtra("result", result);
                                startActivity(intent);
                            }
                        }
                    });
        }

    }

    public interface AllSelect {
        public abstract void select(CheckBox checkBox);
    }

}
