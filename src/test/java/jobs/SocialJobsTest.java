/*
 * Tests the social screens end to end under Robolectric against the StubServer: messages, replies,
 * circles, homepages, follows, shares and today's picks. Before each test a fresh account is
 * registered and logged in, with its server row kept as me and the seeded user 901 kept as author.
 * Tests seed rows into db under its monitor, often through SocialActions, or run the app's network
 * threads with an Inbox. They then start screens and poll with Wait for lists and toasts. Lists
 * are read through rows and row, which skip header views, and through list, which finds a
 * fragment's list by the fragment's class.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldatec.ruralmusicshow.DetailsActivity;
import com.example.runtianlife.activity.ActivityCanYu;
import com.example.runtianlife.activity.Activity_GuiZe;
import com.example.runtianlife.activity.txh.ChwlDetailsActivity;
import com.example.runtianlife.common.CommonFun;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ParseJson;
import com.example.runtianlife.activity.ActivitySoundPerson;
import com.example.runtianlife.activity.Activity_Fridens;
import com.example.runtianlife.activity.Activity_GuanzhuFan;
import com.example.runtianlife.activity.Activity_MsgPinlun;
import com.example.runtianlife.activity.Activity_MsgZang;
import com.example.runtianlife.activity.Activity_Msgxt;
import com.example.runtianlife.activity.Activity_MyShare;
import com.example.runtianlife.activity.Activity_MySheQun;
import com.example.runtianlife.activity.Activity_huifu;
import com.example.runtianlife.activity.Frg_OneFriends;
import com.example.runtianlife.activity.Frg_TwoFriends;
import com.example.runtianlife.activity.frag.FraSuCai;
import com.example.runtianlife.activity.frag.FraWorks;
import com.example.runtianlife.activity.frag.FraTieZIi;
import com.example.runtianlife.activity.frag.FragShare;
import com.example.runtianlife.activity.frag.Frg_Fans;
import com.example.runtianlife.activity.frag.Frg_GuanZhu;
import com.example.runtianlife.activity.person.Activity_MyMsg;
import com.example.runtianlife.adapter.PinLunAdapter;
import com.example.runtianlife.common.bean.MyCommentListBean;
import com.example.runtianlife.common.bean.MyOneCircle;
import com.example.runtianlife.common.bean.TodayChoiceBean;
import com.example.runtianlife.common.thread.AddCollectThread;
import com.example.runtianlife.common.thread.pushShareThread;
import com.example.runtianlife.common.util.DateUtil;
import com.example.sudu.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.Row;
import stubserver.SocialActions;
import stubserver.StubServer;
import testsupport.Accounts;
import testsupport.Inbox;
import testsupport.Wait;

/** Jobs E7-E15: invite, messages, replies, what I took part in, circles, homepages, follows, shares, today's picks. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
	/**
	 * The running server's tables and two of its user rows, filled again before each test.
	 */
	Db db;
	Row me, author;

	@Before
	public void login() {
		db = Accounts.server().db;
		me = db.userByPhone(Accounts.registerAndLogin());
		author = db.user(901);
		// The homepage keeps the viewed user id in a static field, which outlives an Activity and
		// a test, so each test starts with it cleared.
		ActivitySoundPerson.userid = null;
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Starts what the screen just asked for (checking its class). */
	static <T extends Activity> T follow(Activity from, Class<T> c) {
		// Takes the intent the screen fired, which removes it, checks its target class and starts
		// the screen fully.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	/** FragShare in its tab's place (MainActivity's `mes` tab). */
	static FragShare shareTab() {
		FragShare f = new FragShare();
		// A bare FragmentActivity hosts the fragment in android.R.id.content; commitNow attaches
		// it at once, so getView() is ready when this returns.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f;
	}

	/** Waits until the list shows n data rows (its own header and footer rows not counted). */
	static ListView rows(ListView l, int n) {
		Wait.forIt(n + " rows", 10000, () -> l.getAdapter() != null
				&& l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == n);
		return l;
	}

	static View row(ListView l, int i) {
		// Data row i comes after the header views, so the position is shifted by their count; each
		// call builds a fresh view rather than returning the one on screen.
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
	}

	/** The list of that id in the screen's fragment of that class. */
	static ListView list(FragmentActivity a, Class<? extends Fragment> c, int id) {
		// Returns the list of the first fragment of that class that has a view. Pager pages
		// without a view are skipped, so a page must be shown before its list is asked for.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (c.isInstance(f) && f.getView() != null)
				return (ListView) f.getView().findViewById(id);
		throw new AssertionError("no " + c.getSimpleName());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void toast(String s) {
		Wait.forToast(s);
	}

	/** Waits for the share sheet (the loading dialog is an AlertDialog too). */
	static AlertDialog shareSheet() {
		Wait.forIt("share sheet", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof LoadingDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	Row article(Row owner, String typeId, String title) {
		synchronized (db) {
			// Each article has no pictures, publishArea 0 and its title repeated in its content;
			// typeId is stored as given.
			return db.t("articles").add(new Row().with("user_id", owner.str("id")).with("typeId", typeId)
					.with("articleTitle", title).with("articleContent", title + "的内容")
					.with("articlePicUrl", new ArrayList<Object>()).with("publishTime", Db.now())
					.with("publishArea", 0).with("clickNum", "0"));
		}
	}

	Row user(String nick, Row inviter) {
		synchronized (db) {
			// A user with a fresh phone and an empty head URL, invited by inviter; the circle
			// tests build first- and second-level friends this way.
			return db.t("users").add(new Row().with("phone_num", Accounts.newPhone()).with("nick_name", nick)
					.with("userheadurl", "").with("inviter_id", inviter.str("id")));
		}
	}

	List<Row> mine(String table) {
		synchronized (db) {
			// Rows of the table whose user_id is the logged-in user, read under the lock.
			return db.t(table).where("user_id", me.str("id"));
		}
	}

	@Test
	public void E7_inviteCode() {
		// The invite image on the share tab opens the share sheet, and its first item completes a
		// share with a toast.
		shareTab().getView().findViewById(R.id.img_yao).performClick();
		shadowOf(shareSheet()).clickOnItem(0);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void E8_readMyMessages() {
		Row mine = article(me, "1", "我的家乡烩面");
		synchronized (db) {
			// The author comments on my article and likes it, which gives one row each in the
			// comment list and the like list.
			SocialActions.comment(db, author, SocialActions.ARTICLE, mine.get("id"), "写得真好", "", null);
			SocialActions.toggleZan(db, author, SocialActions.ARTICLE, mine.get("id"), "1");
		}
		Activity_MyMsg msg = start(Activity_MyMsg.class, new Intent());
		msg.findViewById(R.id.linpinlun).performClick();
		Activity_MsgPinlun pinlun = follow(msg, Activity_MsgPinlun.class);
		View c = row(rows((ListView) pinlun.findViewById(R.id.pinlun_list), 1), 0);
		assertEquals("写得真好", text(c, R.id.msg_pinluncontent));
		// The commenter's nickname is that of author 901 in the server's seeded data.
		assertEquals("乡音小王", text(c, R.id.msg_nickname));
		assertEquals("我的家乡烩面", text(c, R.id.msg_content));

		msg.findViewById(R.id.linzang).performClick();
		Activity_MsgZang zang = follow(msg, Activity_MsgZang.class);
		rows((ListView) zang.findViewById(R.id.zang_list), 1);

		msg.findViewById(R.id.linxtmsg).performClick();
		Activity_Msgxt xt = follow(msg, Activity_Msgxt.class);
		View newest = row(rows((ListView) xt.findViewById(R.id.xitong_list), 2), 0);
		// Two system messages, newest first. The time text must equal DateUtil applied to that
		// stamp, so the screen formats with the same utility.
		assertEquals(DateUtil.timeStamp2Date("1765100000"), text(newest, R.id.msg_time));
	}

	@Test
	public void E9_replyToAComment() {
		Row mine = article(me, "1", "回复测试");
		Row theirs;
		synchronized (db) {
			// The author's comment, which the reply must point to.
			theirs = SocialActions.comment(db, author, SocialActions.ARTICLE, mine.get("id"), "请问在哪里", "", null);
		}
		Activity_MsgPinlun pinlun = start(Activity_MsgPinlun.class, new Intent());
		row(rows((ListView) pinlun.findViewById(R.id.pinlun_list), 1), 0).findViewById(R.id.msg_huifu).performClick();
		Activity_huifu huifu = follow(pinlun, Activity_huifu.class);

		huifu.findViewById(R.id.btn_huifu).performClick();
		// An empty reply is refused with a toast.
		assertEquals("请输入回复的内容", ShadowToast.getTextOfLatestToast());

		((EditText) huifu.findViewById(R.id.ed_huifucontent)).setText("在金水河边");
		huifu.findViewById(R.id.btn_huifu).performClick();
		Wait.forIt("reply sent", 10000, () -> huifu.isFinishing());
		Row reply = mine("comments").get(0);
		assertEquals("在金水河边", reply.str("content"));
		// The reply links to the comment it answers (by_comment_id) and to the article it sits
		// under (nr_id).
		assertEquals(theirs.str("id"), reply.str("by_comment_id"));
		assertEquals(mine.str("id"), reply.str("nr_id"));
	}

	@Test
	public void E10_whatITookPartIn() {
		Inbox in = new Inbox();
		// Collects item 901 of type 1 through the app's thread; its result message is found under
		// the map key areas.
		new AddCollectThread(Accounts.context(), in, "1", "901").start();
		assertEquals("收藏成功", Inbox.map(in.next()).get("areas"));
		synchronized (db) {
			// One comment on video 901 and one like on video 902, which fill the other two pages.
			SocialActions.comment(db, me, SocialActions.VIDEO, 901, "好听", "", null);
			SocialActions.toggleZan(db, me, SocialActions.VIDEO, 902, "1");
		}
		ActivityCanYu canyu = start(ActivityCanYu.class, new Intent());
		ListView fav = rows((ListView) canyu.findViewById(R.id.shoucanglist), 1);
		// The favourite's title is the seeded title of item 901.
		assertEquals("金水河边的烩面馆", text(row(fav, 0), R.id.title));
		row(fav, 0).findViewById(R.id.deletecollect).performClick();
		toast("操作成功");
		assertTrue(mine("collects").isEmpty());
		// The list reloads after the delete and shows no data rows.
		rows(fav, 0);

		((ViewPager) canyu.findViewById(R.id.vp)).setCurrentItem(1);
		// Each page's list is read only after the pager has shown that page.
		rows((ListView) canyu.findViewById(R.id.canyu_pinlun_list), 1);
		((ViewPager) canyu.findViewById(R.id.vp)).setCurrentItem(2);
		rows((ListView) canyu.findViewById(R.id.canyu_zang_list), 1);

		// a row of my comments in text quoting text, reused for voice quoting voice, keeps none of the text;
		// reused again for text quoting text, it shows no voice
		Gson gson = new Gson();
		// Lenient JSON with single quotes, which Gson's fromJson accepts; the closing brace is
		// left off so the same text can serve rows 0 and 2.
		String quoting = "{type_id:'2',publishTime:'1765100000',byUserNiceName:'乡音小王',byCommentContent:'好听',content:'唱得好'";
		PinLunAdapter ad = new PinLunAdapter(canyu, Arrays.asList(
				gson.fromJson(quoting + "}", MyCommentListBean.class),
				gson.fromJson("{type_id:'2',publishTime:'1765100000',byUserNiceName:'乡音小王',"
						+ "voiceUrl:'/uploads/voice/2.amr',byCommentVoiceUrl:'/uploads/voice/1.amr'}", MyCommentListBean.class),
				gson.fromJson(quoting + "}", MyCommentListBean.class)));
		ListView parent = (ListView) canyu.findViewById(R.id.canyu_pinlun_list);
		// getView(0) builds a text row, which is passed back as convertView for voice row 1; that
		// result is passed again for text row 2, the way a ListView recycles views.
		View reused = ad.getView(1, ad.getView(0, null, parent), parent);
		assertEquals("", text(reused, R.id.msg_pinluncontent));
		assertEquals("", text(reused, R.id.byusercontent));
		assertEquals(View.GONE, ad.getView(2, reused, parent).findViewById(R.id.lin_voice2).getVisibility());
	}

	@Test
	public void E11_myCircles() {
		Row one = user("一级好友", me);
		user("二级好友", one);
		Activity_MySheQun a = start(Activity_MySheQun.class, new Intent());
		ListView first = rows(list(a, Frg_OneFriends.class, R.id.shouyilist), 1);
		MyOneCircle friend = (MyOneCircle) first.getAdapter().getItem(first.getHeaderViewsCount());
		assertEquals("一级好友", friend.getUserNickName());
		// The first-level friend's friend count is 1: the second user, whom it invited.
		assertEquals("1", friend.getFriendCount());
		((ViewPager) a.findViewById(R.id.atm_viewPager)).setCurrentItem(1);
		ListView second = rows(list(a, Frg_TwoFriends.class, R.id.shouyilist), 1);
		assertEquals("二级好友", ((MyOneCircle) second.getAdapter().getItem(second.getHeaderViewsCount())).getUserNickName());

		Activity_Fridens f = start(Activity_Fridens.class, new Intent());
		// The friends screen's title counts the one direct invitee.
		Wait.forIt("friends", 10000, () -> "我的好友(1人)".equals(text(f.getWindow().getDecorView(), R.id.com_title_text)));
	}

	/** The receivers of the homepages' reload broadcast that are registered now. */
	static long homepageReceivers() {
		// Counts receivers by the name of the homepage's nested RefreshNum class, so the check
		// needs no handle on the instances.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.getBroadcastReceiver().getClass().getName().endsWith("ActivitySoundPerson$RefreshNum")).count();
	}

	@Test
	public void E12_homepageFollowAndDelete() {
		// The controller is kept so the page can be paused, stopped and restarted later.
		ActivityController<ActivitySoundPerson> hisPage = Robolectric.buildActivity(ActivitySoundPerson.class,
				new Intent().putExtra("userid", "901")).setup();
		ActivitySoundPerson his = hisPage.get();
		TextView name = (TextView) his.findViewById(R.id.userNickName);
		Wait.forIt("header", 10000, () -> "乡音小王".equals(name.getText().toString()));
		// The fans figure before following; the wait below needs it to change.
		String fans = text(his.getWindow().getDecorView(), R.id.fansCount);
		his.findViewById(R.id.zhu_guan).performClick();
		toast("操作成功");
		// The follow row exists on the server by the time the toast shows.
		assertNotNull(SocialActions.followOf(db, me, "901"));
		// the page reloads, and the button then takes the follow back
		Wait.forIt("fans reloaded", 10000, () -> !fans.equals(text(his.getWindow().getDecorView(), R.id.fansCount)));
		his.findViewById(R.id.zhu_guan).performClick();
		Wait.forIt("unfollowed", 10000, () -> SocialActions.followOf(db, me, "901") == null);

		// my own page opened over his and closed again: back on his page, it is his that reloads
		hisPage.pause().stop();
		// My own page is created while his page is paused and stopped, as when one screen covers
		// another.
		ActivityController<ActivitySoundPerson> minePage = Robolectric.buildActivity(ActivitySoundPerson.class,
				new Intent().putExtra("userid", me.str("id"))).setup();
		// Polls until the server reports no requests in the last 300 ms, so my page's loads are
		// done before it is destroyed.
		Wait.forIt("my page loaded", 10000, () -> StubServer.quietSince(System.currentTimeMillis() - 300));
		minePage.pause().stop().destroy();
		// With my page destroyed, only his receiver is still registered.
		assertEquals(1, homepageReceivers());
		// Clearing the name makes the reload visible: only a new reply fills it again, and the
		// text must be his name, not mine.
		name.setText("");
		hisPage.restart().resume();
		Wait.forIt("his header again", 10000, () -> name.getText().length() > 0);
		assertEquals("乡音小王", name.getText().toString());

		// Cleared again so that the page started below with no extras shows me.
		ActivitySoundPerson.userid = null;
		Row post = article(me, "1", "我的帖子");
		article(me, "2", "我的曝光");
		Row video;
		synchronized (db) {
			video = db.t("videos").add(new Row().with("user_id", me.str("id")).with("vedioTitle", "我的配音")
					.with("vedioPicUrl", "/uploads/video/mine.jpg").with("is_pass", "1"));
		}
		ActivitySoundPerson mine = start(ActivitySoundPerson.class, new Intent());
		ListView works = rows(list(mine, FraWorks.class, R.id.categorylist), 1);
		// An item click passes the video's id as vedioId; the position is shifted past the header
		// rows.
		works.performItemClick(null, works.getHeaderViewsCount(), 0);
		assertEquals(video.str("id"), shadowOf(mine).getNextStartedActivity().getStringExtra("vedioId"));
		row(works, 0).findViewById(R.id.delete).performClick();
		// Deleting asks for confirmation in a dialog, and its sure button sends the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.wd_sure_btn).performClick();
		Wait.forIt("video deleted", 10000, () -> mine("videos").isEmpty());

		// The test expects this tab to show the FraTieZIi list, which holds the typeId 1 article.
		mine.findViewById(R.id.linsucai).performClick();
		ListView posts = rows(list(mine, FraTieZIi.class, R.id.tiezilist), 1);
		mine.findViewById(R.id.lintiezi).performClick();
		// The other tab moves the pager to page 2, where the FraSuCai list holds the typeId 2
		// article.
		assertEquals(2, ((ViewPager) mine.findViewById(R.id.zhuye_vp)).getCurrentItem());
		rows(list(mine, FraSuCai.class, R.id.sucailist), 1);

		row(posts, 0).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wd_sure_btn).performClick();
		// The no-data button sits in the list's parent and becomes visible when the reload comes
		// back empty.
		View none = ((View) posts.getParent()).findViewById(R.id.fc_noData_btn);
		Wait.forIt("list reloaded empty", 10000, () -> none.getVisibility() == View.VISIBLE);
		assertNull(db.t("articles").get(post.get("id")));
	}

	@Test
	public void E13_followsAndFans() {
		// A fan invited by the author; the follow rows below make the fan follow me and make me
		// follow 901.
		Row fan = user("我的粉丝", author);
		synchronized (db) {
			db.t("follows").add(new Row().with("user_id", fan.str("id")).with("attent_user_id", me.str("id")));
			db.t("follows").add(new Row().with("user_id", me.str("id")).with("attent_user_id", "901"));
		}
		Activity_GuanzhuFan a = start(Activity_GuanzhuFan.class, new Intent().putExtra("userid", me.str("id")));
		ListView follows = rows(list(a, Frg_GuanZhu.class, R.id.guanzhu_list), 1);
		assertEquals("乡音小王", text(row(follows, 0), R.id.guanzhu_nickname));
		((ViewPager) a.findViewById(R.id.guanzhu_viewPager)).setCurrentItem(1);
		ListView fans = rows(list(a, Frg_Fans.class, R.id.fans_list), 1);
		// Following the fan back from the fans page adds a second row to the follows page.
		row(fans, 0).findViewById(R.id.guanzhu).performClick();
		toast("操作成功");
		rows(follows, 2);
		assertNotNull(SocialActions.followOf(db, me, fan.str("id")));

		// Row 0's button now takes a follow back, leaving a single follow.
		row(follows, 0).findViewById(R.id.guanzhu).performClick();
		rows(follows, 1);
		assertEquals(1, mine("follows").size());

		// two reloads asked for before either list is answered: no loading dialog stays up
		synchronized (db) {
			// Both reload broadcasts and the looper run happen while the test holds the db monitor
			// that guards the tables, so the screen asks twice before either reply can be read
			// from them.
			a.sendBroadcast(new Intent("com.example.sudu.Refresh_GuanZhu"));
			a.sendBroadcast(new Intent("com.example.sudu.Refresh_GuanZhu"));
			ShadowLooper.idleMainLooper();
		}
		Wait.forIt("replies handled", 10000, () -> StubServer.quietSince(System.currentTimeMillis() - 300));
		// Every dialog shown during the test must be closed, whichever reply came last.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertTrue("a loading dialog stays up", !d.isShowing());
	}

	@Test
	public void E14_myShares() {
		Inbox in = new Inbox();
		new pushShareThread(Accounts.context(), in, 1, 901).start();
		// Code 0 means success, and the share row's pushTime then becomes the title of the list
		// row.
		assertEquals("0", Inbox.map(in.next()).get("code"));
		Activity_MyShare a = start(Activity_MyShare.class, new Intent());
		ListView l = rows((ListView) a.findViewById(R.id.sharelist), 1);
		assertEquals(DateUtil.timeStamp2Date(mine("shares").get(0).str("pushTime")), text(row(l, 0), R.id.title));
		row(l, 0).findViewById(R.id.share).performClick();
		shareSheet();
		// Sharing again from the list records a second share.
		assertEquals(2, mine("shares").size());
	}

	@Test
	public void E15_todaysPicks() {
		// Points before sharing; sharing a pick must raise them.
		long before = me.lng("integral_num");
		FragShare f = shareTab();
		ListView l = (ListView) f.getView().findViewById(R.id.zhuanlist);
		Wait.forIt("picks", 10000, () -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		TodayChoiceBean pick = (TodayChoiceBean) l.getAdapter().getItem(0);
		l.getAdapter().getView(0, null, l).findViewById(R.id.share).performClick();
		shareSheet();
		assertEquals(pick.getVedioId() + "", mine("shares").get(0).str("vedioId"));
		assertTrue(me.lng("integral_num") > before);

		l.performItemClick(null, 0, 0);
		Intent open = shadowOf(f.getActivity()).getNextStartedActivity();
		// typeId 1 opens the video details with vedioId; any other type opens the article details
		// with articleId.
		boolean video = pick.getTypeId() == 1;
		assertEquals((video ? DetailsActivity.class : ChwlDetailsActivity.class).getName(), open.getComponent().getClassName());
		assertEquals(pick.getVedioId() + "", open.getStringExtra(video ? "vedioId" : "articleId"));
		f.getView().findViewById(R.id.txtguize).performClick();
		assertEquals(Activity_GuiZe.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
		f.getView().findViewById(R.id.my_shequn).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

		// a new batch the server refuses leaves the picks shown, and a tap still opens the one tapped
		synchronized (db) {
			// With me removed from users, the server refuses the next request as not logged in.
			db.t("users").remove(me);
		}
		f.getView().findViewById(R.id.change).performClick();
		toast("请先登录");
		l.performItemClick(null, 0, 0);
		// The earlier picks stay on screen, so the same item still opens the same screen.
		assertEquals(open.getComponent(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent());
	}

	/** What the server refuses: others' favourites, follows and posts, oneself to follow, unknown items. */
	@Test
	public void socialRules() {
		Row his = article(author, "1", "别人的帖子");
		// Deleting another user's article is refused as if the article did not exist.
		assertEquals("内容不存在", call("rmMyArticle", "articleId", his.str("id")));
		assertEquals("不能关注自己", call("addAttention", "userId", me.str("id")));
		assertEquals("未关注", call("cancelAttention", "attentId", "999999"));
		assertEquals("收藏不存在", call("rmCollect", "collectId", "999999"));
		assertEquals("内容不存在", call("addCollect", "typeId", "1", "nrId", "999999"));
		assertEquals("内容不存在", call("pushShare", "typeId", "1", "vedioId", "999999"));
	}

	/** The msg of the action called the app's way (CommonFun, with the session). */
	static String call(String action, String... kv) {
		// The varargs are taken in pairs as key then value; an odd count makes kv[i + 1] run past
		// the end. The reply is parsed for its msg field.
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2)
			p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return new ParseJson(CommonFun.connectPhpPost(p, action)).getString("msg");
	}
}
