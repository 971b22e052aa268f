/*
 * Runs the account screens under Robolectric. Helpers type into fields, click views by id or by
 * button text, and read back toasts, finishing state and the users the shop server stores. SMS
 * codes are never guessed: smsCode asks for one through the screen and reads the code the server
 * recorded for that phone. Each test goes through the refusals before the successful path. Where a
 * password or phone changes, the test also checks that the old credentials stop working.
 */
package com.belretra.xiaofeiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import com.belretra.xiaofeiduan.act.AboutUsActivity;
import com.belretra.xiaofeiduan.act.BangDingPNBActivity;
import com.belretra.xiaofeiduan.act.BangDingshoujihao;
import com.belretra.xiaofeiduan.act.DengluActivity;
import com.belretra.xiaofeiduan.act.GerenziliaoActivity;
import com.belretra.xiaofeiduan.act.SetActivity;
import com.belretra.xiaofeiduan.act.SettingCNumberActivity;
import com.belretra.xiaofeiduan.act.ShouyeActivity;
import com.belretra.xiaofeiduan.act.Wangjimima;
import com.belretra.xiaofeiduan.act.XiugaimimaActivity;
import com.belretra.xiaofeiduan.act.YonghufankuiActivity;
import com.belretra.xiaofeiduan.act.ZhuceActivity;

import shop.ShopServer;

