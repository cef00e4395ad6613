/*
 * Drives personal-centre screens end to end under Robolectric against the StubServer. Each test
 * seeds or reads server tables, starts an Activity, types into and clicks its views, and polls
 * until the asynchronous reply has reached the screen. It then checks both the screen and the
 * server rows. Login and screen handling come from PersonalJobsTest's static helpers, and most
 * tests log in first so the app carries a session. Web pages are checked by fetching over HTTP the
 * URL a WebView last loaded, because the shadow only records that URL.
 */
package jobs;

import static jobs.PersonalJobsTest.loginNewUser;
import static jobs.PersonalJobsTest.next;
import static jobs.PersonalJobsTest.start;
import static jobs.PersonalJobsTest.text;
import static jobs.PersonalJobsTest.toast;
import static jobs.PersonalJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.example.runtianlife.activity.Activity_GuiZe;
import com.example.runtianlife.activity.Activity_QuZhuanQian;
import com.example.runtianlife.activity.Activity_ShouYi;
import com.example.runtianlife.activity.InforDetailsAcitivity;
import com.example.runtianlife.activity.person.AgreementDetailsAcitivity;
import com.example.runtianlife.activity.person.BackupActivity;
import com.example.runtianlife.activity.person.ContactActivity;
import com.example.runtianlife.activity.person.PartnerActivity;
import com.example.runtianlife.activity.person.PartnerApplyActivity;
import com.example.runtianlife.activity.person.PartnerMyApplyActivity;
import com.example.runtianlife.activity.person.ShareActivity;
import com.example.runtianlife.activity.person.WithdrawalMainActivity;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.StringData;
import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.common.bean.VipBean;
import com.example.runtianlife.common.thread.GetLotteryurlThread;
import com.example.sudu.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.PersonalActions;
import stubserver.Row;
import stubserver.StubServer;
import testsupport.Inbox;
import testsupport.Wait;

