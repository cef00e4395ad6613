package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record of the stand-in server's in-memory data (a user, an address, a goods item...): field name -> value,
 * kept in insertion order. Replies are built from rows, so a row's keys are the JSON keys the app reads.
 */
public class Row extends LinkedHashMap<String, Object> {

	public Row() {
	}

	public Row(Map<String, ?> m) {
		super(m);
	}

	/** new Row().with("a", 1).with("b", "x") */
	public Row with(String k, Object v) {
		put(k, v);
		return this;
	}

	/** The value as text; "" when absent. Whole numbers print without ".0". */
	public String str(String k) {
		Object v = get(k);
		if (v == null)
			return "";
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !((Double) v).isInfinite())
			return String.valueOf(((Double) v).longValue());
		return String.valueOf(v);
	}

	public long lng(String k) {
		Object v = get(k);
		if (v instanceof Number)
			return ((Number) v).longValue();
		String s = str(k).trim();
		if (s.isEmpty())
			return 0;
		return (long) Double.parseDouble(s);
	}

	public int i(String k) {
		return (int) lng(k);
	}

	public double d(String k) {
		Object v = get(k);
		if (v instanceof Number)
			return ((Number) v).doubleValue();
		String s = str(k).trim();
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	/** A new row holding only the given keys (absent ones as ""). */
	public Row pick(String... keys) {
		Row r = new Row();
		for (String k : keys)
			r.put(k, containsKey(k) ? get(k) : "");
		return r;
	}
}
