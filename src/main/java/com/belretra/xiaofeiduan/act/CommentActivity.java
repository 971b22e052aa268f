/*
 * Shows the user's own product comments in a list and opens the product detail screen for a tapped
 * comment. initData posts the stored user_id and user_pwd with page 1, parses the reply into
 * myCommentBean with GsonUtil and hands it to CommentAdapter. The item listener reads the same
 * bean, so list positions map directly to getComment() entries.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.CommentAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.MyCommentBean;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class CommentActivity extends BaseActivity {
	private ListView commentLv;
	private CommentAdapter commentAdapter;
	/**
	 * Holds the last parsed response. It stays null until the request in initData succeeds.
	 */
	private MyCommentBean myCommentBean;
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
        setTitle("我的评论");
        setLeftBack();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_comment;
	}

	@Override
	public void initView() {
		commentLv=(ListView)findViewById(R.id.comment_lv);
		commentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent =new Intent(mContext, ShangpinxiangqingActivity.class);
				// The gid of the tapped comment is passed under the "gid" extra to the product
				// detail screen.
				intent.putExtra("gid",myCommentBean.getComment().get(position).getGid());
				startActivity(intent);
			}
		});

	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {
		dialoge.show();
		HttpUtils httpUtils =new HttpUtils();
		RequestParams params =new RequestParams();
		params.addBodyParameter("user_id",(String)SPUtil.get(mContext, "user_id", ""));
		// Only page 1 is requested, and no further pages are loaded.
		params.addBodyParameter("p","1");
		params.addBodyParameter("user_pwd",(String)SPUtil.get(mContext, "user_pwd", ""));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/index.php/Api/Comment/checkMyGoodsComment", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ShowToast(arg1);
				dialoge.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString =arg0.result;
				myCommentBean=new MyCommentBean();
				myCommentBean=GsonUtil.gsonjs(jsonString, MyCommentBean.class);
				// An empty comment list replaces the whole layout with a placeholder. This is why
				// the title and back button are set again afterwards.
				if(myCommentBean.getComment().size()>0){
					commentAdapter=new CommentAdapter(mContext, myCommentBean);
					commentLv.setAdapter(commentAdapter);
				}else{
					//没有相关评价
					setContentView(R.layout.wuqiugou);
					TextView geTextView =(TextView) findViewById(R.id.wuqiugou_text);
					geTextView.setText("您还没有相关评价");
					 setTitle("我的评价");
				     setLeftBack();
				}
				dialoge.dismiss();
			}
		});
		
	}

	@Override
	public void onResponsed(Request req) {

	}

	@Override
	public void onClick(View v) {

	}

}
