package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Local services. Seed table "localcats" holds the category tree (pid "1" = 优惠活动, the
 * "activities"; every other pid = "services"); table "localposts" holds the posts of both kinds (kind "activity" /
 * "service"; one id space, sent as activityId); table "attests" the users' certifications (type personal/company,
 * status "0" pending, "1" approved).
 */
public class LocalServiceActions extends Section {

	/** Whole body is read as BnediServiceBean: info [{pid, pname, childClass:[{cid, cname}]}]. */
	public Object getCategory(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row c : db.t("localcats"))
			out.add(c.pick("pid", "pname", "childClass"));
		return out;
	}

	/** Activities, newest first; pid (ChildActivityListThread) narrows to a child category. */
	public Object ActivityList(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row p : posts("activity", r))
			if (r.p("pid", "").isEmpty() || r.p("pid").equals(p.str("cid")) || r.p("pid").equals(p.str("pid")))
				out.add(item(p));
		return page(r, out, 20);
	}

	/** Services of a category (pid, optional cid) in the user's hometown. */
	public Object serviceList(Req r) {
		String pid = need(r, "pid");
		List<Row> out = new ArrayList<Row>();
		for (Row p : posts("service", r))
			if (p.str("pid").equals(pid) && (r.p("cid", "").isEmpty() || r.p("cid").equals(p.str("cid"))))
				out.add(item(p));
		return page(r, out, 20);
	}

	/** Posts of both kinds whose title or content holds keyWord, in the hometown, optional cid. */
	public Object ServiceSearch(Req r) {
		String kw = need(r, "keyWord");
		List<Row> out = new ArrayList<Row>();
		for (Row p : posts(null, r))
			if ((p.str("activityTitile").contains(kw) || p.str("activityContent").contains(kw))
					&& (r.p("cid", "").isEmpty() || r.p("cid").equals(p.str("cid"))))
				out.add(item(p));
		return page(r, out, 20);
	}

	public Object activicyDetails(Req r) {
		return detail(r);
	}

	public Object serviceDetails(Req r) {
		return detail(r);
	}

	public Object publishActivity(Req r) {
		return publish(r, "activity");
	}

	public Object publishService(Req r) {
		return publish(r, "service");
	}

	/** The caller's posts, newest first. */
	public Object MyPublishList(Req r) {
		Row u = r.needUser();
		List<Row> out = new ArrayList<Row>();
		for (Row p : db.t("localposts").where("user_id", u.str("id")))
			out.add(0, item(p));
		return page(r, out, 20);
	}

	/** activityId: one id or several joined by commas (Activity_MyFaBu's multi-delete); the caller's own only. */
	public Object rmMyPublish(Req r) {
		Row u = r.needUser();
		List<Row> gone = new ArrayList<Row>();
		for (String id : need(r, "activityId").split(",")) {
			Row p = db.t("localposts").get(id.trim());
			if (p == null || !p.str("user_id").equals(u.str("id")))
				return Reply.fail("信息不存在");
			gone.add(p);
		}
		for (Row p : gone)
			db.t("localposts").remove(p);
		return Reply.ok("").msg("删除成功");
	}

	public Object userAttest(Req r) {
		attest(r, "personal");
		return Reply.ok("").msg("提交成功");
	}

	public Object companyAttest(Req r) {
		Row u = attest(r, "company");
		return Reply.ok(new Row().with("isAttest", isAttest(u)).with("companyName", r.p("companyName", ""))).msg("提交成功");
	}

	/** The caller's certifications (MyAssetsBean rows). */
	public Object myAssets(Req r) {
		Row u = r.needUser();
		List<Row> out = new ArrayList<Row>();
		for (Row a : db.t("attests").where("user_id", u.str("id")))
			out.add(a.pick("type", "name", "companyName", "civicsNum", "phoneNum", "status", "frontPic", "reversePic",
					"licensePic"));
		return out;
	}

	// ---- helpers

	/** "-1" no company certification, "0" pending, "1" approved. */
	private String isAttest(Row u) {
		String s = "-1";
		for (Row a : db.t("attests").where("user_id", u.str("id")))
			if (a.str("type").equals("company"))
				s = a.str("status").equals("1") ? "1" : s.equals("1") ? s : "0";
		return s;
	}

	private Row attest(Req r, String type) {
		Row u = r.needUser();
		need(r, "name");
		need(r, "civicsNum");
		if (type.equals("company"))
			need(r, "companyName");
		String front = r.saveFile("attest", "frontPic"), reverse = r.saveFile("attest", "reversePic");
		if (front == null || reverse == null)
			throw Reply.error("请上传身份证照片");
		String license = r.saveFile("attest", "licensePic");
		if (type.equals("company") && license == null)
			throw Reply.error("请上传营业执照");
		db.t("attests").add(new Row().with("user_id", u.str("id")).with("type", type).with("name", r.p("name"))
				.with("companyName", r.p("companyName", "")).with("civicsNum", r.p("civicsNum"))
				.with("phoneNum", r.p("phoneNum", "")).with("status", "0").with("frontPic", front)
				.with("reversePic", reverse).with("licensePic", license == null ? "" : license)
				.with("create_time", Db.now()));
		return u;
	}

	/** Posts of the kind (null: both), newest first, in the region asked for (empty parts match all). */
	private List<Row> posts(String kind, Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row p : db.t("localposts"))
			if ((kind == null || p.str("kind").equals(kind)) && region(r, p, "province") && region(r, p, "city")
					&& region(r, p, "county"))
				out.add(0, p);
		return out;
	}

	private static boolean region(Req r, Row p, String k) {
		String v = r.p(k, "");
		return v.isEmpty() || v.equals("null") || p.str(k).isEmpty() || v.equals(p.str(k));
	}

	/** An ActivityListBean. */
	private Row item(Row p) {
		List<?> pics = (List<?>) p.get("activityPic");
		return new Row().with("logoImg", pics == null || pics.isEmpty() ? "" : pics.get(0))
				.with("typeId", p.str("kind").equals("activity") ? 1 : 2).with("activityId", p.i("id"))
				.with("activityTitile", p.str("activityTitile")).with("companyName", p.str("companyName"))
				.with("categoryName", p.str("categoryName")).with("phoneNum", p.str("phoneNum"))
				.with("isAttest", attested(p));
	}

	private int attested(Row p) {
		Row u = db.user(p.str("user_id"));
		return u != null && isAttest(u).equals("1") ? 1 : 0;
	}

	/** A CategoryDetailBean body; info stays an object on failure (the screens read it unchecked). */
	private Reply detail(Req r) {
		Row p = db.t("localposts").get(r.p("activityId", ""));
		if (p == null)
			return new Reply(1, "信息不存在", new Row());
		Row info = p.pick("activityTitile", "activityContent", "activityDay", "activityPic", "address", "area",
				"companyName", "name", "phoneNum", "publishTime");
		info.with("activityId", p.str("id")).with("typeId", p.str("kind").equals("activity") ? "1" : "2")
				.with("isAttest", attested(p));
		return Reply.ok(info);
	}

	/** New post, or (activityId sent: the edit beans) the caller's post changed. */
	private Reply publish(Req r, String kind) {
		Row u = r.needUser();
		Row p;
		if (!r.p("activityId", "").isEmpty()) {
			p = db.t("localposts").get(r.p("activityId"));
			if (p == null || !p.str("user_id").equals(u.str("id")))
				return Reply.fail("信息不存在");
		} else {
			String cid = r.p("cid", ""), pid = r.p("pid", parent(cid));
			if (pid.isEmpty())
				return Reply.fail("请选择发布类别");
			p = new Row().with("kind", kind).with("user_id", u.str("id")).with("pid", pid).with("cid", cid)
					.with("categoryName", categoryName(pid, cid)).with("province", r.p("province", ""))
					.with("city", r.p("city", "")).with("county", r.p("county", ""))
					.with("area", r.p("province", "") + r.p("city", "") + r.p("county", ""));
		}
		p.with("activityTitile", need(r, "activityTitle")).with("activityContent", r.p("activityContent", ""))
				.with("activityDay", r.p("activityDay", "")).with("address", r.p("address", ""))
				.with("name", r.p("name", "")).with("phoneNum", r.p("phoneNum", ""))
				.with("companyName", r.p("companyName", "")).with("publishTime", Db.now())
				.with("activityPic", pictures(r));
		if (!p.containsKey("id"))
			db.t("localposts").add(p);
		return Reply.ok(new Row().with("isAttest", isAttest(u)).with("companyName", p.str("companyName")))
				.msg("发布成功");
	}

	/** The uploaded files, or else the base64 texts of activityPicss. */
	private List<String> pictures(Req r) {
		List<String> out = new ArrayList<String>();
		for (Req.Part f : r.files())
			out.add(db.saveFile("local", f.filename, f.data));
		if (out.isEmpty())
			for (String b : r.ps("activityPicss"))
				try {
					if (!b.trim().isEmpty())
						out.add(db.saveFile("local", "p.jpg", Base64.getMimeDecoder().decode(b.trim())));
				} catch (IllegalArgumentException e) {
					// not base64: skipped
				}
		return out;
	}

	/** The pid of the category holding the child category cid ("" if none). */
	private String parent(String cid) {
		for (Row c : db.t("localcats"))
			if (c.get("childClass") instanceof List)
				for (Object k : (List<?>) c.get("childClass"))
					if (k instanceof java.util.Map && cid.equals(new Row((java.util.Map<String, ?>) k).str("cid")))
						return c.str("pid");
		return "";
	}

	private String categoryName(String pid, String cid) {
		for (Row c : db.t("localcats"))
			if (c.str("pid").equals(pid)) {
				Object kids = c.get("childClass");
				if (kids instanceof List)
					for (Object k : (List<?>) kids)
						if (k instanceof java.util.Map && cid.equals(new Row((java.util.Map<String, ?>) k).str("cid")))
							return new Row((java.util.Map<String, ?>) k).str("cname");
				return c.str("pname");
			}
		return "";
	}
}
