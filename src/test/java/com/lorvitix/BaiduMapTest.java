package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.AndroidGeocoder;
import com.galnero.service.ChildItem;
import com.galnero.service.FindService;
import com.galnero.service.FindUser;
import com.galnero.service.JoinerPosition;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.tool.Tool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/** The Baidu search map with its join and tracking service, and the old safety index. */
public class BaiduMapTest extends AppTest {

	@Test
	public void joinFromTheBaiduMapAtAPickedPlaceThenTrackInTheBackground() throws Exception {
		// Pairs of name and address: the geocoder gets 南京东路 at 31.2320 and 人民广场 at 31.2340 (fix
		// latitude plus 0.002, plus 0.001 per array step).
		fixAt(31.2300, 121.4740, "南京东路", "上海市黄浦区南京东路", "人民广场", "上海市黄浦区人民大道");
		// Cleared so the wait after the join screen starts passes only once that screen sets the
		// static again.
		ForTheDetailsActivity.ForTheDetailsActivity_aa1 = null;
		launchHome();
		long id = itemId("李小红");
		ActivityController<BaiduMapActivity> c = Robolectric.buildActivity(BaiduMapActivity.class, mapIntent(id)).setup();
		BaiduMapActivity map = c.get();
		// The countdown must read hours:mm:ss, e.g. "0:29:59", before the test goes on.
		waitFor(() -> "参加".equals(text(map, R.actionbar.menuBut1))
				&& text(map, R.id.count_down_num).matches("\\d+:\\d\\d:\\d\\d"));
		map.findViewById(R.actionbar.menuBut1).performClick();
		// Pauses the map as the system would while the join screen covers it; it is resumed after
		// the service starts.
		c.pause();
		ForTheDetailsActivity join = start(nextStarted(map));
		waitFor(() -> "上海市黄浦区南京东路".equals(text(join, R.id.txt_joinaddr))
				&& ForTheDetailsActivity.ForTheDetailsActivity_aa1 != null);
		// the place: 当前位置 lists the places around the fix (MylocationActivity)
		join.findViewById(R.id.joinaddr).performClick();
		// This dialog button is the one that starts the place list screen, read with nextStarted
		// next.
		ShadowDialog.getLatestDialog().findViewById(R.comment.dialogCamera).performClick();
		Intent toPick = nextStarted(join);
		MylocationActivity pick = start(toPick);
		android.widget.ListView places = (android.widget.ListView) pick.findViewById(R.id.listView1);
		// Two rows, one per geocoded place from fixAt; row 1 is 人民广场.
		assertEquals(2, places.getAdapter().getCount());
		View square = places.getAdapter().getView(1, null, places);
		assertEquals("人民广场", ((TextView) square.findViewById(R.id.text1)).getText().toString());
		square.findViewById(R.id.locmap).performClick();
		// Hands the picker's result to the join screen as the system would once the picker
		// finishes.
		shadowOf(join).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// The picked place shows as "name(address)".
		assertEquals("人民广场(上海市黄浦区人民大道)", text(join, R.id.txt_joinaddr));
		// Runs the main looper's delayed steps before OK is pressed.
		idleFor(100);
		join.findViewById(R.id.join_ok).performClick();
		waitFor(() -> join.isFinishing() && server(f -> f.getJoinerPage(id, 100, 1)).size() == 2);
		// This user's join is read as the first entry of the page.
		JoinerPosition me = server(f -> f.getJoinerPage(id, 100, 1)).get(0);
		assertEquals("人民广场(上海市黄浦区人民大道)", me.getPlace());
		assertEquals(31.2320, me.getLatitude(), 1e-9); // the picked place, geocoded
		// The join also posts a comment naming the place and the 30 minutes.
		assertEquals("我正赶往人民广场(上海市黄浦区人民大道),将参加30分钟",
				server(f -> f.getFindCommentList(1, sig("zhangwei01", "zhangwei123"), id, 10, 1)).get(0).getContent());

		// the tracking service the join started sends the fix and draws the people around
		Robolectric.buildService(ServiceDownloader.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		// Resuming the map must register a receiver for "baidu.user", checked next.
		c.resume();
		assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.intentFilter.hasAction("baidu.user")));
		// The tracking service has replaced the picked place's latitude with the fix's 31.2300,
		// and the map shows four markers.
		waitFor(() -> server(f -> f.getJoinerPage(id, 100, 1)).get(0).getLatitude() == 31.2300
				&& markers(map).size() == 4);
		// TreeSet order puts "null@…" (the lost place) before the Chinese names. 31.2300 prints as
		// 31.23 because it is a double.
		assertEquals("[null@31.2149, 张伟@31.23, 李娜@31.2243, 陈杰@31.2397]", markers(map).toString());
		// The button changes from 参加 to 退出 once the join is in.
		waitFor(() -> "退出".equals(text(map, R.actionbar.menuBut1))); // after the upload wait
	}

	@Test
	public void inviteCallExtendAndQuitFromTheBaiduMap() throws Exception {
		long id = itemId("李小红");
		// 张伟 has already joined on the server before the app starts, so the map opens him as a
		// joiner.
		join("zhangwei01", "zhangwei123", id);
		fixAt(31.2320, 121.4750, "人民广场", "上海市黄浦区人民大道");
		launchHome();
		ActivityController<BaiduMapActivity> c = Robolectric.buildActivity(BaiduMapActivity.class, mapIntent(id)).setup();
		BaiduMapActivity map = c.get();
		// Started by hand with the itemId extra, as in the first test, so tracking runs without
		// the join screen.
		Robolectric.buildService(ServiceDownloader.class, new Intent(app, ServiceDownloader.class).putExtra("itemId", id))
				.create().startCommand(0, 1);
		// 参与者倒计时 shows for a joiner. For the item's owner the last map test finds this view
		// INVISIBLE.
		waitFor(() -> markers(map).size() == 4 && text(map, R.id.count_down_num1).startsWith("参与者倒计时"));
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// Clicking a marker opens its info window. For 陈杰 the telephone button asks to invite; for
		// 李娜 it asks to call.
		baidu.clickMarker(marker(map, "陈杰"));
		View window = baidu.getInfoWindow().getView();
		assertEquals("陈杰", ((TextView) window.findViewById(R.id.userup)).getText().toString());
		window.findViewById(R.id.telephone).performClick();
		press("是否邀请用户： 陈杰参加", "确定");
		// The invitation arrives as a message on the server's page for user 4.
		waitFor(() -> !server(f -> f.getMessagePage(4, 10, 1)).isEmpty());
		assertEquals("张伟邀请您一起寻找李小红", server(f -> f.getMessagePage(4, 10, 1)).get(0).getContent());
		baidu.clickMarker(marker(map, "李娜"));
		baidu.getInfoWindow().getView().findViewById(R.id.telephone).performClick();
		press("是否拨打电话:13800000002", "确定");
		// Confirming starts a dial Intent whose data is a tel: URI.
		assertEquals("tel:13800000002", nextStarted(map).getDataString());

		// Remaining time before the extension. The later wait accepts 29 or more added, which
		// leaves room for a minute passing.
		long before = server(f -> f.getJoinRemainingTime(1, sig("zhangwei01", "zhangwei123"), id));
		map.findViewById(R.id.new_time).performClick();
		press("续时30分钟", "确定");
		waitFor(() -> server(f -> f.getJoinRemainingTime(1, sig("zhangwei01", "zhangwei123"), id)) >= before + 29);
		map.findViewById(R.actionbar.menuBut1).performClick();
		press("确定退出", "确定");
		// Quitting removes this user's joiner entry, leaving the one other entry.
		waitFor(() -> map.isFinishing() && server(f -> f.getJoinerPage(id, 100, 1)).size() == 1);
		c.destroy();
		// After destroy the map's private location client, read by reflection, must be stopped.
		assertFalse(((LocationClient) ReflectionHelpers.getField(map, "mLocationClient")).isStarted());
	}

	@Test
	public void okPressedBeforeTheFirstFixJoinsFromThatFix() throws Exception {
		// No fixAt yet, so the phone has no known location when OK is pressed.
		launchHome();
		long id = itemId("李小红");
		ActivityController<BaiduMapActivity> c = Robolectric.buildActivity(BaiduMapActivity.class, mapIntent(id)).setup();
		BaiduMapActivity map = c.get();
		waitFor(() -> "参加".equals(text(map, R.actionbar.menuBut1)));
		map.findViewById(R.actionbar.menuBut1).performClick();
		c.pause();
		ForTheDetailsActivity join = start(nextStarted(map));
		join.findViewById(R.id.join_ok).performClick();
		// Without a fix, OK does not finish the join screen.
		assertFalse(join.isFinishing());
		fixAt(31.2300, 121.4740, "南京东路", "上海市黄浦区南京东路");
		// Runs the main looper's delayed work long enough to reach the join screen's next scan,
		// which now finds the fix.
		idleFor(100000); // the join screen's next location scan
		waitFor(() -> join.isFinishing() && server(f -> f.getJoinerPage(id, 100, 1)).size() == 2);
		// The join carries the fix's own latitude, since no place was picked.
		assertEquals(31.2300, server(f -> f.getJoinerPage(id, 100, 1)).get(0).getLatitude(), 1e-9);
		c.resume();
		waitFor(() -> "退出".equals(text(map, R.actionbar.menuBut1))); // after the upload wait
	}

	@Test
	public void aPickedPlaceThatCannotBeFoundStartsNoJoin() throws Exception {
		// With no fix the current city comes only from the static set next, so the picked place's
		// lookup cannot finish in time.
		launchHome(); // no fix yet
		HomePageActivity.current_city = "上海市";
		ForTheDetailsActivity.ForTheDetailsActivity_aa1 = null;
		ActivityController<BaiduMapActivity> c = Robolectric.buildActivity(BaiduMapActivity.class, mapIntent(itemId("李小红"))).setup();
		waitFor(() -> "参加".equals(text(c.get(), R.actionbar.menuBut1)));
		c.get().findViewById(R.actionbar.menuBut1).performClick();
		c.pause();
		ForTheDetailsActivity join = start(nextStarted(c.get()));
		waitFor(() -> ForTheDetailsActivity.ForTheDetailsActivity_aa1 != null);
		join.findViewById(R.id.joinaddr).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.comment.dialogCamera).performClick();
		Intent toPick = nextStarted(join);
		MylocationActivity pick = start(toPick);
		android.widget.ListView places = (android.widget.ListView) pick.findViewById(R.id.listView1);
		places.getAdapter().getView(0, null, places).findViewById(R.id.locmap).performClick();
		shadowOf(join).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// Pressed before the lookup answers, OK shows the toast below and the screen stays open.
		join.findViewById(R.id.join_ok).performClick(); // before the place's lookup comes back
		waitForToast("当前城市没有您选择的地区，请重新选择");
		assertFalse(join.isFinishing());
	}

	@Test
	public void trackingWithoutANetworkOnlyWarnsTheMap() throws Exception {
		launchHome();
		long id = itemId("李小红");
		Robolectric.buildActivity(BaiduMapActivity.class, mapIntent(id)).setup();
		// Every network reads DISCONNECTED before the service starts.
		for (NetworkInfo net : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			shadowOf(net).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		Robolectric.buildService(ServiceDownloader.class, new Intent(app, ServiceDownloader.class).putExtra("itemId", id))
				.create().startCommand(0, 1);
		// Advances 1 s of delayed work so the service runs its first network check.
		idleFor(1000); // the service's first network check
		waitForToast("当前网络不可用");
		// The service's static flag is false after the check fails.
		assertTrue(!ServiceDownloader.service);
	}

	@Test
	public void footprintListsThePublisherAndTheJoiners() throws Exception {
		long id = itemId("李小红");
		// Two joins seeded on the server give the footprint list its two rows, 陈杰 shown first.
		join("wangfang8", "wangfang88", id);
		join("chenjie66", "chenjie666", id);
		launchHome();
		BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, mapIntent(id)).setup().get();
		map.findViewById(R.id.new_foot).performClick();
		FootprintActivity foot = start(nextStarted(map));
		ViewGroup rows = (ViewGroup) foot.findViewById(R.id.child);
		waitFor(() -> rows.getChildCount() == 2 && text(foot, R.id.textView1).matches("\\d+:\\d\\d:\\d\\d")
				&& text(foot, R.id.participant).length() > 0);
		// The header names the publisher, and the two lines give the lost place and its district.
		assertEquals("发布人 :李娜", text(foot, R.id.participant));
		assertEquals("上海市浦东新区世纪公园", text(foot, R.id.line1));
		assertEquals("上海市黄浦区", text(foot, R.id.line2));
		assertEquals("陈杰", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("王芳", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
		assertEquals("人民广场", ((TextView) rows.getChildAt(0).findViewById(R.id.address)).getText().toString());
		// The phone button dials 13800000002, the number the map's 李娜 marker offers to call.
		foot.findViewById(R.id.phone).performClick();
		press("是否拨打电话:13800000002", "确定");
		assertEquals("tel:13800000002", nextStarted(foot).getDataString());
	}

	@Test
	public void farFromTheLostPlaceTheMapAsksForAShareAndTheOwnerClosesHisSearch() throws Exception { // rules
		// A fix in Beijing, far from the lost place near latitude 31.2149.
		fixAt(39.9087, 116.3975, "王府井", "北京市东城区王府井");
		launchHome();
		BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, mapIntent(itemId("李小红"))).setup().get();
		// Opening the map from that far away shows the share dialog at once.
		assertTrue(dialogShows("该丢失儿童不在您的附近，请您分享至好友圈。参与固然可贵，传递信息亦是美德。"));
		ShadowDialog.getLatestDialog().dismiss();
		waitFor(() -> "参加".equals(text(map, R.actionbar.menuBut1)));
		waitFor(() -> markers(map).size() == 1); // the map's own fix draws the lost place
		assertEquals("[null@31.2149]", markers(map).toString());
		map.findViewById(R.actionbar.menuBut1).performClick(); // more than 60 km away: no join screen
		assertTrue(dialogShows("该丢失儿童不在您的附近，请您分享至好友圈。参与固然可贵，传递信息亦是美德。"));
		assertEquals(null, shadowOf(map).getNextStartedActivity());

		// 张小明 is the signed-in user's own item, so the button reads 关闭 instead of 参加.
		long own = itemId("张小明");
		BaiduMapActivity mine = Robolectric.buildActivity(BaiduMapActivity.class, mapIntent(own)).setup().get();
		waitFor(() -> "关闭".equals(text(mine, R.actionbar.menuBut1)));
		assertEquals(View.INVISIBLE, mine.findViewById(R.id.count_down_num1).getVisibility());
		mine.findViewById(R.actionbar.menuBut1).performClick();
		press("宝宝已找到", "已找到");
		// After 已找到 the server's item status becomes 4 and the map finishes.
		waitFor(() -> mine.isFinishing() && server(f -> f.getChildDetail(own)).getStatus() == 4);
	}

	@Test
	public void oldSafetyIndexCountsUpToTheScoreAroundTheUser() throws Exception {
		launchHome();
		SafeActivity safe = Robolectric.buildActivity(SafeActivity.class, new Intent(app, SafeActivity.class)).setup().get();
		waitFor(() -> safe.findViewById(R.id.btn_invite).getVisibility() == View.VISIBLE);
		// Checks the score text, the count of nearby users and the start of the verdict after the
		// count-up ends, which the invite button turning visible marks.
		assertEquals("80.0分", text(safe, R.id.infotext));
		assertEquals("附近有3人安装了宝宝在哪儿", text(safe, R.id.num));
		assertTrue(text(safe, R.id.inforesult).startsWith("当前环境安全度中。"));
		safe.findViewById(R.id.btn_invite).performClick();
		assertEquals("com.lorvitix.activity.InviteFriendsActivity", nextStarted(safe).getComponent().getClassName());
	}

	// ---------- helpers ----------

	interface Call<T> {
		/**
		 * Lets a lambda take the generated client and throw its checked exceptions.
		 */
		T run(FindService.Client c) throws Exception;
	}

	/**
	 * Opens a new client per call and closes its transport in finally, even when the call throws.
	 * Every poll of a waitFor that uses it opens a new connection.
	 */
	private static <T> T server(Call<T> call) throws Exception {
		FindClient findClient = new FindClient();
		try {
			return call.run(findClient.client);
		} finally {
			findClient.thc.close();
		}
	}

	private static long itemId(String name) throws Exception {
		// Filters the list by item name, up to 100 rows on page 1, and takes the first. An unknown
		// name throws IndexOutOfBoundsException.
		return server(f -> f.getFindPageByFilter(0, 0, 0, 100, 1, -1, -1, null, null, name, null, null)).get(0)
				.getItemId();
	}

	/** The extras the item list gives its search map (ShowListFragment's row click). */
	private Intent mapIntent(long id) throws Exception {
		// Reads the item's detail so the extras match the server. headUrl takes the first picture,
		// so the item needs at least one.
		ChildItem c = server(f -> f.getChildDetail(id));
		return new Intent(app, BaiduMapActivity.class).putExtra("itemId", id).putExtra("status", c.getStatus())
				.putExtra("headUrl", c.getPicsUrl().get(0)).putExtra("itemName", c.getItemName())
				.putExtra("from", "show").putExtra("userName", c.getUserName()).putExtra("userId", c.getUserId())
				.putExtra("LostLatitude", c.getLostLatitude()).putExtra("LostLongitude", c.getLostLongitude())
				.putExtra("telephone", c.getPhoneNum()).putExtra("lostplace", c.getLostPlace())
				.putExtra("str", "姓名 :" + c.getItemName());
	}

	private static String sig(String loginId, String password) throws Exception {
		// Signs in afresh to get a current signature for calls that need one.
		return server(f -> f.doLogin(loginId, Tool.getMD5(password), 2, null)).getSignature();
	}

	/** Joins a search as that user would, from a place near the lost place. */
	private static void join(String loginId, String password, long itemId) throws Exception {
		FindUser u = server(f -> f.doLogin(loginId, Tool.getMD5(password), 2, null));
		// Joins at 31.2320, 121.4750, 人民广场, the same spot the second test's fixAt uses.
		server(f -> f.doJoinFinder(u.getUserId(), u.getSignature(), itemId, 1, 60, 31.2320, 121.4750, "人民广场"));
	}

	/** Android's last known location (the first place) and the places around it, by name and address. */
	private void fixAt(double lat, double lng, String... places) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		List<Address> found = new ArrayList<Address>();
		// places are read in name/address pairs. An odd count throws
		// ArrayIndexOutOfBoundsException at places[i + 1].
		for (int i = 0; i < places.length; i += 2) {
			Address a = new Address(Locale.CHINA);
			a.setFeatureName(places[i]);
			a.setAddressLine(0, places[i + 1]);
			// Locality is the address's first three characters, e.g. 上海市 from 上海市黄浦区南京东路.
			a.setLocality(places[i + 1].substring(0, 3));
			a.setLatitude(lat + 0.002 + i * 0.001);
			a.setLongitude(lng);
			found.add(a);
		}
		// The map's own geocoder gets the same list for any location.
		shadowOf(AndroidGeocoder.get()).setFromLocation(found);
	}

	/** The map's markers as name@latitude, sorted, each place once (the lost place has no name). */
	private static Set<String> markers(BaiduMapActivity map) {
		// Sorted for a stable string. Markers with the same name and latitude collapse into one
		// entry.
		Set<String> r = new TreeSet<String>();
		for (Overlay o : ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays()) {
			// Casts every overlay to Marker, so any other overlay type throws ClassCastException.
			Marker m = (Marker) o;
			r.add((m.getExtraInfo() == null ? null : m.getExtraInfo().getString("userName")) + "@" + m.getPosition().latitude);
		}
		return r;
	}

	private static Marker marker(BaiduMapActivity map, String name) {
		for (Overlay o : ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays()) {
			Marker m = (Marker) o;
			// Only markers carrying extra info have a user name; the lost place's marker has none.
			if (m.getExtraInfo() != null && name.equals(m.getExtraInfo().getString("userName")))
				return m;
		}
		// Fails the test when no marker has that name.
		throw new AssertionError("no marker " + name);
	}

	private static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No dialog shown yet gives false rather than a NullPointerException.
		return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
	}

	/** Checks that the latest dialog shows the message, then presses its button. */
	private static void press(String message, String button) {
		assertTrue(message, dialogShows(message));
		// The button is found by its visible text. idleFor then runs the work the click posts.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
		idleFor(100);
	}

	private static View find(View view, String text) {
		// Buttons are TextViews, so this matches dialog buttons as well as labels. Hidden views
		// with the same text are skipped.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
				&& view.getVisibility() == View.VISIBLE)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = find(((ViewGroup) view).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	private static String text(Activity a, int id) {
		// Casts the view, so the id must name a TextView in that screen.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
