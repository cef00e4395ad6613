/*
 * Exercises the community screens: articles and exposures (chwl), gxdz posts, lxb sign-ups and
 * claims, the fellow-villager sign-up and two hub screens. Before each test a fresh user is
 * registered and logged in, and its row and the server's Db are kept in fields. Articles a test
 * needs up front are created through the app's ChwlPublishService, not written into tables.
 * Screens are built with Robolectric, navigation is checked through the shadow's next started
 * Intent, and asynchronous loads are awaited with Wait. Outcomes are read back from the Db's
 * tables or through SocialActions.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.runtianlife.activity.Activity_JingCaiShare;
import com.example.runtianlife.activity.Activity_MinSheng;
import com.example.runtianlife.activity.Activity_MingShengJianyi;
import com.example.runtianlife.activity.MainActivity;
import com.example.runtianlife.activity.txh.ChwlBaoGuangListActivity;
import com.example.runtianlife.activity.txh.ChwlDetailsActivity;
import com.example.runtianlife.activity.txh.ChwlEditActivity;
import com.example.runtianlife.activity.txh.ChwlListActivity;
import com.example.runtianlife.activity.txh.FellowLxbActivity;
import com.example.runtianlife.activity.txh.FellowVillagerActivity;
import com.example.runtianlife.activity.txh.GxdzDetailActivity;
import com.example.runtianlife.activity.txh.GxdzEditActivity;
import com.example.runtianlife.activity.txh.GxdzListActivity;
import com.example.runtianlife.activity.txh.LxbBMActivity;
import com.example.runtianlife.activity.txh.LxbDetailActivity;
import com.example.runtianlife.activity.txh.LxbListActivity;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.bean.GxdzBean;
import com.example.runtianlife.common.bean.PushArtivle;
import com.example.runtianlife.common.thread.ChwlPublishService;
import com.example.sudu.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.Row;
import stubserver.SocialActions;
import testsupport.Accounts;
import testsupport.App;
import testsupport.Inbox;
import testsupport.Wait;

/** Jobs H1-H9: community articles (chwl, exposures, gxdz, lxb), the association sign-ups, the hubs. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
	/**
	 * Both fields are set anew before every test, and me is the row of the user registered there.
	 */
	Db db;
	Row me;

	@Before
	public void login() {
		db = Accounts.server().db;
		me = db.userByPhone(Accounts.registerAndLogin());
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void toast(String text) {
		Wait.forToast(text);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Unlike CartOrderJobsTest.next, this only checks and consumes the Intent and returns it.
	 * Callers pass it to start when they need the screen itself.
	 */
	static Intent next(Activity from, Class<?> to) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(to.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Publishes an article through the app's own ChwlPublishService; returns its row. */
	Row publish(String typeId, String title) {
		// The tests pair typeId "1" with ChwlListActivity and "2" with the exposure list.
		PushArtivle p = new PushArtivle();
		p.setTypeId(typeId);
		p.setArticleTitle(title);
		p.setArticleContent(title + "的内容");
		p.setArticlePicUrl(new ArrayList<String>());
		Inbox in = new Inbox();
		new ChwlPublishService(in, RuntimeEnvironment.getApplication(), p);
		// what 0 is the success message the service sends, and the last articles row is then taken
		// as the one just stored.
		assertEquals(0, in.next().what);
		return db.t("articles").rows.get(db.t("articles").size() - 1);
	}

	/** Waits for the list's first data row (position 1 under the pull header) and shows it. */
	static View firstRow(ListView l) {
		// The pull header and the load-more footer both count, so a count above 2 means at least
		// one data row, and position 1 is the first.
		Wait.forIt("list rows", 10000, () -> l.getAdapter() != null && l.getAdapter().getCount() > 2);
		ListAdapter ad = l.getAdapter();
		return ad.getView(1, null, l);
	}

	@Test
	public void H1_browseSharedArticles() {
		// The user id makes the title differ from articles published by earlier tests, so the
		// first-row check matches this one.
		Row a = publish("1", "家乡烩面" + me.str("id"));
		ChwlListActivity list = start(ChwlListActivity.class, new Intent());
		ListView l = (ListView) list.findViewById(R.id.chwl_listview);
		View row = firstRow(l);
		assertEquals(a.str("articleTitle"), text(row, R.id.item_chwltitle));

		// The row's like button records a zan for this user.
		row.findViewById(R.id.item_chwlzang).performClick();
		toast("操作成功");
		assertNotNull(SocialActions.zanOf(db, me, SocialActions.ARTICLE, a.str("id")));

		l.performItemClick(row, 1, 1);
		Intent i = next(list, ChwlDetailsActivity.class);
		assertEquals(a.str("id"), i.getStringExtra("articleId"));
		// Opened from ChwlListActivity the detail gets type "0"; from the exposure list it gets
		// "1".
		assertEquals("0", i.getStringExtra("type"));
	}

	@Test
	public void H1_loadMoreAppendsTheNextPage() {
		// 21 articles guarantee a full first page of 20 and a second page. Other tests may have
		// added more, so page 2 is expected to hold min(total, 40), for example 21 when only these
		// exist.
		for (int n = 0; n < 21; n++)
			publish("1", "第" + n + "篇");
		int total = db.t("articles").where("typeId", "1").size();
		ChwlListActivity list = start(ChwlListActivity.class, new Intent());
		ListView l = (ListView) list.findViewById(R.id.chwl_listview);
		firstRow(l);
		assertEquals(20, l.getAdapter().getCount() - 2); // a pull header and a load-more footer
		list.onLoadMore();
		Wait.forIt("page 2", 10000, () -> l.getAdapter().getCount() - 2 == Math.min(total, 40));
	}

	@Test
	public void H2_browseExposures() {
		Row a = publish("2", "路灯坏了" + me.str("id"));
		ChwlBaoGuangListActivity list = start(ChwlBaoGuangListActivity.class, new Intent());
		ListView l = (ListView) list.findViewById(R.id.chwl_listview);
		View row = firstRow(l);
		assertEquals(a.str("articleTitle"), text(row, R.id.item_chwltitle));
		l.performItemClick(row, 1, 1);
		Intent i = next(list, ChwlDetailsActivity.class);
		assertEquals(a.str("id"), i.getStringExtra("articleId"));
		assertEquals("1", i.getStringExtra("type"));
	}

	@Test
	public void H3_readCommentLikeFavourite() {
		Row a = publish("1", "庙会" + me.str("id"));
		ChwlDetailsActivity d = start(ChwlDetailsActivity.class,
				new Intent().putExtra("articleId", a.str("id")).putExtra("type", "0"));
		// The detail loads asynchronously, and the shown title matching marks it as loaded.
		Wait.forIt("article", 10000, () -> text(d.getWindow().getDecorView(), R.id.chwl_detail_title_tv).equals(a.str("articleTitle")));

		type(d, R.id.chwl_detail_fws_edt, "好热闹");
		click(d, R.id.chwl_detail_fws_btn);
		toast("评论成功");
		Row c = SocialActions.comments(db, SocialActions.ARTICLE, a.str("id")).get(0);
		assertEquals("好热闹", c.str("content"));
		assertEquals(me.str("id"), c.str("user_id"));

		click(d, R.id.lin_detailezang);
		// After the like, the count reads "1".
		Wait.forIt("like", 10000, () -> "1".equals(text(d.getWindow().getDecorView(), R.id.zang_count)));
		assertNotNull(SocialActions.zanOf(db, me, SocialActions.ARTICLE, a.str("id")));

		click(d, R.id.chwl_imgshare);
		// The share icon opens a popup, and its favourite item stores a collect row.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		p.getContentView().findViewById(R.id.chwl_txtshoucang).performClick();
		Wait.forIt("favourite", 10000, () -> SocialActions.collectOf(db, me, SocialActions.ARTICLE, a.str("id")) != null);
		toast("操作成功");
	}

	@Test
	public void H3_emptyCommentIsRefused() {
		Row a = publish("1", "空评论" + me.str("id"));
		ChwlDetailsActivity d = start(ChwlDetailsActivity.class, new Intent().putExtra("articleId", a.str("id")));
		Wait.forIt("article", 10000, () -> text(d.getWindow().getDecorView(), R.id.chwl_detail_title_tv).equals(a.str("articleTitle")));
		// Whitespace-only text is refused with a toast and nothing is stored.
		type(d, R.id.chwl_detail_fws_edt, "  ");
		click(d, R.id.chwl_detail_fws_btn);
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(SocialActions.comments(db, SocialActions.ARTICLE, a.str("id")).isEmpty());
	}

	@Test
	public void H4_publishExposureWithPicture() {
		ChwlBaoGuangListActivity list = start(ChwlBaoGuangListActivity.class, new Intent());
		click(list, R.id.chwl_edit_icon);
		ChwlEditActivity e = start(ChwlEditActivity.class, next(list, ChwlEditActivity.class));
		assertEquals("发布曝光", text(e.getWindow().getDecorView(), R.id.chwl_edit_title_tv));

		// Mounted storage lets the photo option go on to start the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its SD card
		click(e, R.id.chwl_edit_tp_iv);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog1TvPhoto).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(e).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// An 8 × 8 bitmap in the "data" extra is returned as the camera's picture.
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(e).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, shot);
		// One picture raises the photo strip's child count to 2.
		assertEquals(2, ((ViewGroup) e.findViewById(R.id.chwl_edit_photos)).getChildCount());

		int before = db.t("articles").size();
		type(e, R.id.chwl_edit_title_edit, "桥下积水");
		type(e, R.id.chwl_edit_content_edit, "下雨天过不去");
		// The counter shows the content's 6 characters against a limit of 2000.
		assertEquals("6/2000", text(e.getWindow().getDecorView(), R.id.chwl_edit_num_tv));
		click(e, R.id.chwl_edit_pub_icon);
		toast("发布成功");
		assertTrue(e.isFinishing());
		assertEquals(before + 1, db.t("articles").size());
		// The row at index before is the one this publish added. Started from the exposure list,
		// it has typeId "2" and one picture url.
		Row a = db.t("articles").rows.get(before);
		assertEquals("2", a.str("typeId"));
		assertEquals(me.str("id"), a.str("user_id"));
		assertEquals("桥下积水", a.str("articleTitle"));
		assertEquals(1, ((java.util.List<?>) a.get("articlePicUrl")).size());
	}

	@Test
	public void H4_emptyTitleIsRefused() {
		ChwlEditActivity e = start(ChwlEditActivity.class, new Intent().putExtra("typeId", "1"));
		int before = db.t("articles").size();
		type(e, R.id.chwl_edit_content_edit, "只有内容");
		click(e, R.id.chwl_edit_pub_icon);
		// A missing title is refused before anything is stored.
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, db.t("articles").size());
	}

	@Test
	public void H5_joinFellowVillagers() {
		// the delivery address saved earlier, which MainActivity takes as the location at its start
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "life_share").setAddr(me.str("id")
				+ "@1@天河路1号@天河路1号@广东省@广州市@天河区@张三@13912345678@113.32@23.13");
		// Nulled so the wait below passes only after MainActivity sets a location from the saved
		// address.
		Mapplication.locationBean = null;
		App.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		Wait.forIt("the location", 5000, () -> Mapplication.locationBean != null);
		FellowVillagerActivity f = start(FellowVillagerActivity.class, new Intent());
		click(f, R.id.top_iv);
		toast("报名成功");
		Row j = db.t("txhapplicates").first("user_id", me.str("id"));
		// homeCity comes from the saved address's city, while destinationCity holds a different
		// city.
		assertEquals("广州市", j.str("homeCity"));
		assertEquals("郑州市", j.str("destinationCity"));

		click(f, R.id.top_iv); // joined once is joined
		toast("已报名");
		// The second tap adds no row.
		assertEquals(1, db.t("txhapplicates").where("user_id", me.str("id")).size());
		click(f, R.id.ll_gxdz);
		next(f, GxdzListActivity.class);
	}

	@Test
	public void H6_postAndBrowseGxdz() {
		GxdzEditActivity e = start(GxdzEditActivity.class, new Intent());
		click(e, R.id.gxdz_edit_pub_icon);
		// Publishing with no content is refused with a toast first.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		String text = "想家了" + me.str("id");
		type(e, R.id.gxdz_edit_content_edit, text);
		click(e, R.id.gxdz_edit_pub_icon);
		toast("发布成功");
		Row g = db.t("gxdz").rows.get(db.t("gxdz").size() - 1);
		assertEquals(text, g.str("articleContent"));
		assertEquals(me.str("id"), g.str("user_id"));

		GxdzListActivity list = start(GxdzListActivity.class, new Intent());
		ListView l = (ListView) list.findViewById(R.id.gxdz_listview);
		Wait.forIt("gxdz rows", 10000, () -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		// The first row is expected to be the post just made, and its GxdzBean travels under the
		// "date" extra.
		l.performItemClick(null, 0, 0);
		Intent i = next(list, GxdzDetailActivity.class);
		assertEquals(g.str("id"), ((GxdzBean) i.getSerializableExtra("date")).getArticleId());
	}

	@Test
	public void H7_signUpAndClaimLxb() {
		FellowLxbActivity f = start(FellowLxbActivity.class, new Intent());
		click(f, R.id.top_iv);
		Wait.forIt("sign-up screen", 10000, () -> shadowOf(f).peekNextStartedActivity() != null);
		LxbBMActivity bm = start(LxbBMActivity.class, next(f, LxbBMActivity.class));
		click(bm, R.id.lxb_bm_btn);
		// The empty form is refused on the name first.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(bm, R.id.name, "李师傅");
		type(bm, R.id.phonenum, "13700001111");
		type(bm, R.id.serviceName, "水电维修");
		type(bm, R.id.serviceArea, "金水区");
		click(bm, R.id.lxb_bm_btn);
		toast("报名成功");
		assertEquals("水电维修", db.t("lxbrecruits").first("user_id", me.str("id")).str("serviceName"));

		LxbListActivity list = start(LxbListActivity.class, new Intent());
		ListView l = (ListView) list.findViewById(R.id.lxb_listview);
		Wait.forIt("benefits", 10000, () -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		l.performItemClick(null, 0, 0);
		Intent i = next(list, LxbDetailActivity.class);
		// The benefit's id travels as the "date" extra.
		assertEquals("1", i.getStringExtra("date"));

		LxbDetailActivity d = start(LxbDetailActivity.class, i);
		Wait.forIt("title", 10000, () -> "返乡创业补贴".equals(text(d.getWindow().getDecorView(), R.id.lxb_rl_tv)));
		click(d, R.id.lxb_rl_btn);
		// The claim button opens a popup with name and phone fields.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.name_edit)).setText("李师傅");
		((EditText) pop.findViewById(R.id.phone_edit)).setText("13700001111");
		pop.findViewById(R.id.sure_lxb_btn).performClick();
		Wait.forIt("claimed", 10000, () -> db.t("lxbclaims").first("user_id", me.str("id")) != null);
		// A popup with different content replacing the claim form marks the final step.
		Wait.forIt("done popup", 10000, () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView() != pop);
	}

	@Test
	public void H8_sharesHub() {
		Activity_JingCaiShare a = start(Activity_JingCaiShare.class, new Intent());
		assertEquals("精彩分享", text(a.getWindow().getDecorView(), R.id.com_title_text));
		// The hub's two entries open the article list and the exposure list.
		click(a, R.id.lin_article);
		next(a, ChwlListActivity.class);
		click(a, R.id.lin_city);
		next(a, ChwlBaoGuangListActivity.class);
	}

	@Test
	public void H9_livelihoodChannel() {
		Activity_MinSheng a = start(Activity_MinSheng.class, new Intent());
		click(a, R.id.txt_jianyi);
		// The suggestion entry only shows a coming-soon toast, so the suggestion screen is started
		// directly.
		assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
		Activity_MingShengJianyi j = start(Activity_MingShengJianyi.class, new Intent());
		assertEquals("民生建议", text(j.getWindow().getDecorView(), R.id.com_title_text));
	}
}
