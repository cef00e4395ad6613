/*
 * Robolectric tests of the main screen's bottom tabs and of the screens they open. main() sets
 * Mapplication.screen and launches MainActivity. tab() clicks a tab and polls the support
 * FragmentManager until the fragment with the given tag exists and has a view. Tests then read
 * texts from list rows built off screen (rows and allTexts), click items, and check the started
 * Intent, toasts, dialogs, popups or the server's tables. Rows a test adds to the shared db are
 * removed in finally blocks. restoreZone resets the default time zone after each test, because a
 * flash-sale screen that one test opens changes it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.activity.Activity_GroupOrderConfirm;
import com.example.runtianlife.activity.Activity_GuiZe;
import com.example.runtianlife.activity.Activity_VideoList;
import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.activity.MainActivity;
import com.example.runtianlife.activity.business.MyBusinessActivity;
import com.example.runtianlife.activity.business.ProductDemoPublishActivity;
import com.example.runtianlife.activity.business.ProductMainActivity;
import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.activity.txh.ChwlBaoGuangListActivity;
import com.example.runtianlife.activity.txh.ChwlDetailsActivity;
import com.example.runtianlife.activity.txh.ChwlEditActivity;
import com.example.runtianlife.activity.txh.ChwlListActivity;
import com.caldatec.ruralmusicshow.DetailsActivity;
import com.caldatec.ruralmusicshow.SoundShowActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.runtianlife.common.bean.MyGoodsBean;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.service.CheckServer;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.Row;
import stubserver.StubServer;
import testsupport.Accounts;
import testsupport.App;
import testsupport.Wait;

/** The main screen's tabs and what they open: A9, B1-B7, B9, E1, F1, F3, F4, J1, J4. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {

	private static Activity main() {
		Mapplication.screen = new int[] { 1080, 1920 }; // recorded by SplashActivity at the start
		return App.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Taps the bottom tab and waits for its fragment's view. */
	private static Fragment tab(Activity main, int tabId, String tag) {
		main.findViewById(tabId).performClick();
		// A one-element array lets the polling lambda store the fragment it finds, because a
		// lambda may only capture effectively final locals.
		Fragment[] f = new Fragment[1];
		// Both checks are needed. The tag lookup stays null until the fragment is added, and
		// getView stays null until its view has been created.
		Wait.forIt("tab " + tag, 5000, () -> (f[0] = ((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentByTag(tag)) != null && f[0].getView() != null);
		return f[0];
	}

	/** The texts of all TextViews under v, shown or not (list rows made off screen). */
	private static void allTexts(View v, List<String> out) {
		// Each TextView's text is recorded before the walk goes into children, so the texts come
		// out in depth-first order.
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				allTexts(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void A9_completeHometownArea() {
		String phone = Accounts.newPhone();
		Accounts.register(phone, Accounts.PASSWORD);
		Row u = Accounts.server().db.userByPhone(phone);
		// The area on the server row is blanked after registration, so the login that follows
		// hands the app a user with no hometown.
		u.with("area", ""); // registered before the hometown was asked for
		Accounts.login(phone, Accounts.PASSWORD);
		// Dialogs recorded so far are cleared, so only those the main screen shows are searched
		// below.
		ShadowDialog.reset();
		Fragment home = tab(main(), R.id.am_weStore_lin, "weStore");
		Dialog prompt = null;
		// The last MyDialog among the shown dialogs is taken as the hometown prompt.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof MyDialog)
				prompt = d;
		assertNotNull("no hometown prompt", prompt);
		((WheelView) prompt.findViewById(R.id.wheelcity_country)).setCurrentItem(3); // 山东省济南市历下区
		((WheelView) prompt.findViewById(R.id.wheelcity_city)).setCurrentItem(1); // 青岛市, its first district shown
		// Confirming sends the area chosen by the wheels to the server.
		prompt.findViewById(R.id.wd_sure_btn).performClick();
		Wait.forToast("修改成功");
		// 市南区 is written into the server row u, the first district shown once the city wheel is on
		// 青岛市.
		assertEquals("市南区", u.str("area"));
		// The home tab's top text wraps the saved area as 您的家乡【area】▼.
		assertEquals("您的家乡【" + u.str("area") + "】▼",
				((TextView) home.getView().findViewById(R.id.as_top_search_text)).getText().toString());
	}

	@Test
	public void A9_J1_noPromptNorUpdateWhenNothingIsMissing() {
		Accounts.registerAndLogin(); // hometown given at registration; the installed version is the newest
		ShadowDialog.reset();
		Fragment home = tab(main(), R.id.am_weStore_lin, "weStore");
		ListView list = (ListView) home.getView().findViewById(R.id.shou_list);
		// Waiting for the feed's adapter shows that the start-up requests have been answered.
		Wait.forIt("the feed", 10000, () -> list.getAdapter() != null);
		// The condition is never true, so this only lets 1000 ms pass while the app goes on
		// handling replies.
		Wait.until(1000, () -> false); // the version check is answered meanwhile
		// Since the reset, no MyDialog of any kind may have been shown.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertTrue("a prompt was shown", !(d instanceof MyDialog));
	}

	@Test
	public void B1_browseHomeFeed() {
		Accounts.registerAndLogin();
		Fragment home = tab(main(), R.id.am_weStore_lin, "weStore");
		// Every other fragment in the manager must be hidden, so no other page covers the feed.
		for (Fragment f : home.getFragmentManager().getFragments())
			assertTrue("shown over the home feed: " + f, f == home || f.isHidden());
		ListView list = (ListView) home.getView().findViewById(R.id.shou_list);
		Wait.forIt("the feed", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// rows() builds every row with getView, so this check also sees items below the visible
		// part of the list.
		assertTrue(rows(list).toString(), rows(list).contains("豫剧《花木兰》配音"));
		Wait.forIt("the carousel", 10000, () -> home.getView().findViewById(R.id.li_vp).getVisibility() == View.VISIBLE);
		list.performItemClick(null, 0, 0);
		Intent detail = App.nextStarted();
		// The first row may be an article or a video. The extra to check depends on which detail
		// screen was started: articleId for ChwlDetailsActivity, vedioId for DetailsActivity.
		boolean article = detail.getComponent().getClassName().equals(ChwlDetailsActivity.class.getName());
		if (!article)
			assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertNotNull(detail.getStringExtra(article ? "articleId" : "vedioId"));
		GridView videos = (GridView) home.getView().findViewById(R.id.shou_videogrid);
		Wait.forIt("the video grid", 10000, () -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0);
		videos.performItemClick(null, 0, 0);
		// The first cell of the video grid always opens DetailsActivity.
		assertEquals(DetailsActivity.class.getName(), started());
	}

	/** The discover tab, once its picks and group-buy deals are shown. */
	private static Fragment discover() {
		Fragment f = tab(main(), R.id.am_order_lin, "order");
		GridView grid = (GridView) f.getView().findViewById(R.id.discovery_grid);
		ListView groups = (ListView) f.getView().findViewById(R.id.discover_list);
		// Both the picks grid and the group-buy list must have adapters before a test clicks
		// either one.
		Wait.forIt("picks and deals", 10000, () -> grid.getAdapter() != null && groups.getAdapter() != null);
		return f;
	}

	private static List<String> rows(ListView list) {
		// Without an adapter the result is empty, so a poll on it simply keeps waiting.
		List<String> texts = new ArrayList<String>();
		if (list.getAdapter() != null)
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				allTexts(list.getAdapter().getView(i, null, list), texts);
		return texts;
	}

	/**
	 * Class name of the next started Intent, taken without waiting.
	 */
	private static String started() {
		return App.nextStarted().getComponent().getClassName();
	}

	@Test
	public void B2_B3_B4_regionShortcutsPublish() {
		Accounts.registerAndLogin();
		Row article;
		// The article is added under the db lock, and the finally block below removes it, so later
		// tests never see it.
		synchronized (Accounts.server().db) { // an article shared in the user's hometown
			article = Accounts.server().db.t("articles").add(new Row().with("user_id", 901).with("typeId", "1")
					.with("articleTitle", "金水区新鲜事").with("articlePicUrl", Arrays.asList("/uploads/article/901.jpg")).with("province", "河南省")
					.with("city", "郑州市").with("county", "金水区").with("publishTime", Db.now()).with("clickNum", "0"));
		}
		try {
			regionShortcutsPublish();
		} finally {
			synchronized (Accounts.server().db) {
				Accounts.server().db.t("articles").remove(article);
			}
		}
	}

	private static void regionShortcutsPublish() {
		Fragment home = tab(main(), R.id.am_weStore_lin, "weStore");
		View v = home.getView();
		ListView list = (ListView) v.findViewById(R.id.shou_list);
		// The article is polled for first, which shows the feed was loaded for the user's own area
		// before the hometown is changed.
		Wait.forIt("the hometown article", 10000, () -> rows(list).contains("金水区新鲜事"));
		ShadowDialog.reset();
		v.findViewById(R.id.as_top_search_text).performClick(); // B2: the wheels start at 河南省 洛阳市 老城区
		// Confirming without turning any wheel keeps their starting values.
		ShadowDialog.getLatestDialog().findViewById(R.id.wd_sure_btn).performClick();
		assertEquals("您的家乡【老城区】▼", ((TextView) v.findViewById(R.id.as_top_search_text)).getText().toString());
		// Mapplication.shoucity keeps the city from that choice.
		assertEquals("洛阳市", Mapplication.shoucity);
		// The feed is loaded again for the new area. The 金水区 article must disappear while the 豫剧
		// item is still listed.
		Wait.forIt("the feed of 老城区", 10000, () -> !rows(list).contains("金水区新鲜事") && rows(list).contains("豫剧《花木兰》配音"));
		v.findViewById(R.id.lin_share).performClick(); // B3
		assertEquals(ChwlListActivity.class.getName(), started());
		v.findViewById(R.id.lin_bendi).performClick();
		assertEquals(ChwlBaoGuangListActivity.class.getName(), started());
		v.findViewById(R.id.lin_fanyan).performClick();
		assertEquals(SoundShowActivity.class.getName(), started());
		v.findViewById(R.id.lin_minsheng).performClick();
		assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.shoucity).performClick(); // B4
		// The publish menu is a PopupWindow, reached through Robolectric's shadow of the
		// application.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.fabu_baoguang).performClick();
		Intent edit = App.nextStarted();
		assertEquals(ChwlEditActivity.class.getName(), edit.getComponent().getClassName());
		// The edit screen receives typeId 2 from the first popup item.
		assertEquals("2", edit.getStringExtra("typeId"));
		// The popup is opened afresh before its video item is picked.
		v.findViewById(R.id.shoucity).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fabu_video)
				.performClick();
		assertEquals(Activity_VideoList.class.getName(), started());
	}

	@Test
	public void B5_browseDiscoverTab() {
		Accounts.registerAndLogin();
		Fragment f = discover();
		List<String> texts = App.texts(f.getView());
		// App.texts gives the texts on screen, and both goods names must be among the picks.
		assertTrue(texts.toString(), texts.contains("红富士苹果") && texts.contains("东北大米 5kg"));
		// discover() does not wait for the ad pager, so its adapter is awaited separately.
		Wait.forIt("the ads", 10000, () -> ((ViewPager) f.getView().findViewById(R.id.vp_main_auto_acroll)).getAdapter() != null);
		f.getView().findViewById(R.id.discover_guize).performClick();
		Intent rules = App.awaitStarted(10000);
		assertEquals(Activity_GuiZe.class.getName(), rules.getComponent().getClassName());
		// The rules screen receives its page address through the guizeurl extra.
		assertEquals("http://www.app-server.example/index.php/Index/Groupon/rule", rules.getStringExtra("guizeurl"));
	}

	@Test
	public void B6_mustGrabToCart() {
		String phone = Accounts.registerAndLogin();
		Fragment f = discover();
		((GridView) f.getView().findViewById(R.id.discovery_grid)).performItemClick(null, 0, 0);
		// The grid click is expected to start the detail right away, so nextStarted takes its
		// Intent without waiting.
		Activity detail = App.launch(App.nextStarted());
		Wait.until(1000, () -> false); // the count queries of onCreate and onResume are answered first
		detail.findViewById(R.id.gd_add_btn).performClick();
		TextView count = (TextView) detail.findViewById(R.id.fws_remark_text);
		// Wait.until is used instead of Wait.forIt, so if the count never updates the assertion
		// below fails with the latest toast as its message.
		Wait.until(10000, () -> "您订购了1件商品".equals(count.getText().toString()));
		assertEquals(ShadowToast.getTextOfLatestToast(), "您订购了1件商品", count.getText().toString());
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		// first() returns the first carts row whose user_id matches this user, and it must hold
		// goods_id 1 with num 1.
		Row cart = Accounts.server().db.t("carts").first("user_id", Accounts.server().db.userByPhone(phone).str("id"));
		assertEquals("1", cart.str("goods_id"));
		assertEquals(1, cart.i("num"));
		// fws_ok_btn moves on to the cart screen.
		detail.findViewById(R.id.fws_ok_btn).performClick();
		assertEquals(CartActifity.class.getName(), App.nextStarted().getComponent().getClassName());
	}

	@Test
	public void B7_groupBuyOrder() {
		String phone = Accounts.registerAndLogin();
		Fragment f = discover();
		((ListView) f.getView().findViewById(R.id.discover_list)).performItemClick(null, 0, 0);
		Activity detail = App.launch(App.nextStarted());
		// After the reset, getLatestDialog returns the quantity dialog that the add button opens.
		ShadowDialog.reset();
		detail.findViewById(R.id.gd_add_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The quantity box is taken as the first child of the dialog's middle layout.
		EditText num = (EditText) ((ViewGroup) ask.findViewById(R.id.wd_mid_lin)).getChildAt(0);
		ask.findViewById(R.id.wd_sure_btn).performClick();
		assertEquals("请输入订购数量", ShadowToast.getTextOfLatestToast()); // nothing typed
		num.setText("3");
		ask.findViewById(R.id.wd_sure_btn).performClick();
		Intent confirm = App.awaitStarted(10000);
		assertEquals(Activity_GroupOrderConfirm.class.getName(), confirm.getComponent().getClassName());
		// The quantity 3 must reach both the Intent extra and the stored cart row, whose goods_id
		// here is 3.
		assertEquals("3", confirm.getStringExtra("num"));
		Row cart = Accounts.server().db.t("carts").first("user_id", Accounts.server().db.userByPhone(phone).str("id"));
		assertEquals("3", cart.str("goods_id"));
		assertEquals(3, cart.i("num"));
	}

	@Test
	public void B9_storeGoodsByCategory() {
		Accounts.registerAndLogin();
		// the delivery point chosen earlier, as PersonAddressActivity stores it
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "life_share").setAddr(Mapplication.userBean.getUser_id()
				+ "@1@花园路1号@花园路1号@河南省@郑州市@金水区@张三@13912345678@113.66@34.78");
		// The tag extra opens MainActivity straight on the store tab, so tab() is not used and the
		// fragment is polled by hand.
		Activity main = App.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", "store"));
		Fragment[] f = new Fragment[1];
		Wait.forIt("the store tab", 5000, () -> (f[0] = ((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentByTag("store")) != null && f[0].getView() != null);
		ListView goods = (ListView) f[0].getView().findViewById(R.id.fs_pinnedListView);
		ListView cats = (ListView) f[0].getView().findViewById(R.id.fs_left_listview);
		Wait.forIt("the goods", 10000, () -> goods.getAdapter() != null && cats.getAdapter() != null);
		// The start-up store lookup must have set the shared store to id 1.
		assertEquals(1, Mapplication.storeBean.getId());
		List<String> texts = new ArrayList<String>();
		// Every goods row is built off screen, so goods below the visible part are checked too.
		for (int i = 0; i < goods.getAdapter().getCount(); i++)
			allTexts(goods.getAdapter().getView(i, null, goods), texts);
		assertTrue(texts.toString(), texts.contains("红富士苹果") && texts.contains("东北大米 5kg"));
		assertEquals(2, cats.getAdapter().getCount()); // the two categories of its goods
		assertTrue(texts.toString(), !texts.contains("新人特价鸡蛋 10枚")); // new-user goods are not in the store list
		goods.getAdapter().getView(1, null, goods).performClick(); // a goods row opens the screen that reads its bundle
		Intent toDetail = App.nextStarted();
		assertEquals(CrowdGoodsDetailsAcitivity.class.getName(), toDetail.getComponent().getClassName());
		// The GoodsBean is read from the bundle under goodsBean. Its detail URL must be the last
		// URL the detail screen's WebView loaded.
		GoodsBean apple = toDetail.getBundleExtra("bundle").getParcelable("goodsBean");
		Activity detail = App.launch(toDetail);
		assertEquals(apple.getDetail_url(), shadowOf((WebView) detail.findViewById(R.id.gd_webview)).getLastLoadedUrl());
		detail.findViewById(R.id.gd_add_btn).performClick();
		CartBean added = new CartBean();
		added.setGoods_id(apple.getId());
		// After the add button, checkLsCarts must report true for a CartBean that carries only the
		// apple's id.
		assertTrue(CommonFun.checkLsCarts(added));
	}

	/** B9 opens the flash-sale page, which sets the phone's time zone (GoodsJobsTest.seckill). */
	@After
	public void restoreZone() {
		// GoodsJobsTest.ZONE is restored after every test in this class, not only after the B9
		// test that changes it.
		TimeZone.setDefault(GoodsJobsTest.ZONE);
	}

	@Test
	public void B9_groupTitleOpensTheStoreAtItsGroup() {
		Accounts.registerAndLogin();
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "life_share").setAddr(Mapplication.userBean.getUser_id()
				+ "@1@花园路1号@花园路1号@河南省@郑州市@金水区@张三@13912345678@113.66@34.78");
		Mapplication.storeBean = null; // as at a fresh start
		FragmentActivity main = (FragmentActivity) main();
		// The start looks up the store for the saved address behind a loading dialog, and its reply reloads the store
		// tab's goods: a user waits for it, so the tap's scroll isn't undone by that reload.
		Wait.forIt("the start's store lookup", 10000, () -> Mapplication.storeBean != null
				&& StubServer.quietSince(System.currentTimeMillis() - 300));
		GoodsBean rice = new GoodsBean();
		rice.setId("3");
		rice.setName("东北大米 5kg");
		GoodsGroupBean grain = new GoodsGroupBean();
		grain.setType_name("粮油副食");
		// One group 粮油副食 holding only the rice is handed to the flash-sale page as the beans
		// extra.
		grain.setGoods(new ArrayList<GoodsBean>(Arrays.asList(rice)));
		Activity sale = App.launch(GoodsJobsTest.seckill(10).putParcelableArrayListExtra("beans",
				new ArrayList<GoodsGroupBean>(Arrays.asList(grain))));
		// Tapping the group title is expected to bring up the store tab at that group.
		sale.findViewById(R.id.ggi_title_text).performClick();
		Fragment[] f = new Fragment[1];
		// The poll also requires the fragment not to be hidden, because the store fragment may
		// already exist behind another tab.
		Wait.forIt("the store tab", 5000, () -> (f[0] = main.getSupportFragmentManager().findFragmentByTag("store")) != null
				&& !f[0].isHidden() && f[0].getView() != null);
		assertEquals(MainActivity.class.getName(), App.nextStarted().getComponent().getClassName()); // brought to the front
		ListView goods = (ListView) f[0].getView().findViewById(R.id.fs_pinnedListView);
		// The wait needs Mapplication.typeName back at null and list position 4 between the first
		// and last visible rows.
		Wait.forIt("the grain group's goods", 10000, () -> goods.getAdapter() != null && Mapplication.typeName == null
				&& goods.getFirstVisiblePosition() <= 4 && goods.getLastVisiblePosition() >= 4);
	}

	@Test
	public void E1_personalCentre_J4_callService_F1_business() {
		String phone = Accounts.registerAndLogin();
		Row u = Accounts.server().db.userByPhone(phone);
		synchronized (Accounts.server().db) {
			// The balance and an unused ticket are written under the db lock before the tab opens,
			// so the tab's first requests already find them.
			u.put("balance", 25.5); // topped up earlier
			Accounts.server().db.t("cashtickets").add(new Row().with("user_id", u.str("id")).with("ticket_no", "T" + u.str("id"))
					.with("money", 5.0).with("status", 0).with("valid_date", "2099-06-01").with("order_price_limit", 20)
					.with("description", "满20减5").with("status_msg", "未使用"));
		}
		Fragment me = tab(main(), R.id.am_person_lin1, "person");
		View v = me.getView();
		assertEquals(phone, ((TextView) v.findViewById(R.id.personphone)).getText().toString());
		// The ticket count reads 1, for the single ticket added above.
		Wait.forIt("the ticket count", 10000, () -> "1".equals(((TextView) v.findViewById(R.id.fp_cash_text)).getText().toString()));
		me.onHiddenChanged(false); // shown again: the balance is fetched
		// The balance 25.5 is shown with two decimals, as 25.50.
		Wait.forIt("the balance", 10000, () -> "25.50".equals(((TextView) v.findViewById(R.id.fp_money_text)).getText().toString()));
		v.findViewById(R.id.fp_phonenumber_lin).performClick();
		Intent call = App.nextStarted();
		// The service line is called with ACTION_CALL on tel:4000000000.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		v.findViewById(R.id.fp_quzhuangqian_lin).performClick();
		assertEquals(MyBusinessActivity.class.getName(), App.nextStarted().getComponent().getClassName());
	}

	@Test
	public void F1_F3_F4_businessCentre() {
		// loginMerchant returns the merchant's user row. main() is not used here, so
		// Mapplication.screen is set by hand on the next line.
		Row u = BusinessJobsTest.loginMerchant();
		Mapplication.screen = new int[] { 1080, 1920 }; // recorded by SplashActivity at the start
		Row mine;
		synchronized (Accounts.server().db) { // a product the merchant published earlier (not on sale yet)
			// A product with onsale 0 and create_user_id of this merchant is added, and removed in
			// the finally block so other tests' product lists stay unchanged.
			mine = Accounts.server().db.t("goods").add(new Row().with("shop_id", 1).with("cate_id", 1).with("name", "自家土鸡蛋")
					.with("remark", "散养").with("price", 30.0).with("discount_price", 28.0).with("onsale", "0")
					.with("isfornew", 0).with("goods_store", 100).with("goods_measurement_unit", "盒")
					.with("pic_url", "/uploads/goods/egg.jpg").with("pics", Arrays.asList("/uploads/goods/egg.jpg"))
					.with("create_user_id", u.str("id")));
		}
		try {
			businessCentre(mine);
		} finally {
			synchronized (Accounts.server().db) {
				Accounts.server().db.t("goods").remove(mine);
			}
		}
	}

	private static void businessCentre(Row mine) {
		Activity biz = App.launch(new Intent(RuntimeEnvironment.getApplication(), MyBusinessActivity.class));
		// The income text starts with ¥ once the business centre's data has loaded.
		Wait.forIt("the income", 10000, () -> ((TextView) biz.findViewById(R.id.ab_total_text)).getText().toString().startsWith("¥"));
		biz.findViewById(R.id.ab_putaway_lin).performClick(); // F3
		Intent toList = App.awaitStarted(10000);
		assertEquals(ProductMainActivity.class.getName(), toList.getComponent().getClassName());
		Activity list = App.launch(toList);
		ListView products = (ListView) list.findViewById(R.id.apm_list);
		Wait.forIt("my products", 10000, () -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
		// Clicking the built view of row 0 starts the publish screen with that product as a
		// MyGoodsBean named 自家土鸡蛋.
		products.getAdapter().getView(0, null, products).performClick();
		Intent edit = App.nextStarted();
		assertEquals(ProductDemoPublishActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("自家土鸡蛋", ((MyGoodsBean) edit.getParcelableExtra("productBean")).getName());
		list.findViewById(R.id.com_set_text).performClick(); // F4: publish from a template
		Activity choose = App.launch(App.nextStarted());
		GridView templates = (GridView) choose.findViewById(R.id.fs_grid);
		Wait.forIt("the templates", 10000, () -> templates.getAdapter() != null && templates.getAdapter().getCount() > 0);
		// The first template opens the same publish screen, filled in with 红富士苹果.
		templates.getAdapter().getView(0, null, templates).performClick();
		Intent fromTemplate = App.nextStarted();
		assertEquals(ProductDemoPublishActivity.class.getName(), fromTemplate.getComponent().getClassName());
		assertEquals("红富士苹果", ((MyGoodsBean) fromTemplate.getParcelableExtra("productBean")).getName());
	}

	@Test
	public void J5_chatWithShop() {
		Accounts.registerAndLogin();
		Fragment f = discover();
		f.getView().findViewById(R.id.txt_more).performClick(); // the hometown specialties (B8)
		Activity jx = App.launch(App.nextStarted());
		ListView shops = (ListView) jx.findViewById(R.id.jxtc_good_lv);
		Wait.forIt("the shops", 10000, () -> shops.getAdapter() != null && shops.getAdapter().getCount() > 0);
		// The jxtc_three_ll area of the first shop row starts the shop screen.
		shops.getAdapter().getView(0, null, shops).findViewById(R.id.jxtc_three_ll).performClick();
		Intent shop = App.nextStarted();
		// The Intent carries the _voipAccount of store 1 from the server's stores table.
		assertEquals(Accounts.server().db.t("stores").get(1).str("_voipAccount"), shop.getStringExtra("_voipAccount"));
		App.launch(shop).findViewById(R.id.shop_detail_talk_btn).performClick();
		assertEquals("聊天服务暂不可用", ShadowToast.getTextOfLatestToast()); // the IM stand-in was asked for the chat
		((GridView) f.getView().findViewById(R.id.discovery_grid)).performItemClick(null, 0, 0); // a must-grab item
		// Toasts are reset, so the second check cannot pass on the toast from the shop screen.
		ShadowToast.reset();
		App.launch(App.nextStarted()).findViewById(R.id.gd_chat_btn).performClick(); // its shop has a chat account
		assertEquals("聊天服务暂不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void J1_offeredUpdate() {
		Accounts.registerAndLogin();
		// A versions row with versionsnum 999 is added so that the check reports a newer version.
		// The finally block clears the whole table.
		Accounts.server().db.t("versions").add(new Row().with("app_type", "2").with("versionsnum", 999)
				.with("versionsname", "9.9.9").with("description", "修复问题").with("publishtime", "2026-12-01")
				.with("appfilename", "sudu.apk").with("appurl", "http://www.app-server.example/Public/apk/sudu.apk"));
		try {
			ShadowDialog.reset();
			main();
			// The update dialog is recognised by its 版本名称: 9.9.9 text, read from the dialog's
			// decor view.
			Wait.forIt("the update dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
					&& App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("版本名称: 9.9.9"));
			ShadowDialog.getLatestDialog().findViewById(R.id.wd_sure_btn).performClick();
			Intent svc;
			do
				svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			while (!svc.getComponent().getClassName().equals(CheckServer.class.getName()));
			// The download address reaches CheckServer as the down_url extra.
			assertEquals("http://www.app-server.example/Public/apk/sudu.apk", svc.getStringExtra("down_url"));
		} finally {
			// rows.clear() empties versions entirely, which also drops any other rows in that
			// table.
			Accounts.server().db.t("versions").rows.clear();
		}
	}
}
