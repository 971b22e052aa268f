/*
 * Shows the confirmation screen for a cart handed over by the launching screen, lets the user pick
 * a delivery address and a distributor, and submits the order. setListener fills the list and the
 * total from the "bean" extra, and initData starts the address request. A non-empty address list
 * leads to a background read of the bundled city data, which is passed to handler to fill the
 * address fields; an empty list opens the address picker instead. address_id and peisongshangid
 * are shared state: peisong needs address_id, and init needs peisongshangid when the "type" extra
 * is 0. The submit row gets its click listener only after the address request succeeds.
 */
package com.belretra.xiaofeiduan.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.QueAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.AddressListBean;
import com.belretra.xiaofeiduan.bean.PeiBean;
import com.belretra.xiaofeiduan.bean.QueRenBean;
import com.belretra.xiaofeiduan.bean.ShopCarBean;
import com.belretra.xiaofeiduan.utils.CityJson;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.example.wheelpickerdemo.StrericWheelAdapter;
import com.example.wheelpickerdemo.WheelView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认下单
 */
public class QuerenxiadanActivity extends BaseActivity implements View.OnClickListener{
    private QueAdapter adapter;
    private LinearLayout dizhiLayout;
    private TextView name,phone,address;
    /**
     * Filled from the third comma-separated part of the default address's area, or from the
     * picker's "countid" value.
     */
    private String countid="";//县区id
    private ListView listView;
    /**
     * The cart from the "bean" extra; its result list supplies the rows, the total and the order
     * ids sent on submit.
     */
    private ShopCarBean bean;
    private TextView qurenxiadan_sum; //合计金额
    private String resultsString;
    /**
     * Distributor id, empty until the user confirms a choice in the wheel dialog; init refuses to
     * submit while it is empty and type is 0.
     */
    private String  peisongshangid="";
    private TextView peisong;
    private PeiBean peiBean;
    private WheelView wheelView;
    private AlertDialog alertDialog;
    /**
     * Distributor names in the same order as peiBean.getData(), so a wheel index maps straight
     * back to the matching ps_id.
     */
    private String[] timeData;
    private LinearLayout ll_visibel,tijiaodingdanLL;
    private AddressListBean addressbean;
    private QueRenBean queRenBean;
     /**
      * Empty until the default address or a picked address sets it; peisong will not run while it
      * is empty, and init sends it as is.
      */
     private String address_id="";
    // 用 assets 中读取的城市数据把默认地址的区域编号转换成文字并显示
    public Handler handler = new Handler() {
        // msg.obj is the whole text of the assets file. The first entry of addressbean is taken as
        // the default address; it is filled before GetRes is called, and only when the list is
        // non-empty. An area such as "a,b,c" gives three codes, and each code is turned into a
        // name by CityJson using that text. The names are then joined with the street address. Any
        // other number of parts leaves the address text empty, while name, phone and address_id
        // are still set.
        public void handleMessage(Message msg) {
            String tt = (String) msg.obj;
            String arear = addressbean.getResult().get(0).getArea();
            String[] fenge = arear.split(",");
            String dizhi = "";
            if (fenge.length==3){

                countid=fenge[2];

                CityJson json_t = new CityJson();

                String dizhi_s = json_t.province(tt,fenge[0]);
                String dizhi_e = json_t.city(tt,fenge[1]);
                String dizhi_q=json_t.qu(tt,fenge[2]);
                dizhi=dizhi_s+dizhi_e+dizhi_q+addressbean.getResult().get(0).getAddress();
            }
            address.setText(dizhi);
            name.setText(addressbean.getResult().get(0).getName());
            phone.setText(addressbean.getResult().get(0).getTel());
            address_id=addressbean.getResult().get(0).getAddress_id();
            super.handleMessage(msg);
        }
    };
    @Override
    public void onClick(View v) {
        // The address row opens the picker with tag 1 and request code 0, and the result comes
        // back through onActivityResult; the distributor row loads the distributor list.
        switch (v.getId()){
            case R.id.queren_dizhi:
                Intent it  = new Intent(mContext,ShouHuoDiZhiList.class);
                it.putExtra("tag",1);
                startActivityForResult(it,0);
                break;
            case R.id.queren_peisongshang: //配送商
                peisong();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_querenxiadan;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("确认下单");
        setLeftBack();
    }

    @Override
    public void initView() {
        ll_visibel = (LinearLayout) findViewById(R.id.ll_visibel);
        tijiaodingdanLL = (LinearLayout) findViewById(R.id.tijiaodingdanLL);
        dizhiLayout = (LinearLayout) findViewById(R.id.queren_dizhi);
        listView = (ListView) findViewById(R.id.querenxiadanLV);
        name = (TextView) findViewById(R.id.queren_name);
        phone = (TextView) findViewById(R.id.queren_phone);
        address = (TextView) findViewById(R.id.queren_address);
        qurenxiadan_sum = (TextView) findViewById(R.id.qurenxiadan_sum);
        peisong = (TextView) findViewById(R.id.queren_peisongshang);
        // With type 0, ll_visibel is shown and init requires a distributor; any other value hides
        // it and allows a submit without one.
        int type = getIntent().getIntExtra("type",0);

        if (type==0){
            ll_visibel.setVisibility(View.VISIBLE);
        }else{
            ll_visibel.setVisibility(View.GONE);
        }

    }

    @Override
    public void setListener() {
        bean = new ShopCarBean();

        dizhiLayout.setOnClickListener(this);
        peisong.setOnClickListener(this);
        // Replaces the empty bean created above; the extra is expected to hold a cart with a
        // result list, because the adapter and the loop below read it.
        bean= (ShopCarBean) getIntent().getSerializableExtra("bean");
        adapter = new QueAdapter(mContext,R.layout.item_orders,bean,listView) {
        };
        listView.setAdapter(adapter);
        // Total is the sum of num × price over all rows, e.g. 3 × 2.5 + 2 × 1.0 = 9.5.
        double num=0;
        for (int i=0;i<bean.getResult().size();i++){
            double price=bean.getResult().get(i).getPrice();
            num=num+bean.getResult().get(i).getNum()*price;
        }
        // The pattern keeps exactly two decimals and at least one integer digit, so 9.5 shows as
        // "9.50" and 0.456 as "0.46".
        DecimalFormat df=new DecimalFormat("######0.00");
        qurenxiadan_sum.setText(df.format(num)+"");
    }

    @Override
    public void initData() {

        dizhi();

    }

    @Override
    public void onResponsed(Request req) {

    }

    private void init() {
        int type = getIntent().getIntExtra("type",0);
        // type is read again from the intent here, so this rule matches the visibility choice made
        // in initView.
        if (type==0&&peisongshangid.equals("")){
            ShowToast("未选择配送商");
            return;
        }
        String order="";

        // Builds the ids with a trailing comma, e.g. "12,15,"; an empty string means the cart had
        // no rows.
        for (int i=0;i<bean.getResult().size();i++){
            order=order+bean.getResult().get(i).getOrder_id()+",";
        }
        if (order.equals("")){
            ShowToast("订单为空");
            return;
        }
        dialoge.show();
        HttpUtils  httpUtils =new HttpUtils();
        RequestParams params =new RequestParams();
        params.addBodyParameter("user_id", (String) SPUtil.get(mContext,"user_id",""));
        params.addBodyParameter("address_id",address_id);
        params.addBodyParameter("ps_id",peisongshangid);
        // Drops the trailing comma ("12,15," becomes "12,15"); the emptiness check above
        // guarantees there is one to drop.
        order=order.substring(0,order.length()-1);
        params.addBodyParameter("order_id",order);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop-api.example/index.php/Api/ShopCar/submitOrder", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ShowToast("请求网络失败");
                dialoge.dismiss();
                error.printStackTrace();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                Log.i("test","下单:"+result);
                dialoge.dismiss();
                try {
                    JSONObject object =new JSONObject(result);
                    // Only code 1 counts as success and closes the screen. Any other code, or a
                    // body that is not JSON, shows a failure toast and keeps the screen open, so
                    // the user can submit again.
                    if (1==object.getInt("code")){
                        ShowToast("下单成功");
                        finish();
                    }else {
                        ShowToast("下单失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowToast("下单失败");
                }
            }
        });

    }

