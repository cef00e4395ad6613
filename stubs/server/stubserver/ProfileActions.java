package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile, balance and delivery addresses. Table "addresses" rows: user_id, username,
 * mobile, province, city, area, locationaddr, addr, lng, lat, default_address (0/1).
 */
public class ProfileActions extends Section {

	/**
	 * An address under both namings the app reads (Address bean); locationaddr and addr each as the app sent them
	 * (its screens send only locationaddr), since the app shows them joined.
	 */
	public static Row addressInfo(Row a) {
		return new Row().with("id", a.i("id")).with("name", a.str("username")).with("username", a.str("username"))
				.with("phone_phone", a.str("mobile")).with("mobile", a.str("mobile"))
				.with("province", a.str("province")).with("city", a.str("city")).with("area", a.str("area"))
				.with("addr", a.str("addr")).with("locationaddr", a.str("locationaddr"))
				.with("address", full(a))
				.with("lng", a.str("lng")).with("lat", a.str("lat"))
				.with("isDefault", a.i("default_address")).with("default_address", a.i("default_address"));
	}

	/** The whole address: province, city, area, then locationaddr and addr. */
	static String full(Row a) {
		return a.str("province") + a.str("city") + a.str("area") + a.str("locationaddr") + a.str("addr");
	}

	/** The user's addresses, default first. */
	public List<Row> addresses(Row u) {
		List<Row> out = new ArrayList<Row>();
		for (Row a : db.t("addresses").where("user_id", u.str("id")))
			out.add(a.i("default_address") == 1 ? 0 : out.size(), a);
		return out;
	}

	public Object getAddrs(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row a : addresses(r.needUser()))
			out.add(addressInfo(a));
		return out;
	}

	/** The first address of a user becomes the default one. */
	public Object addAddr(Req r) {
		Row u = r.needUser();
		Row a = fill(r, new Row().with("user_id", u.str("id")).with("lng", "0").with("lat", "0")
				.with("default_address", addresses(u).isEmpty() ? 1 : 0).with("create_time", Db.now()));
		db.t("addresses").add(a);
		// AddressBack: its one detail field addr holds locationaddr and addr
		Row back = a.pick("id", "username", "mobile", "province", "city", "area", "default_address");
		return Reply.ok(back.with("addr", a.str("locationaddr") + a.str("addr"))).msg("添加成功");
	}

	public Object updateAddr(Req r) {
		Row a = own(r);
		fill(r, a);
		return Reply.ok("").msg("修改成功").put("id", a.i("id"));
	}

	public Object delAddrs(Req r) {
		Row a = own(r);
		db.t("addresses").remove(a);
		List<Row> rest = addresses(r.needUser());
		if (a.i("default_address") == 1 && !rest.isEmpty())
			rest.get(0).put("default_address", 1);
		return Reply.ok("").msg("删除成功");
	}

	/** The province -> city -> district tree (seed table "regions"). */
	public Object getProvinceList(Req r) {
		List<Row> out = new ArrayList<Row>();
		for (Row p : db.t("regions"))
			out.add(p.pick("name", "cityList"));
		return out;
	}

	/** Changes whichever of nick_name / phone_num is sent. */
	public Object changewxfansinfo(Req r) {
		Row u = r.needUser();
		String phone = r.p("phone_num", "").trim();
		if (!phone.isEmpty()) {
			if (!phone.matches("1\\d{10}"))
				return Reply.fail("手机号码格式不正确");
			Row other = db.userByPhone(phone);
			if (other != null && other != u)
				return Reply.fail("该手机号已被使用");
			u.put("phone_num", phone);
		}
		if (r.has("nick_name"))
			u.put("nick_name", need(r, "nick_name"));
		return Reply.ok("").msg("修改成功");
	}

	public Object updateNicename(Req r) {
		r.needUser().put("nick_name", need(r, "nickName"));
		return Reply.ok("").msg("修改成功");
	}

	/** Avatar upload: file part articlePicUrl (or the first file). */
	public Object updateImg(Req r) {
		Row u = r.needUser();
		String path = r.saveFile("head", "articlePicUrl");
		if (path == null && !r.files().isEmpty())
			path = db.saveFile("head", r.files().get(0).filename, r.files().get(0).data);
		if (path == null)
			return Reply.fail("请选择图片");
		u.put("userheadurl", path);
		return Reply.ok(new Row().with("userHeadUrl", path)).msg("上传成功");
	}

	/** The user's hometown (the province/city/area login returns). */
	public Object memberUpdateUserArea(Req r) {
		Row u = r.needUser();
		u.with("province", need(r, "province")).with("city", need(r, "city")).with("area", r.p("area", ""));
		return Reply.ok(u.pick("province", "city", "area")).msg("修改成功");
	}

	public Object getmoney(Req r) {
		return new Row().with("money", Db.money(r.needUser().d("balance")));
	}

	/** Prepaid card (seed table "cards": card_no, card_password, money, used). */
	public Object cardrecharge(Req r) {
		Row u = r.needUser();
		Row c = db.t("cards").first("card_no", r.p("card_no", "").trim());
		if (c == null || !c.str("card_password").equals(r.p("card_password", "").trim()))
			return Reply.fail("卡号或密码错误");
		if (c.str("used").equals("1"))
			return Reply.fail("该卡已使用");
		c.with("used", "1").with("user_id", u.str("id")).with("used_time", Db.now());
		u.put("balance", u.d("balance") + c.d("money"));
		return Reply.ok(new Row().with("money", Db.money(u.d("balance")))).msg("充值成功");
	}

	private Row fill(Req r, Row a) {
		return a.with("username", need(r, "username")).with("mobile", need(r, "mobile"))
				.with("province", r.p("province", "")).with("city", r.p("city", "")).with("area", r.p("area", ""))
				.with("locationaddr", need(r, "locationaddr")).with("addr", r.p("addr", ""));
	}

	/** The caller's address named by id, or the failure "地址不存在". */
	private Row own(Req r) {
		Row u = r.needUser();
		Row a = db.t("addresses").get(r.p("id", ""));
		if (a == null || !a.str("user_id").equals(u.str("id")))
			throw Reply.error("地址不存在");
		return a;
	}
}
