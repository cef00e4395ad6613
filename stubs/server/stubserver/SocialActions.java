package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Messages, comments, likes, favourites, follows, fans, homepage, and the share-to-earn part (circles, today's
 * picks, my shares; getCodePic is PersonalActions'), plus the homepage lists of a user (myVideoList, myArticleList
 * and their deletes).
 *
 * Tables (other sections write and read them through the static helpers below):
 * <ul>
 * <li>"articles": user_id, typeId (text: "1" 吃喝玩乐/帖子, "2" 曝光/素材...), articleTitle, articleContent,
 * articlePicUrl (list of relative paths), publishTime (Unix s), publishArea, clickNum, shareUrl, clickMoney, bargainRatio,
 * labelType</li>
 * <li>"videos": user_id, vedioTitle, vedioPicUrl, vedioUrl, playNum, is_pass, share_num, createTime, shareUrl,
 * clickMoney, bargainRatio, labelType</li>
 * <li>"comments": user_id, type_id (ARTICLE 1, GXDZ 2, VIDEO 3), nr_id (the article's or video's id), content, voiceUrl,
 * by_comment_id (the comment replied to, or ""), addtime</li>
 * <li>"zans": user_id, type_id, nr_id, zan_type ("1" good, "2" bad), addtime</li>
 * <li>"collects": user_id, type_id, nr_id, addtime</li>
 * <li>"follows": user_id (the follower), attent_user_id (the one followed), addtime</li>
 * <li>"shares": user_id, typeId (1 video, else article), vedioId, pushTime, shareClickNum</li>
 * <li>"xgmsgs" (seed): type_id, title, msg, addtime — system messages</li>
 * </ul>
 */
public class SocialActions extends Section {
	public static final int ARTICLE = 1, GXDZ = 2, VIDEO = 3;
	private static final Random RANDOM = new Random();

	// ---- helpers for every section

	/** The article (type 1/2) or video (type 3) a comment, like or favourite is about; null if gone. */
	public static Row target(Db db, int typeId, Object nrId) {
		return db.t(typeId == VIDEO ? "videos" : typeId == GXDZ ? "gxdz" : "articles").get(nrId);
	}

	/** Keeps a comment (a reply when byCommentId is not empty). */
	public static Row comment(Db db, Row user, int typeId, Object nrId, String content, String voiceUrl,
			Object byCommentId) {
		return db.t("comments").add(new Row().with("user_id", user.str("id")).with("type_id", typeId)
				.with("nr_id", String.valueOf(nrId)).with("content", content == null ? "" : content)
				.with("voiceUrl", voiceUrl == null ? "" : voiceUrl)
				.with("by_comment_id", byCommentId == null ? "" : String.valueOf(byCommentId)).with("addtime", Db.now()));
	}

	public static List<Row> comments(Db db, int typeId, Object nrId) {
		List<Row> out = new ArrayList<Row>();
		for (Row c : db.t("comments"))
			if (c.i("type_id") == typeId && c.str("nr_id").equals(String.valueOf(nrId)))
				out.add(c);
		return out;
	}

	/** The user's like of the item, or null. */
	public static Row zanOf(Db db, Row user, int typeId, Object nrId) {
		for (Row z : db.t("zans"))
			if (z.i("type_id") == typeId && z.str("nr_id").equals(String.valueOf(nrId)) && user != null
					&& z.str("user_id").equals(user.str("id")))
				return z;
		return null;
	}

	/** Likes the item (zanType "1" good, "2" bad), or takes the like back when there is one; true if now liked. */
	public static boolean toggleZan(Db db, Row user, int typeId, Object nrId, String zanType) {
		Row z = zanOf(db, user, typeId, nrId);
		if (z != null) {
			db.t("zans").remove(z);
			return false;
		}
		db.t("zans").add(new Row().with("user_id", user.str("id")).with("type_id", typeId)
				.with("nr_id", String.valueOf(nrId)).with("zan_type", zanType == null ? "1" : zanType)
				.with("addtime", Db.now()));
		return true;
	}

