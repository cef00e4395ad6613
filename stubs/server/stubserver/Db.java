package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in server's data, all in memory: tables of rows (seeded from seed.json for what the app has no screen
 * to create; everything else is added by the app's own calls), sessions, SMS codes and their outbox, uploaded files.
 * Callers hold the Db's lock (StubServer runs every action inside synchronized (db)).
 */
public class Db {
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
	/** session id -> user id */
	private final Map<String, String> sessions = new LinkedHashMap<String, String>();
	/** path ("/uploads/...") -> bytes */
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	/** Every SMS "sent": rows {phone, code, action, time}, oldest first. */
	final List<Row> outbox = Collections.synchronizedList(new ArrayList<Row>());
	private final Random random = new Random();

	/** The table of that name, made empty on first use. */
	public Table t(String name) {
		Table t = tables.get(name);
		if (t == null) {
			t = new Table(name);
			tables.put(name, t);
		}
		return t;
	}

	/** Loads seed.json: each top-level array of objects becomes a table of that name. */
	@SuppressWarnings("unchecked")
	void seed(File f) throws Exception {
		Reader in = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8);
		try {
			Map<String, Object> m = GSON.fromJson(in, Map.class);
			for (Map.Entry<String, Object> e : m.entrySet()) {
				if (!(e.getValue() instanceof List))
					continue;
				Table t = t(e.getKey());
				for (Object o : (List<Object>) e.getValue())
					t.add(new Row((Map<String, Object>) o));
			}
		} finally {
			in.close();
		}
	}

	// ---- time, digests

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public static String md5(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : b)
				sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String money(double v) {
		return String.format("%.2f", v);
	}

	// ---- users and sessions

	public Row user(Object userId) {
		return userId == null ? null : t("users").get(userId);
	}

	public Row userByPhone(String phone) {
		return phone == null || phone.isEmpty() ? null : t("users").first("phone_num", phone);
	}

	public String newSession(Row user) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, user.str("id"));
		return sid;
	}

	public Row sessionUser(String sid) {
		return sid == null ? null : user(sessions.get(sid));
	}

	// ---- SMS codes

	/** Makes a 6-digit code for the phone, keeps it (10 minutes) and puts it in the outbox. */
	public String sendCode(String phone, String action) {
		String code = String.format("%06d", random.nextInt(1000000));
		Table codes = t("smscodes");
		Row c = codes.first("phone", phone);
		if (c == null)
			c = codes.add(new Row().with("phone", phone));
		c.with("code", code).with("time", now()).with("validated", "0");
		outbox.add(new Row().with("phone", phone).with("code", code).with("action", action).with("time", now()));
		System.out.println("[stub-sms] " + phone + " <- " + code + " (" + action + ")");
		return code;
	}

	/** The unexpired code row of the phone if md5Code is the MD5 of its code (any letter case); else null. */
	public Row checkCode(String phone, String md5Code) {
		Row c = t("smscodes").first("phone", phone);
		if (c == null || md5Code == null || now() - c.lng("time") > 600)
			return null;
		return md5(c.str("code")).equalsIgnoreCase(md5Code.trim()) ? c : null;
	}

	public void dropCode(String phone) {
		Row c = t("smscodes").first("phone", phone);
		if (c != null)
			t("smscodes").remove(c);
	}

	// ---- files

	/** Keeps bytes under /uploads/<dir>/<n><ext of name> and returns that relative path. */
	public String saveFile(String dir, String name, byte[] data) {
		String ext = "";
		if (name != null && name.lastIndexOf('.') > name.lastIndexOf('/'))
			ext = name.substring(name.lastIndexOf('.')).toLowerCase();
		if (ext.isEmpty() || ext.length() > 6)
			ext = ".jpg";
		String path = "/uploads/" + dir + "/" + (files.size() + 1) + "_" + Long.toString(System.nanoTime(), 36) + ext;
		files.put(path, data);
		return path;
	}
}
