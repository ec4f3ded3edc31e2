/*
 * Drives the profile page's joined, published and message screens end to end against the find
 * service. Each test first sets up server state through FindService calls as test users: it logs
 * in, looks up item ids by name, joins items, comments, invites or files comparison tasks. It then
 * launches the home page, opens a profile entry through open, and reads rows back with waitForRows
 * and row. The helpers share no state beyond what the server holds, and each opens its own
 * FindClient. Lists are read only after open, which waits for the fifth pager fragment and starts
 * the activity its header entry launched.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnero.service.ChildItem;
import com.galnero.service.FindService;
import com.galnero.service.FindUser;
import com.lorvitix.activity.CommentActivity;
import com.lorvitix.activity.ComparisonActivity;
import com.lorvitix.activity.ComparisonNoticeActivity;
import com.lorvitix.activity.ComprisonPhotoActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.MessageDetailActivity;
import com.lorvitix.activity.MyMessageActivity;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** My joined and published items, my messages, comparison notices (profile page entries). */
public class MineTest extends AppTest {

	/** 我参与的 lists the searches joined, 我发布的 the own notices; a row's actions work as on the list. */
	@Test
	public void myJoinedAndPublished() throws Exception {
		// Setup runs before launchHome, so the joined items already exist on the server when the
		// screens fetch them.
		FindUser me = login("zhangwei01", "zhangwei123");
		// find scans the given user's published notices; each name here belongs to a different
		// owner, and a missing name fails the test with an AssertionError.
		long li = find(2, "李小红"), wang = find(3, "王乐乐");
		join(me, li);
		join(me, wang);
		HomePageActivity home = launchHome();

		MyJoinAndPublish joined = open(home, R.id.myjoin);
		ListView list = (ListView) joined.findViewById(R.id.jplist);
		// Exactly two data rows are awaited and their order is not asserted, so positions are
		// later looked up by indexOf on the returned texts.
		List<String> names = waitForRows(list, R.id.textViewname, 2);
		assertTrue(names.containsAll(Arrays.asList("姓名 :李小红", "姓名 :王乐乐")));
		// indexOf maps the name back to its data position, and row builds that row's view from the
		// adapter so its comment button can be clicked.
		row(list, names.indexOf("姓名 :李小红")).findViewById(R.id.comment_but).performClick();
		Intent comment = nextStarted(joined);
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		// The comment screen gets the item id as the long extra itemId; 0 is the default when the
		// extra is absent, so a missing extra fails the equality.
		assertEquals(li, comment.getLongExtra("itemId", 0));

		// Calling open again on the same home clicks the fifth tab once more and rebuilds header
		// row 0, so a second entry is reached without going back.
		MyJoinAndPublish published = open(home, R.id.mypublish);
		list = (ListView) published.findViewById(R.id.jplist);
		names = waitForRows(list, R.id.textViewname, 2);
		assertTrue(names.containsAll(Arrays.asList("姓名 :张小明", "姓名 :赵小雨")));
		long ming = find(1, "张小明");
		row(list, names.indexOf("姓名 :张小明")).findViewById(R.id.telephone).performClick();
		clickDialogButton("已找到");
		// The status change reaches the server asynchronously, so getChildDetail is polled until
		// the status equals 4 rather than checked once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return detail(ming).getStatus() == 4;
			}
		});
		// This user has no snapshot entries, and the published screen reports that through a toast
		// rather than an empty list.
		published.findViewById(R.id.act_snap).performClick();
		waitForToast("您没有发布的随拍信息");
	}

	/** 我参与的 for a user who joined nothing says so; a paused item (状态 :暂停) shows its state. */
	@Test
	public void joinedEmptyAndPausedRow() throws Exception {
		// Nothing has been joined yet, so the joined screen reports emptiness through a toast.
		HomePageActivity home = launchHome();
		open(home, R.id.myjoin);
		waitForToast("您没有参加的信息");

		FindUser lina = login("lina2015", "lina123456");
		long li = find(2, "李小红");
		join(login("zhangwei01", "zhangwei123"), li);
		FindService.Client c = new FindClient().client;
		// doEditItemStatus takes the owner's id and signature, which is why the owner logs in
		// separately; 200 is the reply the test expects, and status 3 is the value expected to
		// render as the paused label.
		assertEquals(200, c.doEditItemStatus(lina.getUserId(), lina.getSignature(), li, 3));
		// The entry is opened again after the change so the screen fetches the new status.
		MyJoinAndPublish joined = open(home, R.id.myjoin);
		assertEquals(Arrays.asList("状态 :暂停"),
				waitForRows((ListView) joined.findViewById(R.id.jplist), R.id.textViewstate, 1));
	}

	/** 我的消息 lists the messages under the comparison row (with its unread mark); both kinds open. */
	@Test
	public void myMessages() throws Exception {
		FindUser lina = login("lina2015", "lina123456");
		FindUser chen = login("chenjie66", "chenjie666");
		long ming = find(1, "张小明"), li = find(2, "李小红");
		FindService.Client c = new FindClient().client;
		// One comment, one invite and one comparison task give three rows: the comparison entry
		// plus the two messages.
		c.doCommentItem(lina.getUserId(), lina.getSignature(), ming, 1, "我在人民广场见过他", null, 0, 0, "上海");
		c.doInviteJoin(lina.getUserId(), 1, li);
		c.addDiffTask(chen.getUserId(), chen.getSignature(), ming, snapOf(4), 1);
		HomePageActivity home = launchHome();

		MyMessageActivity messages = open(home, R.id.mymessage);
		ListView list = (ListView) ((PullToRefreshListView) messages.findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		// The comparison entry is expected at position 0 with its unread mark visible; the other
		// two rows are found by content because their order is not checked.
		List<String> rows = waitForRows(list, R.news_main.txt_message, 3);
		assertEquals("比对通知", rows.get(0));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_havenew).getVisibility());
		assertTrue(rows.contains("我在人民广场见过他") && rows.contains("李娜邀请您一起寻找李小红"));

		row(list, rows.indexOf("我在人民广场见过他")).findViewById(R.news_main.layout_parent).performClick();
		// start builds the activity from the Intent the click produced; a comment opens a screen
		// with title and content fields.
		Activity plain = start(nextStarted(messages));
		assertEquals("李娜讨论了您发布的信息", ((TextView) plain.findViewById(R.id.txt_titile)).getText().toString());
		assertEquals("我在人民广场见过他", ((TextView) plain.findViewById(R.id.txt_content)).getText().toString());

		row(list, rows.indexOf("李娜邀请您一起寻找李小红")).findViewById(R.news_main.layout_parent).performClick();
		// An invite opens a screen that lists the invited item, whose rows act like those on the
		// joined list.
		MessageDetailActivity item = start(nextStarted(messages));
		ListView findList = (ListView) item.findViewById(R.id.find_list);
		assertEquals(Arrays.asList("姓名 :李小红"), waitForRows(findList, R.id.textViewname, 1));
		row(findList, 0).findViewById(R.id.comment_but).performClick();
		Intent comment = nextStarted(item);
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(li, comment.getLongExtra("itemId", 0));
	}

	/**
	 * Two "像" judgements by another user reach the find's owner as comparison notices; a
	 * notice is marked read and shows both photos, the finder's phone, and each item.
	 */
	@Test
	public void comparisonNotices() throws Exception {
		FindUser chen = login("chenjie66", "chenjie666");
		// snapOf takes the first snapshot in page 1 of each user's type 3 listing.
		long ming = find(1, "张小明"), yu = find(1, "赵小雨"), chenSnap = snapOf(4), linaSnap = snapOf(2);
		FindService.Client c = new FindClient().client;
		// Both tasks pass 1 as the last argument and target notices owned by user 1.
		c.addDiffTask(chen.getUserId(), chen.getSignature(), ming, chenSnap, 1);
		c.addDiffTask(chen.getUserId(), chen.getSignature(), yu, linaSnap, 1);
		HomePageActivity home = launchHome();

		MyMessageActivity messages = open(home, R.id.mymessage);
		ListView list = (ListView) ((PullToRefreshListView) messages.findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		// At top level only the comparison entry is awaited; clicking it opens the notice list.
		waitForRows(list, R.news_main.txt_message, 1);
		row(list, 0).findViewById(R.news_main.layout_parent).performClick();
		ComparisonNoticeActivity notices = start(nextStarted(messages));
		ListView nlist = (ListView) ((PullToRefreshListView) notices.findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		List<String> rows = waitForRows(nlist, R.news_main.txt_message, 2);
		// One notice is located by its text, and the other is only checked to exist.
		int i = rows.indexOf("有人认为一条随拍与您的寻人信息张小明相似");
		assertTrue(i >= 0 && rows.contains("有人认为一条随拍与您的寻人信息赵小雨相似"));
		assertEquals(View.VISIBLE, row(nlist, i).findViewById(R.id.img_havenew).getVisibility());

		row(nlist, i).findViewById(R.news_main.layout_parent).performClick();
		Intent photoIntent = nextStarted(notices);
		// The photo screen receives the notice id as a string in the title extra, not as a long.
		assertEquals(String.valueOf(ming), photoIntent.getStringExtra("title"));
		// Opening one of the two notices marks it read on the server, so user 1's unread count for
		// message types 20 and 21 is polled until it reaches 1.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return unread() == 1;
			}
		});
		final ComprisonPhotoActivity photos = start(photoIntent);
		// The second panel is filled asynchronously, so the test waits until it is visible and its
		// description is non-empty before reading it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return photos.findViewById(R.id.line2_layout).getVisibility() == View.VISIBLE
						&& ((TextView) photos.findViewById(R.id.desc2_text)).getText().length() > 0;
			}
		});
		assertEquals("姓名：张小明", ((TextView) photos.findViewById(R.id.desc2_text)).getText().toString());
		photos.findViewById(R.id.img_contact).performClick();
		// Confirming the contact dialog starts a dial Intent whose data is a tel: URI.
		clickDialogButton("确定");
		assertEquals("tel:13800000004", nextStarted(photos).getData().toString());

		// image1 and image2 both start ComparisonActivity with the same list id; they are told
		// apart by which text field the rows fill.
		photos.findViewById(R.id.image1).performClick();
		ComparisonActivity snap = start(nextStarted(photos));
		assertEquals(Arrays.asList("陈杰"), waitForRows((ListView) snap.findViewById(R.id.jplist), R.id.userName, 1));
		photos.findViewById(R.id.image2).performClick();
		ComparisonActivity find = start(nextStarted(photos));
		assertEquals(Arrays.asList("姓名 :张小明"),
				waitForRows((ListView) find.findViewById(R.id.jplist), R.id.textViewname, 1));
	}

	// ---------- helpers ----------

	private static FindUser login(String id, String pw) throws Exception {
		// The password is sent as its MD5 digest from Tool.getMD5, and the last two arguments are
		// fixed.
		return new FindClient().client.doLogin(id, Tool.getMD5(pw), 2, null);
	}

	private static ChildItem detail(long itemId) throws Exception {
		return new FindClient().client.getChildDetail(itemId);
	}

	private static long unread() throws Exception {
		return new FindClient().client.getUnreadMessageCount(1, null, Arrays.asList(20, 21));
	}

	/** The id of the user's published notice with that name. */
	private static long find(long userId, String name) throws Exception {
		// Only page 1 of ten type 1 rows is scanned, so a notice past the tenth is not found and
		// the AssertionError carries the missing name.
		for (ChildItem item : new FindClient().client.getMyFindPage(userId, 1, 10, 1))
			if (name.equals(item.getItemName()))
				return item.getItemId();
		throw new AssertionError(name);
	}

	/** The id of the user's first snapshot. */
	private static long snapOf(long userId) throws Exception {
		// get(0) throws IndexOutOfBoundsException when the user has no type 3 item on the first
		// page.
		return new FindClient().client.getMyFindPage(userId, 3, 10, 1).get(0).getItemId();
	}

	private static void join(FindUser u, long itemId) throws Exception {
		// Joins as u, signed with u's signature; the location values are fixed.
		new FindClient().client.doJoinFinder(u.getUserId(), u.getSignature(), itemId, 1, 30, 31.23, 121.47, "上海");
	}

	/** Opens the profile page (fifth page) and taps an entry of its header; starts the screen it opens. */
	private static <T extends Activity> T open(final HomePageActivity home, int entry) throws Exception {
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so position
		// 4 is the fifth page; the fragment is used only once its view exists.
		home.findViewById(R.id.radio_button_5).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4");
				return f != null && f.getView() != null;
			}
		});
		Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4");
		ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The header entries sit in the adapter's row 0; a view is built from getView(0) just to
		// click the entry.
		list.getAdapter().getView(0, null, list).findViewById(entry).performClick();
		return start(nextStarted(home));
	}

	private static View row(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		// The header count is added so position 0 is the first data row; passing no convertView
		// makes the adapter build a new view each call.
		return a.getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** Waits until the list holds n rows and returns the text of each row's view textId. */
	private static List<String> waitForRows(final ListView list, int textId, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = list.getAdapter();
				// Data rows are the adapter count minus headers and footers, and the wait needs
				// exactly n; for example, one header, one footer and a count of 5 give 3 rows.
				return a != null && a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		});
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < n; i++)
			texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
		return texts;
	}
}
