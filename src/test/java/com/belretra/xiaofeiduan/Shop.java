package com.belretra.xiaofeiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.belretra.xiaofeiduan.act.DengluActivity;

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
		fail("timed out waiting for " + what);
	}

	/** Lets the main looper and the server settle: for "nothing more happens" checks. */
	public static void settle() {
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The activity that `from` started last, which must be of class `cls`, created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Logs in through the login screen, as a user does. */
	public static void login(String phone, String password) {
		ActivityController<DengluActivity> c = Robolectric.buildActivity(DengluActivity.class).setup();
		DengluActivity login = c.get();
		((EditText) login.findViewById(R.id.user_tel)).setText(phone);
		((EditText) login.findViewById(R.id.user_pwd)).setText(password);
		login.btnLogin(null);
		waitFor("the login", login::isFinishing);
	}

	public static void login() {
		login(PHONE, PASSWORD);
	}
}
