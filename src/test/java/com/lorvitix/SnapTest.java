/*
 * Drives the snapshot list and the publish flow in Robolectric: each test signs in, reaches
 * HomePageActivity through the launcher, clicks through the screens, then checks both the views
 * and the records FindClient reads back. camera() and home() build the chain of activities the
 * tests start from. row, snapList, findList, adapter and rows find list rows by walking the view
 * tree and unwrapping header adapters. State carried across steps lives in statics:
 * ScreeningActivity.descstr is cleared after each test, WXAPIFactory.lastReq is nulled before each
 * share, and one test swaps ConstantValue.snapUser's signature and puts it back.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnero.service.ChildItem;
import com.lorvitix.activity.CommentActivity;
import com.lorvitix.activity.CropImageActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.PictureFactroyEnterActivity;
import com.lorvitix.activity.PoiKeywordSearchActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** The snapshot list, and publishing a snapshot. */
public class SnapTest extends AppTest {

	@After
	public void clearFilter() {
		// Static fields outlive the activities, so without this reset a filter left by the
		// filtering test would carry into the next test's list.
		ScreeningActivity.descstr = null;
	}

	@Test
	public void browseFilterDiscussAndShareSnapshots() throws Exception {
		ActivityController<HomePageActivity> controller = home();
		HomePageActivity home = controller.get();
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
		View girl = row(home, "地铁口有个小女孩在找妈妈");
		assertEquals("我的位置: 上海市浦东新区陆家嘴", text(girl, R.id.textView3));
		assertTrue(text(girl, R.id.textView2).startsWith("时间: 20"));
		assertEquals("讨论(0)", text(girl, R.id.discuss_num));
		final ImageView picture = (ImageView) girl.findViewById(R.id.pictureImg);
		// The picture is loaded asynchronously, so the test polls until the ImageView holds a
		// drawable.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picture.getDrawable() != null;
			}
		});
		assertEquals("我的位置: 上海市黄浦区南京东路", text(row(home, "在南京东路看到一个独自哭的小男孩，穿红衣服"), R.id.textView3));

		girl.findViewById(R.id.comment_but).performClick();
		Intent discuss = nextStarted(home);
		assertEquals(CommentActivity.class.getName(), discuss.getComponent().getClassName());
		assertEquals("find", discuss.getStringExtra("from"));

		// Nulled first so the wait below can only be satisfied by the request this share click
		// sends.
		WXAPIFactory.lastReq = null;
		girl.findViewById(R.id.report_but).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.share.weixinShare).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WXAPIFactory.lastReq != null;
			}
		});
		assertTrue(WXAPIFactory.lastReq.message.description.contains("地铁口有个小女孩在找妈妈"));

		home.findViewById(R.id.search).performClick();
		ScreeningActivity screening = start(nextStarted(home));
		assertEquals("随拍信息筛选", text(screening.getWindow().getDecorView(), R.id.creen_title));
		((EditText) screening.findViewById(R.id.finddesc)).setText("小男孩");
		screening.findViewById(R.actionbar.menuBut).performClick();
		// The filter typed on the screening screen only shows once the home page goes through
		// pause and resume. The wait then expects exactly one row, and rows() returns -1 while no
		// list is found, so polling continues.
		controller.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(snapList(home)) == 1;
			}
		});
		// Acts as the assertion: row() waits for a row with the boy's description, which survives
		// the "小男孩" filter while the girl's does not.
		row(home, "在南京东路看到一个独自哭的小男孩，穿红衣服");
	}

	@Test
	public void publishSnapshotFromTheHomePage() throws Exception {
		fixAt("上海市黄浦区人民大道200号");
		HomePageActivity home = home().get();
		CameraActivity camera = camera(home);
		// The place is filled in asynchronously, so the test polls until snapplace is non-empty
		// before comparing it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(camera.getWindow().getDecorView(), R.id.snapplace).length() > 0;
			}
		});
		assertEquals("上海市黄浦区人民大道200号", text(camera.getWindow().getDecorView(), R.id.snapplace));
		((EditText) camera.findViewById(R.id.findcharacter)).setText("人民广场有个迷路的孩子");
		WXAPIFactory.lastReq = null;
		camera.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("发布成功，请等待审核");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WXAPIFactory.lastReq != null;
			}
		});
		assertTrue(WXAPIFactory.lastReq.message.description.contains("人民广场有个迷路的孩子"));

		List<ChildItem> mine = server().client.getMyFindPage(1, 3, 10, 1);
		assertEquals(1, mine.size());
		assertEquals(2, mine.get(0).getItemType());
		assertEquals("上海市黄浦区人民大道200号", mine.get(0).getPubPlace());
		assertEquals(1, mine.get(0).getPicsUrl().size());
		// The expected 14 is 12 + 2: the refused-publish test sees 12 with no snapshot, and the
		// dialog checked below reports the 2 points.
		assertEquals(14, server().client.getMyInfoPage(1).getScore()); // 12 + 2 for a snapshot

		Intent back = nextStarted(camera);
		assertEquals("camera", back.getStringExtra("from"));
		HomePageActivity again = start(back);
		assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
		// Every shown dialog is checked, not only the latest, because the points dialog need not
		// be the last one opened.
		boolean points = false;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			points |= shows(d.getWindow().getDecorView(), "获取爱心指数2分");
		}
		assertTrue(points);
		assertEquals("我的位置: 上海市黄浦区人民大道200号", text(row(again, "人民广场有个迷路的孩子"), R.id.textView3));
	}

	@Test
	public void publishChecksDescriptionAndPlaceAndTakesASearchedPlace() throws Exception {
		HomePageActivity home = home().get();
		CameraActivity camera = camera(home);
		// Gives the publish screen time to settle; no fixAt was called in this test, so no place
		// is set.
		idleFor(1000);
		camera.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("描述内容不能为空！");
		((EditText) camera.findViewById(R.id.findcharacter)).setText("外滩有个孩子");
		camera.findViewById(R.actionbar.menuBut).performClick();
		// A description alone is not enough: with no place filled in, publishing reports the
		// location failure.
		waitForToast("地址获取失败，请检查定位是否打开");

		// The geocoder's lookups are made to answer with this single Address; assigning it to
		// PoiSearch.geocoder makes the place search use it instead of a fresh one.
		Geocoder geocoder = new Geocoder(app);
		Address bund = new Address(Locale.CHINA);
		bund.setFeatureName("外滩");
		bund.setAddressLine(0, "黄浦区中山东一路");
		bund.setLocality("上海");
		bund.setLatitude(31.2400);
		bund.setLongitude(121.4900);
		shadowOf(geocoder).setFromLocation(Arrays.asList(bund));
		com.amap.api.services.poisearch.PoiSearch.geocoder = geocoder;
		camera.findViewById(R.id.snap_location).performClick();
		Intent ask = nextStarted(camera);
		PoiKeywordSearchActivity poi = start(ask);
		final ListView found = (ListView) poi.findViewById(R.id.search_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return found.getAdapter() != null;
			}
		});
		// getView builds row 0 directly, so its locmap button can be clicked without waiting for
		// layout.
		found.getAdapter().getView(0, null, found).findViewById(R.id.locmap).performClick();
		poi.findViewById(R.id.layout_btn_ok).performClick();
		// Robolectric does not pass results between activities on its own, so the POI screen's
		// result code and intent are fed back to the camera by hand.
		shadowOf(camera).receiveResult(ask, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
		// The expected text is built from the Address above: locality "上海" + address line
		// "黄浦区中山东一路" + the feature name "外滩" in parentheses.
		assertEquals("上海黄浦区中山东一路(外滩)", text(camera.getWindow().getDecorView(), R.id.snapplace));
		camera.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("发布成功，请等待审核");
		ChildItem item = server().client.getMyFindPage(1, 3, 10, 1).get(0);
		// The searched place's latitude, 31.2400, must reach the stored record, within 1e-6.
		assertEquals(31.2400, item.getPubLatitude(), 1e-6);
	}

	@Test
	public void aRefusedPublishSaysSoStaysAndCanBeSentAgain() throws Exception {
		fixAt("上海市黄浦区人民大道200号");
		HomePageActivity home = home().get();
		CameraActivity camera = camera(home);
		idleFor(1000);
		((EditText) camera.findViewById(R.id.findcharacter)).setText("人民广场有个迷路的孩子");
		// The real signature is saved so it can be restored; "stale" makes the server refuse the
		// publish.
		String signature = com.lorvitix.constant.ConstantValue.snapUser.getSignature();
		com.lorvitix.constant.ConstantValue.snapUser.setSignature("stale");
		camera.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("发布失败，请稍后再试");
		// After a refusal, no success toast was shown, the screen stays open, nothing is stored
		// and the score stays at 12.
		assertFalse(org.robolectric.shadows.ShadowToast.showedToast("发布成功，请等待审核"));
		assertFalse(camera.isFinishing());
		assertEquals(0, server().client.getMyFindPage(1, 3, 10, 1).size());
		assertEquals(12, server().client.getMyInfoPage(1).getScore());
		com.lorvitix.constant.ConstantValue.snapUser.setSignature(signature);
		// The same screen, with the same text and picture, is submitted again once the signature
		// is back.
		camera.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("发布成功，请等待审核");
		assertEquals(1, server().client.getMyFindPage(1, 3, 10, 1).size());
	}

	/** "发布" on the home page, a picture from the gallery, the crop screen, to the publish screen. */
	private CameraActivity camera(HomePageActivity home) throws Exception {
		// Marks external storage as mounted so the picture and upload directory can be created
		// under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picture = new File(Environment.getExternalStorageDirectory(), "snap.png");
		picture.getParentFile().mkdirs();
		// A blank 320×240 PNG on external storage stands as the gallery picture.
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", picture);
		home.findViewById(R.id.menu2).performClick();
		PictureFactroyEnterActivity enter = start(nextStarted(home));
		enter.findViewById(R.factroy.picture_but).performClick();
		// The picture button starts a for-result ACTION_GET_CONTENT intent; answering it with the
		// file URI takes the place of choosing from the gallery.
		Intent pick = shadowOf(enter).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(enter).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent cropIntent = nextStarted(enter);
		assertEquals("camera", cropIntent.getStringExtra("from"));
		CropImageActivity crop = start(cropIntent);
		crop.findViewById(R.id.checkBtn).performClick();
		final CameraActivity camera = start(nextStarted(crop));
		// Returns only once "lorvitix/upload/suipai" exists under external storage, so callers act
		// on a prepared publish screen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(Environment.getExternalStorageDirectory(), "lorvitix/upload/suipai").exists();
			}
		});
		return camera;
	}

	/** Signs in and starts the app from its launcher to the home page, keeping its controller. */
	private ActivityController<HomePageActivity> home() throws Exception {
		signIn("zhangwei01", "zhangwei123");
		WelcomeActivity welcome = launch();
		// 13 s is past the launcher's location timeout, after which it moves on without a fix.
		idleFor(13000);
		// setup() takes the activity through create, start and resume. The controller is returned
		// so a test can pause and resume the home page later.
		return Robolectric.buildActivity(HomePageActivity.class, nextStarted(welcome)).setup();
	}

	private static FindClient server() {
		return new FindClient();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static boolean shows(View v, String text) {
		// Depth-first search for a TextView whose whole text equals the given string. Non-group
		// views run the loop zero times.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static int rows(ListView list) {
		// -1 means the list is not on screen yet, which never matches a positive row count in a
		// wait.
		return list == null ? -1 : adapter(list).getCount();
	}

	private static Adapter adapter(ListView list) {
		Adapter a = list.getAdapter();
		// Unwrapping drops header and footer rows from counts and positions: one header plus 2
		// items counts 2, not 3.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The row of the snapshot list with this description (the first one once it is laid out). */
	private static View row(final Activity home, final String desc) throws Exception {
		final View[] found = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = snapList(home);
				if (list == null) {
					return false;
				}
				for (int i = 0; i < adapter(list).getCount(); i++) {
					// Each item is a Map whose description sits under the key "dec".
					if (desc.equals(((Map<?, ?>) adapter(list).getItem(i)).get("dec"))) {
						View onScreen = list.findViewWithTag(i);
						// A matching row is taken from the screen by its position tag. Off-screen
						// rows other than 0 are built with getView, while row 0 is only accepted
						// once it is on screen. The loop keeps going after a match, so with
						// duplicate descriptions the last matching position decides.
						found[0] = onScreen != null || i == 0 ? onScreen : adapter(list).getView(i, null, list);
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static ListView snapList(Activity home) {
		return findList(home.getWindow().getDecorView());
	}

	private static ListView findList(View v) {
		if (v instanceof ListView && ((ListView) v).getAdapter() != null
				&& adapter((ListView) v).getClass().getName().contains("FindListFragment")) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView lv = findList(((ViewGroup) v).getChildAt(i));
				if (lv != null) {
					return lv;
				}
			}
		}
		return null;
	}
}
