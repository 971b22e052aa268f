/*
 * Shows one order's details. initData posts the launching intent's "id" extra as order_id, parses
 * the reply into a DingDanDetail and, in onResponse, switches on state_aa to set the status text
 * and the action button before filling in the receiver, address, goods, delivery and order-number
 * views. The address codes are turned into names by FindAddr, which parses the province, city and
 * county JSON that GetRes reads from assets. Follow-up actions (cancel, confirm receipt, review
 * state) go through GetPost to index.php, with m, c and a routing parameters choosing the server
 * action. Tapping the product row opens ShangpinxiangqingActivity.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.DingDanDetail;
import com.belretra.xiaofeiduan.bean.ProvinceBean;
import com.belretra.xiaofeiduan.bean.ProvinceBean.Province;
import com.belretra.xiaofeiduan.bean.ProvinceBean.Province.City;
import com.belretra.xiaofeiduan.bean.ProvinceBean.Province.City.Country;
import com.belretra.xiaofeiduan.utils.AsyHttpCallBack;
import com.belretra.xiaofeiduan.utils.GetPost;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.RequestParams;
import com.lzb.okhttp.OkHttpUtils;
import com.lzb.okhttp.callback.Callback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 * */
public class DingdanxiangqingActivity extends BaseActivity {
	private LinearLayout shangpinLL;
	private TextView my_tv_dingdan;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_dan;
	private ImageView iv_img;
	private TextView tv_content;
	private TextView tv_price;
	private TextView tv_num;
	private TextView tv_peisong;
	private TextView peiphong;
	private TextView tv_zfb;
	private TextView tv_btn;
	/**
	 * Holds the parsed order once onResponse runs; stays null until the request succeeds.
	 */
	private DingDanDetail detail;
	/**
	 * Set in initView and used by the toasts and the review intent inside the anonymous callbacks.
	 */
	private Context context;
	private TextView tv_sum;
	private TextView tv_bz;
	private TextView tv_date;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shangpinLL:
			Intent intent1 = new Intent(mContext, ShangpinxiangqingActivity.class);
			// Passes on the "gid" extra from the launching intent, which is a separate extra from
			// the "id" used as order_id by the requests below.
			intent1.putExtra("gid", getIntent().getStringExtra("gid"));
			startActivity(intent1);
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_dingdanxiangqing;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("订单详情");
		setLeftBack();

	}

	@Override
	public void initView() {
		context = this;
		shangpinLL = (LinearLayout) findViewById(R.id.shangpinLL);
		my_tv_dingdan = (TextView) findViewById(R.id.my_tv_dingdan);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_dan = (TextView) findViewById(R.id.tv_dan);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_peisong = (TextView) findViewById(R.id.tv_peisong);
		peiphong = (TextView) findViewById(R.id.peiphong);
		tv_zfb = (TextView) findViewById(R.id.tv_zfb);
		tv_btn = (TextView) findViewById(R.id.tv_btn);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_bz = (TextView) findViewById(R.id.tv_bz);
		tv_date = (TextView) findViewById(R.id.tv_date);
	}

	@Override
	public void setListener() {
		shangpinLL.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The loading dialog is dismissed in both onError and onResponse, so every outcome of this
		// request closes it.
		dialoge.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", getIntent().getStringExtra("id"));
		String url = "http://shop-server.example/index.php/Api/User/checkMyAnOrder";
		OkHttpUtils.post().url(url).params(map).build()
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response)
							throws IOException {
						// The body is read here, on the client's parse step, and the returned
						// string is what onResponse receives.
						String string = response.body().string();
						Log.i("test", string);
						return string;
					}

					@Override
					public void onError(Request request, Exception e) {
						dialoge.dismiss();
					}

					@Override
					public void onResponse(final String response) {
						dialoge.dismiss();
						detail = new DingDanDetail();
						detail = GsonUtil.gsonjs(response, DingDanDetail.class);

						// state_aa arrives as a string, and Integer.valueOf throws
						// NumberFormatException if it is not numeric. Each case sets the status
						// text and the button: 0 cancels, 10 confirms receipt, 30 is a disabled
						// waiting button, 40 hides the button, 50 opens the review screen and 60
						// is a grey disabled button. Any other value leaves the button as the
						// layout defines it.
						switch (Integer.valueOf(detail.getResult()
								.getState_aa())) {
						case 0:
							my_tv_dingdan.setText("等待发货");
							tv_btn.setText("取消订单");
							tv_btn.setEnabled(true);
							// The click sends the order_del action for this order id. Only a reply
							// code of 1 shows a toast, and the screen is not reloaded afterwards.
							tv_btn.setOnClickListener(new OnClickListener() {
								
	
								@Override
								public void onClick(View v) {
									GetPost getPost = new GetPost();
									RequestParams params = new RequestParams();
									params.put("order_id", getIntent().getStringExtra("id"));
									params.put("m", "Api");
									params.put("c", "ShopCar");
									params.put("a", "order_del");
									String url = "http://shop-server.example/index.php";
									getPost.Get(url,params,
											new AsyHttpCallBack() {

												@Override
												public void onSuccess(
														String result) {
													JSONObject jsonObj;
													try {
														jsonObj = new JSONObject(
																result);
														int code = jsonObj
																.getInt("code");
														if (1 == code) {
															Toast.makeText(
																	context,
																	"取消成功", Toast.LENGTH_LONG).show();
														}

													} catch (JSONException e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onFail(String result) {
													Toast.makeText(
															context, "访问失败",
															Toast.LENGTH_LONG).show();

												}
											});

								}
							});
							break;
						case 10:
							my_tv_dingdan.setText("商品已出库");
							tv_btn.setText("确认收货");
							tv_btn.setEnabled(true);
							tv_btn.setOnClickListener(new OnClickListener() {
								
	
								@Override
								public void onClick(View v) {
									
	
									GetPost getPost = new GetPost();
									RequestParams params = new RequestParams();
									params.put("order_id", getIntent().getStringExtra("id"));
									params.put("m", "Api");
									params.put("c", "ShopCar");
									params.put("a", "order_state_aa");
									// Confirming receipt asks the server to move the order to
									// state 30, which this screen then shows as a disabled waiting
									// button.
									params.put("state_aa", "30");
									String url = "http://shop-server.example/index.php";
									getPost.Get(url,params,
											new AsyHttpCallBack() {
												
												@Override
												public void onSuccess(String result) {
													JSONObject jsonObj;
													try {
														jsonObj = new JSONObject(
																result);
														int code = jsonObj
																.getInt("code");
														if (1==code) {
															Toast.makeText(context, "确认收货成功", Toast.LENGTH_LONG).show();
														}
														
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onFail(String result) {
													Toast.makeText(
															context, "访问失败",
															Toast.LENGTH_LONG).show();
													
												}
											});
	
								}
	
							});
							break;
						case 30:
							my_tv_dingdan.setText("等待");
							tv_btn.setText("等待付款");
							tv_btn.setEnabled(false);
							break;
						case 40:
							my_tv_dingdan.setText("等待确认收款");
							tv_btn.setVisibility(View.GONE);
							break;
						case 50:
							my_tv_dingdan.setText("已付款");
							tv_btn.setText("去评价");
							tv_btn.setEnabled(true);
							tv_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,PingJiaActivity.class);
									intent.putExtra("id", getIntent().getStringExtra("id"));
									context.startActivity(intent);
								}
							});
							// Unlike the other cases, this request is sent as soon as a state-50
							// order is displayed, not on a click. It asks the server for state 60,
							// which the next load shows as already reviewed.
							GetPost getPost = new GetPost();
							RequestParams params = new RequestParams();
							params.put("order_id", getIntent().getStringExtra("id"));
							params.put("m", "Api");
							params.put("c", "ShopCar");
							params.put("a", "order_state_aa");
							params.put("state_aa", "60");
							String url = "http://shop-server.example/index.php";
							getPost.Get(url,params,
									new AsyHttpCallBack() {
										
										@Override
										public void onSuccess(String result) {
											JSONObject jsonObj;
											try {
												jsonObj = new JSONObject(
														result);
												// The code is read but not checked, so a missing or
												// non-integer field only logs a JSONException;
												// nothing on screen changes on success.
												jsonObj.getInt("code");
											
											} catch (JSONException e) {
												e.printStackTrace();
											}									
										}
										@Override
										public void onFail(String result) {
											Toast.makeText(
													context, "访问失败",
													Toast.LENGTH_LONG).show();
											
										}
									});
							
							
							break;
						case 60:
							my_tv_dingdan.setText("已评价");
							tv_btn.setText("已评价");
							// An ARGB value: fully opaque mid grey.
							tv_btn.setBackgroundColor(0xffaaaaaa);
							tv_btn.setEnabled(false);
							break;
						default:
							break;
						}

						tv_name.setText("收货人:   " + detail.getResult().getName());
						tv_phone.setText(detail.getResult().getTel() + "");
						// The address view is filled only for a non-empty area string; otherwise
						// it keeps its layout text.
						if (detail.getResult().getArea()!=null&&!detail.getResult().getArea().equals("")) {
							String string = FindAddr(detail.getResult().getArea());
							tv_address.setText("收货地址:   "+string + detail.getResult().getAddress());
						}						

						String pics = detail.getResult().getGoods().getPics();
						if (pics!=null&&!pics.equals("")) {
							// pics holds a path relative to the Uploads directory and is appended
							// to its base URL.
							ImageLoader.getInstance().displayImage(
									"http://shop-server.example/Uploads/"+pics,
									iv_img);
						}
						
						tv_content.setText(detail.getResult()
								.getGoods().getTitle()
								+ "");
						tv_price.setText("￥"
								+ detail.getResult().getGoods()
										.getPrice());
						tv_num.setText(detail
								.getResult().getGoods().getSize()
								+ "");
						// The delivery company, phone and zfb fields are set only when the order
						// has a ps object.
						if (detail.getResult().getPs() != null) {
							tv_peisong.setText(detail.getResult()
									.getPs().getCompany()
									+ "");
							peiphong.setText(detail.getResult()
									.getPs().getPhone()
									+ "");
							tv_zfb.setText(detail.getResult()
									.getPs().getZfb()
									+ "");
						}
						tv_sum.setText("x"+detail.getResult().getNum()+"");
						// The order id is parsed as a number and zero-padded to 11 digits, so id
						// "123" is shown as "00000000123". A non-numeric id throws
						// NumberFormatException.
						Long ll=Long.valueOf(detail.getResult().getId());
						tv_dan.setText(String.format("%011d", ll));
						tv_bz.setText("   备注： "+detail.getResult().getNote());
						tv_date.setText(detail.getResult().getTimestamp());

						Log.i("test", response + "");

					}
				});
	}

	/**
	 * Left empty because this screen handles every reply in its own inline callbacks.
	 */
	@Override
	public void onResponsed(com.belretra.xiaofeiduan.api.Request req) {
	
		
		
	}
	
	/**
	 * 获取assets文件里的省市县json串
	 * @return
	 */
	public String GetRes(){
		// Lines are joined without separators, which is enough for JSON. On an IOException the
		// text read so far is returned, which may be empty.
		StringBuffer res=new StringBuffer("");
		try (InputStream in = getResources().getAssets().open("tes.txt");
			BufferedReader bufferedReader = new BufferedReader(
			        new InputStreamReader(in))) {
			    String temp = null;
			    while ((temp = bufferedReader.readLine()) != null){
			       res.append(temp);
			    }		
		} catch (IOException e) {
			e.printStackTrace();
		}		 
		
		return res.toString();
	}
	
	/**
	 * Maps comma-separated area ids to names by matching them against the asset JSON. For
	 * "p1,c1,x1" it appends the names of province p1, of city c1 inside it and of county x1 inside
	 * that city, giving one joined string.
	 */
	public String FindAddr(String area){
		
	    StringBuffer res=new StringBuffer("");
		String[] str;
		// A null or comma-free area becomes a one-element array. A null element never equals a
		// province id, so the result is then empty.
		if (area!=null&&area.contains(",")) {
			 str = area.split(",");
		}else{
			 str=new String[]{area};
		}
	
		// 地区编号依次为 省,市,县
		ProvinceBean provinceBean=new ProvinceBean();
		// The asset file is read and parsed again on every call, because nothing is cached.
		provinceBean =GsonUtil.gsonjs(GetRes(), ProvinceBean.class);		
		ArrayList<Province> result = provinceBean.result;		
		// The first match at each level ends that loop. A city or county id that is not found
		// leaves only the names matched so far.
		if (str.length==3) {
			for (Province province : result) {
				if (province.getId().equals(str[0])) {
					res.append(province.getName());
					for (City ct : province.getChild()) {
						if (ct.getId().equals(str[1])) {
							res.append(ct.getName());
							for (Country ctry : ct.getChild()) {
								if (ctry.getId().equals(str[2])) {
									res.append(ctry.getName());
									break;
								}
							}
							break;
						}
					}
					break;
				}
			}
		}
		if (str.length==2) {
			for (Province province : result) {
				if (province.getId().equals(str[0])) {
					res.append(province.getName());
					for (City ct : province.getChild()) {
						if (ct.getId().equals(str[1])) {
							res.append(ct.getName());							
							break;
						}
					}
					break;
				}
			}
		}
		
		// This loop has no break, so the name of every province with that id is appended. An area
		// with more than three parts matches no branch and yields an empty string.
		if (str.length==1) {
			for (Province province : result) {
				if (province.getId().equals(str[0])) {
					res.append(province.getName());		
				}
			}
		}

		return res.toString();
	}
}
