package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.runtianlife.service.CheckNetService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app's screens the way Android would: each Activity an Intent asks for is created and shown in turn. */
public final class App {
	private App() {
	}

	/** Creates, starts and resumes the Activity the Intent names (binding to CheckNetService works as on a device). */
	public static Activity launch(Intent intent) {
		Service net = Robolectric.buildService(CheckNetService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(net, CheckNetService.class), net.onBind(intent));
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The next Intent any screen started (or null), without launching it. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits (ms at most) for a screen to start another Activity; its Intent, or null. */
	public static Intent awaitStarted(long ms) {
		Intent[] got = new Intent[1];
		Wait.until(ms, () -> (got[0] = nextStarted()) != null);
		return got[0];
	}

	/**
	 * From the given screen, launches every Activity started in turn until none is started for settleMs (the app
	 * waits on nothing more) or maxMs have passed; returns the screen on top.
	 */
	public static Activity follow(Activity top, long settleMs, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		while (System.currentTimeMillis() < end) {
			Intent next = awaitStarted(Math.min(settleMs, end - System.currentTimeMillis()));
			if (next == null)
				break;
			top = launch(next);
		}
		return top;
	}

	/** The texts of the visible TextViews (buttons, fields and labels) under the view, in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (!v.isShown())
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}
}
