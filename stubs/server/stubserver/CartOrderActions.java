package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The buyer's side of the cart and the order ledger (totals, delivery fee, cash tickets,
 * balance, status changes). Table "carts": user_id, goods_id, num, isselect, create_time (one row per goods of a
 * user). Table "orders" is shared with BusinessActions (its fields are described there); this side adds address_id,
 * shouhuo_name/_mobile/_address, order_price (goods at list price), order_discount_price (goods at discount price),
 * cashticketid, pay_type (0 balance, 1 WeChat, 2 Alipay, 3 cash on delivery), total (what the order comes to after
 * the ticket), pay_time, finish_time. The balance is the user's "balance"; cash tickets are PersonalActions'
 * "cashtickets" rows (status 2 once used). WeChat and Alipay never notify the stand-in: what is left for them to pay
 * stays unpaid (status 0).
 */
public class CartOrderActions extends Section {
	static final String NOTIFY = PersonalActions.SITE + "/index.php/api/apk/";
	static final String[] PAY_NAMES = { "余额", "微信支付", "支付宝", "货到付款" };

	// ---- cart

	public Object addGoodsCart(Req r) {
		Row u = r.needUser();
		List<Row> add = new ArrayList<Row>();
		for (String id : need(r, "goodsId").split(","))
			if (!id.trim().isEmpty())
				add.add(goods(id.trim()));
		for (Row g : add) {
			Row c = cartRow(u, g.str("id"));
			checkNum(g, (c == null ? 0 : c.i("num")) + 1);
		}
		for (Row g : add) {
			Row c = cartRow(u, g.str("id"));
			if (c == null)
				c = db.t("carts").add(new Row().with("user_id", u.str("id")).with("goods_id", g.str("id")).with("num", 0)
						.with("isselect", 1).with("create_time", Db.now()));
			c.put("num", c.i("num") + 1);
		}
		return Reply.ok("").msg("加入购物车成功");
	}

	/** The cart (of one shop when shopid is given) as CartParent. */
	public Object getOrderCards(Req r) {
		Row u = r.needUser();
		String shop = r.p("shopid", "");
		Row s = db.t("stores").get(shop.isEmpty() ? "1" : shop);
		List<Row> out = new ArrayList<Row>();
		for (Row c : cart(u))
			if (shop.isEmpty() || goods(c.str("goods_id")).str("shop_id").equals(shop))
				out.add(cartBean(c));
		return new Row().with("deliveryfee", s == null ? 0 : s.d("deliveryfee"))
				.with("limitmoney", s == null ? 0 : s.d("limitmoney")).with("OrderCards", out);
	}

	/** The cart grouped by shop (ShoppingEntity: the whole body is parsed, so info stays a list even on failure). */
	public Object getCartList(Req r) {
		Row u = r.user();
		if (u == null)
			return new Reply(1, "请先登录", new ArrayList<Row>());
		Map<String, Row> shops = new LinkedHashMap<String, Row>();
		for (Row c : cart(u)) {
			Row g = goods(c.str("goods_id"));
			Row shop = shops.get(g.str("shop_id"));
			if (shop == null) {
				Row s = store(g.str("shop_id"));
				shop = new Row().with("shop_id", g.str("shop_id")).with("shop_name", s.str("name"))
						.with("deliveryfee", Db.money(s.d("deliveryfee")))
						.with("freedeliverymoney", Db.money(s.d("freedeliverymoney"))).with("goods", new ArrayList<Row>());
				shops.put(g.str("shop_id"), shop);
			}
			list(shop, "goods").add(new Row().with("goods_id", g.str("id")).with("goods_name", g.str("name"))
					.with("goods_brief", g.str("remark")).with("discount_price", Db.money(g.d("discount_price")))
					.with("goods_num", c.i("num")).with("logo_img", g.str("pic_url")));
		}
		return new ArrayList<Row>(shops.values());
	}

