/*
 * Robolectric tests that publish, edit and delete local-service posts through the UI, then check
 * the rows the server stored in its localposts table. publishForm walks from the hub through the
 * kind grid to a form. type, category and dialog fill in that form's fields, and newest reads the
 * last stored row. setUp clears the static Bimp picture lists and counter and
 * Mapplication.bendibean, and removePhotos deletes the camera files after each test, because that
 * state outlives a single test. G6 inserts its posts straight into the server with post, then
 * manages them from the personal screens.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.BendiService.Activity_BendiService;
import com.example.runtianlife.BendiService.Activity_FaBuCanYin;
import com.example.runtianlife.BendiService.Activity_FaBuService;
import com.example.runtianlife.BendiService.Activity_EditActivity;
import com.example.runtianlife.BendiService.Activity_Fabu;
import com.example.runtianlife.BendiService.Activity_MyFaBu;
import com.example.runtianlife.activity.person.Person_MyActivityDetail;
import com.example.runtianlife.activity.person.Person_MyServiceDetail;
import com.example.runtianlife.activity.person.Personal_BnediService;
import com.example.runtianlife.common.Bimp;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.weight.WheelView;
import com.example.sudu.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Row;
import stubserver.StubServer;
import testsupport.Accounts;
import testsupport.App;
import testsupport.Camera;
import testsupport.Wait;

/** Jobs G4-G5 of the local services: publishing a discount activity and a service. */
@RunWith(RobolectricTestRunner.class)
public class LocalServicePublishJobsTest {

	@Before
	public void setUp() {
		Accounts.server();
		Mapplication.bendibean = null;
		Bimp.drr.clear();
		Bimp.bmp.clear();
		// Bimp keeps the picked pictures in static fields. Without this reset, a photo from an
		// earlier test would count toward this form, and G6's check that exactly 1 picture was
		// downloaded could not hold.
		Bimp.max = 0;
	}

