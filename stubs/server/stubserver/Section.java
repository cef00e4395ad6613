package stubserver;

import java.util.List;

/**
 * A group of actions (one part of the API). Every public method taking a Req is the action of its own name,
 * reached at /index.php/api/apk/<name> on every host; it returns a Reply, or any other value as the info of a
 * success reply, or throws Reply.Fail. StubServer registers every class of this package named *Actions.
 */
public abstract class Section {
	protected Db db;

	/** The common success message. */
	protected static final String OK = "操作成功";

	/** A required parameter (the failure "缺少参数 name" when absent or empty). */
	protected static String need(Req r, String name) {
		String v = r.p(name);
		if (v == null || v.trim().isEmpty())
			throw Reply.error("缺少参数 " + name);
		return v.trim();
	}

	/** The page asked for by currentPageNumber (1-based) and pageSize; past the end: an empty list. */
	protected static <T> List<T> page(Req r, List<T> all, int defaultSize) {
		int size = Math.max(1, r.pInt("pageSize", defaultSize));
		int from = (Math.max(1, r.pInt("currentPageNumber", 1)) - 1) * size;
		return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
	}
}
