/*
 * Shows the cities of the province passed in as the "datas" extra and saves the chosen one.
 * Tapping a city posts user_id and an area value of the form "provinceId,cityId" to modifyUserInfo
 * through GetPost. On response code 1 it stores the display text under "dizhiss" and the id pair
 * under "area", the keys the province screen reads for its header, then closes. Failures are
 * silent: onFail is empty and a reply that is not JSON is only logged.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.ProvinceBean;
import com.belretra.xiaofeiduan.utils.AsyHttpCallBack;
import com.belretra.xiaofeiduan.utils.GetPost;
import com.belretra.xiaofeiduan.utils.RequestParams;
import com.belretra.xiaofeiduan.utils.SPUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class XuanzesuozaishiActivity extends BaseActivity {
    private ListView suozaishiLV;
    private ArrayList<ProvinceBean.Province.City> dataList = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter = null;

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_xuanzesuozaishi;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("选择所在市");
        setLeftBack();
    }

    private AbsAdapter<ProvinceBean.Province.City> adapter;
    private ImageView title_right;
    private StringBuilder StringBuilder;

    @Override
    public void initView() {
       /*
* 修改地区
    area:当前所在地区id
    user_id:用户id
* */
        ProvinceBean.Province datas = (ProvinceBean.Province) getIntent().getSerializableExtra("datas");
        // A launch without the "datas" extra leaves datas null, and this line then throws.
        dataList = datas.getChild();
        suozaishiLV = (ListView) findViewById(R.id.suozaishiLV);
        title_right = (ImageView) findViewById(R.id.title_right);
        // The adapter is bound directly to the province's own child list.
        adapter = new AbsAdapter<ProvinceBean.Province.City>(mContext, R.layout.item_xuanzesuozaisheng_shi, dataList) {
            @Override
            public void bindResponse(ViewHolder holder, final ProvinceBean.Province.City data) {

                TextView tv_text = (TextView) holder.getView(R.id.tv_text);
                tv_text.setText(data.getName());
                tv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetPost getPost = new GetPost();
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("user_id", (String) SPUtil.get(mContext, "user_id", ""));
                        // The citycode extra holds the province id set by the province screen.
                        // With province "5" and city "12" this sends "5,12", which FindAddr
                        // resolves as a two-part address.
                        requestParams.put("area", getIntent().getStringExtra("citycode") + "," + data.getId());
                        // No progress dialog or guard is used, so each tap sends its own request.
                        getPost.Post("http://shop-api.example/index.php/Api/User/modifyUserInfo", requestParams, new AsyHttpCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                // 请求成功返回
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("code");
                                    if (1 == code) {
                                        Toast.makeText(XuanzesuozaishiActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                                         //加载当前区域的真实地址
                                        SPUtil.put(XuanzesuozaishiActivity.this, "dizhiss", getIntent().getStringExtra("cityname")+" "+data.getName());
                                        // Stored in the same "provinceId,cityId" form that was
                                        // sent. "dizhiss", stored just above, holds the province
                                        // name, a space and the city name.
                                        SPUtil.put(XuanzesuozaishiActivity.this, "area", getIntent().getStringExtra("citycode") + "," + data.getId());
                                        // The province screen already finished itself, so this
                                        // returns to the screen before it.
                                        finish();
                                    } else {
                                        Toast.makeText(XuanzesuozaishiActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Left empty, so a failed request gives the user no feedback.
                            @Override
                            public void onFail(String result) {
                            }
                        });
                    }
                });
            }
        };
        suozaishiLV.setAdapter(adapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResponsed(Request req) {

    }
}
