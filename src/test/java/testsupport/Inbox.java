package testsupport;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A main-looper Handler for the app's worker threads: keeps every message they post, for a test to wait on. */
public class Inbox extends Handler {
	public final List<Message> got = new ArrayList<Message>();

	public Inbox() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message m) {
		got.add(Message.obtain(m));
	}

	/** Waits (10 s at most) for the next message and takes it out. */
	public Message next() {
		Wait.forIt("a message from the worker thread", 10000, () -> !got.isEmpty());
		return got.remove(0);
	}

	/** The map a worker thread posts as obj ({code, message, ...}). */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> map(Message m) {
		return (Map<String, Object>) m.obj;
	}
}
