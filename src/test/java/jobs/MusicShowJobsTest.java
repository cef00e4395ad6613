/*
 * Robolectric tests walk a registered user through the music show screens: browsing videos, the
 * material library, material preview, uploading material, recording a dubbing, and the user's own
 * materials. A fresh user logs in before each test, and the test keeps that user's row from the
 * stub server database. Each test starts real activities, clicks their views, and polls with Wait
 * until asynchronous loads show on screen. It then checks both the screen text and the rows the
 * stub server stored for that user. Where hardware would supply data, private fields are read by
 * reflection so the test can write the expected file itself.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldatec.mygridview.lib.PullToRefreshGridView;
import com.caldatec.ruralmusicshow.DetailsActivity;
import com.caldatec.ruralmusicshow.MaterialActivity;
import com.caldatec.ruralmusicshow.MaterialPreviewActivity;
import com.caldatec.ruralmusicshow.WakeUpActivity;
import com.caldatec.ruralmusicshow.RecordActivity;
import com.caldatec.ruralmusicshow.SoundShowActivity;
import com.caldatec.ruralmusicshow.WebActivity;
import com.caldatec.ruralmusicshow.bean.PageHotInfoList;
import com.caldatec.ruralmusicshow.bean.SearchInfo;
import com.example.runtianlife.activity.Activity_SuCai;
import com.example.runtianlife.activity.Activity_VideoList;
import com.example.sudu.R;

import za.co.immedia.pinnedheaderlistview.MyVedioView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.Row;
import testsupport.Accounts;
import testsupport.Wait;

/** Jobs I1, I4-I7: the music show (browsing, materials, recording and uploading); I2, I3 in MusicShowVideoJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class MusicShowJobsTest {
	/**
	 * Stub server database; the tests lock on it for every read and edit they make.
	 */
	Db db;
	Row me;

	@Before
	public void login() {
		db = Accounts.server().db;
		// The phone number from registerAndLogin is used to find the user's row, which later
		// filters every mine() lookup.
		me = db.userByPhone(Accounts.registerAndLogin());
	}

	/**
	 * setup() runs create, start, resume and visible in one call, so the screen comes back fully
	 * shown.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * A screen with the app's video player: its clip is given a length, as a real player learns it on loading
	 * (Robolectric's VideoView reports 0).
	 */
	static <T extends Activity> T startPlayer(Class<T> c, Intent i) {
		// Only create runs first, so the player view exists but playback has not started yet.
		ActivityController<T> ac = Robolectric.buildActivity(c, i).create();
		// The 60000 ms duration must be set before start(), because a later step could read the
		// length.
		shadowOf(((MyVedioView) ac.get().findViewById(R.id.myvideoview)).videoView).setDuration(60000);
		// The rest of the lifecycle runs in the usual order, and postCreate gets no saved state.
		return ac.start().postCreate(null).resume().visible().get();
	}

	static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(Accounts.context(), c));
	}

	/** The Intent the screen just started (checked to name c). */
	static Intent started(Activity from, Class<?> c) {
		// getNextStartedActivity takes the intent off the queue, so each call checks the next
		// launch in order. A second call for the same click fails with "nothing started".
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static void toast(String s) {
		Wait.forToast(s);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Every row in the table whose user_id matches the logged-in user, read under the db lock.
	 */
	List<Row> mine(String table) {
		synchronized (db) {
			return db.t(table).where("user_id", me.str("id"));
		}
	}

	@Test
	public void I1_browseVideos() {
		SoundShowActivity a = start(SoundShowActivity.class);
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.gridview_new)).getRefreshableView();
		// Waits up to 10000 ms for at least three items in the "new" list.
		Wait.forIt("new videos", 10000, () -> grid.getAdapter().getCount() >= 3);
		assertEquals("方言版《天仙配》", ((PageHotInfoList.Material) grid.getAdapter().getItem(0)).getVedioTitle());
		a.findViewById(R.id.tv_hot).performClick();
		// The title check is needed as well as the count, because the "new" list already has three
		// items before the hot list replaces it.
		Wait.forIt("hot videos", 10000, () -> grid.getAdapter().getCount() >= 3
				&& "豫剧《花木兰》配音".equals(((PageHotInfoList.Material) grid.getAdapter().getItem(0)).getVedioTitle()));
		// getView builds a fresh row for position 0, and clicking its inner layout should open the
		// details screen for video 901.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.layout).performClick();
		assertEquals("901", started(a, DetailsActivity.class).getStringExtra("vedioId"));
		// the banner opens its page
		ViewPager banner = (ViewPager) a.findViewById(R.id.vp_main_auto_acroll);
		// The banner adapter holds exactly one page once the data has loaded.
		Wait.forIt("banner", 10000, () -> banner.getAdapter().getCount() == 1);
		((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
		Intent web = started(a, WebActivity.class);
		assertEquals("http://www.app-server.example/index.php/Index/Activity/detail/id/2", web.getStringExtra("url"));
		// The WebActivity is started from the captured intent only to show that it opens with that
		// URL.
		start(WebActivity.class, web);
		// joining: a user who is no anchor applies first; an anchor goes on to the material library
		a.findViewById(R.id.tv_join).performClick();
		// The first join by a non-anchor user files one application row and shows this toast.
		toast("申请成功,请等待审核");
		assertEquals(1, mine("anchorapplies").size());
		synchronized (db) {
			// is_anchor is changed directly on the server row, so the next join request finds the
			// user already an anchor.
			me.put("is_anchor", "1");
		}
		a.findViewById(R.id.tv_join).performClick();
		// peekNextStartedActivity leaves the intent on the queue, so started() can still take and
		// check it.
		Wait.forIt("material library", 10000, () -> shadowOf(a).peekNextStartedActivity() != null);
		started(a, MaterialActivity.class);
	}

	/** A video file on the phone, as the camera would have left it. */
	static File videoFile(String name) throws Exception {
		// The file goes under Movies in external storage, where the video list is expected to find
		// it by name.
		File f = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
		f.getParentFile().mkdirs();
		// The content is only the text "video " plus the name; the tests check the file name and
		// extension, not real video data.
		FileOutputStream out = new FileOutputStream(f);
		out.write(("video " + name).getBytes());
		out.close();
		return f;
	}

	@Test
	public void I6_uploadMaterial() throws Exception {
		videoFile("家乡戏.mp4");
		Activity_VideoList a = start(Activity_VideoList.class);
		ListView list = (ListView) a.findViewById(R.id.video_list);
		// at stays -1 when the name is missing, which fails the next assertion.
		int at = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("家乡戏.mp4".equals(list.getAdapter().getItem(i)))
				at = i;
		assertTrue("video listed", at >= 0);
		type(a, R.id.video_title_edit, "家乡戏一段");
		// An upload with a title but no checked video is refused with "请选择视频".
		a.findViewById(R.id.video_upload_btn).performClick();
		assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
		list.setItemChecked(at, true);
		type(a, R.id.video_from_edit, "豫剧");
		a.findViewById(R.id.video_upload_btn).performClick();
		toast("上传成功,请等待审核");
		assertTrue(a.isFinishing());
		// The user is fresh each test, so the first source row is this upload. It is stored
		// unapproved (is_pass "0").
		Row s = mine("sources").get(0);
		assertEquals("家乡戏一段", s.str("sourceTitle"));
		assertEquals("豫剧", s.str("sourceFrom"));
		assertEquals("0", s.str("is_pass"));
		assertTrue(s.str("sourceUrl").endsWith(".mp4"));
	}

	@Test
	public void I6_recordDubbing() throws Exception {
		SearchInfo.SourceInfo src = new SearchInfo.SourceInfo();
		src.setSourceId("1");
		src.setSourceTitle("黄梅戏《天仙配》选段");
		src.setSourceUrl("/uploads/source/1.mp4");
		Intent i = new Intent(Accounts.context(), RecordActivity.class);
		i.putExtra("sourceInfo", src);
		i.putExtra("id", "1");
		RecordActivity a = start(RecordActivity.class, i);
		type(a, R.id.et_title, "我的天仙配");
		a.findViewById(R.id.btn_upload).performClick();
		// An upload before any recording is refused with this toast.
		assertEquals("请先录制配音", ShadowToast.getTextOfLatestToast());
		// hold the button a second and speak
		View rec = a.findViewById(R.id.btn_record);
		// The press and release share down-time t, and the release event is stamped 1100 ms later.
		// The test really sleeps that long, and the label is expected to read one second.
		long t = SystemClock.uptimeMillis();
		rec.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Thread.sleep(1100);
		rec.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals("已录制 1 秒", ((TextView) a.findViewById(R.id.tv_recorded)).getText().toString());
		// voicePath is private, so reflection finds where the recording lives, and bytes are
		// written there so the upload has a non-empty file.
		Field f = RecordActivity.class.getDeclaredField("voicePath");
		f.setAccessible(true);
		FileOutputStream out = new FileOutputStream((String) f.get(a)); // what the microphone recorded
		out.write("amr voice".getBytes());
		out.close();
		a.findViewById(R.id.btn_upload).performClick();
		toast("上传成功,请等待审核");
		Row v = mine("videos").get(0);
		assertEquals("我的天仙配", v.str("vedioTitle"));
		assertEquals("1", v.str("sourceId"));
		assertEquals("0", v.str("is_pass"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void I4_materialLibrary() {
		MaterialActivity a = start(MaterialActivity.class);
		ListView hot = (ListView) a.findViewById(R.id.hot_listview);
		Wait.forIt("hot materials", 10000, () -> hot.getAdapter().getCount() >= 2);
		assertEquals("黄梅戏《天仙配》选段", ((SearchInfo.SourceInfo) hot.getAdapter().getItem(0)).getSourceTitle());
		((RadioGroup) a.findViewById(R.id.segmented)).getChildAt(1).performClick();
		ListView fresh = (ListView) a.findViewById(R.id.new_listview);
		Wait.forIt("new materials", 10000, () -> fresh.getAdapter().getCount() >= 2);
		EditText key = (EditText) a.findViewById(R.id.edittext_search);
		// Enter with an empty search box shows "搜索关键字为空" and does no search.
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("搜索关键字为空", ShadowToast.getTextOfLatestToast());
		key.setText("报菜名");
		key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView found = (ListView) a.findViewById(R.id.listview);
		// The results adapter counts footer views, so they are subtracted to get exactly one hit.
		Wait.forIt("found", 10000, () -> found.getAdapter().getCount() - found.getFooterViewsCount() == 1);
		View row = found.getAdapter().getView(0, null, found);
		assertEquals("相声《报菜名》片段", ((TextView) row.findViewById(R.id.tvSourceTitle)).getText().toString());
		row.findViewById(R.id.layout).performClick();
		assertEquals("2", started(a, MaterialPreviewActivity.class).getStringExtra("vedioId"));
		row.findViewById(R.id.tv_record).performClick();
		// The record button sends the material as a serializable SourceInfo, and its id must be 2.
		assertEquals("2", ((SearchInfo.SourceInfo) started(a, RecordActivity.class).getSerializableExtra("sourceInfo")).getSourceId());
		a.findViewById(R.id.com_home_img).performClick();
		started(a, Activity_VideoList.class);
	}

	@Test
	public void I5_previewMaterial() {
		Intent i = new Intent(Accounts.context(), MaterialPreviewActivity.class);
		i.putExtra("vedioId", "1");
		MaterialPreviewActivity a = startPlayer(MaterialPreviewActivity.class, i);
		TextView title = (TextView) a.findViewById(R.id.tvMaterialTitle);
		Wait.forIt("material", 10000, () -> "黄梅戏《天仙配》选段".equals(title.getText().toString()));
		assertEquals("安徽黄梅戏", ((TextView) a.findViewById(R.id.tvMaterialFrom)).getText().toString());
		android.widget.AdapterView<?> dubs = (android.widget.AdapterView<?>) a.findViewById(R.id.hlistview);
		dubs.getAdapter().getView(0, null, dubs).findViewById(R.id.profile_image).performClick();
		assertEquals("903", started(a, DetailsActivity.class).getStringExtra("vedioId"));
		// record is called directly as a click handler; the View argument is null.
		a.record(null);
		assertEquals("1", ((SearchInfo.SourceInfo) started(a, RecordActivity.class).getSerializableExtra("sourceInfo")).getSourceId());
		a.findViewById(R.id.tvMore).performClick();
		// The WakeUpActivity is started from the intent the "more" button produced, which lists
		// dubbings made from this material.
		WakeUpActivity w = start(WakeUpActivity.class, started(a, WakeUpActivity.class));
		GridView grid = (GridView) w.findViewById(R.id.gridview);
		Wait.forIt("dubbings", 10000, () -> grid.getAdapter().getCount() == 1);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.layout).performClick();
		assertEquals("903", started(w, DetailsActivity.class).getStringExtra("vedioId"));
	}

	/** A material the server can't give: the page says so and closes, so nothing empty goes on to the recording. */
	@Test
	public void I5_previewMaterial_notFound() {
		Intent i = new Intent(Accounts.context(), MaterialPreviewActivity.class);
		i.putExtra("vedioId", "999999");
		// Id 999999 matches no material on the stub server.
		MaterialPreviewActivity a = startPlayer(MaterialPreviewActivity.class, i);
		Wait.forToast("加载失败");
		assertTrue(a.isFinishing());
	}

	@Test
	public void I7_myMaterials() {
		Activity_SuCai none = start(Activity_SuCai.class);
		// A fresh user has no materials, so the screen's no-data button becomes visible.
		Wait.forIt("no materials", 10000, () -> none.findViewById(R.id.fc_noData_btn).getVisibility() == View.VISIBLE);
		synchronized (db) {
			// A row is added straight to the server's sources table, so a second start of the
			// screen lists it.
			db.t("sources").add(new Row().with("user_id", me.str("id")).with("sourceTitle", "我的山歌").with("sourceFrom", "民歌")
					.with("sourceUrl", "/uploads/source/9.mp4").with("is_pass", "0").with("createTime", Db.now()));
		}
		Activity_SuCai a = start(Activity_SuCai.class);
		ListView list = (ListView) a.findViewById(R.id.sucailist);
		// The adapter is null until data arrives, and header rows count too. More items than
		// headers means a real row has loaded.
		Wait.forIt("my materials", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		// The first material sits right after the header rows.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("我的山歌", text(row.findViewById(R.id.tvSourceTitle)));
		row.findViewById(R.id.tv_record).performClick();
		Intent rec = started(a, RecordActivity.class);
		// For the user's own material the "id" extra is "0".
		assertEquals("0", rec.getStringExtra("id"));
		RecordActivity r = start(RecordActivity.class, rec);
		assertEquals("我的山歌", text(r.findViewById(R.id.tv_source_title)));
		// Clicking the list item, offset by the headers, opens the preview with the source row's
		// own id as vedioId.
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		assertEquals(mine("sources").get(0).str("id"), started(a, MaterialPreviewActivity.class).getStringExtra("vedioId"));
	}

}
