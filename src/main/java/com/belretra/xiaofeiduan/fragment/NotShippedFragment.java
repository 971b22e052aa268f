/*
 * Lists the user's orders with state 0 (the not-shipped tab), fetched page by page from the
 * server; pull-down reloads the list and pull-up appends the next page. page and adapter are the
 * shared paging state. init() requests the current page, and its callback creates the adapter,
 * appends to it, or undoes the page step when nothing came back. The list reloads from page 1
 * whenever the tab becomes visible, and also in onStart when the "statef" preference reads "2",
 * which onItemClick sets before opening an order's details. Destroying the view drops the adapter
 * and resets page.
 */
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未发货订单
 *
 */
public class NotShippedFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private PullToRefreshView pulltorefeshview;
    private RelativeLayout frag_not;
    private List<Integer> datas;
    private IndexBean indexBean;
    /**
     * 1-based page number sent as "p"; pull-up steps it forward, and it steps back when a request
     * fails or returns nothing.
     */
    private int page = 1;
    private View nflate;
    /**
     * Null until the first non-empty page arrives; whether it exists decides if a response creates
     * the list or appends to it.
     */
    private AbsAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("test", "oncreate2");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter with the old view makes a recreated view build a new one for its
        // new ListView.
        adapter = null;
        page = 1;
        Log.i("test", "onDestroyView2");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("test", "onDestroy2");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("test", "onCreateView2");
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.fragment_yi_chu_ku, container, false);
        listView = (ListView) inflate.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        frag_not = (RelativeLayout) inflate.findViewById(R.id.fragment_all_all);
        pulltorefeshview = (PullToRefreshView) inflate.findViewById(R.id.pulltorefeshview);
        pulltorefeshview.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down empties the current list and restarts from page 1 before fetching.
                if(adapter!=null){
                    adapter.clearData();
                    page = 1;
                }
                init();
            }
        });
        pulltorefeshview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Pull-up pages forward only when a list already exists; otherwise it just ends
                // the footer spinner.
                if(adapter!=null){
                    page++;
                    init();
                }else{
                    view.onFooterRefreshComplete();
                }
            }
        });
        return inflate;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("test", "hidden2" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("test", "onStart2");
        // Returning from order details (statef "2") reloads from page 1, but only when a list was
        // already built.
        if(((String)SPUtil.get(getActivity(), "statef", "0")).equals("2")){
            if(adapter!=null){
            adapter.clearData();
            page = 1;
            init();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("test", "isVisibleToUser2" + isVisibleToUser);
        // Becoming the visible tab reloads page 1; getView() is null before the view exists, so
        // earlier calls are skipped.
        if(isVisibleToUser && getView() != null){
            if(adapter!=null){
                adapter.clearData();
            }
            page = 1;
            init();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records that details were opened, so that onStart reloads on return; the tapped row's
        // order id and gid go to the detail screen.
        SPUtil.put(getActivity(), "statef", "2");
        Intent intent = new Intent(getActivity(), DingdanxiangqingActivity.class);
        intent.putExtra("id", adapter.getItem(position).getOrder_id());
        intent.putExtra("gid", adapter.getItem(position).getGid());
        startActivity(intent);
    }
    @Override
    public String getFragmentTitle() {
        return "未发货";
    }
    private void init() {
        dialoge.show();
        // m, c and a name the order-list action on index.php, sent together with the page and the
        // stored user id.
        Map<String, String> params1 = new HashMap<>();
        params1.put("m", "Api");
        params1.put("c", "User");
        params1.put("a", "CheckMyOrder");
        params1.put("state", "0");//未发货
        params1.put("p", String.valueOf(page));
        params1.put("user_id", (String)SPUtil.get(getActivity(), "user_id", ""));
        OkHttpUtils.get().url("http://shop.example/index.php").params(params1).build().execute(new Callback<IndexBean>() {
            @Override
            public IndexBean parseNetworkResponse(Response response) throws IOException {
                String string = response.body().string();
                // The parsed page is also kept in indexBean.
                indexBean = new IndexBean();
                indexBean = GsonUtil.gsonjs(string,IndexBean.class);
                return indexBean;
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed request undoes the page step, never below 1, so the same page is asked
                // for next time.
                if(page > 1){
                    page--;
                }
                dialoge.dismiss();
                pulltorefeshview.onHeaderRefreshComplete();
                pulltorefeshview.onFooterRefreshComplete();
            }

            @Override
            public void onResponse(IndexBean response) {
                dialoge.dismiss();
                pulltorefeshview.onHeaderRefreshComplete();
                pulltorefeshview.onFooterRefreshComplete();
                // On an empty reply, page 1 shows the placeholder instead of the list. Later pages
                // undo the step and show a toast saying there is no more data; e.g. an empty page
                // 3 leaves page at 2, so the next pull-up asks for 3 again.
                if(response.getResult().isEmpty()){
                    if(page==1){
                        listView.setVisibility(View.INVISIBLE);
                        frag_not.setVisibility(View.VISIBLE);
                    }else{
                        page--;
                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_LONG).show();
                    }
                } else {
                    listView.setVisibility(View.VISIBLE);
                    frag_not.setVisibility(View.GONE);
                    // The first non-empty page creates the adapter; later pages are appended to
                    // it.
                    if(adapter==null){
                        adapter = new AbsAdapter(getActivity(), R.layout.item_orders, response) {

                        };
                        listView.setAdapter(adapter);
                    }else{
                        adapter.addData(response);
                    }
                }
            }
        });
    }

}
