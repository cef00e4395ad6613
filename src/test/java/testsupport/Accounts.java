package testsupport;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Message;

import com.example.runtianlife.common.thread.CheckAndSendCodeThread;
import com.example.runtianlife.common.thread.CheckCodeThread;
import com.example.runtianlife.common.thread.LoginThread;
import com.example.runtianlife.common.thread.RegisterThread;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Users made the app's own way against the stand-in server: code sent (CheckAndSendCodeThread), read from the
 * server's SMS outbox, checked (CheckCodeThread), registered (RegisterThread), logged in (LoginThread), so
 * Mapplication.userBean and the session cookie are real.
 */
public final class Accounts {
	public static final String PASSWORD = "abc123";
	private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() % 1000000) * 10);

	private Accounts() {
	}

	/** The stand-in server, started once per test JVM. */
	public static StubServer server() {
		return StubServer.start();
	}

	/** A phone number no user has yet. */
	public static String newPhone() {
		return String.format("139%08d", SEQ.incrementAndGet() % 100000000);
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers the phone with the password (hometown 河南省 郑州市 金水区). */
	public static void register(String phone, String password) {
		server();
		Inbox in = new Inbox();
		new CheckAndSendCodeThread(context(), in, phone, "getMobileCode").start();
		expect(in.next(), 18, "0");
		new CheckCodeThread(context(), in, server().lastCode(phone), phone, "validateMobileCode").start();
		expect(in.next(), 12, "0");
		new RegisterThread(context(), in, phone, password, "", "河南省", "郑州市", "金水区").start();
		expect(in.next(), 2, "0");
	}

	/** Logs in through LoginThread; the Message it posted (what 1 = logged in, 0 = refused). */
	public static Message login(String phone, String password) {
		server();
		Inbox in = new Inbox();
		new LoginThread(phone, password, in, context()).start();
		return in.next();
	}

	/** A new user, registered and logged in; returns the phone. */
	public static String registerAndLogin() {
		String phone = newPhone();
		register(phone, PASSWORD);
		expect(login(phone, PASSWORD), 1, "0");
		return phone;
	}

	private static void expect(Message m, int what, String code) {
		assertEquals("reply " + Inbox.map(m), what, m.what);
		assertEquals("reply " + Inbox.map(m), code, Inbox.map(m).get("code"));
	}
}