	/** Likes of the item of that kind ("1" good, "2" bad; null: all). */
	public static int zanCount(Db db, int typeId, Object nrId, String zanType) {
		int n = 0;
		for (Row z : db.t("zans"))
			if (z.i("type_id") == typeId && z.str("nr_id").equals(String.valueOf(nrId))
					&& (zanType == null || z.str("zan_type").equals(zanType)))
				n++;
		return n;
	}

	/** The user's favourite of the item, or null. */
	public static Row collectOf(Db db, Row user, int typeId, Object nrId) {
		for (Row c : db.t("collects"))
			if (user != null && c.i("type_id") == typeId && c.str("nr_id").equals(String.valueOf(nrId))
					&& c.str("user_id").equals(user.str("id")))
				return c;
		return null;
	}

	/** user follows other: the follow's row, or null. */
	public static Row followOf(Db db, Row user, Object otherId) {
		for (Row f : db.t("follows"))
			if (user != null && f.str("user_id").equals(user.str("id")) && f.str("attent_user_id").equals(String.valueOf(otherId)))
				return f;
		return null;
	}

	/** The name the app shows for a user. */
	public static String nick(Row u) {
		return u == null ? "" : u.str("nick_name").isEmpty() ? u.str("phone_num") : u.str("nick_name");
	}

	public static String head(Row u) {
		return u == null ? "" : u.str("userheadurl");
	}

	/** The first picture of an article (articlePicUrl is a list) or a video's picture. */
	static String firstPic(Row item) {
		if (item == null)
			return "";
		Object p = item.get(item.containsKey("vedioPicUrl") ? "vedioPicUrl" : "articlePicUrl");
		if (p instanceof List)
			return ((List<?>) p).isEmpty() ? "" : String.valueOf(((List<?>) p).get(0));
		return p == null ? "" : String.valueOf(p);
	}

	static List<Object> pics(Row item) {
		List<Object> out = new ArrayList<Object>();
		Object p = item == null ? null : item.get("articlePicUrl");
		if (p instanceof List)
			out.addAll((List<?>) p);
		else if (p != null && !String.valueOf(p).isEmpty())
			out.add(p);
		return out;
	}

	static String title(Row item) {
		return item == null ? "" : item.containsKey("vedioTitle") ? item.str("vedioTitle") : item.str("articleTitle");
	}

	static <T> List<T> newestFirst(List<T> l) {
		Collections.reverse(l);
		return l;
	}

	/**
	 * An article or video as the "took part in" lists read it (type 1: articlePicUrl a list; else a text, with
	 * videoUrl and share_num).
	 */
	private Row item(Row u, int typeId, Row t) {
		Row author = db.user(t.get("user_id"));
		Row r = new Row().with("type_id", String.valueOf(typeId)).with("articleId", t.str("id"))
				.with("articleTitle", title(t)).with("articleContent", t.str("articleContent"))
				.with("userNickName", nick(author)).with("userHeadUrl", head(author))
				.with("publishTime", t.containsKey("publishTime") ? t.lng("publishTime") : t.lng("createTime"))
				.with("commentCount", comments(db, typeId, t.get("id")).size())
				.with("goodZanCount", zanCount(db, typeId, t.get("id"), "1"))
				.with("badCount", zanCount(db, typeId, t.get("id"), "2"))
				.with("hasZan", zanOf(db, u, typeId, t.get("id")) == null ? 0 : 1);
		Row z = zanOf(db, u, typeId, t.get("id"));
		r.put("zan_type", z == null ? "" : z.str("zan_type"));
		if (typeId == ARTICLE)
			r.put("articlePicUrl", pics(t));
		else
			r.with("articlePicUrl", firstPic(t)).with("videoUrl", t.str("vedioUrl")).with("share_num", t.i("share_num"));
		return r;
	}

	// ---- messages

	/** System messages (seed table "xgmsgs" of the type asked), newest first. */
	public Object getXingeMsg(Req r) {
		r.needUser();
		List<Row> out = new ArrayList<Row>();
		for (Row m : db.t("xgmsgs").where("type_id", r.p("type_id", "4")))
			out.add(m.pick("title", "msg").with("addtime", PersonalActions.minute(m.lng("addtime"))));
		return page(r, newestFirst(out), 20);
	}

