/*
 * Shows order confirmation rows from a ShopCarBean. Each row has a cart item's title, picture,
 * chosen size, price, quantity and an editable note, while its id, state and confirm button are
 * hidden. When the note field loses focus, its text is written back into the item bean. A
 * non-empty note is also posted to the server with the stored user id and the item's order id.
 * Keeping the note in the bean lets a recycled row restore the right text. The server reply is
 * only parsed for its code field.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.bean.ShopCarBean;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class QueAdapter extends BaseAdapter {
    private ShopCarBean bean;
    private Context context;
    private int layoutId;
    private ListView listview;

    /**
     * The layout passed in must contain all the item_index views and ll_bei, because getView casts
     * each lookup without checking it.
     */
    public QueAdapter(Context c , int layoutId, ShopCarBean beans, ListView listview){
        bean = beans;
        this.context = c;
        this.layoutId = layoutId;
        this.listview = listview;
    }
    public int getCount() {
        // The result list must be non-null, because no guard is applied here.
        return bean.getResult().size() ;
    }
    public Object getItem(int position) {
        return bean.getResult().get(position) ;
    }
    public long getItemId(int position) {
        return position;
    }

    int STATE = -1;

    public View getView(final int position, View convertView, ViewGroup parent) {

        // holder is final so that the anonymous focus listener below can capture it.
        final ViewHolder holder ;
        if (convertView ==null){
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new ViewHolder();
            holder.textid = (TextView) convertView .findViewById(R.id.item_index_id);
            holder.textcount = (TextView) convertView .findViewById(R.id.item_index_count);
            holder.textnum = (TextView) convertView .findViewById(R.id.item_index_num);
            holder.textprice = (TextView) convertView .findViewById(R.id.item_index_price);
            holder.textstate = (TextView) convertView .findViewById(R.id.item_index_state);
            holder.texttitle = (TextView) convertView .findViewById(R.id.item_index_title);
            holder.img = (ImageView) convertView .findViewById(R.id.item_index_img);
            holder.bntok = (Button) convertView.findViewById(R.id.item_index_ok);
            holder.ll_bei = (LinearLayout) convertView.findViewById(R.id.ll_bei);
            holder.beizhu = (EditText) convertView.findViewById(R.id.item_index_edit);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.texttitle.setText(bean.getResult().get(position).getTitle());
        // Visibility is set on every bind, so a row looks the same whether it was freshly inflated
        // or recycled.
        holder.textid.setVisibility(View.GONE);
        holder.textstate.setVisibility(View.GONE);
        holder.bntok.setVisibility(View.GONE);
        holder.ll_bei.setVisibility(View.VISIBLE);
        // A null or empty picture path skips the load request for this row.
        if (bean.getResult().get(position).getPics()!=null&&!bean.getResult().get(position).getPics().isEmpty()){
            ImageLoader.getInstance().displayImage("http://shop.example/Uploads/" +bean.getResult().get(position).getPics(),holder.img);
        }
        // The size is shown after a fixed label, for example size M gives the label followed by M.
        holder.textcount.setText("已选择  " + bean.getResult().get(position).getSize());
        // Two fixed decimals, so a price of 12.5 is shown as ￥12.50.
        DecimalFormat df = new DecimalFormat( "######0.00");
        holder.textprice.setText("￥"+df.format(bean.getResult().get(position).getPrice())+"");
        // The quantity is shown with an x in front, for example 3 shows as x3.
        holder.textnum.setText("x"+bean.getResult().get(position).getNum());

        final int po = position;
        holder.beizhu.getText().toString();
        // Clearing first matters for recycled rows. If row 0 had a note and row 5 reuses its view
        // without one, the field comes out empty instead of showing row 0's note.
        holder.beizhu.getText().clear();//有备注清空其他无备注id的备注
        if (bean.getResult().get(position).getBeizhu()!=null&& !bean.getResult().get(position).getBeizhu().equals("")){
            holder.beizhu.setText(bean.getResult().get(position).getBeizhu());
        }
        // Each bind sets a new listener that replaces the old one, so a recycled field reports to
        // the item now bound to it. The listener reads holder.beizhu at the moment focus is lost.
        holder.beizhu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i("test", po + "获取焦点");
                } else {
                    // The note is saved into the bean before any network call, so scrolling away
                    // and back restores it through the getBeizhu check above.
                    String beiz = holder.beizhu.getText().toString();
                    bean.getResult().get(position).setBeizhu(beiz);
                    Log.i("test", po + "失去获取焦点" + beiz);
                    // An empty note is stored in the bean but not sent.
                    if (!beiz .equals("")){
                        beizhu(bean.getResult().get(po).getOrder_id(),beiz);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Sends one asynchronous POST per call, with uid, order_id and note as form body parameters.
     * The bean already holds the note whatever the request's outcome.
     */
    private void beizhu(String order_id, String text) {
        HttpUtils httpUtils =new HttpUtils();
             RequestParams params = new RequestParams();
               // The uid falls back to an empty string when no user_id is stored. The cast
               // requires the stored value to be a String.
               params.addBodyParameter("uid",(String) SPUtil.get(context,"user_id",""));
               params.addBodyParameter("order_id",order_id);
               params.addBodyParameter("note",text);
        Log.i("test",params.toString());
               httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop.example/index.php/Api/ShopCar/order_change_info", params, new RequestCallBack<String>() {
                   @Override
                   public void onFailure(HttpException arg0, String arg1) {
                       //判断网络失败的信息
                       arg0.printStackTrace();
                       // A failed request is only logged, and no retry or user message follows.
                       Log.i("test","exception" +arg1);
                   }
                   @Override
                   public void onSuccess(ResponseInfo<String> arg0) {
                       String result = arg0.result;
                       Log.i("test",result);
                       try {
                           JSONObject object = new JSONObject(result);
                           // getInt throws JSONException when the body is not JSON or has no
                           // integer code field; the catch below prints the exception.
                           object.getInt("code");

                       } catch (JSONException e) {
                           e.printStackTrace();
                       }

                   }
               });

    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    public class ViewHolder{
        public TextView textid;
        public TextView textcount;
        public TextView textnum;
        public TextView textprice;
        public TextView textstate;
        public TextView texttitle;
        public ImageView img;
        public EditText beizhu;
        public Button bntok;
        public LinearLayout ll_bei;
    }

}
