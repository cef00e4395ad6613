/*
 * Drives the account screens under Robolectric against the stub server and checks both what the
 * screen shows and what the server stored. Each test builds an Activity with start, fills
 * EditTexts with type and clicks. It then polls with Wait until a view shows, the screen finishes
 * or a toast appears, because the screens act only after background requests reply. The SMS code
 * is read back from the stub server's outbox, and stored values come from Db rows found by phone.
 * A follow-on screen is built from the Intent the previous screen started, so next must come after
 * the click that starts it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.runtianlife.activity.FindPasswordActivity;
import com.example.runtianlife.activity.LoginActivity;
import com.example.runtianlife.activity.RegisterActivity;
import com.example.runtianlife.activity.person.PersonInfoDemoActivity;
import com.example.runtianlife.activity.person.PersonNickActivity;
import com.example.runtianlife.activity.person.PersonPasswordActivity;
import com.example.runtianlife.activity.person.PersonSetActivity;
import com.example.runtianlife.common.Mapplication;
import com.example.sudu.R;

import java.io.File;
import java.nio.file.Files;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.Row;
import stubserver.StubServer;
import testsupport.Accounts;
import testsupport.Wait;

/** Jobs A4-A8: register, reset and change the password, nickname and phone, avatar. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * setup runs create, start, resume and the first layout, so the views can be looked up as soon
	 * as this returns.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The Activity the given one started last, checked to be of that class, created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity removes the Intent from the shadow's queue, so a second call for
		// the same click sees the next Intent or null.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	/**
	 * Sets the text directly, with no key events; a ClassCastException follows if the id is not an
	 * EditText.
	 */
	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Polls for up to 10000 ms, since the screens reveal their next step only after the server
	 * replies.
	 */
	static void waitShown(Activity a, int id) {
		Wait.forIt("view shown", 10000, () -> a.findViewById(id).getVisibility() == View.VISIBLE);
	}

	/**
	 * isFinishing turns true once the screen calls finish, which these screens do after a
	 * successful reply.
	 */
	static void waitFinished(Activity a) {
		Wait.forIt("screen closed", 10000, () -> a.isFinishing());
	}

	static void waitToast(String text) {
		Wait.forToast(text);
	}

	/** The phone and code steps that the register and reset screens share; the code read from the SMS outbox. */
	static void phoneAndCode(Activity a, String phone) {
		type(a, R.id.ar_phone_edit, phone);
		click(a, R.id.ar_get_yzm_btn);
		waitShown(a, R.id.ar_yzm_lin);
		assertEquals("已发送验证码到您的手机", ShadowToast.getTextOfLatestToast());
		// The code exists only after the request above has been answered, so this read must come
		// after waitShown.
		type(a, R.id.ar_yzm_edit, StubServer.start().lastCode(phone));
		click(a, R.id.ar_yz_btn);
		// The password row appears only after the server accepts the code.
		waitShown(a, R.id.ar_password_lin);
	}

	@Test
	public void A4_register() {
		// The inviter must already exist, because the server resolves the invite field's phone to
		// inviter_id.
		String inviter = Accounts.newPhone();
		Accounts.register(inviter, Accounts.PASSWORD);
		String phone = Accounts.newPhone();
		// LoginActivity's al_register_btn starts it with a plain Intent
		RegisterActivity a = start(RegisterActivity.class, new Intent());
		phoneAndCode(a, phone);
		type(a, R.id.ar_password_edit, "abc123");
		type(a, R.id.ar_password_agent_edit, "abc123");
		type(a, R.id.ar_yqm_edit, inviter);
		click(a, R.id.ar_register_btn);
		// The hometown step shows only after the server has accepted the registration.
		waitShown(a, R.id.ar_hometown_lin);

		click(a, R.id.ar_hometown_tex); // the wheels open on the second province, city and district
		// The latest dialog is the wheel dialog that the click has just opened.
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView province = (WheelView) d.findViewById(R.id.wheelcity_country);
		WheelView city = (WheelView) d.findViewById(R.id.wheelcity_city);
		// The city and district wheels are set before the province. The expected 市南区 shows that
		// the province change rebuilds the lower wheels, so the district set here does not survive
		// it.
		city.setCurrentItem(0);
		((WheelView) d.findViewById(R.id.wheelcity_ccity)).setCurrentItem(3); // 河南省郑州市管城回族区
		province.setCurrentItem(3); // 山东省: its cities and their districts follow
		city.setCurrentItem(1); // 青岛市, its first district shown
		d.findViewById(R.id.wd_sure_btn).performClick();
		assertEquals("山东省青岛市市南区", text(a, R.id.ar_hometown_tex));
		click(a, R.id.ar_commit_btn);
		// The commit opens a confirmation dialog, and its sure button sends the profile.
		ShadowDialog.getLatestDialog().findViewById(R.id.wd_sure_btn).performClick();
		waitFinished(a);

		Db db = StubServer.start().db;
		Row u = db.userByPhone(phone);
		// Lower-cased before comparing, so the case of the stored hex digits does not matter.
		assertEquals(Db.md5("abc123"), u.str("password").toLowerCase());
		// Province, city and area are stored as three columns and joined here so one assert covers
		// all three.
		assertEquals("山东省/青岛市/市南区", u.str("province") + "/" + u.str("city") + "/" + u.str("area"));
		assertEquals(db.userByPhone(inviter).str("id"), u.str("inviter_id"));
	}

	@Test
	public void A4_A5_wrongCodeOrUnknownPhoneStopsTheStep() {
		RegisterActivity r = start(RegisterActivity.class, new Intent());
		type(r, R.id.ar_phone_edit, Accounts.newPhone());
		click(r, R.id.ar_get_yzm_btn);
		waitShown(r, R.id.ar_yzm_lin);
		// A code the server never sent, so the password step must stay hidden.
		type(r, R.id.ar_yzm_edit, "0000000");
		click(r, R.id.ar_yz_btn);
		waitToast("验证码错误");
		assertEquals(View.GONE, r.findViewById(R.id.ar_password_lin).getVisibility());

		// The reset screen uses the same view ids, and an unknown phone is refused before any code
		// is sent, so the code row stays GONE.
		FindPasswordActivity f = start(FindPasswordActivity.class, new Intent());
		type(f, R.id.ar_phone_edit, Accounts.newPhone());
		click(f, R.id.ar_get_yzm_btn);
		waitToast("该手机号未注册");
		assertEquals(View.GONE, f.findViewById(R.id.ar_yzm_lin).getVisibility());
	}

	@Test
	public void A5_resetPassword() {
		String phone = Accounts.newPhone();
		Accounts.register(phone, Accounts.PASSWORD);
		// LoginActivity's al_forget_text starts it with a plain Intent
		FindPasswordActivity a = start(FindPasswordActivity.class, new Intent());
		phoneAndCode(a, phone);
		type(a, R.id.ar_password_edit, "new456");
		type(a, R.id.ar_password_agent_edit, "new456");
		click(a, R.id.ar_register_btn);
		waitFinished(a);
		assertEquals("找回成功", ShadowToast.getTextOfLatestToast());
		// what == 1 is the success reply that these tests expect from a login.
		assertEquals(1, Accounts.login(phone, "new456").what);
	}

	@Test
	public void A6_changePassword() {
		// Leaves the new user logged in, which is why the settings screen shows this phone.
		String phone = Accounts.registerAndLogin();
		// PersonalFrag's personset row opens the settings screen
		PersonSetActivity s = start(PersonSetActivity.class, new Intent());
		assertEquals(phone, text(s, R.id.ps_phone_text));
		click(s, R.id.ps_password_lin);
		PersonPasswordActivity p = next(s, PersonPasswordActivity.class);
		type(p, R.id.pp_oldpass_edi, Accounts.PASSWORD);
		type(p, R.id.pp_newpass_edi, "new789");
		type(p, R.id.pp_password_edi, "new789");
		click(p, R.id.pp_sure_btn);
		waitFinished(p);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// After the change the password screen sends the user back to login, so its own shadow
		// holds that Intent.
		assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Db.md5("new789"), StubServer.start().db.userByPhone(phone).str("password").toLowerCase());
	}

	@Test
	public void A6_A8_wrongOldPasswordOrCancelledPick() {
		String phone = Accounts.registerAndLogin();
		PersonSetActivity s = start(PersonSetActivity.class, new Intent());
		click(s, R.id.ps_password_lin);
		PersonPasswordActivity p = next(s, PersonPasswordActivity.class);
		type(p, R.id.pp_oldpass_edi, "wrong1");
		type(p, R.id.pp_newpass_edi, "new789");
		type(p, R.id.pp_password_edi, "new789");
		click(p, R.id.pp_sure_btn);
		waitToast("原密码错误");
		assertFalse(p.isFinishing());
		// The old password still logs in, so the refused change stored nothing.
		assertEquals(1, Accounts.login(phone, Accounts.PASSWORD).what);

		// The same Row object is read again after the pick, so any change the server makes to it
		// would show up.
		Row u = StubServer.start().db.userByPhone(phone);
		String head = u.str("userheadurl");
		click(s, R.id.ps_head_lin);
		// The avatar row starts a pick for a result. Answering RESULT_CANCELED with no data must
		// upload nothing.
		Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
		shadowOf(s).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// Asserts that the avatar URL stays unchanged for the whole 500 ms.
		assertFalse(Wait.until(500, () -> !head.equals(u.str("userheadurl"))));
	}

	@Test
	public void A7_editNicknameAndPhone() {
		String phone = Accounts.registerAndLogin();
		// Fetched before editing. The asserts below read this same Row and see the server's
		// updates to it.
		Row u = StubServer.start().db.userByPhone(phone);
		PersonSetActivity s = start(PersonSetActivity.class, new Intent());
		click(s, R.id.ps_nick_lin);
		PersonNickActivity n = next(s, PersonNickActivity.class);
		type(n, R.id.pn_nick_edit, "小明");
		click(n, R.id.pn_sure_btn);
		waitFinished(n);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小明", u.str("nick_name"));
		assertEquals("小明", text(s, R.id.ps_nick_text));

		String phone2 = Accounts.newPhone();
		click(s, R.id.ps_phone_lin);
		PersonInfoDemoActivity p = next(s, PersonInfoDemoActivity.class);
		// The phone screen reuses the nickname field's id and opens filled with the current phone.
		assertEquals(phone, text(p, R.id.pn_nickname_edit));
		type(p, R.id.pn_nickname_edit, phone2);
		click(p, R.id.pn_sure_btn);
		waitFinished(p);
		assertEquals(phone2, u.str("phone_num"));
		assertEquals(phone2, text(s, R.id.ps_phone_text));
	}

	@Test
	public void A7_unchangedNicknameOrTakenPhoneIsRefused() {
		String other = Accounts.newPhone();
		Accounts.register(other, Accounts.PASSWORD);
		String phone = Accounts.registerAndLogin();
		PersonSetActivity s = start(PersonSetActivity.class, new Intent());
		click(s, R.id.ps_nick_lin);
		PersonNickActivity n = next(s, PersonNickActivity.class);
		// Nothing was typed, so the current nickname is sent back unchanged. The refusal comes
		// without a server call, which is why the toast is read at once.
		click(n, R.id.pn_sure_btn);
		assertEquals("昵称未修改", ShadowToast.getTextOfLatestToast());

		click(s, R.id.ps_phone_lin);
		PersonInfoDemoActivity p = next(s, PersonInfoDemoActivity.class);
		// other is already registered, so the server refuses this number.
		type(p, R.id.pn_nickname_edit, other);
		click(p, R.id.pn_sure_btn);
		waitToast("连接服务器失败，请检查网络"); // the screen shows this text for every refusal
		assertFalse(p.isFinishing());
		// The phone stored on the server is still the old one.
		assertEquals(phone, StubServer.start().db.userByPhone(phone).str("phone_num"));
	}

	@Test
	public void A8_changeAvatar() throws Exception {
		String phone = Accounts.registerAndLogin();
		PersonSetActivity s = start(PersonSetActivity.class, new Intent());
		click(s, R.id.ps_head_lin);
		Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The file holds only the four PNG signature bytes, which is enough for it to be picked
		// and uploaded.
		File f = File.createTempFile("head", ".png");
		Files.write(f.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		// The file Uri comes back as the pick result, and the screen uploads it.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		waitToast("上传成功");
		String head = StubServer.start().db.userByPhone(phone).str("userheadurl");
		// Passing head as the message prints the stored value if the assert fails.
		assertTrue(head, head.startsWith("/") && !head.contains("default"));
		// The app's static user bean must carry the new URL as well as the server.
		assertEquals(head, Mapplication.userBean.getUserheadurl());
	}
}
