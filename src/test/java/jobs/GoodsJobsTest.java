/*
 * Robolectric end-to-end tests of the shopping pages against the stub server. Each test registers
 * and logs in a user, or clears the login, and launches a screen through App. It then waits for
 * the screen's lists or toasts, clicks through it and checks the result on screen, in the started
 * intents or in the stub server's rows. Helpers read the server's Db under its lock, wait for
 * adapters to fill, collect the texts of a view tree, and set the shop or the clock that the pages
 * need. Before each test the local cart and screen size are reset, and after each test the default
 * time zone is put back, because seckill(hour) changes it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.activity.ActiveRuleAcitivity;
import com.example.runtianlife.activity.CrowdFundingActivity;
import com.example.runtianlife.activity.CrowdGoodsDetailsAcitivity;
import com.example.runtianlife.activity.HDActivity;
import com.example.runtianlife.activity.HomeTownSaleActivity;
import com.example.runtianlife.activity.NewUserSaleActivity;
import com.example.runtianlife.activity.OnSaleActivity;
import com.example.runtianlife.activity.SearchActivity;
import com.example.runtianlife.activity.SeckillActivity;
import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.activity.jxtc.JxtcDetailActivity;
import com.example.runtianlife.activity.jxtc.JxtcMainActivity;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.WeightUtil;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.Banner;
import com.example.runtianlife.common.bean.CrowdGoodsBean;
import com.example.runtianlife.common.bean.GoodsBean;
import com.example.runtianlife.common.bean.GoodsGroupBean;
import com.example.runtianlife.common.bean.StoreBean;
import com.example.runtianlife.common.thread.GetGrouponIndexThread;
import com.example.runtianlife.common.thread.GetShopByxyThread;
import com.example.sudu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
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
import testsupport.Inbox;
import testsupport.Wait;

/** Jobs B8, B10, B11, D1-D6, C9: hometown specialties, event pages, search, the promotion pages and their goods grids. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

	/**
	 * Every helper reaches the stub server's Db through StubServer.start(). The tests lock that Db
	 * around their reads and writes of its tables.
	 */
	private static Db db() {
		return StubServer.start().db;
	}

	/** A new user (hometown 河南省 郑州市 金水区) logged in through the app; the local cart empty. */
	static Row user() {
		// Registration and login run through the app first, and only then is the new user's row
		// looked up by the phone number they returned.
		String phone = Accounts.registerAndLogin();
		synchronized (db()) {
			return db().userByPhone(phone);
		}
	}

	/** The goods ids in the user's server cart. */
	static List<String> cart(Row u) {
		// Collects the goods_id of every carts row whose user_id is the user's id, in table order.
		// An empty list means nothing reached the server cart.
		List<String> out = new ArrayList<String>();
		synchronized (db()) {
			for (Row c : db().t("carts").where("user_id", u.str("id")))
				out.add(c.str("goods_id"));
		}
		return out;
	}

	/**
	 * Waits up to 8 seconds for the list to get an adapter holding at least one row, then returns
	 * that adapter. Callers build rows by calling getView on it, so they do not depend on what is
	 * laid out on screen.
	 */
	static ListAdapter listed(Activity a, int listId) {
		final ListView lv = (ListView) a.findViewById(listId);
		Wait.forIt("list of " + a.getClass().getSimpleName(), 8000,
				() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return lv.getAdapter();
	}

	/** The texts under the view, items of its lists and grids included (drawn by their adapters; goods by name). */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		// An AdapterView with an adapter is read through its adapter and not through its child
		// views. Each item adds its goods name when it is a GoodsBean, then the texts of a newly
		// built item view, so rows that are not on screen count too. An AdapterView without an
		// adapter is walked as a plain ViewGroup below.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			Adapter ad = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; i < ad.getCount(); i++) {
				if (ad.getItem(i) instanceof GoodsBean)
					out.add(((GoodsBean) ad.getItem(i)).getName());
				out.addAll(texts(ad.getView(i, null, (ViewGroup) v)));
			}
		} else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** The shop serving the user's place, as MainActivity sets it from GetShopByxyThread. */
	static void store() {
		// The address is fixed, with coordinates, and the thread looks up the shop for it. The
		// result entry of the thread's first inbox message becomes the id of a new StoreBean,
		// which is set as the app's current shop.
		Address at = new Gson().fromJson("{\"address\":\"金水路1号\",\"lng\":\"113.66\",\"lat\":\"34.78\"}", Address.class);
		Inbox in = new Inbox();
		new GetShopByxyThread(RuntimeEnvironment.getApplication(), in, at).start();
		Mapplication.storeBean = new StoreBean();
		Mapplication.storeBean.setId((Integer) Inbox.map(in.next()).get("result"));
	}

	@Before
	public void emptyLocalCart() {
		// the screen size SplashActivity keeps at the app's start
		Mapplication.screen = new int[] { 480, 800 };
		// Both local cart lists are nulled, so each test starts with no goods in the app's local
		// cart.
		Mapplication.ls_cartBeans = null;
		Mapplication.cartBeans = null;
	}

	@Test
	public void B8_hometownSpecialties() {
		Row u = user();
		Activity main = App.launch(new Intent(RuntimeEnvironment.getApplication(), JxtcMainActivity.class));
		ListView lv = (ListView) main.findViewById(R.id.jxtc_good_lv);
		// Row 0 is the first shop. Its view is built from the adapter so that its buttons can be
		// clicked directly.
		View shop = listed(main, R.id.jxtc_good_lv).getView(0, null, lv);
		assertEquals("润田生活 金水店", ((TextView) shop.findViewById(R.id.jxtc_three_shopName_tv)).getText().toString());
		// goods from the user's hometown only: oil (sold out) and eggs, not the Luoyang apples
		assertEquals("新人特价鸡蛋 10枚", ((TextView) shop.findViewById(R.id.jxtc_three_second_add_tv)).getText().toString());
		// Only two hometown goods are in the row, so its third slot stays invisible.
		assertEquals(View.INVISIBLE, shop.findViewById(R.id.jxtc_three_third_lin).getVisibility());

		// the shop page lists every goods of the shop
		shop.findViewById(R.id.jxtc_three_ll).performClick();
		// App.nextStarted gives the intent the click started, and that intent is then launched as
		// the detail screen.
		Activity detail = App.launch(App.nextStarted());
		assertTrue(detail instanceof JxtcDetailActivity);
		assertEquals(5, listed(detail, R.id.shop_detail_lv).getCount());

		// Picking the second goods (the eggs) and confirming with the pop-up's OK uploads the
		// local cart and opens the cart screen. The server cart must then hold goods 5 alone.
		shop.findViewById(R.id.jxtc_three_second_ib).performClick();
		main.findViewById(R.id.fws_ok_btn).performClick();
		Intent next = App.awaitStarted(8000);
		assertEquals(CartActifity.class.getName(), next.getComponent().getClassName());
		assertEquals(Arrays.asList("5"), cart(u));
	}

	@Test
	public void B8_hometownSpecialties_soldOut() {
		Row u = user();
		Activity main = App.launch(new Intent(RuntimeEnvironment.getApplication(), JxtcMainActivity.class));
		ListView lv = (ListView) main.findViewById(R.id.jxtc_good_lv);
		View shop = listed(main, R.id.jxtc_good_lv).getView(0, null, lv);
		// The first slot is the sold-out oil. Confirming it must bring the stock toast and leave
		// the server cart empty.
		shop.findViewById(R.id.jxtc_three_fist_ib).performClick();
		main.findViewById(R.id.fws_ok_btn).performClick();
		Wait.forToast("花生油 5L 库存不足");
		assertTrue(cart(u).isEmpty());
	}

	/** With no one logged in the page has no hometown to list: it loads nothing and leaves no loading dialog up. */
	@Test
	public void B8_hometownSpecialties_notLoggedIn() {
		// With userBean null the app has no logged-in user.
		Mapplication.userBean = null;
		App.launch(new Intent(RuntimeEnvironment.getApplication(), JxtcMainActivity.class));
		// Passes when no dialog was ever shown or when the latest one is no longer showing.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void B11_searchGoods() {
		Row u = user();
		Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		Activity a = App.launch(search);
		((EditText) a.findViewById(R.id.as_top_search_text)).setText("苹果");
		// The search button starts the results screen with the keyword as its title extra, and
		// awaitStarted waits up to 8 seconds for that intent.
		a.findViewById(R.id.as_sure_btn).performClick();
		Intent found = App.awaitStarted(8000);
		assertEquals("苹果", found.getStringExtra("title"));
		Activity list = App.launch(found);
		GridView grid = (GridView) list.findViewById(R.id.sdgl_grid);
		// Item 0 of the results grid must be the apple.
		View item = grid.getAdapter().getView(0, null, grid);
		assertEquals("红富士苹果", ((TextView) item.findViewById(R.id.gli_title_text)).getText().toString());

		// C9 from this grid: the local cart goes up to the server
		item.findViewById(R.id.gli_add_cart_btn).performClick();
		list.findViewById(R.id.fws_ok_btn).performClick();
		// Goods 1 is the apple. The upload is waited for rather than checked at once.
		Wait.forIt("cart uploaded", 8000, () -> cart(u).contains("1"));

		// the keyword is in the user's history when the screen opens again
		Activity again = App.launch(search);
		View history = again.findViewById(R.id.breakLayout2);
		Wait.forIt("history", 8000, () -> App.texts(history).contains("苹果"));
	}

	@Test
	public void B11_searchGoods_emptyKeywordAndNothingFound() {
		user();
		Activity a = App.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		// Clicking with the field still empty must bring the toast at once, so the latest toast is
		// read without waiting.
		a.findViewById(R.id.as_sure_btn).performClick();
		assertEquals(a.getString(R.string.no_search_keys), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.as_top_search_text)).setText("榴莲");
		a.findViewById(R.id.as_sure_btn).performClick();
		// A keyword that matches no goods must bring a toast naming that keyword.
		Wait.forToast("抱歉，没有搜索到【榴莲】");
	}

	/** The event banner the pagers of the sale pages show (seed banner 2: register, then take part). */
	static Intent eventPage() {
		Banner b;
		synchronized (db()) {
			// The seeded row at index 2 is written to JSON with the server's Gson and read back
			// with a plain Gson as the app's Banner.
			b = new Gson().fromJson(Db.GSON.toJson(db().t("banners").get(2)), Banner.class);
		}
		// The banner travels as the banner extra.
		return new Intent(RuntimeEnvironment.getApplication(), HDActivity.class).putExtra("banner", b);
	}

	@Test
	public void B10_eventPage_quickRegister() {
		Mapplication.userBean = null;
		Activity a = App.launch(eventPage());
		View goods = a.findViewById(R.id.ah_main_lin);
		// The event goods load with no one logged in, and both the apple and the rice must appear.
		Wait.forIt("event goods", 8000, () -> App.texts(goods).containsAll(Arrays.asList("红富士苹果", "东北大米 5kg")));

		String phone = Accounts.newPhone();
		((EditText) a.findViewById(R.id.ah_phone_edit)).setText(phone);
		a.findViewById(R.id.ah_get_yzm_btn).performClick();
		// The stub server records the last code sent to each phone. The test waits for that code
		// and types it in as a user would.
		Wait.forIt("code sent", 8000, () -> StubServer.start().lastCode(phone) != null);
		((EditText) a.findViewById(R.id.ar_yzm_edit)).setText(StubServer.start().lastCode(phone));
		a.findViewById(R.id.ah_get_btn).performClick();
		Wait.forToast("参与成功");
		assertEquals(phone, Mapplication.userBean.getPhone_num());
		synchronized (db()) {
			Row u = db().userByPhone(phone);
			// a password no one can work out from the phone number, which the app keeps to log in again
			assertNotEquals(Db.md5(phone.substring(5)), u.str("password"));
			// The server's hash must also match the password the app saved in its life_share
			// preferences.
			assertEquals(Db.md5(new SharePreferenceUtil(a, "life_share").getPassword()), u.str("password"));
			// Taking part is recorded in hdresults for the new user, with the reggift link.
			assertEquals("reggift", db().t("hdresults").first("user_id", u.str("id")).str("result_link"));
		}
		// After a successful registration the event page closes itself.
		assertTrue(a.isFinishing());
	}

	@Test
	public void B10_eventPage_takePartOnce() {
		user();
		// A logged-in user takes part with the bottom button, without entering a code.
		App.launch(eventPage()).findViewById(R.id.ah_bot_btn).performClick();
		Wait.forToast("参与成功");
		Activity again = App.launch(eventPage());
		again.findViewById(R.id.ah_bot_btn).performClick();
		Wait.forToast("您已参与过该活动");
		// A repeated attempt is refused with a toast and leaves the page open.
		assertTrue(!again.isFinishing());
	}

	@Test
	public void B10_eventPage_wrongCode() {
		Mapplication.userBean = null;
		Activity a = App.launch(eventPage());
		String phone = Accounts.newPhone();
		((EditText) a.findViewById(R.id.ah_phone_edit)).setText(phone);
		a.findViewById(R.id.ah_get_yzm_btn).performClick();
		// Once a code is recorded, the field gets 000000, or 111111 when 000000 is itself the code
		// sent. The typed code therefore never matches.
		Wait.forIt("code sent", 8000, () -> StubServer.start().lastCode(phone) != null);
		((EditText) a.findViewById(R.id.ar_yzm_edit)).setText("000000".equals(StubServer.start().lastCode(phone)) ? "111111" : "000000");
		a.findViewById(R.id.ah_get_btn).performClick();
		Wait.forToast("验证码错误");
		// The failed check must create no user on the server and must leave the app logged out.
		assertEquals(null, StubServer.start().db.userByPhone(phone));
		assertEquals(null, Mapplication.userBean);
	}

	/** A group of an event page set to show dividers but given no divider colour still shows, lined in grey. */
	@Test
	public void B10_eventPage_dividerWithoutColour() {
		LinearLayout lin = new LinearLayout(RuntimeEnvironment.getApplication());
		// A speratestyle of 1 asks for dividers, no colour field is given, and the goods list is
		// empty.
		GoodsGroupBean g = new Gson().fromJson("{speratestyle:1,goods:[]}", GoodsGroupBean.class);
		WeightUtil.initGoodsGroup2(lin, null, RuntimeEnvironment.getApplication(), Arrays.asList(g), null);
		// The group must still be laid out, as one child of the layout.
		assertEquals(1, lin.getChildCount());
	}

	/**
	 * The flash-sale page with one-hour sessions (its caller's extras), now being hour:30 on the phone's clock: the
	 * default time zone is set to the offset at which now reads so (put back after the test), as the page also
	 * reloads the time from the server's Date header.
	 */
	static Intent seckill(int hour) {
		long now = System.currentTimeMillis();
		// The offset is how far the local clock must run ahead of UTC for now to read hour:30,
		// taken modulo one day. For example, with hour 10 and now at 08:00 UTC, it is 10:30 −
		// 08:00 = 2.5 h.
		long offset = Math.floorMod(hour * 3600000L + 1800000L - now, 86400000L);
		// Offsets above 12 h are moved back a day so that the zone stays within ±12 h. For hour 15
		// at 23:00 UTC, floorMod gives 16.5 h, which is used as −7.5 h and still reads 15:30.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "seckill"));
		// Both goods-group lists go in empty. The date extra carries the same now that the zone
		// was computed from, and time 60 gives the one-hour sessions.
		return new Intent(RuntimeEnvironment.getApplication(), SeckillActivity.class)
				.putParcelableArrayListExtra("beans", new ArrayList<GoodsGroupBean>())
				.putParcelableArrayListExtra("hGoodsGroupBeans", new ArrayList<GoodsGroupBean>())
				.putExtra("date", new Date(now)).putExtra("time", 60);
	}

	/** The machine's time zone, which seckill(hour) changes: each test class that calls it puts it back after a test. */
	static final TimeZone ZONE = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// Runs after every test. For tests that never called seckill, this sets the same zone
		// again, since ZONE is read when the class loads.
		TimeZone.setDefault(ZONE);
	}

	@Test
	public void D1_seckill() {
		Row u = user();
		Activity a = App.launch(seckill(10));
		// At 10:30 the first session is running, so its label shows it as in progress.
		assertEquals("抢购中", ((TextView) a.findViewById(R.id.as_time1_start_text)).getText().toString());
		ListView lv = (ListView) a.findViewById(R.id.fss1_list);
		ListAdapter goods = listed(a, R.id.fss1_list);
		View item = goods.getView(0, null, lv);
		// The first goods of the session shows its remaining quantity, 20.
		assertEquals("仅剩20份", ((TextView) item.findViewById(R.id.mli_remark_text)).getText().toString());
		item.findViewById(R.id.mli_buy_btn).performClick();
		// Buying here needs no OK confirmation, and the test waits until goods 1 is in the server
		// cart.
		Wait.forIt("seckill goods in the cart", 8000, () -> cart(u).contains("1"));
		a.findViewById(R.id.fss_active_rule_text1).performClick();
		Intent rule;
		// Other screens may have been started before the rule page, so started intents are taken
		// one by one until the one for the rule activity.
		while ((rule = App.nextStarted()) != null && !rule.getComponent().getClassName().endsWith("ActiveRuleAcitivity"))
			;
		assertTrue(App.launch(rule) instanceof ActiveRuleAcitivity);
	}

	/** The noon session's rice (seckill row 2): the rice, not goods 2, goes in the cart. */
	@Test
	public void D1_seckill_riceInTheCart() {
		Row u = user();
		Activity a = App.launch(seckill(12));
		// The second session's list exists only after its tab is clicked, so the test waits for
		// fss2_list to appear.
		a.findViewById(R.id.as_time2_lin).performClick();
		Wait.forIt("noon session", 8000, () -> a.findViewById(R.id.fss2_list) != null);
		ListView lv = (ListView) a.findViewById(R.id.fss2_list);
		View rice = listed(a, R.id.fss2_list).getView(0, null, lv);
		rice.findViewById(R.id.mli_buy_btn).performClick();
		// The check uses equals, not contains: the cart must hold goods 3 alone, so goods 2 in its
		// place fails the wait.
		Wait.forIt("rice in the cart", 8000, () -> cart(u).equals(Arrays.asList("3")));
	}

	@Test
	public void D1_seckill_sessionOver() {
		user();
		Activity a = App.launch(seckill(15));
		// At 15:30 the first session has ended. Its goods are still listed, but their buy button
		// must be disabled.
		assertEquals("已结束", ((TextView) a.findViewById(R.id.as_time1_start_text)).getText().toString());
		ListView lv = (ListView) a.findViewById(R.id.fss1_list);
		View item = listed(a, R.id.fss1_list).getView(0, null, lv);
		assertTrue(!item.findViewById(R.id.mli_buy_btn).isEnabled());
	}

	@Test
	public void D3_newUserOffers() {
		user();
		// The current shop is set before the page opens.
		store();
		Activity a = App.launch(new Intent(RuntimeEnvironment.getApplication(), NewUserSaleActivity.class));
		View goods = a.findViewById(R.id.ans_goods_lin);
		Wait.forIt("new-user goods", 8000, () -> texts(goods).contains("新人特价鸡蛋 10枚"));
		// The apple must be absent from the new-user goods.
		assertTrue(!texts(goods).contains("红富士苹果"));
	}

	@Test
	public void D4_goodsOnSale() {
		user();
		store();
		Activity a = App.launch(new Intent(RuntimeEnvironment.getApplication(), OnSaleActivity.class));
		View goods = a.findViewById(R.id.ao_goods_lin);
		Wait.forIt("goods on sale", 8000, () -> texts(goods).containsAll(Arrays.asList("红富士苹果", "东北大米 5kg")));
		// Bananas must not appear among the goods on sale.
		assertTrue(!texts(goods).contains("香蕉"));
		// B10's entry: the event banner of the page opens HDActivity with the banner
		ViewPager pager = (ViewPager) a.findViewById(R.id.ao_viewpager);
		Wait.forIt("banner", 8000, () -> pager.getChildCount() > 0);
		// Clicking the first page of the banner pager must start HDActivity carrying that banner.
		pager.getChildAt(0).performClick();
		Intent hd = App.nextStarted();
		assertEquals(HDActivity.class.getName(), hd.getComponent().getClassName());
		assertEquals("注册有礼", ((Banner) hd.getParcelableExtra("banner")).getTitle());
	}

	/** The group-buy goods of the shop (GetGrouponIndexThread), the list the crowdfunding page is opened with. */
	@SuppressWarnings("unchecked")
	static ArrayList<CrowdGoodsBean> groupon() {
		Inbox in = new Inbox();
		new GetGrouponIndexThread(RuntimeEnvironment.getApplication(), in).start();
		// The first inbox message must have what 208. Its map holds the goods list under
		// goodsBeans, cast here without a check.
		Message m = in.next();
		assertEquals(208, m.what);
		return (ArrayList<CrowdGoodsBean>) Inbox.map(m).get("goodsBeans");
	}

	@Test
	public void D2_grouponGoods() {
		user();
		store();
		// The rice must be the first group-buy goods, with a target of 60 and a minimum of 5.
		CrowdGoodsBean rice = groupon().get(0);
		assertEquals("东北大米 5kg", rice.getGoods_name());
		assertEquals(60, rice.getTarget_num());
		assertEquals(5, rice.getGroupon_min_mun());
	}

	@Test
	public void D5_crowdfunding() {
		user();
		store();
		ArrayList<CrowdGoodsBean> beans = groupon();
		Activity a = App.launch(new Intent(RuntimeEnvironment.getApplication(), CrowdFundingActivity.class)
				.putParcelableArrayListExtra("goodsBeans", beans));
		ListView lv = (ListView) a.findViewById(R.id.acf_goods_list);
		// The list is filled from the goodsBeans extra, so item 0 is built without waiting.
		View item = lv.getAdapter().getView(0, null, lv);
		assertEquals("东北大米 5kg", ((TextView) item.findViewById(R.id.cgi_crowd_name_text)).getText().toString());
		item.performClick();
		Intent detail = App.nextStarted();
		assertEquals(CrowdGoodsDetailsAcitivity.class.getName(), detail.getComponent().getClassName());
		// Launching the detail intent checks only that the details screen starts with it.
		App.launch(detail);
	}

	@Test
	public void D6_hometownSale() {
		Row u = user();
		Activity a = App.launch(new Intent(RuntimeEnvironment.getApplication(), HomeTownSaleActivity.class));
		GridView grid = (GridView) a.findViewById(R.id.ahs_grid);
		// Exactly two goods share the user's hometown, and the eggs are the second, at index 1.
		Wait.forIt("hometown goods", 8000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		View eggs = grid.getAdapter().getView(1, null, grid);
		assertEquals("新人特价鸡蛋 10枚", ((TextView) eggs.findViewById(R.id.gli_title_text)).getText().toString());
		eggs.findViewById(R.id.gli_add_cart_btn).performClick();
		a.findViewById(R.id.fws_ok_btn).performClick();
		Wait.forIt("cart uploaded", 8000, () -> cart(u).contains("5"));
	}

	@Test
	public void C9_goodsGridToCart() {
		Row u = user();
		store();
		Activity a = App.launch(new Intent(RuntimeEnvironment.getApplication(), OnSaleActivity.class));
		View goods = a.findViewById(R.id.ao_goods_lin);
		// The goods grid appears inside ao_goods_lin only after the goods load, so the test waits
		// for it.
		Wait.forIt("goods grid", 8000, () -> goods.findViewById(R.id.ggi_grid) != null);
		GridView grid = (GridView) goods.findViewById(R.id.ggi_grid);
		View rice = grid.getAdapter().getView(0, null, grid);
		rice.findViewById(R.id.gli_add_cart_btn).performClick();
		// A second click on the same goods must be refused with a toast instead of adding the
		// goods twice.
		rice.findViewById(R.id.gli_add_cart_btn).performClick();
		assertEquals("该商品已经添加到购物车", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.fws_ok_btn).performClick();
		// Goods 3 is the rice. After the upload, the cart screen must be the next one started.
		Wait.forIt("cart uploaded", 8000, () -> cart(u).contains("3"));
		assertEquals(CartActifity.class.getName(), App.awaitStarted(8000).getComponent().getClassName());
	}
}