/** The account jobs: log in, register, forgotten and changed password, settings, log out, change phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Must not be registered when a test starts: registration creates it, and a failed
	 * registration leaves server.user(NEW_PHONE) null.
	 */
	private static final String NEW_PHONE = "19900000009"; // a 19 prefix: the newer prefixes register and log in too

	private ShopServer server;

	@Before
	public void setUp() {
		server = Shop.server();
	}

	/**
	 * The user name on the mine tab, or the logged-out text.
	 */
	private static String mineName(Activity main) {
		return Shop.text(main, R.id.my_text_name);
	}

	/** The button showing this text (buttons wired by android:onClick have no id). */
	private static View button(View v, String text) {
		// Searches depth first in child order. The first button whose whole text matches wins, and
		// null comes back when none does.
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = button(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void click(Activity a, int id) {
		// performClick runs the view's listener right away.
		a.findViewById(id).performClick();
	}

	private static void login(DengluActivity login, String phone, String pwd) {
		Shop.type(login, R.id.user_tel, phone);
		Shop.type(login, R.id.user_pwd, pwd);
		// Nothing here waits for the reply; callers read the toast or wait for the screen to
		// finish.
		button(login.getWindow().getDecorView(), "登录").performClick();
	}

	/** Asks for the SMS code with the button `ask` and waits for the gateway to have it. */
	private String smsCode(Activity a, int ask, String phone) {
		click(a, ask);
		// Only a code recorded for this phone ends the wait.
		Shop.waitFor("the SMS to " + phone, () -> server.lastSmsCode(phone) != null);
		return server.lastSmsCode(phone);
	}

	@Test
	public void loginFromTheMineTabShowsTheUserAndOpensTheGatedRows() {
		ActivityController<ShouyeActivity> c = Shop.mineTab();
		ShouyeActivity main = c.get();
		assertEquals("未登录", mineName(main));
		// Logged out, the profile row leads to the login screen.
		DengluActivity login = Shop.open(main, R.id.gerenziliaoFL, DengluActivity.class);
		// The main screen goes to the background as it would behind the login screen, so restart
		// and resume below run its return path, which must show the user's name.
		c.pause().stop();

		login(login, Shop.PHONE, Shop.PASSWORD);
		Shop.waitFor("the login", login::isFinishing);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		c.restart().resume();
		assertEquals(server.user(Shop.PHONE).name, mineName(main));
		click(main, R.id.gerenziliaoFL);
		// Logged in, the same row now opens the profile.
		Shop.started(main, GerenziliaoActivity.class);
	}

	@Test
	public void loginRefusesEmptyOrBadFieldsAWrongPasswordAndSurvivesNoReply() throws IOException {
		DengluActivity login = Robolectric.buildActivity(DengluActivity.class).setup().get();
		login(login, "", Shop.PASSWORD);
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		// Ten digits are refused as an invalid phone.
		login(login, "1380000000", Shop.PASSWORD);
		assertEquals("输入手机号不合法！", ShadowToast.getTextOfLatestToast());
		login(login, Shop.PHONE, "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// A wrong password is refused by the server and leaves the screen open.
		login(login, Shop.PHONE, "654321");
		Shop.toast("登录账户或密码错误");
		assertFalse(login.isFinishing());

		// With no server answering, the screen also stays open.
		noReply(() -> login(login, Shop.PHONE, Shop.PASSWORD));
		assertFalse(login.isFinishing());
	}

	/** Does `step` with no server answering, and waits for the app's "请求网络失败". */
	private static void noReply(Runnable step) throws IOException {
		ProxySelector proxies = ProxySelector.getDefault();
		// Port 0 gives a free port. Closing the socket leaves nothing listening there, so every
		// connection sent through the proxy below is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			final int dead = closed.getLocalPort();
			closed.close();
			// Routes every URI through that dead port for connections that consult the default
			// ProxySelector.
			ProxySelector.setDefault(new ProxySelector() {
				@Override
				public List<Proxy> select(URI uri) {
					return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", dead)));
				}

				@Override
				public void connectFailed(URI uri, SocketAddress sa, IOException e) {
				}
			});
			step.run();
			// The failed request must show up as this toast.
			Shop.toast("请求网络失败");
		} finally {
			// Restored even when the step or the toast check fails, so later steps reach the
			// server again.
			ProxySelector.setDefault(proxies);
		}
	}

	@Test
	public void registerWithTheSmsCodeAndAnInviteCodeThenLogIn() {
		DengluActivity login = Robolectric.buildActivity(DengluActivity.class).setup().get();
		ZhuceActivity reg = Shop.open(login, R.id.zhuceTV, ZhuceActivity.class);
		Shop.type(reg, R.id.user_tel, NEW_PHONE);
		String code = smsCode(reg, R.id.huoquyanzhengmaTV, NEW_PHONE);
		Shop.type(reg, R.id.user_yanzhengma, code);
		Shop.type(reg, R.id.user_psw, "abcdef");
		Shop.type(reg, R.id.code, "A1B2C3");
		click(reg, R.id.lijizhuceTV);
		Shop.waitFor("the registration", reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Invite code A1B2C3 belongs to user 1, who is recorded as the inviter.
		assertEquals("1", server.user(NEW_PHONE).inviter);
		// The new account logs in with the password it registered.
		Shop.login(NEW_PHONE, "abcdef");
	}

	@Test
	public void registerRefusesAWrongSmsCodeAKnownPhoneAndAnUnknownInviteCode() {
		ZhuceActivity reg = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
		Shop.type(reg, R.id.user_tel, NEW_PHONE);
		String code = smsCode(reg, R.id.huoquyanzhengmaTV, NEW_PHONE);
		Shop.type(reg, R.id.user_tel, "13900000008"); // not the phone the code went to
		Shop.type(reg, R.id.user_yanzhengma, code);
		Shop.type(reg, R.id.user_psw, "abcdef");
		Shop.type(reg, R.id.code, "A1B2C3");
		click(reg, R.id.lijizhuceTV);
		// The server ties a code to the phone it was sent to.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		Shop.type(reg, R.id.user_tel, NEW_PHONE);
		// Any code but the real one: 654321 when the real code happens to be 123456.
		Shop.type(reg, R.id.user_yanzhengma, code.equals("123456") ? "654321" : "123456");
		click(reg, R.id.lijizhuceTV);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		Shop.type(reg, R.id.user_yanzhengma, code);
		Shop.type(reg, R.id.code, "ZZZZZZ");
		click(reg, R.id.lijizhuceTV);
		// An unknown invite code fails the whole registration and creates no user.
		Shop.toast("注册失败");
		assertNull(server.user(NEW_PHONE));

		// A phone that already has an account gets a code but is refused, and its stored password
		// stays as it was.
		ZhuceActivity again = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
		Shop.type(again, R.id.user_tel, "13800000003");
		Shop.type(again, R.id.user_yanzhengma, smsCode(again, R.id.huoquyanzhengmaTV, "13800000003"));
		Shop.type(again, R.id.user_psw, "abcdef");
		Shop.type(again, R.id.code, "A1B2C3");
		click(again, R.id.lijizhuceTV);
		Shop.toast("已注册过");
		assertEquals("123456", server.user("13800000003").pwd);
	}

	@Test
	public void forgottenPasswordSetsANewOneAndTheOldOneNoLongerLogsIn() throws IOException {
		DengluActivity login = Robolectric.buildActivity(DengluActivity.class).setup().get();
		Wangjimima forget = Shop.open(login, R.id.wangjimimaTV, Wangjimima.class);
		Shop.type(forget, R.id.wang_phone, Shop.PHONE);
		Shop.type(forget, R.id.wang_newPsw, "newpass1");
		click(forget, R.id.wang_ok); // no code asked for yet
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Settling lets any pending request finish before the stored password is checked.
		Shop.settle();
		assertEquals(Shop.PASSWORD, server.user(Shop.PHONE).pwd);

		Shop.type(forget, R.id.wang_code, smsCode(forget, R.id.wang_getcode, Shop.PHONE));
		// Asking for the code shows its own toast.
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// A reset that gets no reply must still hide the progress dialog, and the retry below then
		// succeeds.
		noReply(() -> click(forget, R.id.wang_ok));
		assertFalse(forget.dialoge.isShowing());
		click(forget, R.id.wang_ok);
		Shop.waitFor("the reset", forget::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// The old password no longer logs in; the new one does.
		login(login, Shop.PHONE, Shop.PASSWORD);
		Shop.toast("登录账户或密码错误");
		Shop.login(Shop.PHONE, "newpass1");
	}

	@Test
	public void settingsRowsVersionUpdateCheckAndChangePassword() {
		Shop.login();
		ShouyeActivity main = Shop.mineTab().get();
		SetActivity set = Shop.open(main, R.id.wodeFt_ll_set, SetActivity.class);
		assertEquals("1.0", Shop.text(set, R.id.tv_banben));
		// The update check shows a dialog while it runs and dismisses it once everything settles.
		click(set, R.id.rl_update);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Shop.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Shop.open(set, R.id.genghuanshoujihaoTV, SettingCNumberActivity.class);
		Shop.open(set, R.id.yonghufankuiTV, YonghufankuiActivity.class);
		Shop.open(set, R.id.guanyuwomenTV, AboutUsActivity.class);

		XiugaimimaActivity change = Shop.open(set, R.id.xiugaimimaTV, XiugaimimaActivity.class);
		// The first field takes the current password.
		Shop.type(change, R.id.xiugai_user_tel, Shop.PASSWORD);
		smsCode(change, R.id.xiugai_btn_get, Shop.PHONE); // to the user's phone, not to the old password
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		Shop.type(change, R.id.xiugai_user_newPsw1, "changed1");
		Shop.type(change, R.id.xiugai_user_newPsw2, "changed1");
		// The confirm button has no id, so it is found by its text.
		button(change.getWindow().getDecorView(), "确定").performClick();
		Shop.waitFor("the change", change::isFinishing);
		assertEquals("changed1", server.user(Shop.PHONE).pwd);
		// After the change the app opens the login screen, where the new password works.
		DengluActivity login = Shop.next(change, DengluActivity.class);
		login(login, Shop.PHONE, "changed1");
		Shop.waitFor("the login", login::isFinishing);
	}

	@Test
	public void logOutClearsTheUserAndThePushAlias() {
		Shop.login();
		ActivityController<ShouyeActivity> c = Shop.mineTab();
		ShouyeActivity main = c.get();
		// A logged-in main screen sets the push alias.
		assertEquals("2", JPushInterface.getAlias());
		SetActivity set = Shop.open(main, R.id.wodeFt_ll_set, SetActivity.class);
		// The main screen waits behind settings.
		c.pause().stop();
		Shop.open(set, R.id.tuichudengluTV, DengluActivity.class);
		// Logging out finishes settings as it opens the login screen.
		assertTrue(set.isFinishing());
		Shop.settle();
		// The alias is cleared once pending work settles.
		assertEquals("", JPushInterface.getAlias());
		c.restart().resume();
		// Back on the main screen, the name returns to the logged-out text and the profile row
		// leads to login again.
		assertEquals("未登录", mineName(main));
		Shop.open(main, R.id.gerenziliaoFL, DengluActivity.class);
	}

	@Test
	public void changePhoneBindsTheNewNumberWithItsSmsCode() {
		Shop.login();
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		// Two confirmation screens come before the bind screen, and each uses the id
		// genghuan_queding for its confirm view.
		SettingCNumberActivity unbind = Shop.open(set, R.id.genghuanshoujihaoTV, SettingCNumberActivity.class);
		BangDingshoujihao bindStep = Shop.open(unbind, R.id.genghuan_queding, BangDingshoujihao.class);
		BangDingPNBActivity bind = Shop.open(bindStep, R.id.genghuan_queding, BangDingPNBActivity.class);
		Shop.type(bind, R.id.edit_nputphonenumber, "13900000008");
		Shop.type(bind, R.id.edit_yanzhengma, "0"); // no code sent yet
		click(bind, R.id.btn_cimit);
		assertEquals("输入验证码不对", ShadowToast.getTextOfLatestToast());
		Shop.type(bind, R.id.edit_nputphonenumber, NEW_PHONE);
		String code = smsCode(bind, R.id.btn_yan, NEW_PHONE);
		// The right phone with a wrong code.
		Shop.type(bind, R.id.edit_yanzhengma, code.equals("123456") ? "654321" : "123456");
		click(bind, R.id.btn_cimit);
		assertEquals("输入验证码不对", ShadowToast.getTextOfLatestToast());
		Shop.type(bind, R.id.edit_nputphonenumber, "13900000008"); // not the phone the code went to
		Shop.type(bind, R.id.edit_yanzhengma, code);
		click(bind, R.id.btn_cimit);
		// Settles first, so the toast read here answers this attempt.
		Shop.settle();
		assertEquals("输入验证码不对", ShadowToast.getTextOfLatestToast());
		Shop.type(bind, R.id.edit_nputphonenumber, NEW_PHONE);
		// The right phone with its own code binds.
		click(bind, R.id.btn_cimit);
		Shop.waitFor("the binding", bind::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A freshly opened profile screen shows the new phone.
		assertEquals(NEW_PHONE, Shop.text(Robolectric.buildActivity(GerenziliaoActivity.class).setup().get(), R.id.lianxidianhuaTV));

		// The old phone no longer logs in; the new one logs in with the unchanged password.
		login(Robolectric.buildActivity(DengluActivity.class).setup().get(), Shop.PHONE, Shop.PASSWORD);
		Shop.toast("登录账户或密码错误");
		Shop.login(NEW_PHONE, Shop.PASSWORD);
	}
}
