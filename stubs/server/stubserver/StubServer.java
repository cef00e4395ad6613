package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend (which can't be had here): a small HTTP server on
 * 127.0.0.1:80 that every host name of stubs/server/hosts resolves to. It answers /index.php/api/apk/<action>
 * (the APP and MS bases alike) from its in-memory data (Db, seeded from stubs/server/seed.json), and serves uploads,
 * placeholder images and the web pages the app opens (Pages). SMS codes go to an outbox (outbox(), lastCode()).
 * Tests start it once per JVM with StubServer.start().
 */
public final class StubServer {
	/** The address it listens on (-Dstub.addr; the hosts file given to the JVM must point there). */
	static final String ADDR = System.getProperty("stub.addr", "127.0.0.1");

	static final String API = "/index.php/api/apk/";
	private static StubServer instance;

	public final Db db = new Db();
	private final Map<String, Object[]> actions = new LinkedHashMap<String, Object[]>();
	private final Pages pages = new Pages(db);
	private HttpServer http;
	/** Requests being answered, and when the last one ended (ms). */
	private final AtomicInteger open = new AtomicInteger();
	private volatile long lastDone;

	/** Starts the server once (later calls return the running one). Waits while another process holds port 80. */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				StubServer s = new StubServer();
				s.db.seed(new File("stubs/server/seed.json"));
				s.listen();
				instance = s;
			} catch (Exception e) {
				throw new RuntimeException("stand-in server failed to start", e);
			}
		}
		return instance;
	}

	private StubServer() throws Exception {
		for (Class<?> c : sections()) {
			Section sec = (Section) c.getDeclaredConstructor().newInstance();
			sec.db = db;
			for (Method m : c.getDeclaredMethods())
				if (Modifier.isPublic(m.getModifiers()) && m.getParameterTypes().length == 1
						&& m.getParameterTypes()[0] == Req.class)
					actions.put(m.getName(), new Object[] { sec, m });
		}
	}

	/** The sections of actions: every class of this package whose name ends in "Actions". */
	private static List<Class<?>> sections() throws Exception {
		File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
		List<Class<?>> found = new ArrayList<Class<?>>();
		for (String name : dir.list())
			if (name.endsWith("Actions.class"))
				found.add(Class.forName("stubserver." + name.substring(0, name.length() - 6)));
		return found;
	}

	private void listen() throws Exception {
		long giveUp = System.currentTimeMillis() + 300000;
		while (true) {
			try {
				http = HttpServer.create(new InetSocketAddress(ADDR, 80), 50);
				break;
			} catch (BindException e) {
				if (System.currentTimeMillis() > giveUp)
					throw e;
				System.out.println("[stub] port 80 is busy (another run?); waiting");
				Thread.sleep(2000);
			}
		}
		http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}
		}));
		http.createContext("/", this::serve);
		http.start();
		System.out.println("[stub] stand-in server on " + ADDR + ":80, actions: " + actions.size());
	}

	/** Every SMS the server "sent": rows {phone, code, action, time}, oldest first. */
	public List<Row> outbox() {
		synchronized (db.outbox) {
			return new ArrayList<Row>(db.outbox);
		}
	}

	/** The newest code sent to the phone, or null. */
	public String lastCode(String phone) {
		List<Row> o = outbox();
		for (int i = o.size() - 1; i >= 0; i--)
			if (o.get(i).str("phone").equals(phone))
				return o.get(i).str("code");
		return null;
	}

	/** True when the server isn't running, or no request is open and none ended after since (ms). */
	public static boolean quietSince(long since) {
		StubServer s = instance;
		return s == null || s.open.get() == 0 && s.lastDone < since;
	}

	private void serve(HttpExchange ex) {
		open.incrementAndGet();
		try {
			String path = ex.getRequestURI().getPath();
			int at = path.indexOf(API);
			if (at >= 0) {
				String action = path.substring(at + API.length()).replaceAll("/.*", "");
				Req r = Req.read(db, action, ex);
				Reply reply = call(action, r);
				for (String c : r.setCookies)
					ex.getResponseHeaders().add("Set-Cookie", c);
				System.out.println("[stub] " + action + " " + r.params.keySet() + " -> " + reply.errorCode + " " + reply.msg);
				send(ex, 200, "application/json; charset=utf-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
			} else {
				Object[] page;
				synchronized (db) {
					page = pages.get(path);
				}
				send(ex, page == null ? 404 : 200, page == null ? "text/plain" : (String) page[0],
						page == null ? "not found".getBytes() : (byte[]) page[1]);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
			lastDone = System.currentTimeMillis();
			open.decrementAndGet();
		}
	}

	private Reply call(String action, Req r) throws IllegalAccessException {
		Object[] a = actions.get(action);
		if (a == null)
			for (Map.Entry<String, Object[]> e : actions.entrySet())
				if (e.getKey().equalsIgnoreCase(action))
					a = e.getValue();
		if (a == null)
			return Reply.fail("未知接口 " + action);
		synchronized (db) {
			try {
				Object out = ((Method) a[1]).invoke(a[0], r);
				return out instanceof Reply ? (Reply) out : Reply.ok(out);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof Reply.Fail)
					return ((Reply.Fail) e.getCause()).reply;
				e.getCause().printStackTrace();
				return Reply.fail("服务器内部错误 " + e.getCause());
			}
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
