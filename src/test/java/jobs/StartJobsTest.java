package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.example.runtianlife.activity.Activity_YinDao;
import com.example.runtianlife.activity.LoginActivity;
import com.example.runtianlife.activity.MainActivity;
import com.example.runtianlife.activity.SplashActivity;
import com.example.runtianlife.common.Mapplication;
import com.example.sudu.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.Accounts;
import testsupport.App;
import testsupport.Wait;

/** The start: first-run guide (A1), automatic login (A2), login (A3), leaving the app (J6). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Tests seed and read the app's state through this file, so its name must match the one the
	 * app reads; otherwise the seeded flags would have no effect on the splash.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("life_share", Context.MODE_PRIVATE);
	}

	/** The splash, after its 3 s timer: the Intent of the screen it opened. */
	private static Intent afterSplash() {
		App.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		Intent next = App.awaitStarted(20000); // its 3 s Timer runs on the wall clock; busy machines are slow
		assertNotNull("the splash opened nothing", next);
		return next;
	}

	private static String name(Intent i) {
		return i.getComponent().getClassName();
	}

	/** A registered user whose phone and password the app has stored (as a login with the lock on leaves them). */
	private static String storedUser(String password) {
		String phone = Accounts.newPhone();
		Accounts.register(phone, Accounts.PASSWORD);
		// The server knows the user with PASSWORD while the preferences hold the given password,
		// so passing another value (such as "wrong1") stores one the server refuses; commit writes
		// synchronously, so the splash reads the values as soon as it starts.
		prefs().edit().putBoolean("isFirst", false).putString("username", phone).putString("password", password).commit();
		return phone;
	}

	@Test
	public void A1_firstRunGuide() {
		assertEquals(Activity_YinDao.class.getName(), name(afterSplash()));
		// the splash's timer thread clears the flag just after it starts the guide
		Wait.forIt("the first-run flag cleared", 5000, () -> !prefs().getBoolean("isFirst", true));
		Activity guide = Robolectric.buildActivity(Activity_YinDao.class).setup().get();
		ViewPager vp = (ViewPager) guide.findViewById(R.id.vp);
		// The guide has 4 pages, so index 3 below is the last one.
		assertEquals(4, vp.getAdapter().getCount());
		vp.setCurrentItem(3);
		// Runs the pending main-looper work so the pager lays out the selected page before its
		// children are clicked.
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).hasOnClickListeners())
				vp.getChildAt(i).performClick(); // only the last page reacts
		assertEquals(LoginActivity.class.getName(), name(App.nextStarted()));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void A2_autoLoginAtStart() {
		String phone = storedUser(Accounts.PASSWORD);
		Intent next = afterSplash();
		assertEquals(MainActivity.class.getName(), name(next));
		assertEquals(phone, Mapplication.userBean.getPhone_num());
		// A login_time above 0 shows the server itself recorded the automatic login, not only the
		// app's local state.
		assertTrue(Accounts.server().db.userByPhone(phone).lng("login_time") > 0);
		Activity main = App.launch(next);
		// The failure message carries the screen's texts, so a missing tab label shows what was
		// there instead.
		assertTrue(App.texts(main).toString(), App.texts(main).containsAll(Arrays.asList("首页", "发现", "分享", "我")));
	}

	@Test
	public void A2_wrongStoredPasswordOpensLogin() {
		storedUser("wrong1");
		assertEquals(LoginActivity.class.getName(), name(afterSplash()));
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
	}

	/** From the splash with nothing stored to the login screen; types and taps 登录. */
	private static Activity typeAndLogin(String phone, String password) {
		// isFirst false skips the guide and an empty stored password keeps the splash from logging
		// in by itself, so it opens the login screen.
		prefs().edit().putBoolean("isFirst", false).putString("password", "").commit();
		Intent toLogin = afterSplash();
		assertEquals(LoginActivity.class.getName(), name(toLogin));
		Activity login = App.launch(toLogin);
		((EditText) login.findViewById(R.id.al_username_edit)).setText(phone);
		((EditText) login.findViewById(R.id.al_password_edit)).setText(password);
		login.findViewById(R.id.al_login_btn).performClick();
		return login;
	}

	@Test
	public void A3_login() {
		String phone = Accounts.newPhone();
		Accounts.register(phone, Accounts.PASSWORD);
		Activity login = typeAndLogin(phone, Accounts.PASSWORD);
		// The login answer comes from a worker thread, so the test waits up to 10 s instead of
		// reading the next Intent at once.
		assertEquals(MainActivity.class.getName(), name(App.awaitStarted(10000)));
		Wait.forIt("the login screen to close", 5000, login::isFinishing);
		assertEquals(phone, Mapplication.userBean.getPhone_num());
		assertEquals(Accounts.PASSWORD, prefs().getString("password", "")); // the "remember" lock is on by default
		List<String> sent = new ArrayList<String>();
		for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			sent.add(b.getAction());
		assertTrue(sent.toString(), sent.containsAll(Arrays.asList("com.example.sudu.Refresh_store", "com.example.sudu.Refresh_info2")));
		assertTrue(Accounts.server().db.userByPhone(phone).lng("login_time") > 0);
	}

	@Test
	public void A3_loginChecksInput() {
		String phone = Accounts.newPhone();
		Accounts.register(phone, Accounts.PASSWORD);
		Activity login = typeAndLogin("", Accounts.PASSWORD);
		// This toast is read straight after the click with no wait, so the empty phone number is
		// expected to be refused on the spot.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.al_username_edit)).setText(phone);
		((EditText) login.findViewById(R.id.al_password_edit)).setText("wrong1");
		login.findViewById(R.id.al_login_btn).performClick();
		// forToast runs the main looper's messages one at a time, because the app's shared Toast
		// may be replaced by a later text before a plain read.
		Wait.forToast("账号或密码错误");
		// null means the refused login started no screen.
		assertEquals(null, App.nextStarted());
		assertFalse(login.isFinishing());
	}

	@Test
	public void J6_backTwiceExits() {
		Accounts.registerAndLogin();
		Activity main = App.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		SecurityManager was = System.getSecurityManager();
		// checkPermission is left empty so restoring the old manager and other checks still pass;
		// only an exit is turned into an exception.
		System.setSecurityManager(new SecurityManager() { // Mapplication.exit() ends with System.exit(0)
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// After 2.1 s the first press no longer counts, so the next press starts a new 2 s
			// window and shows the prompt instead of exiting.
			Wait.until(2100, () -> false); // too late (the app reads the wall clock): the 2 s start again
			// Clearing the toasts makes the assertion below see the prompt from this press, not
			// from the first one.
			ShadowToast.reset();
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the second Back did not exit");
		} catch (SecurityException e) {
			// The exception message carries the exit status, so this proves System.exit was asked
			// for status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally, so later tests in the same JVM do not keep a manager that
			// throws on every exit.
			System.setSecurityManager(was);
		}
		assertTrue(main.isFinishing());
	}
}
