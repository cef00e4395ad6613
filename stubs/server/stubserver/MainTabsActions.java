package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The main screen's tabs (discover, home feed): the home carousel and mixed feed of passed videos
 * and shared articles, the discover tab's ads, must-grab picks (goods with isjingxuan), group-buy deals (table
 * "groupons" joined with its goods) and the group-buy rules page. Reads seed tables "ads" (place index / discover),
 * "videos", "articles", "goods", "groupons", "stores".
 */
public class MainTabsActions extends Section {

	/** A region filter: a wanted value matches a row that has the same value or none. */
	private static boolean inRegion(Req r, Row row, String county) {
		String[][] keys = { { "province", "province" }, { "city", "city" }, { "county", county } };
		for (String[] k : keys) {
			String want = r.p(k[0], ""), have = row.str(k[1]);
			if (!want.isEmpty() && !have.isEmpty() && !want.equals(have))
				return false;
		}
		return true;
	}

	private List<Row> ads(Req r, String place) {
		List<Row> out = new ArrayList<Row>();
		for (Row a : db.t("ads").where("place", place))
			if (inRegion(r, a, "county"))
				out.add(a);
		return out;
	}

	/** Home carousel: [{pic_url, detailurl}] of the region. */
	public Object getIndexAd(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row a : ads(r, "index"))
			out.add(a.pick("pic_url", "detailurl"));
		return out;
	}

	/** Home feed, newest first: passed videos (typeId 1) and shared articles of the region with a picture (typeId 2). */
	public Object reIndexList(Req r) {
		List<Row> all = new ArrayList<Row>();
		for (Row v : db.t("videos")) {
			if (!v.str("is_pass").equals("1"))
				continue;
			List<String> pics = new ArrayList<String>();
			pics.add(v.str("vedioPicUrl"));
			all.add(new Row().with("vedioTitle", v.str("vedioTitle")).with("vedioId", v.str("id")).with("vedioPicUrl", pics)
					.with("commentCount", SocialActions.comments(db, SocialActions.VIDEO, v.get("id")).size())
					.with("typeId", 1).with("playNum", v.str("playNum")).with("_t", v.lng("createTime")));
		}
		for (Row a : db.t("articles")) {
			// the feed's article rows show their first picture, so articles without one stay out
			Object pics = a.get("articlePicUrl");
			if (!a.str("typeId").equals("1") || !inRegion(r, a, "county") || !(pics instanceof List) || ((List<?>) pics).isEmpty())
				continue;
			all.add(new Row().with("vedioTitle", a.str("articleTitle")).with("vedioId", a.str("id")).with("vedioPicUrl", pics)
					.with("commentCount", SocialActions.comments(db, SocialActions.ARTICLE, a.get("id")).size())
					.with("typeId", 2).with("playNum", a.str("clickNum")).with("_t", a.lng("publishTime")));
		}
		Collections.sort(all, new Comparator<Row>() {
			public int compare(Row x, Row y) {
				return Long.compare(y.lng("_t"), x.lng("_t"));
			}
		});
		for (Row x : all)
			x.remove("_t");
		return page(r, all, 10);
	}

	/** The home video grid: passed videos, newest first (homeVideoListBean keys). */
	public Object reIndexVideo(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row v : db.t("videos"))
			if (v.str("is_pass").equals("1"))
				out.add(0, new Row().with("vedioTitle", v.str("vedioTitle")).with("vedioId", v.i("id"))
						.with("vedioPicUrl", v.str("vedioPicUrl")).with("playNum", v.str("playNum"))
						.with("commentCount", SocialActions.comments(db, SocialActions.VIDEO, v.get("id")).size()));
		return out;
	}

	/** The home article grid: shared articles of the region, newest first (ShouArticleBean keys). */
	public Object reIndexArticle(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row a : db.t("articles"))
			if (a.str("typeId").equals("1") && inRegion(r, a, "county")) {
				Row author = db.user(a.get("user_id"));
				out.add(0, new Row().with("articleId", a.str("id")).with("articleTitle", a.str("articleTitle"))
						.with("articleContent", a.str("articleContent")).with("articlePicUrl", SocialActions.pics(a))
						.with("userNickName", SocialActions.nick(author)).with("userHeadUrl", SocialActions.head(author)));
			}
		return out;
	}

	/** Discover carousel: ViewPagerEntity rows the client keeps (showinindex "0", not deleted, not for new users). */
	public Object discoverAd(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row a : ads(r, "discover"))
			out.add(new Row().with("pic_url", a.str("pic_url")).with("detail_url", a.str("detailurl"))
					.with("showinindex", "0").with("isdel", false).with("isfornew", "0"));
		return out;
	}

	/** Must-grab picks: goods on sale marked isjingxuan, with their shop's chat account. */
	public Object getBqjxList(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row g : db.t("goods"))
			if (g.i("isjingxuan") == 1 && g.str("onsale").equals("1")) {
				Row shop = db.t("stores").get(g.get("shop_id"));
				out.add(new Row().with("goods_id", g.str("id")).with("goods_name", g.str("name"))
						.with("logo_img", g.str("pic_url")).with("detail_url", g.str("detail_url"))
						.with("goods_price", Db.money(g.d("price"))).with("discount_price", Db.money(g.d("discount_price")))
						.with("salenumber", g.i("salenumber")).with("_voipAccount", shop == null ? "" : shop.str("_voipAccount")));
			}
		return out;
	}

	/** Group-buy deals: each groupon with its goods and shop. */
	public Object grouponList(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row p : db.t("groupons")) {
			Row g = db.t("goods").get(p.get("goods_id"));
			if (g == null)
				continue;
			Row shop = db.t("stores").get(g.get("shop_id"));
			out.add(new Row().with("goods_id", g.str("id")).with("goods_name", g.str("name")).with("goods_brief", g.str("remark"))
					.with("pic_url", g.str("pic_url")).with("detail_url", g.str("detail_url"))
					.with("share_url", g.str("detail_url")).with("shop_id", g.str("shop_id"))
					.with("shop_name", shop == null ? "" : shop.str("name")).with("discount_price", g.d("discount_price"))
					.with("groupnumber", p.i("groupon_min_mun")).with("salenumber", g.i("salenumber"))
					.with("groupon_time", p.lng("groupon_time")));
		}
		return out;
	}

	public Object getgrouponregulationurl(Req r) {
		return new Row().with("lotteryurl", PersonalActions.SITE + "/index.php/Index/Groupon/rule");
	}

	/** The store tab: the shop's ordinary goods grouped by category, as the store home page lists them. */
	public Object shopindex(Req r) {
		GoodsActions goods = new GoodsActions();
		goods.db = db;
		return goods.index(r);
	}
}
