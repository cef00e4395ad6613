package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The music show (dubbing videos, materials, their comments and likes), on the MS base and the
 * APP base alike. Uploaded videos, voices and pictures are kept by Db.saveFile and served back by Pages.
 *
 * Tables: "videos" (SocialActions' table; this section adds sourceId, province, city, county, adVedioUrl, rightWords,
 * error_words), "sources" (materials): user_id, sourceTitle, sourceFrom, sourcePicUrl, sourceUrl, ysourceUrl,
 * soundUrl, pySex, is_pass, createTime; "anchorapplies": user_id, addtime. Comments and likes of videos are
 * SocialActions' rows of type VIDEO.
 */
public class MusicShowActions extends Section {
	private static final int VIDEO = SocialActions.VIDEO;

	/** A video is shown in the lists once passed; a seed video without is_pass counts as passed. */
	private static boolean passed(Row v) {
		return !v.str("is_pass").equals("0");
	}

	/** Same region: an empty value on either side matches any. */
	private static boolean inRegion(Row v, Req r) {
		for (String k : new String[] { "province", "city", "county" }) {
			String want = r.p(k, ""), have = v.str(k);
			if (!want.isEmpty() && !have.isEmpty() && !want.equals(have))
				return false;
		}
		return true;
	}

	/** A video as the lists show it (PageHotInfoList.Material). */
	private Row listed(Row v) {
		Row author = db.user(v.get("user_id"));
		return new Row().with("vedioId", v.str("id")).with("vedioTitle", v.str("vedioTitle"))
				.with("vedioPicUrl", v.str("vedioPicUrl")).with("userHeadUrl", SocialActions.head(author))
				.with("userNickName", SocialActions.nick(author))
				.with("commentCount", String.valueOf(SocialActions.comments(db, VIDEO, v.get("id")).size()))
				.with("shareCount", String.valueOf(v.i("share_num")))
				.with("zanCount", String.valueOf(SocialActions.zanCount(db, VIDEO, v.get("id"), null)));
	}

