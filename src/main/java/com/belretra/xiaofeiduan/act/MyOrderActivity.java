/*
 * Shows the user's orders as five fragment pages in a ViewPager, with a RadioGroup of five tabs
 * above and a row of five indicator views below. initView binds the widgets, and OnActCreate then
 * builds the pages, so it needs pager to be bound already. initData fills the indicator list and
 * highlights tab 0. A tab click moves the pager, a swipe checks the matching tab, and both paths
 * repaint the indicator through refreshTextView, so the tab index, page index and indicator index
 * must always be the same number from 0 to 4.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.CommonFragmentPagerAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.fragment.AllFragment;
import com.belretra.xiaofeiduan.fragment.BaseFragment;
import com.belretra.xiaofeiduan.fragment.NotShippedFragment;
import com.belretra.xiaofeiduan.fragment.YiChuKuFragment;
import com.belretra.xiaofeiduan.fragment.YiShouHuoFragment;
import com.belretra.xiaofeiduan.fragment.YiShouKuanFragment;
import com.belretra.xiaofeiduan.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private RadioGroup rg_order;
    private RadioButton order_btn_all, order_btn_yxd, order_btn_yck, order_btn_ysh, order_btn_yfk;
    private ViewPager pager;
    private View view1, view2, view3, view4, view5;
    /**
     * Holds the indicator bars in tab order. It is filled once in initData, and refreshTextView
     * indexes it by page position.
     */
    private List<View> list_view = new ArrayList<>();//下面的指示条的view
    private SimpleAdapter simpleAdapter;
    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //当退出这个Activity的时候把初始状态变为0
        SPUtil.put(mContext, "statef", "0");
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("我的订单");
        setLeftBack();
        // A limit of 5 covers more than the four neighbours any page can have among five pages, so
        // all five fragments stay created while the user moves between tabs.
        pager.setOffscreenPageLimit(5);

        // Insertion order is the page order: index 0 is AllFragment and index 4 is
        // YiShouKuanFragment. This matches the radio button cases and the order of view1 to view5.
        List<BaseFragment> fragmentList = new LinkedList<>();
        fragmentList.add(new AllFragment());
        fragmentList.add(new NotShippedFragment());
        fragmentList.add(new YiChuKuFragment());
        fragmentList.add(new YiShouHuoFragment());
        fragmentList.add(new YiShouKuanFragment());
        CommonFragmentPagerAdapter pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        List<Map<String, String>> data = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            Map<String, String> map = new HashMap<>();
            data.add(map);
        }
        simpleAdapter = new SimpleAdapter(mContext, data, R.layout.item_wodedingdan,
                new String[]{}, new int[]{});

    }

    @Override
    public void initView() {
        rg_order = (RadioGroup) findViewById(R.id.order_rg_order);
        pager = (ViewPager) findViewById(R.id.view_pager);
        view1 = findViewById(R.id.order_view1);
        view2 = findViewById(R.id.order_view2);
        view3 = findViewById(R.id.order_view3);
        view4 = findViewById(R.id.order_view4);
        view5 = findViewById(R.id.order_view5);
        // The listener drives both the pager and the indicator, so list_view must be filled in
        // initData before any tab is checked.
        rg_order.setOnCheckedChangeListener(onCheckedChangeListener);
        order_btn_all = (RadioButton) findViewById(R.id.order_btn_all);
        order_btn_yxd = (RadioButton) findViewById(R.id.order_btn_yxd);
        order_btn_yck = (RadioButton) findViewById(R.id.order_btn_yck);
        order_btn_ysh = (RadioButton) findViewById(R.id.order_btn_ysh);
        order_btn_yfk = (RadioButton) findViewById(R.id.order_btn_yfk);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        //把所有状态变成Lista装进到指示条的lista中
        list_view.add(view1);
        list_view.add(view2);
        list_view.add(view3);
        list_view.add(view4);
        list_view.add(view5);
        // Highlights the first bar to match the pager's starting page 0. list_view must be filled
        // just above, or get(0) throws on the empty list.
        refreshTextView(0);
    }

    @Override
    public void onResponsed(Request req) {

    }

    /**
     * Maps each tab id to its page index. For example, checking order_btn_ysh selects page 3 and
     * paints view4 blue. setCurrentItem then calls onPageSelected, which re-checks the
     * already-checked button, so no second change event fires and the two listeners do not loop.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.order_btn_all:
                    refreshTextView(0);
                    pager.setCurrentItem(0);
                    break;
                case R.id.order_btn_yxd:
                    refreshTextView(1);
                    pager.setCurrentItem(1);
                    break;
                case R.id.order_btn_yck:
                    refreshTextView(2);
                    pager.setCurrentItem(2);
                    break;
                case R.id.order_btn_ysh:
                    pager.setCurrentItem(3);
                    refreshTextView(3);
                    break;
                case R.id.order_btn_yfk:
                    pager.setCurrentItem(4);
                    refreshTextView(4);
                    break;
            }
        }
    };

    //更新指示条
    private void refreshTextView(int position) {
        // Resets every bar to white before painting the chosen one, so exactly one bar is blue.
        // position must be 0 to 4, or get throws.
        for (int i = 0; i < list_view.size(); i++) {
            list_view.get(i).setBackgroundResource(R.color.white);
        }
        list_view.get(position).setBackgroundResource(R.color.blue_base_color);

    }



    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe to position 2 checks order_btn_yck. That fires the RadioGroup listener, which
        // repaints view3 and calls setCurrentItem(2), a no-op because the pager is already there.
        // Positions outside 0 to 4 change nothing.
        switch (position) {
            case 0:
                order_btn_all.setChecked(true);
                break;
            case 1:
                order_btn_yxd.setChecked(true);
                break;
            case 2:
                order_btn_yck.setChecked(true);
                break;
            case 3:
                order_btn_ysh.setChecked(true);
                break;
            case 4:
                order_btn_yfk.setChecked(true);
                break;
        }
    }


}