	/** Comments others made on my articles and videos, or in reply to my comments (MsgPinLun rows). */
	public Object getMyComments(Req r) {
		Row u = r.needUser();
		List<Row> out = new ArrayList<Row>();
		for (Row c : db.t("comments")) {
			if (c.str("user_id").equals(u.str("id")))
				continue;
			Row t = target(db, c.i("type_id"), c.get("nr_id"));
			Row by = db.t("comments").get(c.get("by_comment_id"));
			boolean mine = by != null ? by.str("user_id").equals(u.str("id"))
					: t != null && t.str("user_id").equals(u.str("id"));
			if (!mine)
				continue;
			Row who = db.user(c.get("user_id"));
			out.add(new Row().with("id", c.str("id")).with("nr_id", c.str("nr_id"))
					.with("type_id", c.i("type_id") == VIDEO ? 3 : c.i("type_id")).with("title", title(t))
					.with("content", c.str("content")).with("nickname", nick(who)).with("userHeadUrl", head(who))
					.with("picUrl", firstPic(t)).with("voiceUrl", c.str("voiceUrl")).with("addtime", c.str("addtime")));
		}
		return page(r, newestFirst(out), 8);
	}

	/** My comments, with what they were on (and the comment they answer). */
	public Object myCommentList(Req r) {
		Row u = r.needUser();
		List<Row> out = new ArrayList<Row>();
		for (Row c : db.t("comments").where("user_id", u.str("id"))) {
			Row t = target(db, c.i("type_id"), c.get("nr_id"));
			if (t == null)
				continue;
			Row by = db.t("comments").get(c.get("by_comment_id"));
			Row it = item(u, c.i("type_id"), t).with("content", c.str("content")).with("addtime", c.str("addtime"))
					.with("voiceUrl", c.str("voiceUrl"))
					.with("byCommentContent", by == null ? "" : by.str("content"))
					.with("byCommentVoiceUrl", by == null ? "" : by.str("voiceUrl"))
					.with("byUserNiceName", by == null ? "" : nick(db.user(by.get("user_id"))));
			out.add(it);
		}
		return page(r, newestFirst(out), 20);
	}

	/** Likes others gave my articles and videos. */
	public Object getMyPraise(Req r) {
		Row u = r.needUser();
		List<Row> out = new ArrayList<Row>();
		for (Row z : db.t("zans")) {
			Row t = target(db, z.i("type_id"), z.get("nr_id"));
			if (t == null || !t.str("user_id").equals(u.str("id")) || z.str("user_id").equals(u.str("id")))
				continue;
			Row who = db.user(z.get("user_id"));
			out.add(new Row().with("nr_id", z.str("nr_id")).with("type_id", z.i("type_id")).with("title", title(t))
					.with("content", t.str("articleContent")).with("nickname", nick(who))
					.with("userHeadUrl", head(who)).with("picUrl", firstPic(t)).with("addtime", z.str("addtime")));
		}
		return page(r, newestFirst(out), 8);
	}

	/** What I liked. */
	public Object myPraiseList(Req r) {
		Row u = r.needUser();
		List<Row> out = new ArrayList<Row>();
		for (Row z : db.t("zans").where("user_id", u.str("id"))) {
			Row t = target(db, z.i("type_id"), z.get("nr_id"));
			if (t != null)
				out.add(item(u, z.i("type_id"), t));
		}
		return page(r, newestFirst(out), 20);
	}

	// ---- favourites

	/** typeId 1 article, 3 video (2 gxdz); twice is once. */
	public Object addCollect(Req r) {
		Row u = r.needUser();
		int type = r.pInt("typeId", 0);
		String nr = need(r, "nrId");
		if (target(db, type, nr) == null)
			return Reply.fail("内容不存在");
		if (collectOf(db, u, type, nr) == null)
			db.t("collects").add(new Row().with("user_id", u.str("id")).with("type_id", type).with("nr_id", nr)
					.with("addtime", Db.now()));
		return Reply.ok("");
	}

