/*
 * Checks the shop's side of orders under Robolectric against the stub server: accepting and
 * refusing new orders, shipping, deleting finished orders, and income with its withdrawal. Each
 * order is seeded straight into the server tables by order, with its own new buyer and goods row
 * for the merchant. The screens load their lists with background requests, so every list is read
 * through loaded, which waits for an exact row count. Status numbers are the server's order
 * states, read back from the same Row objects after each click. The login, start and toast helpers
 * come from BusinessJobsTest.
 */
package jobs;

import static jobs.BusinessJobsTest.loginMerchant;
import static jobs.BusinessJobsTest.start;
import static jobs.BusinessJobsTest.started;
import static jobs.BusinessJobsTest.toast;
import static jobs.BusinessJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.runtianlife.activity.business.MyCommittedBillActivity;
import com.example.runtianlife.activity.business.MyNewBillActivity;
import com.example.runtianlife.activity.business.MySentOrderActivity;
import com.example.runtianlife.activity.business.MyWithdrawalMainActivity;
import com.example.runtianlife.activity.business.frag.MyFinishBillFrag;
import com.example.runtianlife.activity.business.frag.MySentBillFrag;
import com.example.runtianlife.activity.business.frag.MyWithdrawalHistoryFrag;
import com.example.runtianlife.common.bean.IncomeBean;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.runtianlife.common.thread.GetShopIncomeThread;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.Row;
import stubserver.StubServer;
import testsupport.Inbox;
import testsupport.Wait;