/** Jobs E5, E6, D7, J2, J3 of the personal centre: earnings and withdrawal, partner, lottery page, feedback, info pages. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobs2Test {

	/**
	 * Explicit Intent for an Activity class, addressed from the Robolectric application context,
	 * in the form start() takes.
	 */
	private static Intent intent(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	/** The page the WebView loaded, as the stand-in serves it. */
	private static String page(WebView w) throws Exception {
		// The WebView's shadow keeps only the URL, so the page text is fetched from that URL here.
		String url = shadowOf(w).getLastLoadedUrl();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// A status other than 200 fails with the URL as the message, so a wrong path names the
		// page that was asked for.
		assertEquals(url, 200, c.getResponseCode());
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
			// The \A delimiter matches only at the start of the input, so next() returns the whole
			// body as one token; an empty body makes next() throw instead of returning an empty
			// string.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void E5_seeEarningsAndWithdraw() {
		Row u = loginNewUser();
		StubServer s = StubServer.start();
		synchronized (s.db) {
			// The award is written under the db's monitor, the lock these tests take around every
			// write to the server's tables, while the app's requests read the same tables.
			PersonalActions.award(s.db, u, 1, 1250, "看广告得积分", "/Public/ads/index1.jpg");
		}
		Activity_QuZhuanQian q = start(Activity_QuZhuanQian.class, intent(Activity_QuZhuanQian.class));
		// The polls allow up to 10 seconds because the screen fills in only after its network
		// reply.
		Wait.forIt("points shown", 10000, () -> text(q, R.id.txt_integral_num).equals("1250"));
		ListView l = (ListView) q.findViewById(R.id.zhuanlist);
		// The list has header views, so the count comes from the wrapped adapter: exactly the one
		// award row.
		Wait.forIt("earnings listed", 10000, () -> l.getAdapter() != null
				&& ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount() == 1);

		q.findViewById(R.id.txttixian).performClick();
		FragmentActivity w = next(q, WithdrawalMainActivity.class);
		// The form shows points as money: 1250 points show as 12.5, at the 100-points-to-1 rate
		// the rule page in J3 states.
		assertEquals("12.5", text(w, R.id.faw_withdraw_num_text));
		type(w, R.id.faw_withdraw_num_edit, "10");
		type(w, R.id.faw_withdraw_name_edit, "张三");
		type(w, R.id.faw_withdraw_weixin_edit, "wx_zhang");
		type(w, R.id.faw_withdraw_phone_edit, "13912345678");
		w.findViewById(R.id.faw_withdraw_btn).performClick();
		// A successful withdrawal closes the form, and only then are the server rows checked.
		Wait.forIt("withdrawn", 10000, w::isFinishing);
		// Withdrawing 10 at 100 points each takes 1000 of the 1250 points and leaves 250; u is the
		// server's own row, so the change shows without a reload.
		assertEquals(250, u.lng("integral_num"));
		Row held = s.db.t("withdrawals").first("userId", u.str("id"));
		assertEquals("wx_zhang", held.str("wxpayaccount"));
		assertEquals(10.0, held.d("takesmoney"), 0.001);

		// the earnings log over a date range: the award and the withdrawal
		q.findViewById(R.id.shouyicha).performClick();
		// The log screen is started from the earnings screen q, not from the finished form, so its
		// intent is taken from q.
		Activity_ShouYi log = next(q, Activity_ShouYi.class);
		type(log, R.id.starttime, "2000-01-01 00:00:00");
		type(log, R.id.endtime, "2099-12-31 23:59:00");
		log.findViewById(R.id.query).performClick();
		ListView ll = (ListView) log.findViewById(R.id.shouyilist);
		// Counted through the wrapped adapter, as above, so header rows do not inflate the figure.
		Wait.forIt("log listed", 10000, () -> ll.getAdapter() != null
				&& ((HeaderViewListAdapter) ll.getAdapter()).getWrappedAdapter().getCount() == 2);
	}

	/** Tapping 提现 before the summary arrived passes no money: the form opens and refuses any amount. */
	@Test
	public void E5_withdrawBeforeTheSummaryIsRefused() {
		loginNewUser();
		// The cast selects the String overload of putExtra, so the extra is present but holds
		// null.
		FragmentActivity w = start(WithdrawalMainActivity.class, intent(WithdrawalMainActivity.class).putExtra("money", (String) null));
		type(w, R.id.faw_withdraw_num_edit, "1");
		w.findViewById(R.id.faw_withdraw_btn).performClick();
		toast("请输入正确的金额");
	}

	@Test
	public void E6_partnerProgramme() {
		Row u = loginNewUser();
		StubServer s = StubServer.start();
		synchronized (s.db) {
			// A second user whose inviter_id is the test user makes the members figure 1. Putting
			// 137 before the user's id keeps this phone apart from the 138 phones loginNewUser
			// makes.
			s.db.t("users").add(new Row().with("phone_num", "137" + u.str("id")).with("nick_name", "会员甲")
					.with("inviter_id", u.str("id")).with("create_time", Db.now()));
		}
		PartnerActivity p = start(PartnerActivity.class, intent(PartnerActivity.class));
		Wait.forIt("figures shown", 10000, () -> text(p, R.id.ap_members_text).equals("1"));

		p.findViewById(R.id.ap_apply_lin).performClick();
		// The apply row starts its page only after a reply, so the test waits for a started intent
		// before next() takes it.
		Wait.forIt("application state", 10000, () -> shadowOf(p).peekNextStartedActivity() != null);
		PartnerMyApplyActivity a = next(p, PartnerMyApplyActivity.class);
		a.findViewById(R.id.amp_apply_btn).performClick();
		toast("已提交申请");
		// Status 1 is what the partner row holds once an application has been submitted.
		assertEquals("1", s.db.t("partners").first("user_id", u.str("id")).str("status"));
		// Sends the action the partner screen reloads on; the wait that follows sees the label
		// change after it.
		p.sendBroadcast(new Intent("com.example.sudu.Refresh_info"));
		Wait.forIt("approved", 10000, () -> text(p, R.id.ap_apply_text).equals("我要申请(申请已通过)"));
		assertEquals("0.00", text(p, R.id.ap_carry_text));
		// once approved, the apply page's button is off: a tap on it sends nothing
		p.findViewById(R.id.ap_apply_lin).performClick();
		Wait.forIt("application state", 10000, () -> shadowOf(p).peekNextStartedActivity() != null);
		Button approved = (Button) next(p, PartnerMyApplyActivity.class).findViewById(R.id.amp_apply_btn);
		assertEquals("申请已通过", approved.getText().toString());
		// The latest dialog before the tap; assertSame fails if the tap brings up any new dialog,
		// such as a loading one.
		Dialog shown = ShadowDialog.getLatestDialog();
		long t = SystemClock.uptimeMillis();
		// Raw down and up events pass through the view's enabled check, which performClick()
		// skips, so a disabled button stays silent. The up comes 50 ms after the down, at the same
		// point (1,1) inside the button.
		approved.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		approved.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs the click that the up event posts to the main looper before the dialog check.
		ShadowLooper.idleMainLooper();
		assertSame(shown, ShadowDialog.getLatestDialog());

		// The members row opens the contact list, whose first item must be the invited member.
		p.findViewById(R.id.ap_members_lin).performClick();
		ContactActivity members = next(p, ContactActivity.class);
		ListView l = (ListView) members.findViewById(R.id.list_friends);
		Wait.forIt("members listed", 10000, () -> l.getAdapter() != null);
		assertEquals("会员甲", ((VipBean) l.getAdapter().getItem(0)).getUserName());
	}

	/** The application form sends nothing until the agreement is ticked; the agreement comes from the server. */
	@Test
	public void E6_applyNeedsTheAgreement() {
		Row u = loginNewUser();
		Mapplication.screen = new int[] { 1080, 1920 }; // recorded by SplashActivity at the start
		PartnerApplyActivity a = start(PartnerApplyActivity.class, intent(PartnerApplyActivity.class));
		// Tapped while the agreement is still unticked.
		a.findViewById(R.id.apa_apply_img).performClick();
		assertEquals(a.getString(R.string.no_agreement), ShadowToast.getTextOfLatestToast());
		assertNull(StubServer.start().db.t("partners").first("user_id", u.str("id")));

		a.findViewById(R.id.apa_agreement_text).performClick();
		AgreementDetailsAcitivity d = next(a, AgreementDetailsAcitivity.class);
		WebView w = (WebView) d.findViewById(R.id.adp_webview);
		// The agreement arrives as data loaded with a base URL, not as a loaded URL, so the wait
		// watches that call.
		Wait.forIt("agreement shown", 10000, () -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("合伙人协议"));
	}

	@Test
	public void D7_lotteryPage() throws Exception {
		Row u = loginNewUser();
		Inbox in = new Inbox();
		// The thread posts its result to the inbox; Inbox.map takes the map out of the message,
		// and the shareBean is passed on unchanged.
		new GetLotteryurlThread(in, RuntimeEnvironment.getApplication()).start();
		ShareBean b = (ShareBean) Inbox.map(in.next()).get("shareBean");
		ShareActivity a = start(ShareActivity.class, intent(ShareActivity.class).putExtra("shareBean", b)
				.putExtra("title", "分享抽奖"));
		WebView w = (WebView) a.findViewById(R.id.ab_webview);
		// The lottery URL ends with the logged-in user's id as its last path segment.
		assertTrue(shadowOf(w).getLastLoadedUrl().endsWith("/uid/" + u.str("id")));
		assertTrue(page(w).contains("分享给好友即可参与抽奖"));
	}

	@Test
	public void J2_sendFeedback() {
		Row u = loginNewUser();
		BackupActivity a = start(BackupActivity.class, intent(BackupActivity.class));
		a.findViewById(R.id.ab_btn).performClick();
		assertEquals(a.getString(R.string.yj_hint), ShadowToast.getTextOfLatestToast());

		type(a, R.id.ab_edit, "配送很快，希望多些水果");
		a.findViewById(R.id.ab_btn).performClick();
		toast("感谢您的反馈");
		// After a suggestion is sent, the text box is emptied.
		assertEquals("", text(a, R.id.ab_edit));
		List<Row> held = StubServer.start().db.t("suggestions").where("user_id", u.str("id"));
		assertEquals("配送很快，希望多些水果", held.get(0).str("suggestion"));
	}

	@Test
	public void J3_readInfoPages() throws Exception {
		StubServer.start();
		// The info screen takes its title and URL from the extras; CASH_HELP_URL is also the URL
		// that the cash ticket help button passes in E3.
		InforDetailsAcitivity info = start(InforDetailsAcitivity.class, intent(InforDetailsAcitivity.class)
				.putExtra("title", "代金券使用说明").putExtra("detail_url", StringData.connectSer.CASH_HELP_URL));
		assertEquals("代金券使用说明", text(info, R.id.com_title_text));
		assertTrue(page((WebView) info.findViewById(R.id.id_webview)).contains("代金券在有效期内下单时可抵扣"));

		// The rule page is started with no extras and loads its own URL.
		Activity_GuiZe rule = start(Activity_GuiZe.class, intent(Activity_GuiZe.class));
		assertTrue(page((WebView) rule.findViewById(R.id.rule_webview)).contains("100积分可提现1元"));
	}
}