	public Object rmCollect(Req r) {
		Row u = r.needUser();
		Row c = db.t("collects").get(need(r, "collectId"));
		if (c == null || !c.str("user_id").equals(u.str("id")))
			return Reply.fail("收藏不存在");
		db.t("collects").remove(c);
		return Reply.ok("");
	}

	public Object getMyCollect(Req r) {
		Row u = r.needUser();
		List<Row> out = new ArrayList<Row>();
		for (Row c : db.t("collects").where("user_id", u.str("id"))) {
			Row t = target(db, c.i("type_id"), c.get("nr_id"));
			if (t != null)
				out.add(item(u, c.i("type_id"), t).with("id", c.str("id")));
		}
		return page(r, newestFirst(out), 20);
	}

	// ---- follows

	/** Follows userId (twice is once): info {attentId}. */
	public Object addAttention(Req r) {
		Row u = r.needUser();
		Row other = db.user(need(r, "userId"));
		if (other == null)
			return Reply.fail("用户不存在");
		if (other == u)
			return Reply.fail("不能关注自己");
		Row f = followOf(db, u, other.str("id"));
		if (f == null)
			f = db.t("follows").add(new Row().with("user_id", u.str("id")).with("attent_user_id", other.str("id"))
					.with("addtime", Db.now()));
		return new Row().with("attentId", f.str("id"));
	}

	public Object cancelAttention(Req r) {
		Row u = r.needUser();
		Row f = db.t("follows").get(need(r, "attentId"));
		if (f == null || !f.str("user_id").equals(u.str("id")))
			return Reply.fail("未关注");
		db.t("follows").remove(f);
		return Reply.ok("");
	}

	/** A user of a follow list, with whether the caller follows them. */
	private Row person(Row me, Row p) {
		Row f = followOf(db, me, p.str("id"));
		return new Row().with("userId", p.str("id")).with("userNickName", nick(p)).with("userHeadUrl", head(p))
				.with("is_attent", f == null ? 0 : 1).with("attentId", f == null ? "" : f.str("id"));
	}

	/** Whom userId ("" → the caller) follows. */
	public Object myAttentionList(Req r) {
		Row me = r.needUser();
		String uid = r.p("userId", me.str("id"));
		List<Row> out = new ArrayList<Row>();
		for (Row f : db.t("follows").where("user_id", uid)) {
			Row p = db.user(f.get("attent_user_id"));
			if (p != null)
				out.add(person(me, p));
		}
		return page(r, newestFirst(out), 20);
	}

	/** Who follows userId ("" → the caller). */
	public Object myFansList(Req r) {
		Row me = r.needUser();
		String uid = r.p("userId", me.str("id"));
		List<Row> out = new ArrayList<Row>();
		for (Row f : db.t("follows").where("attent_user_id", uid)) {
			Row p = db.user(f.get("user_id"));
			if (p != null)
				out.add(person(me, p));
		}
		return page(r, newestFirst(out), 20);
	}

	/** A user's homepage header (userId "" → own). */
	public Object myHomepage(Req r) {
		Row me = r.needUser();
		Row p = db.user(r.p("userId", me.str("id")));
		if (p == null)
			return Reply.fail("用户不存在");
		String id = p.str("id");
		Row f = followOf(db, me, id);
		return new Row().with("userNickName", nick(p)).with("userHeadUrl", head(p))
				.with("fansCount", db.t("follows").where("attent_user_id", id).size())
				.with("attentCount", db.t("follows").where("user_id", id).size())
				.with("materialCount", db.t("sources").where("user_id", id).size())
				.with("vedioCount", db.t("videos").where("user_id", id).size())
				.with("chwlCount", articles(id, "1").size()).with("exposureCount", articles(id, "2").size())
				.with("is_attent", f == null ? 0 : 1).with("attentId", f == null ? 0 : f.i("id"));
	}

