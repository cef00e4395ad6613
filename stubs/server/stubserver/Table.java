package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A list of rows with numeric ids handed out in order (id kept as a Long under "id"). */
public class Table implements Iterable<Row> {
	public final String name;
	public final List<Row> rows = new ArrayList<Row>();
	private long nextId = 1;

	public Table(String name) {
		this.name = name;
	}

	/** Adds the row, giving it the next id unless it has one. */
	public Row add(Row r) {
		if (r.get("id") == null || r.str("id").isEmpty())
			r.put("id", nextId);
		nextId = Math.max(nextId, r.lng("id") + 1);
		rows.add(r);
		return r;
	}

	/** The row whose id equals id (compared as text); null if none. */
	public Row get(Object id) {
		return first("id", id);
	}

	public Row first(String k, Object v) {
		String s = text(v);
		for (Row r : rows)
			if (r.str(k).equals(s))
				return r;
		return null;
	}

	public List<Row> where(String k, Object v) {
		String s = text(v);
		List<Row> out = new ArrayList<Row>();
		for (Row r : rows)
			if (r.str(k).equals(s))
				out.add(r);
		return out;
	}

	public boolean remove(Row r) {
		return rows.remove(r);
	}

	public int size() {
		return rows.size();
	}

	public Iterator<Row> iterator() {
		return rows.iterator();
	}

	private static String text(Object v) {
		if (v == null)
			return "";
		return new Row().with("v", v).str("v");
	}
}