	/** Sets the quantity of the goods in the cart (adds it when absent; 0 takes it out). */
	public Object editGoodsNum(Req r) {
		Row u = r.needUser();
		Row g = goods(need(r, "goodsId"));
		int num = r.pInt("goodsNum", -1);
		if (num < 0)
			return Reply.fail("数量不正确");
		Row c = cartRow(u, g.str("id"));
		if (num == 0) {
			if (c != null)
				db.t("carts").remove(c);
		} else {
			checkNum(g, num);
			if (c == null)
				c = db.t("carts").add(new Row().with("user_id", u.str("id")).with("goods_id", g.str("id"))
						.with("isselect", 1).with("create_time", Db.now()));
			c.put("num", num);
		}
		return new Row().with("goodsNum", num);
	}

	public Object rmCart(Req r) {
		Row c = cartRow(r.needUser(), need(r, "goodsId"));
		if (c == null)
			return Reply.fail("购物车中没有该商品");
		db.t("carts").remove(c);
		return Reply.ok("").msg("删除成功");
	}

	public Object rmAllCart(Req r) {
		db.t("carts").rows.removeAll(cart(r.needUser()));
		return Reply.ok("").msg("清空购物车成功");
	}

	/** Empties the cart of one shop ("" : all of it). */
	public Object cleanOrderCard(Req r) {
		String shop = r.p("shopid", "");
		for (Row c : cart(r.needUser()))
			if (shop.isEmpty() || goods(c.str("goods_id")).str("shop_id").equals(shop))
				db.t("carts").remove(c);
		return Reply.ok("").msg("清空购物车成功");
	}

	public Object getCartNum(Req r) {
		int n = 0;
		for (Row c : cart(r.needUser()))
			n += c.i("num");
		return new Row().with("goodsNum", n);
	}

	// ---- tickets and ordering

	/** The caller's usable cash tickets for an order of order_price. */
	public Object selectcashticket(Req r) {
		Row u = r.needUser();
		double price = Double.parseDouble(r.p("order_price", "0"));
		List<Row> out = new ArrayList<Row>();
		for (Row t : db.t("cashtickets").where("user_id", u.str("id")))
			if (usable(t) && t.d("order_price_limit") <= price + 1e-9)
				out.add(t);
		return out;
	}

