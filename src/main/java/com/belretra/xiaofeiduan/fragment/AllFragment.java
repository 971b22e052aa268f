package com.belretra.xiaofeiduan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.act.DingdanxiangqingActivity;
import com.belretra.xiaofeiduan.adapter.AbsAdapter;
import com.belretra.xiaofeiduan.bean.IndexBean;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lzb.okhttp.OkHttpUtils;
import com.lzb.okhttp.callback.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.stevenhu.android.phone.utils.PullToRefreshView;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private List<Integer> datas;
    private AbsAdapter adapter;
    private IndexBean indexBean;
    private RelativeLayout fragment_all;
    private View nflate;
    private ListView listView;
    private int page = 1;
    private PullToRefreshView pulltorefeshview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            datas.add(300);
        }
        Log.i("test", "oncreate1");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("test", "hidden1" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("test", "onStart1");
        String statef = (String) SPUtil.get(getActivity(), "statef", "0");
        if (statef.equals("1")&&adapter!=null) {
            adapter.clearData();
            page=1;
            init();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("test", "onStop1");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("test", "isVisibleToUser1" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        page = 1;
        Log.i("test", "onDestroyView1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("test", "onDestroy1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.i("test", "onCreateView1");
        View nflate = inflater.inflate(R.layout.fragment_all, container, false);
        listView = (ListView) nflate.findViewById(R.id.listview);
        fragment_all = (RelativeLayout) nflate.findViewById(R.id.fragment_all_all);
        pulltorefeshview = (PullToRefreshView) nflate.findViewById(R.id.pulltorefeshview);
        pulltorefeshview.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                if (adapter != null) {
                    adapter.clearData();
                    page = 1;
                }
                init();
            }
        });
        pulltorefeshview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                if (adapter != null) {
                    page++;
                    init();
                }else{
                    view.onFooterRefreshComplete();
                }
            }
        });
        init();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DingdanxiangqingActivity.class);
                SPUtil.put(getActivity(),"statef","1");
                intent.putExtra("id", adapter.getItem(position).getOrder_id());
                intent.putExtra("gid", adapter.getItem(position).getGid());
                startActivity(intent);
            }
        });
        return nflate;
    }

    @Override
    public String getFragmentTitle() {
        return "全部";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void init() {
        dialoge.show();
        Map<String, String> params1 = new HashMap<>();
        params1.put("m", "Api");
        params1.put("c", "User");
        params1.put("a", "CheckMyOrder");
        params1.put("p", String.valueOf(page));
        params1.put("user_id", (String) SPUtil.get(getActivity(), "user_id", ""));
        OkHttpUtils
                .get()
                .url("http://api.shop.example/index.php")
                .params(params1)
                .build()
                .execute(new Callback<IndexBean>() {
                    @Override
                    public IndexBean parseNetworkResponse(Response response) throws IOException {
                        String string = response.body().string();
                        Log.i("test", string);
                        indexBean = new IndexBean();
                        indexBean = GsonUtil.gsonjs(string, IndexBean.class);
                        return indexBean;
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        if (page > 1) {
                            page--;
                        }
                        dialoge.dismiss();
                        pulltorefeshview.onHeaderRefreshComplete();
                        pulltorefeshview.onFooterRefreshComplete();
                    }

                    @Override
                    public void onResponse(final IndexBean response) {
                        dialoge.dismiss();
                        pulltorefeshview.onHeaderRefreshComplete();
                        pulltorefeshview.onFooterRefreshComplete();
                        if (response.getResult().isEmpty()) {
                            if(page==1){
                                listView.setVisibility(View.INVISIBLE);
                                fragment_all.setVisibility(View.VISIBLE);
                            }else {
                                page--;
                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            fragment_all.setVisibility(View.GONE);
                            if (adapter == null) {
                                adapter = new AbsAdapter(getActivity(), R.layout.item_orders, response) {
                                };
                                listView.setAdapter(adapter);
                            } else {
                                adapter.addData(response);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

    }
}
