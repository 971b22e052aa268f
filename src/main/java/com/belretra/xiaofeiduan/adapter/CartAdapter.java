/*
 * Backs the shopping-cart list, turning each ShopCarBean result entry into a row. In normal mode a
 * row shows a selection checkbox; in edit mode it shows quantity buttons and a delete button. The
 * adapter is the click listener for every row control and finds the entry through the position
 * stored in the control's tag. Checkbox clicks change the cart page's running total, quantity
 * clicks update the entry and post it, and delete posts a removal. After every click, check
 * reports all selection flags to the Checkbutton callback.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.bean.ShopCarBean;
import com.belretra.xiaofeiduan.fragment.GouwucheFragment;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lzb.okhttp.OkHttpUtils;
import com.lzb.okhttp.callback.Callback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends BaseAdapter implements View.OnClickListener {
	//购物车的集合数据
	private ShopCarBean bean;
	private boolean sumfag = false;
	private View.OnClickListener onCountChangeListener;

	private boolean fag;
	private Context context;
	/**
	 * This is the cart page whose sum field and textsum view are changed directly when a checkbox
	 * is clicked.
	 */
	GouwucheFragment gouwuche;
	/**
	 * Receives the selection map from check. It is used without a null check, so setCheckbutton
	 * has to be called before any row is clicked.
	 */
	private Checkbutton checkbutton;

	public CartAdapter(Context context, ShopCarBean items,
			GouwucheFragment gouwuche) {
		this.context = context;
		this.bean = items;
		this.gouwuche = gouwuche;
	}

	public void setItemCheckedListener(CompoundButton.OnCheckedChangeListener itemCheckedListener) {

	}

	public void setOnCountChangeListener(View.OnClickListener listener) {
		this.onCountChangeListener = listener;
	}
	@Override
	public int getCount() {
		int ret = 0;
		// A missing result list counts as an empty cart.
		if (bean.getResult() != null) {
			ret = bean.getResult().size();
		}
		return ret;
	}

	@Override
	public Object getItem(int position) {
		return bean.getResult().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = null;
		if (convertView != null) {
			ret = convertView;
		} else {
			ret = LayoutInflater.from(context).inflate(
					R.layout.item_gouwuche_list, parent, false);

		}

		// The holder is looked up through the tag, so any view without one gets a holder here. The
		// add and decrease buttons get this adapter as their listener once, at holder creation,
		// because the listener reads the row's position from the tag that every bind refreshes.
		ViewHolder holder = (ViewHolder) ret.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) ret
					.findViewById(R.id.cart_item_checkbox);
			holder.imgIcon = (ImageView) ret
					.findViewById(R.id.cart_item_product_icon);//图片
			holder.txtProductName = (TextView) ret
					.findViewById(R.id.cart_item_product_name);//名字
			holder.txtProductPrice = (TextView) ret
					.findViewById(R.id.cart_item_product_price);//价格
			holder.btnAdd = ret.findViewById(R.id.cart_item_inc);
			holder.btnAdd.setOnClickListener(this);
			holder.txtCount = (TextView) ret.findViewById(R.id.cart_item_count);//数量
			holder.tv_content=(TextView) ret.findViewById(R.id.tv_content);//型号
			holder.btnDec = ret.findViewById(R.id.cart_item_dec);
			holder.tv_number=(TextView) ret.findViewById(R.id.tv_number);//数量
			holder.btnDec.setOnClickListener(this);
			holder.btnDelete = ret.findViewById(R.id.cart_item_delete);//删除
			holder.llLayout = (LinearLayout) ret.findViewById(R.id.count);//数量
			holder.itgouwu_zhan=(TextView) ret.findViewById(R.id.itgouwu_zhan);
			ret.setTag(holder);
		}

		String productName = bean.getResult().get(position).getTitle();
		holder.txtProductName.setText(productName);
		holder.tv_content.setText("产品型号:"+bean.getResult().get(position).getSize());
		int count = bean.getResult().get(position).getNum();//数量
		holder.txtCount.setText(Integer.toString(count));
		// Tags are refreshed on every bind, so a recycled button reports the position of the row
		// it now shows.
		holder.btnAdd.setTag(position);
		holder.btnDec.setTag(position);
		double price = bean.getResult().get(position).getPrice();//价格
		DecimalFormat df =new  DecimalFormat( "######0.00");  
		
		// The price has two decimals, so 12.5 shows as 12.50.
		holder.txtProductPrice.setText(df.format(price));
		holder.checkBox.setTag(position);
		//编辑模式
		if (listMode == 1) {
			// Edit mode hides the checkbox, the price and the x-count text, and shows the delete
			// button and the quantity controls.
			holder.checkBox.setVisibility(View.GONE);//选择
			holder.txtProductPrice.setVisibility(View.GONE);//价格
			holder.tv_number.setVisibility(View.GONE);//数量
			holder.btnDelete.setVisibility(View.VISIBLE);//删除
			holder.llLayout.setVisibility(View.VISIBLE);//数量结合
			holder.itgouwu_zhan.setVisibility(View.VISIBLE);
			holder.btnDelete.setTag(position);
			holder.btnDelete.setOnClickListener(this);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The checkbox is set from the entry's selected flag on every bind, since a recycled
			// checkbox would otherwise keep the previous row's state.
			holder.checkBox.setChecked((bean.getResult().get(position)).isSelected());	
			holder.txtProductPrice.setVisibility(View.VISIBLE);
			holder.tv_number.setVisibility(View.VISIBLE);
			holder.btnDelete.setVisibility(View.GONE);
			holder.llLayout.setVisibility(View.GONE);
			holder.itgouwu_zhan.setVisibility(View.GONE);
			holder.checkBox.setTag(position);
			holder.checkBox.setOnClickListener(this);
			holder.tv_number.setText("x"+bean.getResult().get(position).getNum());
		}

		// The picture file name is always appended to the uploads base path and loaded.
		ImageLoader.getInstance().displayImage("http://shop-api.example/Uploads/"+bean.getResult().get(position).getPics(), holder.imgIcon);
		return ret;
	}

	public void switchEditMode() {//模式
		// listMode starts at 0 (normal) and is only ever swapped between 0 and 1 here. The redraw
		// applies the new mode to every visible row.
		if (listMode == 1) {
			listMode = 0;
		} else if (listMode == 0) {
			listMode = 1;
		}
		notifyDataSetChanged();
	}

	private int listMode;

	public class ViewHolder {
		public TextView tv_number;
		public TextView itgouwu_zhan;
		public CheckBox checkBox;//选择
		public ImageView imgIcon;//图片
		public TextView txtProductName;//名字
		public TextView tv_content;//型号
		public TextView txtProductPrice;//价格
		public TextView txtCount;//数量
		public View btnAdd;
		public View btnDec;
		public View btnDelete;//删除
		public LinearLayout llLayout;//数量
	}

	public void setCheckbutton(Checkbutton checkbutton) {
		this.checkbutton = checkbutton;
	}

	/**
	 * Receives a map from row index to selected flag, together with the whole cart bean.
	 */
	public interface Checkbutton {
		public void isCheck(HashMap<Integer, Boolean> isSelected, ShopCarBean bean);
	}

	@Override
	public void onClick(View v) {//监听
		int num = 0;//数量
		// Every view routed here carries an Integer position tag set in getView.
		Integer tage = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.cart_item_checkbox://选择
			CheckBox box = (CheckBox) v;
			bean.getResult().get(tage).setSelected(box.isChecked());	
			// Adds or removes this entry's line total from the page's sum. For example, quantity 2
			// at price 9.5 adds 19.0 when checked and subtracts 19.0 when unchecked. The total
			// shows 0.00 when it is exactly zero and otherwise uses two decimals.
			if (box.isChecked()) {
				gouwuche.sum += bean.getResult().get(tage).getNum()
						* bean.getResult().get(tage).getPrice();
				DecimalFormat df=new   DecimalFormat( "#0.00"); 

				if (gouwuche.sum.doubleValue() == 0) {
					gouwuche.textsum.setText("0.00");
				} else {
					gouwuche.textsum.setText(df.format((gouwuche.sum))+ "");
				}
			} else {
				gouwuche.sum -= bean.getResult().get(tage).getNum()
						* bean.getResult().get(tage).getPrice();
				DecimalFormat df=new  DecimalFormat( "#0.00");  
				if (gouwuche.sum.doubleValue() == 0) {
					gouwuche.textsum.setText("0.00");
				} else {
					gouwuche.textsum.setText((df.format(gouwuche.sum))
							+ "");
				}
			}
			notifyDataSetChanged();
			break;
		case R.id.cart_item_delete://删除
			inite(bean.getResult().get(tage).getOrder_id(), tage);
			break;
		case R.id.cart_item_inc:
			// Raises the quantity by one and updates the entry. The new quantity is sent twice:
			// once through beizhu, and once here through OkHttp with uid, order_id and num.
			// Neither reply changes the list.
			num = bean.getResult().get(tage).getNum();
			num++;
			bean.getResult().get(tage).setNum(num);
			beizhu(bean.getResult().get(tage).getOrder_id(),num+"");
			notifyDataSetChanged();
			Map<String,String> map=new HashMap<String, String>();
			map.put("uid", (String) SPUtil.get(context, "user_id", ""));map.put("order_id", bean.getResult().get(tage).getOrder_id());
			map.put("num", num+"");
			OkHttpUtils.post().params(map)

			.url("http://shop-api.example/index.php/Api/ShopCar/order_change_info").build().execute(new Callback<String>() {

				@Override
				public void onResponse(String response) {
					
				}

				@Override
				public String parseNetworkResponse(Response response)
						throws IOException {
					return response.body().string();
				}

				@Override
				public void onError(Request request, Exception e) {
					
				}
			});
			
			break;
		case R.id.cart_item_dec:
			num = bean.getResult().get(tage).getNum();
			// The quantity never drops below 1. At 1 nothing changes and beizhu is skipped, but
			// the OkHttp request is still sent with num 1.
			if (num>1) {
				num--;
				bean.getResult().get(tage).setNum(num);
				beizhu(bean.getResult().get(tage).getOrder_id(),num+"");
			}
		
			notifyDataSetChanged();
			Map<String,String> map1=new HashMap<String, String>();
			map1.put("uid", (String) SPUtil.get(context, "user_id", ""));map1.put("order_id", bean.getResult().get(tage).getOrder_id());
			map1.put("num", num+"");
			OkHttpUtils.post().params(map1)

			.url("http://shop-api.example/index.php/Api/ShopCar/order_change_info").build().execute(new Callback<String>() {

				@Override
				public void onResponse(String response) {
					
				}

				@Override
				public String parseNetworkResponse(Response response)
						throws IOException {
					return response.body().string();
				}

				@Override
				public void onError(Request request, Exception e) {
					
				}
			});
			break;
		default:
			break;
		}
		// Runs after every click, including delete, before the deletion reply arrives. inite calls
		// check again once the row is actually removed.
		check();
	}

	// 选择、数量变化后把选中状态交给购物车页，由它重新计算合计和全选
	private void check() {
		// Keys are list indices, so three entries with only the second selected give {0=false,
		// 1=true, 2=false}.
		HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < bean.getResult().size(); i++) {
			isSelected.put(i, bean.getResult().get(i).isSelected());
		}
		checkbutton.isCheck(isSelected, bean);
	}

	/**
	 * Asks the server to remove the entry whose order id is idStrs; user_id and user_pwd come from
	 * SPUtil, with empty strings as defaults. The row at index i, the index captured at click
	 * time, is removed only after a reply with code 1.
	 */
	public void inite(String idStrs, final int i) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id",
				(String) SPUtil.get(context, "user_id", ""));
		params.addBodyParameter("user_pwd",
				(String) SPUtil.get(context, "user_pwd", ""));
		params.addBodyParameter("idStrs", idStrs);
		utils.send(HttpRequest.HttpMethod.POST,
				 "http://shop-api.example/index.php/Api/ShopCar/removeGoodsFromShopCar",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("code");
							if (code == 1) {
								// The size guard skips removal when the list is already empty;
								// otherwise index i is removed as captured.
								if (bean.getResult().size() > 0) {
									bean.getResult().remove(i);
								}
								notifyDataSetChanged();
								check();
								Toast.makeText(context, "删除成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "删除失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Posts the new quantity for one order with user_id, idStrs and num. The reply's code is read
	 * but not used, and failures are only logged.
	 */
	private void beizhu(String order_id,String text){
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id",
				(String) SPUtil.get(context, "user_id", ""));
		params.addBodyParameter("idStrs", order_id);
		params.addBodyParameter("num", text);

		utils.send(HttpRequest.HttpMethod.POST,
			 "http://shop-api.example/index.php/Api/ShopCar/order_change_info",
			params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					error.printStackTrace();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					try {
						JSONObject jsonObject = new JSONObject(result);
						jsonObject.getInt("code");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
				}

}
