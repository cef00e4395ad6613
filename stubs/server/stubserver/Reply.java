package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An action's answer in its envelope: {"errorCode":N,"code":N,"msg":"…","info":…} plus any extra top-level
 * keys (e.g. updateAddr's "id"). Always sent with HTTP 200 as application/json.
 */
public class Reply {
	/** Thrown by an action (or Req.needUser) to answer at once with a failure reply. */
	public static class Fail extends RuntimeException {
		public final Reply reply;

		public Fail(Reply reply) {
			super(reply.msg, null, false, false);
			this.reply = reply;
		}
	}

	public int errorCode;
	public String msg;
	public Object info = "";
	final Map<String, Object> extra = new LinkedHashMap<String, Object>();

	public Reply(int errorCode, String msg, Object info) {
		this.errorCode = errorCode;
		this.msg = msg;
		this.info = info == null ? "" : info;
	}

	/** Success: errorCode 0, msg "操作成功". */
	public static Reply ok(Object info) {
		return new Reply(0, "操作成功", info);
	}

	public static Reply fail(String msg) {
		return new Reply(1, msg, "");
	}

	/** A failure to throw: throw Reply.error("…"). */
	public static Fail error(String msg) {
		return new Fail(fail(msg));
	}

	public Reply msg(String m) {
		msg = m;
		return this;
	}

	/** Adds a top-level key beside errorCode/msg/info. */
	public Reply put(String k, Object v) {
		extra.put(k, v);
		return this;
	}

	String toJson() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("errorCode", errorCode);
		m.put("code", errorCode);
		m.put("msg", msg);
		m.put("info", info);
		m.putAll(extra);
		return Db.GSON.toJson(m);
	}
}
