/*
 * Robolectric tests that drive the local-services screens as a user would. Each test launches the
 * hub activity, waits for its category grid or the shared category data to load, clicks grid
 * cells, rows or buttons, and checks the Intent each click started or the toast it showed. A
 * started Intent is then launched itself, so one test walks from hub to list to detail. shows and
 * clickRow are the shared helpers, and both poll with Wait.forIt because the screens fill in
 * asynchronously from the server's replies.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.example.runtianlife.BendiService.Activity_BendiService;
import com.example.runtianlife.BendiService.Activity_CategoryDetail;
import com.example.runtianlife.BendiService.Activity_CategoryList;
import com.example.runtianlife.BendiService.Activity_SearchResult;
import com.example.runtianlife.BendiService.Activity_ServiceSearch;
import com.example.runtianlife.BendiService.Activity_YouHuiDetail;
import com.example.runtianlife.BendiService.Activity_cateringList;
import com.example.runtianlife.common.Mapplication;
import com.example.sudu.R;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Accounts;
import testsupport.App;
import testsupport.Wait;

/** Jobs G1-G3 of the local services: browsing categories and lists, details, search. */
@RunWith(RobolectricTestRunner.class)
public class LocalServiceJobsTest {

	@Before
	public void setUp() {
		Accounts.server();
		// Mapplication.bendibean is static and outlives a test, so it is cleared before each one;
		// G3 depends on this because it waits for the field to become non-null again.
		Mapplication.bendibean = null;
	}

	/** Waits until the screen shows the text. */
	static void shows(Activity a, String text) {
		// Polls for up to 10000 ms. The description names both the text and the screen class, for
		// example '老乡火锅店' on Activity_cateringList, so a timeout says which screen failed.
		Wait.forIt("'" + text + "' on " + a.getClass().getSimpleName(), 10000, () -> App.texts(a).contains(text));
	}

	/** Clicks the list row (its position counts the header rows) and returns the Intent the screen started. */
	static Intent clickRow(Activity a, int listId, int position) {
		AdapterView<?> l = (AdapterView<?>) a.findViewById(listId);
		// Waits until the adapter holds more than position entries, so position 1 needs at least
		// 2. Clicking earlier would hit a missing or too-short adapter.
		Wait.forIt("rows", 10000, () -> l.getAdapter() != null && l.getAdapter().getCount() > position);
		// No row view is passed; the click reaches the listener with only the position and id 0.
		l.performItemClick(null, position, 0);
		// Returns the Intent the click started, allowing 2000 ms for it.
		return App.awaitStarted(2000);
	}

	@Test
	public void G1_browseCategories() {
		Activity hub = App.launch(new Intent(Accounts.context(), Activity_BendiService.class));
		AdapterView<?> grid = (AdapterView<?>) hub.findViewById(R.id.grid);
		Wait.forIt("categories", 10000, () -> grid.getAdapter() != null);
		// Only 4 categories are shown, and the assertion message records that 优惠活动 is not one of
		// them.
		assertEquals("优惠活动 is left out", 4, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 0); // 餐饮美食
		Intent list = App.awaitStarted(2000);
		assertEquals(Activity_cateringList.class.getName(), list.getComponent().getClassName());
		// The captured Intent is launched so the list screen really runs and loads its rows.
		Activity catering = App.launch(list);
		shows(catering, "老乡火锅店");
		assertEquals(Activity_CategoryDetail.class.getName(),
				clickRow(catering, R.id.categorylist, 1).getComponent().getClassName());

		// The hub grid is clicked again after the list screen has run. The cell at position 3
		// starts nothing and only raises a toast.
		grid.performItemClick(null, 3, 0); // 招聘
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void G2_viewActivityAndService() {
		Activity hub = App.launch(new Intent(Accounts.context(), Activity_BendiService.class));
		AdapterView<?> grid = (AdapterView<?>) hub.findViewById(R.id.grid);
		Wait.forIt("categories", 10000, () -> grid.getAdapter() != null);
		grid.performItemClick(null, 0, 0); // 折扣优惠, pid 1
		Intent listIntent = App.awaitStarted(2000);
		assertEquals(Activity_CategoryList.class.getName(), listIntent.getComponent().getClassName());
		Activity list = App.launch(listIntent);
		shows(list, "金水路超市周末八折");
		Intent detail = clickRow(list, R.id.categorylist, 1);
		assertEquals(Activity_YouHuiDetail.class.getName(), detail.getComponent().getClassName());
		Activity d = App.launch(detail);
		shows(d, "周六周日全场商品八折。");
		assertTrue(App.texts(d).contains("金水路超市"));
		ViewGroup pictures = (ViewGroup) d.findViewById(R.id.vp);
		// The pictures arrive after the text, so the pager is polled for up to 5000 ms until it
		// has a child to click.
		Wait.forIt("pictures", 5000, () -> pictures.getChildCount() > 0);
		pictures.getChildAt(0).performClick();
		assertEquals(ImagePreviewActivity.class.getName(), App.awaitStarted(2000).getComponent().getClassName());

		// The service detail is launched directly with activityId 2, not reached through a list,
		// so it does not depend on any list order.
		Activity s = App.launch(new Intent(hub, Activity_CategoryDetail.class).putExtra("activityId", "2"));
		shows(s, "地道家乡火锅，欢迎品尝。");
		s.findViewById(R.id.call).performClick();
		// nextStarted takes the next started Intent without the 2000 ms wait used elsewhere.
		assertEquals("tel:13800000902", App.nextStarted().getDataString());
	}

	@Test
	public void G3_searchServices() {
		Activity hub = App.launch(new Intent(Accounts.context(), Activity_BendiService.class));
		// Readiness is judged here by Mapplication.bendibean being set again after setUp cleared
		// it, not by the grid's adapter.
		Wait.forIt("categories", 10000, () -> Mapplication.bendibean != null);
		hub.findViewById(R.id.txt_search).performClick();
		Activity search = App.launch(App.awaitStarted(2000));
		search.findViewById(R.id.searchs).performClick();
		// Pressing search while the word box is empty must only raise this toast and start
		// nothing.
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.word)).setText("火锅");
		search.findViewById(R.id.searchs).performClick();
		Intent result = App.awaitStarted(2000);
		assertEquals("火锅", result.getStringExtra("keyword"));
		assertEquals(Activity_SearchResult.class.getName(), result.getComponent().getClassName());
		Activity r = App.launch(result);
		shows(r, "老乡火锅店");
		// The discount title must be missing, which shows the results are filtered to the keyword.
		assertTrue("only matches", !App.texts(r).contains("金水路超市周末八折"));
		// the keyword is kept in the search history
		Activity again = App.launch(new Intent(Accounts.context(), Activity_ServiceSearch.class));
		// A fresh search screen shows 火锅, which was saved by the earlier search.
		shows(again, "火锅");
	}
}
