/*
 * Drives the cart and checkout screens under Robolectric against the ShopServer from
 * Shop.server(), checking both what the screens show and what the server's store holds afterwards.
 * Every test starts logged in through setUp, clicks through activities and then reads back the
 * server cart or orders of user "2". cartTab and choose wrap two steps several tests share:
 * opening the cart tab until its rows are laid out, and picking a standard in the goods popup.
 * Views filled by server replies are read only after a Shop.waitFor condition on them, because
 * those replies arrive after the click that asked for them.
 */
package com.belretra.xiaofeiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.belretra.xiaofeiduan.act.MyOrderActivity;
import com.belretra.xiaofeiduan.act.QuerenxiadanActivity;
import com.belretra.xiaofeiduan.act.ShangpinxiangqingActivity;
import com.belretra.xiaofeiduan.act.ShouHuoDiZhiList;
import com.belretra.xiaofeiduan.act.ShouyeActivity;
import com.belretra.xiaofeiduan.bean.ShopCarBean;

import shop.ShopServer;
import shop.Store.Line;

/** Cart and checkout: add to cart and buy now, the cart tab, confirm and submit an order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * Fresh for each test, so lines a test adds to the store do not reach the next one.
	 */
	private ShopServer server;

	@Before
	public void setUp() {
		server = Shop.server();
		// Each test here needs the tester's session; cart() and the assertions on server.cart("2")
		// assume that logged-in user is uid "2".
		Shop.login();
	}

	/** The tester's cart on the server, each line "gid size xnum". */
	private String cart() {
		// Builds one "gid size xnum" string per server line, in the server's order, and joins them
		// with List.toString, so the assertions compare order as well as content.
		List<String> r = new ArrayList<String>();
		for (Line l : server.cart("2")) {
			r.add(l.gid + " " + l.size + " x" + l.num);
		}
		return r.toString();
	}

	/** The main screen's cart tab, `rows` lines shown. */
	private static ListView cartTab(ShouyeActivity main, int rows) {
		// Clicking the tab starts the cart load; the wait below ends only when the adapter holds
		// exactly `rows` lines.
		main.findViewById(R.id.gouwucheLL).performClick();
		Shop.waitFor("the cart", () -> {
			ListView list = (ListView) main.findViewById(R.id.gouwucheLV);
			// getChildCount() > 0 means the rows are laid out, which callers need before they
			// reach a row with getChildAt.
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows
					&& list.getChildCount() > 0;
		});
		// The view is found again, because the wait's local variable is not visible here.
		return (ListView) main.findViewById(R.id.gouwucheLV);
	}

	/** In the open standard popup: picks standard `index`, presses plus `more` times, then `button`. */
	private static void choose(int index, int more, int button) {
		// The popup is taken from the application's shadow as the latest one shown, so the caller
		// must have opened it just before.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup tags = (ViewGroup) pop.findViewById(R.id.id_flowlayout);
		// The standard tags arrive after the popup opens; index must be below the child count
		// before the click.
		Shop.waitFor("the standards", () -> tags.getChildCount() > index);
		tags.getChildAt(index).performClick();
		// Each plus press raises the quantity by one from its starting value, so more = 1 gives a
		// quantity of 2.
		for (int i = 0; i < more; i++) {
			pop.findViewById(R.id.guige_jia).performClick();
		}
		pop.findViewById(button).performClick();
	}

	@Test
	public void addToCartAndBuyNowFromTheGoodsDetail() {
		ShangpinxiangqingActivity d = Shop.goods("1");
		d.findViewById(R.id.shangpin_jiaru).performClick();
		// Second standard, one plus press, then confirm; the new line for goods "1" is therefore
		// "x2" on the server.
		choose(1, 1, R.id.guige_ok);
		Shop.toast("成功加入购物车");
		assertEquals("[7 100次/盒 x1, 8 100次/盒 x2, 1 100次/盒 x2]", cart());

		d.findViewById(R.id.lijigoumaiTV).performClick();
		// Buy now starts its activity only after the server answers, so the test waits for the
		// started intent before taking it.
		Shop.waitFor("buy now", () -> shadowOf(d).peekNextStartedActivity() != null);
		QuerenxiadanActivity q = Shop.next(d, QuerenxiadanActivity.class);
		assertEquals("[血液基因组DNA提取试剂盒|已选择  100次/盒|￥27.50|x2]", Shop.rows((ListView) q.findViewById(R.id.querenxiadanLV),
				R.id.item_index_title, R.id.item_index_count, R.id.item_index_price, R.id.item_index_num).toString());
		// get(3) is a fourth line that buy now adds on the server beside the cart line, and its
		// order_id is the one handed to the confirm screen.
		assertEquals(server.cart("2").get(3).order_id,
				((ShopCarBean) q.getIntent().getSerializableExtra("bean")).getResult().get(0).getOrder_id());
		// ll_visibel stays hidden when the confirm screen comes from buy now; from the cart it
		// shows, as the next test checks.
		assertEquals(View.GONE, q.findViewById(R.id.ll_visibel).getVisibility());

		// the added line shows in the cart, last, below the fold; its row opens the goods
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		// Four rows: the two from the store, the cart line just added and the buy-now line.
		ListView list = cartTab(main, 4);
		// Scrolling to position 3 makes the last row laid out, so the last child below is the row
		// for position 3.
		list.setSelection(3);
		Shop.settle();
		list.performItemClick(list.getChildAt(list.getChildCount() - 1), 3, 3);
		// Position 3 is the line for goods "1", so its click passes gid "1" to the goods screen.
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("gid"));
	}

	@Test
	public void cartTabSelectsChangesDeletesAndChecksOut() {
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		// The store holds two lines for the tester: goods 7 x1 and goods 8 x2.
		ListView list = cartTab(main, 2);
		assertEquals("[病毒DNA提取试剂盒|72.50|x1, 磁珠法DNA提取试剂盒|80.00|x2]",
				Shop.rows(list, R.id.cart_item_product_name, R.id.cart_item_product_price, R.id.tv_number).toString());
		// Only the second line checked: 80.00 x 2 = 160.00.
		list.getChildAt(1).findViewById(R.id.cart_item_checkbox).performClick();
		assertEquals("160.00", Shop.text(main, R.id.gouwuche_sum));
		// Select-all adds the first line: 72.50 + 160.00 = 232.50.
		main.findViewById(R.id.quanxuanLL).performClick();
		assertEquals("232.50", Shop.text(main, R.id.gouwuche_sum));

		// edit mode: plus, minus at 1 (stays 1), delete; the total follows the selected lines
		main.findViewById(R.id.edit).performClick();
		// Entering edit mode redraws the rows, so the children are taken only after this.
		Shop.settle();
		list.getChildAt(1).findViewById(R.id.cart_item_inc).performClick();
		list.getChildAt(0).findViewById(R.id.cart_item_dec).performClick();
		// The quantity changes are saved on the server one by one, so the test waits on the server
		// cart rather than on the screen.
		Shop.waitFor("the quantity", () -> "[7 100次/盒 x1, 8 100次/盒 x3]".equals(cart()));
		// With both lines still selected: 72.50 x 1 + 80.00 x 3 = 312.50.
		assertEquals("312.50", Shop.text(main, R.id.gouwuche_sum));
		list.getChildAt(0).findViewById(R.id.cart_item_delete).performClick();
		Shop.toast("删除成功");
		// Deleting removes the first line on the server as well, leaving only goods 8.
		assertEquals(1, server.cart("2").size());
		// Only goods 8 x3 is left: 80.00 x 3 = 240.00.
		assertEquals("240.00", Shop.text(main, R.id.gouwuche_sum));
		main.findViewById(R.id.edit).performClick();
		// unchecking the line whose quantity changed takes its whole amount off the total
		Shop.settle();
		// After leaving edit mode the remaining line is child 0 again.
		list.getChildAt(0).findViewById(R.id.cart_item_checkbox).performClick();
		assertEquals("0.00", Shop.text(main, R.id.gouwuche_sum));
		list.getChildAt(0).findViewById(R.id.cart_item_checkbox).performClick();
		assertEquals("240.00", Shop.text(main, R.id.gouwuche_sum));

		// Checkout sends the selected lines only, so the confirm screen shows goods 8 with the new
		// quantity.
		main.findViewById(R.id.gouwuche_tijiao).performClick();
		QuerenxiadanActivity q = Shop.next(main, QuerenxiadanActivity.class);
		assertEquals("[磁珠法DNA提取试剂盒|x3]", Shop.rows((ListView) q.findViewById(R.id.querenxiadanLV),
				R.id.item_index_title, R.id.item_index_num).toString());
		assertEquals("240.00", Shop.text(q, R.id.qurenxiadan_sum));
		// Coming from the cart, ll_visibel is shown, unlike buy now.
		assertEquals(View.VISIBLE, q.findViewById(R.id.ll_visibel).getVisibility());
	}

	@Test
	public void confirmAndSubmitAnOrder() {
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		cartTab(main, 2);
		// Select-all, so both store lines go to the confirm screen and later become two orders.
		main.findViewById(R.id.quanxuanLL).performClick();
		main.findViewById(R.id.gouwuche_tijiao).performClick();
		QuerenxiadanActivity q = Shop.next(main, QuerenxiadanActivity.class);
		// The default address arrives after the screen opens, so its text is empty until the reply
		// comes.
		Shop.waitFor("the default address", () -> Shop.text(q, R.id.queren_address).length() > 0);
		assertEquals("李四 陕西省西安市雁塔区雁塔路 100 号", Shop.text(q, R.id.queren_name) + " " + Shop.text(q, R.id.queren_address));

		// another address, picked in the address list
		q.findViewById(R.id.queren_dizhi).performClick();
		ShouHuoDiZhiList pick = Shop.next(q, ShouHuoDiZhiList.class);
		ListView addresses = (ListView) pick.findViewById(R.id.shouhuodizhilist);
		// The tester has two addresses; the second one is picked.
		Shop.waitFor("the addresses", () -> addresses.getAdapter() != null && addresses.getChildCount() == 2);
		addresses.performItemClick(addresses.getChildAt(1), 1, 1);
		// Picking a row ends the address list with a result.
		assertTrue(pick.isFinishing());
		// Robolectric does not pass the result back by itself, so it is handed from the address
		// list's shadow to the confirm screen.
		shadowOf(q).receiveResult(shadowOf(q).getNextStartedActivityForResult().intent, shadowOf(pick).getResultCode(),
				shadowOf(pick).getResultIntent());
		assertEquals("广东省广州市天河区天河路 200 号 5 楼", Shop.text(q, R.id.queren_address));

		// the distributor wheel offers those of Guangdong; confirm takes the preselected second
		q.findViewById(R.id.queren_peisongshang).performClick();
		// The distributor wheel opens as a dialog only after the distributors of the picked
		// province have loaded.
		Shop.waitFor("the distributors", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnConfirm).performClick();
		assertTrue(Shop.text(q, R.id.queren_peisongshang).endsWith("深圳南山配送站"));

		ListView lines = (ListView) q.findViewById(R.id.querenxiadanLV);
		Shop.waitFor("the lines", () -> lines.getChildCount() == 2);
		// The remark is typed into the first line's row only.
		EditText note = (EditText) lines.getChildAt(0).findViewById(R.id.item_index_edit);
		note.requestFocus();
		note.setText("下午送");
		// Losing focus is what sends the remark, which the wait below checks on the server.
		note.clearFocus();
		// the remark goes to the server on its own request, before the order is submitted
		Shop.waitFor("the remark", () -> "下午送".equals(server.cart("2").get(0).note));
		q.findViewById(R.id.tijiaodingdanLL).performClick();
		// The screen closes only after the server accepts the order.
		Shop.waitFor("the submit", q::isFinishing);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		// Submitting empties the server cart.
		assertEquals("[]", cart());
		List<String> orders = new ArrayList<String>();
		for (Line l : server.orders("2")) {
			// New orders get ids from "20" on, which keeps out the older orders already in the
			// store such as 101.
			if (l.order_id.startsWith("20")) {
				orders.add(l.order_id + " " + l.state + " " + l.ps_id + " " + l.name + " " + l.note);
			}
		}
		// Each submitted line becomes its own order: state 0, distributor 4, the second address's
		// name, and the remark only on the first line.
		assertEquals("[201 0 4 李四（公司） 下午送, 202 0 4 李四（公司） ]", orders.toString());

		// back in the cart tab: empty, nothing selected; My orders lists them as not shipped
		main.findViewById(R.id.wodeLL).performClick();
		// Leaving the cart tab and coming back reloads it, now without lines.
		main.findViewById(R.id.gouwucheLL).performClick();
		Shop.waitFor("the empty cart", () -> main.findViewById(R.id.gouwuche_wushuju).getVisibility() == View.VISIBLE);
		// Nothing is selected any more, so the total is 0.00.
		assertEquals("0.00", Shop.text(main, R.id.gouwuche_sum));
		main.findViewById(R.id.shouyeLL).performClick();
		Shop.settle();
		MyOrderActivity my = Shop.open(main, R.id.wodedingdanLL, MyOrderActivity.class);
		((RadioButton) my.findViewById(R.id.order_btn_yxd)).setChecked(true);
		ListView shipped = Shop.orders(my, 1);
		// Three not-shipped orders: the two new ones and the older 101.
		Shop.waitFor("not shipped", () -> shipped.getAdapter() != null && shipped.getAdapter().getCount() == 3);
		assertTrue(Shop.rows(shipped, R.id.item_index_id, R.id.item_index_state).toString().startsWith(
				"[订单编号:00000000202|等待发货, 订单编号:00000000201|等待发货, 订单编号:00000000101|等待发货"));
	}

	@Test
	public void submitBeforeTheCartHasComeSaysItIsEmpty() {
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		main.findViewById(R.id.gouwucheLL).performClick();
		// The fragment transaction runs now, so the cart views exist while the cart request is
		// still unanswered.
		main.getSupportFragmentManager().executePendingTransactions();
		main.findViewById(R.id.gouwuche_tijiao).performClick();
		// With no list data yet, submit refuses with the empty-cart toast.
		assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());
		// Letting the cart load finish keeps its reply inside this test.
		Shop.waitFor("the cart", () -> ((ListView) main.findViewById(R.id.gouwucheLV)).getAdapter() != null);
	}

	@Test
	public void submitWithoutAnAddressIsRefusedSaysSoAndTheDialogCloses() {
		// Clearing the store's addresses gives the confirm screen no default address.
		server.store().addresses.clear();
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		ListView list = cartTab(main, 2);
		// Only the first line is selected for checkout.
		list.getChildAt(0).findViewById(R.id.cart_item_checkbox).performClick();
		main.findViewById(R.id.gouwuche_tijiao).performClick();
		QuerenxiadanActivity q = Shop.next(main, QuerenxiadanActivity.class);
		// no address: the address list opens by itself; the user comes back without one
		Shop.waitFor("the address list", () -> shadowOf(q).peekNextStartedActivityForResult() != null);
		assertEquals(ShouHuoDiZhiList.class.getName(),
				shadowOf(q).getNextStartedActivityForResult().intent.getComponent().getClassName());
		q.findViewById(R.id.tijiaodingdanLL).performClick();
		// Submit shows the progress dialog before the server answers.
		assertTrue(q.dialoge.isShowing());
		// The dialog closes on the refusal as well as on success.
		Shop.waitFor("the refusal", () -> !q.dialoge.isShowing());
		Shop.toast("下单失败");
		// A refused order leaves the confirm screen open and the cart unchanged.
		assertFalse(q.isFinishing());
		assertEquals("[7 100次/盒 x1, 8 100次/盒 x2]", cart());
	}

	@Test
	public void aNoteWhoseLineScrollsOutOfViewStaysWithItsLine() {
		// Two extra lines, orders 301 and 302, make four cart rows, enough for the confirm list to
		// scroll.
		for (String gid : new String[] {"1", "2"}) {
			Line l = new Line();
			l.order_id = "30" + gid;
			l.uid = "2";
			l.gid = gid;
			l.size = "50次/盒";
			l.num = 1;
			server.store().lines.add(l);
		}
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		cartTab(main, 4);
		main.findViewById(R.id.quanxuanLL).performClick();
		main.findViewById(R.id.gouwuche_tijiao).performClick();
		ListView lines = (ListView) Shop.next(main, QuerenxiadanActivity.class).findViewById(R.id.querenxiadanLV);
		Shop.waitFor("the lines", () -> lines.getChildCount() > 0);
		EditText note = (EditText) lines.getChildAt(0).findViewById(R.id.item_index_edit);
		note.requestFocus();
		note.setText("下午送");
		// Scrolls in 100-pixel steps until the first row leaves the top, at most 20 times, so its
		// row view can be reused for another line while the note is still focused.
		for (int i = 0; i < 20 && lines.getFirstVisiblePosition() == 0; i++) {
			lines.scrollListBy(100);
		}
		Shop.waitFor("the remark", () -> "下午送".equals(server.cart("2").get(0).note));
		Shop.settle();
		List<String> notes = new ArrayList<String>();
		for (Line l : server.cart("2")) {
			notes.add(l.note);
		}
		// Only the first line has the remark; the three lines shown in reused rows keep an empty
		// note.
		assertEquals("[下午送, , , ]", notes.toString());
	}
}
