/*
 * Drives the business-centre screens under Robolectric against the stub server: applying as a
 * merchant, publishing and editing products with pictures and sales areas, previewing pictures,
 * and crowdfunding. Users are added straight into the server's users table and then logged in
 * through the app's own LoginThread, and loginMerchant also sends a BusinessApplyThread request.
 * Each thread's reply is read from an Inbox. Picked pictures live in Bimp's static lists, so they
 * are emptied before each test, and after each test the loaded product types and camera photos are
 * dropped as well. Follow-on screens come from the Intent that started returns, built with start.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.runtianlife.activity.business.BusinessApplyActivity;
import com.example.runtianlife.activity.business.CrowdfundDemoPublishActivity;
import com.example.runtianlife.activity.business.CrowdfundMainActivity;
import com.example.runtianlife.activity.business.CrowdfundPublishActivity;
import com.example.runtianlife.activity.business.ImageGridActivity;
import com.example.runtianlife.activity.business.PhotoActivity;
import com.example.runtianlife.activity.business.ProductDemoPublishActivity;
import com.example.runtianlife.activity.business.ProductPublishActivity;
import com.example.runtianlife.activity.business.RegionSelectActivity;
import com.example.runtianlife.common.Bimp;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.ImageItem;
import com.example.runtianlife.common.bean.MyGoodsBean;
import com.example.runtianlife.common.bean.ProductType;
import com.example.runtianlife.common.thread.BusinessApplyThread;
import com.example.runtianlife.common.thread.GetProductListThread;
import com.example.runtianlife.common.thread.GetProductTypeThread;
import com.example.runtianlife.common.thread.LoginThread;
import com.example.sudu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.Row;
import stubserver.StubServer;
import testsupport.Camera;
import testsupport.Inbox;
import testsupport.Wait;

/** Jobs F2, F4, F5 of the business centre: applying, publishing a product (pictures, sales area, preview), crowdfunding. */
@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest {
	/**
	 * Seed for unique phone numbers, taken as (millis mod 100000) × 10. For example, millis ending
	 * in 12345 give 123450, so the first phone is 13700123451, and runs started at different times
	 * rarely reuse numbers.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() % 100000) * 10);

	/** A new user in the server's data, logged in through the app's LoginThread; returns the server's row. */
	static Row loginNewUser() {
		StubServer s = StubServer.start();
		// The counter mod 10^8 is zero-padded to eight digits after 137, which always gives an
		// 11-digit number.
		String phone = String.format("137%08d", SEQ.incrementAndGet() % 100000000);
		Row u;
		// Rows are added while holding db's lock, the same lock the other tests hold when they
		// seed rows.
		synchronized (s.db) {
			u = s.db.t("users").add(new Row().with("phone_num", phone).with("password", Db.md5("abc123"))
					.with("nick_name", phone).with("balance", 0.0).with("create_time", Db.now()));
		}
		Inbox in = new Inbox();
		// Logs in through the app itself, so its session belongs to this user; what == 1 is the
		// success reply.
		new LoginThread(phone, "abc123", in, RuntimeEnvironment.getApplication()).start();
		assertEquals(1, in.next().what);
		return u;
	}

	/** A new user who applied (BusinessApplyThread) and is a merchant now. */
	static Row loginMerchant() {
		Row u = loginNewUser();
		Inbox in = new Inbox();
		// Applies as the user just logged in; the reply map's code "0" means the application was
		// taken.
		new BusinessApplyThread(RuntimeEnvironment.getApplication(), in, "王老板", "13912345678").start();
		assertEquals("0", Inbox.map(in.next()).get("code"));
		return u;
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static <T extends Activity> T start(Class<T> c) {
		// An explicit Intent for the class, for screens that need no extras.
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** The Intent the Activity started last, which must be for c. */
	static Intent started(Activity from, Class<?> c) {
		// Removes the Intent from the shadow's queue, so each started Intent can be taken only
		// once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void toast(String expected) {
		Wait.forToast(expected);
	}

	/** Confirms the wheel pop-up (category, origin) opened by clicking the view: its first entries. */
	static void confirmWheel(Activity a, int id) {
		a.findViewById(id).performClick();
		// The pop-up is the latest PopupWindow the application shadow knows of, and its sure text
		// confirms the wheels' first entries.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		p.getContentView().findViewById(R.id.pa_sure_text).performClick();
		// Running the main looper's queue applies what the confirm posted, so the chosen text is
		// in place before the caller's next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A small JPEG file, as the album would hold. */
	static String picture() throws Exception {
		File f = File.createTempFile("pic", ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		// An 8×8 bitmap compressed as JPEG at quality 90, so the file decodes as a real image.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		// Closed before returning the path, so the whole JPEG is written when the album reads it.
		out.close();
		return f.getPath();
	}

	/** Picks the picture in the album grid (ImageGridActivity, as TestPicActivity opens it) and confirms. */
	static void pickFromAlbum(String path) {
		// The album grid gets exactly one ImageItem through its extra, so cell 0 is this picture.
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		ImageItem item = new ImageItem();
		item.imagePath = path;
		items.add(item);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class);
		i.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, items);
		ImageGridActivity album = start(ImageGridActivity.class, i);
		GridView grid = (GridView) album.findViewById(R.id.mdid_gridview);
		// Runs 100 ms of main-looper time, then polls, because the grid's adapter is set only
		// after the album loads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Wait.forIt("album", 5000, () -> grid.getAdapter() != null);
		// A new view for cell 0 is asked from the adapter, and its image is clicked to select it.
		// mdid_btn confirms the choice, and callers then wait for it to appear in Bimp.bmp.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
		album.findViewById(R.id.mdid_btn).performClick();
	}

	/** The picked pictures are static (Bimp) and outlive each test's screens. */
	@Before
	public void noPictures() {
		Bimp.drr.clear();
		Bimp.bmp.clear();
		Bimp.old.clear();
		Bimp.max = 0;
	}

	/** Nor do the product types the tests load leave for other tests. */
	@After
	public void tidy() {
		noPictures();
		// Set by the publish tests; set back to null so no later test sees their categories.
		Mapplication.productTypes = null;
		Camera.removePhotos();
	}

	@Test
	public void F2_applyBusiness() {
		Row u = loginNewUser();
		BusinessApplyActivity a = start(BusinessApplyActivity.class);
		// Clicked with every field empty, so the screen refuses locally with the no_name string.
		a.findViewById(R.id.aba_apply_btn).performClick();
		assertEquals(a.getString(R.string.no_name), ShadowToast.getTextOfLatestToast());

		type(a, R.id.aba_name_edit, "王老板");
		type(a, R.id.aba_phonenumber_edit, "13912345678");
		a.findViewById(R.id.aba_apply_btn).performClick();
		toast("申请成功");
		// businessStatus "1" is what the server stores for the new application.
		Row b = StubServer.start().db.t("businesses").first("user_id", u.str("id"));
		assertEquals("王老板", b.str("realName"));
		assertEquals("1", b.str("businessStatus"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void F4_publishProduct() throws Exception {
		Row u = loginMerchant();
		Inbox in = new Inbox();
		// Loads the categories the way the app does, then places them in Mapplication.productTypes
		// before the screen starts.
		new GetProductTypeThread(in, RuntimeEnvironment.getApplication()).start();
		Mapplication.productTypes = (List<ProductType>) Inbox.map(in.next()).get("productTypes");

		ProductPublishActivity a = start(ProductPublishActivity.class);
		type(a, R.id.app_goods_edit, "自家土鸡蛋");
		// Confirms the first category, which the last assert ties to productTypes.get(0).
		confirmWheel(a, R.id.app_goods_type_text);
		type(a, R.id.app_goods_price_edit, "25");
		type(a, R.id.app_goods_model_edit, "30枚/箱");

		a.findViewById(R.id.app_area_choose_text).performClick();
		Intent forArea = started(a, RegionSelectActivity.class);
		RegionSelectActivity region = start(RegionSelectActivity.class, forArea);
		ListView provinces = (ListView) region.findViewById(R.id.region_list);
		// The first two provinces are checked; sure returns them as the "area" list with result
		// code 2.
		provinces.setItemChecked(0, true);
		provinces.setItemChecked(1, true);
		region.findViewById(R.id.region_sure_btn).performClick();
		assertEquals(2, shadowOf(region).getResultCode());
		// The region result is handed to the publish screen with receiveResult, using the same
		// Intent the publish screen started.
		shadowOf(a).receiveResult(forArea, 2, shadowOf(region).getResultIntent());
		List<String> area = shadowOf(region).getResultIntent().getStringArrayListExtra("area");
		assertEquals(2, area.size());

		confirmWheel(a, R.id.app_area_main_text);
		type(a, R.id.app_content_edit, "散养土鸡蛋");
		a.findViewById(R.id.app_publish_btn).performClick();
		// Every field except a picture is set, so publishing stops at the picture check.
		assertEquals("请添加商品图片", ShadowToast.getTextOfLatestToast());

		pickFromAlbum(picture());
		// Bimp.bmp gains its entry once the thumbnail is made, which happens after the album
		// confirm.
		Wait.forIt("thumbnail", 5000, () -> Bimp.bmp.size() == 1);
		a.findViewById(R.id.app_publish_btn).performClick();
		toast("发布成功");
		assertTrue(a.isFinishing());
		Row g = StubServer.start().db.t("goods").first("create_user_id", u.str("id"));
		assertEquals("自家土鸡蛋", g.str("name"));
		// The stored sales_area equals the two provinces that the region screen returned.
		assertEquals(area, g.get("sales_area"));
		assertEquals(1, ((List<String>) g.get("pics")).size());
		assertEquals(Mapplication.productTypes.get(0).getGoodscateid(), g.str("cate_id"));
	}

	/** A product of the list (ProductListAdapter's Intent) edited in ProductDemoPublishActivity: its pictures stay. */
	@SuppressWarnings("unchecked")
	@Test
	public void F4_editProduct() {
		Row u = loginMerchant();
		Row g;
		Db db = StubServer.start().db;
		// Seeds one product with one picture, holding the same lock the server's own writes use.
		synchronized (db) {
			List<String> pics = new ArrayList<String>();
			pics.add("/uploads/goods/old.jpg");
			g = db.t("goods").add(new Row().with("create_user_id", u.str("id")).with("name", "小米").with("cate_id", 2)
					.with("price", 8.0).with("discount_price", 8.0).with("guige", "斤").with("goods_status", 1)
					.with("pic_url", pics.get(0)).with("pics", pics));
		}
		Inbox in = new Inbox();
		// Read through GetProductListThread, so the bean has the same shape as the one the product
		// list passes to the edit screen.
		new GetProductListThread(0, 10, in, RuntimeEnvironment.getApplication()).start();
		MyGoodsBean bean = ((List<MyGoodsBean>) Inbox.map(in.next()).get("productBeans")).get(0);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDemoPublishActivity.class);
		i.putExtra("productBean", bean);
		ProductDemoPublishActivity a = start(ProductDemoPublishActivity.class, i);
		assertEquals("小米", ((EditText) a.findViewById(R.id.app_goods_edit)).getText().toString());
		// The edit screen loads the stored picture into Bimp.bmp; the second check waits for a
		// real bitmap, not just a slot.
		Wait.forIt("the product's picture in the grid", 10000, () -> Bimp.bmp.size() == 1 && Bimp.bmp.get(0) != null);
		type(a, R.id.app_goods_price_edit, "9.5");
		a.findViewById(R.id.app_area_choose_text).performClick();
		// Answered with result code 3 and no data, as in F4_notMerchantRefused.
		shadowOf(a).receiveResult(started(a, RegionSelectActivity.class), 3, null);
		confirmWheel(a, R.id.app_area_main_text);
		// The description is still empty, so the screen stops at the description check before
		// sending.
		a.findViewById(R.id.app_publish_btn).performClick();
		assertEquals("请输入商品描述", ShadowToast.getTextOfLatestToast());
		type(a, R.id.app_content_edit, "新米");
		a.findViewById(R.id.app_publish_btn).performClick();
		toast("发布成功");
		assertEquals(9.5, g.d("price"), 0.001);
		// The message argument prints the stored pic_url if the assert fails.
		assertTrue(g.str("pic_url"), !g.str("pic_url").equals("/uploads/goods/old.jpg")); // sent again with the edit
		assertEquals(1, ((List<?>) g.get("pics")).size());
		// There is still exactly one goods row for this user, so the edit updated g instead of
		// adding a product.
		assertEquals(1, db.t("goods").where("create_user_id", u.str("id")).size());
	}

	/** The preview (PhotoActivity) deletes a picked picture from the publish screen's grid. */
	@Test
	public void F4_previewDeletesPicture() throws Exception {
		loginMerchant();
		ProductPublishActivity a = start(ProductPublishActivity.class);
		pickFromAlbum(picture());
		pickFromAlbum(picture());
		Wait.forIt("thumbnails", 5000, () -> Bimp.bmp.size() == 2);
		GridView grid = (GridView) a.findViewById(R.id.app_gridview);
		// Position 1 is the second thumbnail, so the preview opens on picture 2 of 2.
		grid.performItemClick(null, 1, 1);
		PhotoActivity photo = start(PhotoActivity.class, started(a, PhotoActivity.class));
		assertEquals("2/2", ((TextView) photo.findViewById(R.id.com_title_text)).getText().toString());
		// One picture remains after the delete, so the preview stays open.
		photo.findViewById(R.id.photo_del_btn).performClick();
		assertEquals(1, Bimp.drr.size());
		assertEquals(1, Bimp.max);
		// With one picture left, the redrawn publish grid holds two cells.
		Wait.forIt("grid redrawn", 5000, () -> grid.getCount() == 2);
		// Deleting the last picture closes the preview.
		photo.findViewById(R.id.photo_del_btn).performClick();
		assertTrue(photo.isFinishing());
		assertEquals(0, Bimp.drr.size());
	}

	/** Only a merchant may publish: the server refuses, the screen stays. */
	@Test
	public void F4_notMerchantRefused() throws Exception {
		loginNewUser();
		// One category is built by hand so the category wheel has an entry without asking the
		// server.
		Mapplication.productTypes = new ArrayList<ProductType>();
		ProductType t = new ProductType();
		t.setGoodscateid("1");
		t.setGoodscatename("新鲜水果");
		Mapplication.productTypes.add(t);
		ProductPublishActivity a = start(ProductPublishActivity.class);
		type(a, R.id.app_goods_edit, "苹果");
		confirmWheel(a, R.id.app_goods_type_text);
		type(a, R.id.app_goods_price_edit, "5");
		type(a, R.id.app_goods_model_edit, "斤");
		a.findViewById(R.id.app_area_choose_text).performClick();
		shadowOf(a).receiveResult(started(a, RegionSelectActivity.class), 3, null);
		confirmWheel(a, R.id.app_area_main_text);
		type(a, R.id.app_content_edit, "脆甜");
		pickFromAlbum(picture());
		Wait.forIt("thumbnail", 5000, () -> Bimp.bmp.size() == 1);
		a.findViewById(R.id.app_publish_btn).performClick();
		// Every field and a picture are set, so the refusal can only come from the server, for a
		// user who never applied.
		toast("发布失败");
		assertTrue(!a.isFinishing());
	}

	@Test
	public void F5_publishAndEditCrowdfund() throws Exception {
		Row u = loginMerchant();
		CrowdfundMainActivity main = start(CrowdfundMainActivity.class);
		// A new merchant has no crowdfunds, so the empty button appears once the list request
		// returns.
		Wait.forIt("empty list", 10000, () -> main.findViewById(R.id.apm_noData_btn).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.com_set_text).performClick();
		CrowdfundPublishActivity a = start(CrowdfundPublishActivity.class, started(main, CrowdfundPublishActivity.class));
		type(a, R.id.acp_project_edit, "有机大米众筹");
		type(a, R.id.acp_price_edit, "60");
		type(a, R.id.acp_num_edit, "100");
		type(a, R.id.acp_time_edit, "30");
		type(a, R.id.acp_content_edit, "五常有机米");
		a.findViewById(R.id.acp_publish_btn).performClick();
		assertEquals("请添加商品图片", ShadowToast.getTextOfLatestToast());
		// Adds one photo through the screen's picture grid.
		Camera.takePhoto(a, R.id.acp_gridview);
		Wait.forIt("thumbnail", 5000, () -> Bimp.bmp.size() == 1);
		a.findViewById(R.id.acp_publish_btn).performClick();
		toast("发布成功");
		Row c = StubServer.start().db.t("crowdfunds").first("userId", u.str("id"));
		assertEquals("有机大米众筹", c.str("crowdfundedname"));
		assertEquals(1, ((List<?>) c.get("crowdfundedPics")).size());

		ListView list = (ListView) main.findViewById(R.id.apm_list);
		// The main list screen is still alive and reloads after the publish, so this waits for its
		// single row.
		Wait.forIt("list reloaded", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Empties Bimp so that only the pictures the edit screen loads are present.
		noPictures();
		list.getAdapter().getView(0, null, list).performClick();
		CrowdfundDemoPublishActivity edit = start(CrowdfundDemoPublishActivity.class,
				started(main, CrowdfundDemoPublishActivity.class));
		assertEquals("有机大米众筹", ((EditText) edit.findViewById(R.id.acp_project_edit)).getText().toString());
		type(edit, R.id.acp_price_edit, "55");
		// Clears the earlier success toast, so the wait below can only match the toast raised by
		// the edit.
		ShadowToast.reset();
		edit.findViewById(R.id.acp_publish_btn).performClick();
		toast("发布成功");
		// Still one crowdfund row for this user, and c itself now carries the new price and the
		// single picture.
		assertEquals(1, StubServer.start().db.t("crowdfunds").where("userId", u.str("id")).size());
		assertEquals(55.0, c.d("crowdfundedprice"), 0.001);
		assertEquals(1, ((List<?>) c.get("crowdfundedPics")).size());
	}
}
