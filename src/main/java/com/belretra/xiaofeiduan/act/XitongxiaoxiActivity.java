/*
 * Shows the system-message screen: initView finds the list view, then OnActCreate fills it with
 * two rows laid out by item_xitongxiaoxi.
 */
package com.belretra.xiaofeiduan.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//系统消息
public class XitongxiaoxiActivity extends BaseActivity {

    private ListView xitongxiaoxiLV;
    private SimpleAdapter simpleAdapter;

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_xitongxiaoxi;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("系统消息");
        setLeftBack();

        List<Map<String,String>> data=new ArrayList<>();
        // Two empty maps produce exactly two rows.
        for (int i = 1; i <=2; i++) {
            Map<String, String> map = new HashMap<>();
            data.add(map);

        }

        // With empty key and view-ID arrays, SimpleAdapter binds no data, so each row shows only
        // what its layout itself contains.
        simpleAdapter=new SimpleAdapter(mContext,data,R.layout.item_xitongxiaoxi,new String[]{},new int[]{});
        xitongxiaoxiLV.setAdapter(simpleAdapter);

    }

    @Override
    public void initView() {
        xitongxiaoxiLV= (ListView) findViewById(R.id.xitongxiaoxiLV);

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
