/*
 * Drives the home page's list fragment and the screens reached from its rows: the filter screen,
 * pictures, the end screen, the join form and the search map with its markers, dialogs and joiner
 * list. Back-end helpers open one FindClient per call through server, and login, itemId, join and
 * publish build on that. Most tests change server state first and then call openList, which sets
 * home, list and rows for the row lookups. UI helpers move the main looper's clock (settle, until)
 * and find views by their text, so dialogs and rows are found by what they show.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnero.service.ChildItem;
import com.galnero.service.FindService;
import com.galnero.service.JoinerPosition;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.JoinFindActivity;
import com.lorvitix.activity.NewMapActivity;
import com.lorvitix.server.FindServer;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.lorvitix.fragment.ShowListFragment;
import com.lorvitix.tool.Tool;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The home page's missing-children list (ShowListFragment), its row actions and
 * the search map. A tall screen lays out every row, as the row clicks look their row up on screen.
 */
@Config(qualifiers = "w360dp-h4000dp")
public class ListTest extends AppTest {
	/**
	 * These three fields are null until openList sets them, and row, rowOrNull and names all read
	 * them.
	 */
	protected HomePageActivity home;
	protected ShowListFragment list;
	protected ListView rows;

	/**
	 * Filter statics keep their values between tests in one JVM, so each test starts unfiltered,
	 * and the age bounds go back to -1, the same value itemId's query passes for both.
	 */
	@Before
	public void clearFilter() {
		ScreeningActivity.citystr = null;
		ScreeningActivity.namestr = null;
		ScreeningActivity.gender = null;
		ScreeningActivity.time1str = null;
		ScreeningActivity.time2str = null;
		ScreeningActivity.age1int = -1;
		ScreeningActivity.age2int = -1;
		ExpandActivity.city_name = null;
		HomePageActivity.current_city_code_home = 0;
		HomePageActivity.search = 1;
	}

	@Test
	public void browseListShowsRowsPagesAndRefreshes() throws Exception {
		// Adds eight items, each 0.01 degrees further north (31.31 up to 31.38), so the list needs
		// a second page.
		for (int i = 1; i <= 8; i++) {
			publish("lina2015", "lina123456", "测试" + i, 31.30 + i * 0.01, 121.40);
		}
		// The first page holds 10 rows, and the 12 expected after paging means 2 more arrive on
		// page two.
		openList(10);
		View row = row("张小明");
		assertEquals("年龄 :5", text(row, R.id.textViewage));
		assertEquals("性别 :男", text(row, R.id.textViewsex));
		assertEquals("2015-06-01 14:30:00.0", text(row, R.id.textViewtime));
		assertEquals("上海市黄浦区人民广场", text(row, R.id.textViewaddress));
		assertEquals("状态 :正在进行", text(row, R.id.textViewstate));
		assertEquals("参加(0)", text(row, R.id.textViewjoinnumber));
		assertEquals("讨论(0)", text(row, R.id.discussion_count));
		// The distance is shown in km with at least one decimal and must start with 1.
		assertTrue(text(row, R.id.textViewdistance).matches("1\\.\\d+km"));
		assertEquals(View.GONE, row.findViewById(R.id.audit).getVisibility()); // audit is always false
		// The page-end footer is read from the fragment's private field and stays hidden while
		// more pages may follow.
		View pageEnd = (View) ReflectionHelpers.getField(list, "pageEnd");
		assertEquals(View.GONE, pageEnd.getVisibility());

		// After jumping to the last row, the list's own scroll listener, read from AbsListView's
		// private mOnScrollListener, is told the scroll went idle, which is what triggers the next
		// page load.
		rows.setSelection(rows.getCount() - 1);
		settle();
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(rows, "mOnScrollListener"))
				.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 10 + 2 = 12 rows, and the footer becomes visible once the last page has arrived.
		until(() -> list.listData.size() == 12 && pageEnd.getVisibility() == View.VISIBLE);
		assertEquals("王乐乐", list.listData.get(11).get("itemName"));

