/*
 * Robolectric tests that play dubbing videos on the details screen against the shared stub server,
 * logged in as a fresh user each time. One test follows likes, favourites, follows, shares and the
 * navigation links. Another posts text, reply and voice comments. A third answers the word quiz
 * shown after the ad and earns points. The details header is the first row of the comment list and
 * is rebuilt on each lookup. Results are checked both as toasts and screen text and as rows in the
 * server's tables for this user.
 */
package jobs;

import static jobs.MusicShowJobsTest.started;
import static jobs.MusicShowJobsTest.startPlayer;
import static jobs.MusicShowJobsTest.text;
import static jobs.MusicShowJobsTest.toast;
import static jobs.MusicShowJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caldatec.ruralmusicshow.DetailsActivity;
import com.caldatec.ruralmusicshow.MaterialPreviewActivity;
import com.caldatec.ruralmusicshow.RecordActivity;
import com.caldatec.ruralmusicshow.view.AudioRecordButton;
import com.example.runtianlife.activity.ActivitySoundPerson;
import com.example.runtianlife.common.LoadingDialog;
import com.example.sudu.R;

import za.co.immedia.pinnedheaderlistview.MyVedioView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.Row;
import stubserver.SocialActions;
import testsupport.Accounts;
import testsupport.Wait;

/** Jobs I2, I3: watching a dubbing video (like, favourite, share, follow, the ad quiz) and commenting on it. */
@RunWith(RobolectricTestRunner.class)
public class MusicShowVideoJobsTest {
	Db db;
	Row me;

	@Before
	public void login() {
		db = Accounts.server().db;
		me = db.userByPhone(Accounts.registerAndLogin());
	}

	/**
	 * The user's rows in a table, read under the db lock.
	 */
	List<Row> mine(String table) {
		synchronized (db) {
			return db.t(table).where("user_id", me.str("id"));
		}
	}

	/**
	 * Intent for the details screen of the given video id.
	 */
	static Intent video(String id) {
		Intent i = new Intent(Accounts.context(), DetailsActivity.class);
		i.putExtra("vedioId", id);
		return i;
	}

	/** A view of the details header (the first row of the comment list). */
	static View header(DetailsActivity a, int id) {
		// getView(0) builds a new header view each call, so every lookup shows the adapter's
		// current data.
		ListView l = (ListView) a.findViewById(R.id.lvdetails);
		return l.getAdapter().getView(0, null, l).findViewById(id);
	}

