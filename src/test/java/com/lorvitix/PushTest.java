/*
 * Runs the app's push service in Robolectric against a real prosody XMPP server started as a child
 * process, and checks the new-content flag. startProsody registers the accounts and waits for the
 * client port. login and notified then play the other user sending chat messages, and the tests
 * read the notifications and broadcasts the service produced. The server process and its temporary
 * data folder are shared by a test and stopProsody, which runs after each test and does nothing
 * when no server was started. startProsody must come before log or prosody, which both use its
 * data folder.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvitix.activity.OtherProfileActivity;
import com.lorvitix.activity.SnapDetailActivity;
import com.lorvitix.service.MessageService;
import com.lorvitix.service.XmppManager;
import com.lorvitix.tool.Tool;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/** The XMPP push service against a prosody the test starts, and the new-content flag. */
public class PushTest extends AppTest {
	/**
	 * Virtual host of the accounts; chat addresses are a user id, @ and this host.
	 */
	private static final String HOST = "xmpp.example";
	/**
	 * Temporary folder holding prosody's data, prosody.log and out.txt; set by startProsody.
	 */
	private File data;
	/**
	 * Running server, or null when the test did not start one.
	 */
	private Process prosody;

	@Test
	public void chatMessagesBecomeNotificationsAndTheStopCommandEndsTheService() throws Exception {
		// Accounts 1 and 2 exist; pushes go to 1@HOST, the signed-in user's account, and the test
		// chats as 2.
		startProsody("1", "2");
		signIn("zhangwei01", "zhangwei123");
		XMPPConnection lina = login("2"); // prosody takes logins
		final ServiceController<MessageService> service = startService();
		// The first message is sent only once the service's own connection, read by reflection,
		// has a chat listener.
		waitFor(new Callable<Boolean>() { // the service's own connection, which the test must not create
			public Boolean call() {
				XMPPConnection xmpp = ReflectionHelpers.getField(service.get(), "xmpp");
				return xmpp != null && !xmpp.getChatManager().getChatListeners().isEmpty();
			}
		});
		Chat chat = lina.getChatManager().createChat("1@" + HOST, null);
		// The last -xmpp- field becomes the ticker text; with first field 1 the tap opens the
		// profile of the second field's user, here 2, under notification id 1000.
		Intent profile = notified(chat, "1-xmpp-2-xmpp-1-xmpp-lina2015关注了你", 1000);
		assertEquals(OtherProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(2L, profile.getLongExtra("userId", 0));
		assertEquals("Notification", profile.getStringExtra("from"));
		// First field 3 opens the item detail instead, with the third field, 4, as item id, under
		// id 1001.
		Intent item = notified(chat, "3-xmpp-2-xmpp-4-xmpp-lina2015评论了你的宝贝", 1001);
		assertEquals(SnapDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(4L, item.getLongExtra("itemId", 0));
		// Reuses id 1000, so notified must tell this notification from the first by its ticker
		// text; here the profile is user 3.
		profile = notified(chat, "2-xmpp-3-xmpp-1-xmpp-wangfang8给你留言", 1000);
		assertEquals(OtherProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(3L, profile.getLongExtra("userId", 0));
		lina.disconnect();
		// Both broadcasts must have been sent during the pushes, and the flag stored in
		// preferences.
		List<String> actions = new ArrayList<String>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			actions.add(sent.getAction());
		}
		assertTrue(actions.contains("BBBBB") && actions.contains("la.mika.android.haveNew"));
		assertTrue(prefs().getBoolean("haveNew", false));

		// Command 1 must leave the service running; CMD_STOP_SERVICE stops it and ends the shared
		// XMPP connection.
		app.sendBroadcast(new Intent("AAAAA").putExtra("cmd", 1));
		idleFor(100);
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		app.sendBroadcast(new Intent("AAAAA").putExtra("cmd", MessageService.CMD_STOP_SERVICE));
		idleFor(100);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertFalse(XmppManager.getInstance().isConnected());
	}

	@Test
	public void serviceStopsWithoutASignedInUserOrAnAccountOnTheServer() throws Exception {
		// Only user 1 has an account. With nobody signed in, the service has already stopped
		// itself when startCommand returns.
		startProsody("1");
		assertTrue(shadowOf(startService().get()).isStoppedBySelf());
		signIn("chenjie66", "chenjie666"); // user 4 has no XMPP account
		// With a user signed in but no account, the stop is not immediate, so it is polled.
		final ServiceController<MessageService> service = startService();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(service.get()).isStoppedBySelf();
			}
		});
	}

	@Test
	public void newContentBroadcastSetsTheFlag() throws Exception {
		// Needs no server: the broadcast alone turns haveNew, which starts false, to true.
		assertFalse(prefs().getBoolean("haveNew", false));
		app.sendBroadcast(new Intent("la.mika.android.haveNew"));
		idleFor(100);
		assertTrue(prefs().getBoolean("haveNew", false));
	}

	@After
	public void stopProsody() throws Exception {
		// The shared connection is cleared before the server goes away; the reversed walk deletes
		// files before the folders that hold them.
		if (prosody != null) {
			XmppManager.clearXMPPConnection();
			prosody.destroy();
			prosody.waitFor();
			Files.walk(data.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	private ServiceController<MessageService> startService() {
		// The service is created and startCommand runs with flags 0 and start id 1 before this
		// returns.
		return Robolectric.buildService(MessageService.class, new Intent(app, MessageService.class)).create()
				.startCommand(0, 1);
	}

	/** Sends a push from the other account and returns the Intent of the notification (id) it gives. */
	private Intent notified(Chat chat, final String body, final int id) throws Exception {
		chat.sendMessage(body);
		final ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// A non-null notification is not enough because ids are reused; its ticker must also equal
		// the body's last field, e.g. lina2015关注了你 for the first push.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Notification notification = notifications.getNotification(id);
				return notification != null && body.endsWith("-xmpp-" + notification.tickerText);
			}
		});
		// The saved Intent is the one the notification's pending content intent would start.
		return shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent();
	}

	/** Logs in, trying again for 10 s: prosody opens its port before its virtual host has loaded its modules. */
	private XMPPConnection login(String user) throws Exception {
		// Local port 5222 with SASL and TLS off, so user and password go in a plain login.
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, HOST);
		config.setSASLAuthenticationEnabled(false);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// A new connection per attempt; failed ones are disconnected and retried every 200 ms,
			// and the last error is thrown once 10 s have passed.
			XMPPConnection connection = new XMPPConnection(config);
			try {
				connection.connect();
				connection.login(user, password(user));
				return connection;
			} catch (Exception e) { // a stream error, or "Not connected to server"
				connection.disconnect();
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	private static String password(String user) {
		// The same value registers the account and logs in, so the two agree.
		return Tool.getMD5("<PASSWORD_SALT>" + user);
	}

	/** Starts prosody with its own data folder and the accounts (user ids) the app logs in with. */
	private void startProsody(String... users) throws Exception {
		System.setProperty("xmpp.host", "127.0.0.1");
		data = Files.createTempDirectory("prosody").toFile();
		// Read, write and execute go to all users, not only the owner.
		data.setReadable(true, false);
		data.setWritable(true, false);
		data.setExecutable(true, false);
		for (String user : users) {
			// Each registration must exit with 0; otherwise prosodyctl's output in out.txt is the
			// failure message.
			assertEquals(log("out.txt"), 0, prosody("prosodyctl", "register", user, HOST, password(user)).waitFor());
		}
		// -F keeps prosody in the foreground, so this Process is the server itself and destroy
		// stops it.
		prosody = prosody("prosody", "-F");
		long end = System.currentTimeMillis() + 10000;
		// Ready once the log shows the client port active; polled every 50 ms, failing early with
		// both logs if the process dies or 10 s pass.
		while (!log("prosody.log").contains("Activated service 'c2s' on [127.0.0.1]:5222")) {
			if (!prosody.isAlive() || System.currentTimeMillis() > end) {
				fail("prosody did not start:\n" + log("prosody.log") + log("out.txt"));
			}
			Thread.sleep(50);
		}
	}

	private String log(String name) throws Exception {
		File file = new File(data, name);
		// Empty until the file exists, so the wait loop and failure messages work before prosody
		// writes anything.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	private Process prosody(String command, String... args) throws Exception {
		List<String> line = new ArrayList<String>();
		line.add(command);
		line.add("--config");
		// The config comes from the test resources; its URI is turned into a file path for the
		// command line.
		line.add(new File(PushTest.class.getResource("/prosody/prosody.cfg.lua").toURI()).getPath());
		for (String arg : args) {
			line.add(arg);
		}
		// Output and errors of every call append to the same out.txt.
		ProcessBuilder builder = new ProcessBuilder(line).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(data, "out.txt")));
		// Every prosody call gets the data folder in PROSODY_DATA.
		builder.environment().put("PROSODY_DATA", data.getPath());
		try {
			return builder.start();
		} catch (java.io.IOException e) {
			// A missing program becomes a test failure with this explanation instead of an
			// IOException.
			throw new AssertionError("prosody is not installed (.ci/run installs it): " + e.getMessage());
		}
	}
}
