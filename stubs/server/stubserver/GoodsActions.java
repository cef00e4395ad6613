package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods lists of a shop (groups by category, banners, new-user and on-sale pages),
 * hometown specialties, search with each user's history, event pages and their participation, seckill sessions,
 * group-buy goods, the share page. Tables read: "stores", "categories", "goods" (province/city/area = where the goods
 * come from), "banners", "seckills" (goods_id, type = session 0-3, discount_price, leftnumber), "groupons" (goods_id,
 * target_num, groupon_time, groupon_min_mun, leftnumber), "comments" of goods; written: "searchlogs" (user_id,
 * search_name, time), "hdresults" (user_id, result_link, time).
 */
public class GoodsActions extends Section {

	private Row goods(String id) {
		Row g = db.t("goods").get(id);
		if (g == null)
			throw Reply.error("商品不存在");
		return g;
	}

	/** GoodsBean: the goods row with the keys the app reads. */
	private static Row goodsBean(Row g) {
		Row b = g.pick("id", "name", "remark", "price", "discount_price", "pic_url", "detail_url", "goods_store",
				"goods_measurement_unit", "onsale", "isempty", "isjingxuan", "isfornew", "limitcount", "indexhidden",
				"salenumber", "base_salenumber");
		b.put("goods_status", 1);
		b.put("guige", g.str("goods_measurement_unit"));
		b.put("labelids", new ArrayList<String>());
		b.put("goods_cate_id", g.str("cate_id"));
		return b;
	}

	/** GoodsGroupBean of a category holding the given goods rows. */
	private Row group(Row cate, List<Row> goods) {
		List<Row> beans = new ArrayList<Row>();
		for (Row g : goods)
			beans.add(goodsBean(g));
		return new Row().with("cate_img", cate.str("cate_img")).with("type", cate.i("type"))
				.with("type_id", cate.str("id")).with("isfornew", cate.str("isfornew").isEmpty() ? "0" : cate.str("isfornew"))
				.with("type_name", cate.str("type_name")).with("titledisplay", 1).with("borderstyle", 0)
				.with("bordercolor", "dddddd").with("backcolor", "ffffff").with("odd", cate.i("odd"))
				.with("speratecolor", "eeeeee").with("speratestyle", 0).with("buycolor", "ff5000")
				.with("emptycolor", "999999").with("goods", beans);
	}

	/** The goods rows grouped by their category, categories in their sort order. */
	private List<Row> groups(List<Row> goods) {
		List<Row> out = new ArrayList<Row>();
		for (Row c : db.t("categories")) {
			List<Row> in = new ArrayList<Row>();
			for (Row g : goods)
				if (g.str("cate_id").equals(c.str("id")))
					in.add(g);
			if (!in.isEmpty())
				out.add(group(c, in));
		}
		return out;
	}

	private List<Row> shopGoods(Req r) {
		String shop = r.p("shopid", "");
		List<Row> out = new ArrayList<Row>();
		for (Row g : db.t("goods"))
			if (shop.isEmpty() || g.str("shop_id").equals(shop))
				out.add(g);
		return out;
	}

	/** Goods coming from the region (province, then city when given). */
	private List<Row> hometown(Req r) {
		String p = r.p("province", ""), c = r.p("city", "");
		List<Row> out = new ArrayList<Row>();
		for (Row g : db.t("goods"))
			if (g.str("province").equals(p) && (c.isEmpty() || g.str("city").equals(c)))
				out.add(g);
		return out;
	}

	// ---- goods

	/** The shop's goods groups: new-user goods (isfornew=1), goods on sale (onsale=1), else the ordinary goods. */
	public Object index(Req r) {
		List<Row> in = new ArrayList<Row>();
		for (Row g : shopGoods(r)) {
			if ("1".equals(r.p("isfornew")) ? g.i("isfornew") == 1
					: "1".equals(r.p("onsale")) ? g.str("onsale").equals("1") : g.i("isfornew") == 0)
				in.add(g);
		}
		return groups(in);
	}

