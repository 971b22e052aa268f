/*
 * Shows a paged news list inside a pull-to-refresh wrapper, with an auto-cycling banner of hot
 * news above it. initView binds the views and sizes the banner. OnActCreate makes header refresh
 * reset to page 1 and footer refresh move to the next page, and both then call initData. initData
 * posts the current page number and, on success, builds or extends the list adapter and rebuilds
 * the banner. The page field and the adapter reference are the shared state: a null adapter means
 * the next good response starts a new list, and a failed load-more steps the page back.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.NewsAdapter;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.NewBean;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.OS;
import com.belretra.xiaofeiduan.view.ImageCycleView;
import com.lidroid.xutils.BitmapUtils;
import com.lzb.okhttp.OkHttpUtils;
import com.lzb.okhttp.callback.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.stevenhu.android.phone.utils.PullToRefreshView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//新闻中心
public class XinwenzhongxinActivity extends BaseActivity {

    private PullToRefreshView pulltorefeshview;
    private ListView xinwenzhongxinLV;
    private NewsAdapter adapter;
    private NewBean newsBean;
    private List<ImageCycleView.ImageInfo> list;
    private ImageCycleView mImageCycleView;
    /**
     * 1-based page number sent as "p"; footer refresh increments it, header refresh resets it, and
     * failed or empty load-more responses step it back.
     */
    private int page = 1;

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_xinwenzhongxin;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("新闻中心");
        setLeftBack();

        List<Map<String,String>> dataList=new ArrayList<>();
        for (int i = 1; i <=10 ; i++) {
            Map<String, String> map=new HashMap<>();
            dataList.add(map);

        }

        // Dropping the adapter before reloading makes onResponse create a new one, instead of
        // appending page 1 to the old rows.
        pulltorefeshview.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                if(adapter!=null){
                    adapter.clear();
                    adapter=null;
                }
                page=1;
                initData();
            }
        });

        // Loading more needs an existing adapter; with none, the footer indicator is closed at
        // once so it does not stay open.
        pulltorefeshview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                if (adapter != null) {
                    page++;
                    initData();
                } else {
                    view.onFooterRefreshComplete();
                }
            }
        });




    }

    @Override
    public void initView() {
        pulltorefeshview= (PullToRefreshView) findViewById(R.id.pulltorefeshview);
        xinwenzhongxinLV= (ListView) findViewById(R.id.xinwenzhongxinLV);



        mImageCycleView= (ImageCycleView) findViewById(R.id.xinwen_view);
        ViewGroup.LayoutParams params = mImageCycleView.getLayoutParams();
        // The banner spans the full screen width at a 7:4 ratio, e.g. a width of 1080 gives a
        // height of 1080*4/7 = 617 by integer division.
        params.height = OS.WIDTH * 4 / 7;
        params.width = OS.WIDTH;
        mImageCycleView.setLayoutParams(params);
        mImageCycleView.setAutoCycle(true);
        // Delay in milliseconds between automatic slides.
        mImageCycleView.setCycleDelayed(4000);


        list=new ArrayList<ImageCycleView.ImageInfo>();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {



        // The dialog and both refresh indicators are closed again in onError and in onResponse,
        // whichever runs.
        dialoge.show();
        Map<String,String> map=new HashMap<String,String>();
        map.put("p",String.valueOf(page));
        OkHttpUtils.post()
                .params(map)
                .url("http://api.shop.example/index.php/Api/News/newsList")
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws IOException {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Undoes the footer's increment so the next load-more asks for the same
                        // page again; page never drops below 1 here.
                        if (page > 1) {
                            page--;
                        }
                        dialoge.dismiss();
                        pulltorefeshview.onHeaderRefreshComplete();
                        pulltorefeshview.onFooterRefreshComplete();

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("test",response);
                        dialoge.dismiss();
                        pulltorefeshview.onHeaderRefreshComplete();
                        pulltorefeshview.onFooterRefreshComplete();
                        newsBean=new NewBean();
                        newsBean=GsonUtil.gsonjs(response,NewBean.class);
                        // Only a code of 1 with at least one news item counts as data; otherwise,
                        // past page 1 the page is stepped back, so the next pull repeats that
                        // request.
                        if (newsBean.getCode()==1&&newsBean.getResult().getNews().size()>0){

                            // The first page creates the adapter and attaches it; later pages are
                            // appended with addData and the view is refreshed.
                            if(adapter==null){
                                adapter=new NewsAdapter(mContext,newsBean);
                                xinwenzhongxinLV.setAdapter(adapter);
                            }else {
                                adapter.addData(newsBean);
                                adapter.notifyDataSetChanged();
                            }

                            xinwenzhongxinLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent=new Intent(mContext,WebviewCount.class);
                                    // Item URLs are relative and are prefixed with the site root
                                    // before WebviewCount opens them.
                                    intent.putExtra("url","http://api.shop.example/"+((NewBean.ResultBean.NewsBean) adapter.getItem(position)).getUrl());
                                    startActivity(intent);
                                }
                            });

                            //轮播图
                            list.clear();
                            // The banner list is cleared and refilled from hot_news on every
                            // successful response, load-more pages included. Each entry gets an
                            // image path under Uploads, the title, and the full link used on
                            // click.
                            for (int i = 0; i <newsBean.getResult().getHot_news().size() ; i++) {
                                list.add(new ImageCycleView.ImageInfo("http://api.shop.example/Uploads/"+newsBean.getResult().getHot_news().get(i).getPics(),newsBean.getResult().getHot_news().get(i).getTitle(),"http://api.shop.example/"+newsBean.getResult().getHot_news().get(i).getUrl()));

                            }


                            mImageCycleView.loadData(list, new ImageCycleView.LoadImageCallBack() {
                                @Override
                                public ImageView loadAndDisplay(ImageCycleView.ImageInfo imageInfo) {
                                    // A new ImageView is built for each slide, and BitmapUtils
                                    // fills it from the entry's image URL.
                                    BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                                    ImageView im = new ImageView(mContext);
                                    bitmapUtils.display(im, imageInfo.image.toString());
                                    return im;
                                }
                            });

                            mImageCycleView.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
                                @Override
                                public void onClick(View imageView, ImageCycleView.ImageInfo imageInfo) {
                                    Intent intent=new Intent(mContext,WebviewCount.class);
                                    // The click opens the link stored as the entry's value when
                                    // the list was built.
                                    intent.putExtra("url",imageInfo.value.toString());
                                    startActivity(intent);
                                }
                            });

                        } else if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onResponsed(com.belretra.xiaofeiduan.api.Request req) {

    }
}
