package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to an action: its parameters (query, urlencoded form, multipart text parts and JSON body alike), its
 * uploaded files, its cookies, and the user it speaks for.
 */
public class Req {
	/** A multipart file part. */
	public static class Part {
		public String name, filename, contentType;
		public byte[] data;
	}

	public final Db db;
	public final String action;
	final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	final List<Part> files = new ArrayList<Part>();
	final Map<String, String> cookies = new LinkedHashMap<String, String>();
	/** Set-Cookie values for the reply. */
	final List<String> setCookies = new ArrayList<String>();

	Req(Db db, String action) {
		this.db = db;
		this.action = action;
	}

	static Req read(Db db, String action, HttpExchange ex) throws Exception {
		Req r = new Req(db, action);
		r.form(ex.getRequestURI().getRawQuery());
		List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
		for (String h : cookieHeaders == null ? new ArrayList<String>() : cookieHeaders)
			for (String c : h.split(";")) {
				int eq = c.indexOf('=');
				if (eq > 0)
					r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
			}
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
		if (body.length == 0)
			return r;
		String text = new String(body, StandardCharsets.UTF_8);
		if (type.contains("multipart/")) {
			r.multipart(body, type.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1"),
					ex.getRequestHeaders().getFirst("Content-Type"));
		} else if (type.contains("json") || text.trim().startsWith("{")) {
			JsonElement j = JsonParser.parseString(text);
			if (j.isJsonObject())
				for (Map.Entry<String, JsonElement> e : ((JsonObject) j).entrySet()) {
					JsonElement v = e.getValue();
					r.add(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
				}
		} else {
			r.form(new String(body, StandardCharsets.ISO_8859_1));
		}
		return r;
	}

	// ---- parameters

	void add(String k, String v) {
		List<String> l = params.get(k);
		if (l == null) {
			l = new ArrayList<String>();
			params.put(k, l);
		}
		l.add(v);
	}

	/** The first value of the parameter, or null. */
	public String p(String name) {
		List<String> l = params.get(name);
		return l == null || l.isEmpty() ? null : l.get(0);
	}

	/** The first value of the parameter, or def when absent or empty. */
	public String p(String name, String def) {
		String v = p(name);
		return v == null || v.isEmpty() ? def : v;
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	/** Every value sent as name, name[] or name0..n. */
	public List<String> ps(String name) {
		List<String> out = new ArrayList<String>();
		for (Map.Entry<String, List<String>> e : params.entrySet()) {
			String k = e.getKey();
			if (k.equals(name) || k.equals(name + "[]") || (k.startsWith(name) && k.substring(name.length()).matches("\\[?\\d+\\]?")))
				out.addAll(e.getValue());
		}
		return out;
	}

	public int pInt(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** Uploaded file parts, in the order sent. */
	public List<Part> files() {
		return files;
	}

	/** The file part of that name, or null. */
	public Part file(String name) {
		for (Part f : files)
			if (f.name.equals(name) || f.name.equals(name + "[]"))
				return f;
		return null;
	}

	/** Stores the named file part under /uploads/dir and returns its path; null when not sent. */
	public String saveFile(String dir, String name) {
		Part f = file(name);
		return f == null ? null : db.saveFile(dir, f.filename, f.data);
	}

	// ---- identity

	/** The caller: the user of the session cookie (or sessionid parameter), else userId / user_id / sessionId. */
	public Row user() {
		for (String k : new String[] { "PHPSESSID", "JSESSIONID", "sessionid" }) {
			Row u = db.sessionUser(cookies.get(k));
			if (u != null)
				return u;
		}
		Row u = db.sessionUser(p("sessionid"));
		if (u != null)
			return u;
		for (String k : new String[] { "userId", "user_id", "sessionId" }) {
			u = db.user(p(k));
			if (u != null)
				return u;
		}
		return null;
	}

	/** The caller, or the failure "请先登录". */
	public Row needUser() {
		Row u = user();
		if (u == null)
			throw new Reply.Fail(Reply.fail("请先登录"));
		return u;
	}

	/** Starts a session for the user: the reply carries it as PHPSESSID and JSESSIONID. */
	public String startSession(Row user) {
		String sid = db.newSession(user);
		setCookies.add("PHPSESSID=" + sid + "; Path=/");
		setCookies.add("JSESSIONID=" + sid + "; Path=/");
		return sid;
	}

	// ---- decoding

	/** a=1&b=2, percent-decoded as UTF-8 (raw non-ASCII bytes pass through). */
	void form(String raw) {
		if (raw == null || raw.isEmpty())
			return;
		for (String kv : raw.split("&")) {
			if (kv.isEmpty())
				continue;
			int eq = kv.indexOf('=');
			add(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
		}
	}

	static String decode(String s) {
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < b.length; i++) {
			if (b[i] == '+')
				out.write(' ');
			else if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
				out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
				i += 2;
			} else
				out.write(b[i]);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(byte c) {
		return Character.digit((char) c, 16);
	}

	private void multipart(byte[] body, String lowerBoundary, String contentType) {
		// the boundary keeps its own letter case
		int at = contentType.toLowerCase().indexOf(lowerBoundary);
		String boundary = at < 0 ? lowerBoundary : contentType.substring(at, at + lowerBoundary.length());
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the delimiter
			byte[] data = new byte[Math.max(0, dataEnd - headEnd - 4)];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (filename == null) {
				add(name, new String(data, StandardCharsets.UTF_8));
			} else {
				Part f = new Part();
				f.name = name;
				f.filename = filename;
				f.contentType = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
				f.data = data;
				files.add(f);
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer: for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++)
				if (b[i + j] != pat[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