	@Test
	public void I2_watchVideo() {
		DetailsActivity a = startPlayer(DetailsActivity.class, video("903"));
		Wait.forIt("details", 10000, () -> "方言版《天仙配》".equals(text(header(a, R.id.tvvedioTitle))));
		assertEquals("《安徽黄梅戏》", text(header(a, R.id.tvsourceFrom)));
		assertEquals("黄梅小李", text(header(a, R.id.tvuserNickName)));
		header(a, R.id.linzang).performClick();
		toast("点赞成功");
		assertEquals("1", text(header(a, R.id.tvzanCount)));
		header(a, R.id.linzang).performClick(); // a second tap takes the like back
		toast("已取消点赞");
		assertEquals("0", text(header(a, R.id.tvzanCount)));
		header(a, R.id.linshoucang).performClick();
		toast("操作成功");
		assertEquals(1, mine("collects").size());
		// Clearing toasts makes the next wait need a new "操作成功", not the one already shown.
		ShadowToast.reset();
		a.findViewById(R.id.detail_guan).performClick();
		toast("操作成功");
		assertEquals("902", mine("follows").get(0).str("attent_user_id"));
		ShadowToast.reset();
		// Follow toggles: the second tap leaves no follow row, and the third adds one again.
		a.findViewById(R.id.detail_guan).performClick(); // a second tap unfollows, a third follows again
		toast("操作成功");
		assertTrue(mine("follows").isEmpty());
		ShadowToast.reset();
		a.findViewById(R.id.detail_guan).performClick();
		toast("操作成功");
		assertEquals(1, mine("follows").size());
		int shares;
		synchronized (db) {
			// Share counts are compared relative to this reading, because video 903's total may
			// already have grown.
			shares = db.t("videos").get(903).i("share_num"); // other tests share today's picks too
		}
		header(a, R.id.linshare).performClick();
		// A loading dialog can appear first, so the wait holds out for any other dialog, the share
		// sheet.
		Wait.forIt("share sheet", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof LoadingDialog)); // not the loading one
		synchronized (db) {
			assertEquals(shares + 1, db.t("videos").get(903).i("share_num"));
		}
		header(a, R.id.civuserHeadUrl).performClick();
		assertEquals("902", started(a, ActivitySoundPerson.class).getStringExtra("userid"));
		a.findViewById(R.id.sucaiBtn).performClick();
		assertEquals("1", started(a, MaterialPreviewActivity.class).getStringExtra("vedioId"));
		header(a, R.id.me_record).performClick();
		started(a, RecordActivity.class);
	}

	/** Presses the voice button for ms; the recorder's file gets the bytes a microphone would give. */
	static void speak(View button, long ms) throws Exception {
		// The press and release share down-time t, and the release is stamped ms later.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The recorder's private file path is read after the press, then filled with bytes before
		// the release.
		Field f = AudioRecordButton.class.getDeclaredField("mFilePath");
		f.setAccessible(true);
		FileOutputStream out = new FileOutputStream((String) f.get(button));
		out.write("amr voice".getBytes());
		out.close();
		Thread.sleep(ms);
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void I3_commentVideo() throws Exception {
		DetailsActivity a = startPlayer(DetailsActivity.class, video("902"));
		ListView list = (ListView) a.findViewById(R.id.lvdetails);
		Wait.forIt("details", 10000, () -> "家乡话说天气".equals(text(header(a, R.id.tvvedioTitle))));
		// The count before commenting includes the header row.
		int before = list.getAdapter().getCount();
		a.findViewById(R.id.btn_send).performClick();
		// Sending an empty comment is refused with this toast.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_send_text, "说得地道");
		a.findViewById(R.id.btn_send).performClick();
		Wait.forIt("comment shown", 10000, () -> list.getAdapter().getCount() == before + 1);
		// Position 1, just under the header, holds the newest comment.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(" :说得地道", text(row.findViewById(R.id.tvcommentContent)));
		// a reply to it
		row.findViewById(R.id.ivComment).performClick();
		String nick = SocialActions.nick(me);
		assertEquals("回复 " + nick, ((EditText) a.findViewById(R.id.et_send_text)).getHint().toString());
		type(a, R.id.et_send_text, "谢谢");
		a.findViewById(R.id.btn_send).performClick();
		Wait.forIt("reply shown", 10000, () -> list.getAdapter().getCount() == before + 2);
		// The second stored comment is the reply, and its by_comment_id points at the first
		// comment.
		Row reply = mine("comments").get(1);
		assertEquals("回复 " + nick + " :谢谢", reply.str("content"));
		assertEquals(mine("comments").get(0).str("id"), reply.str("by_comment_id"));
		// a voice comment: too short first, then held long enough
		a.findViewById(R.id.ivRecord).performClick();
		View voice = a.findViewById(R.id.arbutton);
		assertEquals(View.VISIBLE, voice.getVisibility());
		// A 100 ms press is too short and adds no comment; 800 ms is accepted.
		speak(voice, 100);
		assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
		speak(voice, 800);
		Wait.forIt("voice comment shown", 10000, () -> list.getAdapter().getCount() == before + 3);
		String path = mine("comments").get(2).str("voiceUrl");
		assertTrue(path, path.endsWith(".amr"));
		// The voice comment is now the newest row and shows a visible play control.
		View played = list.getAdapter().getView(1, null, list).findViewById(R.id.pleyhuifu);
		assertEquals(View.VISIBLE, played.getVisibility());
		played.performClick();
	}

	/** Picks the word from the ad quiz's grid. */
	static void pick(GridView grid, String word) {
		// Each cell is built fresh and matched on its word text, then clicked with position and id
		// both i. If no cell has the word, an AssertionError is thrown.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (word.equals(text(v.findViewById(R.id.txtwords)))) {
				grid.performItemClick(v, i, i);
				return;
			}
		}
		throw new AssertionError("no word " + word);
	}

	@Test
	public void I2_adQuizEarnsPoints() throws Exception {
		DetailsActivity a = startPlayer(DetailsActivity.class, video("903"));
		Wait.forIt("details", 10000, () -> "方言版《天仙配》".equals(text(header(a, R.id.tvvedioTitle))));
		MyVedioView player = (MyVedioView) a.findViewById(R.id.myvideoview);
		// Calling the completion listener marks the ad as played, and the earn-points button is
		// clicked next.
		shadowOf(player.videoView).getOnCompletionListener().onCompletion(null); // the ad has played
		player.imgzhuanqian.performClick();
		// The quiz popup is private, so its content view is reached by reflection.
		Field f = DetailsActivity.class.getDeclaredField("mPopupWindow");
		f.setAccessible(true);
		View quiz = ((PopupWindow) f.get(a)).getContentView();
		GridView grid = (GridView) quiz.findViewById(R.id.grid_words);
		// The order 音 then 乡 is rejected with "输入错误". After clearing, 乡 then 音 earns 20 points.
		pick(grid, "音");
		pick(grid, "乡");
		quiz.findViewById(R.id.txtok).performClick();
		assertEquals("输入错误", ShadowToast.getTextOfLatestToast());
		quiz.findViewById(R.id.txtclean_words).performClick();
		pick(grid, "乡");
		pick(grid, "音");
		quiz.findViewById(R.id.txtok).performClick();
		toast("获得20积分");
		synchronized (db) {
			// The fresh user's integral total is expected to equal this one 20-point award.
			assertEquals(20, db.user(me.get("id")).lng("integral_num"));
		}
	}
}