		// This item is published at the home page's own point (Homell), and after the refresh it
		// is expected at index 0.
		publish("chenjie66", "chenjie666", "新发布", HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude);
		rows.setSelection(0);
		settle();
		View pull = (View) ReflectionHelpers.getField(list, "mRefreshable_view");
		// This is a drag from y=10 to 80 and then to 1500, released at 1500, a pull of 1490 px
		// down on the refreshable view.
		float[] ys = { 10, 80, 1500, 1500 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			long now = SystemClock.uptimeMillis();
			// MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState), and x stays
			// at 100 for the whole drag.
			pull.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
		}
		// The refresh reloads only page 1, so the list drops back to 10 entries.
		until(() -> list.listData.size() == 10 && "新发布".equals(list.listData.get(0).get("itemName")));
		// Rows are rebuilt after the data changes, so the new row is awaited separately.
		until(() -> rowOrNull("新发布") != null);
	}

	@Test
	public void filterByCityGenderAndTimeThenClear() throws Exception {
		openList(4);
		home.findViewById(R.id.search).performClick();
		ScreeningActivity screening = start(nextStarted(home));
		assertEquals("", text(screening.getWindow().getDecorView(), R.id.findcity));
		screening.findViewById(R.id.city_layout).performClick();
		ExpandActivity expand = start(nextStarted(screening));
		ExpandableListView cities = (ExpandableListView) expand.findViewById(R.id.list);
		// Four city groups must load before any is expanded.
		until(() -> cities.getExpandableListAdapter().getGroupCount() == 4);
		cities.expandGroup(1); // 上海
		// With group 0 collapsed and group 1 expanded, the flat positions are 0 for group 0, 1 for
		// group 1's header and 2 for group 1's first child, so position 2 picks that child.
		cities.performItemClick(null, 2, 0);
		until(() -> expand.isFinishing());
		assertEquals(3101, HomePageActivity.current_city_code_home);
		// The filter screen was left running while the city list was open, so its pause and resume
		// are driven by hand so it shows the city just chosen.
		resume(screening);
		assertEquals("上海", text(screening.getWindow().getDecorView(), R.id.findcity));
		screening.findViewById(R.id.girl_rb).performClick();
		screening.findViewById(R.id.time1_layout).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// The date picker is confirmed with its default date.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(text(screening.getWindow().getDecorView(), R.id.findtime1).matches("\\d{4}-\\d\\d-\\d\\d"));
		// The action bar button applies the filter and closes the screen.
		screening.findViewById(R.actionbar.menuBut).performClick();
		assertTrue(screening.isFinishing());
		resume(home);
		// Two items match the city, gender and start date, in this order.
		until(() -> names().equals("[赵小雨, 李小红]"));

		home.findViewById(R.id.search).performClick();
		ScreeningActivity again = start(nextStarted(home));
		again.findViewById(R.id.clear_layout).performClick();
		// Clearing asks for confirmation, and only after pressing OK is the city field empty.
		press("确定");
		assertEquals("", text(again.getWindow().getDecorView(), R.id.findcity));
		again.findViewById(R.actionbar.menuBut).performClick();
		resume(home);
		// With every filter cleared, all four items are back.
		until(() -> list.listData.size() == 4);
	}

	@Test
	public void rowPictureOpensTheItemsPictures() throws Exception {
		openList(4);
		row("李小红").findViewById(R.thumbnail.layout1_imageSelect).performClick();
		// The idle lets the click handler start the pictures screen.
		idleFor(100);
		Intent intent = nextStarted(home);
		assertEquals(CoverflowActivity.class.getName(), intent.getComponent().getClassName());
		CoverflowActivity pictures = start(intent);
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.awesomepager);
		until(() -> pager.getAdapter() != null);
		// The item has one picture, and its description text is shown with it.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("扎两个小辫，白色连衣裙", text(pictures.getWindow().getDecorView(), R.id.detailstxt));
	}

	@Test
	public void callThePublisherAfterConfirming() throws Exception {
		openList(4);
		View row = row("李小红");
		assertEquals("电话", text(row, R.id.txt_telphone_close));
		row.findViewById(R.id.telephone).performClick();
		assertTrue(dialogShows("是否拨打电话:13800000002"));
		press("确定");
		Intent call = nextStarted(home);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
	}

	@Test
	public void markOwnItemFound() throws Exception {
		openList(4);
		row("赵小雨").findViewById(R.id.telephone).performClick(); // already found: information only
		assertTrue(dialogShows("宝宝已找到"));
		// find matches whole texts only, so this checks that the informational dialog has no
		// separate "已找到" (found) button.
		assertFalse(dialogShows("已找到"));
		View row = row("张小明");
		assertEquals("结束", text(row, R.id.txt_telphone_close));
		row.findViewById(R.id.telephone).performClick();
		press("已找到");
		long id = itemId("张小明");
		// The back end is polled until the status is 4, the value whose row then reads as found.
		until(() -> server(c -> c.getChildDetail(id)).getStatus() == 4);
		until(() -> "状态 :已找到".equals(text(row("张小明"), R.id.textViewstate)));
	}

	@Test
	public void endedSearchListsThePointsEarned() throws Exception {
		// Two other users join and the owner then sets status 4, all before the list opens, so the
		// first load already shows the ended search.
		long id = itemId("张小明");
		join("lina2015", "lina123456", id);
		join("chenjie66", "chenjie666", id);
		String sig = login("zhangwei01", "zhangwei123");
		server(c -> c.doEditItemStatus(1, sig, id, 4));
		openList(4);
		row("张小明").findViewById(R.id.snap_list_item1).performClick();
		Intent intent = nextStarted(home);
		assertEquals(EndActivity.class.getName(), intent.getComponent().getClassName());
		EndActivity end = start(intent);
		assertEquals("宝宝已找到", text(end.getWindow().getDecorView(), R.actionbar.homeText));
		ViewGroup people = (ViewGroup) end.findViewById(R.id.participant);
		// The participants are filled in the background, so the list is awaited until it has two
		// entries.
		until(() -> people.getChildCount() == 2);
		assertEquals("李娜", text(people.getChildAt(0), R.id.name));
		// The first participant earned 10 points.
		assertEquals("+10", text(people.getChildAt(0), R.id.address));
		assertEquals("陈杰", text(people.getChildAt(1), R.id.name));
	}

	@Test
	public void pausedAndTimedOutRowsAndTheirEndTitle() throws Exception {
		String sig = login("zhangwei01", "zhangwei123");
		// Status 3 makes a row read paused and status 5 makes it read timed out, as the assertions
		// below show.
		long paused = itemId("张小明"), over = itemId("赵小雨");
		server(c -> c.doEditItemStatus(1, sig, paused, 3));
		server(c -> c.doEditItemStatus(1, sig, over, 5));
		openList(4);
		assertEquals("状态 :暂停", text(row("张小明"), R.id.textViewstate));
		assertEquals("状态 :已超时", text(row("赵小雨"), R.id.textViewstate));
		row("赵小雨").findViewById(R.id.snap_list_item1).performClick();
		EndActivity end = start(nextStarted(home));
		// A timed-out item's end screen uses a different title from a found one.
		assertEquals("事件结束", text(end.getWindow().getDecorView(), R.actionbar.homeText));
		row("张小明").findViewById(R.id.join).performClick(); // not ongoing: no join
		Intent intent = nextStarted(home);
		assertEquals(EndActivity.class.getName(), intent.getComponent().getClassName());
		// The status extra carries the paused item's 3.
		assertEquals(3, intent.getIntExtra("status", 0));
	}

	@Test
	public void joinPreChecks() throws Exception { // the join's checks in the list
		openList(4);
		row("张小明").findViewById(R.id.join).performClick(); // own item: already a joiner
		waitForToast("已经参加");
		row("王乐乐").findViewById(R.id.join).performClick(); // Beijing: too far, the map's share prompt
		until(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent intent = nextStarted(home);
		assertEquals("com.lorvitix.activity.NewMapActivity", intent.getComponent().getClassName());
		// For an item out of range the map is opened with geographicRange false.
		assertFalse(intent.getBooleanExtra("geographicRange", true));
	}

	@Test
	public void joinASearchFromTheList() throws Exception {
		android.location.Geocoder geocoder = new android.location.Geocoder(app);
		android.location.Address place = new android.location.Address(java.util.Locale.CHINA);
		place.setFeatureName("人民广场");
		place.setAddressLine(0, "黄浦区人民大道");
		place.setLocality("上海");
		place.setLatitude(31.2317);
		place.setLongitude(121.4726);
		// The shadow geocoder returns this one address for any lookup, and it is then placed in
		// PoiSearch's static geocoder field.
		shadowOf(geocoder).setFromLocation(java.util.Arrays.asList(place));
		com.amap.api.services.poisearch.PoiSearch.geocoder = geocoder;
		openList(4);
		long id = itemId("李小红");
		row("李小红").findViewById(R.id.join).performClick();
		until(() -> shadowOf(home).peekNextStartedActivity() != null);
		JoinFindActivity join = start(nextStarted(home));
		join.findViewById(R.id.join_ok).performClick();
		// Confirming before any address has been chosen gives the error toast.
		waitForToast("地址获取有误，请重新选择地址！");

		join.findViewById(R.id.txt_joinaddr).performClick();
		// The address dialog's dialogCamera button opens the place search screen.
		ShadowDialog.getLatestDialog().findViewById(R.comment.dialogCamera).performClick();
		Intent ask = nextStarted(join);
		Activity poi = start(ask);
		ListView found = (ListView) poi.findViewById(R.id.search_listview);
		until(() -> found.getAdapter() != null);
		// The first result's row is built directly from the adapter, and its locmap view is
		// clicked to select it.
		found.getAdapter().getView(0, null, found).findViewById(R.id.locmap).performClick();
		poi.findViewById(R.id.layout_btn_ok).performClick();
		// The search screen was started by hand, so its result is passed back to the join form
		// through receiveResult.
		shadowOf(join).receiveResult(ask, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
		// The text is the locality + the address line + (the feature name): 上海 + 黄浦区人民大道 + (人民广场).
		assertEquals("上海黄浦区人民大道(人民广场)", text(join.getWindow().getDecorView(), R.id.txt_joinaddr));
		((android.widget.SeekBar) join.findViewById(R.id.sb_jointime)).setProgress(45);
		join.findViewById(R.id.join_ok).performClick();

		// A successful join shows a points dialog before the map opens.
		until(() -> dialogShows("获取爱心指数2分"));
		Intent map = nextStarted(join);
		assertEquals("com.lorvitix.activity.NewMapActivity", map.getComponent().getClassName());
		assertEquals(id, map.getLongExtra("itemId", 0));
		List<Long> joiners = new ArrayList<Long>();
		for (JoinerPosition p : server(c -> c.getJoinerPage(id, 100, 1))) {
			joiners.add(p.getUserId());
		}
		// After this join the item's joiner page lists user ids 1 and then 2.
		assertEquals("[1, 2]", joiners.toString());
		assertEquals("我正赶往上海黄浦区人民大道(人民广场),将参加45分钟",
				server(c -> c.getFindCommentList(1, null, id, 10, 1)).get(0).getContent());
	}

	// ---------- the search map (NewMapActivity, the real AMap 2D map) ----------

	@Test
	public void searchMapShowsMarkersToggleAndDescription() throws Exception {
		openList(4);
		NewMapActivity map = openMap("李小红");
		// Marker positions are compared with a tolerance of 1e-6 degrees in markerAt.
		assertNotNull(markerAt(map, 31.2149, 121.5479)); // lost place
		assertNotNull(markerAt(map, 31.2243, 121.4768)); // the publisher, the one joiner
		assertNotNull(markerAt(map, 31.2397, 121.4998)); // 陈杰, near and not joined
		assertEquals("参加", text(map.getWindow().getDecorView(), R.id.text_join));
		// The button toggles nearby users who have not joined, first hiding them and then showing
		// them again.
		map.findViewById(R.id.image_nearloc).performClick();
		waitForToast("隐藏附近未参加的用户");
		assertEquals(null, markerAt(map, 31.2397, 121.4998));
		map.findViewById(R.id.image_nearloc).performClick();
		waitForToast("显示附近未参加的用户");
		assertNotNull(markerAt(map, 31.2397, 121.4998));

		// jumpmarker is the lost-place marker that openMap waited for, and its click opens the
		// description popup.
		map.onMarkerClick((Marker) ReflectionHelpers.getField(map, "jumpmarker"));
		until(() -> map.findViewById(R.id.pop_desc).isShown());
		assertTrue(text(map.getWindow().getDecorView(), R.id.info_desc).startsWith("姓名 :李小红\n年龄 :7"));

		map.findViewById(R.id.img_new_time).performClick(); // not a joiner yet
		assertTrue(dialogShows("需要先参加"));
		press("确定");
		Intent join = nextStarted(map);
		assertEquals(JoinFindActivity.class.getName(), join.getComponent().getClassName());
		// Accepting the prompt opens the join form with findjointype 1.
		assertEquals(1, join.getIntExtra("findjointype", 0));
	}

	@Test
	public void aSearchWithNoOneNearbyStillDrawsAndAFailedRefreshSaysSo() throws Exception {
		openList(4);
		NewMapActivity map = openMap("王乐乐"); // its lost-place marker: no one near 北京 is left out
		// With the server down, the refresh fails and shows the failure toast.
		FindServer.stop();
		map.findViewById(R.id.img_new_flush).performClick();
		waitForToast("位置更新失败，请重新尝试！");
	}

	@Test
	public void extendOwnSearchTime() throws Exception {
		openList(4);
		long id = itemId("张小明");
		NewMapActivity map = openMap("张小明");
		// On the owner's own item this button reads "关闭" (close) once the map has loaded.
		until(() -> "关闭".equals(text(map.getWindow().getDecorView(), R.id.text_join)));
		long before = server(c -> c.getItemRemainingTime(id));
		map.findViewById(R.id.img_new_time).performClick();
		assertTrue(dialogShows("续时30分钟"));
		press("确定");
		// The check allows one less than the 30 minutes added, leaving room for the remaining time
		// to tick between the two reads.
		until(() -> server(c -> c.getItemRemainingTime(id)) >= before + 29);
	}

	@Test
	public void refreshOwnPositionOnTheMap() throws Exception {
		openList(4);
		long id = itemId("张小明");
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2250);
		fix.setLongitude(121.4800);
		fix.setTime(System.currentTimeMillis());
		// Sets a GPS last-known fix on the shadow LocationManager, and the map sends it to the
		// server on open.
		shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
				.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
		NewMapActivity map = openMap("张小明");
		// Entry 0 of the joiner page is expected to carry the fix's latitude, 31.2250.
		until(() -> server(c -> c.getJoinerPage(id, 100, 1)).get(0).getLatitude() == 31.2250);
		map.findViewById(R.id.img_new_flush).performClick();
		waitForToast("位置更新中，请稍等。。。");
		// The in-progress toast comes before the done toast.
		waitForToast("位置更新完成！");
	}

	@Test
	public void inviteANearbyUserAndCallAJoinerFromTheirMarkers() throws Exception {
		openList(4);
		NewMapActivity map = openMap("李小红");
		// This marker is a nearby user who has not joined, so its popup offers an invitation.
		map.onMarkerClick(markerAt(map, 31.2397, 121.4998));
		until(() -> "陈杰".equals(text(map.findViewById(R.id.pop_layout), R.id.info_name)));
		assertEquals("邀请参加", text(map.findViewById(R.id.pop_layout), R.id.info_telphone));
		map.findViewById(R.id.tel_inv_layout).performClick();
		press("确定");
		// User 4's message page fills in the background.
		until(() -> !server(c -> c.getMessagePage(4, 10, 1)).isEmpty());
		assertEquals("张伟邀请您一起寻找李小红", server(c -> c.getMessagePage(4, 10, 1)).get(0).getContent());

		// This marker is a joiner, so its popup offers a call.
		map.onMarkerClick(markerAt(map, 31.2243, 121.4768));
		until(() -> "李娜".equals(text(map.findViewById(R.id.pop_layout), R.id.info_name)));
		assertEquals("联系他/她", text(map.findViewById(R.id.pop_layout), R.id.info_telphone));
		map.findViewById(R.id.tel_inv_layout).performClick();
		assertTrue(dialogShows("是否拨打电话： 13800000002"));
		press("确定");
		Intent call = nextStarted(map);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
	}

	@Test
	public void quitASearchWithItsCountdownRunning() throws Exception {
		long id = itemId("李小红");
		// The test user joins first, so the map shows "退出" (quit) and a countdown.
		join("zhangwei01", "zhangwei123", id);
		openList(4);
		NewMapActivity map = openMap("李小红");
		until(() -> "退出".equals(text(map.getWindow().getDecorView(), R.id.text_join)));
		until(() -> text(map.getWindow().getDecorView(), R.id.time_down_count).matches("参与者倒计时\n(00:59|01:00):\\d\\d"));
		map.findViewById(R.id.text_join).performClick();
		assertTrue(dialogShows("确定退出？"));
		press("确定");
		// Quitting leaves only the one earlier joiner, and the map closes.
		until(() -> server(c -> c.getJoinerPage(id, 100, 1)).size() == 1 && map.isFinishing());
	}

	@Test
	public void joinersListWithTheirCallButtons() throws Exception {
		long id = itemId("李小红");
		join("wangfang8", "wangfang88", id);
		join("chenjie66", "chenjie666", id);
		openList(4);
		NewMapActivity map = openMap("李小红");
		// The foot button is clicked only after the map has set its private isFindJion flag.
		until(() -> (Boolean) ReflectionHelpers.getField(map, "isFindJion"));
		map.findViewById(R.id.img_new_foot).performClick();
		Activity joiners = start(nextStarted(map));
		View screen = joiners.getWindow().getDecorView();
		assertEquals("宝宝姓名：李小红", text(screen, R.id.lost_name));
		assertEquals("发布人：李娜", text(screen, R.id.publish_name));
		ListView people = (ListView) joiners.findViewById(R.id.joinlist);
		// There are three joiners: the one already there plus the two added above.
		assertEquals(3, people.getAdapter().getCount());
		// getView(1) builds the second joiner's row on its own, outside the list.
		View wang = people.getAdapter().getView(1, null, people);
		assertEquals("参加人：王芳", text(wang, R.id.join_name));
		assertEquals("地点：人民广场", text(wang, R.id.join_addr));
		wang.findViewById(R.id.join_telphone).performClick(); // no phone
		waitForToast("该用户没有留电话号码");
		people.getAdapter().getView(0, null, people).findViewById(R.id.join_telphone).performClick();
		assertTrue(dialogShows("是否拨打电话:13800000004"));
	}

	// ---------- helpers ----------

	interface Call<T> {
		/**
		 * A lambda target that can throw checked exceptions from the client's calls.
		 */
		T run(FindService.Client c) throws Exception;
	}

	/**
	 * Opens a new FindClient for each call and closes its thc in finally, even when the call
	 * throws.
	 */
	protected static <T> T server(Call<T> call) throws Exception {
		FindClient findClient = new FindClient();
		try {
			return call.run(findClient.client);
		} finally {
			findClient.thc.close();
		}
	}

	protected static String login(String loginId, String password) throws Exception {
		// The password is sent as its Tool.getMD5 hash, and only the signature is returned.
		return server(c -> c.doLogin(loginId, Tool.getMD5(password), 2, null)).getSignature();
	}

	protected static long itemId(String name) throws Exception {
		// The first item whose name matches, from one page of up to 100, and get(0) throws if
		// nothing matches.
		return server(c -> c.getFindPageByFilter(0, 0, 0, 100, 1, -1, -1, null, null, name, null, null)).get(0)
				.getItemId();
	}

	/** Joins a search as another user would, from a place near the lost place. */
	protected static void join(String loginId, String password, long itemId) throws Exception {
		com.galnero.service.FindUser user = server(c -> c.doLogin(loginId, Tool.getMD5(password), 2, null));
		// The user joins from a fixed point at 31.2320, 121.4750.
		server(c -> c.doJoinFinder(user.getUserId(), user.getSignature(), itemId, 1, 60, 31.2320, 121.4750, "人民广场"));
	}

	private static void publish(String loginId, String password, String name, double lat, double lng)
			throws Exception {
		com.galnero.service.FindUser user = server(c -> c.doLogin(loginId, Tool.getMD5(password), 2, null));
		// Every published item gets the same fields apart from name and position, plus one
		// three-byte picture.
		ChildItem item = new ChildItem();
		item.setItemType(1);
		item.setUserId(user.getUserId());
		item.setItemName(name);
		item.setItemAge(6);
		item.setItemGender("男");
		item.setItemDesc("蓝色外套");
		item.setPhoneNum("13800000009");
		item.setLostTime("2015-06-02 10:00:00.0");
		item.setLostPlace("上海市");
		item.setLostLatitude(lat);
		item.setLostLongitude(lng);
		item.addToUploadPicBins(java.nio.ByteBuffer.wrap(new byte[] { 1, 2, 3 }));
		server(c -> c.doPubItem(item, user.getSignature()));
	}

	/** Opens the search map from a row's body and waits for its lost-place marker. */
	protected NewMapActivity openMap(String name) throws Exception {
		row(name).findViewById(R.id.snap_list_item1).performClick();
		until(() -> shadowOf(home).peekNextStartedActivity() != null);
		NewMapActivity map = start(nextStarted(home));
		// Waits until the map has created its lost-place marker, which is read through reflection.
		until(() -> ReflectionHelpers.getField(map, "jumpmarker") != null);
		// Offline the map loads no tiles, so it never calls onMapLoaded and its camera stays on its
		// default centre (Beijing), where getMapScreenMarkers finds none of these markers. The test
		// gives the SDK's callback, then zooms out over the search area as a user would.
		map.onMapLoaded();
		((AMap) ReflectionHelpers.getField(map, "aMap")).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.22, 121.49), 11));
		// Lets the camera move and the marker layout run before markers are looked up.
		settle();
		return map;
	}

	protected static Marker markerAt(NewMapActivity map, double lat, double lng) {
		// Only the markers that getMapScreenMarkers returns can match, so a marker outside the
		// camera's view gives null.
		for (Marker m : ((AMap) ReflectionHelpers.getField(map, "aMap")).getMapScreenMarkers()) {
			if (Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6) {
				return m;
			}
		}
		return null;
	}

	/** Starts the app to the home page and waits until the list shows the given number of rows. */
	protected void openList(int count) throws Exception {
		home = launchHome();
		// The fragment and its ListView are private, so they are read by reflection.
		list = (ShowListFragment) ReflectionHelpers.getField(home, "showListFragment");
		rows = (ListView) ReflectionHelpers.getField(list, "listView");
		until(() -> list.listData.size() == count && rows.getChildCount() > 0);
		// A real-time sleep, because the second load runs on its own timing, and after it the same
		// condition is waited for again.
		Thread.sleep(1200); // the list's second load of page 1 (GetDataTask)
		until(() -> list.listData.size() == count && rows.getChildCount() > 0);
	}

	private String names() {
		// Collects itemName values in listData order, so toString gives the form "[a, b]".
		List<Object> names = new ArrayList<Object>();
		for (java.util.HashMap<String, Object> r : list.listData) {
			names.add(r.get("itemName"));
		}
		return names.toString();
	}

	protected View rowOrNull(String name) {
		// Only laid-out children are searched, so a row that is not on screen is not found.
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView t = (TextView) rows.getChildAt(i).findViewById(R.id.textViewname);
			// Rows show the name after the prefix "姓名 :".
			if (t != null && t.getText().toString().equals("姓名 :" + name)) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	protected View row(String name) {
		View row = rowOrNull(name);
		assertNotNull("no row " + name, row);
		return row;
	}

	protected static String text(View parent, int id) {
		// Throws if the id is missing or is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Runs the main looper's due work, moving its clock on a little. */
	protected static void settle() {
		idleFor(100);
	}

	/** Like waitFor, moving the main looper's clock on so that layouts and posted steps run. */
	protected static void until(Callable<Boolean> condition) throws Exception {
		// A 15-second real-time limit for the whole wait.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each round runs 20 ms of the looper's work before checking, so a condition that is
			// already true passes on the first round.
			idleFor(20);
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The real-time sleep gives background threads time to make progress between rounds.
			Thread.sleep(20);
		}
	}

	protected static void resume(Activity activity) {
		// onPause and onResume are called by reflection, outside any lifecycle controller, and
		// then due work is settled.
		ReflectionHelpers.callInstanceMethod(activity, "onPause");
		ReflectionHelpers.callInstanceMethod(activity, "onResume");
		settle();
	}

	private static View find(View view, String text) {
		// Buttons are TextViews, so button labels match here too, but only an exact text on a view
		// that is itself VISIBLE.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
				&& view.getVisibility() == View.VISIBLE) {
			return view;
		}
		if (view instanceof ViewGroup) {
			// Depth-first, returning the first match in child order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = find(((ViewGroup) view).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Whether the latest dialog shows the text. */
	protected static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns false when no dialog exists or the latest one has been dismissed.
		return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
	}

	/** Presses the latest dialog's button with this text. */
	protected static void press(String text) {
		// Throws if no dialog has been shown, and fails the assertion when no view has the text.
		View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertNotNull("no button " + text, button);
		button.performClick();
		settle();
	}
}
