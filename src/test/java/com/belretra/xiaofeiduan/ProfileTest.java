/*
 * Drives the profile, its edit screens, the region pickers and the delivery addresses under
 * Robolectric, starting from the home screen's mine tab, and checks the shop server's store after
 * each save. Screens are chained by reading the intent the previous activity started and building
 * the next activity from it. Results are handed back with receiveResult. The home, profile and
 * address-list controllers are kept in fields so a test can pause and resume the screen underneath
 * once the one on top finishes, and then check what it shows. The address tests share addAddress,
 * which first checks the refusal with no area and then saves the picker's first area.
 */
package com.belretra.xiaofeiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belretra.xiaofeiduan.act.*;
import com.belretra.xiaofeiduan.bean.ShopCarBean;
import com.belretra.xiaofeiduan.utils.SharePreferencesManager;

import shop.ShopServer;
import shop.Store;

/** Profile and addresses: the profile and avatar, the edit screens, the region, the delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private ShopServer server;
	/**
	 * Set in setUp; the avatar test stops and restarts it so the mine tab shows the new avatar.
	 */
	private ActivityController<ShouyeActivity> main;
	/**
	 * Set only by profile(), so backOnProfile() needs profile() to have run first.
	 */
	private ActivityController<GerenziliaoActivity> profile;
	/**
	 * Set by addresses() or by the checkout test; addAddress resumes it, so it must be built
	 * before addAddress runs.
	 */
	private ActivityController<ShouHuoDiZhiList> addresses;

	@Before
	public void setUp() {
		server = Shop.server();
		Shop.login();
		main = Shop.mineTab();
	}

	/** The profile, from the mine tab. */
	private GerenziliaoActivity profile() {
		main.get().findViewById(R.id.gerenziliaoFL).performClick();
		// The profile is built from the intent the mine tab actually started, so any extras it put
		// there reach the profile.
		profile = Robolectric.buildActivity(GerenziliaoActivity.class, Shop.started(main.get(), GerenziliaoActivity.class)).setup();
		return profile.get();
	}

	/** Back on the profile after the screen on top finished. */
	private GerenziliaoActivity backOnProfile() {
		// Pausing then resuming reproduces the return from a finished screen; callers then read
		// the profile's texts.
		return profile.pause().resume().get();
	}

	/** The address list, from the profile. */
	private ShouHuoDiZhiList addresses() {
		profile().findViewById(R.id.rl_shouhuodizhiTV).performClick();
		Intent intent = Shop.started(profile.get(), ShouHuoDiZhiList.class);
		// From the profile the list gets tag 2; from checkout it gets tag 1, where a row click
		// picks the address and finishes the list.
		assertEquals(2, intent.getIntExtra("tag", 0));
		addresses = Robolectric.buildActivity(ShouHuoDiZhiList.class, intent).setup();
		return addresses.get();
	}

	private static int rows(ShouHuoDiZhiList list) {
		ListView lv = (ListView) list.findViewById(R.id.shouhuodizhilist);
		// Returns zero while no adapter is set, so waitFor conditions can be checked before the
		// first load.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	private static View row(ShouHuoDiZhiList list, int i, int id) {
		ListView lv = (ListView) list.findViewById(R.id.shouhuodizhilist);
		// Each call inflates a fresh row with no convertView, so the row reflects the adapter's
		// current data.
		return lv.getAdapter().getView(i, null, lv).findViewById(id);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static void finished(Activity a) {
		Shop.waitFor(a.getClass().getSimpleName() + " to finish", a::isFinishing);
	}

	/** Fills in a new address and saves it: refused with no area (the toast), then with the city picker's first area. */
	private void addAddress(Activity add, String refused) {
		// Name, phone and street are filled in but no area, so saving must be refused with this
		// screen's own toast and store nothing.
		Shop.type(add, R.id.shouhuo_name, "王收货");
		Shop.type(add, R.id.shouhuo_phone, "13912345678");
		Shop.type(add, R.id.shouhuo_xiangxidizhi, "长安街 1 号");
		add.findViewById(R.id.title_right).performClick();
		Shop.toast(refused);
		assertTrue(server.addresses("2").isEmpty());
		// The area picker opens as a popup window; confirming without scrolling takes its first
		// province, city and district.
		add.findViewById(R.id.suozaiquyuTV).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_area_selection_confirm).performClick();
		assertEquals("北京市  北京市  东城区", Shop.text(add, R.id.suozaiquyuTV));
		add.findViewById(R.id.title_right).performClick();
		finished(add);
		List<Store.Address> stored = server.addresses("2");
		// The stored area is three comma-joined codes matching the names shown, and the first
		// address of a user who has none is stored with is_default "1".
		assertEquals("110000,110100,110101 1", stored.get(0).area + " " + stored.get(0).is_default);
		// Resuming the list makes it load again, so callers can wait for the new row.
		addresses.pause().resume();
	}

	private static boolean red(ImageView v) {
		// Anything but a BitmapDrawable counts as not red.
		if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		// Only the centre pixel is sampled: pure red, 0xFFFF0000, gives red 255 and green 0 and
		// passes.
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.red(c) > 200 && Color.green(c) < 60;
	}

	@Test
	public void avatarIsCroppedUploadedSavedAndShownOnProfileAndMineTab() {
		GerenziliaoActivity p = profile();
		assertEquals("李四", Shop.text(p, R.id.nichengTV));
		p.findViewById(R.id.gerenxinxi_vip).performClick();
		// The chooser dialog's first content child holds the choices: child 0 opens the camera,
		// child 1 the gallery.
		ViewGroup choose = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// the camera writes to the photo path, which goes to the crop
		choose.getChildAt(0).performClick();
		Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A null data intent is returned because the photo went to EXTRA_OUTPUT, and the crop must
		// then open that same uri.
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(photo, shadowOf(p).getNextStartedActivityForResult().intent.getData());
		// the gallery's pick goes to the crop, whose bitmap is uploaded
		p.findViewById(R.id.gerenxinxi_vip).performClick();
		choose = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		choose.getChildAt(1).performClick();
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(picked, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		SharePreferencesManager prefs = new SharePreferencesManager(p, "imgurl");
		// The saved path is read before the crop so the wait below detects a change, not a value
		// already there.
		String before = prefs.getString("imgurl", "");
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		Shop.waitFor("the avatar saved", () -> !prefs.getString("imgurl", "").equals(before));
		String path = prefs.getString("imgurl", "");
		// The uploaded path lies under Uploads/avatar/ and is written both to the preferences and
		// to the user's pics field.
		assertTrue(path, path.startsWith("Uploads/avatar/"));
		assertEquals(path, server.user(Shop.PHONE).pics);
		ImageView here = (ImageView) p.findViewById(R.id.gerenxinxi_vip);
		// The profile must show a bitmap loaded from the server, not the cropped bitmap itself,
		// hence the identity check.
		Shop.waitFor("the server's avatar on the profile",
				() -> red(here) && ((BitmapDrawable) here.getDrawable()).getBitmap() != cropped);
		// Stopping the profile and stopping then restarting the home screen reproduces a return to
		// the mine tab, which must then show the red avatar.
		profile.pause().stop();
		main.pause().stop().restart().resume();
		ImageView mine = (ImageView) main.get().findViewById(R.id.my_vip);
		Shop.waitFor("the server's avatar on the mine tab", () -> red(mine));
	}

	@Test
	public void editScreensCheckAndSaveTheirFieldAndTheProfileShowsIt() {
		// Each row gives the profile row to click, the edit screen it opens, that screen's field,
		// the new value and the profile text that must show it.
		Object[][] edits = { // row, screen, field, value, profile text
				{ R.id.rl_nichengTV, XiugainichengActivity.class, R.id.xiugai_editt_name, "李小四", R.id.nichengTV },
				{ R.id.rl_lianxidianhuaTV, LianxidianhuaActivity.class, R.id.xiugai_editt_name, "02912345678", R.id.lianxidianhuaTV },
				{ R.id.rl_youxiangTV, EmailActivity.class, R.id.getren_email, "li.si-4@mail.qq.com", R.id.youxiangTV },
				{ R.id.rl_weixinhaoTV, WeiXinActivity.class, R.id.geren_weixin, "li4_wx", R.id.weixinhaoTV } };
		GerenziliaoActivity p = profile();
		Store.User u = server.user(Shop.PHONE); // the phone itself changes below
		for (Object[] e : edits) {
			p.findViewById((Integer) e[0]).performClick();
			@SuppressWarnings("unchecked")
			Activity edit = Shop.next(p, (Class<? extends Activity>) e[1]);
			if (edit instanceof EmailActivity) { // the e-mail needs its format
				// A value without '@' is refused with a format toast, and the stored e-mail keeps
				// its old value.
				Shop.type(edit, R.id.getren_email, "lisi.mail.example");
				edit.findViewById(R.id.title_right).performClick();
				Shop.settle();
				assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
				assertEquals("lisi@mail.example", u.email);
			}
			Shop.type(edit, (Integer) e[2], (String) e[3]);
			edit.findViewById(R.id.title_right).performClick();
			finished(edit);
			// Each new value must show on the profile once it resumes.
			assertEquals(e[3], Shop.text(backOnProfile(), (Integer) e[4]));
		}
		assertEquals("李小四 02912345678 li.si-4@mail.qq.com li4_wx", u.name + " " + u.tel + " " + u.email + " " + u.weixin);

		// the Alipay account, from the wallet
		MyAcountActivity wallet = Shop.open(main.get(), R.id.wodeFt_ll_package, MyAcountActivity.class);
		BangdingzhifubaoActivity bind = Shop.open(wallet, R.id.bangdingzhifubaoTV, BangdingzhifubaoActivity.class);
		// The bind screen opens already filled with the stored account.
		assertEquals("lisi@alipay.example", Shop.text(bind, R.id.bangding_zhifubao));
		Shop.type(bind, R.id.bangding_user, "李四");
		Shop.type(bind, R.id.bangding_zhifubao, "li4@alipay.example");
		bind.findViewById(R.id.quedingTV).performClick();
		assertFalse(bind.isFinishing()); // not before the server's answer
		Shop.toast("绑定成功");
		// The screen finishes only after the success toast, and the user's zf_count then holds the
		// new account.
		finished(bind);
		assertEquals("li4@alipay.example", u.zf_count);
	}

	@Test
	public void regionIsAProvinceThenACitySavedAndShown() {
		GerenziliaoActivity p = profile();
		XuanzesuozaishengActivity provinces = Shop.open(p, R.id.rl_suozaiweizhiTV, XuanzesuozaishengActivity.class);
		// The province screen's header shows the user's current region.
		assertEquals("所在区域:  陕西省西安市", Shop.text(provinces, R.id.city));
		ListView lv = (ListView) provinces.findViewById(R.id.suozaishengLV);
		// Position 2 of the province list; clicking its text opens the city list.
		View zhejiang = lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_text);
		assertEquals("浙江省", text(zhejiang));
		zhejiang.performClick();
		XuanzesuozaishiActivity cities = Shop.next(provinces, XuanzesuozaishiActivity.class);
		lv = (ListView) cities.findViewById(R.id.suozaishiLV);
		// Picking city position 1 stores the province and city codes joined by a comma and
		// finishes the city screen.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_text).performClick();
		finished(cities);
		assertEquals("330000,330200", server.user(Shop.PHONE).area);
		assertEquals("浙江省 宁波市", Shop.text(backOnProfile(), R.id.suozaiweizhiTV));
		// Reopening the province screen shows the new region in its header.
		p.findViewById(R.id.rl_suozaiweizhiTV).performClick();
		assertEquals("所在区域:  浙江省宁波市", Shop.text(Shop.next(p, XuanzesuozaishengActivity.class), R.id.city));
	}

	@Test
	public void addressesSetTheOnlyDefaultEditAndDelete() {
		ShouHuoDiZhiList list = addresses();
		Shop.waitFor("the addresses", () -> rows(list) == 2);
		assertEquals("陕西省西安市雁塔区雁塔路 100 号", text(row(list, 0, R.id.item_shouhuodizhi_address)));

		// Checking the second row's box makes it the only default: the store then holds "0" for
		// the first address and "1" for the second.
		row(list, 1, R.id.item_shouhuodizhi_check).performClick();
		Shop.toast("设置成功");
		assertTrue(((Checkable) row(list, 1, R.id.item_shouhuodizhi_check)).isChecked());
		assertFalse(((Checkable) row(list, 0, R.id.item_shouhuodizhi_check)).isChecked());
		List<Store.Address> stored = server.addresses("2");
		assertEquals("0 1", stored.get(0).is_default + " " + stored.get(1).is_default);

		row(list, 0, R.id.item_shouhuodizhi_bianji).performClick();
		ShouhuodizhiActivity edit = Shop.next(list, ShouhuodizhiActivity.class);
		assertEquals("李四", Shop.text(edit, R.id.shouhuo_name));
		// The area names arrive after the other fields, hence the wait.
		Shop.waitFor("the area's names", () -> Shop.text(edit, R.id.suozaiquyuTV).equals("陕西省西安市雁塔区"));
		Shop.type(edit, R.id.shouhuo_xiangxidizhi, "小寨路 1 号");
		edit.findViewById(R.id.title_right).performClick();
		finished(edit);
		// Only the street changed; the stored area codes keep their values.
		assertEquals("610000,610100,610113 小寨路 1 号", stored.get(0).area + " " + stored.get(0).address);

		addresses.pause().resume();
		// After the reload the edited address is in row 1.
		Shop.waitFor("the list again", () -> text(row(list, 1, R.id.item_shouhuodizhi_address)).endsWith("小寨路 1 号"));
		// Deleting row 0 leaves one address, which stays the default.
		row(list, 0, R.id.item_shouhuodizhi_shanchu).performClick();
		Shop.waitFor("the row removed", () -> rows(list) == 1);
		stored = server.addresses("2");
		assertEquals(1, stored.size());
		assertEquals("1", stored.get(0).is_default);
	}

	@Test
	public void addAnAddressWithItsArea() {
		// With no addresses the list starts empty, and the added address must become its only row.
		server.store().addresses.clear();
		ShouHuoDiZhiList list = addresses();
		ShouhuodizhiActivity add = Shop.open(list, R.id.shouhuodizhi_text, ShouhuodizhiActivity.class);
		addAddress(add, "请选择区域");
		Shop.waitFor("the new row", () -> rows(list) == 1);
		// The row joins the area names and the street with no separator.
		assertEquals("北京市北京市东城区长安街 1 号", text(row(list, 0, R.id.item_shouhuodizhi_address)));
	}

	@Test
	public void checkoutWithNoAddressCreatesOneAndPicksIt() {
		server.store().addresses.clear();
		// A type of 1 with an empty cart bean opens checkout; having no address, it starts the
		// address list for a result.
		Intent buy = new Intent(RuntimeEnvironment.getApplication(), QuerenxiadanActivity.class).putExtra("type", 1)
				.putExtra("bean", new ShopCarBean());
		QuerenxiadanActivity checkout = Robolectric.buildActivity(QuerenxiadanActivity.class, buy).setup().get();
		Shop.waitFor("the address list", () -> shadowOf(checkout).peekNextStartedActivityForResult() != null);
		Intent pick = shadowOf(checkout).getNextStartedActivityForResult().intent;
		// Tag 1 marks a pick, so a row click finishes the list with a result.
		assertEquals(1, pick.getIntExtra("tag", 0));
		addresses = Robolectric.buildActivity(ShouHuoDiZhiList.class, pick).setup();
		ShouHuoDiZhiList list = addresses.get();
		ChuangjianShouhuodizhiActivity add = Shop.open(list, R.id.shouhuodizhi_text, ChuangjianShouhuodizhiActivity.class);
		addAddress(add, "请选择所在区域");
		Shop.waitFor("the new row", () -> rows(list) == 1);
		shadowOf((ListView) list.findViewById(R.id.shouhuodizhilist)).performItemClick(0);
		assertTrue(list.isFinishing());
		// The test runs both activities, so it passes the list's result back by hand; checkout
		// then shows the new name and address.
		shadowOf(checkout).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("收货人:王收货", Shop.text(checkout, R.id.queren_name));
		assertEquals("北京市北京市东城区长安街 1 号", Shop.text(checkout, R.id.queren_address));
	}

	@Test
	public void newAddressTakesA17Or19Number() {
		server.store().addresses.clear();
		// Numbers starting with 17 and with 19 must both be accepted; each pass opens a new list
		// and saves with no street typed.
		for (String tel : new String[] {"17712345678", "19912345678"}) {
			Intent pick = new Intent(RuntimeEnvironment.getApplication(), ShouHuoDiZhiList.class).putExtra("tag", 1);
			ShouHuoDiZhiList list = Robolectric.buildActivity(ShouHuoDiZhiList.class, pick).setup().get();
			ChuangjianShouhuodizhiActivity add = Shop.open(list, R.id.shouhuodizhi_text, ChuangjianShouhuodizhiActivity.class);
			Shop.type(add, R.id.shouhuo_name, "王收货");
			Shop.type(add, R.id.shouhuo_phone, tel);
			add.findViewById(R.id.suozaiquyuTV).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.btn_area_selection_confirm).performClick();
			add.findViewById(R.id.title_right).performClick();
			finished(add);
		}
		assertEquals(2, server.addresses("2").size());
		// The second save is stored after the first, with its number kept as typed.
		assertEquals("19912345678", server.addresses("2").get(1).tel);
	}
}
