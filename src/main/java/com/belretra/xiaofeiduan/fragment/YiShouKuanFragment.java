/*
 * Loads and shows a paged list of the current user's orders, requested with state "50", and opens
 * an order's detail screen on tap. Every load goes through init(), which asks for the page held in
 * page and fills the list from the result. A header pull clears the rows and reloads page 1. A
 * footer pull asks for the next page. The adapter is created by the first non-empty response and
 * later pages are appended to it. Tapping a row sets the "statef" preference to "4", and onStart
 * uses that flag to reload once the user comes back.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiShouKuanFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private List<Integer> datas;
    /**
     * 1-based page number sent as "p". A footer pull raises it, and it is lowered again when that
     * request fails or returns no rows, so it always names the last page that actually loaded.
     */
    private int page = 1;
    /**
     * Stays null until a response brings rows, so null means the list shows nothing. The footer
     * listener and onStart check it to decide whether there is anything to extend or reload.
     */
    private AbsAdapter adapter;
    private IndexBean indexBean;
    private PullToRefreshView pulltorefeshview;
    private ListView listView;
    /**
     * Empty-state layout, shown instead of the list when page 1 comes back empty.
     */
    private RelativeLayout frag_shoukuan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datas = new ArrayList<Integer>();
        for (int i = 0; i < 10; i++) {
            datas.add(300);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_all, container, false);
        listView = (ListView) v.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        frag_shoukuan = (RelativeLayout) v.findViewById(R.id.fragment_all_all);

        pulltorefeshview = (PullToRefreshView) v.findViewById(R.id.pulltorefeshview);
        pulltorefeshview.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Clearing the rows before init makes page 1 replace the old rows instead of being
                // appended by addData.
                if (adapter != null) {
                    adapter.clearData();
                    page=1;
                }
                init();

            }
        });
        pulltorefeshview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Extending a list only makes sense once rows exist. With no adapter there is
                // nothing to page, so the footer spinner is simply closed.
                if (adapter != null) {
                   page++;
                   init();
                } else {
                    view.onFooterRefreshComplete();
                }

            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter belongs to the ListView of the destroyed view. Dropping it makes the next
        // response build a new adapter for the new ListView.
        adapter = null;
        page = 1;
    }

    @Override
    public void onStart() {
        super.onStart();
        // "statef" is set to "4" by onItemClick. This reloads from page 1 after the detail screen
        // closes, but only if rows were already loaded. The flag itself is not reset here.
        if (((String) SPUtil.get(getActivity(), "statef", "0")).equals("4")){
            Log.i("test", "onStart4");
            if (adapter != null) {
                adapter.clearData();
                page = 1;
                init();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // getView() is null when the hint arrives before onCreateView. Loading then would touch
        // views that do not exist yet, so the load waits until the fragment has a view.
        if (isVisibleToUser && getView() != null) {
            if (adapter != null) {
                adapter.clearData();
            }
            page = 1;
            init();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SPUtil.put(getActivity(),"statef","4");
        Intent intent = new Intent(getActivity(), DingdanxiangqingActivity.class);
        // The position indexes straight into the adapter's items. A row can only be tapped after a
        // response has created the adapter, so adapter is non-null here.
        intent.putExtra("id", adapter.getItem(position).getOrder_id());
        intent.putExtra("gid", adapter.getItem(position).getGid());
        startActivity(intent);
    }

    @Override
    public String getFragmentTitle() {
        return "已收款";
    }

    /**
     * Builds the query for the current page and shows the shared dialog. Every path through the
     * callback dismisses the dialog and ends both refresh spinners, so the next pull is not
     * blocked.
     */
    private void init() {
       dialoge.show();
        Map<String, String> p = new HashMap<>();
        p.put("m", "Api");
        p.put("c", "User");
        p.put("a", "CheckMyOrder");
        p.put("state", "50");
        p.put("p", String.valueOf(page));
        p.put("user_id", (String) SPUtil.get(getActivity(), "user_id", ""));
        OkHttpUtils
                .get()
                .url("http://shop.example/index.php")
                .params(p)
                .build()
                .execute(new Callback<IndexBean>() {
                    @Override
                    public IndexBean parseNetworkResponse(Response response) throws IOException {
                        // The body is read once into a string and mapped onto IndexBean through
                        // GsonUtil. The object returned here is what onResponse receives.
                        String json = response.body().string();
                        indexBean = new IndexBean();
                        indexBean = GsonUtil.gsonjs(json, IndexBean.class);
                        return indexBean;
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Undoes the increment made by the footer pull, so the next pull asks for
                        // the same page again. A value of 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        dialoge.dismiss();
                        // Both spinners are closed because the request may have come from either a
                        // header or a footer pull.
                        pulltorefeshview.onHeaderRefreshComplete();
                        pulltorefeshview.onFooterRefreshComplete();
                    }

                    @Override
                    public void onResponse(IndexBean response) {
                        dialoge.dismiss();
                        pulltorefeshview.onHeaderRefreshComplete();
                        pulltorefeshview.onFooterRefreshComplete();
                        // On page 1 an empty result means the user has no such orders, so the
                        // empty view replaces the list. On a later page it means the end was
                        // reached: with page 3 empty, page drops back to 2, and the next footer
                        // pull asks for 3 again.
                        if (response.getResult().isEmpty()) {
                            if (page == 1) {
                                listView.setVisibility(View.INVISIBLE);
                                frag_shoukuan.setVisibility(View.VISIBLE);
                            } else {
                                page--;
                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            frag_shoukuan.setVisibility(View.GONE);
                            // The first non-empty response creates the adapter and attaches it.
                            // After that, results are appended through addData, which relies on
                            // the header refresh having cleared the rows first.
                            if (adapter == null) {
                                adapter = new AbsAdapter(getActivity(), R.layout.item_orders, response) {
                                };
                                listView.setAdapter(adapter);
                            } else {
                                adapter.addData(response);
                            }
                        }
                    }
                });

    }

}
