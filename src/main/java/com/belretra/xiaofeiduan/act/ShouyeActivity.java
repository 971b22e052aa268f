/*
 * Runs the main tab screen: a bottom bar of four tabs (shouye, fenlei, gouwuche, wode) swaps four
 * fragments inside the shouyeFL container, and JPush is given an alias and tags taken from the
 * stored user_id. currentSelected recolours the bar and showFragment hides every existing
 * fragment, then shows or lazily adds the chosen one, so both are called together for each switch.
 * Fragments are added under the tags "shouye", "fenlei", "gouwuche" and "wode", which onCreate
 * uses to find them again after a restore. The cart tab and the onResume code refresh only run
 * when the stored logcode is 1.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belretra.xiaofeiduan.ExampleUtil;
import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.base.FragmentFactory;
import com.belretra.xiaofeiduan.fragment.FenleiFragment;
import com.belretra.xiaofeiduan.fragment.GouwucheFragment;
import com.belretra.xiaofeiduan.fragment.ShouyeFragment;
import com.belretra.xiaofeiduan.fragment.WodeFragment;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeActivity extends BaseActivity {

	private LinearLayout shouyeLL;
	private ImageView shouyeIV, fenleiIV, gouwucheIV, wodeIV;
	private TextView shouyeTV, fenleiTV, gouwucheTV, wodeTV; 
	private FrameLayout shouyeFL;
	private LinearLayout fenleiLL, gouwucheLL, wodeLL;
	private FragmentFactory fragmentFactory;

	/**
	 * One fragment per tab; each stays null until its tab is first shown, after which it is only
	 * hidden and shown, never recreated.
	 */
	private ShouyeFragment shouyefm;
	private FenleiFragment fenleifm;
	private GouwucheFragment gouwuchefm;
	private WodeFragment wodefm;

	private FragmentManager fm;


	private Context context;
	private String TAG = "ShouyeActivity";
	
	/**
	 * 注册极光
	 */
	private final static int MSG_SET_ALIAS = 1001;
	private final static int MSG_SET_TAGS = 1002;

	/**
	 * Created during field setup on the activity's thread, so the JPush calls run there, both the
	 * first ones from setTag/setAlias and the retries posted 60 s later by the callbacks.
	 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:

				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			case 0:

				logs = "Set tag and alias success";
				Log.i(TAG, logs);

				break;

			// The log text treats this code as a timeout; the same alias is re-posted to the
			// handler after 60 000 ms, but only while a network is connected, and with no limit on
			// how many times this repeats.
			case 6002:

				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);

				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:

				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);

			}
		}

	};

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			case 0:

				break;

			case 6002:

				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);

				if (ExampleUtil.isConnected(getApplicationContext())) {
					// Retries with the tag set the callback was given, under the same 60 s and
					// network rules as the alias callback.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:

				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);

			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 这里获取Intent传过来的值
		int num = intent.getIntExtra("num", 0);

		// Any num other than 3 (including the default 0 when the extra is missing) leaves the
		// current tab unchanged.
		if (num == 3) {
			currentSelected(gouwucheIV , R.drawable.cpfl_shouye_gwc_lan , gouwucheTV);		
			showFragment(3);
		}
	}

	@Override
	public void onClick(View v) {
		// Read on every click because the login state can change while this screen stays open; 1
		// marks a logged-in user.
		int logcode = (int) SPUtil.get(mContext, "logcode", 0);
		Intent intent;
		switch (v.getId()) {
		case R.id.shouyeLL :
			currentSelected(shouyeIV , R.drawable.cpfl_shouye_sy_lan , shouyeTV);			
			showFragment(1);

			break;
		case R.id.fenleiLL :
			currentSelected(fenleiIV ,  R.drawable.cpfl_shouye_fl_lan , fenleiTV);
			showFragment(2);

			break;
		case R.id.gouwucheLL :
			// A user who is not logged in is sent to DengluActivity and the tab bar and visible
			// fragment stay as they were.
			if (logcode == 1) {
				currentSelected(gouwucheIV , R.drawable.cpfl_shouye_gwc_lan , gouwucheTV);		
				showFragment(3);
			} else {
				intent = new Intent(mContext, DengluActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.wodeLL :
			currentSelected(wodeIV , R.drawable.cpfl_shouye_wd_lan , wodeTV);			
			showFragment(4);

			break;

		default:
			break;
		}

	}

	@Override
	public int getLayout() {
		return R.layout.activity_shouye;
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void OnActCreate(Bundle arg0) {
		//	获取工厂
		fragmentFactory = FragmentFactory.getInstance();
		// Only on a fresh start is the home fragment placed from the factory; on a restore the
		// system brings fragments back itself and onCreate looks them up by tag.
		if (arg0 == null)
			fm.beginTransaction().replace(R.id.shouyeFL, shouyefm = (ShouyeFragment) fragmentFactory.getFragment(ShouyeFragment.class, false), "shouye").commit();
		
		currentSelected(shouyeIV , R.drawable.cpfl_shouye_sy_lan , shouyeTV);			
	}


	/**
	 * Every tab is first reset to its grey icon and #ADADAD text, and only then is the chosen icon
	 * and label set to the given drawable and #49A5FE, so exactly one tab appears selected.
	 */
	private void currentSelected(ImageView currentSelectedImageView , int  currentDisplayImageRes , TextView currentSelectedTextView) {
		shouyeIV.setImageDrawable(getResources().getDrawable(R.drawable.cpfl_shouye_sy_hui));
		fenleiIV.setImageDrawable(getResources().getDrawable(R.drawable.cpfl_shouye_fl_hui));
		gouwucheIV.setImageDrawable(getResources().getDrawable(R.drawable.cpfl_shouye_gwc_hui));
		wodeIV.setImageDrawable(getResources().getDrawable(R.drawable.cpfl_shouye_wd_hui));
		shouyeTV.setTextColor(Color.parseColor("#ADADAD"));
		fenleiTV.setTextColor(Color.parseColor("#ADADAD"));
		gouwucheTV.setTextColor(Color.parseColor("#ADADAD"));
		wodeTV.setTextColor(Color.parseColor("#ADADAD"));

		currentSelectedImageView.setImageDrawable(getResources().getDrawable(currentDisplayImageRes));
		currentSelectedTextView.setTextColor(Color.parseColor("#49A5FE"));
	}
	@Override
	public void initView() {

		context =this;

		// setTag and setAlias read context, so it has to be assigned before these calls.
		setTag();
		setAlias();
		shouyeFL = (FrameLayout) findViewById(R.id.shouyeFL);
		shouyeLL = (LinearLayout) findViewById(R.id.shouyeLL);
		shouyeIV = (ImageView) findViewById(R.id.shouyeIV);
		shouyeTV = (TextView) findViewById(R.id.shouyeTV);

		fenleiLL = (LinearLayout) findViewById(R.id.fenleiLL);
		fenleiIV = (ImageView) findViewById(R.id.fenleiIV);
		fenleiTV = (TextView) findViewById(R.id.fenleiTV);

		gouwucheLL = (LinearLayout) findViewById(R.id.gouwucheLL);
		gouwucheIV = (ImageView) findViewById(R.id.gouwucheIV);
		gouwucheTV = (TextView) findViewById(R.id.gouwucheTV);

		wodeLL = (LinearLayout) findViewById(R.id.wodeLL);
		wodeIV = (ImageView) findViewById(R.id.wodeIV);
		wodeTV = (TextView) findViewById(R.id.wodeTV);

		// fm is read by onCreate, OnActCreate and showFragment, so it has to be set before they
		// use it.
		fm = getSupportFragmentManager();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// After a restore the fields start out null while the fragments still exist in the
		// manager; looking them up by tag stops showFragment adding a second copy, and the home
		// tab is shown.
		if(savedInstanceState !=null){
			shouyefm = (ShouyeFragment) fm.findFragmentByTag("shouye");
			fenleifm = (FenleiFragment) fm.findFragmentByTag("fenlei");
			gouwuchefm = (GouwucheFragment) fm.findFragmentByTag("gouwuche");
			wodefm = (WodeFragment) fm.findFragmentByTag("wode");
			showFragment(1);

		}

	}
	@Override
	public void setListener() {
		shouyeLL.setOnClickListener(this);
		fenleiLL.setOnClickListener(this);
		gouwucheLL.setOnClickListener(this);
		wodeLL.setOnClickListener(this);
	}
	@Override
	public void initData() {


	}
	@Override
	public void onResponsed(Request req) {

	}

	/**
	 * Index 1 to 4 picks home, category, cart or mine; any other value hides all fragments and
	 * shows none, yet the transaction is still committed.
	 */
	private void showFragment(int index) {
		FragmentTransaction ft = fm.beginTransaction();

		this.hideFragments(ft);

		switch (index) {
		case 1:
			if (this.shouyefm != null) {
				ft.show(this.shouyefm);
			} else {
				shouyefm = new ShouyeFragment();
				// The tag must match the one onCreate looks up, or a restored fragment would not
				// be found and a duplicate would be added.
				ft.add(R.id.shouyeFL, this.shouyefm, "shouye");
			}

			break;

		case 2:
			if (this.fenleifm != null) {
				ft.show(this.fenleifm);
			} else {
				fenleifm = new FenleiFragment();
				ft.add(R.id.shouyeFL, this.fenleifm, "fenlei");
			}
			break;
		case 3:
			if (this.gouwuchefm != null) {
				ft.show(this.gouwuchefm);
			} else {
				gouwuchefm = new GouwucheFragment();
				ft.add(R.id.shouyeFL, this.gouwuchefm, "gouwuche");
			}
			break;
		case 4:
			if (this.wodefm != null) {
				ft.show(this.wodefm);
			} else {
				wodefm = new WodeFragment();
				ft.add(R.id.shouyeFL, this.wodefm, "wode");
			}
			break;

		}

		ft.commit();

	}

	private void hideFragments(FragmentTransaction ft) {
		if (this.shouyefm != null)
			ft.hide(this.shouyefm);

		if (this.fenleifm != null)
			ft.hide(this.fenleifm);

		if (this.gouwuchefm != null)
			ft.hide(this.gouwuchefm);

		if (this.wodefm != null)
			ft.hide(this.wodefm);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.resumePush(this);
		
		// For a logged-in user, each return to the screen re-posts the stored user_id and user_pwd
		// with role "0" to fetch the user's code.
		int logcode = (int) SPUtil.get(mContext, "logcode", 0);
		if (logcode == 1) {
			HttpUtils httpUtils = new HttpUtils();

			RequestParams params = new RequestParams();

			params.addBodyParameter("user_id", (String) SPUtil.get(mContext, "user_id", ""));
			params.addBodyParameter("user_pwd", (String) SPUtil.get(mContext, "user_pwd", ""));
			params.addBodyParameter("role", "0");

			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/index.php/Api/User/getMyCode", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					try {
						JSONObject object = new JSONObject(jsonString);
						// Only a reply whose code is 1 updates the stored "code" string; other
						// replies and network failures keep the old value.
						if(object.getInt("code")==1){
							SPUtil.put(mContext, "code", object.getString("result")+"");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
			});
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Skipped when user_id is empty or fails isValidTagAndAlias, in which case no alias is sent.
	 */
	private void setAlias(){
		String alias=SPUtil.get(context,"user_id", "").toString();
		if(!TextUtils.isEmpty(alias)){
			if (ExampleUtil.isValidTagAndAlias(alias)) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
			}
		}

	}

	//用用户ID设置极光推送标签
	private void setTag(){
		String tag=SPUtil.get(context,"user_id", "").toString();
		if(!TextUtils.isEmpty(tag)){
			// user_id is split on commas, so "12,34" gives the tags {"12","34"}; the LinkedHashSet
			// drops repeats and keeps their order.
			String[] sArray = tag.split(",");
			Set<String> tagSet = new LinkedHashSet<String>();
			for (String sTagItem : sArray) {
				if (!ExampleUtil.isValidTagAndAlias(sTagItem)) {
					// One invalid item cancels the whole call, so no tags are sent at all, not
					// just the valid ones.
					return;
				}
				tagSet.add(sTagItem);
			}

			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
		}

	}

}