    private void peisong() {
        // Distributors are looked up by address, so an address must be chosen first.
        if (address_id.equals("")){
            ShowToast("请选择地址");
            return;
        }
        dialoge.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params =new RequestParams();
        params.addBodyParameter("address_id",address_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop-api.example/index.php/Api/Public/search_ps_agent", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ShowToast("请求网络失败");
                dialoge.dismiss();
                error.printStackTrace();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                Log.i("test",result);
                peiBean = new PeiBean();
                peiBean = GsonUtil.gsonjs(result,PeiBean.class);
                // Only code 1 builds the names and opens the wheel dialog; other codes just close
                // the progress dialog without telling the user.
                if (peiBean.getCode()==1){
                    timeData =new String[peiBean.getData().size()];
                    for (int j=0 ;j< peiBean.getData().size();j++){
                        timeData[j]= peiBean.getData().get(j).getName();
                    }
                    initAlertDialog();
                }
                dialoge.dismiss();
            }
        });
    }
    /**
     * 功能：初始化自定义弹框
     */
    private void initAlertDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.pop_menu, null);
        wheelView = (WheelView) view.findViewById(R.id.timeWheel);
        wheelView.setAdapter(new StrericWheelAdapter(timeData));
        // The wheel starts on index 1, not on the first name.
        wheelView.setCurrentItem(1);
        //设置是否循环播放
        wheelView.setCyclic(false);
        wheelView.setInterpolator(new AnticipateOvershootInterpolator());
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A distributor is taken only while the dialog is showing and the list is
                // non-empty; its ps_id comes from the same wheel index as the shown name. The
                // dialog is closed in every case.
                if (alertDialog != null && alertDialog.isShowing()&&timeData.length>0) {
                    peisongshangid=peiBean.getData().get(wheelView.getCurrentItem()).getPs_id();
                    peisong.setText("您选择了："+"                                              "+timeData[wheelView.getCurrentItem()]);
                }
                alertDialog.dismiss();
            }
        });
        // The dialog is shown before its window is changed. The window then takes the full display
        // width, wraps its content in height and sits at the bottom, which makes the picker appear
        // as a bottom sheet.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        Window window = alertDialog.getWindow();
        window.setAttributes(params);
        window.setContentView(view);
        alertDialog.getWindow().setContentView(view);
    }
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 0:
                // The picker returns a Bundle "address" with the keys name, tel, addre, countid
                // and id. These replace whatever handler set, including address_id; any result
                // other than RESULT_OK keeps the earlier values.
                if (resultCode==Activity.RESULT_OK){
                    Bundle bu=data.getBundleExtra("address");
                    name.setText("收货人:"+bu.getString("name"));
                    phone.setText(bu.getString("tel"));
                    address.setText(bu.getString("addre"));
                    countid=bu.getString("countid");
                    address_id=bu.getString("id");

                }

                break;
        }
    }

    private void dizhi(){
        HttpUtils httpUtil = new HttpUtils();
        RequestParams param =new RequestParams();
        // The user id comes from stored preferences and defaults to "" when none is saved.
        param.addQueryStringParameter("uid", (String) SPUtil.get(mContext,"user_id",""));

        httpUtil. send(HttpRequest.HttpMethod.GET, "http://shop-api.example/index.php/Api/user/receive_address_list", param,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("test",result);
                addressbean = new AddressListBean();
                addressbean = GsonUtil.gsonjs(result,AddressListBean.class);
                // An empty list sends the user to the picker. A non-empty list with code 1 loads
                // the city data, while a non-empty list with any other code leaves the address
                // fields blank.
                if (addressbean.getResult().size()==0){
                    Intent it  = new Intent(mContext,ShouHuoDiZhiList.class);
                    it.putExtra("tag",1);
                    startActivityForResult(it,0);
                }else if (addressbean.getCode()==1&&addressbean.getResult().size()>0){
                    GetRes();
                }
                dialoge.dismiss();
                // The submit listener is attached only here, so the submit row does nothing until
                // this request succeeds; it is attached even when the list was empty.
                tijiaodingdanLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        init();
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {

                // On failure no submit listener is attached, so the order cannot be submitted from
                // this screen.
                ShowToast("请求失败");
                dialoge.dismiss();

            }
        });


    }
    public void GetRes (){
        //在新线程中读取 assets 中的 tes.txt
        new Thread(){
            public void run(){
                try {
                    StringBuffer sb =new StringBuffer("");
                    String line ="";
                    InputStream is = getResources().getAssets().open("tes.txt");
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));

                    while ((line=br.readLine())!=null){
                        //每次将读取到的数据加入到StringBuffer中
                        sb.append(line);
                    }
                    br.close();
                    Message msg = new Message();
                    msg.obj =sb.toString();
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
