/*
 * Loads the current user's consumer list from a POST endpoint and shows it in a ListView, or shows
 * an empty-state layout when there is nothing to list. initView binds both views, and initData
 * sends the request behind a progress dialog. The response callback then decides which of the two
 * views is visible.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.MyXFAdapter;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.XFBean;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lzb.okhttp.OkHttpUtils;
import com.lzb.okhttp.callback.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的消费商
 */
public class MyXiaofeishangActivity extends BaseActivity {
    private ListView wodexiaofeishangLV;
    private MyXFAdapter adapter;
    /**
     * Holds the last parsed response, which is handed whole to the adapter.
     */
    private XFBean bean;
    private LinearLayout ll_botom;

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_xiaofeishang;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("我的消费商");
        setLeftBack();

    }

    @Override
    public void initView() {
        wodexiaofeishangLV = (ListView) findViewById(R.id.wodexiaofeishangLV);
        //如果没有数据显示这个
        ll_botom = (LinearLayout) findViewById(R.id.ll_botom);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        //这里请求数据
        dialoge.show();
        RequestParams rParams = new RequestParams();
        Map<String, String> map = new HashMap<>();
        // A missing user_id is sent as an empty string rather than left out.
        String user_id = (String) SPUtil.get(mContext, "user_id", "");
        map.put("user_id", user_id);
        OkHttpUtils
                .post()
                .params(map)
                .url("http://shop.example/index.php/Api/User/checkMyConsumer")
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws IOException {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Any request error shows a fixed failure toast and closes the dialog. The
                        // list and the empty view keep their current visibility.
                        ShowToast("请求失败");
                        dialoge.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        //这里拿到请求过来的Json
                        Log.i("test", response);
                        bean = new XFBean();
                        bean = GsonUtil.gsonjs(response, XFBean.class);
                        // The checks run left to right, so bean==null stops evaluation before
                        // getCode is called. For example, a code 1 response with an empty result
                        // shows ll_botom and hides the list, the same as a response whose code is
                        // not 1.
                        if(bean==null||bean.getCode()!=1||bean.getResult().isEmpty()||bean.getResult().size()<=0){
                            //否则显示提示
                            ll_botom.setVisibility(View.VISIBLE);
                            wodexiaofeishangLV.setVisibility(View.GONE);
                        }else{
                            //如果数据不为空设置可见
                            ll_botom.setVisibility(View.GONE);
                            wodexiaofeishangLV.setVisibility(View.VISIBLE);
                            // A new adapter is built on each successful load, using the item
                            // layout and the whole bean.
                            adapter = new MyXFAdapter(mContext, R.layout.item_wodexiaofeishang, bean) {

                            };
                            wodexiaofeishangLV.setAdapter(adapter);
                        }

                        // Runs after either branch, so the dialog closes on every parsed response.
                        dialoge.dismiss();
                    }
                });
    }

    @Override
    public void onResponsed(com.belretra.xiaofeiduan.api.Request req) {

    }
}