	/** The shop's banners of the page (isfornew=1: new-user page; onsale=1 or 0: on-sale or home page). */
	public Object getAdmanages(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row b : db.t("banners")) {
			if (!r.p("shopid", "").isEmpty() && !b.str("shop_id").equals(r.p("shopid")))
				continue;
			if (r.has("isfornew") && !b.str("isfornew").equals(r.p("isfornew")))
				continue;
			if (r.has("onsale") && !b.str("onsale").equals(r.p("onsale")))
				continue;
			out.add(b);
		}
		return out;
	}

	public Object goodsdetail(Req r) {
		Row g = goods(need(r, "id"));
		return new Row().with("id", g.str("id")).with("goods_name", g.str("name")).with("goods_brief", g.str("remark"))
				.with("goods_price", g.d("discount_price")).with("goods_img", Arrays.asList(g.str("pic_url")))
				.with("goods_store", g.i("goods_store")).with("goods_measurement_unit", g.str("goods_measurement_unit"))
				.with("onsale", g.str("onsale")).with("isempty", g.str("isempty")).with("isjingxuan", g.i("isjingxuan"))
				.with("isfornew", g.i("isfornew")).with("limitcount", g.i("limitcount"))
				.with("indexhidden", g.i("indexhidden"));
	}

	/** Hometown specialties: the shops selling goods from the user's region, each with those goods. */
	public Object hometownGoods(Req r) {
		Map<String, Row> shops = new LinkedHashMap<String, Row>();
		for (Row g : hometown(r)) {
			Row shop = shops.get(g.str("shop_id"));
			if (shop == null) {
				Row s = db.t("stores").get(g.str("shop_id"));
				shop = new Row().with("shop_id", s.i("id")).with("shop_name", s.str("name"))
						.with("deliveryfee", Db.money(s.d("deliveryfee")))
						.with("freedeliverymoney", Db.money(s.d("freedeliverymoney"))).with("sales_num", s.i("sales_num"))
						.with("_voipAccount", s.str("_voipAccount")).with("goods", new ArrayList<Row>());
				shops.put(g.str("shop_id"), shop);
			}
			@SuppressWarnings("unchecked")
			List<Row> list = (List<Row>) shop.get("goods");
			list.add(new Row().with("goods_id", g.str("id")).with("goods_name", g.str("name"))
					.with("goods_price", g.d("discount_price")).with("logo_img", g.str("pic_url")));
		}
		return page(r, new ArrayList<Row>(shops.values()), 10);
	}

	/** The shop page: its goods with their sales and review counts. */
	public Object shopDetails(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row g : db.t("goods").where("shop_id", need(r, "shop_id")))
			out.add(new Row().with("goods_id", g.str("id")).with("goods_name", g.str("name"))
					.with("goods_price", Db.money(g.d("discount_price"))).with("month_sales", g.i("salenumber"))
					.with("comments_number", db.t("comments").where("goods_id", g.str("id")).size())
					.with("logo_img", g.str("pic_url")));
		return out;
	}

	/** Hometown sale: goods from the user's region, paged. */
	public Object indexPushGoodsMore(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row g : hometown(r))
			out.add(goodsBean(g));
		return page(r, out, 10);
	}

	// ---- search

	/** Hot keywords: the words searched most, by everybody. */
	public Object getGoodSearch(Req r) {
		final Map<String, Integer> n = new LinkedHashMap<String, Integer>();
		for (Row l : db.t("searchlogs"))
			n.put(l.str("search_name"), n.containsKey(l.str("search_name")) ? n.get(l.str("search_name")) + 1 : 1);
		List<String> words = new ArrayList<String>(n.keySet());
		words.sort((a, b) -> n.get(b) - n.get(a));
		List<Row> out = new ArrayList<Row>();
		for (String w : words.subList(0, Math.min(10, words.size())))
			out.add(new Row().with("search_name", w));
		return out;
	}

	/** The caller's own search history, newest first, each word once. */
	public Object getGoodSearchLog(Req r) {
		List<Row> logs = db.t("searchlogs").where("user_id", r.needUser().str("id"));
		List<String> seen = new ArrayList<String>();
		List<Row> out = new ArrayList<Row>();
		for (int i = logs.size() - 1; i >= 0; i--)
			if (!seen.contains(logs.get(i).str("search_name"))) {
				seen.add(logs.get(i).str("search_name"));
				out.add(new Row().with("search_name", logs.get(i).str("search_name")));
			}
		return out;
	}

	public Object clearGoodSearch(Req r) {
		for (Row l : db.t("searchlogs").where("user_id", r.needUser().str("id")))
			db.t("searchlogs").remove(l);
		return "";
	}

	/** Goods of the shop whose name holds the keyword; the keyword joins the caller's history. */
	public Object searchGoods(Req r) {
		String k = need(r, "keyword");
		Row u = r.user();
		if (u != null)
			db.t("searchlogs").add(new Row().with("user_id", u.str("id")).with("search_name", k).with("time", Db.now()));
		List<Row> out = new ArrayList<Row>();
		for (Row g : shopGoods(r))
			if (g.str("name").contains(k))
				out.add(goodsBean(g));
		return out;
	}

	// ---- event pages

	/** The goods of an event banner (its adproductids), grouped by category. */
	public Object getHDGoodsList(Req r) {
		List<Row> in = new ArrayList<Row>();
		for (String id : need(r, "adproductids").split(","))
			if (!id.trim().isEmpty())
				in.add(goods(id.trim()));
		return groups(in);
	}

	/** Takes part in the event of result_link, once per user (the app shows info, also on a refusal). */
	public Object getresult(Req r) {
		Row u = r.needUser();
		String link = need(r, "result_link");
		for (Row x : db.t("hdresults").where("user_id", u.str("id")))
			if (x.str("result_link").equals(link))
				throw new Reply.Fail(new Reply(1, "您已参与过该活动", "您已参与过该活动"));
		db.t("hdresults").add(new Row().with("user_id", u.str("id")).with("result_link", link).with("time", Db.now()));
		return "参与成功";
	}

	// ---- promotions

	/** Seckill goods of one session (type 0-3) of the shop. */
	public Object miaoShaProduct(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row s : db.t("seckills").where("type", need(r, "type"))) {
			Row g = goods(s.str("goods_id"));
			if (!r.p("shopid", "").isEmpty() && !g.str("shop_id").equals(r.p("shopid")))
				continue;
			Row b = new Row().with("id", g.i("id")).with("goods_name", g.str("name")).with("indexcate_id", g.i("cate_id"))
					.with("cate_id", g.i("cate_id")).with("goods_price", g.d("price"))
					.with("discount_price", s.d("discount_price")).with("goods_img", g.str("pic_url"))
					.with("goods_brief", g.str("remark")).with("city", g.str("city")).with("status", 1)
					.with("sort", s.i("id")).with("create_time", s.lng("create_time")).with("goods_id", g.str("id"))
					.with("promotion_id", s.str("id")).with("goods_store", g.i("goods_store"))
					.with("goods_measurement_unit", g.str("goods_measurement_unit")).with("onsale", g.str("onsale"))
					.with("isempty", g.str("isempty")).with("isfornew", g.i("isfornew"))
					.with("limitcount", g.i("limitcount")).with("salenumber", g.i("salenumber"))
					.with("logo_img", g.str("pic_url")).with("pic_url", g.str("pic_url"))
					.with("detail_url", g.str("detail_url")).with("leftnumber", s.i("leftnumber"));
			out.add(b);
		}
		return out;
	}

	/** Group-buy goods of the shop (CrowdGoodsBean). */
	public Object grouponIndex(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row p : db.t("groupons")) {
			Row g = goods(p.str("goods_id"));
			if (!r.p("shopid", "").isEmpty() && !g.str("shop_id").equals(r.p("shopid")))
				continue;
			out.add(new Row().with("id", g.str("id")).with("goods_name", g.str("name")).with("goods_brief", g.str("remark"))
					.with("promotion_id", p.str("id")).with("goods_id", g.str("id")).with("city", g.str("city"))
					.with("groupon_time", p.i("groupon_time")).with("groupon_min_mun", p.i("groupon_min_mun"))
					.with("target_num", p.i("target_num")).with("leftnumber", p.i("leftnumber")).with("isforgroup", "1")
					.with("status", "1").with("goods_price", g.d("price")).with("discount_price", g.d("discount_price"))
					.with("pic_url", g.str("pic_url")).with("detail_url", g.str("detail_url"))
					.with("goods_store", g.i("goods_store")).with("goods_measurement_unit", g.str("goods_measurement_unit"))
					.with("onsale", g.str("onsale")).with("isempty", g.str("isempty")).with("isfornew", g.i("isfornew"))
					.with("limitcount", g.i("limitcount")).with("salenumber", g.i("salenumber")));
		}
		return out;
	}

	/** The share content of the crowdfunding page (the lottery page of the caller when logged in). */
	public Object getShareIndex(Req r) {
		Row u = r.user();
		return new Row().with("title", "众筹好货 一起来拼").with("desc", "家乡好物 众人拼购更实惠")
				.with("link", PersonalActions.SITE + "/index.php/Index/Crowd/index").with("imgUrl", "/Public/share/crowd.png")
				.with("lotteryurl", PersonalActions.SITE + "/index.php/Index/Lottery/index"
						+ (u == null ? "" : "/uid/" + u.str("id")));
	}
}
