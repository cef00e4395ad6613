/*
 * Tests the address, cash ticket and balance screens end to end, and holds the static helpers that
 * PersonalJobs2Test imports. loginNewUser adds a fresh user to the StubServer's users table and
 * logs in through the app's own LoginThread, so later screens carry that session. start builds an
 * Activity through its full Robolectric lifecycle, and next does the same with the intent a screen
 * has just fired. Tests type into EditTexts, click, poll with Wait until the asynchronous reply
 * has changed the screen, and compare the result with the server rows.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.runtianlife.activity.InforDetailsAcitivity;
import com.example.runtianlife.activity.person.CashTicketActivity;
import com.example.runtianlife.activity.person.PersonAccountActivity;
import com.example.runtianlife.activity.person.PersonAddressActivity;
import com.example.runtianlife.activity.person.PersonAddressDemoActivity;
import com.example.runtianlife.activity.person.PersonCardActivity;
import com.example.runtianlife.activity.person.RechargeByWXActivity;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.runtianlife.common.thread.GetDjqThread;
import com.example.runtianlife.common.thread.LoginThread;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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

/** Jobs E2-E4 of the personal centre: addresses, cash tickets, top-up. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {
	/**
	 * Seeded from the clock so that runs use different phones: the millisecond count modulo
	 * 100000, times 10. For example, 12345 gives a start of 123450. The int cast applies before
	 * the multiplication, and the largest start, 999990, is far from overflow.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() % 100000) * 10);

	/** A new user in the server's data, logged in through the app's LoginThread; returns the server's row. */
	static Row loginNewUser() {
		StubServer s = StubServer.start();
		// incrementAndGet gives each call a new number, and modulo 100000000 with %08d makes it
		// exactly eight digits. The seed 123450 yields 13800123451, an eleven-digit phone.
		String phone = String.format("138%08d", SEQ.incrementAndGet() % 100000000);
		Row u;
		synchronized (s.db) {
			// The password is stored as its MD5 digest while LoginThread gets the plain text, so
			// the two literals must match.
			u = s.db.t("users").add(new Row().with("phone_num", phone).with("password", Db.md5("abc123"))
					.with("nick_name", phone).with("balance", 0.0).with("is_anchor", "0").with("inviter_id", "")
					.with("create_time", Db.now()));
		}
		Inbox in = new Inbox();
		new LoginThread(phone, "abc123", in, RuntimeEnvironment.getApplication()).start();
		// The first message the thread posts must have what 1, so a refused login fails here and
		// not in a later screen.
		assertEquals(1, in.next().what);
		return u;
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() takes the Activity through create, start, resume and becoming visible, so its
		// views and first requests exist on return.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The Activity the given one started last (of that class), created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity removes the intent it returns. Each started screen can therefore
		// be taken only once, and a second next() for the same tap fails the not-null check.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void toast(String expected) {
		Wait.forToast(expected);
	}

	/** Picks the first entry of the province pop-up opened by clicking its row. */
	private static void pick(Activity a, int row) {
		a.findViewById(row).performClick();
		// The pop-up is found as the application's latest PopupWindow, so the click above must be
		// what opened it.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView l = (ListView) p.getContentView().findViewById(R.id.asp_listview);
		l.performItemClick(null, 0, 0);
	}

	private static boolean provincesLoaded(PersonAddressDemoActivity a) {
		try {
			// The provinces are held in a private field named provines; a non-null value means the
			// list has arrived.
			java.lang.reflect.Field f = PersonAddressDemoActivity.class.getDeclaredField("provines");
			f.setAccessible(true);
			return f.get(a) != null;
		} catch (Exception e) {
			// Reflection failures, such as a renamed field, are rethrown unchecked so the polling
			// lambda can throw them.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void E2_manageAddresses() {
		Row u = loginNewUser();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonAddressActivity.class);
		i.putExtra("address_id", "");
		i.putExtra("from", 0);
		PersonAddressActivity list = start(PersonAddressActivity.class, i);
		// A new user has no addresses, and the empty answer is shown as a toast, so any toast
		// proves the first request came back.
		Wait.forIt("empty list answered", 10000, () -> ShadowToast.shownToastCount() > 0);

		list.findViewById(R.id.pa_add_address_btn).performClick();
		PersonAddressDemoActivity add = next(list, PersonAddressDemoActivity.class);
		Wait.forIt("provinces", 10000, () -> provincesLoaded(add));
		// Confirming an empty form is refused with the no_name toast.
		add.findViewById(R.id.ae_sure_btn).performClick();
		assertEquals(add.getString(R.string.no_name), ShadowToast.getTextOfLatestToast());

		pick(add, R.id.ar_province_rela);
		// One pick of the first province also fills the county: 北京市 and 东城区 both come from it.
		assertEquals("北京市", text(add, R.id.ar_province_text));
		assertEquals("东城区", text(add, R.id.ar_county_text));
		type(add, R.id.ae_name_edit, "张三");
		type(add, R.id.ae_phone_edit, "13912345678");
		type(add, R.id.ae_address_text, "长安街1号");
		add.findViewById(R.id.ae_sure_btn).performClick();
		Wait.forIt("address added", 10000, add::isFinishing);
		List<Row> held = StubServer.start().db.t("addresses").where("user_id", u.str("id"));
		assertEquals(1, held.size());
		assertEquals("东城区", held.get(0).str("area"));
		assertEquals("长安街1号", held.get(0).str("locationaddr"));
		ListView pa = (ListView) list.findViewById(R.id.pa_list);
		Wait.forIt("list refreshed", 10000, () -> pa.getAdapter() != null && pa.getAdapter().getCount() == 1);
		TextView shown = (TextView) pa.getAdapter().getView(0, null, pa).findViewById(R.id.pa_address_text);
		// The shown address joins province, city, area and street with no separators. The city is
		// taken from the server row because the test never sets it.
		assertEquals("北京市" + held.get(0).str("city") + "东城区长安街1号", shown.getText().toString());
	}

	/** A address other than the default one can be deleted; the default one only edited. */
	@Test
	public void E2_editAndDeleteAddresses() {
		Row u = loginNewUser();
		StubServer s = StubServer.start();
		Row home, work;
		synchronized (s.db) {
			// The home address is the default one (default_address 1).
			home = s.db.t("addresses").add(new Row().with("user_id", u.str("id")).with("username", "李四").with("mobile", "13912345678")
					.with("province", "河南省").with("city", "郑州市").with("area", "金水区").with("locationaddr", "花园路1号")
					.with("lng", "0").with("lat", "0").with("default_address", 1));
			// The work address copies home, clears its id so the table assigns a new one, and is
			// not the default.
			work = s.db.t("addresses").add(new Row(home).with("id", null).with("locationaddr", "农业路2号").with("default_address", 0));
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonAddressActivity.class);
		i.putExtra("address_id", "");
		i.putExtra("from", 0);
		PersonAddressActivity list = start(PersonAddressActivity.class, i);
		ListView pa = (ListView) list.findViewById(R.id.pa_list);
		Wait.forIt("addresses listed", 10000, () -> pa.getAdapter() != null && pa.getAdapter().getCount() == 2);

		// Row 1 is the work address, as the 农业路2号 check below confirms.
		pa.getAdapter().getView(1, null, pa).findViewById(R.id.pa_edit_img).performClick();
		PersonAddressDemoActivity edit = next(list, PersonAddressDemoActivity.class);
		Wait.forIt("provinces", 10000, () -> provincesLoaded(edit));
		assertEquals("农业路2号", text(edit, R.id.ae_address_text));
		// com_set_text is the delete action of the edit screen; afterwards the row no longer
		// resolves by its id.
		edit.findViewById(R.id.com_set_text).performClick();
		Wait.forIt("deleted", 10000, edit::isFinishing);
		assertEquals(null, s.db.t("addresses").get(work.str("id")));
		Wait.forIt("list refreshed", 10000, () -> pa.getAdapter().getCount() == 1);

		pa.getAdapter().getView(0, null, pa).findViewById(R.id.pa_edit_img).performClick();
		PersonAddressDemoActivity edit2 = next(list, PersonAddressDemoActivity.class);
		Wait.forIt("provinces", 10000, () -> provincesLoaded(edit2));
		// For the default address the delete action is hidden, so it can only be edited.
		assertEquals(android.view.View.GONE, edit2.findViewById(R.id.com_set_text).getVisibility());
		type(edit2, R.id.ae_name_edit, "李四四");
		edit2.findViewById(R.id.ae_sure_btn).performClick();
		Wait.forIt("saved", 10000, edit2::isFinishing);
		// The server changed the same Row object the test holds, so the new username shows
		// directly.
		assertEquals("李四四", home.str("username"));
	}

	@Test
	public void E3_seeCashTickets() {
		Row u = loginNewUser();
		StubServer s = StubServer.start();
		synchronized (s.db) {
			// One used ticket (status 2) and one unused ticket (status 0), each with a ticket
			// number unique to the user.
			s.db.t("cashtickets").add(new Row().with("user_id", u.str("id")).with("ticket_no", "T" + u.str("id") + "a")
					.with("money", 10.0).with("status", 2).with("valid_date", "2099-01-01").with("order_price_limit", 50)
					.with("description", "满50减10").with("status_msg", "已使用"));
			s.db.t("cashtickets").add(new Row().with("user_id", u.str("id")).with("ticket_no", "T" + u.str("id") + "b")
					.with("money", 5.0).with("status", 0).with("valid_date", "2099-06-01").with("order_price_limit", 20)
					.with("description", "满20减5").with("status_msg", "未使用"));
		}
		Inbox in = new Inbox();
		// The app's own thread fetches the tickets, and its result list is handed to the screen as
		// the Parcelable list extra.
		new GetDjqThread(in, RuntimeEnvironment.getApplication(), 0).start();
		@SuppressWarnings("unchecked")
		List<CashTicket> got = (List<CashTicket>) Inbox.map(in.next()).get("cashTickets");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CashTicketActivity.class);
		i.putParcelableArrayListExtra("cashTickets", new ArrayList<CashTicket>(got));
		CashTicketActivity a = start(CashTicketActivity.class, i);
		ListView l = (ListView) a.findViewById(R.id.act_list);
		Wait.forIt("tickets shown", 10000, () -> l.getAdapter() != null);
		assertEquals(2, l.getAdapter().getCount());
		// The first ticket shown is the second one added, so the list does not keep insertion
		// order.
		assertEquals("满20减5", ((CashTicket) l.getAdapter().getItem(0)).getDescription());

		a.findViewById(R.id.act_btn).performClick();
		Intent help = shadowOf(a).getNextStartedActivity();
		assertEquals(InforDetailsAcitivity.class.getName(), help.getComponent().getClassName());
		assertEquals(StringData.connectSer.CASH_HELP_URL, help.getStringExtra("detail_url"));
	}

	@Test
	public void E4_topUpTheBalance() {
		Row u = loginNewUser();
		StubServer s = StubServer.start();
		// The card number is unique to the user and the moment, so a rerun does not meet a card
		// that was already used.
		String card = "66" + u.str("id") + System.nanoTime() % 100000;
		synchronized (s.db) {
			s.db.t("cards").add(new Row().with("card_no", card).with("card_password", "888888").with("money", 30.0).with("used", "0"));
		}
		PersonAccountActivity account = start(PersonAccountActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonAccountActivity.class));
		// A new user's balance is 0 and shows as 0.00 once the account reply arrives.
		Wait.forIt("balance shown", 10000, () -> text(account, R.id.pa_money_text).contains("0.00"));

		account.findViewById(R.id.pa_rechargecard_lin).performClick();
		PersonCardActivity c = next(account, PersonCardActivity.class);
		type(c, R.id.pc_recharge_edit, card);
		type(c, R.id.pc_password_edit, "000000");
		c.findViewById(R.id.pc_recharge_btn).performClick();
		// A wrong password is refused with a toast, and the form stays open for another try.
		toast("卡号或密码错误");
		type(c, R.id.pc_password_edit, "888888");
		c.findViewById(R.id.pc_recharge_btn).performClick();
		Wait.forIt("recharged", 10000, c::isFinishing);
		// The card's 30 is added to the user's server row.
		assertEquals(30.0, u.d("balance"), 0.001);
		Wait.forIt("balance refreshed", 10000, () -> text(account, R.id.pa_money_text).contains("30.00"));

		// online top-up: Alipay's stand-in answers unpaid, the balance stays
		account.findViewById(R.id.pa_weixin_lin).performClick();
		RechargeByWXActivity online = next(account, RechargeByWXActivity.class);
		online.findViewById(R.id.ar_recharge_btn).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		((CheckBox) online.findViewById(R.id.ar_zfb_check)).setChecked(true);
		online.findViewById(R.id.ar_recharge_btn).performClick();
		toast(online.getString(R.string.recharge_fail));
		// The failed online top-up leaves the balance at the 30 from the card.
		assertEquals(30.0, u.d("balance"), 0.001);
	}
}
