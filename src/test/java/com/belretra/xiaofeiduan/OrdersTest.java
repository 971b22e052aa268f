/*
 * Drives the order screens under Robolectric against a shop server whose store the tests read and
 * change directly. Each test logs in, opens the order list from the home tab or the mine tab,
 * waits for a tab's ListView to fill, then clicks row buttons, dialogs or pull gestures. It then
 * checks both the rows the adapter renders and the order lines left in the store for user "2".
 * Rows are compared as pipe-joined strings, so one equality covers number, state label and button
 * together. The other tests cover rating an order and the my-reviews list, including rows reused
 * through a convertView.
 */
package com.belretra.xiaofeiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.belretra.xiaofeiduan.act.CommentActivity;
import com.belretra.xiaofeiduan.act.DingdanxiangqingActivity;
import com.belretra.xiaofeiduan.act.MyOrderActivity;
import com.belretra.xiaofeiduan.act.PingJiaActivity;
import com.belretra.xiaofeiduan.act.ShangpinxiangqingActivity;
import com.belretra.xiaofeiduan.act.ShouyeActivity;

import shop.ShopServer;
import shop.Store;

/** My orders in five tabs, order detail and its actions, rating an order, my reviews. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Assigned before every test from Shop.server(); tests seed or edit its store so the screens
	 * load that data.
	 */
	private ShopServer server;

	@Before
	public void setUp() {
		server = Shop.server();
		// Every test starts logged in, and order() and the seeded lines assume the orders belong
		// to uid "2".
		Shop.login();
	}

	/** My orders, from the home tab. */
	private static MyOrderActivity myOrders() {
		// setup() takes the home activity through create, start and resume, so its views exist
		// before Shop.open clicks the my-orders entry.
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		return Shop.open(main, R.id.wodedingdanLL, MyOrderActivity.class);
	}

	/** Each row as "order number|state|button" (button "" when hidden). */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// While the adapter is still null the loop adds nothing and returns an empty list, so
		// waitFor conditions can be checked before any data arrives.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a new row for each position, so each
			// row shows only that position's data.
			View v = list.getAdapter().getView(i, null, list);
			// A hidden button gives an empty last field, so order 104 ends in "|" because its
			// state shows no action.
			rows.add(text(v, R.id.item_index_id) + "|" + text(v, R.id.item_index_state) + "|"
					+ (v.findViewById(R.id.item_index_ok).getVisibility() == View.VISIBLE ? text(v, R.id.item_index_ok) : ""));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View button(ListView list, int row) {
		return list.getAdapter().getView(row, null, list).findViewById(R.id.item_index_ok);
	}

	/**
	 * Returns null once an order is gone from uid "2"'s lines, which is how deletions and
	 * cancellations are asserted.
	 */
	private Store.Line order(String id) {
		for (Store.Line l : server.orders("2")) {
			if (l.order_id.equals(id)) {
				return l;
			}
		}
		return null;
	}

	@Test
	public void myOrdersFromTheHomeTabGiveEachStateItsButtonAndAct() {
		ListView all = Shop.orders(myOrders(), 0);
		// Six orders are expected, one per state label, listed from the highest order number down.
		Shop.waitFor("all orders", () -> rows(all).size() == 6);
		assertEquals(Arrays.asList("订单编号:00000000106|已评价|已评价", "订单编号:00000000105|已付款|去评价",
				"订单编号:00000000104|等待确认收款|", "订单编号:00000000103|等待|等待付款",
				"订单编号:00000000102|商品已出库|确认收货", "订单编号:00000000101|等待发货|取消订单"), rows(all));

		// Row 5 is order 101, whose button cancels; the confirm dialog's positive button sends the
		// delete, and the toast is awaited before the store is checked.
		button(all, 5).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shop.toast("删除成功");
		assertNull(order("101"));
	}

	@Test
	public void aRecycledRowKeepsNoOtherOrdersButton() {
		ListView all = Shop.orders(myOrders(), 0);
		Shop.waitFor("all orders", () -> rows(all).size() == 6);
		// Rows 102 and 101 both show buttons; their inflated views are handed back as convertViews
		// for rows 0 (rated) and 3 (awaiting payment), and clicking there must act for the new
		// positions.
		View row102 = all.getAdapter().getView(4, null, all);
		View row101 = all.getAdapter().getView(5, null, all);
		all.getAdapter().getView(0, row102, all).findViewById(R.id.item_index_ok).performClick();
		all.getAdapter().getView(3, row101, all).findViewById(R.id.item_index_ok).performClick();
		// Once pending work has run, order 102 must still be in state 10 and no cancel dialog may
		// have opened from 101's old view.
		Shop.settle();
		assertEquals(10, order("102").state);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(6, all.getAdapter().getCount());
	}

	@Test
	public void aReceiptEmptiesTheShippedTabWhichShowsItsListAgainWhenOrdersCome() {
		MyOrderActivity orders = myOrders();
		ListView shipped = Shop.orders(orders, 2);
		// The empty view sits two parents up from the list, in the tab's own layout, so it can be
		// checked beside the list.
		View empty = ((View) shipped.getParent().getParent()).findViewById(R.id.fragment_all_all);
		// Selecting the shipped tab loads it; after the receipt, order 102 is in state 30 and the
		// tab has no rows.
		orders.findViewById(R.id.order_btn_yck).performClick();
		Shop.waitFor("shipped orders", () -> rows(shipped).size() == 1);
		button(shipped, 0).performClick();
		Shop.toast("收货成功");
		assertEquals(30, order("102").state);
		assertEquals(0, shipped.getAdapter().getCount());
		// Switching to the all tab and back reloads the shipped tab, which must now show its empty
		// view.
		orders.findViewById(R.id.order_btn_all).performClick();
		orders.findViewById(R.id.order_btn_yck).performClick();
		Shop.waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);

		order("101").state = 10; // the shop ships order 101
		// After a reload that finds a shipped order, the list must be visible again and the empty
		// view gone.
		orders.findViewById(R.id.order_btn_all).performClick();
		orders.findViewById(R.id.order_btn_yck).performClick();
		Shop.waitFor("the shipped order", () -> rows(shipped).size() == 1);
		assertEquals(View.VISIBLE, shipped.getVisibility());
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void pagingPastTheEndKeepsTheTabWhole() {
		// Eleven extra waiting orders, 300 to 310, plus order 101 make twelve in this tab: a first
		// page of ten and a second page of two.
		for (int i = 0; i < 11; i++) {
			Store.Line l = new Store.Line();
			l.order_id = String.valueOf(300 + i);
			l.uid = "2";
			l.gid = "3";
			l.size = "50次/盒";
			l.price = 32.5;
			l.num = 1;
			l.state = 0;
			l.timestamp = "2016-04-01 10:" + (10 + i) + ":00";
			server.store().lines.add(l);
		}
		MyOrderActivity orders = myOrders();
		orders.findViewById(R.id.order_btn_yxd).performClick();
		ListView waiting = Shop.orders(orders, 1);
		Shop.waitFor("page 1", () -> rows(waiting).size() == 10);
		assertEquals("订单编号:00000000101|等待发货|取消订单", rows(waiting).get(0));
		// A pull with false asks for the next page; a third pull past the end must only show the
		// toast and keep twelve rows.
		Shop.pull(waiting, false);
		Shop.waitFor("page 2", () -> rows(waiting).size() == 12);
		Shop.pull(waiting, false);
		Shop.toast("没有更多数据了");
		assertEquals(12, rows(waiting).size());

		// Leaving the tab and returning starts again from page one, still headed by order 101.
		orders.findViewById(R.id.order_btn_all).performClick();
		orders.findViewById(R.id.order_btn_yxd).performClick();
		Shop.waitFor("page 1 again", () -> rows(waiting).size() == 10);
		assertEquals("订单编号:00000000101|等待发货|取消订单", rows(waiting).get(0));
	}

	@Test
	public void theAllTabLoadsOnAPullAfterAnEmptyStartAndShowsItsListWhenMadeAgain() {
		// Moving all of uid "2"'s lines to uid "9" makes the first load empty; the same Line
		// objects are moved back before the pull.
		List<Store.Line> mine = server.orders("2");
		for (Store.Line l : mine) {
			l.uid = "9";
		}
		MyOrderActivity orders = myOrders();
		ListView all = Shop.orders(orders, 0);
		View empty = ((View) all.getParent().getParent()).findViewById(R.id.fragment_all_all);
		Shop.waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
		for (Store.Line l : mine) {
			l.uid = "2";
		}
		// A pull with true must load the all tab even though its first load returned nothing.
		Shop.pull(all, true);
		Shop.waitFor("the orders", () -> rows(all).size() == 6);

		// a pager keeping fewer pages drops the tab's view when paged away, and makes it again
		ViewPager pager = (ViewPager) orders.findViewById(R.id.view_pager);
		// With a limit of 1, jumping to page 4 drops tab 0's view and jumping back makes it again.
		pager.setOffscreenPageLimit(1);
		pager.setCurrentItem(4, false);
		pager.setCurrentItem(0, false);
		// The earlier ListView belonged to the dropped view, so the tab's list is looked up again.
		ListView again = Shop.orders(orders, 0);
		Shop.waitFor("the orders again", () -> rows(again).size() == 6);
		// After pending work runs, the count must still be six, with rows neither doubled nor
		// cleared.
		Shop.settle();
		assertEquals(6, rows(again).size());
	}

	@Test
	public void orderDetailFromARowShowsTheOrderAndCancelsIt() {
		ShouyeActivity main = Shop.mineTab().get();
		main.findViewById(R.id.wodeFt_ll_order).performClick();
		// The intent the mine tab started is given to a controller kept in c, so the list can be
		// stopped and restarted around the detail screen.
		ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class,
				Shop.started(main, MyOrderActivity.class)).setup();
		ListView all = Shop.orders(c.get(), 0);
		Shop.waitFor("all orders", () -> rows(all).size() == 6);
		// Position 5 is order 101; the detail screen it opens is checked field by field.
		all.performItemClick(null, 5, 5);
		// Stopping the list reproduces it going behind the detail screen.
		c.pause().stop();
		DingdanxiangqingActivity detail = Shop.next(c.get(), DingdanxiangqingActivity.class);
		Shop.waitFor("the order", () -> Shop.text(detail, R.id.tv_dan).equals("00000000101"));
		assertEquals("等待发货", Shop.text(detail, R.id.my_tv_dingdan));
		assertEquals("收货地址:   陕西省西安市雁塔区雁塔路 100 号", Shop.text(detail, R.id.tv_address));
		assertEquals("植物基因组DNA提取试剂盒", Shop.text(detail, R.id.tv_content));
		assertEquals("西安雁塔配送有限公司", Shop.text(detail, R.id.tv_peisong));
		assertEquals("   备注： 请尽快发货", Shop.text(detail, R.id.tv_bz));
		assertEquals("取消订单", Shop.text(detail, R.id.tv_btn));

		detail.findViewById(R.id.tv_btn).performClick();
		Shop.toast("取消成功");
		assertNull(order("101"));
		// Restarting brings the list back, and it must reload to five rows now that 101 is
		// cancelled.
		c.restart().resume();
		Shop.waitFor("the list back", () -> rows(all).size() == 5);
	}

	@Test
	public void ratingAPaidOrderShowsTheReviewInMyReviews() {
		MyOrderActivity orders = myOrders();
		orders.findViewById(R.id.order_btn_yfk).performClick();
		ListView paid = Shop.orders(orders, 4);
		Shop.waitFor("paid orders", () -> rows(paid).size() == 1);
		button(paid, 0).performClick();
		PingJiaActivity rate = Shop.next(orders, PingJiaActivity.class);
		// Submitting with no text is refused with a toast while the screen stays open.
		rate.findViewById(R.id.btn_cimit).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.ratingBar1)).setRating(4);
		((EditText) rate.findViewById(R.id.et_content)).setText("磁珠很好用");
		rate.findViewById(R.id.btn_cimit).performClick();
		// Waiting for the screen to finish keeps the toast and store checks after the submission.
		Shop.waitFor("the rating", rate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertEquals(60, order("105").state);
		// The newest comment is last in the store's list; it records order 105, goods 8, the
		// rating as "4.0" and the text.
		Store.Comment review = server.store().comments.get(server.store().comments.size() - 1);
		assertEquals("105|8|4.0|磁珠很好用", review.order_id + "|" + review.gid + "|" + review.value + "|" + review.content);

		CommentActivity reviews = Shop.open(Shop.mineTab().get(), R.id.wodeFt_ll_comment, CommentActivity.class);
		ListView lv = (ListView) reviews.findViewById(R.id.comment_lv);
		Shop.waitFor("my reviews", () -> lv.getAdapter() != null);
		View first = lv.getAdapter().getView(0, null, lv);
		// Two reviews are listed: the one just written comes first, with its goods name, text and
		// a rating of four.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("磁珠法DNA提取试剂盒", text(first, R.id.comment_tv_name));
		assertEquals("磁珠很好用", text(first, R.id.comment_tv_content));
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.ratingBar1)).getRating(), 0f);
	}

	@Test
	public void aReviewWithNoRatingShowsNoneInARowReusedFromARatedOne() {
		// A comment whose value is empty stands for a review with no rating.
		Store.Comment c = new Store.Comment();
		c.id = "3";
		c.order_id = "";
		c.gid = "2";
		c.uid = "2";
		c.value = "";
		c.content = "还没打分";
		c.create_time = "2016-05-01 12:00:00";
		server.store().comments.add(c);
		CommentActivity reviews = Shop.open(Shop.mineTab().get(), R.id.wodeFt_ll_comment, CommentActivity.class);
		ListView lv = (ListView) reviews.findViewById(R.id.comment_lv);
		Shop.waitFor("my reviews", () -> lv.getAdapter() != null);
		// Row 0 is inflated fresh and passed as row 1's convertView, so row 1 must show a rating
		// of zero in a view that held row 0's rating.
		View row = lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv);
		assertEquals("还没打分", text(row, R.id.comment_tv_content));
		assertEquals(0f, ((RatingBar) row.findViewById(R.id.ratingBar1)).getRating(), 0f);
	}

	@Test
	public void myReviewsFromTheMineTabOpenTheGoodsOrSayThereAreNone() {
		CommentActivity reviews = Shop.open(Shop.mineTab().get(), R.id.wodeFt_ll_comment, CommentActivity.class);
		ListView lv = (ListView) reviews.findViewById(R.id.comment_lv);
		Shop.waitFor("my reviews", () -> lv.getAdapter() != null);
		assertEquals("提取效率高，值得推荐", text(lv.getAdapter().getView(0, null, lv), R.id.comment_tv_content));
		lv.performItemClick(null, 0, 0);
		// Clicking the first review starts the goods detail with gid "10" as a string extra.
		assertEquals("10", Shop.started(reviews, ShangpinxiangqingActivity.class).getStringExtra("gid"));

		// A second account with no reviews: the screen must show its empty text and stay open.
		Shop.login("13800000001", "123456");
		CommentActivity none = Shop.open(Shop.mineTab().get(), R.id.wodeFt_ll_comment, CommentActivity.class);
		Shop.waitFor("no reviews", () -> none.findViewById(R.id.wuqiugou_text) != null);
		assertEquals("您还没有相关评价", Shop.text(none, R.id.wuqiugou_text));
		assertFalse(none.isFinishing());
	}
}
