/*
 * Registers a fresh phone account. A wrong password must give what 0 with the server's error text,
 * and the right password what 1 with Mapplication.userBean filled from the server's user row. A
 * later connectPhpPost call without a user id must still change that user's nick name.
 */
package com.example.runtianlife.common.thread;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.ParseJson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Row;
import testsupport.Accounts;
import testsupport.Inbox;

/** What the account jobs rest on: LoginThread against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginThreadTest {

	@Test
	public void logsInKeepsTheSessionAndRefusesAWrongPassword() {
		String phone = Accounts.newPhone();
		Accounts.register(phone, Accounts.PASSWORD);

		Message refused = Accounts.login(phone, "wrong-password");
		assertEquals(0, refused.what);
		assertEquals("账号或密码错误", Inbox.map(refused).get("message"));

		Message ok = Accounts.login(phone, Accounts.PASSWORD);
		assertEquals(1, ok.what);
		// The row is read directly from the server's database, so the ids compared are the
		// server's own.
		Row user = Accounts.server().db.userByPhone(phone);
		assertEquals(user.str("id"), Mapplication.userBean.getUser_id());
		assertEquals(phone, Mapplication.userBean.getPhone_num());
		assertEquals("0.00", Mapplication.userBean.getBalance());

		// the next call carries no user id: only the session cookie tells the server who calls
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("nick_name", "新昵称" + phone));
		String json = CommonFun.connectPhpPost(params, "changewxfansinfo");
		assertEquals("0", new ParseJson(json).getString("errorCode"));
		// Checks that the change reached this user's row.
		assertEquals("新昵称" + phone, user.str("nick_name"));
	}
}
