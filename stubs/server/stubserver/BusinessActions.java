package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The merchant's part and the shop's side of the orders: applying to become a merchant, the merchant's goods
 * and crowdfunding projects, the orders it receives, its income and withdrawals.
 * Tables: "businesses" (user_id, realName, telephone, businessStatus "1": the stand-in has no review side, an
 * application is approved at once), "goods" (the seed's goods; a merchant's own carry create_user_id, goods_status
 * 1 on sale / 2 off the shelves, pics [paths]), "crowdfunds", "shop_withdrawals" (WithdrawBean rows).
 * Table "orders" (shared with the buyer's actions in CartOrderActions), one row per order: order_id (the order number), user_id
 * (buyer), shop_id, status (0 unpaid, 1 paid, awaiting the merchant, 2 accepted, 8 shipped, 9 ready for pickup,
 * 3 completed, 5 cancelled), create_time (seconds), people_name, phone_num, paytype, deliveryfee, send_type,
 * use_money (paid from the balance), cashticketpay, weixinpay, alipay, postcode, postid, refuse_reason and goods
 * [CartBean rows: goods_id, goods_name, goods_remark, pic_url, price, discount_price, num]. An order belongs to the
 * merchants whose goods (create_user_id) it holds.
 */
public class BusinessActions extends Section {
	/** receiveOrdersList orderType -> order status: 1 new, 4 to ship, 2 shipped, 3 completed. */
	static int statusOfType(int orderType) {
		switch (orderType) {
		case 1:
			return 1;
		case 4:
			return 2;
		case 2:
			return 8;
		default:
			return 3;
		}
	}

	static String time(long s) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(s * 1000));
	}

	// ---- applying

	public Object AppliBusiness(Req r) {
		Row u = r.needUser();
		String name = need(r, "realName");
		String phone = need(r, "telephone");
		if (!phone.matches("1\\d{10}"))
			return Reply.fail("手机号码格式不正确");
		Row b = db.t("businesses").first("user_id", u.str("id"));
		if (b != null && b.str("businessStatus").equals("1"))
			return Reply.fail("您已经是商家");
		if (b == null)
			b = db.t("businesses").add(new Row().with("user_id", u.str("id")));
		b.with("realName", name).with("telephone", phone).with("businessStatus", "1").with("nopassReason", "")
				.with("create_time", Db.now());
		return Reply.ok("").msg("申请成功");
	}

	/** The caller, who must be an approved merchant. */
	Row merchant(Req r) {
		Row u = r.needUser();
		Row b = db.t("businesses").first("user_id", u.str("id"));
		if (b == null || !b.str("businessStatus").equals("1"))
			throw Reply.error("请先申请成为商家");
		return u;
	}

	public Object getShopIncome(Req r) {
		Row u = r.needUser();
		Row b = db.t("businesses").first("user_id", u.str("id"));
		String uid = u.str("id");
		double all = 0, done = 0, taken = 0;
		int[] counts = new int[10];
		for (Row o : orders(uid)) {
			if (o.i("status") < counts.length)
				counts[o.i("status")]++;
			if (o.i("status") != 0 && o.i("status") != 5)
				all += amount(o, uid);
			if (o.i("status") == 3)
				done += amount(o, uid);
		}
		for (Row w : db.t("shop_withdrawals").where("userId", uid))
			taken += w.d("takesmoney");
		return new Row().with("goodsAmount", db.t("goods").where("create_user_id", uid).size())
				.with("newOrderAmount", counts[1]).with("dfhOrderAmount", counts[2])
				.with("yfhOrderAmount", counts[8] + counts[9])
				.with("crowdfundedrAmount", db.t("crowdfunds").where("userId", uid).size())
				.with("orderMoney", round(all)).with("txOrderMoney", round(done - taken))
				.with("businessStatus", b == null ? "" : b.str("businessStatus"))
				.with("nopassReason", b == null ? "" : b.str("nopassReason"));
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	// ---- goods

	/** The categories a merchant may publish in (not the new-user one). */
	public Object getProductType(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row c : db.t("categories"))
			if (!c.str("isfornew").equals("1"))
				out.add(new Row().with("goodscateid", c.str("id")).with("goodscatename", c.str("type_name")));
		return out;
	}

	/** A goods row as MyGoodsBean. */
	Row goodsInfo(Row g) {
		List<String> pics = new ArrayList<String>();
		if (g.get("pics") instanceof List)
			for (Object p : (List<?>) g.get("pics"))
				pics.add(String.valueOf(p));
		else if (!g.str("pic_url").isEmpty())
			pics.add(g.str("pic_url"));
		Row c = db.t("categories").get(g.str("cate_id"));
		return new Row().with("id", g.str("id")).with("goods_id", g.str("id")).with("name", g.str("name"))
				.with("remark", g.str("remark")).with("price", g.d("price")).with("discount_price", g.d("discount_price"))
				.with("pic_url", pics).with("detail_url", g.str("detail_url"))
				.with("goods_status", g.get("goods_status") == null ? 1 : g.i("goods_status"))
				.with("guige", g.str("guige")).with("goods_cate_id", g.str("cate_id"))
				.with("goods_cate_name", c == null ? "" : c.str("type_name")).with("labelids", new ArrayList<String>())
				.with("isproxy", 0).with("source_goods_id", g.i("source_goods_id")).with("salenumber", g.i("salenumber"))
				.with("base_salenumber", g.i("base_salenumber")).with("create_user_id", g.str("create_user_id"))
				.with("goods_store", g.i("goods_store")).with("goods_measurement_unit", g.str("goods_measurement_unit"))
				.with("onsale", g.str("onsale").isEmpty() ? "0" : g.str("onsale"))
				.with("isempty", g.str("isempty").isEmpty() ? "0" : g.str("isempty"))
				.with("isjingxuan", g.i("isjingxuan")).with("isfornew", g.i("isfornew"))
				.with("limitcount", g.i("limitcount")).with("indexhidden", g.i("indexhidden"));
	}

	public Object businessGoods(Req r) {
		List<Row> out = new ArrayList<Row>();
		List<Row> mine = new ArrayList<Row>(db.t("goods").where("create_user_id", r.needUser().str("id")));
		Collections.reverse(mine);
		for (Row g : page(r, mine, 10))
			out.add(goodsInfo(g));
		return out;
	}

	/** The goods library: the platform's goods (no merchant) of the category. */
	public Object allGoodsLib(Req r) {
		List<Row> lib = new ArrayList<Row>();
		for (Row g : db.t("goods").where("cate_id", r.p("goodsCateId", "")))
			if (g.str("create_user_id").isEmpty())
				lib.add(g);
		List<Row> out = new ArrayList<Row>();
		for (Row g : page(r, lib, 10))
			out.add(goodsInfo(g));
		return out;
	}

	/**
	 * Pictures of a publish: the file parts sent (imgs[]), else the base64 texts of the list field; kept under
	 * /uploads/dir.
	 */
	List<String> pictures(Req r, String dir, String listField) {
		List<String> paths = new ArrayList<String>();
		for (Req.Part f : r.files())
			paths.add(db.saveFile(dir, f.filename, f.data));
		if (paths.isEmpty())
			for (String b64 : r.ps(listField))
				try {
					byte[] data = Base64.getMimeDecoder().decode(b64);
					if (data.length > 0)
						paths.add(db.saveFile(dir, "p.jpg", data));
				} catch (IllegalArgumentException e) {
					// not a picture
				}
		return paths;
	}

	/**
	 * New goods, or an update of the merchant's own goodsId (its pictures kept unless new ones come); a goodsId from
	 * the library is copied.
	 */
	@SuppressWarnings("unchecked")
	public Object businessPublishGoods(Req r) {
		Row u = merchant(r);
		String name = need(r, "goodsName");
		String cate = need(r, "goodsCate");
		if (db.t("categories").get(cate) == null)
			return Reply.fail("商品品类不存在");
		double price;
		try {
			price = Double.parseDouble(need(r, "goodsPrice"));
		} catch (NumberFormatException e) {
			return Reply.fail("商品价格不正确");
		}
		if (price <= 0)
			return Reply.fail("商品价格不正确");
		List<String> pics = pictures(r, "goods", "goodsPics");
		Row g = db.t("goods").get(r.p("goodsId", ""));
		boolean own = g != null && g.str("create_user_id").equals(u.str("id"));
		if (pics.isEmpty() && own && g.get("pics") instanceof List)
			pics = (List<String>) g.get("pics");
		if (pics.isEmpty())
			return Reply.fail("请添加商品图片");
		if (!own) {
			Row source = g;
			g = db.t("goods").add(new Row().with("shop_id", 1).with("create_user_id", u.str("id"))
					.with("source_goods_id", source == null ? 0 : source.i("id")).with("goods_status", 1)
					.with("salenumber", 0).with("base_salenumber", 0).with("goods_store", 100)
					.with("goods_measurement_unit", source == null ? "件" : source.str("goods_measurement_unit"))
					.with("onsale", "0").with("isempty", "0").with("isjingxuan", 0).with("isfornew", 0)
					.with("limitcount", 0).with("indexhidden", 0).with("create_time", Db.now()));
			g.put("detail_url", PersonalActions.SITE + "/index.php/Index/Goods/detail/id/" + g.str("id") + "/uid/");
		}
		String desc = r.p("description", "");
		g.with("name", name).with("cate_id", Long.parseLong(cate)).with("price", price)
				.with("discount_price", Double.parseDouble(r.p("goodsDiscountPrice", String.valueOf(price))))
				.with("guige", r.p("goodsFormat", "")).with("remark", desc).with("description", desc)
				.with("sales_area", r.ps("salesArea")).with("is_speciality", r.pInt("isSpeciality", 0))
				.with("production", r.p("production", "")).with("pic_url", pics.get(0)).with("pics", pics);
		return Reply.ok("").msg("发布成功");
	}

	/** Takes the merchant's goods off the shelves (goods_status 2). */
	public Object businessRemoveGoods(Req r) {
		Row u = merchant(r);
		Row g = db.t("goods").get(need(r, "goodsId"));
		if (g == null || !g.str("create_user_id").equals(u.str("id")))
			return Reply.fail("商品不存在");
		g.put("goods_status", 2);
		return Reply.ok("").msg("下架成功");
	}

	// ---- crowdfunding

	public Object myCrowdfundedsList(Req r) {
		List<Row> mine = new ArrayList<Row>(db.t("crowdfunds").where("userId", r.needUser().str("id")));
		Collections.reverse(mine);
		List<Row> out = new ArrayList<Row>();
		for (Row c : page(r, mine, 10)) {
			int left = (int) Math.max(0, c.i("crowdfundeddays") - (Db.now() - c.lng("create_time")) / 86400);
			out.add(new Row(c).with("crowdfundedid", c.str("id")).with("remainDays", left));
		}
		return out;
	}

	/** New project, or an update of the merchant's own crowdfundedId (its pictures kept unless new ones come). */
	public Object businessPublishCrowdfunded(Req r) {
		Row u = merchant(r);
		String name = need(r, "crowdfundedName");
		double price;
		int target, days;
		try {
			price = Double.parseDouble(need(r, "crowdfundedPrice"));
			target = Integer.parseInt(need(r, "targetAmount"));
			days = Integer.parseInt(need(r, "crowdfundedDays"));
		} catch (NumberFormatException e) {
			return Reply.fail("请输入正确的数字");
		}
		if (price <= 0 || target <= 0 || days <= 0)
			return Reply.fail("请输入正确的数字");
		List<String> pics = pictures(r, "crowd", "crowdfundedPics");
		Row c = db.t("crowdfunds").get(r.p("crowdfundedId", ""));
		if (c == null || !c.str("userId").equals(u.str("id"))) {
			if (pics.isEmpty())
				return Reply.fail("请添加商品图片");
			c = db.t("crowdfunds").add(new Row().with("userId", u.str("id")).with("buyamount", 0)
					.with("create_time", Db.now()));
		}
		if (!pics.isEmpty())
			c.put("crowdfundedPics", pics);
		c.with("crowdfundedname", name).with("crowdfundedprice", price).with("targetamount", target)
				.with("crowdfundeddays", days).with("description", r.p("description", ""));
		return Reply.ok("").msg("发布成功");
	}

	// ---- orders the shop receives

	/** The goods of the order that are the merchant's. */
	@SuppressWarnings("unchecked")
	List<Row> mineOf(Row order, String uid) {
		List<Row> out = new ArrayList<Row>();
		if (order.get("goods") instanceof List)
			for (Object o : (List<?>) order.get("goods")) {
				Row item = new Row((java.util.Map<String, ?>) o);
				Row g = db.t("goods").get(item.str("goods_id"));
				if (g != null && g.str("create_user_id").equals(uid))
					out.add(item);
			}
		return out;
	}

	/** What the merchant's goods of the order come to. */
	double amount(Row order, String uid) {
		double sum = 0;
		for (Row item : mineOf(order, uid))
			sum += item.d("discount_price") * Math.max(1, item.i("num"));
		return sum;
	}

	/** The orders holding the merchant's goods, newest first. */
	List<Row> orders(String uid) {
		List<Row> out = new ArrayList<Row>();
		for (Row o : db.t("orders"))
			if (!mineOf(o, uid).isEmpty())
				out.add(0, o);
		return out;
	}

	/** An order as MyOrder (only the merchant's goods listed). */
	Row orderInfo(Row o, String uid) {
		String t = time(o.lng("create_time"));
		double total = amount(o, uid);
		return new Row().with("id", o.i("id")).with("order_id", o.str("order_id")).with("orderid", o.str("order_id"))
				.with("order_date", t).with("ordertime", t).with("status", o.i("status"))
				.with("order_price", total).with("order_discount_price", total).with("orderpirce", total)
				.with("ordertruepirce", total).with("people_name", o.str("people_name"))
				.with("phone_num", o.str("phone_num")).with("paytype", o.str("paytype"))
				.with("postcode", o.str("postcode")).with("postid", o.str("postid"))
				.with("deliveryfee", o.d("deliveryfee")).with("send_type", o.i("send_type"))
				.with("goods", mineOf(o, uid));
	}

	public Object receiveOrdersList(Req r) {
		String uid = r.needUser().str("id");
		int status = statusOfType(r.pInt("orderType", 1));
		List<Row> wanted = new ArrayList<Row>();
		for (Row o : orders(uid))
			if ((o.i("status") == status || (status == 8 && o.i("status") == 9))
					&& !o.str("hidden_for").contains("," + uid + ","))
				wanted.add(o);
		List<Row> out = new ArrayList<Row>();
		for (Row o : page(r, wanted, 10))
			out.add(orderInfo(o, uid));
		return out;
	}

	/** The merchant's order of that number (or id) in the given status. */
	Row order(Req r, int status) {
		String uid = merchant(r).str("id");
		String id = need(r, "orderId");
		Row o = db.t("orders").first("order_id", id);
		if (o == null)
			o = db.t("orders").get(id);
		if (o == null || mineOf(o, uid).isEmpty())
			throw Reply.error("订单不存在");
		if (o.i("status") != status)
			throw Reply.error("订单状态已改变");
		return o;
	}

	public Object receiveOrder(Req r) {
		order(r, 1).with("status", 2).with("accept_time", Db.now());
		return Reply.ok("").msg("接单成功");
	}

	/** Cancels the new order and gives the buyer back what was paid from the balance. */
	public Object refuseOrder(Req r) {
		String reason = need(r, "refuseReason");
		Row o = order(r, 1);
		Row buyer = db.user(o.str("user_id"));
		if (buyer != null)
			buyer.put("balance", round(buyer.d("balance") + o.d("use_money")));
		o.with("status", 5).with("refuse_reason", reason).with("cancel_time", Db.now());
		return Reply.ok("").msg("拒单成功");
	}

	/** Ships an accepted order: courier (postcode) and waybill number (postid). */
	public Object deliverGoods(Req r) {
		String company = need(r, "postcode");
		String number = need(r, "postid");
		order(r, 2).with("status", 8).with("postcode", company).with("postid", number).with("send_time", Db.now());
		return Reply.ok("").msg("发货成功");
	}

	// ---- income withdrawal

	/** A withdrawal of the completed orders' income not yet taken out. */
	public Object businessApplispreadMoney(Req r) {
		Row u = merchant(r);
		double money;
		try {
			money = Double.parseDouble(need(r, "takesMoney"));
		} catch (NumberFormatException e) {
			return Reply.fail("请输入正确的金额");
		}
		double left = ((Row) getShopIncome(r)).d("txOrderMoney");
		if (money <= 0 || money > left + 1e-9)
			return Reply.fail("可提现金额不足");
		if (r.p("wxpayAccount", "").trim().isEmpty() && r.p("alipayAccount", "").trim().isEmpty())
			return Reply.fail("微信账号和支付宝账号任选一个填写");
		db.t("shop_withdrawals").add(new Row().with("userId", u.str("id")).with("takeusername", need(r, "takeUserName"))
				.with("wxpayaccount", r.p("wxpayAccount", "")).with("alipayaccount", r.p("alipayAccount", ""))
				.with("takesmoney", money).with("taketelephone", need(r, "takeTelephone"))
				.with("applicatetime", time(Db.now())).with("applicatestatus", "0").with("completetime", ""));
		return Reply.ok("").msg("提现申请成功");
	}

	public Object businessHistorys(Req r) {
		List<Row> mine = new ArrayList<Row>(db.t("shop_withdrawals").where("userId", r.needUser().str("id")));
		Collections.reverse(mine);
		List<Row> out = new ArrayList<Row>();
		for (Row w : page(r, mine, 10))
			out.add(new Row(w).with("id", w.str("id")));
		return out;
	}
}