	private List<Row> articles(String userId, String typeId) {
		List<Row> out = new ArrayList<Row>();
		for (Row a : db.t("articles").where("user_id", userId))
			if (typeId == null || a.str("typeId").equals(typeId))
				out.add(a);
		return out;
	}

	// ---- a user's works

	public Object myVideoList(Req r) {
		Row me = r.needUser();
		Row p = db.user(r.p("userId", me.str("id")));
		List<Row> out = new ArrayList<Row>();
		for (Row v : db.t("videos").where("user_id", p == null ? "" : p.str("id")))
			out.add(new Row().with("vedioId", v.str("id")).with("vedioTitle", v.str("vedioTitle"))
					.with("vedioPicUrl", v.str("vedioPicUrl")).with("shareCount", v.i("share_num"))
					.with("commentCount", comments(db, VIDEO, v.get("id")).size())
					.with("zanCount", zanCount(db, VIDEO, v.get("id"), null)).with("userNickName", nick(p))
					.with("userHeadUrl", head(p)).with("is_pass", v.str("is_pass").isEmpty() ? "1" : v.str("is_pass"))
					.with("playNum", v.i("playNum")).with("earningsCount", earnings(p, VIDEO, v)));
		return page(r, newestFirst(out), 20);
	}

	public Object myArticleList(Req r) {
		Row me = r.needUser();
		Row p = db.user(r.p("userId", me.str("id")));
		List<Row> out = new ArrayList<Row>();
		for (Row a : articles(p == null ? "" : p.str("id"), r.p("typeId")))
			out.add(new Row().with("articleId", a.str("id")).with("articleTitle", a.str("articleTitle"))
					.with("articleContent", a.str("articleContent")).with("articlePicUrl", pics(a))
					.with("commentCount", comments(db, ARTICLE, a.get("id")).size()).with("publishArea", a.i("publishArea"))
					.with("publishTime", a.lng("publishTime")).with("userHeadUrl", head(p)).with("userNickName", nick(p))
					.with("clickNum", a.str("clickNum").isEmpty() ? "0" : a.str("clickNum"))
					.with("earningsCount", earnings(p, ARTICLE, a)).with("hasZan", zanOf(db, me, ARTICLE, a.get("id")) == null ? 0 : 1));
		return page(r, newestFirst(out), 8);
	}

	public Object rmMyvideo(Req r) {
		return remove(r, "videos", VIDEO, need(r, "vedioId"));
	}

	public Object rmMyArticle(Req r) {
		return remove(r, "articles", ARTICLE, need(r, "articleId"));
	}

	/** Deletes the caller's own item with its comments, likes and favourites. */
	private Object remove(Req r, String table, int typeId, String id) {
		Row u = r.needUser();
		Row t = db.t(table).get(id);
		if (t == null || !t.str("user_id").equals(u.str("id")))
			return Reply.fail("内容不存在");
		db.t(table).remove(t);
		for (String k : new String[] { "comments", "zans", "collects" })
			for (Row x : new ArrayList<Row>(db.t(k).rows))
				if (x.i("type_id") == typeId && x.str("nr_id").equals(id))
					db.t(k).remove(x);
		return Reply.ok("").msg("删除成功");
	}

	/** Points the author earned from shares of the item. */
	private int earnings(Row author, int typeId, Row item) {
		int n = 0;
		for (Row s : db.t("shares"))
			if (s.str("vedioId").equals(item.str("id")) && (s.i("typeId") == 1) == (typeId == VIDEO))
				n += s.i("shareClickNum") * Math.max(1, item.i("clickMoney"));
		return n;
	}

	// ---- share to earn

	/** A shareable video (typeId 1) or article (typeId 2). */
	private Row choice(int typeId, Row t) {
		int label = t.str("labelType").isEmpty() ? 1 : t.i("labelType");
		return new Row().with("typeId", typeId).with("vedioId", t.i("id")).with("labelType", label)
				.with("vedioTitle", title(t)).with("vedioPicUrl", firstPic(t))
				.with("clickMoney", t.str("clickMoney").isEmpty() ? "10" : t.str("clickMoney"))
				.with("bargainRatio", t.str("bargainRatio").isEmpty() ? "10%" : t.str("bargainRatio"))
				.with("shareUrl", t.str("shareUrl").isEmpty() ? "http://www.app-server.example/index.php/Index/Share/"
						+ (typeId == 1 ? "video" : "article") + "/id/" + t.str("id") : t.str("shareUrl"));
	}