	/**
	 * Orders cart goods: (A) isUseMoney, addressId, payType 0/1/2, shopInfo [{shopId, ticketId, goodsId "3,7"}]; (B)
	 * id (cart row ids), addressid, is_use_money, paytype (text), cashticketid, send_type. One order per shop.
	 */
	public Object payOrder(Req r) {
		Row u = r.needUser();
		List<Object[]> plans = new ArrayList<Object[]>(); // {shopId, cart rows, ticket id}
		boolean useMoney;
		int pay, send = 1;
		String addressId;
		if (r.has("shopInfo")) {
			useMoney = "1".equals(r.p("isUseMoney"));
			pay = r.pInt("payType", -1);
			addressId = r.p("addressId", "");
			JsonElement info;
			try {
				info = JsonParser.parseString(r.p("shopInfo", ""));
			} catch (RuntimeException e) {
				return Reply.fail("请选择商品");
			}
			if (!info.isJsonArray())
				return Reply.fail("请选择商品");
			for (JsonElement e : (JsonArray) info) {
				JsonObject o = e.getAsJsonObject();
				List<Row> rows = new ArrayList<Row>();
				for (String gid : str(o, "goodsId").split(","))
					if (!gid.trim().isEmpty()) {
						Row c = cartRow(u, gid.trim());
						if (c == null)
							return Reply.fail("购物车中没有该商品");
						rows.add(c);
					}
				plans.add(new Object[] { str(o, "shopId"), rows, str(o, "ticketId") });
			}
		} else {
			useMoney = "1".equals(r.p("is_use_money"));
			pay = payOfText(r.p("paytype", ""));
			if (pay < 0 && useMoney)
				pay = 0;
			addressId = r.p("addressid", "");
			send = r.pInt("send_type", 1);
			Map<String, List<Row>> byShop = new LinkedHashMap<String, List<Row>>();
			for (String id : need(r, "id").split(",")) {
				Row c = db.t("carts").get(id.trim());
				if (c == null || !c.str("user_id").equals(u.str("id")))
					return Reply.fail("购物车中没有该商品");
				String shop = goods(c.str("goods_id")).str("shop_id");
				if (!byShop.containsKey(shop))
					byShop.put(shop, new ArrayList<Row>());
				byShop.get(shop).add(c);
			}
			String ticket = r.p("cashticketid", "");
			for (Map.Entry<String, List<Row>> e : byShop.entrySet()) {
				plans.add(new Object[] { e.getKey(), e.getValue(), ticket });
				ticket = "";
			}
		}
		Row addr = address(u, addressId);
		if (pay < 0 || pay > 3)
			return Reply.fail("请选择支付方式");
		// check everything before anything changes
		double due = 0;
		List<Row> orders = new ArrayList<Row>();
		for (Object[] p : plans) {
			@SuppressWarnings("unchecked")
			List<Row> rows = (List<Row>) p[1];
			if (rows.isEmpty())
				return Reply.fail("请选择商品");
			Row o = price(u, (String) p[0], rows, (String) p[2], send);
			due += o.d("total");
			orders.add(o);
		}
		if (orders.isEmpty())
			return Reply.fail("请选择商品");
		if (pay == 0 && (!useMoney || u.d("balance") + 1e-9 < due))
			return Reply.fail("余额不足");
		double rest = 0;
		List<String> nos = new ArrayList<String>();
		Row last = null;
		for (Object[] p : plans) {
			Row o = orders.get(plans.indexOf(p));
			@SuppressWarnings("unchecked")
			List<Row> rows = (List<Row>) p[1];
			for (Row c : rows) {
				Row g = goods(c.str("goods_id"));
				g.put("goods_store", g.i("goods_store") - c.i("num"));
				db.t("carts").remove(c);
			}
			Row t = db.t("cashtickets").get(o.str("cashticketid"));
			if (t != null)
				t.with("status", 2).with("status_msg", "已使用");
			o.with("user_id", u.str("id")).with("create_time", Db.now()).with("status", 0);
			deliverTo(o, addr);
			db.t("orders").add(o);
			o.put("order_id", PersonalActions.day(Db.now()).replace("-", "") + String.format("%06d", o.lng("id")));
			settle(u, o, useMoney, pay);
			rest += o.d("weixinpay") + o.d("alipay");
			nos.add(o.str("order_id"));
			last = o;
		}
		String no = String.join(",", nos);
		return new Row().with("orderId", no).with("orderStatus", last.i("status")).with("payMoney", round(rest))
				.with("payType", String.valueOf(pay)).with("payBackUrl", backUrl(pay))
				.with("order_id", last.i("id")).with("total", round(due)).with("now_total", round(rest))
				.with("statue", last.i("status")).with("order_no", no).with("weixinpay", round(rest))
				.with("weixinpayback", backUrl(pay));
	}

	// ---- my orders