	@After
	public void removePhotos() {
		Camera.removePhotos();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void toast(String expected) {
		Wait.forToast(expected);
	}

	/** From the hub's 发布 through the kind grid (Activity_Fabu) to the publish form of the kind at position. */
	static Activity publishForm(int position) {
		Activity hub = App.launch(new Intent(Accounts.context(), Activity_BendiService.class));
		hub.findViewById(R.id.com_set_text).performClick();
		Activity kinds = App.launch(App.awaitStarted(2000));
		AdapterView<?> grid = (AdapterView<?>) kinds.findViewById(R.id.grid);
		Wait.forIt("kinds", 10000, () -> grid.getAdapter() != null);
		// position selects the kind of post: 0 leads to Activity_FaBuService and 1 to
		// Activity_FaBuCanYin in the tests below.
		grid.performItemClick(null, position, 0);
		return App.launch(App.awaitStarted(2000));
	}

	/** Picks the first child category of the drawer's first row and confirms. */
	static void category(Activity a, int drawerList) {
		// Tapping the category text opens the drawer whose list is drawerList.
		a.findViewById(R.id.app_goods_type_text).performClick();
		AdapterView<?> rows = (AdapterView<?>) a.findViewById(drawerList);
		Wait.forIt("categories", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// The first row is built straight from the adapter with getView rather than found among
		// the laid-out views, so its inner category grid exists even if the drawer hasn't drawn
		// it. The first cell of that grid is then clicked.
		View row = rows.getAdapter().getView(0, null, (ListView) rows);
		((AdapterView<?>) row.findViewById(R.id.categorygrid)).performItemClick(null, 0, 0);
		// ok confirms the choice; in G4 this changes the category text to 折扣.
		a.findViewById(R.id.ok).performClick();
	}

	/** Opens the dialog of the view, optionally turns its year wheel a year on, and confirms. */
	static void dialog(Activity a, int id, boolean nextYear) {
		a.findViewById(id).performClick();
		// The latest dialog is the one the click above has just shown.
		Dialog d = ShadowDialog.getLatestDialog();
		if (nextYear) {
			WheelView year = (WheelView) d.findViewById(R.id.year);
			// Moving the year wheel one step forward picks the next year. G4 does this only for
			// the end time.
			year.setCurrentItem(year.getCurrentItem() + 1);
		}
		d.findViewById(R.id.wd_sure_btn).performClick();
	}

	static Row newest(String kind) {
		// The last row of localposts is taken as the newest publish. Its kind is checked first, so
		// a wrong kind fails here before any field check.
		List<Row> rows = Accounts.server().db.t("localposts").rows;
		Row p = rows.get(rows.size() - 1);
		assertEquals(kind, p.str("kind"));
		return p;
	}

	@Test
	public void G4_publishActivity() throws Exception {
		Accounts.registerAndLogin();
		Activity a = publishForm(0); // 折扣优惠, pid 1
		assertTrue(a instanceof Activity_FaBuService);
		a.findViewById(R.id.app_publish_btn).performClick();
		// Publishing before any picture is added must stop at this toast, before any field is
		// filled in.
		assertEquals("请添加商品图片", ShadowToast.getTextOfLatestToast());
		// One photo is added through the form's picture grid, which matches the check below that
		// activityPic holds 1 entry.
		Camera.takePhoto(a, R.id.app_gridview);
		type(a, R.id.app_goods_title, "新店开业全场五折");
		category(a, R.id.youhui_list);
		assertEquals("折扣", ((TextView) a.findViewById(R.id.app_goods_type_text)).getText().toString());
		type(a, R.id.app_goods_commpanyname, "老乡超市");
		dialog(a, R.id.area, false);
		type(a, R.id.app_goods_detail_address, "文化路2号");
		dialog(a, R.id.app_huodong_time, false);
		dialog(a, R.id.end_times, true);
		type(a, R.id.app_name, "张三");
		type(a, R.id.app_phone, "13912345678");
		type(a, R.id.app_content_edit, "开业当天全场五折");
		a.findViewById(R.id.app_publish_btn).performClick();
		// the screen's own texts are hidden (garbled); the reply asks for company certification
		Wait.forIt("certification prompt", 10000, () -> ShadowDialog.getLatestDialog() != null
				&& App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("公司还未进行认证，进行认证吗？"));
		// The certification dialog appears only after the publish reply has arrived, so the post
		// is already stored by the time the row is read.
		Row p = newest("activity");
		assertEquals("新店开业全场五折", p.str("activityTitile"));
		// cid 101 comes from the first child category picked by category(), and pid 1 from kind
		// position 0.
		assertEquals("101", p.str("cid"));
		assertEquals("1", p.str("pid"));
		assertEquals(1, ((List<?>) p.get("activityPic")).size());
		// activityDay joins the start and the end with a comma, in the same form as the post()
		// fixture.
		assertTrue(p.str("activityDay").contains(","));
	}

	@Test
	public void G5_publishService() throws Exception {
		Accounts.registerAndLogin();
		Activity a = publishForm(1); // 餐饮美食, pid 2
		assertTrue(a instanceof Activity_FaBuCanYin);
		Camera.takePhoto(a, R.id.app_gridview);
		type(a, R.id.app_goods_title, "火锅");
		a.findViewById(R.id.app_publish_btn).performClick();
		// The title 火锅 is rejected with this toast before the later fields are looked at.
		assertEquals("请正确填写标题", ShadowToast.getTextOfLatestToast());
		type(a, R.id.app_goods_title, "老乡家常菜馆开张了");
		a.findViewById(R.id.app_goods_type_text).performClick();
		AdapterView<?> kids = (AdapterView<?>) a.findViewById(R.id.categorygrid);
		// On this form the category grid is reached directly. The cell at index 1 is clicked on a
		// fresh getView rather than with performItemClick.
		kids.getAdapter().getView(1, null, kids).performClick(); // 快餐
		a.findViewById(R.id.ok).performClick();
		type(a, R.id.app_goods_commpanyname, "老乡菜馆");
		dialog(a, R.id.area, false);
		type(a, R.id.app_goods_detail_address, "人民路3号");
		type(a, R.id.app_name, "李四");
		type(a, R.id.app_phone, "13912345679");
		type(a, R.id.app_content_edit, "家常菜，实惠");
		a.findViewById(R.id.app_publish_btn).performClick();
		List<Row> posts = Accounts.server().db.t("localposts").rows;
		// The list is read again on each poll, and the wait ends once the last row has the new
		// title, which shows the publish reached the server.
		Wait.forIt("published", 10000, () -> posts.get(posts.size() - 1).str("activityTitile").equals("老乡家常菜馆开张了"));
		Row p = newest("service");
		assertEquals("2", p.str("pid"));
		// cid 202 and categoryName 快餐 both come from the grid cell at index 1.
		assertEquals("202", p.str("cid"));
		assertEquals("快餐", p.str("categoryName"));
		assertEquals("李四", p.str("name"));
	}

	/** A post of the user in the server's data, as its publish would leave it. */
	static Row post(Row u, String kind, String title) {
		// Builds a post with the fields the personal screens and the edit form read. activityPic
		// holds one picture path in an ArrayList, and G6 later expects that count to stay at 1
		// after an edit.
		Row p = new Row().with("kind", kind).with("user_id", u.str("id")).with("pid", "2").with("cid", "201")
				.with("categoryName", "火锅").with("activityTitile", title).with("activityContent", "内容")
				.with("activityDay", "2026-12-19 10:00:00,2026-12-20 10:00:00").with("address", "人民路3号")
				.with("area", "河南省郑州市金水区").with("companyName", "老乡菜馆").with("name", "李四")
				.with("phoneNum", "13912345679").with("publishTime", 1765000000L)
				.with("activityPic", new java.util.ArrayList<String>(java.util.Arrays.asList("/Public/local/p.png")));
		// The insert runs while holding the db's monitor, the same lock MainTabsJobsTest takes
		// around its inserts and removals.
		synchronized (Accounts.server().db) {
			return Accounts.server().db.t("localposts").add(p);
		}
	}

	@Test
	public void G6_manageMyPublications() {
		// The phone that registerAndLogin returns is used to find the server's user row. Its id
		// ties both fixture posts to this user.
		Row u = Accounts.server().db.userByPhone(Accounts.registerAndLogin());
		Row act = post(u, "activity", "我的周末优惠活动");
		Row svc = post(u, "service", "我的家常菜馆服务");
		Activity hub = App.launch(new Intent(Accounts.context(), Personal_BnediService.class));
		hub.findViewById(R.id.myfabu).performClick();
		Activity mine = App.launch(App.awaitStarted(2000));
		AdapterView<?> list = (AdapterView<?>) mine.findViewById(R.id.fo_list);
		// A count of exactly 2 means both fixture posts are listed and nothing else is.
		Wait.forIt("my posts", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		// all selected, then cancelled: deleting with nothing selected deletes nothing
		mine.findViewById(R.id.com_set_text).performClick();
		mine.findViewById(R.id.com_set_text).performClick();
		mine.findViewById(R.id.cancle).performClick();
		// The selection is opened again and ok is pressed with nothing chosen, and the confirm
		// dialog that follows is accepted.
		mine.findViewById(R.id.com_set_text).performClick();
		mine.findViewById(R.id.ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wd_sure_btn).performClick();
		// Any delete request would be handled asynchronously, so the test waits until the server
		// has had no request for 300 ms before counting rows.
		Wait.forIt("the server quiet", 10000, () -> StubServer.quietSince(System.currentTimeMillis() - 300));
		// Both posts of this user must still exist.
		assertEquals(2, Accounts.server().db.t("localposts").where("user_id", u.str("id")).size());
		mine.findViewById(R.id.cancle).performClick();

		list.performItemClick(null, 1, 0); // the activity (newest first)
		Activity detail = App.launch(App.awaitStarted(2000));
		assertTrue(detail instanceof Person_MyActivityDetail);
		LocalServiceJobsTest.shows(detail, "我的周末优惠活动");
		detail.findViewById(R.id.txtedit).performClick();
		Activity edit = App.launch(App.awaitStarted(2000));
		assertTrue(edit instanceof Activity_EditActivity);
		// The edit form downloads the post's existing picture into Bimp.drr. Because setUp cleared
		// that list, a size of 1 means exactly this post's one picture.
		Wait.forIt("pictures downloaded", 10000, () -> Bimp.drr.size() == 1);
		type(edit, R.id.app_goods_title, "短");
		edit.findViewById(R.id.app_publish_btn).performClick();
		// A one-character title is rejected with the same toast as in G5.
		assertEquals("请正确填写标题", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.app_goods_title, "改过的周末优惠活动");
		edit.findViewById(R.id.app_publish_btn).performClick();
		// The poll reads the row returned by post() and ends once it shows the edited title.
		Wait.forIt("edited", 10000, () -> act.str("activityTitile").equals("改过的周末优惠活动"));
		// The edit keeps the single picture, neither adding nor dropping one.
		assertEquals(1, ((List<?>) act.get("activityPic")).size());

		// The service is at position 0 because it was inserted after the activity and the list
		// shows the newest first.
		list.performItemClick(null, 0, 0); // the service
		Activity sd = App.launch(App.awaitStarted(2000));
		assertTrue(sd instanceof Person_MyServiceDetail);
		LocalServiceJobsTest.shows(sd, "我的家常菜馆服务");
		sd.findViewById(R.id.txtdelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wd_sure_btn).performClick();
		toast("删除成功");
		// get by id returns null once the server has removed the service row.
		assertEquals(null, Accounts.server().db.t("localposts").get(svc.str("id")));
		// After the delete, the detail screen starts Activity_MyFaBu.
		assertEquals(Activity_MyFaBu.class.getName(), App.awaitStarted(2000).getComponent().getClassName());
	}
}
