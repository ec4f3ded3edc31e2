/*
 * Drives the home, mission and comment pages through Robolectric and checks what each share button
 * hands to the WeChat, Weibo and QQ classes and what the server records per channel. The share
 * classes keep the last request in static fields, which forgetShares clears before each test and
 * the tests poll with waitFor. Rows are found by their data, not their position: findList locates
 * a ListView by its adapter class name, indexOf finds the entry whose map holds the key and value,
 * and row returns the view tagged with that index. shares and FindClient read and write the server
 * directly, and dialogWith finds the score dialog shown after a recorded share.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnero.service.ShareUCount;
import com.lorvitix.activity.CommentActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.ShareMissonActivity;
import com.lorvitix.constant.ConstantValue;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sharing an item or the app, the Weibo result, saving a picture. */
public class ShareTest extends AppTest {

	@Before
	public void forgetShares() {
		// Static fields outlive a test, so a request left by the previous test would end the waits
		// at once.
		WXAPIFactory.lastReq = null;
		WeiboShareSDK.lastRequest = null;
		QQShare.lastParams = null;
	}

	@Test
	public void shareAnItemToWeChatWeiboAndQq() throws Exception {
		HomePageActivity home = launchHome();
		Dialog share = openShare(home);
		// itemId comes from the row's data map, and the shared link ends with it.
		long itemId = (Long) rowData(home, "ShowList", "itemName", "张小明").get("itemId");
		String link = "http://www.app.example/share?itemid=" + itemId;

		share.findViewById(R.share.weixinFriendShare).performClick();
		// A click may answer later, so each static field is polled rather than read.
		waitFor(() -> WXAPIFactory.lastReq != null);
		SendMessageToWX.Req moments = WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals(link, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
		assertTrue(moments.message.description.startsWith("请帮忙转发寻人启事：姓名 :张小明,年龄 :5,性别 :男"));
		assertTrue(moments.message.thumbData.length > 0);
		share.findViewById(R.share.weixinShare).performClick();
		// The second click overwrites the same field, so the wait compares against the first
		// request object.
		waitFor(() -> WXAPIFactory.lastReq != moments);
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
		assertEquals("宝宝在哪儿——寻人启事", WXAPIFactory.lastReq.message.title);

		// The Weibo click alone records no share here, only the request, whose text ends with the
		// same link.
		share.findViewById(R.share.sinaShare).performClick();
		waitFor(() -> WeiboShareSDK.lastRequest != null);
		String weibo = WeiboShareSDK.lastRequest.multiMessage.textObject.text;
		assertTrue(weibo.startsWith("#宝宝在哪儿#请帮忙转发寻人启事：姓名 :张小明") && weibo.endsWith(link));
		assertTrue(WeiboShareSDK.lastRequest.multiMessage.imageObject.bitmap != null);

		share.findViewById(R.share.qqShare).performClick();
		waitFor(() -> QQShare.lastParams != null);
		assertEquals(link, QQShare.lastParams.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
		assertEquals(((List<?>) rowData(home, "ShowList", "itemName", "张小明").get("picUrl")).get(0),
				QQShare.lastParams.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
		// A recorded share shows this toast and a dialog with ConstantValue.love followed by 1分.
		waitForToast("记录分享成功");
		dialogWith(ConstantValue.love + "1分");
		// Server channel 4 holds the QQ share, and channels 1, 2 and 3 stay at 0 after the WeChat
		// and Weibo clicks above.
		assertEquals(1, shares(4)); // only the QQ share is recorded
		assertEquals(0, shares(1) + shares(2) + shares(3));
	}

	@Test
	public void weiboResultOnTheHomePageIsRecorded() throws Exception {
		signIn("zhangwei01", "zhangwei123");
		WelcomeActivity welcome = launch();
		// 13 s of idle time lets the welcome page move on, and nextStarted gives the Intent it
		// started for the home page.
		idleFor(13000);
		ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class,
				nextStarted(welcome)).setup();
		HomePageActivity home = controller.get();
		openShare(home).findViewById(R.share.sinaShare).performClick();
		waitFor(() -> WeiboShareSDK.lastRequest != null);
		// The Weibo request answers by starting an Intent with ACTION_RESPONSE; handing it back
		// through newIntent leads to the success toast and a share recorded on channel 3.
		Intent answer = nextStarted(home);
		assertEquals(WeiboShareSDK.ACTION_RESPONSE, answer.getAction());
		controller.newIntent(answer);
		waitForToast(home.getString(R.string.weibosdk_demo_toast_share_success));
		waitForToast("记录分享成功");
		dialogWith(ConstantValue.love + "1分");
		assertEquals(1, shares(3));
	}

	@Test
	public void shareTheAppFromTheMissionPage() throws Exception {
		HomePageActivity home = launchHome();
		FindClient fc = new FindClient();
		// Two share actions are stored on the server first, so the page starts with a count of 2;
		// the client's connection is closed afterwards.
		fc.client.addShareAction(1, ConstantValue.snapUser.getSignature(), 0, 3, 9, 2, "1.0", 1);
		fc.client.addShareAction(1, ConstantValue.snapUser.getSignature(), 0, 3, 9, 2, "1.0", 1);
		fc.thc.close();
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
		idleFor(500);
		home.findViewById(R.id.share_friend).performClick();
		final ShareMissonActivity mission = start(nextStarted(home));
		// Both the count and the static content text load later, so they are polled.
		waitFor(() -> "已分享2次".equals(text(mission, R.id.show_weibo)));
		String content = "我在宝宝在哪儿帮助走失的孩子，一起来吧：";
		waitFor(() -> content.equals(ShareMissonActivity.content));

		// The WeChat and Weibo requests are checked straight after each click, without waiting.
		mission.findViewById(R.id.sharewxfriends).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
		assertEquals(content, WXAPIFactory.lastReq.message.description);
		mission.findViewById(R.id.sharewxprivate).performClick();
		assertEquals(content, ((WXTextObject) WXAPIFactory.lastReq.message.mediaObject).text);
		mission.findViewById(R.id.shareweibo).performClick();
		assertEquals("#宝宝在哪儿#" + content, WeiboShareSDK.lastRequest.multiMessage.textObject.text);
		mission.findViewById(R.id.shareqqzone).performClick();
		waitForToast("记录分享成功");
		dialogWith(ConstantValue.love + "1分");
		assertEquals(1, shares(4));
		// The QQ-friend share is recorded as channel 5 with the QZone item hidden; channel 3 ends
		// at 2, the count the page showed before any click.
		mission.findViewById(R.id.shareqqfriend).performClick();
		waitFor(() -> shares(5) == 1);
		assertEquals(QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE, QQShare.lastParams.getInt(QQShare.SHARE_TO_QQ_EXT_INT));
		assertEquals(2, shares(3));
	}

	@Test
	public void viewASnapshotFullScreenAndSaveIt() throws Exception {
		HomePageActivity home = launchHome();
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
		String dec = "地铁口有个小女孩在找妈妈";
		View row = row(home, "FindList", "dec", dec);
		String url = (String) ((List<?>) rowData(home, "FindList", "dec", dec).get("picUrl")).get(0);
		row.findViewById(R.id.pictureImg).performClick();
		// With storage removed, the save has to stop with a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		longPressAndSave(ShadowDialog.getLatestDialog().findViewById(R.id.bag_image));
		waitForToast("SD卡不存在");

		// the snapshot's discussion shows it in its header, and it is saved from there
		row.findViewById(R.id.comment_but).performClick();
		// The comment page gets the same picture URL in picUrl and shows it in the list view
		// tagged 0.
		Intent discuss = nextStarted(home);
		assertEquals(url, discuss.getStringExtra("picUrl"));
		CommentActivity comment = start(discuss);
		final ListView list = (ListView) comment.findViewById(android.R.id.list);
		waitFor(() -> list.findViewWithTag(0) != null);
		list.findViewWithTag(0).findViewById(R.comment.commentPhoto).performClick();
		final ImageView big = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.bag_image);
		waitFor(() -> big.getDrawable() != null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		longPressAndSave(big);
		waitForToast("收藏成功");
		// The file is named by the URL's part after the last slash, in that folder under external
		// storage, and must not be empty.
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				"宝宝在哪儿收藏/" + url.substring(url.lastIndexOf('/') + 1)).length() > 0);
	}

