/*
 * Robolectric test that reads and answers a gxdz article from end to end. A new user publishes an
 * article through GxdzPublishService, and a comment is seeded straight into the stub server's Db.
 * The list screen is then opened and its first row clicked, and the intent this starts drives the
 * detail screen. There the test waits for the seeded comment, gives a zan, tries an empty comment
 * and then posts one, checking the screen, the toasts and the server's rows after each step.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.activity.txh.GxdzDetailActivity;
import com.example.runtianlife.activity.txh.GxdzListActivity;
import com.example.runtianlife.common.bean.GxdzBean;
import com.example.runtianlife.common.thread.GxdzPublishService;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.Row;
import stubserver.SocialActions;
import testsupport.Accounts;
import testsupport.Inbox;
import testsupport.Wait;

/** Job H6, the detail of a gxdz article: read it and its comments, zan, comment. */
@RunWith(RobolectricTestRunner.class)
public class GxdzDetailJobsTest {

	@Test
	public void H6_readAndCommentGxdz() {
		Db db = Accounts.server().db;
		Row me = db.userByPhone(Accounts.registerAndLogin());
		// The text ends with the user's id, so the first gxdz row with this content is the article
		// just published.
		String text = "门前的老槐树" + me.str("id");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleContent", text));
		params.add(new BasicNameValuePair("articlePicUrl", "['','']"));
		Inbox inbox = new Inbox();
		new GxdzPublishService(inbox, Accounts.context(), params);
		// The first inbox message must have what 0 before the row is looked up.
		assertEquals(0, inbox.next().what);
		Row g = db.t("gxdz").first("articleContent", text);
		SocialActions.comment(db, me, SocialActions.GXDZ, g.str("id"), "沙发", "", "");

		GxdzListActivity list = Robolectric.buildActivity(GxdzListActivity.class, new Intent()).setup().get();
		ListView l = (ListView) list.findViewById(R.id.gxdz_listview);
		Wait.forIt("gxdz rows", 10000, () -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		// Position 0 must be the new article: the started intent carries it as a GxdzBean under
		// date.
		l.performItemClick(null, 0, 0);
		Intent i = shadowOf(list).getNextStartedActivity();
		assertEquals(g.str("id"), ((GxdzBean) i.getSerializableExtra("date")).getArticleId());

		GxdzDetailActivity d = Robolectric.buildActivity(GxdzDetailActivity.class, i).setup().get();
		ListView comments = (ListView) d.findViewById(R.id.gxdz_detail_listview);
		// Only the seeded comment exists when the detail screen first loads.
		Wait.forIt("comments", 10000, () -> comments.getAdapter().getCount() == 1);
		assertEquals(text, text(d, R.id.gxdz_detail_title_tv));
		d.findViewById(R.id.gxdz_detail_good_tv).performClick();
		Wait.forIt("zan", 10000, () -> "1".equals(text(d, R.id.gxdz_detail_good_tv)));
		assertEquals(1, SocialActions.zanCount(db, SocialActions.GXDZ, g.get("id"), "1"));

		d.findViewById(R.id.gxdz_detail_fws_btn).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.gxdz_detail_fws_edt)).setText("写得真好");
		d.findViewById(R.id.gxdz_detail_fws_btn).performClick();
		// The posted comment must become the second row of the list, and the second server
		// comment, after the seeded one.
		Wait.forIt("my comment", 10000, () -> comments.getAdapter().getCount() == 2);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		List<Row> cs = SocialActions.comments(db, SocialActions.GXDZ, g.get("id"));
		assertEquals("写得真好", cs.get(1).str("content"));
		assertEquals(me.str("id"), cs.get(1).str("user_id"));
	}

	/**
	 * Reads the text of a TextView on the detail screen by its id.
	 */
	static String text(GxdzDetailActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
