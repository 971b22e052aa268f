/*
 * Shows one product's details. The goods id comes from the launching Intent and is used to fetch a
 * detail record, which fills the title, price, score and sales text, an image carousel, and a
 * three-page ViewPager kept in step with a RadioGroup and a row of indicator views. A bottom popup
 * loads the product's standards as tags and a quantity; picking a tag writes the standard id, its
 * label and its price into the shared fields SIZE, guig and pricemy. The cart and buy buttons
 * check a stored login flag, open the popup while no standard is chosen, and otherwise call
 * addshop, whose state argument picks a toast (1) or the order-confirmation screen (2). dialogtag
 * records which button opened the popup, so its single confirm button repeats that action.
 */
package com.belretra.xiaofeiduan.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belretra.xiaofeiduan.R;
import com.belretra.xiaofeiduan.adapter.CommonFragmentPagerAdapter;
import com.belretra.xiaofeiduan.api.Request;
import com.belretra.xiaofeiduan.base.BaseActivity;
import com.belretra.xiaofeiduan.bean.DetailsBean;
import com.belretra.xiaofeiduan.bean.GoodsByStandardBean;
import com.belretra.xiaofeiduan.bean.ShopCarBean;
import com.belretra.xiaofeiduan.bean.TBean;
import com.belretra.xiaofeiduan.fragment.BaseFragment;
import com.belretra.xiaofeiduan.fragment.Shangpinxiangqing_ChanpinshuomingFragment;
import com.belretra.xiaofeiduan.fragment.Shangpinxiangqing_TuwenxiangqingFragment;
import com.belretra.xiaofeiduan.fragment.Shangpinxiangqing_YonghupinglunFragment;
import com.belretra.xiaofeiduan.utils.GsonUtil;
import com.belretra.xiaofeiduan.utils.LogUtil;
import com.belretra.xiaofeiduan.utils.OS;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.belretra.xiaofeiduan.view.ImageCycleViewl;
import com.belretra.xiaofeiduan.view.MyViewPager;
import com.belretra.xiaofeiduan.widget.flowlayout.FlowLayout;
import com.belretra.xiaofeiduan.widget.flowlayout.OnTagClickListener;
import com.belretra.xiaofeiduan.widget.flowlayout.OnTagSelectListener;
import com.belretra.xiaofeiduan.widget.flowlayout.TagListAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.socialize.utils.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */


