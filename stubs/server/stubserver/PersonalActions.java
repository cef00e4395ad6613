package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The personal centre's actions: cash tickets (cashticket), online top-up notify URLs, integral
 * income and its withdrawal, the partner programme, invite and lottery share pages, feedback.
 * Tables: "cashtickets" (CashTicket rows: user_id, money, status, valid_date...), "integlogs" (user_id, typeId, points,
 * title, pic, time; users keep their points in integral_num), "withdrawals" (WithdrawBean rows), "partners"
 * (user_id, status "1" approved: the stand-in has no review side, an application is approved at once), "suggestions".
 */
public class PersonalActions extends Section {
	static final String SITE = "http://www.app-server.example";
	/** 100 points make 1 yuan (ApplyWithdrawalFrag divides the points by 100). */
	static final int POINTS_PER_YUAN = 100;
	/** The partner's commission on what the members he invited buy. */
	static final double COMMISSION = 0.05;

	/** Adds points (negative: takes them) to the user and logs it under typeId (0 withdrawal, 1..10 the earnings). */
	public static Row award(Db db, Row user, int typeId, int points, String title, String pic) {
		user.put("integral_num", user.lng("integral_num") + points);
		return db.t("integlogs").add(new Row().with("user_id", user.str("id")).with("typeId", typeId).with("points", points)
				.with("title", title).with("pic", pic).with("time", Db.now()));
	}

	// ---- cash tickets and top-up

	/** The caller's cash tickets, all statuses; a usable one past its date is shown as expired (3). */
	public Object cashticket(Req r) {
		Row u = r.needUser();
		String today = day(Db.now());
		List<Row> out = new ArrayList<Row>();
		for (Row t : db.t("cashtickets").where("user_id", u.str("id"))) {
			if (t.i("status") < 2 && t.str("valid_date").compareTo(today) < 0)
				t.with("status", 3).with("status_msg", "已过期");
			out.add(t);
		}
		return out;
	}

	/** Notify URL of a WeChat top-up: only the provider would call it, so online top-ups stay unpaid. */
	public Object getwxpaybackurl(Req r) {
		r.needUser();
		return new Row().with("weixinpayback", SITE + "/index.php/api/apk/wxNotify");
	}

	public Object getzhifubaopaybackurl(Req r) {
		r.needUser();
		return new Row().with("zhifubaopayback", SITE + "/index.php/api/apk/aliNotify");
	}

	// ---- integral income and withdrawal

	public Object getMyIntegral(Req r) {
		Row u = r.needUser();
		long all = 0, today = 0;
		String d = day(Db.now());
		for (Row l : db.t("integlogs").where("user_id", u.str("id")))
			if (l.i("points") > 0) {
				all += l.i("points");
				if (day(l.lng("time")).equals(d))
					today += l.i("points");
			}
		return new Row().with("integral_num", u.str("integral_num").isEmpty() ? "0" : u.str("integral_num"))
				.with("allCount", all).with("todayCount", today);
	}

