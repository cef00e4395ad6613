package stubserver;

/**
 * Account, login, register, password and SMS codes. Passwords and codes arrive as MD5 hex;
 * users keep the MD5 of their password (lower case).
 */
public class AccountActions extends Section {
	/** The avatar of a user who uploaded none. */
	static final String DEFAULT_HEAD = "/Public/images/head_default.png";

	/** The user as the app's UserBean reads it (login's info). */
	public static Row userInfo(Row u) {
		return new Row().with("user_id", u.str("id")).with("phone_num", u.str("phone_num"))
				.with("nick_name", u.str("nick_name")).with("userheadurl", u.str("userheadurl"))
				.with("userHeadUrl", u.str("userheadurl")).with("province", u.str("province"))
				.with("city", u.str("city")).with("area", u.str("area")).with("balance", Db.money(u.d("balance")))
				.with("is_anchor", u.str("is_anchor")).with("_voipaccount", u.str("_voipaccount"))
				.with("_subaccountsid", u.str("_subaccountsid"));
	}

	public Object login(Req r) {
		Row u = db.userByPhone(r.p("phone_num", "").trim());
		String pw = r.p("password", "").trim();
		if (u == null || !u.str("password").equalsIgnoreCase(pw))
			return Reply.fail("账号或密码错误");
		r.startSession(u);
		u.put("login_time", Db.now());
		return Reply.ok(userInfo(u)).msg("登录成功");
	}

	/** Needs the phone's code validated first (validateMobileCode). yqm: the inviter's phone or user id. */
	public Object reg(Req r) {
		String phone = need(r, "phone_num");
		String pw = need(r, "password");
		if (db.userByPhone(phone) != null)
			return Reply.fail("该手机号已注册");
		Row c = db.t("smscodes").first("phone", phone);
		if (c == null || !c.str("validated").equals("1") || Db.now() - c.lng("time") > 600)
			return Reply.fail("请先验证手机号");
		String yqm = r.p("yqm", "").trim();
		Row inviter = yqm.isEmpty() ? null : db.userByPhone(yqm) != null ? db.userByPhone(yqm) : db.user(yqm);
		db.t("users").add(new Row().with("phone_num", phone).with("password", pw.toLowerCase())
				.with("nick_name", phone).with("userheadurl", DEFAULT_HEAD).with("province", r.p("province", ""))
				.with("city", r.p("city", "")).with("area", r.p("area", "")).with("balance", 0.0)
				.with("is_anchor", "0").with("_voipaccount", "").with("_subaccountsid", "")
				.with("inviter_id", inviter == null ? "" : inviter.str("id")).with("create_time", Db.now()));
		db.dropCode(phone);
		return Reply.ok("").msg("注册成功");
	}

	/** Code for registering: the phone must be new. */
	public Object getMobileCode(Req r) {
		String phone = phone(r);
		if (db.userByPhone(phone) != null)
			return Reply.fail("该手机号已注册");
		db.sendCode(phone, r.action);
		return Reply.ok("").msg("验证码已发送");
	}

	/** Code for finding a password: the phone must be registered. */
	public Object getMobileCode_1(Req r) {
		String phone = phone(r);
		if (db.userByPhone(phone) == null)
			return Reply.fail("该手机号未注册");
		db.sendCode(phone, r.action);
		return Reply.ok("").msg("验证码已发送");
	}

	public Object validateMobileCode(Req r) {
		Row c = db.checkCode(need(r, "phone_num"), need(r, "yz_code"));
		if (c == null)
			return Reply.fail("验证码错误");
		c.put("validated", "1");
		return Reply.ok("").msg("验证成功");
	}

	public Object validateMobileCode_1(Req r) {
		return validateMobileCode(r);
	}

	public Object resetPsw(Req r) {
		String phone = need(r, "phone_num");
		String pw = need(r, "password");
		Row u = db.userByPhone(phone);
		if (u == null)
			return Reply.fail("该手机号未注册");
		if (db.checkCode(phone, need(r, "yz_code")) == null)
			return Reply.fail("验证码错误");
		u.put("password", pw.toLowerCase());
		db.dropCode(phone);
		return Reply.ok("").msg("找回成功");
	}

	/** Success is errorCode 200 (the screen's test). */
	public Object changePsw(Req r) {
		Row u = r.needUser();
		if (!u.str("password").equalsIgnoreCase(r.p("old_password", "").trim()))
			return Reply.fail("原密码错误");
		u.put("password", need(r, "new_password").toLowerCase());
		return new Reply(200, "修改成功", "");
	}

	private static String phone(Req r) {
		String phone = need(r, "phone_num");
		if (!phone.matches("1\\d{10}"))
			throw Reply.error("手机号码格式不正确");
		return phone;
	}
}