/** Jobs F6-F8 of the business centre: the orders the shop receives, shipping, income and its withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOrderJobsTest {

	/** A buyer's order (status as the buyer's side keeps it) of 2 × the merchant's goods at 20.00, 40.00 paid from the balance. */
	static Row order(Row merchant, int status) {
		Db db = StubServer.start().db;
		synchronized (db) {
			// The buyer starts with a balance of 0, so a refund shows up as exactly 40.00.
			Row buyer = db.t("users").add(new Row().with("phone_num", "").with("balance", 0.0));
			Row g = db.t("goods").add(new Row().with("create_user_id", merchant.str("id")).with("name", "土鸡蛋")
					.with("price", 25.0).with("discount_price", 20.0).with("cate_id", 1).with("goods_status", 1));
			List<Row> goods = new ArrayList<Row>();
			goods.add(new Row().with("goods_id", g.str("id")).with("goods_name", "土鸡蛋").with("pic_url", "")
					.with("price", 25.0).with("discount_price", 20.0).with("num", 2));
			// An order_id taken from nanoTime keeps ids apart within a run. use_money 40.0 is 2 ×
			// 20.0, the discount price.
			return db.t("orders").add(new Row().with("order_id", "SD" + System.nanoTime()).with("user_id", buyer.str("id"))
					.with("shop_id", 1).with("status", status).with("create_time", Db.now()).with("use_money", 40.0)
					.with("paytype", "余额").with("goods", goods));
		}
	}

	static ListView loaded(View root, int listId, int rows) {
		ListView list = (ListView) root.findViewById(listId);
		// The count must match exactly, so a list still holding a row that has gone keeps the wait
		// going until the reload lands.
		Wait.forIt(rows + " orders listed", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	static View row(ListView list, int i) {
		// Each call makes a new row view bound to item i, so a click acts on whatever the adapter
		// holds at position i now.
		return list.getAdapter().getView(i, null, list);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void F6_acceptOrRefuseNewOrders() {
		Row m = loginMerchant();
		Row refused = order(m, 1);
		Row accepted = order(m, 1);
		MyNewBillActivity a = start(MyNewBillActivity.class);
		ListView list = loaded(a.getWindow().getDecorView(), R.id.fo_list, 2);
		// The order seeded last is listed first.
		assertEquals(accepted.str("order_id"), ((MyOrder) list.getAdapter().getItem(0)).getOrderid());

		row(list, 0).findViewById(R.id.olid_sure_btn).performClick();
		Wait.forIt("accepted", 10000, () -> accepted.i("status") == 2);
		// Accepting also starts the committed-bills screen; this waits for that Intent before
		// started checks it.
		Wait.until(10000, () -> shadowOf(a).peekNextStartedActivity() != null);
		started(a, MyCommittedBillActivity.class);
		loaded(a.getWindow().getDecorView(), R.id.fo_list, 1);

		// After the reload, row 0 is the order still waiting, the one to refuse.
		row(list, 0).findViewById(R.id.olid_cancel_btn).performClick();
		PopupWindow p = popup();
		p.getContentView().findViewById(R.id.ssp_sure_btn).performClick();
		// The pop-up must stay open when the reason is empty.
		assertTrue("an empty reason keeps the pop-up", p.isShowing());
		((EditText) p.getContentView().findViewById(R.id.ssp_content_edit)).setText("缺货");
		p.getContentView().findViewById(R.id.ssp_sure_btn).performClick();
		Wait.forIt("refused", 10000, () -> refused.i("status") == 5);
		assertEquals("缺货", refused.str("refuse_reason"));
		// The buyer's balance was 0 when seeded, so 40.00 is the refund of use_money.
		assertEquals(40.0, StubServer.start().db.user(refused.str("user_id")).d("balance"), 0.001);
		Wait.forIt("list reloaded empty", 10000, () -> a.findViewById(R.id.fo_noData_btn).getVisibility() == View.VISIBLE);
	}

	@Test
	public void F7_shipAcceptedOrder() {
		Row m = loginMerchant();
		Row o = order(m, 2);
		MyCommittedBillActivity a = start(MyCommittedBillActivity.class);
		ListView list = loaded(a.getWindow().getDecorView(), R.id.fo_list, 1);
		Button ship = (Button) row(list, 0).findViewById(R.id.olid_sure_btn);
		// An accepted order (status 2) offers a ship button in its row.
		assertEquals("发货", ship.getText().toString());
		ship.performClick();
		PopupWindow p = popup();
		p.getContentView().findViewById(R.id.dgp_sure_btn).performClick();
		// The pop-up must stay open until a courier is entered.
		assertTrue("no courier keeps the pop-up", p.isShowing());
		((EditText) p.getContentView().findViewById(R.id.dgp_express_company_edit)).setText("shunfeng");
		((EditText) p.getContentView().findViewById(R.id.dgp_express_num_edit)).setText("SF1001");
		p.getContentView().findViewById(R.id.dgp_sure_btn).performClick();
		// Status 8 is what the server sets on shipping.
		Wait.forIt("shipped", 10000, () -> o.i("status") == 8);
		assertEquals("SF1001", o.str("postid"));
		toast("发货成功");
		Wait.forIt("list reloaded empty", 10000, () -> a.findViewById(R.id.fo_noData_btn).getVisibility() == View.VISIBLE);
	}

	static View fragView(FragmentActivity a, Class<? extends Fragment> c) {
		// Looks through the fragments attached to the support FragmentManager and returns the view
		// of the first one of class c; the test fails if there is none.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (c.isInstance(f))
				return f.getView();
		throw new AssertionError("no " + c.getSimpleName());
	}

	@Test
	public void F8_deleteFinishedOrder() {
		Row m = loginMerchant();
		Row o = order(m, 3);
		MySentOrderActivity sent = start(MySentOrderActivity.class);
		ListView done = loaded(fragView(sent, MyFinishBillFrag.class), R.id.fo_list, 1);
		row(done, 0).findViewById(R.id.olid_cancel_btn).performClick();
		toast("取消订单成功");
		// The row leaves the list at once while the server row keeps status 3, and a new screen
		// still leaves it out.
		assertEquals(0, done.getAdapter().getCount());
		assertEquals(3, o.i("status"));
		View again = fragView(start(MySentOrderActivity.class), MyFinishBillFrag.class);
		Wait.forIt("left out", 10000, () -> again.findViewById(R.id.fo_noData_btn).getVisibility() == View.VISIBLE);
	}

	@Test
	public void F8_sentFinishedOrdersAndWithdrawal() {
		Row m = loginMerchant();
		// One shipped and one finished order, both of 40.00.
		order(m, 8);
		order(m, 3);
		MySentOrderActivity sent = start(MySentOrderActivity.class);
		ListView sentList = loaded(fragView(sent, MySentBillFrag.class), R.id.fo_list, 1);
		assertEquals("已发货", ((TextView) row(sentList, 0).findViewById(R.id.olid_status_text)).getText().toString());
		ListView doneList = loaded(fragView(sent, MyFinishBillFrag.class), R.id.fo_list, 1);
		assertEquals("交易完成", ((TextView) row(doneList, 0).findViewById(R.id.olid_status_text)).getText().toString());

		Inbox in = new Inbox();
		new GetShopIncomeThread(RuntimeEnvironment.getApplication(), in).start();
		IncomeBean income = (IncomeBean) Inbox.map(in.next()).get("incomeBean");
		// Two orders of 40.00 exist, but the withdrawable sum is 40.00, so only one of them
		// counts.
		assertEquals(40.0, income.getTxOrderMoney(), 0.001);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyWithdrawalMainActivity.class);
		// The amount is passed as a string, built here as "40.0".
		i.putExtra("money", income.getTxOrderMoney() + "");
		MyWithdrawalMainActivity w = start(MyWithdrawalMainActivity.class, i);
		// 50 is more than the 40.0 on offer and is refused before any request.
		type(w, R.id.faw_withdraw_num_edit, "50");
		w.findViewById(R.id.faw_withdraw_btn).performClick();
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		type(w, R.id.faw_withdraw_num_edit, "30");
		type(w, R.id.faw_withdraw_name_edit, "王老板");
		type(w, R.id.faw_withdraw_weixin_edit, "wx_wang");
		type(w, R.id.faw_withdraw_phone_edit, "13912345678");
		w.findViewById(R.id.faw_withdraw_btn).performClick();
		toast("提现申请成功");
		assertTrue(w.isFinishing());
		Row taken = StubServer.start().db.t("shop_withdrawals").first("userId", m.str("id"));
		assertEquals(30.0, taken.d("takesmoney"), 0.001);
		assertEquals("wx_wang", taken.str("wxpayaccount"));
		// A new screen with the same Intent, so its history page loads the withdrawal just made.
		MyWithdrawalMainActivity again = start(MyWithdrawalMainActivity.class, i);
		ListView history = loaded(fragView(again, MyWithdrawalHistoryFrag.class), R.id.fwh_list, 1);
		// The history row shows the application time exactly as the server stored it.
		assertEquals(taken.str("applicatetime"), ((TextView) row(history, 0).findViewById(R.id.whi_time1_text)).getText().toString());
	}

	/** Leaving the order and withdrawal pages before their lists arrive: the lists that come late are dropped. */
	@Test
	public void F8_leaveBeforeTheListsArrive() {
		Row m = loginMerchant();
		order(m, 8);
		order(m, 3);
		Db db = StubServer.start().db;
		synchronized (db) { // the server answers only once both pages are gone
			// setup sends each page's list requests. The whole lifecycle through destroy runs
			// while the lock is held, so those requests get no reply until both pages are gone.
			Robolectric.buildActivity(MySentOrderActivity.class).setup().pause().stop().destroy();
			Robolectric.buildActivity(MyWithdrawalMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
					MyWithdrawalMainActivity.class).putExtra("money", "40.0")).setup().pause().stop().destroy();
		}
		// Passes once the server has had no traffic for 300 ms, so every late reply has been
		// handled by then.
		Wait.forIt("replies handled", 10000, () -> StubServer.quietSince(System.currentTimeMillis() - 300));
	}
}
