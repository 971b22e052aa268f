/*
 * Shows the goods in one product category as a paged, sortable list, loaded from the server with a
 * GET request. initData loads the first page. Pulling down reloads page 1, pulling up adds the
 * next page, and the four sort check boxes reload the list in a chosen order. All of these paths
 * go through jinyin. It reads the shared page and the sort code and feeds the results into one
 * JiYinAdapter. That adapter is created on the first successful response and only added to after
 * that.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.JiYinAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.GoodsCategoryIdBean;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.stevenhu.android.phone.utils.PullToRefreshView;

public class JiyinzuDNAtiquActiivty extends BaseActivity{
	
	private ListView jiyinzudnatiquLV ;
	private CheckBox zuixinButton, xiaoliangButton,zonghe,jiageButton;		
	private GoodsCategoryIdBean goodsCategoryIdBean;
	private RadioGroup order_rg_order;
	private JiYinAdapter adapter;
	private PullToRefreshView pulltorefeshview;
	/**
	 * The page index is 1-based and is sent as p. It goes back to 1 whenever the list is cleared,
	 * and it is stepped back down after a failed or rejected load.
	 */
	private int page=1;
	/**
	 * Holds the last sort code chosen by a box click and is reused by pull refreshes. An empty
	 * string is sent both when a box is unchecked and for the zonghe box.
	 */
	private String type="";
	@Override
	public void onClick(View view) {
		// Every sort box follows the same steps: empty the list, go back to page 1, reload with a
		// sort code, then redraw the arrows on the right. Checking a box gives it the up arrow,
		// gives the other three the down arrow and unchecks them. Unchecking a box sends an empty
		// type and turns only its own arrow down.
		switch (view.getId()) {
		
		case R.id.zuixin:
			 if (zuixinButton.isChecked()) {
				 // clear() empties the adapter but keeps the object, so the reload's rows arrive
				 // through AddData into the now empty list.
				 if (adapter!= null) {
					 adapter.clear();
					 }
				page=1;
				// Example: tapping an unchecked latest box checks it, so type becomes "1" and page
				// 1 is requested in that order.
				type="1";
				jinyin(type);
				 //获取xiangshang 默认箭头  
		        Drawable nav_up=getResources().getDrawable(R.drawable.cpfl_shang);  
		        //给向上箭头设置边界，left、top、width、height  
		        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight()); 
				
		        //xiangxia 下箭头
		        Drawable nav_down=getResources().getDrawable(R.drawable.cpfl_xia);  
		        //给向下箭头设置边界，left、top、width、height  
		        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());  
		        //使用setCompoundDrawables(left, top, right, bottom) 设定左、上、右、下图片 
		        zuixinButton.setCompoundDrawables(null, null, nav_up, null);
		        xiaoliangButton.setCompoundDrawables(null, null, nav_down, null);
		        jiageButton.setCompoundDrawables(null, null, nav_down, null);
		        zonghe.setCompoundDrawables(null, null, nav_down, null);
		        
		        // Unchecking the other three boxes leaves at most one sort box checked.
		        xiaoliangButton.setChecked(false);
		        zonghe.setChecked(false);
		        jiageButton.setChecked(false);
			} else {
				if (adapter!= null) {
					adapter.clear();
					}
				page=1;
				type="";
				jinyin(type);
		        //获取向下箭头  
		        Drawable nav_up=getResources().getDrawable(R.drawable.cpfl_xia);  
		        //给向下箭头设置边界，left、top、width、height  
		        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
		        //使用setCompoundDrawables(left, top, right, bottom) 设定左、上、右、下图片 
		        zuixinButton.setCompoundDrawables(null, null, nav_up, null);
			}
				break;
		case R.id.xiaoliang:
			if (xiaoliangButton.isChecked()) {
				if (adapter!= null) {
					adapter.clear();
					}
				// The sales box sends type "2".
				type="2";
				page=1;
				jinyin(type);
		        
		        //获取xiangshang 默认箭头  
		        Drawable nav_up=getResources().getDrawable(R.drawable.cpfl_shang);  
		        //给向上箭头设置边界，left、top、width、height  
		        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
		        
		      //xiangxia 下箭头
		        Drawable nav_down=getResources().getDrawable(R.drawable.cpfl_xia);  
		        //给向下箭头设置边界，left、top、width、height  
		        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());  
		        
		        //使用setCompoundDrawables(left, top, right, bottom) 设定左、上、右、下图片 
		        xiaoliangButton.setCompoundDrawables(null, null, nav_up, null);
		        jiageButton.setCompoundDrawables(null, null, nav_down, null);
		        zuixinButton.setCompoundDrawables(null, null, nav_down, null);
		        zonghe.setCompoundDrawables(null, null, nav_down, null);
		        
		        jiageButton.setChecked(false);
		        zuixinButton.setChecked(false);
		        zonghe.setChecked(false);
				 
			} else {
				if (adapter!= null) {
					adapter.clear();
					}
				page=1;
				type="";
				jinyin(type);
		        //获取向下箭头  
		        Drawable nav_up=getResources().getDrawable(R.drawable.cpfl_xia);  
		        //给向下箭头设置边界，left、top、width、height  
		        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
		        //使用setCompoundDrawables(left, top, right, bottom) 设定左、上、右、下图片 
		        xiaoliangButton.setCompoundDrawables(null, null, nav_up, null);
			}
				
			break;
		case R.id.jiage:
			if (jiageButton.isChecked()) {
				if (adapter!= null) {
					adapter.clear();
					}
				page=1;
				// The price box sends type "3".
				type="3";
				jinyin(type);
				 //获取xiangshang 默认箭头  
		        Drawable nav_up=getResources().getDrawable(R.drawable.cpfl_shang);  
		        //给向上箭头设置边界，left、top、width、height  
		        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
		        
		      //xiangxia 下箭头
		        Drawable nav_down=getResources().getDrawable(R.drawable.cpfl_xia);  
		        //给向下箭头设置边界，left、top、width、height  
		        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight()); 
		        
		        //使用setCompoundDrawables(left, top, right, bottom) 设定左、上、右、下图片 
		        jiageButton.setCompoundDrawables(null, null, nav_up, null);
		        xiaoliangButton.setCompoundDrawables(null, null, nav_down, null);
		        zuixinButton.setCompoundDrawables(null, null, nav_down, null);
		        zonghe.setCompoundDrawables(null, null, nav_down, null);
		        
		        xiaoliangButton.setChecked(false);
		        zuixinButton.setChecked(false);
		        zonghe.setChecked(false);
			}else {
				if (adapter!= null) {
					adapter.clear();
					}
				page=1;
				type="";
				jinyin(type);
				 //获取向下箭头  
		        Drawable nav_up=getResources().getDrawable(R.drawable.cpfl_xia);  
		        //给向下箭头设置边界，left、top、width、height  
		        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
		        //使用setCompoundDrawables(left, top, right, bottom) 设定左、上、右、下图片 
		        jiageButton.setCompoundDrawables(null, null, nav_up, null);
			}
			break;
		case R.id.zonghe:
			 if (zonghe.isChecked()) {
				 if (adapter!= null) {
					 adapter.clear();
					 }
				page=1;
				// The zonghe box sends an empty type, not the "0" that initData sends.
				type="";
				jinyin(type);
				 //获取xiangshang 默认箭头  
		        Drawable nav_up=getResources().getDrawable(R.drawable.cpfl_shang);  
		        //给向上箭头设置边界，left、top、width、height  
		        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight()); 
				
		      //xiangxia 下箭头
		        Drawable nav_down=getResources().getDrawable(R.drawable.cpfl_xia);  
		        //给向下箭头设置边界，left、top、width、height  
		        nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight()); 
				
		        //使用setCompoundDrawables(left, top, right, bottom) 设定左、上、右、下图片 
		        zonghe.setCompoundDrawables(null, null, nav_up, null);
		        jiageButton.setCompoundDrawables(null, null, nav_down, null);
		        xiaoliangButton.setCompoundDrawables(null, null, nav_down, null);
		        zuixinButton.setCompoundDrawables(null, null, nav_down, null);
		        
		        xiaoliangButton.setChecked(false);
		        zuixinButton.setChecked(false);
		        jiageButton.setChecked(false);
			} else {
				if (adapter!= null) {
					adapter.clear();
					}
				page=1;
				type="";
				jinyin(type);
		        //获取向下箭头  
		        Drawable nav_up=getResources().getDrawable(R.drawable.cpfl_xia);  
		        //给向下箭头设置边界，left、top、width、height  
		        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());  
		        //使用setCompoundDrawables(left, top, right, bottom) 设定左、上、右、下图片 
		        zonghe.setCompoundDrawables(null, null, nav_up, null);
			}
				break;
		default:
			break;
		}
		
	}
	@Override
	public int getLayout() {
		return R.layout.activity_jiyinzudnatiqu;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		Intent in = getIntent();
		// The right-hand title action is given this intent, which opens the SouSuo screen.
		Intent intent=new Intent(JiyinzuDNAtiquActiivty.this, SouSuo.class);
		setright(1, R.drawable.cpfl_shouye_soso,intent );
		// The title comes from the goodscategory_name extra, so the launching Intent must carry
		// it.
		setTitle(in.getStringExtra("goodscategory_name").toString());
		setLeftBack();
		// Pulling down empties the list and reloads page 1 with the current type.
		pulltorefeshview.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				if (adapter!= null) {
				 adapter.clear();
				}
				 page=1;
				 jinyin(type);
			}
		});
		pulltorefeshview.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Pulling up asks for the next page only once a first page has built the adapter;
				// otherwise it just ends the footer animation. If that load fails, jinyin's
				// callbacks undo the increment.
				if (adapter!= null) {
					page++;
					jinyin(type);
				}else{
					view.onFooterRefreshComplete();
				}
			}
		});
		jiyinzudnatiquLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Opens the detail screen and passes the tapped item's id as the gid extra.
				Intent intent = new Intent(mContext,ShangpinxiangqingActivity.class);
				intent.putExtra("gid", adapter.getItem(position).getId().toString());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initView() {
		pulltorefeshview= (PullToRefreshView) findViewById(R.id.pulltorefeshview);
		goodsCategoryIdBean = new GoodsCategoryIdBean();
		jiyinzudnatiquLV = (ListView) findViewById(R.id.jiyinzudnatiquLV);
		zuixinButton = (CheckBox) findViewById(R.id.zuixin);
		xiaoliangButton = (CheckBox) findViewById(R.id.xiaoliang);
		zonghe = (CheckBox) findViewById(R.id.zonghe);
		jiageButton = (CheckBox) findViewById(R.id.jiage);
		order_rg_order= (RadioGroup) findViewById(R.id.order_rg_order);
	}

	@Override
	public void setListener() {
		// All four boxes share onClick, which branches on the view id.
		zuixinButton.setOnClickListener(this);;//最新
		xiaoliangButton.setOnClickListener(this);;//销量
		jiageButton.setOnClickListener(this);//价格
		zonghe.setOnClickListener(this);//综合
	}

	@Override
	public void initData() {
		// The first load passes "0" straight to jinyin without storing it in type. Refreshes made
		// before any box is clicked therefore send the empty type.
		jinyin("0");
	}

	/**
	 * 
	 * @param type 传0 是按综合排序 1是更具最新 2销量型 3 是价格
	 */
	private void jinyin(String type) {
		// Each call sends the goodsCategory_id extra from the launching Intent, the current page
		// and the given sort code. The launching Intent must carry that id. dialoge is shown here
		// and dismissed by whichever callback runs.
		dialoge.show();
		Intent in = getIntent();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("goodsCategory_id",in.getStringExtra("goodsCategory_id").toString());
		params.addQueryStringParameter("p", String.valueOf(page));
		params.addQueryStringParameter("type",type);
		httpUtils.send (HttpRequest.HttpMethod.GET,
				"http://api.example/index.php/Api/GoodsCategory/findGoodsByGoodsCategoryId",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ShowToast("请求失败");
						// Steps back so the next pull-up asks for the same page again. Example:
						// page 3 fails, page goes back to 2, and the next footer refresh tries 3
						// again.
						if (page > 1) {
							page--;
						}
						dialoge.dismiss();
						pulltorefeshview.onHeaderRefreshComplete();
						pulltorefeshview.onFooterRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						Gson gson = new Gson();
						goodsCategoryIdBean = gson.fromJson(result,
								GoodsCategoryIdBean.class);
						// Code 1 means rows came back. The first such response creates and
						// attaches the adapter. Every later one is appended through AddData,
						// including page 1 after a clear.
						if (goodsCategoryIdBean.getCode() == 1) {
							if (adapter== null) {
								adapter = new JiYinAdapter(mContext,goodsCategoryIdBean);
								jiyinzudnatiquLV.setAdapter(adapter);
								
							} else {
								adapter.AddData(goodsCategoryIdBean);
							
							}
						} else if (page > 1) {
							// A code other than 1 is handled like a failure and rolls back the
							// page increment.
							page--;
						}
						dialoge.dismiss();
						// Both refresh indicators are closed whichever pull started the request,
						// so neither keeps spinning.
						pulltorefeshview.onHeaderRefreshComplete();
						pulltorefeshview.onFooterRefreshComplete();
	}});
		}
	@Override
	public void onResponsed(Request req) {
		
	}
	}
