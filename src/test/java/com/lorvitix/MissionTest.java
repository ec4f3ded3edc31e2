/*
 * Exercises the home page's third tab: the photo comparison panel and the missions list with
 * sign-in, statistics, ranking and recommending. Each test seeds server state through FindClient
 * and calls missions to launch the home page on page index 2 and press the panel or missions
 * button. It then checks the screens and reads results back with report and user, which open and
 * close their own client per call. Dialogs are matched by text through a recursive view search.
 * Shares are checked by clearing WXAPIFactory.lastReq and polling until it is set.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnero.service.DiffReport;
import com.galnero.service.FindUser;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.InviteFriendListActivity;
import com.lorvitix.activity.MyMissonActivity;
import com.lorvitix.activity.RankActivity;
import com.lorvitix.activity.RecommendActivity;
import com.lorvitix.adapter.MissonAdapter;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.fragment.MissonFragment;
import com.lorvitix.server.FindServer;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

/** Comparing photos, the missions, sign-in, statistics, ranks and recommending. */
public class MissionTest extends AppTest {

	@Test
	public void comparePhotos() throws Exception {
		// Mode 1 opens the comparison panel, whose two images load asynchronously, so both
		// drawables are awaited before answering.
		HomePageActivity home = missions(1);
		final ImageView find = (ImageView) home.findViewById(R.id.m1_view);
		final ImageView snap = (ImageView) home.findViewById(R.id.m2_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find.getDrawable() != null && snap.getDrawable() != null;
			}
		});
		// Each yes tap raises a confirmation dialog, and getLatestDialog is read right after each
		// tap to keep a handle on both.
		home.findViewById(R.id.yes_bt).performClick();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(has(first.getWindow().getDecorView(), "比对结果比较像，通知发布者"));
		home.findViewById(R.id.yes_bt).performClick();
		Dialog second = ShadowDialog.getLatestDialog();
		Socket busy = busyServer(); // the server takes no call until it is closed
		press(first, "确定");
		press(second, "确定"); // a second tap while the first is sent records nothing more
		// Both confirmations are pressed while the server is held, so the second is made while the
		// first is still pending.
		busy.close();
		// booldoadd is polled as well, so the wait ends only when the fragment has finished
		// sending, not merely when the server counts one similar result.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return report().getUcntSim() == 1 && !MissonFragment.booldoadd;
			}
		});
		// The extra idle second gives any second submission time to reach the server before the
		// counts are read.
		idleFor(1000);
		assertEquals(13, user().getScore()); // 12 + 1 for one comparison
		// A total of 1 shows the second confirmation added no comparison.
		assertEquals(1, report().getUcntAll());

		// The current drawable is kept so a newly loaded pair is detected by reference inequality.
		Drawable before = find.getDrawable();
		home.findViewById(R.id.change_bt).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find.getDrawable() != before;
			}
		});
		// A no answer raises the total to 2 and leaves the similar count at 1.
		home.findViewById(R.id.no_bt).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return report().getUcntAll() == 2 && !MissonFragment.booldoadd;
			}
		});
		assertEquals(1, report().getUcntSim());
		// The panel keeps the current pair's ids in the comparison preferences; getLong returns 0
		// when a key is missing, and the item types 1 and 2 mark the notice and the snapshot.
		SharedPreferences pair = app.getSharedPreferences("comparison", Context.MODE_PRIVATE);
		FindClient c = new FindClient();
		assertEquals(1, c.client.getChildDetail(pair.getLong("finditemid", 0)).getItemType());
		assertEquals(2, c.client.getChildDetail(pair.getLong("snapitemid", 0)).getItemType());
		c.thc.close();
	}

	@Test
	public void missionListOpensEachMission() throws Exception {
		// Both setup steps run before launch, and the first row's expected status "2" matches the
		// mpstatus value stored here.
		new FindClient().client.doScoreOperate(1, 300);
		app.getSharedPreferences("misson1", Context.MODE_PRIVATE).edit().putInt("mpstatus", 2).commit();
		HomePageActivity home = missions(2);
		ListView list = missionList(home);
		ListAdapter a = wrapped(list);
		// wrapped strips the header wrapper, so positions 0 to 6 are the seven missions.
		assertEquals(7, a.getCount());
		String[] titles = { "完善个人资料", "完善宝宝预填信息", "每日签到", "分享宝宝在哪儿", "分享照片对比信息", "分享爱心指数排行", "推荐安装" };
		String[] status = { "2", "1", "3", "1", "1", "1", "1" };
		String[] opens = { "SettingProfileActivity", "InformationPrefillActivity", null, "ShareMissonActivity",
				"MyMissonActivity", "RankActivity", "RecommendActivity" };
		// For each row the title, the status string in the adapter's map item and, where set, the
		// activity opened by misson_layout are checked; the sign-in row (null) opens nothing.
		for (int i = 0; i < 7; i++) {
			View row = a.getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.content_title)).getText().toString());
			assertEquals(status[i], ((java.util.Map<?, ?>) a.getItem(i)).get("status"));
			if (opens[i] != null) {
				row.findViewById(R.id.misson_layout).performClick();
				Intent intent = nextStarted(home);
				assertEquals("com.lorvitix.activity." + opens[i], intent.getComponent().getClassName());
				// Row 1 also passes pretype "2" to the prefill screen.
				if (i == 1) {
					assertEquals("2", intent.getStringExtra("pretype"));
				}
			}
		}
	}

	@Test
	public void dailySignInOncePerDay() throws Exception {
		HomePageActivity home = missions(2);
		final ListView list = missionList(home);
		final ListAdapter a = wrapped(list);
		// Row 2 is the sign-in mission; its view is rebuilt from the adapter for each tap.
		a.getView(2, null, list).findViewById(R.id.misson_layout).performClick();
		waitForDialog("签到成功，爱心指数+1");
		// After signing in, the row's status becomes "3" and the score rises from 12 to 13.
		assertEquals("3", ((java.util.Map<?, ?>) a.getItem(2)).get("status"));
		assertEquals(13, user().getScore());
		a.getView(2, null, list).findViewById(R.id.misson_layout).performClick();
		waitForDialog("今天已经签过了，明天再签吧");
		// With the server stopped, the third tap must raise the network-error dialog instead of
		// the already-signed one.
		FindServer.stop();
		a.getView(2, null, list).findViewById(R.id.misson_layout).performClick();
		waitForDialog("网络异常，签到失败");
	}

	@Test
	public void comparisonStatisticsAndTheirShare() throws Exception {
		FindClient c = new FindClient();
		FindUser lina = c.client.doLogin("lina2015", Tool.getMD5("lina123456"), 2, null);
		c.client.addDiffTask(2, lina.getSignature(), 6, 10, 1); // items 6-9 are notices, 10-11 snapshots
		// User 1 passes a null signature. User 1's three tasks with one similar give per_nums 3
		// and lpicnum 1; with the other user's task there are four tasks, two similar.
		c.client.addDiffTask(1, null, 6, 10, 1);
		c.client.addDiffTask(1, null, 7, 10, 0);
		c.client.addDiffTask(1, null, 8, 11, 0);
		c.thc.close();
		HomePageActivity home = missions(2);
		home.findViewById(R.id.mymisson).performClick();
		final MyMissonActivity stats = start(nextStarted(home));
		// The statistics load after start, so per_nums is polled and the other fields are read
		// once it shows 3.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(stats, R.id.per_nums).equals("3");
			}
		});
		assertEquals("1", text(stats, R.id.lpicnum));
		assertEquals("4", text(stats, R.id.allnums));
		assertEquals("2", text(stats, R.id.alllikenum));
		assertEquals("100", text(stats, R.id.beatnum)); // first of two comparers
		shareFirst(stats, R.id.shareiv);
	}

	@Test
	public void nearbyLoveRankingAndItsShare() throws Exception {
		HomePageActivity home = missions(2);
		home.findViewById(R.id.heartranks).performClick();
		final RankActivity rank = start(nextStarted(home));
		final ListView list = ((PullToRefreshListView) rank.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// wrapped stays null until the ranking list's adapter is set.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wrapped(list) != null;
			}
		});
		ListAdapter a = wrapped(list);
		String[] names = { "李娜", "张伟", "陈杰" }; // 王芳 is in Beijing
		assertEquals(3, a.getCount());
		for (int i = 0; i < 3; i++) {
			View row = a.getView(i, null, list);
			assertEquals(names[i], text(row, R.id.rank_username));
		}
		// Row 1's heart field is a label and the score 12 joined by a tab.
		assertEquals("爱心指数\t12", text(a.getView(1, null, list), R.id.rank_heartnum));
		shareFirst(rank, R.id.shareiv);
	}

	@Test
	public void recommendTheAppToFriends() throws Exception {
		HomePageActivity home = missions(2);
		home.findViewById(R.id.recommend_friend).performClick();
		RecommendActivity recommend = start(nextStarted(home));
		// lastReq is cleared so the poll below sees only this share.
		WXAPIFactory.lastReq = null;
		recommend.findViewById(R.actionbar.menuBut).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.share.weixinShare).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WXAPIFactory.lastReq != null;
			}
		});
		assertTrue(WXAPIFactory.lastReq.message.mediaObject instanceof WXImageObject);
		recommend.findViewById(R.id.btn_invite).performClick();
		assertEquals(InviteFriendListActivity.class.getName(), nextStarted(recommend).getComponent().getClassName());
		// Opening the invite list also leaves the static ConstantValue.inviteType at 1.
		assertEquals(1, ConstantValue.inviteType);
	}

	/** The home page's third tab, on the comparison panel (1) or the missions (2). */
	private HomePageActivity missions(int type) throws Exception {
		MissonFragment.type = 1; // a new process: an earlier test's tab choice is not kept, so the missions load once
		HomePageActivity home = launchHome();
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
		home.findViewById(type == 1 ? R.id.act_duibi : R.id.act_more).performClick();
		return home;
	}

	private static ListView missionList(final Activity home) throws Exception {
		final ListView list = ((PullToRefreshListView) home.findViewById(R.id.misson_refresh_list)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the unwrapped adapter is a MissonAdapter.
				return wrapped(list) instanceof MissonAdapter;
			}
		});
		return list;
	}

	private static ListAdapter wrapped(ListView list) {
		ListAdapter a = list.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter when headers or footers exist;
		// unwrapping gives positions without header offsets.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Taps the screen's share icon, then WeChat in the share dialog: the screenshot is shared. */
	private static void shareFirst(Activity screen, int shareIcon) throws Exception {
		// The storage state is set to mounted before the share icon is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WXAPIFactory.lastReq = null;
		screen.findViewById(shareIcon).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The share dialog appears asynchronously, so the wait ends when the newest dialog
				// is a ShareDialog.
				return ShadowDialog.getLatestDialog() instanceof ShareDialog;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.share.weixinShare).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WXAPIFactory.lastReq != null;
			}
		});
		assertTrue(WXAPIFactory.lastReq.message.mediaObject instanceof WXImageObject);
	}

	/** A request whose body never comes: the server's one worker waits on it until the socket closes. */
	private static Socket busyServer() throws Exception {
		// Host, port and path come from the find.url property. A Content-Length of 99 with no body
		// leaves the server waiting for bytes, and the 200 ms sleep lets it accept the request
		// before the caller goes on.
		URL url = new URL(System.getProperty("find.url"));
		Socket s = new Socket(url.getHost(), url.getPort());
		s.getOutputStream().write(("POST " + url.getPath() + " HTTP/1.1\r\nHost: x\r\nContent-Length: 99\r\n\r\n").getBytes());
		s.getOutputStream().flush();
		Thread.sleep(200);
		return s;
	}

	private static DiffReport report() throws Exception {
		FindClient c = new FindClient();
		try {
			// Reads user 1's comparison report; the finally block closes the transport even when
			// the call throws.
			return c.client.getDiffReport(1, null);
		} finally {
			c.thc.close();
		}
	}

	private static FindUser user() throws Exception {
		FindClient c = new FindClient();
		try {
			return c.client.getMyInfoPage(1);
		} finally {
			c.thc.close();
		}
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void waitForDialog(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// The newest dialog must be showing and hold a TextView with exactly that text.
				return d != null && d.isShowing() && has(d.getWindow().getDecorView(), text);
			}
		});
	}

	private static void press(Dialog dialog, String text) {
		// find returns null when no view carries the text, so the click then throws
		// NullPointerException.
		find(dialog.getWindow().getDecorView(), text).performClick();
	}

	private static boolean has(View v, String text) {
		return find(v, text) != null;
	}

	private static View find(View v, String text) {
		// Depth-first search: a TextView, which includes a Button, matches on exact text, a
		// ViewGroup is searched child by child in order, and the first hit wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
