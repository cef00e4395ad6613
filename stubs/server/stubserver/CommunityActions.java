package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Hometown articles — txh / chwl (吃喝玩乐 typeId "1", 曝光 "2"), gxdz (感性地带), lxb (老乡帮),
 * and the association sign-ups. Likes, comments and favourites use SocialActions' tables and helpers.
 *
 * Tables: "articles" and "comments"/"zans" (see SocialActions); "gxdz": user_id, articleTitle, articleContent,
 * articlePicUrl (list), publishTime; "lxbbenefs" (seed): benefTitle, benefPicUrl, benefBrief, detailUrl;
 * "lxbclaims": user_id, benef_id, name, phoneNum, addtime; "lxbrecruits": user_id, name, phoneNum, serviceName,
 * serviceArea, addtime; "txhapplicates": user_id, homeCity, destinationCity, addtime.
 */
public class CommunityActions extends Section {

	/** The article as ChwlBean reads it (every key, strict types). */
	private Row chwl(Row a, Row me) {
		Row author = db.user(a.get("user_id"));
		return new Row().with("articleId", a.str("id")).with("articleTitle", a.str("articleTitle"))
				.with("articleContent", a.str("articleContent")).with("articlePicUrl", SocialActions.pics(a))
				.with("goodZanCount", String.valueOf(SocialActions.zanCount(db, SocialActions.ARTICLE, a.get("id"), null)))
				.with("commentCount", SocialActions.comments(db, SocialActions.ARTICLE, a.get("id")).size())
				.with("publishArea", a.i("publishArea")).with("publishTime", a.lng("publishTime"))
				.with("userHeadUrl", SocialActions.head(author)).with("userNickName", SocialActions.nick(author))
				.with("hasZan", SocialActions.zanOf(db, me, SocialActions.ARTICLE, a.get("id")) == null ? 0 : 1);
	}

	/** Empty place fields of a row match every place asked for. */
	private static boolean inPlace(Req r, Row row) {
		for (String[] k : new String[][] { { "province", "province" }, { "city", "city" }, { "county", "county" } }) {
			String want = r.p(k[0], ""), have = row.str(k[1]);
			if (!want.isEmpty() && !have.isEmpty() && !want.equals(have))
				return false;
		}
		return true;
	}

	private Row article(Req r) {
		Row a = db.t("articles").get(need(r, "articleId"));
		if (a == null)
			throw Reply.error("文章不存在");
		return a;
	}

	/** Pictures sent as files, else as base64 text in articlePicUrl[]: their stored paths. */
	private List<String> pictures(Req r, String dir) {
		List<String> out = new ArrayList<String>();
		for (Req.Part f : r.files())
			if (f.data.length > 0)
				out.add(db.saveFile(dir, f.filename, f.data));
		if (out.isEmpty())
			for (String b64 : r.ps("articlePicUrl"))
				try {
					if (b64.trim().length() > 20)
						out.add(db.saveFile(dir, "pic.jpg", Base64.getMimeDecoder().decode(b64.trim())));
				} catch (IllegalArgumentException e) {
					// not a picture: ignored
				}
		return out;
	}

	// ---- chwl

	public Object txhChwlList(Req r) {
		Row me = r.user();
		String type = r.p("typeId", "1");
		List<Row> out = new ArrayList<Row>();
		for (Row a : db.t("articles"))
			if (a.str("typeId").equals(type) && inPlace(r, a))
				out.add(chwl(a, me));
		return page(r, SocialActions.newestFirst(out), 20);
	}

	public Object txhChwlDetail(Req r) {
		Row a = article(r);
		a.put("clickNum", String.valueOf(a.lng("clickNum") + 1));
		String share = a.str("shareUrl").isEmpty()
				? "http://www.app-server.example/index.php/Index/Share/article/id/" + a.str("id") : a.str("shareUrl");
		return chwl(a, r.user()).with("shareUrl", share);
	}

