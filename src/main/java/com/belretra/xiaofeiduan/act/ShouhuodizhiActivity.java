/*
 * Lets the user enter a delivery address (contact, phone, region, street) and send it to the
 * server, either as a new address or as an edit of an existing one. When the intent extra "tag" is
 * 1, initData fills the fields from the address list JSON in the "address" extra at "position". It
 * also loads the asset text on a worker thread so the handler can turn the stored region ids into
 * names, and the title-bar image then saves through init2. Otherwise the image adds through init.
 * The region popup's CityPicker sets areastrString, which both submit paths require to be
 * non-empty. initView must run before setListener and initData, because those use the views it
 * looks up.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.AddressListBean;
import com.belretra.xiaofeiduan.utils.CityJson;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.LogUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lzb.okhttp.OkHttpUtils;
import com.lzb.okhttp.callback.Callback;
import com.squareup.okhttp.Response;
import com.summerxia.dateselector.widget.LocationSelectorDialogBuilder;
import com.umeng.socialize.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import picker.CityPicker;

public class ShouhuodizhiActivity extends BaseActivity implements LocationSelectorDialogBuilder.OnSaveLocationLister{

	private TextView suozaiquyuTV;//所在区域
	private EditText name;//联系人
	private EditText phone;//电话
	private EditText address;// 详细地址
	private Button ok;// 确定按钮
	private String provinceid;
	private String cityid;
	private String countid;
	private PopupWindow mLocationPopupWindow;
    private View mViewLocation;
    private CityPicker mcityPicker;
	private LocationSelectorDialogBuilder locationBuilder;
	private ImageView img;
	private AddressListBean bean;

	/**
	 * Comma-joined province, city and county ids, for example "11,1101,110105". An empty value
	 * means no region is chosen, and both submit paths stop there.
	 */
	private String areastrString="";
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.suozaiquyuTV:
				showAddress(v);
				break;
			case R.id.title_right:
	            // The extra defaults to 0, so a missing "tag" falls through to adding a new
	            // address.
	            if(getIntent().getIntExtra("tag", 0)==1){

	            	init2();
	            }else{
	            	init();
	            }
	            
				break;
				case R.id.btn_area_selection_quxiao:
					// Cancel also throws away any earlier selection, so a region must be picked
					// again before submitting.
					areastrString="";
					provinceid="";
					cityid="";
					countid="";
		            mLocationPopupWindow.dismiss();
		            break;
		            
				case R.id.btn_area_selection_confirm:
					String areaProvince = mcityPicker.getProvince();
		            String areaCity = mcityPicker.getCity();
		            String areaCouny=mcityPicker.getCouny();
		            // The label joins names with two spaces, while the ids sent to the server are
		            // joined with commas.
		            String area_String=areaProvince+"  "+areaCity+"  "+areaCouny;
		            
		            provinceid=mcityPicker.getProvinceid();
		            cityid=mcityPicker.getcityid();
		            countid=mcityPicker.getCounyid();
		            areastrString=provinceid+","+cityid+","+countid;
		            mLocationPopupWindow.dismiss();
		            suozaiquyuTV.setText(area_String);
		            
					break;
			default:
				break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_shouhuodizhi;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("收货地址");
		setLeftBack();
		 img = (ImageView) findViewById(R.id.title_right);
	        img.setVisibility(View.VISIBLE);
	        img.setImageResource(R.drawable.dlzc_grzl_gx);
	}

	/**
	 * Region id string of the address being edited; the handler reads it once the asset text has
	 * been loaded.
	 */
	String areaIds = "";
	@Override
	public void initView() {
		if(areastrString.equals("")){
			ShowToast("请选择所在区域");
		}
		suozaiquyuTV = (TextView) findViewById(R.id.suozaiquyuTV);
		name=(EditText)findViewById(R.id.shouhuo_name);
		phone=(EditText)findViewById(R.id.shouhuo_phone);
		address=(EditText)findViewById(R.id.shouhuo_xiangxidizhi);
		img = (ImageView) findViewById(R.id.title_right);
		img.setVisibility(View.VISIBLE);
		img.setImageResource(R.drawable.dlzc_grzl_gx);
		
		// 定位城市对话框
        if (mViewLocation == null) {
            mViewLocation = View.inflate(getApplicationContext(), R.layout.popup_window_location, null);
        
        }
        mcityPicker = (CityPicker) mViewLocation.findViewById(R.id.citypicker);
        
        TextView mselection = (TextView) mViewLocation.findViewById(R.id.btn_area_selection_confirm);
       
        TextView quxiao=(TextView) mViewLocation.findViewById(R.id.btn_area_selection_quxiao);
        
        mselection.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        
	}
	
	@Override
	public void setListener() {
		suozaiquyuTV.setOnClickListener(this);
		img.setOnClickListener(this);
	}
	 /**
	  * Reads the asset "tes.txt" line by line into buffer on a new thread, without line
	  * separators, then posts message 1 so the handler parses it.
	  */
	 public void GetRes()
	    {
		 new Thread(){
	            public void run(){
	                try (InputStream inputStream =   getResources().getAssets().open("tes.txt");
	                    BufferedReader reader=new BufferedReader(   new InputStreamReader(  inputStream ))) {

	                    String result=null;

	                    while(null!=(result=reader.readLine())){
	                        buffer.append(result);
	                    }
	                    
	                    handler.obtainMessage(1).sendToTarget();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            };
	        }.start();
	    }
	    /**
	     * Shared between the reader thread and the handler; the handler only reads it after GetRes
	     * has finished appending.
	     */
	    StringBuffer buffer=new StringBuffer("");
	    
	/**
	 * Splits areaIds and acts only when there are exactly three parts. For "1,2,3" it shows
	 * CityJson's province for "1", city for "2" and qu for "3", concatenated with no spaces. Any
	 * other shape leaves the label unchanged.
	 */
	public Handler handler=new Handler(){
		    @Override
	        public void handleMessage(Message msg) {
	        	String [] areaIds2=areaIds.split(",");
	        	if(areaIds2.length==3){
		            CityJson cityJson = new CityJson();
		            suozaiquyuTV.setText(cityJson.province(buffer.toString(),areaIds2[0]) + cityJson.city(buffer.toString(),areaIds2[1])
		                            +cityJson.qu(buffer.toString(),areaIds2[2]));
		            super.handleMessage(msg);
		        }
	        }
	    };
	    

	@Override
	public void initData() {
		Intent intent=getIntent();
		if(intent.getIntExtra("tag", 0)==1){
			int position=intent.getIntExtra("position", 0);
			
			String json=intent.getStringExtra("address");
			bean=new AddressListBean();
			// The list JSON is parsed on every edit launch; the fresh bean made on the line above
			// is replaced by the parsed one.
			bean=GsonUtil.gsonjs(json, AddressListBean.class);
			
			name.setText(bean.getResult().get(position).getName());
			phone.setText(bean.getResult().get(position).getTel());
			
			GetRes();
			
			areaIds=bean.getResult().get(position).getArea();
			address.setText(bean.getResult().get(position).getAddress());
			// Seeding areastrString with the stored ids lets the edit be saved without choosing
			// the region again.
			areastrString=bean.getResult().get(position).getArea();
		}
	}

	@Override
	public void onResponsed(Request req) {
		
	}

	@Override
	public void onSaveLocation(String location, String provinceId,
			String cityId) {
	}
	
	/**
	 * Adds an address. It posts name, area, address, tel and the SPUtil "user_id" (default "") as
	 * query-string parameters. The progress dialog is shown first and dismissed on every outcome.
	 */
	private void init() {
		dialoge.show();
		HttpUtils httpUtil = new HttpUtils();
		RequestParams param = new RequestParams();

		// With no region, the dialog is closed again and no request is sent.
		if(areastrString.equals("")){
			ShowToast("请选择区域");
			dialoge.dismiss();
		}else{
		
		param.addQueryStringParameter("name", name.getText().toString());
		param.addQueryStringParameter("area", areastrString);
		param.addQueryStringParameter("address", address.getText().toString());
		param.addQueryStringParameter("tel", phone.getText().toString());
		param.addQueryStringParameter("uid", (String) SPUtil.get(mContext, "user_id",""));
		Log.i("test", "http://shop-api.example/index.php/Api/user/receive_address_add"+"/name/"+name.getText().toString()
				+ "/area/" + areastrString
				+"/address/"	+ address.getText().toString()	+"/tel/"	+ phone.getText().toString()	+"/uid/" + (String) SPUtil.get(mContext, "user_id",""));
		httpUtil.send(HttpRequest.HttpMethod.POST, "http://shop-api.example/index.php/Api/user/receive_address_add", param, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ShowToast("请求失败");
						dialoge.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;
						LogUtil.d("", result);
						JSONObject obj;
						try {
							obj = new JSONObject(result);
							// Only code 1 counts as success and closes the screen. Other codes
							// show a failure toast and keep the form open. If the reply is not
							// JSON, only a stack trace is printed, and the dialog is still
							// dismissed below.
							if (obj.getInt("code") == 1) {
							       ShowToast("修改成功");
							       finish();
							}else{
								ShowToast("修改失败");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

						dialoge.dismiss();

					}
				});
		}
		

		
	}
	/**
	 * Saves an edited address. It sends the same fields as init, except that uid is replaced by
	 * address_id from the intent extra "id". They go as POST params through OkHttp, and the reply
	 * is handled exactly as in init.
	 */
	public void init2() {
		dialoge.show();
		Map<String, String> param = new HashMap<String, String>();
		param.put("name", name.getText().toString());

		if(areastrString.equals("")){
			ShowToast("请选择区域");
			dialoge.dismiss();
		}else{
		param.put("area", areastrString);
		param.put("address", address.getText().toString());
		param.put("tel", phone.getText().toString());
		param.put("address_id", getIntent().getStringExtra("id"));

		OkHttpUtils.post().url("http://shop-api.example/index.php/Api/user/receive_address_save").params(param).build()
				.execute(new Callback<String>() {

					@Override
					public String parseNetworkResponse(Response response) throws IOException {
						// The body is read to a string here and then handed to onResponse as
						// result.
						return response.body().string();
					}

					@Override
					public void onError(com.squareup.okhttp.Request request, Exception e) {
						ShowToast("请求失败");
						dialoge.dismiss();
					}

					@Override
					public void onResponse(String result) {
						LogUtil.d("", result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							if (jsonObject.getInt("code") == 1) {
							       ShowToast("修改成功");
							       finish();
							}else{
								ShowToast("修改失败");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						dialoge.dismiss();
					}
		});
		}
	}
	// 所在区域空白处点击事件
		private void showAddress(View v) {
			// The popup is created lazily on the first tap and reuses mViewLocation, so initView
			// must have run. Making it focusable and outside-touchable with a transparent
			// background lets a tap outside close it.
			if (mLocationPopupWindow == null) {
	            mLocationPopupWindow = new PopupWindow(mViewLocation, ViewGroup.LayoutParams.MATCH_PARENT,
	                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
	            mLocationPopupWindow.setFocusable(true);
	            mLocationPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	            mLocationPopupWindow.setOutsideTouchable(true);
	        }
	        
	        // Anchored on the label's window but placed at the bottom of the screen, full width.
	        mLocationPopupWindow.showAtLocation(suozaiquyuTV,Gravity.BOTTOM, 0, 0);
		}
}
