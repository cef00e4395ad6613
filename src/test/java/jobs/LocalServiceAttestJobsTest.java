/*
 * Robolectric tests of the local-service certification screens. A logged-in user opens them from
 * the Personal_BnediService hub, fills the personal form and then the company form, picks pictures
 * through a stub album and submits, and the stub server's attests rows are checked. A second test
 * sees the empty list, adds a row on the server and reloads the list. Pictures come from Gallery,
 * a ContentProvider registered before each test that maps a content URI to a temporary JPEG, and
 * photo() answers the app's pick intent with such a URI.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.example.runtianlife.BendiService.Frg_ConmmanyAttests;
import com.example.runtianlife.BendiService.Frg_PersonalAttests;
import com.example.runtianlife.activity.person.Personal_BnediService;
import com.example.sudu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Row;
import testsupport.Accounts;
import testsupport.App;
import testsupport.Wait;

/** Jobs G7-G8 of the local services: certifying oneself or one's company, and seeing one's certifications. */
@RunWith(RobolectricTestRunner.class)
public class LocalServiceAttestJobsTest {
	/**
	 * The ID number typed into both forms. The server rows must store it unchanged as civicsNum.
	 */
	static final String ID_NUMBER = "11010519491231002X";

	/** The certification screen, from the hub's 申请认证. */
	static FragmentActivity attests() {
		// The hub's button starts the certification screen, which is launched from the intent
		// caught within 2 seconds.
		Activity hub = App.launch(new Intent(Accounts.context(), Personal_BnediService.class));
		hub.findViewById(R.id.addassets).performClick();
		return (FragmentActivity) App.launch(App.awaitStarted(2000));
	}

	/**
	 * Returns the view of the first attached fragment of class c, and fails the test when there is
	 * none. Both forms live in this one activity.
	 */
	static View page(FragmentActivity a, Class<?> c) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (c.isInstance(f))
				return f.getView();
		throw new AssertionError("no " + c.getSimpleName());
	}

	/** The album the pick screen shows: each content://jobs.gallery/?p=PATH is the picture file PATH. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers any query with one row whose _data column is the p query parameter. A lookup of
		 * _data for a picked URI therefore yields the path of the file photo() wrote.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
			c.addRow(new Object[] { 1, uri.getQueryParameter("p") });
			return c;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Clicks the picture view, chooses the album in the pop-up and picks a new picture there. */
	static void photo(FragmentActivity a, View v) throws Exception {
		// The click opens a pop-up, and its album entry must start an ACTION_PICK intent.
		v.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = App.awaitStarted(2000);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 8×8 JPEG is written to a temp file, so the picked path leads to an actual image.
		File f = File.createTempFile("card", ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Uri picked = Uri.parse("content://jobs.gallery/1").buildUpon().appendQueryParameter("p", f.getPath()).build();
		// The pick intent's result is delivered to the activity as if the album had returned the
		// URI.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
	}

	static void type(View page, int id, String s) {
		((EditText) page.findViewById(id)).setText(s);
	}

	static void toast(String expected) {
		Wait.forToast(expected);
	}

	@Before
	public void album() {
		// Registered under jobs.gallery before each test; that authority is the one in photo()'s
		// URIs.
		Robolectric.setupContentProvider(Gallery.class, "jobs.gallery");
	}

	static List<Row> attestsOf(Row u) {
		return Accounts.server().db.t("attests").where("user_id", u.str("id"));
	}

	@Test
	public void G7_certifyPersonAndCompany() throws Exception {
		Row u = Accounts.server().db.userByPhone(Accounts.registerAndLogin());
		FragmentActivity a = attests();
		View me = page(a, Frg_PersonalAttests.class);
		me.findViewById(R.id.app_publish_btn).performClick();
		// Submitting with nothing filled in must be refused with the name-required toast.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(me, R.id.name, "张三");
		type(me, R.id.phone, "13912345678");
		type(me, R.id.card, ID_NUMBER);
		photo(a, me.findViewById(R.id.cardz));
		photo(a, me.findViewById(R.id.cardf));
		me.findViewById(R.id.app_publish_btn).performClick();
		toast("提交成功");
		assertEquals(1, attestsOf(u).size());
		assertEquals("personal", attestsOf(u).get(0).str("type"));
		assertEquals(ID_NUMBER, attestsOf(u).get(0).str("civicsNum"));

		View co = page(a, Frg_ConmmanyAttests.class);
		type(co, R.id.name, "张三");
		type(co, R.id.commpanyname, "老乡超市");
		type(co, R.id.phone, "13912345678");
		type(co, R.id.card, ID_NUMBER);
		photo(a, co.findViewById(R.id.cardz));
		photo(a, co.findViewById(R.id.cardf));
		photo(a, co.findViewById(R.id.zhizhao));
		co.findViewById(R.id.app_publish_btn).performClick();
		// The test waits for the second row to reach the server, then for the success toast.
		Wait.forIt("company certification", 10000, () -> attestsOf(u).size() == 2);
		toast("提交成功");
		assertEquals("老乡超市", attestsOf(u).get(1).str("companyName"));
		// A new company certification is stored with status 0.
		assertEquals("0", attestsOf(u).get(1).str("status"));
	}

	@Test
	public void G8_seeMyCertifications() {
		Row u = Accounts.server().db.userByPhone(Accounts.registerAndLogin());
		Activity hub = App.launch(new Intent(Accounts.context(), Personal_BnediService.class));
		hub.findViewById(R.id.myassets).performClick();
		Activity a = App.launch(App.awaitStarted(2000));
		// With no rows yet, the list must toast that there is no more data and show its no-data
		// button.
		toast("没有更多数据");
		assertTrue(a.findViewById(R.id.fc_noData_btn).isShown());

		// The row is added under the Db's lock, with status 1 and server picture paths.
		synchronized (Accounts.server().db) {
			Accounts.server().db.t("attests").add(new Row().with("user_id", u.str("id")).with("type", "company")
					.with("name", "张三").with("companyName", "老乡超市").with("civicsNum", ID_NUMBER)
					.with("phoneNum", "13912345678").with("status", "1").with("frontPic", "/Public/local/f.png")
					.with("reversePic", "/Public/local/r.png").with("licensePic", "/Public/local/l.png"));
		}
		// The no-data button reloads the list, which must then show the company certification with
		// its certified status and company name.
		a.findViewById(R.id.fc_noData_btn).performClick();
		LocalServiceJobsTest.shows(a, "企业认证");
		assertTrue(App.texts(a).contains("已认证"));
		assertTrue(App.texts(a).contains("公司：老乡超市"));
	}
}
