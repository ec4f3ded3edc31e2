/*
 * Checks the home page after launch and how it handles the back key. The first test seeds an
 * unread comparison message through FindClient and runs a loopback HTTP server that answers with
 * an update description. It clears the static flags that the home page's background work sets,
 * then waits for all of them to be set again. After that it checks the city, the profile tab's
 * badge, the update dialog and the download, the reported position, and the tab and page layout.
 * The second test checks that a single back press only shows a toast and a second one finishes the
 * activity.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.galnero.service.JoinerPosition;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.fragment.FindListFragment;
import com.lorvitix.fragment.GroupListFragment;
import com.lorvitix.fragment.MissonFragment;
import com.lorvitix.fragment.ProfileListFragment;
import com.lorvitix.fragment.ShowListFragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/** The home page with its tabs, pages and background calls, and leaving the app. */
public class HomeTest extends AppTest {

	@Test
	public void homePageShowsItsPagesAndRunsItsBackgroundCalls() throws Exception {
		// a comparison message for user 1 (unread), and an update server with a newer version
		FindClient findClient = new FindClient();
		findClient.client.addDiffTask(2, null, 6, 10, 1);
		// The seeding connection is closed before launch, and a fresh FindClient is opened later
		// to read positions back.
		findClient.thc.close();
		// Port 0 lets the system pick a free loopback port, which is read back through getAddress
		// below, and backlog 0 leaves the system default.
		HttpServer update = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		update.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				// The context "/" matches every path, so both the version.xml request and the
				// later /a.apk download receive these XML bytes, which is why the download below
				// yields nothing installable.
				byte[] b = "<update><version>2</version><name>2.0</name><url>/a.apk</url></update>".getBytes("UTF-8");
				// The declared length equals b.length, so the response is sent with a fixed length
				// rather than chunked.
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			}
		});
		update.start();
		// This is set before launchHome, so the update check that runs during launch reads this
		// URL.
		System.setProperty("update.url", "http://127.0.0.1:" + update.getAddress().getPort() + "/version.xml");
		// These statics outlive a single test in the same JVM, so they are cleared here and the
		// wait below can only pass once background work has set each one again.
		HomePageActivity.current_city_code = 0;
		HomePageActivity.bidui_hasnew = false;
		HomePageActivity.data1 = null;
		ConstantValue.pre_havenew = false;
		try {
			final HomePageActivity home = launchHome();
			// This returns only when all four results have arrived: the city code, the unread
			// flag, the update flag and the update dialog.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return HomePageActivity.current_city_code != 0 && HomePageActivity.bidui_hasnew
							&& ConstantValue.pre_havenew && ShadowAlertDialog.getLatestAlertDialog() != null;
				}
			});
			assertEquals(3101, HomePageActivity.current_city_code);
			assertEquals("xg-com.lorvitix", HomePageActivity.data1);
			RadioButton profileTab = (RadioButton) home.findViewById(R.id.radio_button_5);
			// Index 1 of getCompoundDrawables is the top drawable (left, top, right, bottom), so
			// the profile tab must show its has-new icon because of the unread message seeded
			// above.
			assertEquals(R.drawable.bottom_title_4_havenew,
					shadowOf(profileTab.getCompoundDrawables()[1]).getCreatedFromResId());
			assertEquals(home.getString(R.string.soft_update_title),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			// 立即更新 downloads a package that is not this app signed as it is: no install is offered
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// After the positive click the latest dialog is the download's own dialog, and its
			// closing marks the end of the download.
			AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
			waitFor(() -> !download.isShowing());
			// This drains every started intent, and none may be an ACTION_VIEW, which the test
			// treats as an install offer.
			for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null;) {
				assertNotEquals(Intent.ACTION_VIEW, started.getAction());
			}
			findClient = new FindClient();
			boolean moved = false;
			// moved becomes true if any nearby position belongs to user 1 at ConstantValue's
			// current coordinates, showing that the home page reported its location.
			for (JoinerPosition p : findClient.client.getNearByFndUser(7)) {
				moved |= p.getUserId() == 1 && p.getLatitude() == ConstantValue.doublelat
						&& p.getLongitude() == ConstantValue.doublelong;
			}
			findClient.thc.close();
			assertTrue(moved);

			// The TabHost has four tabs while the adapter has five pages.
			assertEquals(4, ((TabHost) home.findViewById(R.id.tabhost)).getTabWidget().getTabCount());
			ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
			FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
			// titles[i] and pages[i] belong to pager item i.
			String[] titles = { "寻人", "随拍", "消息", "论坛", "我的资料" };
			Class<?>[] pages = { ShowListFragment.class, FindListFragment.class, MissonFragment.class,
					GroupListFragment.class, ProfileListFragment.class };
			assertEquals(5, adapter.getCount());
			for (int i = 0; i < 5; i++) {
				pager.setCurrentItem(i);
				// The 500 ms idle lets the page change run and the title update before it is read.
				idleFor(500);
				assertEquals(titles[i], ((TextView) home.findViewById(R.id.title_left)).getText().toString());
				// Each item must be of the expected fragment class and already attached.
				assertTrue(pages[i].isInstance(adapter.getItem(i)) && adapter.getItem(i).isAdded());
			}
		} finally {
			// This is in finally with no delay, so the port is released even when an assertion
			// fails.
			update.stop(0);
		}
	}

	@Test
	public void twoBackPressesLeaveTheApp() throws Exception {
		HomePageActivity home = launchHome();
		// The same key event is used for both presses, and no idling happens between them, so the
		// second press follows the first at once.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A return of true means the first press was consumed and did not close the page.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
