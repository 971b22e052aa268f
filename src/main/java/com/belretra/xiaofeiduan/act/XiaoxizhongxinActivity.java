/*
 * Loads the user's messages and shows them in a list, filtered by the "type" extra. A missing
 * extra (-1) means every message is shown. The flow is `onCreate`, then `findView`, then
 * `loadData`. The async callback fills `list`, reports unread ids as read, and only then attaches
 * the adapter. Until that callback succeeds with code 1, the list has no adapter and shows
 * nothing.
 */
package com.belretra.xiaofeiduan.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.utils.AsyHttpCallBack;
import com.belretra.xiaofeiduan.utils.GetPost;
import com.belretra.xiaofeiduan.utils.RequestParams;
import com.belretra.xiaofeiduan.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoxizhongxinActivity extends Activity {


    /**
     *     消息中心
     */
	private TextView tv_xiaoxi;
	private ListView listView;
	/**
	 * Set in `findView` before `loadData` runs, because the request and the adapter both read it.
	 */
	private Context context;
	private List<Map<String,String>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
//		加载组件
		findView();

	}
//    加载组件
	private void findView() {
//		上下文
		context=this;

		tv_xiaoxi = (TextView) findViewById(R.id.tv_xiaoxi);
		
		list=new ArrayList<Map<String,String>>();
		listView = (ListView) findViewById(R.id.listView);
		loadData();
	}
// 加载消息数据
	private void loadData() {
//		消息类型：0系统消息，1订单消息；没有传类型时显示全部
		final int type = getIntent().getIntExtra("type", -1);
		GetPost getPost = new GetPost();
		RequestParams requestParams = new RequestParams();
//		获取用户id
		requestParams.put("uid", SPUtil.get(context,"user_id","").toString());
		getPost.Post("http://api.example/index.php/Api/user/msg_list", requestParams, new AsyHttpCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
//					判断数据是否成功得到
					if(1==jsonObject.getInt("code"))
					{
						JSONArray jsonArray = jsonObject.getJSONArray("result");

//						后台返回的数据存到map里面，最后交给列表显示；未读消息的id收集起来
						StringBuffer buffer = new StringBuffer("");
						for(int i=0 ; i < jsonArray.length() ; i++)
						{
							// Types are compared as strings. For example, with type 1, an entry
							// whose "type" is "0" is skipped, while -1 keeps every entry.
							if(type != -1 && !jsonArray.getJSONObject(i).getString("type").equals(String.valueOf(type)))
								continue;
							Map<String,String> map = new HashMap<String, String>();
							map.put("info", jsonArray.getJSONObject(i).getString("info"));
							map.put("is_read", jsonArray.getJSONObject(i).getString("is_read"));
							map.put("timestamp", jsonArray.getJSONObject(i).getString("timestamp"));
							map.put("type", jsonArray.getJSONObject(i).getString("type"));
							map.put("is_del", jsonArray.getJSONObject(i).getString("is_del"));
							map.put("id", jsonArray.getJSONObject(i).getString("id"));

							// Only unread entries that passed the filter are collected, so
							// messages of the other type are not marked as read.
							if(jsonArray.getJSONObject(i).getString("is_read").equals("0"))
							{
								buffer.append(jsonArray.getJSONObject(i).getString("id")+",");
							}
							list.add(map);
						}
						/**
						 *   标记为已读
						 */

						String str = buffer.toString();
						// Removes the trailing comma, so "12,15," becomes "12,15". When there are
						// no unread ids the string stays empty, but the request is still sent.
						if(!str.equals(""))
							str = str.substring(0, str.length()-1);
						GetPost getPostRead = new GetPost();
						RequestParams requestParams = new RequestParams();
						requestParams.put("ids", str);
						requestParams.put("uid", SPUtil.get(context,"user_id","").toString());
						// The result of marking messages as read is ignored. The list keeps
						// showing `is_read` exactly as it was fetched.
						getPostRead.Post("http://api.example/index.php/Api/User/msg_read", requestParams, new AsyHttpCallBack() {
							@Override
							public void onSuccess(String result) {

							}

							@Override
							public void onFail(String result) {

							}
						});
						
					// The adapter is attached only after the loop has filled `list`. A JSON error
					// skips this step, and the list stays blank.
					Myadapter myadapter = new Myadapter();
					listView.setAdapter(myadapter);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(String result) {

			}
		});
	}
//   	 返回键
	public void finish(View view) {
		finish();
	}

	private class Myadapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 按类型显示订单消息或系统消息
         */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and `convertView` is never reused, so scrolling
			// builds fresh views each time.
			View view = View.inflate(context, R.layout.message_item, null);
			TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView content = (TextView) view.findViewById(R.id.content);

			// Only "1" is labelled as an order message; "0" and any other value are shown as
			// system messages.
			if(list.get(position).get("type").equals("1"))
			{
				tv_type.setText("订单消息");
			}else {
				tv_type.setText("系统消息");
			}
			tv_time.setText(list.get(position).get("timestamp"));
			content.setText(list.get(position).get("info"));
			return view;
		}
	}

}
