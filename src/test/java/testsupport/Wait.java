package testsupport;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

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
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Like until, but fails the test with "timed out: what" after timeoutMs. */
	public static void forIt(String what, long timeoutMs, BooleanSupplier cond) {
		if (!until(timeoutMs, cond))
			fail("timed out: " + what);
	}
}
