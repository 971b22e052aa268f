/*
 * Helpers for the app's Robolectric tests. They start and reset the shop server, drive the main
 * looper until the app's asynchronous replies have run, build the activities that clicks start,
 * and read or fill the app's views. Replies are posted to the main looper from other threads, so a
 * test calls waitFor or settle after any action that reaches the server; otherwise the posted
 * callbacks never run. started, next and open take the started intent off Robolectric's record, so
 * each started activity can be fetched only once.
 */
package com.belretra.xiaofeiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.belretra.xiaofeiduan.act.DengluActivity;
import com.belretra.xiaofeiduan.act.MyOrderActivity;
import com.belretra.xiaofeiduan.act.ShangpinxiangqingActivity;
import com.belretra.xiaofeiduan.act.ShouyeActivity;

import shop.ShopServer;

/** Test helper: the replacement shop server, waiting for the app's answers, moving between screens. */
public final class Shop {

	/** A seeded user of shop/seed.json. */
	public static final String PHONE = "13800000002", PASSWORD = "123456";

	private Shop() {
	}

	/** The running server, back at its seed data. */
	public static ShopServer server() {
		ShopServer server = ShopServer.start();
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Polls for at most 10 s of wall time. The main looper is idled before each check so that
		// callbacks posted from network threads run, and the 10 ms sleep gives those threads time
		// to post.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// Reached only when the condition never held; fail throws an AssertionError that names
		// what was awaited.
		fail("timed out waiting for " + what);
	}

	/** Lets the main looper and the server settle: for "nothing more happens" checks. */
	public static void settle() {
		// Idles continuously for 300 ms without sleeping. Anything that arrives later is not seen,
		// so a passing "nothing happened" check covers only this window.
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for the app's latest toast to be this text. */
	public static void toast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The intent of the activity that `from` started last, which must be of class `cls`. */
	public static Intent started(Activity from, Class<?> cls) {
		// getNextStartedActivity removes the intent it returns, so the same start cannot be
		// fetched twice. A null result fails with the starting activity's simple name.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The activity that `from` started last, which must be of class `cls`, created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// setup() takes the new activity through create, start and resume to visible, with the
		// checked intent as its launch intent.
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** Clicks view `view` of `from` and returns the activity it starts, which must be of class `cls`. */
	public static <T extends Activity> T open(Activity from, int view, Class<T> cls) {
		from.findViewById(view).performClick();
		return next(from, cls);
	}

	/** The main screen with its mine tab shown. */
	public static ActivityController<ShouyeActivity> mineTab() {
		ActivityController<ShouyeActivity> c = Robolectric.buildActivity(ShouyeActivity.class).setup();
		c.get().findViewById(R.id.wodeLL).performClick();
		settle();
		return c;
	}

	/** The main screen with its categories tab shown, once the categories have come. */
	public static ShouyeActivity categoriesTab() {
		ShouyeActivity main = Robolectric.buildActivity(ShouyeActivity.class).setup().get();
		main.findViewById(R.id.fenleiLL).performClick();
		// The null check comes first, so a list that is not in the view tree yet means "keep
		// waiting" instead of a NullPointerException inside the lambda.
		waitFor("the categories", () -> main.findViewById(R.id.leimingLV) != null
				&& ((ListView) main.findViewById(R.id.leimingLV)).getAdapter() != null);
		return main;
	}

	/** The list of My orders' tab `tab` (0 全部 .. 4 已付款). */
	public static ListView orders(MyOrderActivity orders, int tab) {
		ViewPager pager = (ViewPager) orders.findViewById(R.id.view_pager);
		// Relies on the adapter's getItem returning a fragment whose view already exists; a
		// fragment without a view gives null from getView, and this line then throws
		// NullPointerException.
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listview);
	}

	/** The goods detail of goods `gid`, once it shows the goods' title. */
	public static ShangpinxiangqingActivity goods(String gid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangpinxiangqingActivity.class).putExtra("gid", gid);
		ShangpinxiangqingActivity a = Robolectric.buildActivity(ShangpinxiangqingActivity.class, intent).setup().get();
		// A non-empty title is taken as the sign that the goods reply has been applied.
		waitFor("the goods", () -> text(a, R.id.xiangqing_title).length() > 0);
		return a;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Each row the adapter view shows, as the texts of views `ids` joined with "|". */
	public static List<String> rows(AdapterView<?> list, int... ids) {
		List<String> rows = new ArrayList<String>();
		// getView with a null convertView builds a fresh row for every position, including rows
		// scrolled out of sight. With no adapter the result is an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			StringBuilder row = new StringBuilder();
			for (int id : ids) {
				// The separator depends on the builder's length, so an empty first text drops it.
				// For example, texts "Tea" and "12" give "Tea|12", but "" and "12" give "12".
				row.append(row.length() == 0 ? "" : "|").append(((TextView) v.findViewById(id)).getText());
			}
			rows.add(row.toString());
		}
		return rows;
	}

	/** A drag on the list's pull-to-refresh view: down from the list's top refreshes, up from its end loads more. */
	public static void pull(ListView list, boolean down) {
		// First scrolls, at most 20 steps of 300 px, to the list's top or end, so that the
		// surrounding pull view finds nothing left to scroll that way.
		for (int i = 0; i < 20 && list.canScrollVertically(down ? -1 : 1); i++) {
			list.scrollListBy(down ? -300 : 300);
		}
		View v = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		float to = down ? 600 : 0;
		// The drag goes down at y 300, then moves and lifts at 600 (300 px down) or at 0 (300 px
		// up), 50 ms apart. x stays at 50, so the drag is purely vertical.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, to, 0));
	}

	/** Logs in through the login screen, as a user does. */
	public static void login(String phone, String password) {
		DengluActivity login = Robolectric.buildActivity(DengluActivity.class).setup().get();
		type(login, R.id.user_tel, phone);
		type(login, R.id.user_pwd, password);
		// Calls the login button's handler directly, with no view.
		login.btnLogin(null);
		// Success is taken as the login screen finishing itself; if it never finishes, the wait
		// fails after 10 s.
		waitFor("the login", login::isFinishing);
	}

	public static void login() {
		login(PHONE, PASSWORD);
	}
}