	/** The comments of an article (or gxdz article), oldest first, as ChwlDetailBean reads them. */
	private Object commentList(Req r, int typeId) {
		List<Row> out = new ArrayList<Row>();
		for (Row c : SocialActions.comments(db, typeId, need(r, "articleId"))) {
			Row who = db.user(c.get("user_id"));
			Row by = c.str("by_comment_id").isEmpty() ? null : db.t("comments").get(c.get("by_comment_id"));
			out.add(new Row().with("commentId", c.str("id")).with("commentContent", c.str("content"))
					.with("commentTime", c.lng("addtime")).with("userHeadUrl", SocialActions.head(who))
					.with("userNickName", SocialActions.nick(who))
					.with("byUserNiceName", by == null ? "" : SocialActions.nick(db.user(by.get("user_id"))))
					.with("byCommentContent", by == null ? "" : by.str("content")));
		}
		return page(r, out, 100);
	}

	public Object txhChwlCommentList(Req r) {
		return commentList(r, SocialActions.ARTICLE);
	}

	/** A comment on an article, or a reply to one of its comments (byCommentId). */
	public Object txhChwlComment(Req r) {
		Row u = r.needUser();
		Row a = article(r);
		String by = r.p("byCommentId", "");
		if (!by.isEmpty()) {
			Row c = db.t("comments").get(by);
			if (c == null || c.i("type_id") != SocialActions.ARTICLE || !c.str("nr_id").equals(a.str("id")))
				return Reply.fail("评论不存在");
		}
		SocialActions.comment(db, u, SocialActions.ARTICLE, a.str("id"), need(r, "commentContent"), "", by);
		return Reply.ok("").msg("评论成功");
	}

	/** Like, or take the like back. */
	public Object txhChwlZan(Req r) {
		Row u = r.needUser();
		SocialActions.toggleZan(db, u, SocialActions.ARTICLE, article(r).str("id"), "1");
		return Reply.ok("");
	}

	public Object txhChwlPublish(Req r) {
		Row u = r.needUser();
		String type = r.p("typeId", "1");
		if (!type.equals("1") && !type.equals("2"))
			return Reply.fail("类型错误");
		Row a = db.t("articles").add(new Row().with("user_id", u.str("id")).with("typeId", type)
				.with("articleTitle", need(r, "articleTitle")).with("articleContent", need(r, "articleContent"))
				.with("articlePicUrl", pictures(r, "article")).with("province", r.p("province", ""))
				.with("city", r.p("city", "")).with("county", r.p("county", "")).with("publishTime", Db.now())
				.with("publishArea", 0).with("clickNum", "0"));
		return Reply.ok(new Row().with("articleId", a.str("id"))).msg("发布成功");
	}

	/** Ads of the place ("txh" for the shared articles, "city" for exposures). */
	private Object ads(Req r, String place) {
		List<Row> out = new ArrayList<Row>();
		for (Row a : db.t("ads").where("place", place))
			if (inPlace(r, a))
				out.add(a.pick("pic_url", "detailurl"));
		return out;
	}

	public Object txhAdsList(Req r) {
		return ads(r, "txh");
	}

	public Object cityAdsList(Req r) {
		return ads(r, "city");
	}

	// ---- gxdz

