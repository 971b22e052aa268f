/*
 * Shows the province list for choosing a region. Province, city and district data is read as one
 * JSON text from the asset "tes.txt" and parsed with GsonUtil into ProvinceBean. The header shows
 * the current region: it is resolved from the stored "area" id string through FindAddr, or, when
 * that is empty, taken from the stored "dizhiss" text. Tapping a province passes its id, name and
 * whole Province object to XuanzesuozaishiActivity and closes this screen. loadData parses the
 * same asset with fastjson instead and only prints the result.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.ProvinceBean;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class XuanzesuozaishengActivity extends BaseActivity {
    private ListView suozaishengLV;
    /**
     * initView replaces this empty list with the parsed province list.
     */
    private ArrayList<ProvinceBean.Province> dataList = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter = null;

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_xuanzesuozaisheng;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("选择所在省");
        setLeftBack();
    }

    // json   获取地区
    public String FindAddr(String json, String addr) {
        // addr holds comma-separated ids: one part for a province, two for province and city,
        // three for province, city and district. The matched names are joined with no separator;
        // province id "5" named P with city id "12" named C gives "PC".
        StringBuffer result = new StringBuffer("");
        // province     1
        // city          1,2
        // country   1,2,3
        String[] value;
        // A null addr becomes a one-element array holding null, and since equals(null) is false,
        // nothing matches and the result is empty. Four or more parts hit no case and also return
        // "".
        if (addr != null && addr.contains(",")) {
            value = addr.split(",");
        } else {
            value = new String[]{addr};
        }
        //多层json的查询 市 区
        ProvinceBean informationOut = new ProvinceBean();
        // The whole JSON text is parsed again on every call; the empty ProvinceBean created above
        // is discarded.
        informationOut = GsonUtil.gsonjs(json, ProvinceBean.class);
        ArrayList<ProvinceBean.Province> list = informationOut.result;
        int length = value.length;
        switch (length) {
            case 1:
                // Unlike cases 2 and 3 this loop does not break, so if province ids repeat, every
                // matching name is appended.
                for (ProvinceBean.Province pro : list) {
                    if (pro.getId().equals(value[0])) {
                        result.append(pro.getName());
                    }
                }
                break;
            case 2:
                for (ProvinceBean.Province pro : list) {
                    if (pro.getId().equals(value[0])) {
                        result.append(pro.getName());
                        // If no city id matches, only the province name is returned.
                        for (ProvinceBean.Province.City city : pro.getChild()) {
                            if (city.getId().equals(value[1])) {
                                result.append(city.getName());
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            case 3:
                for (ProvinceBean.Province pro : list) {
                    if (pro.getId().equals(value[0])) {
                        result.append(pro.getName());
                        for (ProvinceBean.Province.City city : pro.getChild()) {
                            if (city.getId().equals(value[1])) {
                                result.append(city.getName());
                                // The district loop stops at the first match; a missing district
                                // leaves just the province and city names.
                                for (ProvinceBean.Province.City.Country country : city.getChild())
                                    if (country.getId().equals(value[2])) {
                                        result.append(country.getName());
                                        break;
                                    }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
        }
        return result.toString();
    }

    /**
     * Lines are joined without line breaks, which is harmless for JSON. After an IOException it
     * returns whatever was read so far, which may be "".
     */
    public String getAssetsRes() {
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("tes.txt"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Result;
    }

    public void loadData() {
        ProvinceBean provinceBean;
        String result = getAssetsRes();
        // Uses fastjson rather than the GsonUtil parsing used elsewhere in this class, and only
        // prints the result.
        provinceBean = JSON.parseObject(result, ProvinceBean.class);
        System.out.println("::::::::::provinceBean::::::::;" + provinceBean);
    }

    private AbsAdapter<ProvinceBean.Province> adapter;
    private TextView city, tv_text;

    private Context context;

    @Override
    public void initView() {
        // Must be set before the adapter below, which receives it.
        context = this;
        tv_text = (TextView) findViewById(R.id.tv_text);
        city = (TextView) findViewById(R.id.city);
        suozaishengLV = (ListView) findViewById(R.id.suozaishengLV);
        // The asset is read once here and the text feeds both the header and the list.
        String result = getAssetsRes();
        String ss = (String) SPUtil.get(mContext, "area", "");
        // An empty "area" means no region id is stored, so the header falls back to the plain
        // "dizhiss" text.
        if (ss.equals("")) {
            city.setText("所在区域:  " + SPUtil.get(this, "dizhiss", ""));
        } else {
            city.setText("所在区域:  " + FindAddr(result, ss));
        }
        ProvinceBean provinceBean = GsonUtil.gsonjs(result, ProvinceBean.class);
        // The adapter below displays this same list.
        dataList = provinceBean.result;
        adapter = new AbsAdapter<ProvinceBean.Province>(context, R.layout.item_xuanzesuozaisheng_sheng, dataList) {

            @Override
            public void bindResponse(ViewHolder holder, final ProvinceBean.Province data) {

                // This local view shadows the tv_text field.
                TextView tv_text = (TextView) holder.getView(R.id.tv_text);
                if (data != null) {
                    tv_text.setText(data.getName());
                    // Copied into final locals so the click listener can use them after binding.
                    final String codename = data.getName();
                    final String code = data.getId();
                    final ProvinceBean.Province datas = data;
                    tv_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, XuanzesuozaishiActivity.class);
                            intent.putExtra("citycode", code);
                            intent.putExtra("cityname", codename);
                            // XuanzesuozaishiActivity reads this back with getSerializableExtra
                            // and takes its city list from it.
                            intent.putExtra("datas", datas);
                            // finish() comes before startActivity, so this screen leaves the back
                            // stack and the city screen's finish returns to whatever opened the
                            // province screen.
                            finish();
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        suozaishengLV.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled. It writes the "name" extra into the tv_text field, the
        // layout view rather than a row view, and assumes data is non-null.
        if (resultCode == 1) {
            tv_text.setText("当前区域:  " + data.getStringExtra("name"));
        }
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