	/** The caller's point changes, newest first. */
	public Object integIationList(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row l : page(r, logs(r.needUser()), 10))
			out.add(new Row().with("typeId", l.i("typeId")).with("vedioTitle", l.str("title"))
					.with("vedioPicUrl", l.str("pic")).with("varMoney", (l.i("points") > 0 ? "+" : "") + l.i("points"))
					.with("createTime", l.lng("time")));
		return out;
	}

	/** The caller's point changes between startTime and endTime (Unix seconds or "yyyy-MM-dd HH:mm:ss", both ends included). */
	public Object getIntegLog(Req r) {
		long from = secs(r.p("startTime", "0")), to = secs(r.p("endTime", "0"));
		List<Row> in = new ArrayList<Row>();
		for (Row l : logs(r.needUser()))
			if (l.lng("time") >= from && (to <= 0 || l.lng("time") <= to))
				in.add(l);
		List<Row> out = new ArrayList<Row>();
		for (Row l : page(r, in, 8))
			out.add(new Row().with("typeId", l.str("typeId")).with("earningsNum", l.str("points"))
					.with("publishTime", minute(l.lng("time"))));
		return out;
	}

	/** Withdraws takesMoney yuan from the caller's points (100 points a yuan). */
	public Object integralSpreadMoney(Req r) {
		Row u = r.needUser();
		double yuan;
		try {
			yuan = Double.parseDouble(need(r, "takesMoney"));
		} catch (NumberFormatException e) {
			return Reply.fail("请输入正确的金额");
		}
		int points = (int) Math.round(yuan * POINTS_PER_YUAN);
		if (points <= 0 || points > u.lng("integral_num"))
			return Reply.fail("可提现积分不足");
		if (r.p("wxpayAccount", "").trim().isEmpty() && r.p("alipayAccount", "").trim().isEmpty())
			return Reply.fail("微信账号和支付宝账号任选一个填写");
		award(db, u, 0, -points, "提现", "");
		db.t("withdrawals").add(new Row().with("userId", u.str("id")).with("takeusername", need(r, "takeUserName"))
				.with("wxpayaccount", r.p("wxpayAccount", "")).with("alipayaccount", r.p("alipayAccount", ""))
				.with("takesmoney", yuan).with("taketelephone", need(r, "takeTelephone"))
				.with("applicatetime", time(Db.now())).with("applicatestatus", "0").with("completetime", ""));
		return Reply.ok("").msg("提现申请已提交");
	}

	/** The caller's withdrawals, newest first. */
	public Object integralMoneyHistorys(Req r) {
		List<Row> mine = new ArrayList<Row>(db.t("withdrawals").where("userId", r.needUser().str("id")));
		Collections.reverse(mine);
		List<Row> out = new ArrayList<Row>();
		for (Row w : page(r, mine, 10))
			out.add(new Row(w).with("id", w.str("id")));
		return out;
	}

	// ---- partner programme

	/** Applying makes the caller a partner (isPushUser "1"); applying again changes nothing. */
	public Object applyProxyAjax(Req r) {
		Row u = r.needUser();
		if (db.t("partners").first("user_id", u.str("id")) == null)
			db.t("partners").add(new Row().with("user_id", u.str("id")).with("status", "1").with("time", Db.now()));
		return Reply.ok("").msg("已提交申请");
	}

	public Object getIsPartner(Req r) {
		return isPartner(r.needUser()) ? "true" : "false";
	}

	public Object getMyIncome(Req r) {
		return vip(r.needUser());
	}

	/** The members: the users who registered with the caller's invite code. */
	public Object getMyVip(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row m : db.t("users").where("inviter_id", r.needUser().str("id")))
			out.add(vip(m).with("userName", m.str("nick_name")).with("userHeadUrl", m.str("userheadurl"))
					.with("phone_num", m.str("phone_num")).with("createTime", m.lng("create_time")));
		return out;
	}

	/** One line per paid order of a member, with the commission it earned the caller. */
	public Object getMyProfit(Req r) {
		List<String> out = new ArrayList<String>();
		for (Row m : db.t("users").where("inviter_id", r.needUser().str("id")))
			for (Row o : paidOrders(m))
				out.add(m.str("nick_name") + " 消费 ￥" + Db.money(orderMoney(o)) + "，佣金 ￥" + Db.money(orderMoney(o) * COMMISSION));
		return out;
	}

	/** The QR code of the official account shown on the application page. */
	public Object getWximg(Req r) {
		return new Row().with("url", SITE + "/Public/images/partner_qrcode.png");
	}

	public Object getApplyAgreement(Req r) {
		return "<h3>合伙人协议</h3><p>合伙人邀请的会员在平台消费，合伙人按交易额的5%获得佣金；佣金可申请提现。</p>";
	}

	/** The invite to share: the register page with the caller's invite code (his phone). */
	public Object getCodePic(Req r) {
		Row u = r.needUser();
		return share(u).with("title", "邀请您加入润田生活").with("desc", "注册时填写邀请码 " + u.str("phone_num"))
				.with("link", SITE + "/index.php/Index/Member/invite/code/" + u.str("phone_num"));
	}

	public Object getLotteryUrl(Req r) {
		return share(r.needUser()).with("title", "分享抽奖").with("desc", "分享给好友即可参与抽奖")
				.with("link", SITE + "/index.php/Index/Share/lottery");
	}

	// ---- feedback

	public Object suggestion(Req r) {
		Row u = r.user();
		db.t("suggestions").add(new Row().with("user_id", u == null ? "" : u.str("id"))
				.with("suggestion", need(r, "suggestion")).with("time", Db.now()));
		return new Row().with("status", 1).with("info", "感谢您的反馈");
	}

	// ---- helpers

	private List<Row> logs(Row u) {
		List<Row> l = new ArrayList<Row>(db.t("integlogs").where("user_id", u.str("id")));
		Collections.reverse(l);
		return l;
	}

	private boolean isPartner(Row u) {
		Row p = db.t("partners").first("user_id", u.str("id"));
		return p != null && p.str("status").equals("1");
	}

	/** VipBean: the user's members, what they bought (paid orders), the commission on it. */
	private Row vip(Row u) {
		double total = 0;
		List<Row> members = db.t("users").where("inviter_id", u.str("id"));
		for (Row m : members)
			for (Row o : paidOrders(m))
				total += orderMoney(o);
		return new Row().with("memberAmount", String.valueOf(members.size())).with("transactionAmount", Db.money(total))
				.with("commission", Db.money(total * COMMISSION)).with("noPayCommission", Db.money(total * COMMISSION))
				.with("isPushUser", isPartner(u) ? "1" : "0");
	}

	/** The user's orders that are neither unpaid (0) nor cancelled (5). */
	private List<Row> paidOrders(Row u) {
		List<Row> out = new ArrayList<Row>();
		for (Row o : db.t("orders").where("user_id", u.str("id")))
			if (o.i("status") != 0 && o.i("status") != 5)
				out.add(o);
		return out;
	}

	/** What the order came to (CartOrderActions' total, after the ticket). */
	private static double orderMoney(Row o) {
		return o.d(o.containsKey("total") ? "total" : o.containsKey("order_discount_price") ? "order_discount_price" : "order_price");
	}

	private static Row share(Row u) {
		return new Row().with("imgUrl", SITE + "/Public/images/share_logo.png")
				.with("lotteryurl", SITE + "/index.php/Index/Share/lottery");
	}

	/** Unix seconds, or a date text as the app's time picker writes it ("2026-12-17 08:30:00"); 0 when empty. */
	static long secs(String t) {
		t = t.trim();
		if (t.matches("\\d*"))
			return t.isEmpty() ? 0 : Long.parseLong(t);
		try {
			String f = "yyyy-MM-dd HH:mm:ss".substring(0, Math.min(19, t.length()));
			return new SimpleDateFormat(f).parse(t).getTime() / 1000;
		} catch (java.text.ParseException e) {
			throw Reply.error("时间格式不正确");
		}
	}

	static String day(long secs) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(secs * 1000));
	}

	/** Seconds as the app's own DateUtil shows a time: "yyyy-MM-dd HH:mm". */
	static String minute(long secs) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(secs * 1000));
	}

	static String time(long secs) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(secs * 1000));
	}
}
