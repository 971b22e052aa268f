/*
 * Entry screen of the message center. It shows two counts passed in as intent extras. Tapping
 * either of two rows opens `XiaoxizhongxinActivity` with a type filter: 0 for system messages, 1
 * for order messages.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;

public class XiaoXiAcitivty extends BaseActivity {

    private RelativeLayout rl_system,rl_dingdan;
    private TextView tv_num,tv_sum;

    private ImageView title_img_left;
    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayout() {
        return R.layout.xiaoxi;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {


    }

    @Override
    public void initView() {
        setTitle("消息中心");
        setLeftBack();

        rl_system = (RelativeLayout) findViewById(R.id.rl_system);
        rl_dingdan = (RelativeLayout) findViewById(R.id.rl_dingdan);
        tv_num = (TextView) findViewById(R.id.tv_num);
        title_img_left = (ImageView) findViewById(R.id.title_img_left);
        // The back arrow gets its own listener here, because this screen's `onClick` does nothing.
        title_img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        // Both counts default to 0. A zero count never replaces the layout's own text, so only
        // nonzero counts are shown.
        int num = getIntent().getIntExtra("num",0);
        int sum = getIntent().getIntExtra("sum",0);

        if(num!=0){
            tv_num.setText(""+num);
        }
        if(sum!=0){
            tv_sum.setText(""+sum);
        }




    }

    @Override
    public void setListener() {
        rl_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (XiaoXiAcitivty.this,XiaoxizhongxinActivity.class);
                // The "type" extra is read by `loadData` in the list screen and filters it down to
                // system messages (0).
                intent.putExtra("type",0);
                startActivity(intent);

            }
        });
        rl_dingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (XiaoXiAcitivty.this,XiaoxizhongxinActivity.class);
                // Type 1 limits the list screen to order messages.
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResponsed(Request req) {

    }
}
