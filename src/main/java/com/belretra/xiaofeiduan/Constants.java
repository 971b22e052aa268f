/*
 * Central table of server endpoint URLs. Most entries append a controller/action path to ALL, so
 * moving the API host or prefix means editing ALL plus the few absolute literals (PINGJIA, ALLS,
 * DING, DINGDAN, AREA). Activities pass these strings straight to their HTTP helpers; for example,
 * the phone and Alipay binding screens both post to MODIFY_USERINFO. Every field is a compile-time
 * constant, so Java inlines the values into the classes that read them, and those classes must be
 * recompiled after a change.
 */
package com.belretra.xiaofeiduan;

public class Constants {
	public final static String ALL = "http://shop-api.example/index.php/Api/";
	public static final String CHANGE_PASSWORD = Constants.ALL+"User/modifyPwd";//修改用户密码

	public final static String REGISTER_URL = ALL + "Public/register";  //用户注册
	public final static String LOGIN_URL = ALL + "Public/login";   // 用户登录
	public final static String FORGET_URL=ALL+"Public/forget";//忘记密码
	//商城接口
	public final static String COMFIRMORDER = Constants.ALL+"ShopCar/comfirmOrder"; //商品确认订单页面接口
	
	//订单接口
	public final static String ORDER_CHANGE = Constants.ALL+"ShopCar/order_change_info";
	 /**
	  * Uses the query-string form of the route (m, c and a parameters) on the root index.php, not
	  * the path form built from ALL.
	  */
	 public final static String PINGJIA = "http://shop-api.example/index.php?m=Api&c=ShopCar&a=order_note";//评价
	//修改用户信息
	public final static String MODIFYUSERINFO =ALL+"User/modifyUserInfo";
	/**
	 * Server root without the index.php/Api/ prefix; IMAGE builds on it, so image paths do not
	 * depend on the API route.
	 */
	public final static String ALLS = "http://shop-api.example/";
//	收货地址
	public final static String ADDRESS = Constants.ALL+"ShopCar/comfirmOrder";
	public final static String ADDRESSLIST = Constants.ALL+"ShopCar/comfirmOrder";
	/**
	 * DING and DINGDAN are the same bare index.php URL with no route segment.
	 */
	public final static String DING = "http://shop-api.example/index.php";
	public final static String DINGDAN = "http://shop-api.example/index.php";
	
	/**
	 * Appending an empty string leaves this equal to ALL itself.
	 */
	public final static String REGION = Constants.ALL+"";//省市县列表接口
	public final static String AREA = "http://shop-api.example/index.php/Api/Public/search_ps_agent"; //查询代理商接口
	
	/**
	 * Some paths use lowercase "user/" and others "User/"; each string is sent exactly as written.
	 */
	public final static String MESSAGE=Constants.ALL+"user/msg_list";//消息中心
	public final static String SHOW_CATEGORY = Constants.ALL+"GoodsCategory/goodsCategoryList";
	public final static String JIFEN=Constants.ALL+"user/exchange_score";//积分接口
	public final static String NEWS=Constants.ALL+"News/newsList";//新闻接口
	/**
	 * Ends with a slash, so a relative file name can be appended directly.
	 */
	public final static String IMAGE = ALLS+"Uploads/";
	
	public final static String HOME = Constants.ALL+"Index/index";
	public final static String DETAILGOODS = Constants.ALL+"Goods/detailGoods";
	public final static String ADDMYREQUI=Constants.ALL+"User/addMyRequireGoods";
	
 //	我的收货地址管理接口集合	
 	/*1.获取收货地址列表接口API*/
 	public final static String ADDRESS_LIST = Constants.ALL+"user/receive_address_list";
 	/*2.编辑收货地址保存接口API*/
 	public final static String ADDRESS_SAVE = Constants.ALL+"user/receive_address_save";
 	/*3.新增收货地址保存接口*/
 	public final static String ADDRESS_ADD = Constants.ALL+"user/receive_address_add";
 	/*4.删除收货地址保存接口*/
 	public final static String ADDRESS_DELT = Constants.ALL+"user/receive_address_delt";
 	
	//获取议价信息
	public final static String MYREQUIRELIST = Constants.ALL+"User/checkMyRequireList";
	//点击查看详情
	public final static String CHECKMYUPP = Constants.ALL+"User/checkMyUpperGoods";
	//我的分销商
	public final static String MYCONSUMER = Constants.ALL+"User/checkMyConsumer";
	//我的积分
	public final static String MYCREDITS = Constants.ALL+"User/checkMyScoreList";
	/*5.设置默认收货地址接口*/
 	public final static String ADDRESS_DEFAULT = Constants.ALL+"user/receive_address_default";
 	public final static String CODE = Constants.ALL+"User/getMyCode";
 	//退货单
 	public final static String MYANORDER = Constants.ALL+"User/checkMyAnOrder";
 	public final static String ADDSHOPCAR = Constants.ALL+"ShopCar/addShopCar";//添加购物车接口
 	public final static String SHOPCAR = Constants.ALL+"ShopCar/shopCarList";//购物车列表查询接口
 	public final static String REMOVEGOODS=Constants.ALL+"ShopCar/removeGoodsFromShopCar";//购物车商品删除接口
	//提交订单
 	public final static String SUBMITORDER = Constants.ALL+"ShopCar/submitOrder";
 	
 	//消息 已读
 	public final static String MESSAGEREAD = Constants.ALL+"User/msg_read";
 	//检查我的积分
 	public final static String CHECKMYSCORE = Constants.ALL+"User/checkMyScore";
 	public final static String CHOICEGOODS = Constants.ALL+"Goods/choiceGoodsByStandard";//商品规格选择接口  
 	public final static String MYGOODS = Constants.ALL+"MyShop/showAllMyGoods";//我的商品
 	/**
 	 * Same URL as ORDER_CHANGE; likewise, MODIFY_USERINFO below has the same value as
 	 * MODIFYUSERINFO.
 	 */
 	public final static String UPDATEMUN = Constants.ALL+"ShopCar/order_change_info";//修改订单金额
 	
	public final static String MODIFY_USERINFO = Constants.ALL+"User/modifyUserInfo";//修改用户信息接口
	public final static String UPLODEIMG = Constants.ALL+"Uplode/Uplodeimg";//图片上传
	//查询评论
	public final static String FINDCOMMENTBYGOODS = Constants.ALL+"comment/findCommentByGoodsId";
	//根据商品分类查询商品
	public final static String FINDGOODBYGOODS = Constants.ALL+"GoodsCategory/findGoodsByGoodsCategoryId";
	//我的评价
	public final static String MYPJ = Constants.ALL+"Comment/checkMyGoodsComment";
	//订单明细
	public final static String INDEX =Constants.ALL+"User/checkMyOrder";
	//搜索商品接口
	public final static String SEARCH = Constants.ALL+"Goods/searchGoods";
	public static final String FILE_CACHE_DATA = "/data/";
	public static final String USER_ID="123";
}
