package com.lorvitix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.amap.api.location.LocationManagerProxy;
import com.galnero.service.FindUser;
import com.galnero.service.FindUserDetail;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.server.FindServer;
import com.lorvitix.tool.Tool;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Runs the app under Robolectric against the server stand-in started on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public abstract class AppTest {
	protected Application app;

	@Before
	public void startServer() throws Exception {
		int port = FindServer.start(0);
		System.setProperty("update.url", "http://127.0.0.1:" + port + "/update/version.xml");
		System.setProperty("xmpp.host", "127.0.0.1");
		app = RuntimeEnvironment.getApplication();
		// a new process: no user in memory until the app restores one
		ConstantValue.snapUser = new FindUser();
		ConstantValue.snapUser.setFindUserDetail(new FindUserDetail());
	}

	@After
	public void stopServer() {
		FindServer.stop();
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences("findbabyPreference", Context.MODE_PRIVATE);
	}

	/** Signs in as LoginActivity does and restarts the app's own restore of the stored user. */
	protected FindUser signIn(String loginId, String password) throws Exception {
		FindClient findClient = new FindClient();
		FindUser user = findClient.client.doLogin(loginId, Tool.getMD5(password), 2, null);
		findClient.thc.close();
		prefs().edit().putLong("userId", user.getUserId()).putString("signature", user.getSignature())
				.putString("nickName", user.getNickName()).putString("headUrl", user.getHeadUrl())
				.putString("personalSign", user.getPersonalSign())
				.putString("mail", user.getFindUserDetail().getUserEmail())
				.putString("phone", user.getFindUserDetail().getUserPhone()).putLong("first", 1).commit();
		app.onCreate();
		return user;
	}

	/** A location fix in 上海 at that address, as the phone's location and geocoder give it. */
	protected void fixAt(String addressLine) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, addressLine);
		address.setLocality("上海市");
		address.setAdminArea("上海市");
		LocationManagerProxy.geocoder = new Geocoder(app);
		shadowOf(LocationManagerProxy.geocoder).setFromLocation(Arrays.asList(address));
	}

	/** Starts the launcher and waits for its province table. */
	protected WelcomeActivity launch() throws Exception {
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new Database(welcome).inquiry().size() == 4;
			}
		});
		return welcome;
	}

	/** Signs in, then starts the app from its launcher to the home page. */
	protected HomePageActivity launchHome() throws Exception {
		signIn("zhangwei01", "zhangwei123");
		WelcomeActivity welcome = launch();
		idleFor(13000);
		return start(nextStarted(welcome));
	}

	/** Lets worker threads and the main looper run until the condition holds (30 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Runs the main looper's delayed work (the screens' postDelayed steps). */
	protected static void idleFor(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** The next Intent the activity started, or fails. */
	protected static Intent nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		return intent;
	}

	/** Waits until the activity has started another screen, and gives its Intent. */
	protected static Intent waitForStarted(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return nextStarted(activity);
	}

	/** Presses the button with this text in the latest dialog. */
	protected static void clickDialogButton(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		Button b = findButton(d.getWindow().getDecorView(), text);
		assertTrue("no button " + text, b != null);
		b.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Button findButton(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString()))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}

	/** Starts the screen an Intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}
}
