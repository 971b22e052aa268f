/*
 * Drives the mine tab of the main screen and the activities it opens under Robolectric, comparing
 * their text with the ShopServer store. Most tests log in through mineTab, which also waits until
 * the invite code is stored so the tab shows the logged-in user. Screen text is read with the
 * recursive text helpers, and list rows are built from each adapter through rows, so rows that are
 * scrolled out of view count too. goods and balance compute the expected values from the store,
 * and tests change the store before opening a screen to set up special cases such as an extra
 * consumer or a deleted account.
 */
package com.belretra.xiaofeiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.belretra.xiaofeiduan.act.*;
import com.belretra.xiaofeiduan.utils.SPUtil;
import com.umeng.socialize.ShareAction;

import shop.Store;

/** The mine tab and the screens it opens: wallet, points, consumers, my shop, purchase requests, messages, feedback, share. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	private shop.ShopServer server;

	@Before
	public void setUp() {
		// Unlike CartTest, setUp does not log in; each test logs in itself or stays logged out.
		server = Shop.server();
	}

	/** Logs in as the tester and shows the mine tab once the invite code has come. */
	private static ShouyeActivity mineTab() {
		Shop.login();
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		// The invite code is saved under "code" once the server answers; until then the mine tab
		// would show without it.
		Shop.waitFor("the invite code", () -> !"".equals(SPUtil.get(main, "code", "")));
		main.findViewById(R.id.wodeLL).performClick();
		Shop.settle();
		return main;
	}

	/**
	 * Concatenates the text of every visible TextView in the tree, depth-first in child order.
	 * Only a TextView's own visibility is checked, so a hidden ViewGroup still gives its
	 * children's text. Any other view, such as an ImageView, gives "".
	 */
	private static String text(View v) {
		if (v instanceof TextView) {
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	/** The text of each row the list shows (its visible text views joined). */
	private static List<String> rows(Activity a, int list) {
		// Each row comes from adapter.getView with no view to reuse, so every row is built fresh;
		// the list is empty while there is no adapter.
		ListView lv = (ListView) a.findViewById(list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			rows.add(text(lv.getAdapter().getView(i, null, lv)));
		}
		return rows;
	}

	/** The rows my shop shows for these goods. */
	private List<String> goods(String... ids) {
		List<String> r = new ArrayList<String>();
		for (String id : ids) {
			// A my-shop row reads as the goods title, "￥", then its price, taken from the same
			// store the server replies from.
			r.add(server.store().goods(id).title + "￥" + server.store().goods(id).price);
		}
		return r;
	}

	private int balance() {
		int sum = 0;
		for (Store.Score s : server.store().scores) {
			// Adds up the score entries of uid "2" only; an exchange shows as a negative entry, so
			// the sum can drop to 0.
			sum += s.uid.equals("2") ? s.score : 0;
		}
		return sum;
	}

	@Test
	public void mineTabShowsTheUserAndItsRowsOpenTheirScreensOrTheLogin() {
		// Shop.mineTab() here shows the tab without logging in.
		ShouyeActivity out = Shop.mineTab().get();
		assertEquals("未登录", text(out, R.id.my_text_name));
		int[] rows = { R.id.gerenziliaoFL, R.id.wodeFt_ll_package, R.id.wodeFt_ll_order, R.id.wodeFt_ll_xiaofeishang,
				R.id.wodeFt_ll_shopping, R.id.wodeFt_ll_qiugou, R.id.wodeFt_ll_comment, R.id.wodeFt_ll_share, R.id.ll_guide,
				R.id.wodeFt_ll_set, R.id.wode_image_message };
		Class<?>[] screens = { GerenziliaoActivity.class, MyAcountActivity.class, MyOrderActivity.class,
				MyXiaofeishangActivity.class, MyShangchengActivity.class, QiugouActivity.class, CommentActivity.class,
				ShareActivity.class, GuideActivity.class, SetActivity.class, XiaoxizhongxinActivity.class };
		// The first seven rows need a session and open the login screen instead; the last four
		// open their screens logged out as well.
		for (int i = 0; i < rows.length; i++) {
			out.findViewById(rows[i]).performClick();
			Shop.started(out, i < 7 ? DengluActivity.class : screens[i]);
		}

		ShouyeActivity main = mineTab();
		assertEquals("李四", text(main, R.id.my_text_name));
		// The invite code shown is the one mineTab waited for.
		assertEquals("B2C3D4", text(main, R.id.my_code));
		ImageView avatar = (ImageView) main.findViewById(R.id.my_vip);
		// The avatar image loads after the tab is shown.
		Shop.waitFor("the avatar", () -> avatar.getDrawable() != null);
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Shop.started(main, screens[i]);
		}
	}

	@Test
	public void walletShowsThePointsAndAnExchangeEmptiesThem() {
		MyAcountActivity wallet = Shop.open(mineTab(), R.id.wodeFt_ll_package, MyAcountActivity.class);
		// Twenty points show as 0.20 to exchange.
		Shop.waitFor("the points", () -> text(wallet, R.id.myacount_shengyujifenTV).equals("20"));
		assertEquals("0.20", text(wallet, R.id.kediTV));
		Shop.open(wallet, R.id.bangdingzhifubaoTV, BangdingzhifubaoActivity.class);
		wallet.findViewById(R.id.shenqingduihuanTV).performClick();
		Shop.toast("积分兑换成功");
		// The exchange takes all points off the store, so the balance sums to 0.
		assertEquals(0, balance());

		// after the exchange: no points left, a second exchange is refused, the history shows the payout
		MyAcountActivity again = Robolectric.buildActivity(MyAcountActivity.class).setup().get();
		Shop.waitFor("the points", () -> text(again, R.id.myacount_shengyujifenTV).equals("0"));
		assertEquals("0.00", text(again, R.id.kediTV));
		// With no points left, the exchange is refused and the balance stays 0.
		again.findViewById(R.id.shenqingduihuanTV).performClick();
		Shop.toast("积分余额不足");
		assertEquals(0, balance());
		JifenmingxiActivity history = Shop.open(again, R.id.jifenmingxiTV, JifenmingxiActivity.class);
		// Four entries before plus the exchange make five, with the exchange first at -20.
		Shop.waitFor("the history", () -> rows(history, R.id.jifenmingxiLV).size() == 5);
		assertTrue(rows(history, R.id.jifenmingxiLV).get(0).matches("李四申请积分兑换.*-20"));
	}

	@Test
	public void pointsHistoryShowsEachEntryByItsType() {
		Shop.login();
		MyAcountActivity wallet = Robolectric.buildActivity(MyAcountActivity.class).setup().get();
		JifenmingxiActivity history = Shop.open(wallet, R.id.jifenmingxiTV, JifenmingxiActivity.class);
		// Without an exchange the history holds four entries.
		Shop.waitFor("the history", () -> rows(history, R.id.jifenmingxiLV).size() == 4);
		assertEquals(Arrays.asList("李四申请积分兑换2016-05-19 10:00:00-15",
				"王五（二级）外显子组测序服务2016-05-18 10:00:002016-06-18 10:00:00+5",
				"王五（一级）全基因组测序服务2016-05-17 10:00:002016-06-17 10:00:00+10",
				"李四土壤DNA提取试剂盒2016-05-16 10:00:002016-06-16 10:00:00+20"), rows(history, R.id.jifenmingxiLV));
		// a row shown for the exchange request, reused for another entry, shows that entry's level and date
		ListView lv = (ListView) history.findViewById(R.id.jifenmingxiLV);
		for (int i = 1; i < 4; i++) {
			// Row 0's view is passed in for reuse by each later row; each must read exactly like
			// the fresh row built for the same position.
			assertEquals(rows(history, R.id.jifenmingxiLV).get(i), text(lv.getAdapter().getView(i, lv.getAdapter().getView(0, null, lv), lv)));
		}
	}

	@Test
	public void myConsumersListsTheUsersRegisteredWithMyCode() {
		MyXiaofeishangActivity consumers = Shop.open(mineTab(), R.id.wodeFt_ll_xiaofeishang, MyXiaofeishangActivity.class);
		Shop.waitFor("the consumers", () -> !rows(consumers, R.id.wodexiaofeishangLV).isEmpty());
		assertEquals(Arrays.asList("王五"), rows(consumers, R.id.wodexiaofeishangLV));
		assertEquals(View.GONE, consumers.findViewById(R.id.ll_botom).getVisibility());
	}

	@Test
	public void aConsumerWithNoPictureShowsNoneInARowReusedFromOneWithAPicture() {
		// The added consumer has no picture and was invited by the tester, so it is listed second.
		Store.User u = new Store.User();
		u.id = "4";
		u.inviter = "2";
		u.name = "赵六";
		server.store().users.add(u);
		MyXiaofeishangActivity consumers = Shop.open(mineTab(), R.id.wodeFt_ll_xiaofeishang, MyXiaofeishangActivity.class);
		ListView lv = (ListView) consumers.findViewById(R.id.wodexiaofeishangLV);
		Shop.waitFor("the consumers", () -> lv.getAdapter() != null);
		// Row 0 is kept so that row 1 can be drawn into the same view.
		View row = lv.getAdapter().getView(0, null, lv);
		ImageView img = (ImageView) row.findViewById(R.id.item_xiaofei_img);
		// The first consumer's picture loads after the row is built.
		Shop.waitFor("王五's picture", () -> img.getDrawable() != null);
		assertEquals("赵六", text(lv.getAdapter().getView(1, row, lv)));
		Shop.settle();
		// After pending work runs, the reused row still shows no picture for the consumer without
		// one.
		assertNull(img.getDrawable());
	}

	@Test
	public void myShopSortsSearchesAndOpensItsGoods() {
		MyShangchengActivity shop = Shop.open(mineTab(), R.id.wodeFt_ll_shopping, MyShangchengActivity.class);
		// The tester's shop starts in the order 4, 5, 16.
		Shop.waitFor("my goods", () -> rows(shop, R.id.wodeshangchengLV).equals(goods("4", "5", "16")));
		// each sort's order differs from the one before, so that each wait sees that sort's answer
		String[][] sorts = { { "16", "5", "4" }, { "4", "5", "16" }, { "5", "16", "4" }, { "4", "5", "16" } };
		int[] boxes = { R.id.my_zuixin, R.id.my_jiage, R.id.my_xiaoliang, R.id.my_zonghe };
		for (int i = 0; i < boxes.length; i++) {
			shop.findViewById(boxes[i]).performClick();
			List<String> expected = goods(sorts[i]);
			Shop.waitFor("sort " + i, () -> rows(shop, R.id.wodeshangchengLV).equals(expected));
		}
		Shop.open(shop, R.id.title_right, SouSuo.class);
		ListView list = (ListView) shop.findViewById(R.id.wodeshangchengLV);
		// Position 1 after the last sort (4, 5, 16) is goods 5.
		list.performItemClick(list.getChildAt(0), 1, 1);
		assertEquals("5", Shop.next(shop, ShangpinxiangqingActivity.class).getIntent().getStringExtra("gid"));
	}

	@Test
	public void purchaseRequestsListAndPostOne() {
		ShouyeActivity main = mineTab();
		main.findViewById(R.id.wodeFt_ll_qiugou).performClick();
		// The list is built from the intent the mine tab started, so it has the extras that click
		// gave it.
		ActivityController<QiugouActivity> c = Robolectric.buildActivity(QiugouActivity.class,
				Shop.started(main, QiugouActivity.class)).setup();
		QiugouActivity list = c.get();
		Shop.waitFor("the requests", () -> rows(list, R.id.wodeqiugouLV).size() == 2);
		assertEquals(Arrays.asList("求购高保真 PCR 酶", "求购 96 孔板 100 块"), rows(list, R.id.wodeqiugouLV));

		QiugouAdd add = Shop.open(list, R.id.title_right, QiugouAdd.class);
		add.findViewById(R.id.addqiugou_ok).performClick();
		// An empty request is refused with a toast before anything is sent.
		assertEquals("求购内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.addqiugou_edittext)).setText("求购离心机一台");
		add.findViewById(R.id.addqiugou_ok).performClick();
		// The add screen closes once the server accepts the post.
		Shop.waitFor("the post", add::isFinishing);
		// Hiding and showing the list again makes it load the requests anew.
		c.pause().stop().restart().resume();
		Shop.waitFor("the new request", () -> rows(list, R.id.wodeqiugouLV).size() == 3);
		// The new request comes first, before the two older ones.
		assertEquals("求购离心机一台", rows(list, R.id.wodeqiugouLV).get(0));
	}

	@Test
	public void messagesFromTheCategoriesTabAreListedAndMarkedRead() {
		Shop.login();
		ShouyeActivity main = Shop.categoriesTab();
		// The unread badge shows once the unread count has come.
		Shop.waitFor("the unread badge", () -> main.findViewById(R.id.unread_msg_number).getVisibility() == View.VISIBLE);
		XiaoXiAcitivty hub = Shop.open(main, R.id.unread_msg, XiaoXiAcitivty.class);
		// Opening the hub hides the badge.
		assertEquals(View.GONE, main.findViewById(R.id.unread_msg_number).getVisibility());
		// Each hub row shows its label followed by its unread count.
		assertEquals("系统消息2", text(hub, R.id.rl_system));
		assertEquals("订单消息1", text(hub, R.id.rl_dingdan));

		// each row lists its own kind of messages and marks those read
		XiaoxizhongxinActivity msgs = Shop.open(hub, R.id.rl_system, XiaoxizhongxinActivity.class);
		Shop.waitFor("the system messages", () -> rows(msgs, R.id.listView).size() == 3);
		assertEquals("系统消息2016-05-15 08:00:00积分兑换规则已更新", rows(msgs, R.id.listView).get(0));
		assertTrue(rows(msgs, R.id.listView).stream().allMatch(r -> r.startsWith("系统消息")));
		// Opening system messages marks every message read except those of type "1".
		Shop.waitFor("system read", () -> server.store().messages.stream().allMatch(m -> m.is_read.equals("1") || m.type.equals("1")));
		// At least one type "1" message is still unread, so opening one kind leaves the other
		// unread.
		assertTrue(server.store().messages.stream().anyMatch(m -> m.type.equals("1") && m.is_read.equals("0")));
		XiaoxizhongxinActivity orders = Shop.open(hub, R.id.rl_dingdan, XiaoxizhongxinActivity.class);
		Shop.waitFor("the order messages", () -> rows(orders, R.id.listView).size() == 2);
		assertEquals("订单消息2016-05-13 09:00:00您的订单102已出库", rows(orders, R.id.listView).get(0));
		assertTrue(rows(orders, R.id.listView).stream().allMatch(r -> r.startsWith("订单消息")));
		// After the order messages are opened, every message in the store is read.
		Shop.waitFor("all read", () -> server.store().messages.stream().allMatch(m -> m.is_read.equals("1")));
	}

	@Test
	public void consumersErrorReplyShowsTheEmptyView() {
		// Account 3 has no consumers, goods or requests.
		Shop.login("13800000003", "123456");
		ShouyeActivity main = Shop.mineTab().get();
		// After login the account is removed, so the consumers request gets an error reply.
		server.store().users.removeIf(u -> u.id.equals("3")); // an account the server no longer knows: code 0 alone
		MyXiaofeishangActivity consumers = Shop.open(main, R.id.wodeFt_ll_xiaofeishang, MyXiaofeishangActivity.class);
		Shop.waitFor("the empty view", () -> consumers.findViewById(R.id.ll_botom).getVisibility() == View.VISIBLE);
		// The error reply also closes the progress dialog.
		assertFalse(consumers.dialoge.isShowing());
	}

	@Test
	public void readMessagesLeaveNoUnreadCount() {
		Shop.login();
		ShouyeActivity home = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		XiaoxizhongxinActivity msgs = Shop.open(home, R.id.xiaoxiIV, XiaoxizhongxinActivity.class);
		// Opening the message centre from the home screen marks all messages read.
		Shop.waitFor("all read", () -> server.store().messages.stream().allMatch(m -> m.is_read.equals("1")));

		ShouyeActivity main = Shop.categoriesTab();
		Shop.settle();
		assertEquals(View.GONE, main.findViewById(R.id.unread_msg_number).getVisibility());
		XiaoXiAcitivty hub = Shop.open(main, R.id.unread_msg, XiaoXiAcitivty.class);
		// With nothing unread, the hub rows show their labels with no count.
		assertEquals("系统消息订单消息", text(hub, R.id.rl_system) + text(hub, R.id.rl_dingdan));
		// The list from the home screen holds all five messages: three system and two order.
		assertEquals(5, rows(msgs, R.id.listView).size());
	}

	@Test
	public void feedbackIsKeptAndAnEmptyOneRefused() {
		SetActivity set = Shop.open(mineTab(), R.id.wodeFt_ll_set, SetActivity.class);
		YonghufankuiActivity fb = Shop.open(set, R.id.yonghufankuiTV, YonghufankuiActivity.class);
		fb.findViewById(R.id.fankui_ok).performClick();
		// An empty feedback is refused with a toast and nothing is sent.
		assertEquals("反馈为空", ShadowToast.getTextOfLatestToast());
		((EditText) fb.findViewById(R.id.fankui_edit)).setText("希望增加更多试剂");
		fb.findViewById(R.id.fankui_ok).performClick();
		Shop.waitFor("the feedback", fb::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		// The store keeps one feedback entry, from uid "2", with the typed text.
		assertEquals(1, server.feedback().size());
		assertEquals("2", server.feedback().get(0).uid);
		assertEquals("希望增加更多试剂", server.feedback().get(0).content);
	}

	@Test
	public void aboutUsAndTheGuideShowTheirPages() {
		ShouyeActivity main = mineTab();
		AboutUsActivity about = Shop.open(Shop.open(main, R.id.wodeFt_ll_set, SetActivity.class), R.id.guanyuwomenTV, AboutUsActivity.class);
		// The pages are checked by the start of their concatenated window text.
		assertTrue(text(about.getWindow().getDecorView()).startsWith("关于我们消费端"));
		GuideActivity guide = Shop.open(main, R.id.ll_guide, GuideActivity.class);
		assertTrue(text(guide.getWindow().getDecorView()).startsWith("新手指南选好商品"));
	}

	@Test
	public void shareSendsMyInviteCode() {
		ShareActivity share = Shop.open(mineTab(), R.id.wodeFt_ll_share, ShareActivity.class);
		share.findViewById(R.id.share_weixin).performClick();
		Shop.toast("分享成功");
		// The shared text carries the invite code shown on the mine tab.
		assertEquals("注册时填写我的邀请码：B2C3D4", ShareAction.getLastText());
	}

	@Test
	public void emptyListsShowTheirEmptyViews() {
		Shop.login("13800000003", "123456");
		ShouyeActivity main = Shop.mineTab().get();
		Activity consumers = Shop.open(main, R.id.wodeFt_ll_xiaofeishang, MyXiaofeishangActivity.class);
		Activity shop = Shop.open(main, R.id.wodeFt_ll_shopping, MyShangchengActivity.class);
		Activity requests = Shop.open(main, R.id.wodeFt_ll_qiugou, QiugouActivity.class);
		// All three screens load at once; the wait ends when each has shown its empty view.
		Shop.waitFor("the empty views", () -> consumers.findViewById(R.id.ll_botom).getVisibility() == View.VISIBLE
				&& shop.findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE
				&& requests.findViewById(R.id.ll_botom).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, consumers.findViewById(R.id.wodexiaofeishangLV).getVisibility());
		assertEquals(View.GONE, requests.findViewById(R.id.wodeqiugouLV).getVisibility());
		// My shop shows no rows when its list is empty.
		assertTrue(rows(shop, R.id.wodeshangchengLV).isEmpty());
	}
}
