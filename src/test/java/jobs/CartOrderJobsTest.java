/*
 * Exercises the cart, ordering and order-management screens end to end against the server's Db.
 * The static helpers at the top write users, addresses, cart rows, tickets and orders straight
 * into its tables under a lock on the Db, and CartOrderJobs2Test uses them too. Screens are built
 * with Robolectric, and each hop to another activity is read from the shadow's next started Intent
 * and started by hand. Results such as a picked address are passed back through receiveResult.
 * Asynchronous work is awaited by polling with Wait, and each test ends by checking the server
 * rows the app changed.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.runtianlife.activity.Activity_ChecOrderPay;
import com.example.runtianlife.activity.Activity_ConfirmOrder;
import com.example.runtianlife.activity.Activity_GroupOrderConfirm;
import com.example.runtianlife.activity.LogsActivity;
import com.example.runtianlife.activity.frag.CartActifity;
import com.example.runtianlife.activity.person.MyOrderActivity;
import com.example.runtianlife.activity.person.PersonAddressActivity;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.runtianlife.common.bean.groupBean;
import com.example.runtianlife.common.thread.AddOrderThread;
import com.example.runtianlife.common.thread.CancleOrderThread;
import com.example.sudu.R;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.Row;
import stubserver.StubServer;
import testsupport.Accounts;
import testsupport.Inbox;
import testsupport.Wait;

/** Jobs C1-C7: the cart, ordering and paying, my orders (track, cancel, confirm, call), paying again. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderJobsTest {

	// ---- arranging: users, addresses, carts, orders in the stand-in server

	private static Db db() {
		// The helpers lock on the object returned here, so their table edits are serialized with
		// any other code that synchronizes on the same Db.
		return StubServer.start().db;
	}

	/** A new user logged in through the app, holding the balance (logged in again to see it). */
	static Row user(double balance) {
		// The phone number returned by the registration is the key for finding the user's row, and
		// the balance is then written onto that row.
		String phone = Accounts.registerAndLogin();
		Row u;
		synchronized (db()) {
			u = db().userByPhone(phone).with("balance", balance);
		}
		// With a non-zero balance the user logs in again so the app picks up the new balance; a
		// what of 1 is the login result the test requires.
		if (balance > 0)
			assertEquals(1, Accounts.login(phone, Accounts.PASSWORD).what);
		return u;
	}

	static Row address(Row u, String name) {
		synchronized (db()) {
			// Each address belongs to the given user, is not the default (default_address 0) and
			// has zero coordinates. Its locationaddr is the name followed by a fixed suffix, so
			// two addresses of one user differ by name.
			return db().t("addresses").add(new Row().with("user_id", u.str("id")).with("username", name)
					.with("mobile", "13911112222").with("province", "河南省").with("city", "郑州市").with("area", "金水区")
					.with("locationaddr", name + "的家").with("lng", "0").with("lat", "0").with("default_address", 0));
		}
	}

	static void cart(Row u, int goodsId, int num) {
		synchronized (db()) {
			// isselect 1 marks the row as chosen in the cart.
			db().t("carts").add(new Row().with("user_id", u.str("id")).with("goods_id", goodsId).with("num", num)
					.with("isselect", 1).with("create_time", Db.now()));
		}
	}

	static int cartNum(Row u, int goodsId) {
		synchronized (db()) {
			// Returns the num of the first row for that goods id, or 0 when the user has none.
			// Tests use the 0 to prove a row was deleted.
			for (Row c : db().t("carts").where("user_id", u.str("id")))
				if (c.i("goods_id") == goodsId)
					return c.i("num");
		}
		return 0;
	}

	static Row ticket(Row u, double money, int limit) {
		synchronized (db()) {
			// nanoTime keeps ticket_no distinct between tickets, and each ticket starts at status
			// 1. The limit sets both order_price_limit and the description, so ticket(u, 10, 50)
			// applies only to orders of 50 or more.
			return db().t("cashtickets").add(new Row().with("ticket_no", "T" + System.nanoTime()).with("user_id", u.str("id"))
					.with("create_time", "2026-01-01").with("money", money).with("status", 1).with("valid_date", "2099-12-31")
					.with("description", "满" + limit + "可用").with("result_id", "").with("order_price_limit", limit)
					.with("status_msg", "").with("method", "").with("productids", "").with("gqsj", 0));
		}
	}

	/** The user's orders in the server, oldest first. */
	static List<Row> orders(Row u) {
		synchronized (db()) {
			return db().t("orders").where("user_id", u.str("id"));
		}
	}

	/** An order of the goods in the cart placed through the app's AddOrderThread (payType 1: left unpaid). */
	static Row order(Row u, Row addr, int goodsId, int num) throws Exception {
		// The goods must be in the cart before AddOrderThread runs, because the JSON array names
		// only the shop and the goods id.
		cart(u, goodsId, num);
		Inbox in = new Inbox();
		new AddOrderThread(RuntimeEnvironment.getApplication(), in, addr.str("id"), 0, "1",
				new JSONArray("[{\"shopId\":\"1\",\"goodsId\":\"" + goodsId + "\"}]")).start();
		// Code "0" is the success reply; any other code fails the test before any rows are read.
		assertEquals("0", Inbox.map(in.next()).get("code"));
		List<Row> o = orders(u);
		// The last row is the one just placed, since the list runs oldest first.
		return o.get(o.size() - 1);
	}

	// ---- driving the screens

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() takes the activity through create, start and resume, so its views and initial
		// loads exist when this returns.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity removes the Intent it returns, so consecutive calls walk through
		// the started activities in order.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void toast(String expected) {
		Wait.forToast(expected);
	}

	/** Opens the address picker from the screen's chose_address row, picks the row-th address, hands it back. */
	static void pickAddress(Activity from, int row) {
		from.findViewById(R.id.chose_address).performClick();
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(PersonAddressActivity.class.getName(), i.getComponent().getClassName());
		PersonAddressActivity pa = start(PersonAddressActivity.class, i);
		ListView l = (ListView) pa.findViewById(R.id.pa_list);
		// The picker loads addresses asynchronously, so the test waits until the list holds more
		// than row entries before clicking.
		Wait.forIt("the addresses", 10000, () -> l.getAdapter() != null && l.getAdapter().getCount() > row);
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
		assertTrue("the picker returned", pa.isFinishing());
		// The result is handed back under the picker's own Intent, because Robolectric does not
		// route it to the caller unaided.
		shadowOf(from).receiveResult(i, shadowOf(pa).getResultCode(), shadowOf(pa).getResultIntent());
	}

	/** The cart screen, once its list has loaded. */
	static CartActifity cartScreen() {
		CartActifity c = start(CartActifity.class, new Intent(RuntimeEnvironment.getApplication(), CartActifity.class));
		ExpandableListView l = (ExpandableListView) c.findViewById(R.id.elistview);
		// The adapter is set only once the cart has loaded, so its presence is the signal to go
		// on.
		Wait.forIt("the cart", 10000, () -> l.getExpandableListAdapter() != null);
		return c;
	}

	/** The cart with all its goods chosen and settled: the order confirmation screen it opens. */
	static Activity_ConfirmOrder checkout() {
		CartActifity c = cartScreen();
		((CheckBox) c.findViewById(R.id.fc_all_check)).setChecked(true);
		cartRow(c, 0, 0);
		c.findViewById(R.id.fc_finish_btn).performClick();
		return next(c, Activity_ConfirmOrder.class);
	}

	static View cartRow(CartActifity c, int group, int child) {
		ExpandableListView l = (ExpandableListView) c.findViewById(R.id.elistview);
		// A null convertView yields a fresh child view bound to the current data, and clicks on
		// its buttons act on that cart row.
		return l.getExpandableListAdapter().getChildView(group, child, false, null, l);
	}

	/** My orders, once loaded; the row view of the newest order. */
	static View orderRow(MyOrderActivity a) {
		ListView l = (ListView) a.findViewById(R.id.fo_list);
		Wait.forIt("my orders", 10000, () -> l.getAdapter() != null);
		// Position 0 holds the newest order.
		return l.getAdapter().getView(0, null, l);
	}

	static MyOrderActivity myOrders() {
		return start(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
	}

	// ---- the jobs

	@Test
	public void C1_viewAndEditCart() {
		Row u = user(0);
		cart(u, 1, 2);
		cart(u, 3, 1);
		CartActifity c = cartScreen();
		ExpandableListAdapter a = ((ExpandableListView) c.findViewById(R.id.elistview)).getExpandableListAdapter();
		// The two goods come from the same shop, so they form one group with two children.
		assertEquals(1, a.getGroupCount());
		assertEquals(2, a.getChildrenCount(0));
		View apples = cartRow(c, 0, 0);
		assertEquals("红富士苹果", text(apples, R.id.cli_title_text));
		assertEquals("2", text(apples, R.id.cli_num_text));

		// The add button raises the server's quantity from 2 to 3.
		apples.findViewById(R.id.cli_add_lin).performClick();
		Wait.forIt("quantity 3 on the server", 10000, () -> cartNum(u, 1) == 3);

		// nothing selected: nothing to settle
		c.findViewById(R.id.fc_finish_btn).performClick();
		// Read at once, because the refusal is shown before any request is made.
		assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());

		// Deleting the second child removes goods 3 on the server, and the list then reloads down
		// to one good.
		cartRow(c, 0, 1).findViewById(R.id.cli_trash_btn).performClick();
		toast("删除成功");
		assertEquals(0, cartNum(u, 3));
		Wait.forIt("the cart reloaded", 10000, () -> CartActifity.groupList.get(0).getGoods().size() == 1);

		((CheckBox) c.findViewById(R.id.fc_all_check)).setChecked(true);
		View row = cartRow(c, 0, 0);
		assertEquals("3", text(row, R.id.cli_num_text));
		// 3 x 9.90 = 29.70, below the shop's 49.00: delivery 5.00 is added
		assertEquals("￥34.70", text(c, R.id.fc_total_text));
		assertEquals("含运费5.00元", text(c, R.id.fc_remark_text));
		c.findViewById(R.id.fc_finish_btn).performClick();
		assertEquals(Activity_ConfirmOrder.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void C2_orderCartAndPayByBalance() {
		// A balance of 100 lets the balance switch cover the whole 24.80.
		Row u = user(100);
		address(u, "张三");
		cart(u, 1, 2);
		Activity_ConfirmOrder o = checkout();

		// Pay is pressed first with no address and then with no payment method, checking the two
		// refusals in that order.
		o.findViewById(R.id.fc_finish_btn).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		pickAddress(o, 0);
		assertEquals("张三", text(o, R.id.shouhuo_name));
		o.findViewById(R.id.fc_finish_btn).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		// WeChat ticked, then unticked: still no way to pay
		((CompoundButton) o.findViewById(R.id.aco_weichat_check)).setChecked(true);
		((CompoundButton) o.findViewById(R.id.aco_weichat_check)).setChecked(false);
		// Reset so the assertion below cannot pass on the identical toast that is already showing.
		ShadowToast.reset();
		o.findViewById(R.id.fc_finish_btn).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

		((CompoundButton) o.findViewById(R.id.aco_slideSwitch)).setChecked(true);
		o.findViewById(R.id.fc_finish_btn).performClick();
		toast("支付成功");
		assertEquals(CartActifity.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());

		// 2 x 9.90 + delivery 5.00, all from the balance; sent to the address picked
		Row placed = orders(u).get(0);
		assertEquals(1, placed.i("status"));
		assertEquals(24.8, placed.d("use_money"), 0.001);
		assertEquals("张三", placed.str("shouhuo_name"));
		// 100 − 24.80 = 75.20, both on the server row and in the app's in-memory userBean, which
		// shows two decimals.
		assertEquals(75.2, u.d("balance"), 0.001);
		assertEquals("75.20", Mapplication.userBean.getBalance());
		// The ordered goods leave the cart.
		assertEquals(0, cartNum(u, 1));
	}

	@Test
	public void C2_ticketUsedIsTheOneTapped() {
		Row u = user(100);
		address(u, "赵六");
		// At 4 × 9.90 = 39.60 the order fits both tickets, whose limits are 20 and 30.
		ticket(u, 8, 20);
		ticket(u, 5, 30).with("valid_date", "2099-06-30"); // the sooner to expire, listed first
		cart(u, 1, 4);
		Activity_ConfirmOrder o = checkout();
		ExpandableListView l = (ExpandableListView) o.findViewById(R.id.order_list);
		l.getExpandableListAdapter().getChildView(0, 0, true, null, l).findViewById(R.id.lin_dai).performClick();
		Wait.forIt("the tickets", 10000, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) p.getContentView().findViewById(R.id.act_list)).performItemClick(null, 0, 0);
		assertEquals("5.0", text(l.getExpandableListAdapter().getChildView(0, 0, true, null, l), R.id.ticket));
	}

	@Test
	public void C2_weChatLeavesOrderUnpaid() {
		Row u = user(0);
		address(u, "李四");
		cart(u, 3, 2);
		Activity_ConfirmOrder o = checkout();
		pickAddress(o, 0);
		((CompoundButton) o.findViewById(R.id.aco_slideSwitch)).setChecked(true);
		// With no balance, turning on the switch is refused with a toast.
		assertEquals("对不起，账户没有余额", ShadowToast.getTextOfLatestToast());
		((CompoundButton) o.findViewById(R.id.aco_weichat_check)).setChecked(true);
		o.findViewById(R.id.fc_finish_btn).performClick();
		Wait.forIt("the order", 10000, () -> !orders(u).isEmpty());
		// String.valueOf turns a toast that has not appeared yet into "null", so contains never
		// throws while polling.
		Wait.forIt("the hand-over to WeChat", 10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("微信"));

		// 2 x 39.90 ships free; nothing came from WeChat, so it stays unpaid
		Row placed = orders(u).get(0);
		assertEquals(0, placed.i("status"));
		assertEquals(79.8, placed.d("weixinpay"), 0.001);
		assertEquals("微信支付", placed.str("paytype"));
	}

	@Test
	public void C3_groupBuyWithTicket() {
		Row u = user(100);
		address(u, "王五");
		Row t = ticket(u, 10, 50);
		cart(u, 3, 2);
		// The group-buy bean is built from JSON for goods 3 at 39.9, and the quantity is passed as
		// the string "2".
		groupBean g = Db.GSON.fromJson("{goods_id:'3',goods_name:'东北大米 5kg',goods_brief:'新米上市',"
				+ "pic_url:'/Public/goods/rice.jpg',shop_id:'1',shop_name:'润田生活 金水店',discount_price:39.9}", groupBean.class);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_GroupOrderConfirm.class);
		i.putExtra("mgroupBean", g);
		i.putExtra("num", "2");
		Activity_GroupOrderConfirm o = start(Activity_GroupOrderConfirm.class, i);
		pickAddress(o, 0);

		o.findViewById(R.id.lin_dai).performClick();
		Wait.forIt("the tickets", 10000, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView l = (ListView) p.getContentView().findViewById(R.id.act_list);
		l.performItemClick(null, 0, 0);
		// 2 × 39.90 = 79.80 passes the ticket's limit of 50; less the 10 ticket that leaves 69.80,
		// with no delivery added.
		assertEquals("69.80", text(o, R.id.fc_money_text));

		((CompoundButton) o.findViewById(R.id.aco_slideSwitch)).setChecked(true);
		o.findViewById(R.id.fc_finish_btn).performClick();
		toast("支付成功");
		Row placed = orders(u).get(0);
		assertEquals(1, placed.i("status"));
		assertEquals(10, placed.d("cashticketpay"), 0.001);
		assertEquals(69.8, placed.d("use_money"), 0.001);
		assertEquals(2, t.i("status"));
		// 100 − 69.80 = 30.20 is left, and the ticket's status moves from 1 to 2.
		assertEquals(30.2, u.d("balance"), 0.001);
	}

	@Test
	public void C4_myOrders() throws Exception {
		Row u = user(0);
		MyOrderActivity none = myOrders();
		// Before any order exists, the no-data button is shown.
		Wait.forIt("no orders", 10000, () -> none.findViewById(R.id.fo_noData_btn).getVisibility() == View.VISIBLE);

		order(u, address(u, "赵六"), 1, 2);
		View row = orderRow(myOrders());
		assertEquals("待付款", text(row, R.id.olig_status_text));
		// 2 × 9.90 = 19.80 of goods plus 5.0 of delivery.
		assertEquals("总价:￥24.80(含运费￥5.0)", text(row, R.id.olig_total_text));
		assertEquals("应付:￥24.8", text(row, R.id.olig_yf_text));
		assertEquals("润田生活 金水店", text(row, R.id.olig_providername_text));
		assertEquals(View.VISIBLE, row.findViewById(R.id.olig_pay_btn).getVisibility());
	}

	@Test
	public void C5_trackOrder() throws Exception {
		Row u = user(0);
		Row o = order(u, address(u, "孙七"), 1, 1);
		synchronized (db()) {
			// Status 8, the accept and send times and a courier code and number are set directly,
			// so the tracking screen has those steps to list.
			o.with("status", 8).with("accept_time", Db.now()).with("send_time", Db.now()).with("postcode", "shunfeng")
					.with("postid", "SF1001");
		}
		MyOrderActivity a = myOrders();
		orderRow(a).findViewById(R.id.olig_genzong_btn).performClick();
		Wait.forIt("the tracking screen", 10000, () -> shadowOf(a).peekNextStartedActivity() != null);
		LogsActivity logs = next(a, LogsActivity.class);
		ListView l = (ListView) logs.findViewById(R.id.al_list);
		// Three entries, and the first names the courier number.
		assertEquals(3, l.getAdapter().getCount());
		assertEquals("商品已发出 快递单号 SF1001", text(l.getAdapter().getView(0, null, l), R.id.tli_content_text));
	}

	@Test
	public void C6_cancelConfirmAndCall() throws Exception {
		Row u = user(0);
		Row addr = address(u, "周八");
		// A limit of 0 lets this ticket apply to any order.
		Row t = ticket(u, 5, 0);
		Row shipped = order(u, addr, 3, 1);
		// shipped; then an unpaid order that used a ticket and part of the balance
		synchronized (db()) {
			// The first order is set to shipped (8) and the balance is cut to 3.0 before the
			// second order is placed.
			shipped.put("status", 8);
			u.put("balance", 3.0);
		}
		cart(u, 1, 2);
		Inbox in = new Inbox();
		new AddOrderThread(RuntimeEnvironment.getApplication(), in, addr.str("id"), 1, "2",
				new JSONArray("[{\"shopId\":\"1\",\"ticketId\":\"" + t.str("id") + "\",\"goodsId\":\"1\"}]")).start();
		assertEquals("0", Inbox.map(in.next()).get("code"));
		Row unpaid = orders(u).get(1);
		assertEquals(3.0, unpaid.d("use_money"), 0.001);
		assertEquals(16.8, unpaid.d("alipay"), 0.001);

		MyOrderActivity a = myOrders();
		View row = orderRow(a);
		// Position 0 is the unpaid order, since it is the newest.
		row.findViewById(R.id.olig_cancle_btn).performClick();
		toast("取消订单成功");
		// After cancelling, the order has status 5, the balance still reads 3.0 and the ticket is
		// back at status 1.
		assertEquals(5, unpaid.i("status"));
		assertEquals(3.0, u.d("balance"), 0.001);
		assertEquals(1, t.i("status"));

		// the shipped order, now first: cancelling is refused by the server, receipt is confirmed
		row = ((ListView) a.findViewById(R.id.fo_list)).getAdapter().getView(0, null, a.findViewById(R.id.fo_list));
		assertEquals("配送中", text(row, R.id.olig_status_text));
		row.findViewById(R.id.olig_sure_btn).performClick();
		// The confirm button opens a dialog, and its sure button sends the receipt, which moves
		// the shipped order to status 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.wd_sure_btn).performClick();
		toast("确认订单成功");
		assertEquals(3, shipped.i("status"));

		// Tapping the shop row starts an ACTION_CALL Intent to the shop's number.
		row.findViewById(R.id.olig_shop_lin).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000001", call.getDataString());
	}

	@Test
	public void C6_cancelRefusedOnceShipped() throws Exception {
		Row u = user(0);
		Row o = order(u, address(u, "吴九"), 1, 1);
		synchronized (db()) {
			// The thread is driven directly against an order at status 2. Its refusal message is
			// read from the Inbox, and the row keeps status 2.
			o.put("status", 2);
		}
		Inbox in = new Inbox();
		MyOrder m = new MyOrder();
		m.setId(o.i("id"));
		new CancleOrderThread(RuntimeEnvironment.getApplication(), in, m).start();
		assertEquals("订单当前状态不能取消", Inbox.map(in.next()).get("message"));
		assertEquals(2, o.i("status"));
	}

	@Test
	public void C7_payAgain() throws Exception {
		Row u = user(0);
		Row home = address(u, "郑十");
		// A second address gives the picker a row 1 to switch to.
		address(u, "郑十的公司");
		Row o = order(u, home, 1, 2);
		MyOrderActivity a = myOrders();
		orderRow(a).findViewById(R.id.olig_pay_btn).performClick();
		Wait.forIt("the payment screen", 10000, () -> shadowOf(a).peekNextStartedActivity() != null);
		Activity_ChecOrderPay p = next(a, Activity_ChecOrderPay.class);
		assertEquals("郑十", text(p, R.id.shouhuo_name));
		assertEquals("￥24.80", text(p, R.id.fc_money_text)); // 19.80 of goods and 5 of delivery

		p.findViewById(R.id.fc_finish_btn).performClick();
		// Pressing pay before any payment method is chosen is refused.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		pickAddress(p, 1);
		assertEquals("郑十的公司", text(p, R.id.shouhuo_name));
		((CompoundButton) p.findViewById(R.id.aco_zfb_check)).setChecked(true);
		p.findViewById(R.id.fc_finish_btn).performClick();
		// The new terms are stored asynchronously; once alipay turns positive, the status is still
		// 0 and the consignee is the second address.
		Wait.forIt("the new terms", 10000, () -> o.d("alipay") > 0);
		assertEquals(0, o.i("status"));
		assertEquals(24.8, o.d("alipay"), 0.001);
		assertEquals("郑十的公司", o.str("shouhuo_name"));
	}
}
