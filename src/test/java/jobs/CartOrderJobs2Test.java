/*
 * Drives two order screens by building the Intents they read, with the "bundle" extra filled from
 * beans that the app's own threads return through an Inbox: GetCartListThread then
 * ConfirmOrderThread, or EditorderThread. Server rows are arranged with helpers imported from
 * CartOrderJobsTest and checked after polling with Wait. The first test applies a ticket picked on
 * CashTicketSelectActivity and submits with aco_zfb_check ticked. The second reopens an unpaid
 * order and switches it to aco_hdfk_check.
 */
package jobs;

import static jobs.CartOrderJobsTest.address;
import static jobs.CartOrderJobsTest.cart;
import static jobs.CartOrderJobsTest.next;
import static jobs.CartOrderJobsTest.orders;
import static jobs.CartOrderJobsTest.start;
import static jobs.CartOrderJobsTest.text;
import static jobs.CartOrderJobsTest.ticket;
import static jobs.CartOrderJobsTest.toast;
import static jobs.CartOrderJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.runtianlife.activity.CreateOrderActivity;
import com.example.runtianlife.activity.EditOrderActivity;
import com.example.runtianlife.activity.person.CashTicketSelectActivity;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.bean.EditOrderBean;
import com.example.runtianlife.common.bean.MyOrder;
import com.example.runtianlife.common.bean.OrderBean;
import com.example.runtianlife.common.thread.ConfirmOrderThread;
import com.example.runtianlife.common.thread.EditorderThread;
import com.example.runtianlife.common.thread.GetCartListThread;
import com.example.sudu.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Row;
import testsupport.Inbox;
import testsupport.Wait;

/**
 * Job C8, the old checkout (nothing starts it: reached by the Intents it reads, filled by the app's own
 * GetCartListThread and ConfirmOrderThread / EditorderThread): cash ticket chosen on CashTicketSelectActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CartOrderJobs2Test {

	/** The user's address as the start chain saves it on the phone ("user_id@id@addr@address@province@city@area@name@phone"). */
	static void currentAddress(Row u, Row a) {
		// Nulled first, so an address object left in memory by an earlier test does not sit beside
		// the one saved below.
		Mapplication.address = null;
		// The fields are joined with "@" in the order the method comment gives. The full-address
		// field is the fixed province, city and area text followed by the row's locationaddr.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "life_share").setAddr(u.str("id") + "@" + a.str("id")
				+ "@" + a.str("locationaddr") + "@河南省郑州市金水区" + a.str("locationaddr") + "@河南省@郑州市@金水区@"
				+ a.str("username") + "@" + a.str("mobile"));
	}

	@Test
	public void C8_oldCheckoutWithTicket() {
		Row u = user(0);
		Row a = address(u, "钱一");
		Row t = ticket(u, 5, 5);
		cart(u, 1, 2);
		currentAddress(u, a);
		Inbox in = new Inbox();
		// GetCartListThread fills Mapplication.cartBeans. Waiting on in.next() before
		// ConfirmOrderThread starts makes sure that list is loaded when it is handed over.
		new GetCartListThread(RuntimeEnvironment.getApplication(), in).start();
		in.next();
		new ConfirmOrderThread(RuntimeEnvironment.getApplication(), in, Mapplication.cartBeans).start();
		Map<String, Object> m = Inbox.map(in.next());
		Bundle b = new Bundle();
		b.putParcelable("orderBean", (OrderBean) m.get("orderBean"));
		b.putString("id", (String) m.get("id"));
		CreateOrderActivity c = start(CreateOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class).putExtra("bundle", b));
		assertEquals("钱一", text(c, R.id.aco_name_text));
		// 2 x 9.90, below 49.00: delivery 5.00
		assertEquals("￥24.80", text(c, R.id.aco_yf_fee));

		c.findViewById(R.id.aco_djq_lin).performClick();
		// The picker starts only after the ticket row's own work, so this polls with peek, which
		// leaves the Intent in place for next to consume.
		Wait.forIt("the tickets", 10000, () -> shadowOf(c).peekNextStartedActivity() != null);
		CashTicketSelectActivity pick = next(c, CashTicketSelectActivity.class);
		ListView l = (ListView) pick.findViewById(R.id.act_list);
		l.getAdapter().getView(0, null, l).performClick();
		Wait.forIt("the ticket picked", 10000, pick::isFinishing);
		// Robolectric does not return the picker's result to the caller on its own, so it is
		// delivered by hand with the picker's result code and data.
		Intent request = new Intent(RuntimeEnvironment.getApplication(), CashTicketSelectActivity.class);
		shadowOf(c).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// 24.80 less the 5.00 ticket gives 19.80.
		assertEquals("￥19.80", text(c, R.id.aco_yf_fee));

		((CheckBox) c.findViewById(R.id.aco_zfb_check)).setChecked(true);
		c.findViewById(R.id.aco_sub_btn).performClick();
		Wait.forIt("the order", 10000, () -> !orders(u).isEmpty());
		Row o = orders(u).get(0);
		// Status stays 0 because no payment confirmation arrives. The 19.80 is stored as alipay
		// and the 5 as cashticketpay, and the ticket's status moves from the 1 it was created with
		// to 2.
		assertEquals(0, o.i("status"));
		assertEquals(19.8, o.d("alipay"), 0.001);
		assertEquals(5, o.d("cashticketpay"), 0.001);
		assertEquals(2, t.i("status"));
	}

	@Test
	public void C8_editUnpaidOrderPayByCashOnDelivery() throws Exception {
		Row u = user(0);
		Row a = address(u, "钱二");
		Row o = CartOrderJobsTest.order(u, a, 3, 1);
		Inbox in = new Inbox();
		MyOrder my = new MyOrder();
		my.setId(o.i("id"));
		// EditorderThread loads the order by id alone, so setId is the only field filled on the
		// MyOrder.
		new EditorderThread(RuntimeEnvironment.getApplication(), in, my).start();
		Map<String, Object> m = Inbox.map(in.next());
		Bundle b = new Bundle();
		b.putParcelable("editOrderBean", (EditOrderBean) m.get("editOrderBean"));
		EditOrderActivity e = start(EditOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EditOrderActivity.class).putExtra("bundle", b));
		assertEquals("钱二", text(e, R.id.aco_name_text));
		((CheckBox) e.findViewById(R.id.aco_hdfk_check)).setChecked(true);
		e.findViewById(R.id.aco_sub_btn).performClick();
		// The edit is sent asynchronously, so the test polls until the row's status turns 1, which
		// marks it accepted.
		Wait.forIt("the order changed", 10000, () -> o.i("status") == 1);
		assertEquals("货到付款", o.str("paytype"));
		toast(RuntimeEnvironment.getApplication().getString(R.string.pay_suss));
	}
}
