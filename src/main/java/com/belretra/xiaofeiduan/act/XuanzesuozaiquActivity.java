/*
 * Shows a fixed list of district names in a ListView, and selecting any row opens
 * GerenziliaoActivity. The list is built in code rather than loaded, and the chosen row is not
 * passed on, so every row leads to the same screen.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

import java.util.ArrayList;

public class XuanzesuozaiquActivity extends BaseActivity {
    private ListView suozaiquLV;
    private ArrayList<String> dataList = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter = null;

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_xuanzesuozaiqu;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("选择所在区");
        setLeftBack();
    }

    @Override
    public void initView() {
        suozaiquLV = (ListView) findViewById(R.id.suozaiquLV);
        // The same nine names are added twice in the same order, so the list holds 18 rows and,
        // for example, positions 0 and 9 show the same text.
        dataList.add("新城");
        dataList.add("碑林");
        dataList.add("莲湖");
        dataList.add("雁塔");
        dataList.add("未央");
        dataList.add("灞桥");
        dataList.add("阎良");
        dataList.add("临潼");
        dataList.add("长安");


        dataList.add("新城");
        dataList.add("碑林");
        dataList.add("莲湖");
        dataList.add("雁塔");
        dataList.add("未央");
        dataList.add("灞桥");
        dataList.add("阎良");
        dataList.add("临潼");
        dataList.add("长安");
        // With this ArrayAdapter constructor the item layout's root must be a TextView, because
        // the adapter writes each string straight into it.
        arrayAdapter = new ArrayAdapter<>(mContext, R.layout.item_xuanzesuozaisheng_qu, dataList);
        suozaiquLV.setAdapter(arrayAdapter);
        suozaiquLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position and id are ignored and no extras are set. This activity is not
                // finished, so Back from the new screen returns here.
                Intent intent = new Intent(mContext, GerenziliaoActivity.class);
                startActivity(intent);
            }
        });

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
