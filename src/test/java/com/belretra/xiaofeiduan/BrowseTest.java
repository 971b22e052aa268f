/*
 * Walks the browsing screens under Robolectric and compares what they list with the goods, sales
 * and users in the shop server's store. Expected rows come from the store itself, filtered, sorted
 * and paged by ten, except for the category names and a few formatted prices. Row taps go through
 * tap, which builds the row with the screen's own adapter. The screen a tap starts is taken with
 * Shop.next and waited on until it has loaded.
 */
package com.belretra.xiaofeiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.belretra.xiaofeiduan.act.DengluActivity;
import com.belretra.xiaofeiduan.act.JiyinzuDNAtiquActiivty;
import com.belretra.xiaofeiduan.act.ShangpinxiangqingActivity;
import com.belretra.xiaofeiduan.act.ShouyeActivity;
import com.belretra.xiaofeiduan.act.SouSuo;
import com.belretra.xiaofeiduan.act.WebviewCount;
import com.belretra.xiaofeiduan.act.XinwenzhongxinActivity;

import shop.Store;

/** Browsing: the categories tab, goods of a category, search, goods detail, news. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	private shop.ShopServer server;

	@Before
	public void setUp() {
		server = Shop.server();
	}

	private static void tap(AdapterView<?> list, int row) {
		// The row index is passed as both position and id, so listeners reading either get the
		// row.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private static List<String> titles(List<Store.Goods> goods) {
		return goods.stream().map(g -> g.title).collect(Collectors.toList());
	}

	/** The seeded goods of sub-category 11 (DNA提取), in seed order. */
	private List<Store.Goods> dnaGoods() {
		// Each call builds a new list, so sorting one leaves another untouched.
		return server.store().goods.stream().filter(g -> g.cat.equals("11")).collect(Collectors.toList());
	}

	/** The goods of the first sub-category (11), opened from the categories tab. */
	private JiyinzuDNAtiquActiivty dnaScreen() {
		ShouyeActivity main = Shop.categoriesTab();
		// The first cell of the first category's grid.
		tap((AdapterView<?>) main.findViewById(R.id.fenleiGV), 0);
		JiyinzuDNAtiquActiivty screen = Shop.next(main, JiyinzuDNAtiquActiivty.class);
		ListView list = (ListView) screen.findViewById(R.id.jiyinzudnatiquLV);
		Shop.waitFor("the goods", () -> list.getAdapter() != null);
		return screen;
	}

	@Test
	public void categoriesTabShowsCategoriesSubCategoriesAndUpperGoods() {
		ShouyeActivity main = Shop.categoriesTab();
		ListView cats = (ListView) main.findViewById(R.id.leimingLV);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.fenleiGV);
		assertEquals(Arrays.asList("基因检测", "实验耗材", "上级商品"), Shop.rows(cats, R.id.tv_content));
		assertEquals(Arrays.asList("DNA提取", "基因测序"), Shop.rows(grid, R.id.item_fenleigrid_title));

		// Choosing the second category replaces the grid's sub-categories.
		tap(cats, 1);
		assertEquals(Arrays.asList("试剂", "耗材"), Shop.rows(grid, R.id.item_fenleigrid_title));
		tap(grid, 1);
		JiyinzuDNAtiquActiivty goods = Shop.next(main, JiyinzuDNAtiquActiivty.class);
		Shop.waitFor("the goods of 耗材", () -> Shop.rows((ListView) goods.findViewById(R.id.jiyinzudnatiquLV),
				R.id.item_jiyin_title).equals(Arrays.asList("离心管 1.5ml", "移液器吸头 200μl")));

		// the upper goods: none logged out; logged in, the shop goods of the user's inviter (user 1)
		tap(cats, 2);
		// Logged out, the upper category leaves the grid with no adapter.
		Shop.waitFor("the empty grid", () -> grid.getAdapter() == null);
		Shop.login();
		tap(cats, 2);
		// The goods ids in user 1's shop, turned into goods in the shop's order, are what the grid
		// must show.
		List<Store.Goods> upper = server.store().user("1").shop.stream().map(server.store()::goods).collect(Collectors.toList());
		Shop.waitFor("the upper goods", () -> Shop.rows(grid, R.id.item_fenleigrid_title).equals(titles(upper)));
		tap(grid, 1);
		// Tapping the second upper goods opens the detail of exactly those goods.
		assertEquals(upper.get(1).title, opened(Shop.next(main, ShangpinxiangqingActivity.class)));
	}

	@Test
	public void aSubCategoryTappedWhileTheUpperGoodsLoadOpensIt() {
		ShouyeActivity main = Shop.categoriesTab();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.fenleiGV);
		tap((ListView) main.findViewById(R.id.leimingLV), 2);
		// This tap lands before the upper goods arrive, so the grid still holds the first
		// category's sub-categories and cell 1 is the second of them.
		tap(grid, 1);
		assertEquals("基因测序", Shop.started(main, JiyinzuDNAtiquActiivty.class).getStringExtra("goodscategory_name"));
		Shop.waitFor("the upper goods (none, logged out)", () -> grid.getAdapter() == null);
	}

	@Test
	public void categoriesTabSearches() {
		ShouyeActivity main = Shop.categoriesTab();
		EditText box = (EditText) main.findViewById(R.id.fenleifragment_edit);
		// The click starts the search screen, yet the search action on the same box also answers,
		// as a toast naming the goods found.
		box.performClick();
		Shop.next(main, SouSuo.class);
		box.setText("pcr");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Shop.waitFor("the search reply", () -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("PCR预混液"));
	}

	@Test
	public void goodsOfACategoryPageRefreshAndOpen() {
		JiyinzuDNAtiquActiivty screen = dnaScreen();
		ListView list = (ListView) screen.findViewById(R.id.jiyinzudnatiquLV);
		List<Store.Goods> all = dnaGoods();
		// First page: the first ten goods of category 11 in store order.
		assertEquals(titles(all.subList(0, 10)), Shop.rows(list, R.id.item_jiyin_title));
		// Here the price has two decimals and no currency sign.
		assertEquals("27.50", Shop.rows(list, R.id.item_jiyin_price).get(0));

		Shop.pull(list, false);
		// Category 11 has twelve goods, so load more adds two; pull(list, true) below refreshes
		// back to one page of ten.
		Shop.waitFor("the second page", () -> list.getCount() == 12);
		assertEquals(titles(all), Shop.rows(list, R.id.item_jiyin_title));
		tap(list, 11);
		assertEquals(all.get(11).title, opened(Shop.next(screen, ShangpinxiangqingActivity.class)));

		Shop.pull(list, true);
		Shop.waitFor("the refresh", () -> list.getCount() == 10);
	}

	@Test
	public void goodsOfACategorySortOptions() {
		JiyinzuDNAtiquActiivty screen = dnaScreen();
		ListView list = (ListView) screen.findViewById(R.id.jiyinzudnatiquLV);
		// all is re-sorted in place step by step, while seeded keeps the store's order for the
		// last check.
		List<Store.Goods> all = dnaGoods(), seeded = dnaGoods();
		screen.findViewById(R.id.jiage).performClick();
		all.sort((a, b) -> Double.compare(a.price, b.price));
		Shop.waitFor("by price", () -> Shop.rows(list, R.id.item_jiyin_title).equals(titles(all.subList(0, 10))));

		screen.findViewById(R.id.xiaoliang).performClick();
		// b minus a orders by sales, highest first.
		all.sort((a, b) -> server.store().sales(b) - server.store().sales(a));
		Shop.waitFor("by sales", () -> Shop.rows(list, R.id.item_jiyin_title).equals(titles(all.subList(0, 10))));

		screen.findViewById(R.id.zuixin).performClick();
		List<Store.Goods> newest = new ArrayList<Store.Goods>(all);
		// List.sort is stable, so goods with equal times keep the sales order they had in all.
		newest.sort((a, b) -> b.time.compareTo(a.time));
		Shop.waitFor("newest", () -> Shop.rows(list, R.id.item_jiyin_title).equals(titles(newest.subList(0, 10))));

		// unchecked again: the first page in the default order, and load more goes on in it
		screen.findViewById(R.id.zuixin).performClick();
		// After the reset, load more continues in store order, so the two pages together give
		// seeded.
		Shop.waitFor("the default order", () -> Shop.rows(list, R.id.item_jiyin_title).equals(titles(seeded.subList(0, 10))));
		Shop.pull(list, false);
		Shop.waitFor("the second page", () -> Shop.rows(list, R.id.item_jiyin_title).equals(titles(seeded)));
	}

	@Test
	public void searchFromTheHomeTabOpensTheGoods() {
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		main.findViewById(R.id.shouyefragment_edit).performClick();
		SouSuo search = Shop.next(main, SouSuo.class);
		ListView list = (ListView) search.findViewById(R.id.sousuo_list);
		((EditText) search.findViewById(R.id.sousuo_edit)).setText("pcr");
		// Setting the text alone starts the search; no action key is sent.
		Shop.waitFor("the results", () -> list.getAdapter() != null);
		assertEquals(Arrays.asList("PCR预混液"), Shop.rows(list, R.id.item_jiyin_title));
		// In the search list the price carries a currency sign.
		assertEquals("￥132.50", Shop.rows(list, R.id.item_jiyin_price).get(0));

		// nothing found: the last results stay and still open their goods
		((EditText) search.findViewById(R.id.sousuo_edit)).setText("pcrx");
		// An empty answer only hides the progress dialog.
		Shop.waitFor("the empty answer", () -> !search.dialoge.isShowing());
		tap(list, 0);
		assertEquals("PCR预混液", opened(Shop.next(search, ShangpinxiangqingActivity.class)));
	}

	/** The goods detail as a row tap opens it, once it shows its goods' title. */
	private static String opened(ShangpinxiangqingActivity a) {
		// The title is empty until the goods load.
		Shop.waitFor("the goods", () -> Shop.text(a, R.id.xiangqing_title).length() > 0);
		return Shop.text(a, R.id.xiangqing_title);
	}

	/** The html the detail tab shows (FragmentPagerAdapter tags its pages "android:switcher:pager:position"). */
	private static String html(ShangpinxiangqingActivity a, int tab) {
		View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.xiangqing_view_pager + ":" + tab).getView();
		// The page's html is the data last loaded into its web view with a base URL.
		return shadowOf((WebView) page.findViewById(R.id.fragment_tuwen)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void goodsDetailShowsTheGoodsTabsAndComments() {
		ShangpinxiangqingActivity a = Shop.goods("10");
		Store.Goods g = server.store().goods("10");
		assertEquals(g.title, Shop.text(a, R.id.xiangqing_title));
		assertEquals("￥ 95.00", Shop.text(a, R.id.xiangqing_price));
		assertEquals("(积分：20积分)", Shop.text(a, R.id.xiangqing_score));
		assertEquals(String.valueOf(server.store().sales(g)), Shop.text(a, R.id.xiangqing_xiaoliang));
		// The image frame's first child is its ViewPager, which holds two images for these goods.
		assertEquals(2, ((ViewPager) ((ViewGroup) a.findViewById(R.id.fl_image_cycle1)).getChildAt(0)).getAdapter().getCount());

		ViewPager pager = (ViewPager) a.findViewById(R.id.xiangqing_view_pager);
		// Settling lets the tab fragments create their web views before their html is read.
		Shop.settle();
		assertEquals(g.info_a, html(a, 0));
		assertEquals(g.info_b, html(a, 1));
		a.findViewById(R.id.chanpinshuomingRB).performClick();
		assertEquals(1, pager.getCurrentItem());
		a.findViewById(R.id.yonghupinglunRB).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(0); // a swipe checks its tab
		assertTrue(((RadioButton) a.findViewById(R.id.tuwenxiangqingRB)).isChecked());
		ListView comments = (ListView) a.findViewById(R.id.yonghupinglunLV);
		Shop.waitFor("the comments", () -> comments.getAdapter() != null);
		// The comments of goods 10, in the order shown.
		assertEquals(Arrays.asList("包装完好，发货快", "提取效率高，值得推荐"), Shop.rows(comments, R.id.yhpl_text_count));

		a.findViewById(R.id.shangpinguige).performClick(); // logged out: the login screen
		Shop.next(a, DengluActivity.class);
	}

	@Test
	public void specPopupChoosesSizeAndQuantityAndNoCommentsShowsSo() {
		Shop.login();
		ShangpinxiangqingActivity a = Shop.goods("1");
		a.findViewById(R.id.shangpinguige).performClick();
		// The spec choice opens in a popup window, not in an activity.
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewGroup tags = (ViewGroup) v.findViewById(R.id.id_flowlayout);
		// The size tags are the children of the FlowLayout in the popup, one per size.
		Shop.waitFor("the sizes", () -> tags.getChildCount() == 2);
		// Before a size is chosen, the price shows the range over the sizes.
		assertEquals("¥17.50-27.50", ((TextView) v.findViewById(R.id.guige_min)).getText().toString());
		// Clicking the tag's content view marks the whole tag as selected and shows that size's
		// price.
		tags.getChildAt(1).findViewById(R.id.tag_content).performClick();
		assertTrue(tags.getChildAt(1).isSelected());
		assertEquals("￥27.50", ((TextView) v.findViewById(R.id.guige_min)).getText().toString());
		v.findViewById(R.id.guige_jia).performClick();
		v.findViewById(R.id.guige_jia).performClick();
		v.findViewById(R.id.guige_jian).performClick();
		// Two increments and one decrement leave 2.
		assertEquals("2", ((TextView) v.findViewById(R.id.guige_shuliang)).getText().toString());
		v.findViewById(R.id.quxiao).performClick();
		// Closing the popup writes the chosen size into the spec row.
		assertEquals("已选规格：100次/盒", Shop.text(a, R.id.shangpinguige));
		// Goods 1 has no comments, so the empty-state view shows.
		Shop.waitFor("no comments shown", () -> a.findViewById(R.id.tv_view).getVisibility() == View.VISIBLE);
	}

	@Test
	public void goodsDetailTheShopNoLongerHasStillTakesTabTaps() {
		// Goods 999 is not in the store.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangpinxiangqingActivity.class).putExtra("gid", "999");
		ShangpinxiangqingActivity a = Robolectric.buildActivity(ShangpinxiangqingActivity.class, intent).setup().get();
		// The refusal ends with the progress dialog hidden.
		Shop.waitFor("the refusal", () -> !a.dialoge.isShowing());
		a.findViewById(R.id.chanpinshuomingRB).performClick();
		// The tabs still switch although no goods loaded.
		assertTrue(((RadioButton) a.findViewById(R.id.chanpinshuomingRB)).isChecked());
	}

	@Test
	public void newsFromTheHomeTabPagesAndOpensArticles() {
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		main.findViewById(R.id.xinwenzhongxinLL).performClick();
		XinwenzhongxinActivity news = Shop.next(main, XinwenzhongxinActivity.class);
		ListView list = (ListView) news.findViewById(R.id.xinwenzhongxinLV);
		Shop.waitFor("the news", () -> list.getAdapter() != null);
		// First page of ten, newest first, with article 12 at the top.
		assertEquals(10, list.getCount());
		assertEquals("行业新闻 12：基因检测新进展", Shop.rows(list, R.id.item_xinwen_title).get(0));

		ViewPager hot = (ViewPager) ((ViewGroup) news.findViewById(R.id.fl_image_cycle)).getChildAt(0);
		// Two hot articles sit in the picture pager; clicking the first page opens the detail URL
		// of article 12.
		assertEquals(2, hot.getAdapter().getCount());
		hot.getChildAt(0).performClick();
		assertEquals("http://api.shop.example/index.php/Api/News/newsDetail/id/12",
				Shop.next(news, WebviewCount.class).getIntent().getStringExtra("url"));

		Shop.pull(list, false);
		// Twelve articles in all, so the next page adds two.
		Shop.waitFor("the next page", () -> list.getCount() == 12);
		tap(list, 11);
		WebviewCount page = Shop.next(news, WebviewCount.class);
		// The last row, index 11, is article 1, and its page loads the detail URL for that id.
		assertEquals("http://api.shop.example/index.php/Api/News/newsDetail/id/1",
				shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl());
	}
}