	public Object getOrders(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row o : db.t("orders").where("user_id", r.needUser().str("id")))
			out.add(0, myOrder(o));
		return out;
	}

	/** The order with its tracking lines (OrderDetails). */
	public Object myorder(Req r) {
		Row o = own(r, "id");
		Row s = store(o.str("shop_id"));
		List<Row> logs = new ArrayList<Row>();
		log(logs, o, "create_time", "订单已提交");
		log(logs, o, "pay_time", "订单已付款，等待商家接单");
		log(logs, o, "accept_time", "商家已接单，正在备货");
		log(logs, o, "send_time", "商品已发出 快递单号 " + o.str("postid"));
		log(logs, o, "finish_time", "已确认收货，订单完成");
		log(logs, o, "cancel_time", "订单已取消");
		String t = BusinessActions.time(o.lng("create_time"));
		return new Row().with("id", o.i("id")).with("order_id", o.str("order_id")).with("order_date", t)
				.with("status", o.i("status")).with("order_price", o.d("order_price"))
				.with("order_discount_price", o.d("order_discount_price"))
				.with("order_max_discount_price", o.d("order_price")).with("paytype", o.str("paytype"))
				.with("store_name", s.str("name")).with("people_name", o.str("people_name"))
				.with("phone_num", o.str("phone_num")).with("shouhuo_name", o.str("shouhuo_name"))
				.with("shouhuo_mobile", o.str("shouhuo_mobile")).with("shouhuo_address", o.str("shouhuo_address"))
				.with("sykd", o.str("postcode")).with("kdgsname", o.str("postcode")).with("kddh", o.str("postid"))
				.with("ack_time", o.containsKey("finish_time") ? BusinessActions.time(o.lng("finish_time")) : "")
				.with("ack_user", o.containsKey("finish_time") ? o.str("people_name") : "").with("img", "")
				.with("cancel", o.i("status") == 5 ? "1" : "0").with("goods", o.get("goods")).with("logs", logs);
	}

	/** An unpaid order, to pay it again. */
	public Object checkOrder(Req r) {
		Row o = own(r, "orderId");
		if (o.i("status") != 0)
			return Reply.fail("该订单无需付款");
		Row s = store(o.str("shop_id"));
		List<Row> goods = new ArrayList<Row>();
		for (Row item : items(o))
			goods.add(new Row().with("goods_id", item.i("goods_id")).with("discount_price", Db.money(item.d("discount_price")))
					.with("goods_num", item.str("num")).with("goods_brief", item.str("goods_remark"))
					.with("logo_img", item.str("pic_url")).with("goods_price", Db.money(item.d("price")))
					.with("goods_name", item.str("goods_name")));
		return new Row().with("order_id", o.i("id")).with("shop_id", o.i("shop_id")).with("shop_name", s.str("name"))
				.with("shouhuo_name", o.str("shouhuo_name")).with("shouhuo_mobile", o.str("shouhuo_mobile"))
				.with("shouhuo_address", o.str("shouhuo_address")).with("address_id", o.str("address_id"))
				.with("deliveryfee", Db.money(o.d("deliveryfee")))
				.with("order_discount_price", Db.money(o.d("order_discount_price")))
				.with("cashticketpay", Db.money(o.d("cashticketpay"))).with("use_money", Db.money(o.d("use_money")))
				.with("paytype", o.str("paytype")).with("goods", goods);
	}

	/** Pays an unpaid order again: addressId (0: keep), orderId, payType 0 balance / 1 WeChat / 2 Alipay. */
	public Object afreshPayMoney(Req r) {
		Row u = r.needUser();
		Row o = own(r, "orderId");
		int pay = r.pInt("payType", -1);
		if (o.i("status") != 0)
			return Reply.fail("该订单无需付款");
		if (pay < 0 || pay > 2)
			return Reply.fail("请选择支付方式");
		String aid = r.p("addressId", "0");
		if (!aid.equals("0"))
			deliverTo(o, address(u, aid));
		double rest = round(o.d("total") - o.d("use_money"));
		if (pay == 0 && u.d("balance") + 1e-9 < rest)
			return Reply.fail("余额不足");
		settle(u, o, pay == 0, pay);
		return new Row().with("orderId", o.str("order_id")).with("payMoney", round(o.d("weixinpay") + o.d("alipay")))
				.with("payType", pay).with("payBackUrl", backUrl(pay));
	}

	/**
	 * Cancels an order not yet accepted: the balance and cash ticket it used come back, so does the stock. A merchant
	 * of a completed order deletes it instead: it leaves the merchant's order lists (field hidden_for: user ids).
	 */
	public Object cancleorder(Req r) {
		Row u = r.needUser();
		Row done = db.t("orders").get(r.p("id", ""));
		BusinessActions shop = new BusinessActions();
		shop.db = db;
		if (done != null && done.i("status") == 3 && !shop.mineOf(done, u.str("id")).isEmpty()) {
			done.put("hidden_for", done.str("hidden_for") + "," + u.str("id") + ",");
			return Reply.ok("").msg("删除订单成功");
		}
		Row o = own(r, "id");
		if (o.i("status") != 0 && o.i("status") != 1)
			return Reply.fail("订单当前状态不能取消");
		u.put("balance", round(u.d("balance") + o.d("use_money")));
		Row t = db.t("cashtickets").get(o.str("cashticketid"));
		if (t != null)
			t.with("status", 1).with("status_msg", "");
		for (Row item : items(o)) {
			Row g = db.t("goods").get(item.str("goods_id"));
			if (g != null)
				g.put("goods_store", g.i("goods_store") + item.i("num"));
		}
		o.with("status", 5).with("cancel_time", Db.now());
		return Reply.ok("").msg("取消订单成功");
	}

	/** Confirms receipt of an accepted, shipped or ready order: completed (3). */
	public Object confirmshouhuo(Req r) {
		Row o = own(r, "id");
		if (o.i("status") != 2 && o.i("status") != 8 && o.i("status") != 9)
			return Reply.fail("订单当前状态不能确认收货");
		o.with("status", 3).with("finish_time", Db.now());
		return Reply.ok("").msg("确认订单成功");
	}

	/** A preview of ordering the cart rows id (comma list): OrderBean; nothing is created. */
	public Object confirmorder(Req r) {
		Row u = r.needUser();
		List<Row> items = new ArrayList<Row>();
		String shop = "";
		for (String id : need(r, "id").split(",")) {
			Row c = db.t("carts").get(id.trim());
			if (c == null || !c.str("user_id").equals(u.str("id")))
				return Reply.fail("购物车中没有该商品");
			items.add(cartBean(c));
			shop = goods(c.str("goods_id")).str("shop_id");
		}
		Row o = priceItems(u, shop, "", 1, items);
		Row s = store(shop);
		Row def = null;
		for (Row a : db.t("addresses").where("user_id", u.str("id")))
			if (def == null || a.i("default_address") == 1)
				def = a;
		return new Row().with("order_id", "").with("date", PersonalActions.day(Db.now()))
				.with("deliveryfee", s.d("deliveryfee")).with("pay", o.d("total"))
				.with("discount_total", o.d("order_discount_price")).with("total", o.d("order_price"))
				.with("address", def == null ? null : ProfileActions.addressInfo(def)).with("goods", items)
				.with("money", round(u.d("balance"))).with("discountLevel", 0)
				.with("limitmoney", s.d("freedeliverymoney")).with("cash_pay_min_money", 0)
				.with("cash_pay_deliveryfee_money", 0);
	}

	/** An unpaid order to change (EditOrderBean). */
	public Object editorder(Req r) {
		Row u = r.needUser();
		Row o = own(r, "id");
		Row s = store(o.str("shop_id"));
		Row a = db.t("addresses").get(o.str("address_id"));
		Row t = db.t("cashtickets").get(o.str("cashticketid"));
		return new Row().with("id", o.i("id")).with("order_id", o.str("order_id"))
				.with("order_date", BusinessActions.time(o.lng("create_time"))).with("status", o.i("status"))
				.with("order_price", o.d("order_price")).with("deliveryfee", s.d("deliveryfee"))
				.with("order_discount_price", o.d("order_discount_price")).with("order_max_discount_price", o.d("order_price"))
				.with("shop_id", o.i("shop_id")).with("paytype", o.str("paytype")).with("shouhuo_name", o.str("shouhuo_name"))
				.with("shouhuo_mobile", o.str("shouhuo_mobile")).with("shouhuo_address", o.str("shouhuo_address"))
				.with("weixinpay", o.d("weixinpay") + o.d("alipay")).with("cashticketid", o.i("cashticketid"))
				.with("goods", items(o)).with("is_use_money", o.d("use_money") > 0 ? 1 : 0)
				.with("money", round(u.d("balance") + o.d("use_money"))).with("discountLevel", 0)
				.with("limitmoney", s.d("freedeliverymoney")).with("address", a == null ? null : ProfileActions.addressInfo(a))
				.with("cashticket", t).with("cash_pay_min_money", 0).with("cash_pay_deliveryfee_money", 0);
	}

	/** Changes an unpaid order (EditOrderActivity): addressid, is_use_money, paytype (text), cashticketid, send_type. */
	public Object editsaveorder(Req r) {
		Row u = r.needUser();
		Row o = own(r, "id");
		if (o.i("status") != 0)
			return Reply.fail("该订单无需付款");
		int pay = payOfText(r.p("paytype", ""));
		if (pay < 0 && "1".equals(r.p("is_use_money")))
			pay = 0;
		if (pay < 0)
			return Reply.fail("请选择支付方式");
		if (!r.p("addressid", "").isEmpty())
			deliverTo(o, address(u, r.p("addressid")));
		// price it afresh (its own ticket counts as free again), then give back what the old terms took
		Row old = db.t("cashtickets").get(o.str("cashticketid"));
		if (old != null)
			old.with("status", 1).with("status_msg", "");
		Row fresh;
		try {
			fresh = priceItems(u, o.str("shop_id"), r.p("cashticketid", ""), r.pInt("send_type", 1), items(o));
		} catch (Reply.Fail f) {
			if (old != null)
				old.with("status", 2).with("status_msg", "已使用");
			throw f;
		}
		if (pay == 0 && u.d("balance") + o.d("use_money") + 1e-9 < fresh.d("total")) {
			if (old != null)
				old.with("status", 2).with("status_msg", "已使用");
			return Reply.fail("余额不足");
		}
		u.put("balance", round(u.d("balance") + o.d("use_money")));
		for (String k : new String[] { "deliveryfee", "cashticketid", "cashticketpay", "total", "send_type" })
			o.put(k, fresh.get(k));
		Row t = db.t("cashtickets").get(o.str("cashticketid"));
		if (t != null)
			t.with("status", 2).with("status_msg", "已使用");
		o.put("use_money", 0.0);
		settle(u, o, "1".equals(r.p("is_use_money")), pay);
		double rest = round(o.d("weixinpay") + o.d("alipay"));
		return new Row().with("order_id", o.i("id")).with("total", o.d("total")).with("now_total", rest)
				.with("payMoney", rest).with("statue", o.i("status")).with("order_no", o.str("order_id"))
				.with("weixinpay", rest).with("weixinpayback", backUrl(pay));
	}

	// ---- helpers

	private List<Row> cart(Row u) {
		return db.t("carts").where("user_id", u.str("id"));
	}

	private Row cartRow(Row u, String goodsId) {
		for (Row c : cart(u))
			if (c.str("goods_id").equals(goodsId))
				return c;
		return null;
	}

	private Row goods(String id) {
		Row g = db.t("goods").get(id);
		if (g == null)
			throw Reply.error("商品不存在");
		return g;
	}

	private Row store(String id) {
		Row s = db.t("stores").get(id);
		return s == null ? new Row() : s;
	}

	/** A quantity the goods allows: on sale, in stock, within its purchase limit. */
	private static void checkNum(Row g, int num) {
		if (g.i("goods_status") == 2 || "1".equals(g.str("isempty")) || num > g.i("goods_store"))
			throw Reply.error(g.str("name") + " 库存不足");
		if (g.i("limitcount") > 0 && num > g.i("limitcount"))
			throw Reply.error(g.str("name") + " 限购" + g.i("limitcount") + "件");
	}

	/** The goods of a cart row as CartBean (also the order's goods lines). */
	private Row cartBean(Row c) {
		Row g = goods(c.str("goods_id"));
		return new Row().with("id", c.str("id")).with("pic_url", g.str("pic_url")).with("price", g.d("price"))
				.with("goods_id", g.str("id")).with("goods_name", g.str("name")).with("goods_remark", g.str("remark"))
				.with("isselect", c.i("isselect")).with("num", c.i("num")).with("cart_id", c.str("id"))
				.with("delivery_days", 1).with("onsale", g.str("onsale").isEmpty() ? "0" : g.str("onsale"))
				.with("goods_store", g.i("goods_store")).with("goods_measurement_unit", g.str("goods_measurement_unit"))
				.with("discount_price", g.d("discount_price")).with("detail_url", g.str("detail_url"))
				.with("isempty", g.str("isempty").isEmpty() ? "0" : g.str("isempty")).with("isjingxuan", g.i("isjingxuan"))
				.with("isfornew", g.i("isfornew")).with("limitcount", g.i("limitcount")).with("indexhidden", g.i("indexhidden"))
				.with("create_user_id", g.str("create_user_id")).with("shop_id", g.i("shop_id"))
				.with("discount_dpriceamount", "0").with("dpriceamount", "0").with("isbelongtolimitmoney", 0)
				.with("groupon", "0");
	}

	private Row price(Row u, String shopId, List<Row> rows, String ticketId, int send) {
		List<Row> items = new ArrayList<Row>();
		for (Row c : rows) {
			Row g = goods(c.str("goods_id"));
			if (!g.str("shop_id").equals(shopId))
				throw Reply.error("商品不属于该店铺");
			checkNum(g, c.i("num"));
			items.add(cartBean(c));
		}
		return priceItems(u, shopId, ticketId, send, items);
	}

	/** A new order's money: goods sums, delivery fee (none from the shop's free-delivery sum on), the ticket. */
	private Row priceItems(Row u, String shopId, String ticketId, int send, List<Row> items) {
		double list = 0, sum = 0;
		for (Row item : items) {
			list += item.d("price") * item.i("num");
			sum += item.d("discount_price") * item.i("num");
		}
		Row s = store(shopId);
		double fee = send == 2 || sum >= s.d("freedeliverymoney") ? 0 : s.d("deliveryfee");
		double ticketPay = 0;
		if (ticketId != null && !ticketId.isEmpty()) {
			Row t = db.t("cashtickets").get(ticketId);
			if (t == null || !t.str("user_id").equals(u.str("id")) || !usable(t))
				throw Reply.error("代金券不可用");
			if (sum + 1e-9 < t.d("order_price_limit"))
				throw Reply.error("订单未满" + t.str("order_price_limit") + "元，代金券不可用");
			ticketPay = Math.min(t.d("money"), sum + fee);
		}
		return new Row().with("shop_id", Integer.parseInt(shopId)).with("goods", items).with("order_price", round(list))
				.with("order_discount_price", round(sum)).with("deliveryfee", fee).with("send_type", send)
				.with("cashticketid", ticketId == null ? "" : ticketId).with("cashticketpay", round(ticketPay))
				.with("total", round(sum + fee - ticketPay)).with("use_money", 0.0).with("postcode", "").with("postid", "");
	}

	/**
	 * Pays what the order still owes: from the balance when asked (as far as it goes), the rest is left to WeChat or
	 * Alipay (unpaid: status 0) or to cash on delivery (status 1). Fully paid: status 1.
	 */
	private void settle(Row u, Row o, boolean useMoney, int pay) {
		double owed = round(o.d("total") - o.d("use_money"));
		double fromBalance = useMoney ? Math.min(owed, Math.max(0, u.d("balance"))) : 0;
		u.put("balance", round(u.d("balance") - fromBalance));
		o.put("use_money", round(o.d("use_money") + fromBalance));
		double rest = round(owed - fromBalance);
		o.with("pay_type", pay).with("weixinpay", pay == 1 ? rest : 0.0).with("alipay", pay == 2 ? rest : 0.0);
		List<String> names = new ArrayList<String>();
		if (o.d("use_money") > 0)
			names.add(PAY_NAMES[0]);
		if (pay > 0 && (rest > 0 || pay == 3))
			names.add(PAY_NAMES[pay]);
		o.put("paytype", String.join("+", names));
		if (rest <= 0 || pay == 3)
			o.with("status", 1).with("pay_time", Db.now());
	}

	private void deliverTo(Row o, Row a) {
		o.with("address_id", a.str("id")).with("people_name", a.str("username")).with("phone_num", a.str("mobile"))
				.with("shouhuo_name", a.str("username")).with("shouhuo_mobile", a.str("mobile"))
				.with("shouhuo_address", ProfileActions.full(a));
	}

	private Row address(Row u, String id) {
		Row a = id == null || id.isEmpty() || id.equals("0") ? null : db.t("addresses").get(id);
		if (a == null || !a.str("user_id").equals(u.str("id")))
			throw Reply.error("请选择收货地址");
		return a;
	}

	/** The caller's order whose id is the parameter, or the failure "订单不存在". */
	private Row own(Req r, String param) {
		Row u = r.needUser();
		Row o = db.t("orders").get(r.p(param, ""));
		if (o == null || !o.str("user_id").equals(u.str("id")))
			throw Reply.error("订单不存在");
		return o;
	}

	@SuppressWarnings("unchecked")
	private static List<Row> items(Row o) {
		List<Row> out = new ArrayList<Row>();
		if (o.get("goods") instanceof List)
			for (Object i : (List<?>) o.get("goods"))
				out.add(i instanceof Row ? (Row) i : new Row((Map<String, ?>) i));
		return out;
	}

	@SuppressWarnings("unchecked")
	private static List<Row> list(Row r, String k) {
		return (List<Row>) r.get(k);
	}

	/** An order as MyOrder. */
	private Row myOrder(Row o) {
		Row s = store(o.str("shop_id"));
		String t = BusinessActions.time(o.lng("create_time"));
		return new Row().with("id", o.i("id")).with("order_id", o.str("order_id")).with("orderid", o.str("order_id"))
				.with("order_date", t).with("ordertime", t).with("status", o.i("status"))
				.with("order_price", o.d("order_price")).with("order_discount_price", o.d("order_discount_price"))
				.with("orderpirce", o.d("order_price")).with("ordertruepirce", o.d("total"))
				.with("store_name", s.str("name")).with("people_name", o.str("people_name"))
				.with("phone_num", o.str("phone_num")).with("postcode", o.str("postcode")).with("postid", o.str("postid"))
				.with("paytype", o.str("paytype")).with("providername", s.str("name"))
				.with("providertelephone", s.str("smobile")).with("send_fee", o.d("deliveryfee"))
				.with("deliveryfee", o.d("deliveryfee")).with("send_type", o.i("send_type") == 0 ? 1 : o.i("send_type"))
				.with("cashticketpay", o.d("cashticketpay")).with("weixinpay", o.d("weixinpay"))
				.with("alipay", o.d("alipay")).with("goods", items(o))
				.with("yingfu", o.i("status") == 0 ? round(o.d("total") - o.d("use_money")) : 0.0);
	}

	private static void log(List<Row> logs, Row o, String key, String text) {
		if (o.containsKey(key))
			logs.add(0, new Row().with("time", BusinessActions.time(o.lng(key))).with("context", text));
	}

	private static boolean usable(Row t) {
		return t.i("status") < 2 && t.str("valid_date").compareTo(PersonalActions.day(Db.now())) >= 0;
	}

	private static int payOfText(String text) {
		int pay = Arrays.asList(PAY_NAMES).indexOf(text.trim());
		return pay;
	}

	private static String backUrl(int pay) {
		return pay == 1 ? NOTIFY + "wxNotify" : pay == 2 ? NOTIFY + "aliNotify" : "";
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