public class ShangpinxiangqingActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private LinearLayout phone;
    private MyViewPager pager;
    private RadioGroup shangpinxiangqingRG;
    private RadioButton tuwenxiangqingRB;
    private RadioButton chanpinshuomingRB;

    private RadioButton yonghupinglunRB;

    private Shangpinxiangqing_TuwenxiangqingFragment tuwenxiangqingFragment;
    private Shangpinxiangqing_ChanpinshuomingFragment chanpinshuomingFragment;

    private Shangpinxiangqing_YonghupinglunFragment yonghupinglunFragment;

    private RelativeLayout spxq_container;

    private TextView lijigoumaiTV;
    private TextView jiaruTV;
    private TextView shangpinguige;

    private View order_view1;
    private View order_view2;
    private View order_view3;

    private ScrollView scrollview;
    /**
     * The three indicator views under the tabs. initData adds them in page order, so index i marks
     * page i. refreshTextView indexes into this list, so it must be filled before that method
     * first runs.
     */
    private List<View> list_view = new ArrayList<View>();
    private ImageView gouwucheIV;
    private ImageView scrollToTop;
    private TextView texttitle,textprice, textscore, xiaoliang;
    /**
     * Carousel entries. init appends one per picture on each successful detail response and never
     * clears the list.
     */
    private List<ImageCycleViewl.ImageInfol> list;
    private ImageCycleViewl mImageCycleViewl;
    private TagListAdapter<String> tagAdapter;
    private FlowLayout tagFlowLayout;
    private TextView guigeshuliang;
    private TextView addshopcar;
    private TextView prijian;
    private TextView prijia;
    /**
     * Set only by the standards response in guige. The tag listener reads it by position, so tags
     * can only be picked after that response has arrived.
     */
    private GoodsByStandardBean goodsByStandardBean;
    private TextView pricemin;
    private String Max = "";
    private String Min = "";
    private String guig = "";
    /**
     * A new PopupWindow is built each time the popup opens. This field holds only the latest one,
     * which is the one closeGuiGePop dismisses.
     */
    private PopupWindow shangpinguigePop;
    /**
     * Quantity sent as num. It starts at 1, and the minus button never takes it below 1.
     */
    private int NUM = 1;
    /**
     * standard_id of the chosen tag. The empty string means no standard is chosen yet, and every
     * purchase path tests for it.
     */
    private String SIZE = "";
    /**
     * Goods id from the "gid" extra. It is sent with the detail, standards and cart requests and
     * is handed to the review page.
     */
    private String Gid;
    private String goodString;

    /**
     * Price as a string, later parsed with Double.valueOf for the order bean. It starts at "0.00",
     * is replaced by the detail price, and then by the chosen standard's price.
     */
    private String pricemy = "0.00";
    private ImageView quxiao;
    private TextView gui_ok;
    /**
     * 0 means the popup was opened from the standard row and shows the add-to-cart and buy
     * buttons. 1 (add to cart) and 2 (buy now) show only guige_ok, whose handler calls addshop
     * with the same number.
     */
    private int dialogtag = 0;
    private DetailsBean detailsBean;
    private ImageView goodsimg;

    /**
     * Callback type with a single string method. An instance is stored through settuwen.
     */
    public interface TuWen {
        public void istuwen(String con);
    }

    private com.belretra.xiaofeiduan.act.ShangpinxiangqingActivity.TuWen tuWen;

    /**
     * Keeps the given listener, replacing any earlier one.
     */
    public void settuwen(com.belretra.xiaofeiduan.act.ShangpinxiangqingActivity.TuWen tuWen) {
        this.tuWen = tuWen;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shangpinxiangqing;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("商品详情");
        setLeftBack();
    }

    @Override
    public void initView() {
        // Looks up the page views and wires the tab RadioGroup. The network data that fills these
        // views arrives later, from init.
        lijigoumaiTV = (TextView) findViewById(R.id.lijigoumaiTV);
        phone = (LinearLayout) findViewById(R.id.shangpin_phone);
        jiaruTV = (TextView) findViewById(R.id.shangpin_jiaru);
        shangpinguige = (TextView) findViewById(R.id.shangpinguige);
        shangpinxiangqingRG = (RadioGroup) findViewById(R.id.shangpinxiangqingRG);
        spxq_container = (RelativeLayout) findViewById(R.id.spxq_container);
        order_view1 = findViewById(R.id.order_view1);
        order_view2 = findViewById(R.id.order_view2);
        order_view3 = findViewById(R.id.order_view3);
        gouwucheIV = (ImageView) findViewById(R.id.gouwucheIV);
        scrollToTop = (ImageView) findViewById(R.id.scrollToTop);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        tuwenxiangqingRB = (RadioButton) findViewById(R.id.tuwenxiangqingRB);
        chanpinshuomingRB = (RadioButton) findViewById(R.id.chanpinshuomingRB);
        yonghupinglunRB = (RadioButton) findViewById(R.id.yonghupinglunRB);
        pager = (MyViewPager) findViewById(R.id.xiangqing_view_pager);
        shangpinxiangqingRG.setOnCheckedChangeListener(onCheckedChangeListener);
        texttitle = (TextView) findViewById(R.id.xiangqing_title);
        textprice = (TextView) findViewById(R.id.xiangqing_price);
        textscore = (TextView) findViewById(R.id.xiangqing_score);
        xiaoliang = (TextView) findViewById(R.id.xiangqing_xiaoliang);
        mImageCycleViewl = (ImageCycleViewl) findViewById(R.id.fragment_cycle_viewpager_content);
        // Makes the carousel square. The width is set to OS.WIDTH and the height is copied from
        // it, so a width of 1080 gives 1080 by 1080.
        ViewGroup.LayoutParams params = mImageCycleViewl.getLayoutParams();
        params.width = OS.WIDTH;
        params.height = params.width;
        mImageCycleViewl.setLayoutParams(params);
        list = new ArrayList<>();
    }

    /**
     * Maps each tab radio to page index 0, 1 or 2, then moves both the indicator and the pager.
     * Together with onPageSelected this keeps the tabs and pages in step. The loop ends because
     * checking an already checked radio does not notify again.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.tuwenxiangqingRB:
                    refreshTextView(0);
                    pager.setCurrentItem(0);
                    break;
                case R.id.chanpinshuomingRB:
                    refreshTextView(1);
                    pager.setCurrentItem(1);
                    break;
                case R.id.yonghupinglunRB:
                    refreshTextView(2);
                    pager.setCurrentItem(2);
                    break;

            }

        }
    };

    /**
     * Turns every indicator white, then colours the one at position. position must be between 0
     * and the list size minus 1, or get throws.
     */
    private void refreshTextView(int position) {
        for (int i = 0; i < list_view.size(); i++) {
            list_view.get(i).setBackgroundResource(R.color.white);
        }
        list_view.get(position).setBackgroundResource(R.color.blue_base_color);
    }

    @Override
    public void setListener() {

        // The activity is the single click handler. The popup buttons wired in handlePopView also
        // route to onClick below.
        gouwucheIV.setOnClickListener(this);
        lijigoumaiTV.setOnClickListener(this);
        phone.setOnClickListener(this);
        jiaruTV.setOnClickListener(this);
        shangpinguige.setOnClickListener(this);
        scrollToTop.setOnClickListener(this);


    }

    @Override
    public void initData() {

        // Order matters: index 0, 1 and 2 must match pages 0, 1 and 2 and the radios handled in
        // onCheckedChanged.
        list_view.add(order_view1);
        list_view.add(order_view2);
        list_view.add(order_view3);
        refreshTextView(0);
        // Reads the goods id before init starts the detail request that depends on it.
        Gid = getIntent().getStringExtra("gid").toString();
        init(Gid);


    }

    @Override
    public void onResponsed(Request req) {

    }

    @Override
    public void onClick(View v) {
        // Read on every click. Only the value 1 lets protected actions run; any other value,
        // including the default 0, opens DengluActivity instead.
        int in =(Integer)SPUtil.get(mContext, "logcode",0);
        switch (v.getId()) {
            case R.id.shangpinguige:
                if (in==1){
                dialogtag = 0;
                showGuiGePop();}else {
                    Intent intent=new Intent(mContext,DengluActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.shangpin_phone:
                // ACTION_CALL dials a fixed number directly rather than showing the dialer.
                // Android requires the CALL_PHONE permission for this.
                Intent intent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + "400-0000000"));
                startActivity(intent);
                break;
            case R.id.shangpin_jiaru:
                if (in==1){
                    // With no standard chosen, the popup opens with dialogtag 1, so its confirm
                    // button later adds to the cart. Otherwise the item goes straight to
                    // addshop(1).
                    if (NUM==0||SIZE.equals("")){
                        dialogtag = 1;
                        showGuiGePop();
                    }else {
                        addshop(1);
                    }
                }else {
                    Intent intent1=new Intent(mContext,DengluActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.lijigoumaiTV:
                //首先判断登录
                if (in==1){
                // Same as the cart button, but with tag and state 2, which leads to the
                // order-confirmation screen.
                if (NUM==0||SIZE.equals("")){
                    dialogtag = 2;
                    showGuiGePop();
                }else {
                    addshop(2);
                }
                }else {
                    Intent intent1=new Intent(mContext,DengluActivity.class);
                    startActivity(intent1);

                }
                break;

            case R.id.scrollToTop:
                // Jumps to the top with no animation.
                scrollview.scrollTo(0, 0);
                break;
            case R.id.gouwucheIV:
                //首先判断登录
                if (in==1){
                    // Opens ShouyeActivity with the extra num set to 3.
                    Intent intent2 = new Intent(this, ShouyeActivity.class);
                    intent2.putExtra("num", 3);
                    startActivity(intent2);
                }else {
                    Intent intent1=new Intent(mContext,DengluActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.quxiao:
                closeGuiGePop();
                break;


            // Decrement stops at 1. The label is refreshed even when the value did not change.
            case R.id.guige_jian:
                //首先判断登录
                if (in==1){
                    if (NUM > 1) {
                        NUM--;
                    }
                    guigeshuliang.setText(NUM + "");
                }else {
                    Intent intent1=new Intent(mContext,DengluActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.guige_jia:
                //首先判断登录
                if (in==1){
                    NUM++;
                    guigeshuliang.setText(NUM + "");
                }else {
                    Intent intent1=new Intent(mContext,DengluActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.guige_addgouwuche:
                //首先判断登录
                if (in==1){
                    // Refuses with a toast while no standard is chosen. Otherwise it closes the
                    // popup first, so the standard row shows the choice, then adds to the cart.
                    if (NUM==0||SIZE.equals("")){
                        ShowToast("选择商品规格和数量");
                    }else {
                        //  调用加入购物车
                        closeGuiGePop();
                        addshop(1);
                    }
                }else {
                    Intent intent1=new Intent(mContext,DengluActivity.class);
                    startActivity(intent1);
                }
                break;
            // Has no check of its own. addshop rejects an empty SIZE, but by then the popup is
            // already closed, so the toast appears after it disappears.
            case R.id.guige_queding:
                //确定购买
                if (in==1){
                    closeGuiGePop();
                    addshop(2);
                }else {
                    Intent intent1=new Intent(mContext,DengluActivity.class);
                    startActivity(intent1);
                }
                break;
            // This button is visible only when dialogtag is 1 or 2. With dialogtag 0 neither
            // branch runs.
            case R.id.guige_ok:
                if (in==1){
                    if (dialogtag == 1) {
                        closeGuiGePop();
                        addshop(1);
                    }
                    if (dialogtag == 2) {
                        closeGuiGePop();
                        addshop(2);
                    }
                }else {
                    Intent intent1=new Intent(mContext,DengluActivity.class);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Dismissing fires the dismiss listener from configPop, which restores the window alpha. The
     * standard row is relabelled only when a standard has been chosen.
     */
    private void closeGuiGePop() {
        if (shangpinguigePop != null && shangpinguigePop.isShowing()) {
            shangpinguigePop.dismiss();
        }
        if (SIZE.equals("") == false) {
            shangpinguige.setText("已选规格：" + guig);
        }
    }

    /**
     * Always builds a fresh popup. The quantity carries over through NUM, but the standard tags
     * are requested again.
     */
    private void showGuiGePop() {
        configPop();
    }

    private void configPop() {

        // Inflates and wires the content first; that wiring also starts the standards request. The
        // popup then takes the full width and 3/4 of the screen height, for example 1920 gives
        // 1440. The transparent background drawable lets outside touches dismiss it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_shangpinguige, null);
        handlePopView(contentView);
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        shangpinguigePop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight * 3 / 4);
        shangpinguigePop.setOutsideTouchable(true);
        shangpinguigePop.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0);
        shangpinguigePop.setBackgroundDrawable(cd);
        shangpinguigePop.setAnimationStyle(R.style.mypopwindow_anim_style);
        shangpinguigePop.showAtLocation(spxq_container, Gravity.BOTTOM, 0, 0);
        // Dims the activity to alpha 0.4 while the popup shows. The dismiss listener below puts it
        // back to 1 on every kind of dismissal.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.4f;
        this.getWindow().setAttributes(lp);
        shangpinguigePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * guige starts the standards request here. Its callback writes to tagAdapter, goodsimg and
     * pricemin, which are assigned further down in this method.
     */
    private void handlePopView(View view) {

        guige();

        gui_ok = (TextView) view.findViewById(R.id.guige_ok);
        goodsimg = (ImageView) view.findViewById(R.id.productpic);
        quxiao = (ImageView) view.findViewById(R.id.quxiao);
        TextView guigequeding = (TextView) view.findViewById(R.id.guige_queding);
        guigeshuliang = (TextView) view.findViewById(R.id.guige_shuliang);
        pricemin = (TextView) view.findViewById(R.id.guige_min);
        prijian = (TextView) view.findViewById(R.id.guige_jian);
        prijia = (TextView) view.findViewById(R.id.guige_jia);
        addshopcar = (TextView) view.findViewById(R.id.guige_addgouwuche);
        gui_ok.setOnClickListener(this);
        addshopcar.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        guigequeding.setOnClickListener(this);
        prijia.setOnClickListener(this);
        prijian.setOnClickListener(this);
        // Any value other than 0 means the popup was opened by a cart or buy button. In that case
        // only the single confirm button is shown.
        if (dialogtag != 0) {
            addshopcar.setVisibility(View.GONE);
            guigequeding.setVisibility(View.GONE);
            gui_ok.setVisibility(View.VISIBLE);
        } else {
            addshopcar.setVisibility(View.VISIBLE);
            guigequeding.setVisibility(View.VISIBLE);
            gui_ok.setVisibility(View.GONE);
        }

        // Shows the kept NUM, so the quantity survives closing and reopening the popup.
        guigeshuliang.setText(NUM + "");
        tagFlowLayout = (FlowLayout) view.findViewById(R.id.id_flowlayout);
        tagAdapter = new TagListAdapter<String>(ShangpinxiangqingActivity.this);

        // A new adapter is attached empty. guige's callback fills it through onlyAddAll.
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setTagCheckedMode(1);
        tagFlowLayout.setOnTagSelectListener(new MyOnTagSelectListener());
        tagFlowLayout.setOnTagClickListener(new MyOnTagclick());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Swiping checks the matching radio. That fires onCheckedChanged, which moves the indicator
     * and asks the pager for the page it is already on.
     */
    @Override
    public void onPageSelected(int arg0) {
        switch (arg0) {
            case 0:
                tuwenxiangqingRB.setChecked(true);
                break;
            case 1:
                chanpinshuomingRB.setChecked(true);
                break;
            case 2:
                yonghupinglunRB.setChecked(true);
                break;

        }
    }

    /**
     * Sets up the shared ImageLoader instance with memory and disc caching, MD5 file names,
     * newest-first task order and reduced thread priority. Other screens that use
     * ImageLoader.getInstance() share this setup.
     */
    private void configImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * 添加商品到购物车，state为2时跳转确认下单
     */

    public void addshop(final int state) {
        if (SIZE.equals("")) {
            ShowToast("规格不能为空");
        } else if (NUM == 0) {
            ShowToast("商品数量不能为空");
        } else {
            HttpUtils httpUtil = new HttpUtils();
            RequestParams param = new RequestParams();
            param.addQueryStringParameter("user_id", (String) SPUtil.get(mContext, "user_id", ""));
            param.addQueryStringParameter("user_pwd", (String) SPUtil.get(mContext, "user_pwd", ""));
            param.addQueryStringParameter("goods_id", Gid);
            param.addQueryStringParameter("size_id", SIZE);
            param.addQueryStringParameter("num", NUM + "");
            httpUtil.send(HttpRequest.HttpMethod.GET, "http://shop.example/index.php/Api/ShopCar/addShopCar",
                    param, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            ShowToast("请求失败");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            String result = responseInfo.result;
                            LogUtil.d("111111", result);
                            try {
                                JSONObject object = new JSONObject(result);
                                // optJSONObject gives null when "result" is absent. It is read
                                // only in the state 2 branch.
                                JSONObject resu = object.optJSONObject("result");
                                // Only code 1 counts as success. Any other code, or a body that is
                                // not JSON or has no code, shows the failure toast.
                                if (object.getInt("code") == 1) {
                                    if (state == 1) {
                                        ShowToast("成功加入购物车");
                                    }
                                    if (state == 2) {
                                        Intent intent = new Intent(ShangpinxiangqingActivity.this, QuerenxiadanActivity.class);
                                            // Builds a one-item ShopCarBean from local state plus
                                            // the server's order_id. It holds code 1, the
                                            // quantity, goods id, first picture name, price,
                                            // standard label and title. It goes to the next screen
                                            // as the Serializable extra "bean", with order_type
                                            // passed as "type".
                                            ShopCarBean carBean = new ShopCarBean();
                                            carBean.setCode(1);

                                                ShopCarBean. ResultBean resultBean = new ShopCarBean. ResultBean();
                                                resultBean.setNum(NUM);
                                                resultBean.setGid(Gid);
                                                resultBean.setOrder_id(resu.getString("order_id"));
                                            List<String> str =detailsBean.getResult().getPics();
                                            if (str!=null&&str.size()>0) {
                                                resultBean.setPics(str.get(0));
                                                   }
                                                // pricemy must hold a numeric string here. For
                                                // example "12.5" becomes 12.5.
                                                resultBean.setPrice(Double.valueOf(pricemy));
                                            resultBean.setSize(guig);
                                            resultBean.setTitle(detailsBean.getResult().getTitle());
                                                List<ShopCarBean. ResultBean> l = new ArrayList<>();
                                                l.add(resultBean);
                                                carBean.setResult(l);

                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("bean", carBean);
                                            intent.putExtras(bundle);
                                        LogUtil.d("",carBean.getResult().get(0).getNum()+"");
                                        intent.putExtra("type",resu.getInt("order_type"));
                                            startActivity(intent);

                                    }
                                } else {
                                    ShowToast("请求失败");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowToast("请求失败");
                            }


                        }

                    });


        }
    }

    //确认提交
    private void commit(String order_id) {
        // Uses the same SIZE and NUM checks as addshop, then POSTs user_id and the given id as
        // idStrs. On code 1 it opens QuerenxiadanActivity with the raw response JSON in the extra
        // "result".
        if (SIZE.equals("")) {
            ShowToast("规格不能为空");
        } else if (NUM == 0) {
            ShowToast("商品数量不能为空");
        } else {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", (String) SPUtil.get(mContext, "user_id", ""));
            params.addBodyParameter("idStrs", order_id);
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop.example/index.php/Api/ShopCar/submitOrder",
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            ShowToast("请求网络失败");
                            error.printStackTrace();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            TBean tBean = new TBean();
                            // The TBean built above is replaced by the parsed one. Only getCode()
                            // == 1 leads anywhere; other codes do nothing.
                            tBean = GsonUtil.gsonjs(result, TBean.class);
                            if (tBean.getCode() == 1) {
                                Intent intent = new Intent(mContext, QuerenxiadanActivity.class);
                                intent.putExtra("result", result);
                                startActivity(intent);
                                }
                        }
                    });
        }
    }

    /**
     * Copies the chosen standard's id, label and price into SIZE, guig and pricemy. It also shows
     * the price both in the popup and on the page.
     */
    class MyOnTagSelectListener implements OnTagSelectListener {

        @Override
        public void onItemSelect(FlowLayout parent, List<Integer> selectedList) {

            // An empty list, such as after deselecting, leaves the previous SIZE, guig and pricemy
            // unchanged.
            if (selectedList != null && selectedList.size() > 0) {

                // Each index is used directly as a position in the standards list. If several are
                // given, the last one wins.
                for (Integer i : selectedList) {
                    SIZE = goodsByStandardBean.getResult().getStandard().get(i).getStandard_id().toString();
                    guig = goodsByStandardBean.getResult().getStandard().get(i).getSize().toString();
                    pricemin.setText("￥"+goodsByStandardBean.getResult().getStandard().get(i).getPrice());
                     textprice.setText("￥"+goodsByStandardBean.getResult().getStandard().get(i).getPrice());
                    pricemy=goodsByStandardBean.getResult().getStandard().get(i).getPrice();

                }

            }
        }

    }

    /**
     * Does nothing. Choosing a standard is handled entirely by MyOnTagSelectListener.
     */
    class MyOnTagclick implements OnTagClickListener {

        @Override
        public void onItemClick(FlowLayout parent, View view, int position) {

        }

    }

    /**
     * GETs the product's standards. On code 1 it fills the tag adapter, loads the popup image from
     * the uploads base plus the picture name, shows the price range and stores Max and Min.
     * Failure only shows a toast, and any other code leaves the popup empty.
     */
    private void guige() {
        HttpUtils httpUtil = new HttpUtils();
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("goods_id", Gid);

        httpUtil.send(HttpRequest.HttpMethod.GET, "http://shop.example/index.php/Api/Goods/choiceGoodsByStandard", param,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ShowToast("请求失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String result = responseInfo.result;
                        Log.i("test", result);
                        goodsByStandardBean =new GoodsByStandardBean();
                        // The bean created above is replaced by the parsed one.
                        goodsByStandardBean= GsonUtil.gsonjs(result,GoodsByStandardBean.class);
                        if (goodsByStandardBean.getCode()==1){
                            tagAdapter.onlyAddAll(goodsByStandardBean);

                            imageLoader.displayImage("http://shop.example/Uploads/"+goodsByStandardBean.getResult().getPics(),goodsimg,options);

                            // Equal bounds show a single price. Otherwise both bounds appear, so
                            // min "10.00" and max "15.00" give "¥10.00-15.00".
                            if (goodsByStandardBean.getResult().getMax().equals(goodsByStandardBean.getResult().getMin())){
                                pricemin.setText("¥"+goodsByStandardBean.getResult().getMin());
                            }else {
                                pricemin.setText("¥"+goodsByStandardBean.getResult().getMin()+"-"+goodsByStandardBean.getResult().getMax());
                            }
                            Max = goodsByStandardBean.getResult().getMax();
                            Min = goodsByStandardBean.getResult().getMin();

                        }
                    }
                });

    }

    /**
     * Shows the loading dialog and GETs the product detail. Both the failure and success paths
     * dismiss the dialog. Only code 1 with a non-null result fills the page.
     */
    private void init(String gidString) {
        dialoge.show();
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("goods_id", gidString);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example/index.php/Api/Goods/detailGoods", params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException error, String msg) {
                ShowToast("请求失败");
                dialoge.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("test", result);
                scrollview.scrollTo(0, 0);
                Gson gson = new Gson();
                detailsBean = new DetailsBean();
                detailsBean = gson.fromJson(result, DetailsBean.class);
                if (detailsBean.getCode() == 1 && detailsBean.getResult() != null) {
                    texttitle.setText(detailsBean.getResult().getTitle().toString());
                    //保留两位小数
                    DecimalFormat df = new DecimalFormat("######0.00");
                    textprice.setText("￥ " + df.format(detailsBean.getResult().getPrice()));
                    // Keeps the raw price text, unformatted, for the order bean. For example 12.5
                    // becomes "12.5".
                    pricemy = detailsBean.getResult().getPrice()+"";
                    textscore.setText("(积分："+detailsBean.getResult().getScore().toString()+"积分)");
                    xiaoliang.setText(detailsBean.getResult().getSals().toString());
                    if(detailsBean.getResult().getPics()!=null)
                    {
                    for (int i = 0; i < detailsBean
                            .getResult().getPics().size(); i++) {

                        // Each picture name gets the uploads base URL prefixed before it becomes a
                        // carousel entry.
                        list.add(new ImageCycleViewl.ImageInfol(
                                "http://shop.example/Uploads/"+detailsBean
                                        .getResult().getPics().get(i), "", ""));
                    }
                    mImageCycleViewl.loadData(list, new ImageCycleViewl.LoadImageCallBackl() {
                        @Override
                        public ImageView loadAndDisplay(ImageCycleViewl.ImageInfol imageInfo) {
                            ImageView imageView = new ImageView(mContext);
                            ImageLoader.getInstance().displayImage(imageInfo.image.toString(), imageView);
                            return imageView;
                        }
                    });
                    }
                    configImageLoader();

                    // Page 0 shows info_a and page 1 shows info_b, both through the same fragment
                    // class. Page 2 holds the reviews for Gid. The order matches the tab radios
                    // and indicator views.
                    List<BaseFragment> fragmentList = new LinkedList<BaseFragment>();
                    fragmentList.add( new Shangpinxiangqing_TuwenxiangqingFragment(detailsBean.getResult().getInfo_a()));
                    fragmentList.add( new Shangpinxiangqing_TuwenxiangqingFragment(detailsBean.getResult().getInfo_b()));
                    fragmentList.add( new Shangpinxiangqing_YonghupinglunFragment(Gid));

                    CommonFragmentPagerAdapter pagerAdapter =
                            new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                    pager.setAdapter(pagerAdapter);
                    pager.setOnPageChangeListener(ShangpinxiangqingActivity.this);
                    // A limit of 3 is more than the two neighbour pages, so all three fragments
                    // stay alive while the user switches tabs.
                    pager.setOffscreenPageLimit(3);
                }
                dialoge.dismiss();
                // Resets the scroll once the content has been laid in. Both an instant and a
                // smooth scroll to the top are requested.
                scrollview.scrollTo(0,0);
                scrollview.smoothScrollTo(0, 0);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
