/*
 * Robolectric tests that seed server state through the service clients (log in, join an item,
 * follow a user), then drive the app's screens and check what they show and which Intents they
 * start. Each test seeds the server before `launchHome`, so the first load of every screen already
 * sees that data. `openFromGrid` walks from the home page to the fifth pager page, optionally
 * switches the grid tab, taps an item's thumbnail and returns the detail screen once it has
 * loaded. The `waitFor` polls check either the views or the server, and `ConstantValue.snapUser`
 * is read as the signed-in user.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnero.service.ChildItem;
import com.galnero.service.FindUser;
import com.lorvitix.activity.CareActivity;
import com.lorvitix.activity.CommentActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.NewMapActivity;
import com.lorvitix.activity.OtherProfileActivity;
import com.lorvitix.activity.SnapDetailActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshListView;
import com.quabetec.service.SnapServiceClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** Another user's profile with followees and fans, the item detail screen, editing an item. */
public class OtherProfileTest extends AppTest {

	/** A user's profile (as a notification opens it) with their joined items, followees and fans. */
	@Test
	public void otherProfileFollowsAndFans() throws Exception {
		// All joins and follows are sent straight to the server before the home page launches, so
		// the profile and follow lists load them on their first fetch.
		FindUser lina = login("lina2015", "lina123456");
		join(lina, find(1, "张小明"));
		join(lina, find(3, "王乐乐"));
		follow(lina, 1);
		follow(lina, 4);
		follow(login("wangfang8", "wangfang88"), 2);
		launchHome();

		// User 2's profile is opened the way a notification opens it, with `userId` as a long
		// extra and `from` set to "Notification".
		Intent intent = new Intent(app, OtherProfileActivity.class);
		intent.putExtra("userId", 2L);
		intent.putExtra("from", "Notification");
		final OtherProfileActivity profile = start(intent);
		final ListView grid = list(profile);
		// Adapter position 0 is the profile header view, built with a null convertView.
		final View head = grid.getAdapter().getView(0, null, grid);
		// Waits until the header shows the user's name and the adapter holds three rows; position
		// 1 holds a row of item cells.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "李娜".equals(((TextView) head.findViewById(R.profile.userName)).getText().toString())
						&& grid.getAdapter().getCount() == 3;
			}
		});
		// A grid row is a HashMap whose `itemId1`, `itemId2` keys hold item ids as strings; the
		// item joined last (from user 3) comes first.
		HashMap<?, ?> cells = (HashMap<?, ?>) grid.getAdapter().getItem(1);
		assertEquals(String.valueOf(find(3, "王乐乐")), cells.get("itemId1"));
		assertEquals(String.valueOf(find(1, "张小明")), cells.get("itemId2"));
		// Viewing user 2 must leave the session user in `ConstantValue.snapUser` as user 1.
		assertEquals(1, ConstantValue.snapUser.getUserId());

		// The followee area opens a `CareActivity` that lists user 2's followees (users 1 and 4
		// from the seeding above).
		head.findViewById(R.profile.followCareLayout).performClick();
		CareActivity follows = start(nextStarted(profile));
		assertEquals("关注", ((TextView) follows.findViewById(R.actionbar.homeText)).getText().toString());
		ListView rows = follows.getListView();
		// Footer views are excluded from the count, so exactly two followee rows are expected.
		waitForCount(rows, 2);
		assertEquals("张伟", text(rows, 0, R.id.userName));
		// Row 0 is the signed-in user, who gets no follow button.
		assertEquals(View.INVISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.followBtn).getVisibility());
		assertEquals("陈杰", text(rows, 1, R.id.userName));
		final ListView followees = rows;
		// The button label follows the server state, so it reads "关注" before the tap and "取消关注"
		// after it.
		Button follow = (Button) followees.getAdapter().getView(1, null, followees).findViewById(R.id.followBtn);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		// Waits on the server's follow list, not on the UI, so the check passes only once the
		// follow request has been stored.
		waitFor(() -> followsChenjie());
		// `getView` with a null convertView builds a fresh row, so it shows the label after the
		// follow.
		follow = (Button) followees.getAdapter().getView(1, null, followees).findViewById(R.id.followBtn);
		assertEquals("取消关注", follow.getText().toString());
		follow.performClick();
		// Unfollowing returns the server to its seeded state for later tests.
		waitFor(() -> !followsChenjie());

		head.findViewById(R.profile.followerCareLayout).performClick();
		CareActivity fans = start(nextStarted(profile));
		rows = fans.getListView();
		// The single fan is user 3, who followed user 2 during seeding.
		waitForCount(rows, 1);
		assertEquals("王芳", text(rows, 0, R.id.userName));
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.userImage).performClick();
		// Tapping the fan's avatar must start a profile Intent for user 3; the default of 0 would
		// fail the check.
		assertEquals(3L, nextStarted(fans).getLongExtra("userId", 0));
	}

	/** The item detail screen from the profile grid: call, join, map, discuss, share, pictures. */
	@Test
	public void itemDetailFromProfileGrid() throws Exception {
		// User 1 joins two items, so the default tab of the profile grid (joined items) holds
		// them.
		FindUser me = login("zhangwei01", "zhangwei123");
		final long li = find(2, "李小红");
		join(me, li);
		join(me, find(3, "王乐乐"));
		HomePageActivity home = launchHome();

		// A tab of 0 keeps the grid on its default tab, which the title "我参加的" confirms.
		final SnapDetailActivity detail = openFromGrid(home, 0, li);
		assertEquals("我参加的", ((TextView) detail.findViewById(R.actionbar.homeText)).getText().toString());
		// The phone button first asks for confirmation; only after "确定" is the `tel:` Intent
		// started, carrying the item's phone number.
		detail.findViewById(R.id.telephone).performClick();
		clickDialogButton("确定");
		assertEquals("tel:13800000002", nextStarted(detail).getData().toString());

		// Joining an item this user already joined is refused with a toast.
		detail.findViewById(R.id.join).performClick();
		waitForToast("已经参加");

		detail.findViewById(R.id.snap_list_item1).performClick();
		// The map Intent carries the item's place as `lostplace`; starting it checks that the map
		// screen inflates its map view.
		Intent map = nextStarted(detail);
		assertEquals("上海市浦东新区世纪公园", map.getStringExtra("lostplace"));
		NewMapActivity mapScreen = start(map);
		assertTrue(mapScreen.findViewById(R.id.map) != null);

		detail.findViewById(R.id.comment_but).performClick();
		Intent comment = nextStarted(detail);
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(li, comment.getLongExtra("itemId", 0));

		// The report button shows a `ShareDialog` instead of starting an Activity.
		detail.findViewById(R.id.report_but).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		detail.findViewById(R.thumbnail.layout1_imageSelect).performClick();
		Intent pictures = nextStarted(detail);
		assertEquals(CoverflowActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(li, pictures.getLongExtra("itemId", 0));
	}

	/** The owner edits an own notice from 我发布的 through NoticeActivity; an empty description is refused. */
	@Test
	public void ownerEditsItem() throws Exception {
		// No seeding here: the item found at the next step is one published by user 1 in the seed
		// data.
		HomePageActivity home = launchHome();
		final long ming = find(1, "张小明");
		// `R.profile.labelTab` switches the grid to the published tab ("我发布的"), where the owner's
		// edit button is shown.
		SnapDetailActivity detail = openFromGrid(home, R.profile.labelTab, ming);
		assertEquals("我发布的", ((TextView) detail.findViewById(R.actionbar.homeText)).getText().toString());
		detail.findViewById(R.id.audit).performClick();
		Intent edit = nextStarted(detail);
		// The edit screen is a `NoticeActivity` started with `modification` true, so it loads the
		// existing item.
		assertTrue(edit.getBooleanExtra("modification", false));
		final NoticeActivity notice = start(edit);
		final EditText name = (EditText) notice.findViewById(R.id.findname);
		// Editing begins only after the item's stored name has been loaded into the form.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "张小明".equals(name.getText().toString());
			}
		});
		EditText desc = (EditText) notice.findViewById(R.id.findcharacter);
		String oldDesc = desc.getText().toString();
		// Clearing the description must be rejected with a toast before anything is sent.
		desc.setText("");
		notice.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("请填写特征描述！");

		// The old description is restored so that only the name change reaches the server.
		desc.setText(oldDesc);
		name.setText("张明");
		notice.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("修改成功");
		assertEquals("张明", new FindClient().client.getChildDetail(ming).getItemName());
		// After a successful save the static `NoticeActivity.notice` flag is set and the screen is
		// finishing.
		assertTrue(NoticeActivity.notice && notice.isFinishing());
	}

	// ---------- helpers ----------

	private static FindUser login(String id, String pw) throws Exception {
		// The password is sent as its MD5 digest from `Tool.getMD5`.
		return new FindClient().client.doLogin(id, Tool.getMD5(pw), 2, null);
	}

	/**
	 * Searches only the first page (up to 10) of the user's own items for an exact name match, and
	 * returns that item's id.
	 */
	private static long find(long userId, String name) throws Exception {
		for (ChildItem item : new FindClient().client.getMyFindPage(userId, 1, 10, 1))
			if (name.equals(item.getItemName()))
				return item.getItemId();
		// A missing item fails the setup at once, naming the item.
		throw new AssertionError(name);
	}

	private static void join(FindUser u, long itemId) throws Exception {
		// Joins with fixed coordinates and city, so the join does not depend on a device location.
		new FindClient().client.doJoinFinder(u.getUserId(), u.getSignature(), itemId, 1, 30, 31.23, 121.47, "上海");
	}

	/**
	 * Opens a `SnapServiceClient` for a single follow request and closes it afterwards.
	 */
	private void follow(FindUser u, long whom) throws Exception {
		SnapServiceClient snap = new SnapServiceClient();
		snap.open(app).doAttentionS(u.getUserId(), u.getSignature(), whom);
		snap.close();
	}

	/** Whether 张伟 follows 陈杰, as the server holds it. */
	private boolean followsChenjie() throws Exception {
		SnapServiceClient snap = new SnapServiceClient();
		try {
			for (com.quabetec.service.SmallSnapUser u : snap.open(app).getAttentionPageS(1, 1, 1, 50, 1))
				if ("陈杰".equals(u.getUserName()))
					return true;
			return false;
		} finally {
			snap.close();
		}
	}

	private static ListView list(Activity a) {
		// The `PullToRefreshListView` wraps the `ListView` that holds the adapter.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * Opens the profile page, optionally switches the grid to a tab, waits for the grid cell of
	 * itemId and taps it; starts the detail screen it opens.
	 */
	private static SnapDetailActivity openFromGrid(final HomePageActivity home, int tab, final long itemId)
			throws Exception {
		// The fifth radio button selects pager page 4; `FragmentPagerAdapter` tags that page's
		// fragment "android:switcher:<pager id>:4".
		home.findViewById(R.id.radio_button_5).performClick();
		// A one-element array lets the anonymous `Callable` hand the found fragment back to this
		// method.
		final Fragment[] f = new Fragment[1];
		// The fragment and its view are created after the tap, so the lookup is polled until both
		// exist.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				f[0] = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4");
				return f[0] != null && f[0].getView() != null;
			}
		});
		final ListView grid = ((PullToRefreshListView) f[0].getView().findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		// For a nonzero tab id, the tab view inside the header row is tapped.
		if (tab != 0)
			grid.getAdapter().getView(0, null, grid).findViewById(tab).performClick();
		// Waits until row 1 holds the wanted id among its cell values.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() > 1
						&& ((HashMap<?, ?>) grid.getAdapter().getItem(1)).containsValue(String.valueOf(itemId));
			}
		});
		HashMap<?, ?> cells = (HashMap<?, ?>) grid.getAdapter().getItem(1);
		// Chooses the thumbnail from the key holding the id, e.g. a match on `itemId2` taps
		// `layout2_imageSelect`; any other match taps the third cell, since the wait above already
		// ensured the id is present.
		int cell = String.valueOf(itemId).equals(cells.get("itemId1")) ? R.thumbnail.layout1_imageSelect
				: String.valueOf(itemId).equals(cells.get("itemId2")) ? R.thumbnail.layout2_imageSelect
						: R.thumbnail.layout3_imageSelect;
		grid.getAdapter().getView(1, null, grid).findViewById(cell).performClick();
		Intent intent = nextStarted(home);
		assertEquals(itemId, intent.getLongExtra("itemId", 0));
		final SnapDetailActivity detail = start(intent);
		// Returns only once the name field holds more than four characters, i.e. after the detail
		// data has been filled in.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.textViewname)).getText().length() > 4;
			}
		});
		return detail;
	}

	private static void waitForCount(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The condition requires exact equality, so extra rows keep the wait going until
				// it times out.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == n;
			}
		});
	}

	private static String text(ListView list, int position, int id) {
		// Builds a fresh row view for the position, so the text reflects the current adapter data.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
