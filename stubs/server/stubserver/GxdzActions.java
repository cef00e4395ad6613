package stubserver;

/**
 * The comment on a 感性地带 article (GxdzBackService); the gxdz list, comment list,
 * publishing and zan are in CommunityActions. The comment is kept in SocialActions' "comments" table
 * (type GXDZ), where txhGxdzCommentList reads it.
 */
public class GxdzActions extends Section {

	public Object txhGxdzComment(Req r) {
		Row u = r.needUser();
		Row g = db.t("gxdz").get(need(r, "articleId"));
		if (g == null)
			return Reply.fail("文章不存在");
		SocialActions.comment(db, u, SocialActions.GXDZ, g.str("id"), need(r, "commentContent"), "", "");
		return Reply.ok("").msg("评论成功");
	}
}