	private static void longPressAndSave(View picture) {
		// Only a down event is sent, with no up, and the second of idle time lets it count as a
		// long press; the confirm dialog's positive button then starts the save.
		long t = SystemClock.uptimeMillis();
		picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		idleFor(1000);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("保存图片到文件夹，可以吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The share dialog of 张小明's row, once its picture has loaded. */
	private static Dialog openShare(HomePageActivity home) throws Exception {
		final View row = row(home, "ShowList", "itemName", "张小明");
		// The button is pressed only after the picture's bitmap is stored in the R.id.bitmap tag,
		// since the shares checked above carry the image.
		waitFor(() -> row.findViewById(R.id.pictureImg).getTag(R.id.bitmap) != null);
		row.findViewById(R.id.report_but).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** How many shares of a channel the server holds for the signed-in user. */
	private static long shares(int type) throws Exception {
		// Counts are read for user 1 with the current user's signature; a channel with no entry
		// counts 0, and the client is closed in finally even on return.
		FindClient fc = new FindClient();
		try {
			for (ShareUCount c : fc.client.getShareUCount(1, ConstantValue.snapUser.getSignature())) {
				if (c.getShareType() == type) {
					return c.getShareCounts();
				}
			}
			return 0;
		} finally {
			fc.thc.close();
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The on-screen row of a home-page list whose data has key = value. */
	static View row(final Activity home, final String list, final String key, final Object value) throws Exception {
		// A one-element array lets the lambda hand the view out.
		final View[] found = new View[1];
		// Each poll searches again, since the list, its data and the row view may each appear
		// later; the view is the one tagged with the data index.
		waitFor(() -> {
			ListView lv = findList(home.getWindow().getDecorView(), list);
			int i = lv == null ? -1 : indexOf(adapter(lv), key, value);
			found[0] = i < 0 ? null : lv.findViewWithTag(i);
			return found[0] != null;
		});
		return found[0];
	}

	/** The data of that row. */
	static Map<?, ?> rowData(Activity home, String list, String key, Object value) {
		// Does not wait, so the entry must already be in the adapter; without it indexOf gives -1.
		Adapter a = adapter(findList(home.getWindow().getDecorView(), list));
		return (Map<?, ?>) a.getItem(indexOf(a, key, value));
	}

	private static int indexOf(Adapter a, String key, Object value) {
		for (int i = 0; i < a.getCount(); i++) {
			// The first entry wins; value must not be null since equals is called on it, while a
			// map may lack the key.
			if (value.equals(((Map<?, ?>) a.getItem(i)).get(key))) {
				return i;
			}
		}
		return -1;
	}

	private static Adapter adapter(ListView lv) {
		Adapter a = lv.getAdapter();
		// Lists with header or footer views wrap their adapter; unwrapping keeps counts, items and
		// the class name those of the data adapter.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static ListView findList(View v, String adapterName) {
		// Depth-first search; the name only has to be part of the adapter class name, e.g.
		// ShowList or FindList.
		if (v instanceof ListView && adapter((ListView) v) != null
				&& adapter((ListView) v).getClass().getName().contains(adapterName)) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView lv = findList(((ViewGroup) v).getChildAt(i), adapterName);
			if (lv != null) {
				return lv;
			}
		}
		return null;
	}

	/** The first view under v that is a TextView showing text. */
	static View viewWith(View v, String text) {
		// Matches part of a label too, since it checks contains.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = viewWith(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits for a showing dialog with that text. */
	static Dialog dialogWith(final String text) throws Exception {
		final Dialog[] found = new Dialog[1];
		waitFor(() -> {
			// Iterates over a copy of the shown dialogs; dialogs no longer showing are skipped,
			// and the last match in the list is kept.
			for (Dialog d : new ArrayList<Dialog>(ShadowDialog.getShownDialogs())) {
				if (d.isShowing() && viewWith(d.getWindow().getDecorView(), text) != null) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
}
