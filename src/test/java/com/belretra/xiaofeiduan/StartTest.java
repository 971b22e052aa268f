/*
 * Robolectric tests of the app's start and main screen against a server reset before each test.
 * The splash must lead to ShouyeActivity, whose home list shows, in seed order, the titles of the
 * goods marked home. The cart tab must send a logged-out user to the login screen. After
 * recreation, exactly one tab page may be visible at a time. homeTitles is also used by Start.
 */
package com.belretra.xiaofeiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.belretra.xiaofeiduan.act.DengluActivity;
import com.belretra.xiaofeiduan.act.QidongyeActivity;
import com.belretra.xiaofeiduan.act.ShouyeActivity;

import shop.Store;

/** The start: the splash passes to the main screen, whose home tab shows the server's recommended goods. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private shop.ShopServer server;

	@Before
	public void setUp() {
		server = Shop.server();
	}

	/** The titles the home tab's goods list shows, row by row. */
	static List<String> homeTitles(ShouyeActivity main) {
		ListView list = (ListView) main.findViewById(R.id.shangpintuijianLV);
		List<String> titles = new ArrayList<String>();
		// A row holds one or two titles: the second counts only while item_shouye_2 is visible.
		// For example, three rows with the last one's second half hidden give five titles.
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			android.view.View v = list.getAdapter().getView(row, null, list);
			titles.add(((TextView) v.findViewById(R.id.homepage_text_cont1)).getText().toString());
			if (v.findViewById(R.id.item_shouye_2).getVisibility() == android.view.View.VISIBLE) {
				titles.add(((TextView) v.findViewById(R.id.homepage_text_cont2)).getText().toString());
			}
		}
		return titles;
	}

	@Test
	public void splashPassesToTheMainScreenShowingTheHomeGoods() {
		QidongyeActivity splash = Robolectric.buildActivity(QidongyeActivity.class).setup().get();
		// The splash finishing itself marks that it has started the next screen.
		Shop.waitFor("the splash to pass", splash::isFinishing);
		ShouyeActivity main = Shop.next(splash, ShouyeActivity.class);

		List<String> expected = new ArrayList<String>();
		for (Store.Goods g : server.store().goods) {
			if (g.home) {
				expected.add(g.title);
			}
		}
		// Requires more than one home goods, so the order comparison below means something.
		assertTrue(expected.size() > 1);
		// Waits on the count only; the assertEquals that follows then checks both the titles and
		// their order.
		Shop.waitFor("the home goods", () -> homeTitles(main).size() == expected.size());
		assertEquals(expected, homeTitles(main));
	}

	@Test
	public void cartTabLoggedOutOpensTheLoginScreen() {
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		main.findViewById(R.id.gouwucheLL).performClick();
		// Only checks that the login screen was started; that screen is never built.
		Shop.started(main, DengluActivity.class);
	}

	/** The tab pages the main screen shows. */
	private static List<View> shown(ShouyeActivity main) {
		// Counts the children of shouyeFL that are VISIBLE; INVISIBLE and GONE pages both count as
		// hidden.
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.shouyeFL);
		List<View> shown = new ArrayList<View>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add(tabs.getChildAt(i));
			}
		}
		return shown;
	}

	@Test
	public void theMainScreenRecreatedShowsOneTabAtATime() {
		ActivityController<ShouyeActivity> c = Shop.mineTab();
		// Recreating from the mine tab must still leave one page visible, and later tab clicks
		// must switch pages rather than add them.
		c.recreate();
		Shop.settle();
		assertEquals(1, shown(c.get()).size());
		c.get().findViewById(R.id.wodeLL).performClick();
		Shop.settle();
		assertEquals(1, shown(c.get()).size());
		// The visible page must be the mine page, recognised by the gerenziliaoFL inside it.
		assertNotNull(shown(c.get()).get(0).findViewById(R.id.gerenziliaoFL));
		c.get().findViewById(R.id.shouyeLL).performClick();
		Shop.settle();
		assertEquals(1, shown(c.get()).size());
	}
}
