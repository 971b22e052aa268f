/*
 * Lets the user enter a recipient name, phone and detailed address, pick a province, city and
 * county from a CityPicker popup, and submit them as a new delivery address. Tapping the region
 * text opens the popup. Its confirm button copies the picker's names into the text view and its
 * ids into areastrString, while cancel clears them. The title-bar image acts as the save button:
 * it checks the phone format and that a region was chosen, then init() sends the request and
 * closes the screen when the server answers code 1. areastrString and the three id fields are the
 * state shared between the popup handlers and the save step.
 */
package com.belretra.xiaofeiduan.act;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.AddressListBean;
import com.belretra.xiaofeiduan.utils.LogUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.summerxia.dateselector.widget.LocationSelectorDialogBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import picker.CityPicker;

public class ChuangjianShouhuodizhiActivity extends BaseActivity implements
		LocationSelectorDialogBuilder.OnSaveLocationLister {
	private AddressListBean bean;
	private TextView suozaiquyuTV;
	private EditText name;
	private EditText phone;
	private EditText address;
	private Button ok;
	private ImageView img;
	/**
	 * Comma-joined province, city and county ids from the last confirmed picker choice. Empty
	 * means no region is chosen, which blocks saving in onClick.
	 */
	private String areastrString = "";
	private PopupWindow mLocationPopupWindow;
	private CityPicker mcityPicker;
	private LocationSelectorDialogBuilder locationBuilder;

	private View mViewLocation;

	private String provinceid;
	private String cityid;
	private String countid;

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("收货地址");
		setLeftBack();
		img = (ImageView) findViewById(R.id.title_right);
		img.setVisibility(View.VISIBLE);
		img.setImageResource(R.drawable.dlzc_grzl_gx);

	}

	@Override
	public int getLayout() {
		return R.layout.activity_shouhuodizhi;
	}

	/**
	 * Accepts exactly 11 digits: a three-digit prefix from 13x to 19x, then eight more digits,
	 * anchored by ^ and $. The 15 branch excludes only 4 as its third digit, so 15912345678 passes
	 * while 15412345678 fails.
	 */
	private boolean isTelValid(String tel) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");

		Matcher matcher = p.matcher(tel);
		return matcher.matches();
	}

	@Override
	public void initView() {
		suozaiquyuTV = (TextView) findViewById(R.id.suozaiquyuTV);
		name = (EditText) findViewById(R.id.shouhuo_name);
		phone = (EditText) findViewById(R.id.shouhuo_phone);
		address = (EditText) findViewById(R.id.shouhuo_xiangxidizhi);

		img = (ImageView) findViewById(R.id.title_right);
		img.setVisibility(View.VISIBLE);
		img.setImageResource(R.drawable.dlzc_grzl_gx);

		// The popup view is inflated once here and reused by every PopupWindow that showAddress
		// creates, so the picker keeps its last position between openings.
		mViewLocation = View.inflate(getApplicationContext(),
				R.layout.popup_window_location, null);
		mcityPicker = (CityPicker) mViewLocation
				.findViewById(R.id.citypicker);
		TextView mselection = (TextView) mViewLocation
				.findViewById(R.id.btn_area_selection_confirm);
		TextView quxiao = (TextView) mViewLocation
				.findViewById(R.id.btn_area_selection_quxiao);
		
		mselection.setOnClickListener(this);
		quxiao.setOnClickListener(this);
	}

	@Override
	public void setListener() {
		suozaiquyuTV.setOnClickListener(this);
		img.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onResponsed(Request req) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suozaiquyuTV:
			showAddress(v);
			break;
		case R.id.btn_area_selection_quxiao:
			// Cancel resets the id state, so a later save is refused until a region is confirmed
			// again.
			areastrString = "";
			provinceid = "";
			cityid = "";
			countid = "";
			mLocationPopupWindow.dismiss();
			break;
		
		case R.id.btn_area_selection_confirm:
			String areaProvince = mcityPicker.getProvince();
			String areaCity = mcityPicker.getCity();
			String areaCouny = mcityPicker.getCouny();
			// The display text joins names with two spaces, as in "A  B  C". The value sent to the
			// server joins the ids with commas, as in "1,2,3".
			String area_String = areaProvince + "  " + areaCity + "  "
					+ areaCouny;
			 provinceid = mcityPicker.getProvinceid();
			 cityid = mcityPicker.getcityid();
			 countid = mcityPicker.getCounyid();
			 areastrString = provinceid + ","
					+ cityid + "," + countid;
			mLocationPopupWindow.dismiss();
			suozaiquyuTV.setText(area_String);
			break;
		case R.id.title_right:
			// Checks run in order: phone format first, then region. Only when both pass does
			// init() submit. Name and detailed address are sent as typed, even when empty.
			if (!isTelValid(phone.getText().toString())) {
				Toast.makeText(this, "输入手机号格式不对", Toast.LENGTH_LONG).show();

			} else if (areastrString.equals("")) {
				ShowToast("请选择所在区域");
			} else {
				init();

			}

			break;
		}

	}

	@Override
	public void onSaveLocation(String location, String provinceId, String cityId) {
	}

	/**
	 * Sends the new address as query parameters on a GET request. uid comes from the "user_id"
	 * value that DengluActivity stores on login and defaults to empty. The loading dialog shown
	 * here is dismissed in both callbacks.
	 */
	private void init() {
		dialoge.show();
		HttpUtils httpUtil = new HttpUtils();
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("uid",
				(String) SPUtil.get(mContext, "user_id", ""));
		param.addQueryStringParameter("name", name.getText().toString());
		param.addQueryStringParameter("area", areastrString);
		param.addQueryStringParameter("address", address.getText().toString());
		param.addQueryStringParameter("tel", phone.getText().toString());
		httpUtil.send(
				HttpRequest.HttpMethod.GET,
				"http://api.shop.example/index.php/Api/user/receive_address_add",
				param, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						ShowToast("请求失败");
						dialoge.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String json = res.result;
						LogUtil.d("", json);
						try {
							JSONObject jsonObject = new JSONObject(json);
							int code = jsonObject.getInt("code");
							// Only code 1 counts as success and closes the screen. Any other code
							// leaves the form open for another try.
							if (code == 1) {
								ShowToast("添加成功");
								finish();
							} else {
								ShowToast("添加失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Dismissal sits after the try/catch, so the dialog also closes when the
						// reply is not valid JSON or lacks "code".
						dialoge.dismiss();

					}

				});
	}

	private void showAddress(View v) {
		// A new full-width PopupWindow is built on each tap and shown at the bottom of the screen.
		mLocationPopupWindow = new PopupWindow(mViewLocation, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,false);
		mLocationPopupWindow.setFocusable(true); // 获取焦点

		// A transparent background drawable is set together with outside-touchable, so a touch
		// outside the popup dismisses it.
		mLocationPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mLocationPopupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸

		mLocationPopupWindow.showAtLocation(suozaiquyuTV, Gravity.BOTTOM, 0, 0);
	}
}