	public Object txhGxdzList(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row g : db.t("gxdz")) {
			Row author = db.user(g.get("user_id"));
			out.add(new Row().with("articleId", g.str("id")).with("articleContent", g.str("articleContent"))
					.with("articlePicUrl", SocialActions.pics(g)).with("articleTitle", g.str("articleTitle"))
					.with("commentCount", SocialActions.comments(db, SocialActions.GXDZ, g.get("id")).size())
					.with("goodZanCount", SocialActions.zanCount(db, SocialActions.GXDZ, g.get("id"), "1"))
					.with("badZanCount", SocialActions.zanCount(db, SocialActions.GXDZ, g.get("id"), "2"))
					.with("publishTime", g.lng("publishTime")).with("userHeadUrl", SocialActions.head(author))
					.with("userNickName", SocialActions.nick(author)));
		}
		return page(r, SocialActions.newestFirst(out), 10);
	}

	public Object txhGxdzCommentList(Req r) {
		return commentList(r, SocialActions.GXDZ);
	}

	/** The text only: the app sends no pictures (articlePicUrl is the literal ['','']). */
	public Object txhGxdzPublish(Req r) {
		Row u = r.needUser();
		String text = need(r, "articleContent");
		if (text.length() > 2000)
			return Reply.fail("内容不能超过2000字");
		Row g = db.t("gxdz").add(new Row().with("user_id", u.str("id")).with("articleTitle", "")
				.with("articleContent", text).with("articlePicUrl", pictures(r, "gxdz")).with("publishTime", Db.now()));
		return Reply.ok(new Row().with("articleId", g.str("id"))).msg("发布成功");
	}

	/** zanType "1" good, "2" bad; again takes it back. */
	public Object txhGxdzZan(Req r) {
		Row u = r.needUser();
		Row g = db.t("gxdz").get(need(r, "articleId"));
		if (g == null)
			return Reply.fail("文章不存在");
		SocialActions.toggleZan(db, u, SocialActions.GXDZ, g.str("id"), r.p("zanType", "1"));
		return Reply.ok("");
	}

	// ---- lxb

	private boolean claimed(Row u, Row b) {
		for (Row c : db.t("lxbclaims").where("benef_id", b.str("id")))
			if (u != null && c.str("user_id").equals(u.str("id")))
				return true;
		return false;
	}

	public Object lxbBenefList(Req r) {
		Row u = r.user();
		List<Row> out = new ArrayList<Row>();
		for (Row b : db.t("lxbbenefs"))
			out.add(new Row().with("benefId", b.str("id")).with("benefTitle", b.str("benefTitle"))
					.with("benefPicUrl", b.str("benefPicUrl")).with("benefBrief", b.str("benefBrief"))
					.with("is_claim", claimed(u, b) ? 1 : 0));
		return page(r, out, 20);
	}

	public Object lxbBenefDetail(Req r) {
		Row b = db.t("lxbbenefs").get(need(r, "benefId"));
		if (b == null)
			return Reply.fail("信息不存在");
		return new Row().with("benefId", b.str("id")).with("benefTitle", b.str("benefTitle"))
				.with("detailUrl", b.str("detailUrl"));
	}

	public Object lxbclaim(Req r) {
		Row u = r.needUser();
		Row b = db.t("lxbbenefs").get(need(r, "benefId"));
		if (b == null)
			return Reply.fail("信息不存在");
		if (claimed(u, b))
			return Reply.fail("已认领");
		db.t("lxbclaims").add(new Row().with("user_id", u.str("id")).with("benef_id", b.str("id"))
				.with("name", need(r, "name")).with("phoneNum", need(r, "phoneNum")).with("addtime", Db.now()));
		return Reply.ok("").msg("认领成功");
	}

	/** errorCode 0 signed up, -1 refused (already signed up). */
	public Object lxbRecruit(Req r) {
		Row u = r.needUser();
		if (db.t("lxbrecruits").first("user_id", u.str("id")) != null)
			return new Reply(-1, "已报名", "");
		db.t("lxbrecruits").add(new Row().with("user_id", u.str("id")).with("name", need(r, "name"))
				.with("phoneNum", need(r, "phoneNum")).with("serviceName", need(r, "serviceName"))
				.with("serviceArea", need(r, "serviceArea")).with("addtime", Db.now()));
		return Reply.ok("").msg("报名成功");
	}

	/** info 1 when the caller has signed up, else 0. */
	public Object lxbHasRecruit(Req r) {
		return db.t("lxbrecruits").first("user_id", r.needUser().str("id")) == null ? 0 : 1;
	}

	public Object txhApplicate(Req r) {
		Row u = r.needUser();
		if (db.t("txhapplicates").first("user_id", u.str("id")) != null)
			return new Reply(-1, "已报名", "");
		db.t("txhapplicates").add(new Row().with("user_id", u.str("id")).with("homeCity", need(r, "homeCity"))
				.with("destinationCity", need(r, "destinationCity")).with("addtime", Db.now()));
		return Reply.ok("").msg("报名成功");
	}

	public Object txhHasApplicate(Req r) {
		return db.t("txhapplicates").first("user_id", r.needUser().str("id")) == null ? 0 : 1;
	}
}