	/** Today's picks: the passed videos and the articles, shuffled (the app shows five of them). */
	public Object getTodayChoice(Req r) {
		r.needUser();
		List<Row> out = new ArrayList<Row>();
		for (Row v : db.t("videos"))
			if (!v.str("is_pass").equals("0"))
				out.add(choice(1, v));
		for (Row a : db.t("articles"))
			out.add(choice(2, a));
		Collections.shuffle(out, RANDOM);
		return out;
	}

	/** Records a share and gives the sharer the points of the item (integral types 8 video, 9 article). */
	public Object pushShare(Req r) {
		Row u = r.needUser();
		int typeId = r.pInt("typeId", 1);
		String id = need(r, "vedioId");
		Row t = db.t(typeId == 1 ? "videos" : "articles").get(id);
		if (t == null)
			return Reply.fail("内容不存在");
		int points = Integer.parseInt(choice(typeId, t).str("clickMoney").replaceAll("\\D", "0"));
		db.t("shares").add(new Row().with("user_id", u.str("id")).with("typeId", typeId).with("vedioId", id)
				.with("pushTime", Db.now()).with("shareClickNum", 0).with("shareMoney", points));
		if (typeId == 1)
			t.put("share_num", t.i("share_num") + 1);
		PersonalActions.award(db, u, typeId == 1 ? 8 : 9, points, title(t), firstPic(t));
		return Reply.ok("").msg("分享成功");
	}

	public Object getMyShare(Req r) {
		Row u = r.needUser();
		List<Row> out = new ArrayList<Row>();
		for (Row s : db.t("shares").where("user_id", u.str("id"))) {
			Row t = db.t(s.i("typeId") == 1 ? "videos" : "articles").get(s.get("vedioId"));
			if (t == null)
				continue;
			Row c = choice(s.i("typeId"), t);
			out.add(c.with("shareClickNum", s.i("shareClickNum")).with("shareMoney", s.str("shareMoney"))
					.with("pushTime", PersonalActions.minute(s.lng("pushTime"))));
		}
		return page(r, newestFirst(out), 8);
	}

	/** The users I invited (first circle) or they invited (second), with their own invitee count. */
	public Object getMyOneCircle(Req r) {
		return page(r, circle(invitees(r.needUser().str("id"))), 8);
	}

	public Object getMyTwoCircle(Req r) {
		List<Row> two = new ArrayList<Row>();
		for (Row one : invitees(r.needUser().str("id")))
			two.addAll(invitees(one.str("id")));
		return page(r, circle(two), 8);
	}

	/** Users I invited (the friend list of Activity_Fridens). */
	public Object memberPushUsers(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row p : invitees(r.needUser().str("id")))
			out.add(new Row().with("userNickName", nick(p)).with("userHeadUrl", head(p)).with("phone_num", p.str("phone_num")));
		return out;
	}

	/** Points the inviter got for the friend (integlogs of types 6, 7 naming the friend in from_user_id). */
	private long earnedFrom(Row friend) {
		long n = 0;
		for (Row l : db.t("integlogs").where("user_id", friend.str("inviter_id")))
			if ((l.i("typeId") == 6 || l.i("typeId") == 7) && l.str("from_user_id").equals(friend.str("id")))
				n += l.lng("points");
		return n;
	}

	private List<Row> invitees(String userId) {
		return db.t("users").where("inviter_id", userId);
	}

	private List<Row> circle(List<Row> users) {
		List<Row> out = new ArrayList<Row>();
		for (Row p : users)
			out.add(new Row().with("userNickName", nick(p)).with("friendCount", String.valueOf(invitees(p.str("id")).size()))
					.with("earningsCount", String.valueOf(earnedFrom(p))));
		return out;
	}
}
