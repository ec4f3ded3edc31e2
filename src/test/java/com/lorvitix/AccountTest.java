/*
 * Drives account flows end to end through real activities under Robolectric. Each test clicks
 * views, types into fields and waits for toasts, then checks the stored preferences, the shared
 * user in ConstantValue.snapUser, or a direct doLogin call to the server. Helpers reach the login
 * screen through the welcome and entry screens, seed a stored user to open the home page, and open
 * settings from the profile tab.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnero.service.FindUser;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.LoginActivity;
import com.lorvitix.activity.PasswordRetrieveActivity;
import com.lorvitix.activity.SettingActivity;
import com.lorvitix.activity.SettingLoginIdActivity;
import com.lorvitix.activity.SettingLoginInfoActivity;
import com.lorvitix.activity.SettingPasswordActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.server.FindServer;
import com.lorvitix.tool.Tool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Password recovery by SMS, binding, changing the login id and password, logging out. */
public class AccountTest extends AppTest {

	@Test
	public void passwordRecoveredBySmsThenLogsIn() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.login.pwforgetBtn).performClick();
		final PasswordRetrieveActivity retrieve = start(nextStarted(login));
		View submit = retrieve.findViewById(R.actionbar.menuBut);
		submit.performClick();
		// Submitting before requesting a code is refused.
		waitForToast("请先获取验证码");
		type(retrieve, R.setting.loginInfoLoginId, "zhangwei01");
		View send = retrieve.findViewById(R.setting.getVidentifyingCodeBut);
		// The send button is clickable once a login id has been typed.
		assertTrue(send.isClickable());
		send.performClick();
		waitForToast("验证码已通过短信发送,请稍候");
		// Reads the code the server last sent by SMS for this login id.
		String code = FindServer.lastSmsCode("zhangwei01");
		// Picks a code that cannot equal the real one: 654321 if the real code is 123456,
		// otherwise 123456.
		type(retrieve, R.setting.loginInfoVerifyEdit, code.equals("123456") ? "654321" : "123456");
		submit.performClick();
		waitForToast("验证码错误，请检查");
		type(retrieve, R.setting.loginInfoVerifyEdit, code);
		submit.performClick();
		// A correct code reveals the new-password section.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return retrieve.findViewById(R.setting.changePasswordLay).getVisibility() == View.VISIBLE;
			}
		});
		type(retrieve, R.setting.loginInfoPassword, "newpass99");
		type(retrieve, R.setting.loginInfoPasswordRecheck, "newpass99");
		submit.performClick();
		waitForToast("恭喜你，密码修改成功");
		// Success finishes the retrieve screen, leaving the login screen in front.
		assertTrue(retrieve.isFinishing());

		type(login, R.login.username, "zhangwei01");
		type(login, R.login.password, "newpass99");
		login.findViewById(R.login.submit).performClick();
		// A successful login with the new password stores userId 1 in the preferences.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs().getLong("userId", 0) == 1;
			}
		});
		assertEquals(HomePageActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
	}

	@Test
	public void smsCodeIsRefusedForUnknownUsersAndUsersWithoutPhone() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.login.pwforgetBtn).performClick();
		PasswordRetrieveActivity retrieve = start(nextStarted(login));
		type(retrieve, R.setting.loginInfoLoginId, "nobody123");
		retrieve.findViewById(R.setting.getVidentifyingCodeBut).performClick();
		waitForToast("该用户不存在，请检查后再试");
		type(retrieve, R.setting.loginInfoLoginId, "wangfang8");
		retrieve.findViewById(R.setting.getVidentifyingCodeBut).performClick();
		waitForToast("该用户没有绑定手机，无法找回密码");
		// Neither refusal reveals the code-entry section.
		assertEquals(View.GONE, retrieve.findViewById(R.setting.loginInfoVerifyLayout).getVisibility());
	}

	@Test
	public void accountWithoutLoginIdSetsOneInSettings() throws Exception {
		// User 5 has no login id, and clicking setLoginInfo opens the binding screen directly,
		// with no options dialog.
		SettingActivity settings = settings(homeAs(5));
		settings.findViewById(R.setting.setLoginInfo).performClick();
		SettingLoginInfoActivity bind = start(nextStarted(settings));
		type(bind, R.setting.loginInfoLoginId, "weixin05");
		type(bind, R.setting.loginInfoPassword, "weixin555");
		// Mismatched passwords are rejected before the id is checked.
		type(bind, R.setting.loginInfoPasswordRecheck, "weixin556");
		bind.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("两次密码不一致，请检查");
		// lina2015 is already taken, so saving is refused.
		type(bind, R.setting.loginInfoLoginId, "lina2015");
		type(bind, R.setting.loginInfoPasswordRecheck, "weixin555");
		bind.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("账户已存在，请重新尝试");
		type(bind, R.setting.loginInfoLoginId, "weixin05");
		bind.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("保存成功");
		assertTrue(bind.isFinishing());
		// The saved id updates the shared user and logs in as the same user id 5.
		assertEquals("weixin05", ConstantValue.snapUser.getLoginId());
		assertEquals(5, login("weixin05", "weixin555").getUserId());
	}

	@Test
	public void accountWithoutLoginIdSetsOneFromTheProfileHeader() throws Exception {
		HomePageActivity home = homeAs(5);
		home.findViewById(R.id.radio_button_5).performClick();
		final View header = home.findViewById(R.profile.loginInfoLayout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return header.getVisibility() == View.VISIBLE && header.hasOnClickListeners(); // 已取到用户资料
			}
		});
		header.performClick();
		// Clicking the header opens a dialog asking for the id and both passwords.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.popup.loginId)).setText("weixin05");
		((EditText) dialog.findViewById(R.popup.password)).setText("weixin555");
		((EditText) dialog.findViewById(R.popup.passwordRecheck)).setText("weixin555");
		dialog.findViewById(R.popup.settingBtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The header hides once the account has a login id.
				return header.getVisibility() == View.GONE;
			}
		});
		assertEquals(5, login("weixin05", "weixin555").getUserId());
	}

	@Test
	public void loginIdChangesWithThePassword() throws Exception {
		SettingActivity settings = settings(launchHome());
		settings.findViewById(R.setting.setLoginInfo).performClick();
		// For a user with a login id, setLoginInfo opens an options dialog; dialogCamera leads to
		// the login id screen, and in the next test dialogGallery leads to the password screen.
		ShadowDialog.getLatestDialog().findViewById(R.comment.dialogCamera).performClick();
		SettingLoginIdActivity change = start(nextStarted(settings));
		type(change, R.setting.changeIdLoginId, "zhangwei02");
		type(change, R.setting.changeIdPassword, "wrongpass1");
		change.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("密码错误，请重新尝试");
		type(change, R.setting.changeIdPassword, "zhangwei123");
		change.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("保存成功");
		assertEquals("zhangwei02", ConstantValue.snapUser.getLoginId());
		assertEquals(1, login("zhangwei02", "zhangwei123").getUserId());
		// After the change, logging in with the old id returns no user id and action result 613.
		assertEquals(613, login("zhangwei01", "zhangwei123").getActionResult());
	}

	@Test
	public void passwordChangesWithTheOldOne() throws Exception {
		SettingActivity settings = settings(launchHome());
		settings.findViewById(R.setting.setLoginInfo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.comment.dialogGallery).performClick();
		SettingPasswordActivity change = start(nextStarted(settings));
		type(change, R.setting.changePassOld, "wrongpass1");
		type(change, R.setting.changePassNew, "newpass99");
		type(change, R.setting.changePassRecheck, "newpass98");
		change.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("两次密码不一致，请检查");
		type(change, R.setting.changePassRecheck, "newpass99");
		change.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("旧密码错误，请重新尝试");
		type(change, R.setting.changePassOld, "zhangwei123");
		change.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("密码更改成功");
		assertEquals(1, login("zhangwei01", "newpass99").getUserId());
		// After the change, the old password gives action result 612.
		assertEquals(612, login("zhangwei01", "zhangwei123").getActionResult());
	}

	@Test
	public void logoutClearsTheUserAndReturnsToTheLauncher() throws Exception {
		HomePageActivity home = launchHome();
		SettingActivity settings = settings(home);
		settings.findViewById(R.setting.logout).performClick();
		press(ShadowDialog.getLatestDialog(), "确定");
		assertEquals(0, prefs().getLong("userId", -1));
		// Logout clears userId but keeps first at 1.
		assertEquals(1, prefs().getLong("first", 0));
		Intent intent = nextStarted(settings);
		assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(settings.isFinishing());
		assertTrue(home.isFinishing());
		WelcomeActivity welcome = start(intent);
		// Idling 13000 ms lets the welcome screen move on to the entry screen.
		idleFor(13000);
		assertEquals(Login_InterfaceActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
	}

	/** From the launcher of a returning user to the log-in screen. */
	private LoginActivity loginScreen() throws Exception {
		// first is set before launch so the welcome screen follows the returning-user path.
		prefs().edit().putLong("first", 1).commit();
		WelcomeActivity welcome = launch();
		idleFor(13000);
		Login_InterfaceActivity entry = start(nextStarted(welcome));
		entry.findViewById(R.id.login_layout1).performClick();
		return start(nextStarted(entry));
	}

	/** A user stored as LoginActivity stores one (user 5 can't log in), then the launcher to the home page. */
	private HomePageActivity homeAs(long userId) throws Exception {
		prefs().edit().putLong("userId", userId).putLong("first", 1).commit();
		// Startup is rerun after seeding so that it sees the new preferences.
		app.onCreate();
		WelcomeActivity welcome = launch();
		idleFor(13000);
		return start(nextStarted(welcome));
	}

	/**
	 * Settings from the profile page's entry (the title bar's settings icon menu3 is never shown);
	 * waits for the copy of the user from the server.
	 */
	private SettingActivity settings(HomePageActivity home) throws Exception {
		// The shared user is captured so the wait below can detect the new object by identity.
		final FindUser before = ConstantValue.snapUser;
		home.findViewById(R.id.radio_button_5).performClick();
		home.findViewById(R.id.setting).performClick();
		SettingActivity settings = start(nextStarted(home));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Identity comparison: done once the settings screen has replaced the user with a
				// copy fetched from the server.
				return ConstantValue.snapUser != before;
			}
		});
		return settings;
	}

	private static FindUser login(String loginId, String password) throws Exception {
		FindClient findClient = new FindClient();
		try {
			// Hashes the password with Tool.getMD5 before calling doLogin; the finally block
			// closes the transport whether the call returns or throws.
			return findClient.client.doLogin(loginId, Tool.getMD5(password), 2, null);
		} finally {
			findClient.thc.close();
		}
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void press(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Collects every view whose text contains the string, case-insensitively, across the
		// dialog's whole window, then clicks each Button among them.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Button) {
				v.performClick();
			}
		}
	}
}