	private List<Row> regionVideos(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row v : db.t("videos"))
			if (passed(v) && inRegion(v, r))
				out.add(v);
		return out;
	}

	private List<Row> listed(Req r, List<Row> videos, int size) {
		List<Row> out = new ArrayList<Row>();
		for (Row v : page(r, videos, size))
			out.add(listed(v));
		return out;
	}

	/** The banner of the music show: ads of place "py". */
	public Object pyAdsList(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row a : db.t("ads").where("place", "py"))
			out.add(a.pick("pic_url", "detailurl"));
		return out;
	}

	/** Passed videos of the region, newest first. */
	public Object pyNewVedioList(Req r) {
		List<Row> all = regionVideos(r);
		Collections.sort(all, new Comparator<Row>() {
			public int compare(Row a, Row b) {
				return Long.compare(b.lng("createTime"), a.lng("createTime"));
			}
		});
		return listed(r, all, 8);
	}

	/** Passed videos of the region, most liked and played first. */
	public Object pyHotVedioList(Req r) {
		List<Row> all = regionVideos(r);
		Collections.sort(all, new Comparator<Row>() {
			public int compare(Row a, Row b) {
				return Long.compare(heat(b), heat(a));
			}
		});
		return listed(r, all, 8);
	}

	private long heat(Row v) {
		return SocialActions.zanCount(db, VIDEO, v.get("id"), null) * 10L + v.lng("playNum");
	}

	// ---- materials

	private int dubbingCount(Row s) {
		int n = 0;
		for (Row v : db.t("videos"))
			if (v.str("sourceId").equals(s.str("id")) && passed(v))
				n++;
		return n;
	}

	/** A material as SearchInfo.SourceInfo / MyMaterialListBean read it. */
	private Row source(Row s) {
		return new Row().with("sourceId", s.str("id")).with("sourceTitle", s.str("sourceTitle"))
				.with("sourcePicUrl", s.str("sourcePicUrl")).with("sourceUrl", s.str("sourceUrl"))
				.with("sourceFrom", s.str("sourceFrom")).with("soundUrl", s.str("soundUrl"))
				.with("pySex", s.str("pySex").isEmpty() ? "0" : s.str("pySex")).with("dubbingCount", dubbingCount(s))
				.with("vedioUrl", s.str("sourceUrl")).with("is_pass", s.str("is_pass"));
	}

	private List<Row> passedSources() {
		List<Row> out = new ArrayList<Row>();
		for (Row s : db.t("sources"))
			if (!s.str("is_pass").equals("0"))
				out.add(s);
		return out;
	}

	private List<Row> sources(Req r, List<Row> all, int size) {
		List<Row> out = new ArrayList<Row>();
		for (Row s : page(r, all, size))
			out.add(source(s));
		return out;
	}

	/** Passed materials whose title or source holds the key word. */
	public Object pySearchSourceList(Req r) {
		String key = r.p("keyWord", "").trim();
		if (key.isEmpty())
			return Reply.fail("请输入关键字");
		List<Row> found = new ArrayList<Row>();
		for (Row s : passedSources())
			if (s.str("sourceTitle").contains(key) || s.str("sourceFrom").contains(key))
				found.add(s);
		return sources(r, SocialActions.newestFirst(found), 8);
	}

	public Object pyNewSourceList(Req r) {
		return sources(r, SocialActions.newestFirst(passedSources()), 8);
	}

	/** Most dubbed first. */
	public Object pyHotSourceList(Req r) {
		List<Row> all = passedSources();
		Collections.sort(all, new Comparator<Row>() {
			public int compare(Row a, Row b) {
				return dubbingCount(b) - dubbingCount(a);
			}
		});
		return sources(r, all, 8);
	}

	/** A material (its id comes as vedioId) with its passed dubbings. */
	public Object pySourceDetail(Req r) {
		Row s = db.t("sources").get(need(r, "vedioId"));
		if (s == null)
			return Reply.fail("素材不存在");
		List<Row> dubs = new ArrayList<Row>();
		for (Row v : db.t("videos"))
			if (v.str("sourceId").equals(s.str("id")) && passed(v)) {
				Row author = db.user(v.get("user_id"));
				dubs.add(new Row().with("vedioId", v.str("id"))
						.with("zanCount", String.valueOf(SocialActions.zanCount(db, VIDEO, v.get("id"), null)))
						.with("userHeadUrl", SocialActions.head(author)).with("userNickName", SocialActions.nick(author)));
			}
		return source(s).with("pyVedios", dubs);
	}

	/** The passed dubbings of one material, newest first. */
	public Object pyOneSourceVedioList(Req r) {
		String id = need(r, "sourceId");
		List<Row> all = new ArrayList<Row>();
		for (Row v : db.t("videos"))
			if (v.str("sourceId").equals(id) && passed(v))
				all.add(v);
		return listed(r, SocialActions.newestFirst(all), 8);
	}

	/** The caller's (or userId's) materials, passed or not. */
	public Object mySourceList(Req r) {
		Row me = r.needUser();
		String uid = r.p("userId", me.str("id"));
		return sources(r, SocialActions.newestFirst(new ArrayList<Row>(db.t("sources").where("user_id", uid))), 8);
	}

	// ---- one video

	/** The video with its counts and the caller's like and follow; sent in info and at the top level. */
	public Object pyVedioDetail(Req r) {
		Row v = db.t("videos").get(need(r, "vedioId"));
		if (v == null)
			return Reply.fail("视频不存在");
		Row me = r.user();
		v.put("playNum", v.i("playNum") + 1);
		Row author = db.user(v.get("user_id"));
		Row s = db.t("sources").get(v.get("sourceId"));
		Row f = SocialActions.followOf(db, me, v.str("user_id"));
		Row info = new Row().with("vedioId", v.i("id")).with("vedioTitle", v.str("vedioTitle"))
				.with("vedioUrl", v.str("vedioUrl")).with("adVedioUrl", v.str("adVedioUrl"))
				.with("vedioPicUrl", v.str("vedioPicUrl")).with("soundUrl", s == null ? "" : s.str("soundUrl"))
				.with("sourceUrl", s == null ? "" : s.str("sourceUrl")).with("sourceFrom", s == null ? "" : s.str("sourceFrom"))
				.with("sourceVedioId", v.str("sourceId")).with("userId", v.str("user_id"))
				.with("userHeadUrl", SocialActions.head(author)).with("userNickName", SocialActions.nick(author))
				.with("zanCount", String.valueOf(SocialActions.zanCount(db, VIDEO, v.get("id"), null)))
				.with("hasZan", SocialActions.zanOf(db, me, VIDEO, v.get("id")) == null ? 0 : 1)
				.with("commentCount", SocialActions.comments(db, VIDEO, v.get("id")).size())
				.with("shareCount", String.valueOf(v.i("share_num"))).with("playNum", String.valueOf(v.i("playNum")))
				.with("shareUrl", "http://www.app-server.example/index.php/Index/Share/video/id/" + v.str("id"))
				.with("is_pass", passed(v) ? "1" : "0").with("is_attent", f == null ? 0 : 1)
				.with("attentId", f == null ? 0 : f.i("id"))
				.with("rightWords", words(v.get("rightWords"))).with("error_words", words(v.get("error_words")));
		Reply reply = Reply.ok(info);
		for (String k : info.keySet())
			reply.put(k, info.get(k));
		return reply;
	}

	private static List<Object> words(Object w) {
		List<Object> out = new ArrayList<Object>();
		if (w instanceof List)
			out.addAll((List<?>) w);
		return out;
	}

	/** Comments of the video, newest first, with the comment each one answers. */
	public Object pyVedioCommentList(Req r) {
		String id = need(r, "vedioId");
		List<Row> out = new ArrayList<Row>();
		for (Row c : SocialActions.comments(db, VIDEO, id)) {
			Row who = db.user(c.get("user_id"));
			Row by = db.t("comments").get(c.get("by_comment_id"));
			out.add(new Row().with("commentId", c.str("id")).with("commentContent", c.str("content"))
					.with("commentVoiceUrl", c.str("voiceUrl")).with("commentTime", c.str("addtime"))
					.with("userHeadUrl", SocialActions.head(who)).with("userNickName", SocialActions.nick(who))
					.with("byUserNiceName", by == null ? "" : SocialActions.nick(db.user(by.get("user_id"))))
					.with("byCommentContent", by == null ? "" : by.str("content"))
					.with("byCommentVoiceUrl", by == null ? "" : by.str("voiceUrl")));
		}
		return page(r, SocialActions.newestFirst(out), 8);
	}

	/** A text or voice comment (the voice as the file part commentVoiceUrl), or a reply (byCommentId). */
	public Object pyVedioComment(Req r) {
		Row u = r.needUser();
		String id = need(r, "vedioId");
		if (db.t("videos").get(id) == null)
			return Reply.fail("视频不存在");
		String voice = r.saveFile("voice", "commentVoiceUrl");
		if (voice == null)
			voice = r.p("commentVoiceUrl", "");
		String content = r.p("commentContent", "");
		if (content.trim().isEmpty() && voice.isEmpty())
			return Reply.fail("评论内容不能为空");
		SocialActions.comment(db, u, VIDEO, id, content, voice, r.p("byCommentId", ""));
		return Reply.ok("").msg("评论成功");
	}

	/** Likes the video, or takes the like back. */
	public Object pyVedioZan(Req r) {
		Row u = r.needUser();
		String id = need(r, "vedioId");
		if (db.t("videos").get(id) == null)
			return Reply.fail("视频不存在");
		return Reply.ok("").msg(SocialActions.toggleZan(db, u, VIDEO, id, "1") ? "点赞成功" : "已取消点赞");
	}

	/** Counts a share of the video (param videoId). */
	public Object pyShareVideo(Req r) {
		r.needUser();
		Row v = db.t("videos").get(need(r, "videoId"));
		if (v == null)
			return Reply.fail("视频不存在");
		v.put("share_num", v.i("share_num") + 1);
		return Reply.ok("");
	}

	/** The ad was watched and answered: its points once per user and video (integral type 1). */
	public Object videoPlay(Req r) {
		Row u = r.needUser();
		String id = need(r, "vedioId");
		Row v = db.t("videos").get(id);
		if (v == null)
			return Reply.fail("视频不存在");
		for (Row l : db.t("integlogs").where("user_id", u.str("id")))
			if (l.i("typeId") == 1 && l.str("vedioId").equals(id))
				return Reply.fail("已经领取过积分");
		int points = v.str("clickMoney").isEmpty() ? 20 : Integer.parseInt(v.str("clickMoney"));
		PersonalActions.award(db, u, 1, points, v.str("vedioTitle"), v.str("vedioPicUrl")).put("vedioId", id);
		return Reply.ok("").msg("获得" + points + "积分");
	}

	// ---- uploads

	/** A dubbing (file vedioContent) of material sourceId; waits for review (is_pass "0"). */
	public Object pyUploadVedio(Req r) {
		Row u = r.needUser();
		String path = r.saveFile("video", "vedioContent");
		if (path == null)
			return Reply.fail("请上传配音");
		String title = r.p("vedioTitle", "").trim();
		if (title.isEmpty())
			return Reply.fail("请输入标题");
		Row s = db.t("sources").get(r.p("sourceId", ""));
		db.t("videos").add(new Row().with("user_id", u.str("id")).with("vedioTitle", title)
				.with("vedioPicUrl", s == null ? "" : s.str("sourcePicUrl")).with("vedioUrl", path)
				.with("sourceId", s == null ? "" : s.str("id")).with("playNum", 0).with("is_pass", "0")
				.with("share_num", 0).with("createTime", Db.now()).with("province", r.p("province", ""))
				.with("city", r.p("city", "")).with("county", r.p("county", "")).with("adVedioUrl", ""));
		return Reply.ok("").msg("上传成功,请等待审核");
	}

	/**
	 * A material: the files come named (MS: sourcePicUrl, sourceUrl, ysourceUrl, soundUrl) or as imgs[] (APP,
	 * pyUploadSourcesThread), placed by their kind; waits for review (is_pass "0").
	 */
	public Object pyUploadSource(Req r) {
		Row u = r.needUser();
		String title = r.p("sourceTitle", "").trim();
		if (title.isEmpty())
			return Reply.fail("请输入素材标题");
		Row s = new Row().with("user_id", u.str("id")).with("sourceTitle", title)
				.with("sourceFrom", r.p("sourceFrom", "")).with("pySex", r.p("pySex", "0")).with("is_pass", "0")
				.with("createTime", Db.now());
		for (String k : new String[] { "sourcePicUrl", "sourceUrl", "ysourceUrl", "soundUrl" }) {
			String p = r.saveFile("source", k);
			s.put(k, p == null ? "" : p);
		}
		for (Req.Part f : r.files()) {
			if (!f.name.startsWith("imgs"))
				continue;
			String name = f.filename.toLowerCase();
			String k = name.matches(".*\\.(png|jpe?g|gif|bmp|webp)$") ? "sourcePicUrl"
					: name.matches(".*\\.(amr|mp3|aac|m4a|wav)$") ? "soundUrl" : "sourceUrl";
			if (s.str(k).isEmpty())
				s.put(k, db.saveFile("source", f.filename, f.data));
		}
		if (s.str("sourceUrl").isEmpty())
			return Reply.fail("请上传视频");
		if (s.str("ysourceUrl").isEmpty())
			s.put("ysourceUrl", s.str("sourceUrl"));
		db.t("sources").add(s);
		return Reply.ok(new ArrayList<Object>()).msg("上传成功,请等待审核");
	}

	// ---- anchors and rules

	/** Status 1: the caller is an anchor already; otherwise the application is recorded for review. */
	public Object applyAnchor(Req r) {
		Row u = r.needUser();
		if (u.str("is_anchor").equals("1"))
			return new Row().with("status", 1);
		if (db.t("anchorapplies").first("user_id", u.str("id")) == null)
			db.t("anchorapplies").add(new Row().with("user_id", u.str("id")).with("addtime", Db.now()));
		return new Row().with("status", 0);
	}

	public Object getRule(Req r) {
		return new Row().with("qzqRuleUrl", "http://www.app-server.example/index.php/Index/Member/qzqRule")
				.with("zbRuleUrl", "http://www.app-server.example/index.php/Index/Member/zbRule");
	}
}
