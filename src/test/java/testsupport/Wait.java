package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Bounded waits for worker threads: idle the Robolectric main looper, sleep a little, until a condition holds. */
public final class Wait {
	private Wait() {
	}

	/** True once cond holds, false after timeoutMs. Runs the main looper's due messages between checks. */
	public static boolean until(long timeoutMs, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			nap();
		}
	}

	/**
	 * Waits (10 s at most) for the toast shown last to read text. The app shows its toasts through one shared Toast,
	 * whose text the next toast replaces: the main looper's messages run one at a time, the text read after each.
	 */
	public static void forToast(String text) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (!text.equals(ShadowToast.getTextOfLatestToast())) {
			if (!main.isIdle())
				main.runOneTask();
			else if (System.currentTimeMillis() > end)
				fail("timed out: toast " + text);
			else
				nap();
		}
	}

	private static void nap() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Like until, but fails the test with "timed out: what" after timeoutMs. */
	public static void forIt(String what, long timeoutMs, BooleanSupplier cond) {
		if (!until(timeoutMs, cond))
			fail("timed out: " + what);
	}
}
