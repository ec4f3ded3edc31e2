/*
 * Runs the launcher down its three routes: a first launch goes to What's New and then the login
 * entry; a stored user with a location fix goes home; and the login form checks input and then the
 * server's answers. The shared preferences keys "first", "userId", "current_city" and "nickName"
 * both steer the route and record its outcome.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.amap.api.location.LocationManagerProxy;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.LoginActivity;
import com.lorvitix.constant.ConstantValue;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

/** The launcher's routes, the province table, and logging in. */
public class StartTest extends AppTest {

	@Test
	public void firstLaunchFillsProvincesAndShowsWhatsNewThenLogin() throws Exception {
		WelcomeActivity welcome = launch();
		// Launching fills the province table; row 1 must be Shanghai.
		assertEquals("上海", new Database(welcome).inquiry().get(1).province_name);
		idleFor(13000); // no fix within the timeout: the default city
		assertEquals("上海", prefs().getString("current_city", null));
		WhatsNew whatsNew = start(nextStarted(welcome));
		((ViewPager) whatsNew.findViewById(R.id.whatsnew_viewpager)).setCurrentItem(2);
		whatsNew.findViewById(R.id.startBtn).performClick();
		// "first" becomes 1, which later tests set ahead of launch to skip What's New.
		assertEquals(1, prefs().getLong("first", 0));
		assertEquals(Login_InterfaceActivity.class.getName(), nextStarted(whatsNew).getComponent().getClassName());
	}

	@Test
	public void locationFixGivesTheCityAndAStoredUserGoesHome() throws Exception {
		// A stored userId of 1 sends the launcher straight to the home page.
		prefs().edit().putLong("userId", 1).commit();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		fix.setTime(System.currentTimeMillis());
		// LocationManagerProxy takes the newest last known location over all providers, so this
		// GPS fix is the one it uses.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality("北京");
		address.setAdminArea("北京");
		LocationManagerProxy.geocoder = new Geocoder(app);
		// The geocoder answers with the 北京 address for any coordinates, and the city is taken from
		// it.
		shadowOf(LocationManagerProxy.geocoder).setFromLocation(Arrays.asList(address));
		WelcomeActivity welcome = launch();
		idleFor(1500);
		assertEquals("北京", prefs().getString("current_city", null));
		assertEquals(HomePageActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
	}

	@Test
	public void logInChecksInputAndAnswers() throws Exception {
		prefs().edit().putLong("first", 1).commit();
		WelcomeActivity welcome = launch();
		idleFor(13000);
		Login_InterfaceActivity entry = start(nextStarted(welcome));
		entry.findViewById(R.id.login_layout1).performClick();
		LoginActivity login = start(nextStarted(entry));
		EditText username = (EditText) login.findViewById(R.login.username);
		EditText password = (EditText) login.findViewById(R.login.password);

		// Each bad entry is checked in turn: a space in the name, a 3-character password, a wrong
		// password, then an unknown account, which still has the wrong password.
		username.setText("zhang wei");
		password.setText("zhangwei123");
		login.findViewById(R.login.submit).performClick();
		waitForToast("账户含非法字符，请检查");
		username.setText("zhangwei01");
		password.setText("123");
		login.findViewById(R.login.submit).performClick();
		waitForToast("密码有效长度为6-20位，请检查");
		password.setText("wrongpass1");
		login.findViewById(R.login.submit).performClick();
		waitForToast("密码错误");
		username.setText("nobody123");
		login.findViewById(R.login.submit).performClick();
		waitForToast("账户不存在");

		username.setText("zhangwei01");
		password.setText("zhangwei123");
		login.findViewById(R.login.submit).performClick();
		// The login answer arrives asynchronously, so the test polls until userId 1 is stored.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs().getLong("userId", 0) == 1;
			}
		});
		assertEquals("张伟", prefs().getString("nickName", null));
		assertEquals(1, ConstantValue.snapUser.getUserId());
		Intent home = waitForStarted(login);
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		// After the login, the entry screen must be finishing as well.
		assertTrue(entry.isFinishing());
	}
}
