package com.belretra.xiaofeiduan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.act.JiyinzuDNAtiquActiivty;
import com.belretra.xiaofeiduan.act.ShangpinxiangqingActivity;
import com.belretra.xiaofeiduan.act.SouSuo;
import com.belretra.xiaofeiduan.act.XiaoXiAcitivty;
import com.belretra.xiaofeiduan.adapter.FenLeiAdapter;
import com.belretra.xiaofeiduan.adapter.OfAbsAdapter;
import com.belretra.xiaofeiduan.adapter.ShangJiAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.bean.ShangJiBean;
import com.belretra.xiaofeiduan.bean.SortBean;
import com.belretra.xiaofeiduan.utils.AsyHttpCallBack;
import com.belretra.xiaofeiduan.utils.GetPost;
import com.belretra.xiaofeiduan.utils.RequestParams;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.belretra.xiaofeiduan.view.MyImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenleiFragment extends com.belretra.xiaofeiduan.base.BaseFragment
        implements AdapterView.OnItemClickListener,FenLeiAdapter.SendData{
    private List<Map<String, String>> meslist = new ArrayList<>();
    private int sum = 0;
    private ListView leimingLV;
    private GridView gridView;
    private FenLeiAdapter adapter;
    private SortBean sortBean;
    private OfAbsAdapter ofAbsAdapter;
    private SortBean.ResultBean resultBean;
    private ShangJiBean resultBeans;
    private DisplayImageOptions options;
    private MyImageView fenlei_img;
    private int num = 0;
    private TextView unread_msg_number;
    private RelativeLayout unread_msg;
    private int type = 0;

    private EditText fenleifragment_edit;
    @Override
    public int getLayout() {
        return R.layout.fragment_fenlei;
    }

    @Override
    public void OnActCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadData();
    }

    private void loadData() {
        GetPost GetPost = new GetPost();
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", SPUtil.get(getActivity(),"user_id", "").toString());
        GetPost.Post("http://api.shop.example/index.php/Api/user/msg_list", requestParams, new AsyHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    Map<String, String> map;
                    JSONObject jsonObject = new JSONObject(result);
                    if (1 == jsonObject.getInt("code")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            map = new HashMap<String, String>();
                            map.put("info", jsonArray.getJSONObject(i).getString("info"));
                            map.put("is_read", jsonArray.getJSONObject(i).getString("is_read"));
                            map.put("timestamp", jsonArray.getJSONObject(i).getString("timestamp"));
                            map.put("type", jsonArray.getJSONObject(i).getString("type"));
                            map.put("is_del", jsonArray.getJSONObject(i).getString("is_del"));
                            meslist.add(map);
                            if(jsonArray.getJSONObject(i).getString("is_read").equals("0")){
                                if(jsonArray.getJSONObject(i).getString("type").equals("0")){
                                    num++;
                                }else{
                                    sum++;
                                }
                            }
                        }
                        if(sum==0&&num==0){
                            unread_msg_number.setVisibility(View.GONE);
                        }else {
                            unread_msg_number.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(String result) {

            }
        });
    }

    @Override
    public void initView(View view) {
        unread_msg_number = (TextView) view.findViewById(R.id.unread_msg_number);
        unread_msg = (RelativeLayout) view.findViewById(R.id.unread_msg);
        unread_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, XiaoXiAcitivty.class);
                intent.putExtra("sum",sum);
                intent.putExtra("num",num);
                unread_msg_number.setVisibility(View.GONE);
                startActivity(intent);
            }
        });
        fenleifragment_edit= (EditText) view.findViewById(R.id.fenleifragment_edit);
        fenleifragment_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    Intent intent=new Intent(mContext, SouSuo.class);
                    startActivity(intent);
                }
            }
        });
        fenleifragment_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, SouSuo.class);
                startActivity(intent);
            }
        });
        leimingLV = (ListView) view.findViewById(R.id.leimingLV);
        gridView = (GridView) view.findViewById(R.id.fenleiGV);
        fenlei_img = (MyImageView) view.findViewById(R.id.fenlei_image);
        resultBean = new SortBean.ResultBean();
        initData();

        leimingLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ImageLoader.getInstance().displayImage("http://api.shop.example/Uploads/" + sortBean.getResult().get(position).getPics(), fenlei_img, options);
                adapter.changeSelected(position);
                // the last entry is the appended upper-goods item
                if (position == sortBean.getResult().size() - 1) {
                    init();
                } else {
                    type=0;
                    resultBean = sortBean.getResult().get(position);
                    ofAbsAdapter = new OfAbsAdapter(mContext, R.layout.item_leiming_fenlei, resultBean, options) {
                    };
                    gridView.setAdapter(ofAbsAdapter);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type==0){
                    Intent intent=new Intent(mContext,JiyinzuDNAtiquActiivty.class);
                    intent.putExtra("goodsCategory_id", resultBean.getGoodsCategory().get(position).getId());
                    intent.putExtra("goodscategory_name",resultBean.getGoodsCategory().get(position).getName());
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(mContext,ShangpinxiangqingActivity.class);
                    intent.putExtra("gid", resultBeans.getResult().get(position).getId());
                    Log.i("test", resultBeans.getResult().get(position).getId());
                    startActivity(intent);
                }

            }
        });
        fenleifragment_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    sousuo(fenleifragment_edit.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResponse(Request req) {

    }

    @Override
    public void onResponsed(Request req) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void initData() {
        dialoge.show();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "http://api.shop.example/index.php/Api/GoodsCategory/goodsCategoryList",
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        //失败
                        dialoge.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        Gson gson = new Gson();
                        try {
                            sortBean = gson.fromJson(jsonString, SortBean.class);
                        } catch (JsonSyntaxException e) {
                            sortBean = null;
                        }
                        if (sortBean == null || sortBean.getResult() == null) {
                            dialoge.dismiss();
                            return;
                        }

                        resultBean.setId("上级商品");
                        resultBean.setName("上级商品");
                        sortBean.getResult().add(resultBean);

                        adapter = new FenLeiAdapter(mContext, sortBean);
                        leimingLV.setAdapter(adapter);
                        ImageLoader.getInstance().displayImage("http://api.shop.example/Uploads/" + sortBean.getResult().get(0).getPics(), fenlei_img, options);

                        resultBean = sortBean.getResult().get(0);
                        ofAbsAdapter = new OfAbsAdapter(mContext, R.layout.item_leiming_fenlei, resultBean, options) {
                        };
                        gridView.setAdapter(ofAbsAdapter);
                        dialoge.dismiss();
                    }
                });

    }

    private void init() {
        dialoge.show();
        HttpUtils httpUtils = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("user_id", (String) SPUtil.get(mContext, "user_id", ""));
        params.addBodyParameter("user_pwd", (String) SPUtil.get(mContext, "user_pwd", ""));
        params.addBodyParameter("p", "");
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "http://api.shop.example/index.php/Api/User/checkMyUpperGoods",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        //失败
                        dialoge.dismiss();
                        ShowToast(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialoge.dismiss();
                        String jsonString = responseInfo.result;
                        Gson gson = new Gson();
                        try {
                            resultBeans = gson.fromJson(jsonString, ShangJiBean.class);
                        } catch (JsonSyntaxException e) {
                            resultBeans = null;
                        }
                        type=1;
                        if (resultBeans == null || resultBeans.getResult() == null || resultBeans.getResult().size() == 0) {
                            gridView.setAdapter(null);
                        } else {
                            gridView.setAdapter(new ShangJiAdapter(mContext, R.layout.item_leiming_fenlei, resultBeans.getResult(), options) {
                            });
                        }
                    }
                });
    }
    private void sousuo(String key){
        HttpUtils httpUtils = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("keywords",key);
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "http://api.shop.example/index.php/Api/Goods/searchGoods",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        //失败
                        ShowToast(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        ShowToast(jsonString);
                    }
                });
    }

    @Override
    public void sendData(SortBean.ResultBean resultBean) {

    }
}
