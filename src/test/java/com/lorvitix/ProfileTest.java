/*
 * Robolectric tests for the profile page, which is the home page's fifth pager page, and for the
 * screens it opens: avatar and cover changes through camera or gallery plus cropping, profile
 * editing with field checks and mission scoring, the child prefill form with pictures and
 * emergency contacts, the safety index with its shares, friend invitations, and the settings. Most
 * tests start with `openProfile`, which stores the home page in `home` and waits until the header
 * shows the server's data. The nested `Rows` provider answers media and contacts queries from a
 * static table, so `Rows.set` must run before a screen queries it. Server results for user 1 are
 * checked by polling, either through `waitForUser` or by reading `getMyInfoPage(1)` directly; the
 * score checks count from 12, and a test that adds points expects 22 or 13.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnero.service.ChildItem;
import com.galnero.service.FindUser;
import com.lorvitix.activity.AboutBabyActivity;
import com.lorvitix.activity.CropImageActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.InformationPrefillActivity;
import com.lorvitix.activity.InviteFriendListActivity;
import com.lorvitix.activity.InviteFriendsActivity;
import com.lorvitix.activity.MyMessageActivity;
import com.lorvitix.activity.SettingActivity;
import com.lorvitix.activity.SettingNotificationActivity;
import com.lorvitix.activity.SettingProfileActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.photo.Bimp;
import com.lorvitix.photo.PhotoPicActivity;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** The profile page (the home page's fifth page), the screens it opens, and the settings. */
public class ProfileTest extends AppTest {
	/**
	 * Set by `openProfile` (or by a test that calls `launchHome`); the `nextStarted(home)` checks
	 * read the Intents started from it.
	 */
	private HomePageActivity home;

	@Test
	public void profileHeaderShowsTheUserLoveIndexAndEntries() throws Exception {
		View header = openProfile();
		waitFor(() -> View.VISIBLE == header.findViewById(R.profile.otherBtn).getVisibility()); // 有个性签名
		// `leftIcon` compares the resource id that the left compound drawable was created from.
		assertEquals(R.drawable.prefill_left_havenew, leftIcon(header, R.id.prefill)); // 还没有预填
		assertEquals(R.drawable.message_left, leftIcon(header, R.id.mymessage));
		// The click is inside the poll, so the heart is tapped again until a dialog shows the love
		// index of 12; `performClick` returns true only when a click listener ran.
		waitFor(() -> header.findViewById(R.id.love).performClick() && dialog() != null
				&& find(dialog(), "您的爱心指数：12") != null);
		header.findViewById(R.id.mymessage).performClick();
		assertEquals(MyMessageActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		header.findViewById(R.id.setting).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		header.findViewById(R.id.prefill).performClick();
		// The prefill entry passes `pretype` as the string "2", not as an int.
		assertEquals("2", nextStarted(home).getStringExtra("pretype"));
	}

	@Test
	public void aPullShowsASearchJoinedSinceTheProfileOpened() throws Exception {
		openProfile();
		Fragment profile = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4");
		PullToRefreshListView pull = (PullToRefreshListView) profile.getView().findViewById(R.id.pull_refresh_list);
		ListView list = pull.getRefreshableView();
		// The row count must be taken after both loads have settled; counting earlier could let
		// the second load look like the new row.
		Thread.sleep(1200); // the first page, loaded twice
		idleFor(100);
		int rows = list.getAdapter().getCount();
		ListTest.join("zhangwei01", "zhangwei123", ListTest.itemId("李小红"));
		((PullToRefreshBase.OnRefreshListener) ReflectionHelpers.getField(pull, "listener")).onRefresh();
		// Exactly one more row is expected: the item joined on the server after the page opened.
		waitFor(() -> list.getAdapter().getCount() == rows + 1);
	}

	@Test
	public void avatarIsChangedThroughCameraAndCropThenDeleted() throws Exception {
		View header = openProfile();
		// The seeded URL is kept, so the wait below can tell the new upload apart from the old
		// avatar.
		final String seeded = prefs().getString("headUrl", null); // 种子数据里已有头像
		// Storage is reported as mounted before the camera option is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		header.findViewById(R.profile.userImageSelect).performClick();
		dialog().findViewById(R.user.dialogChange).performClick();
		dialog().findViewById(R.comment.dialogCamera).performClick();
		Intent camera = nextStarted(home);
		// Writes a real PNG at the path the camera Intent names in `EXTRA_OUTPUT`, because the
		// result Intent carries no data and the picture exists only in that file.
		writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		// The avatar flow tags the crop Intent `from` "ProfleListFragment", and the cover flow
		// tags it "ProfleListFragmentOne".
		crop(home, nextStarted(home), "ProfleListFragment");
		// Polls the server until the avatar URL is non-empty, differs from the seeded one, and
		// matches the `headUrl` preference.
		FindUser user = waitForUser(u -> u.getHeadUrl().length() > 0 && !u.getHeadUrl().equals(seeded)
				&& u.getHeadUrl().equals(prefs().getString("headUrl", null)));
		assertEquals(user.getHeadUrl(), prefs().getString("headUrl", null));

		header.findViewById(R.profile.userImageSelect).performClick();
		dialog().findViewById(R.user.dialogDelete).performClick();
		// Deleting empties the server's avatar URL and stores "" (not null) in the preference.
		waitForUser(u -> u.getHeadUrl().isEmpty() && "".equals(prefs().getString("headUrl", null)));
		assertEquals("", prefs().getString("headUrl", null));
	}

	@Test
	public void coverIsChangedFromTheGalleryThenDeleted() throws Exception {
		View header = openProfile();
		final String seeded = ConstantValue.snapUser.getBgPicUrl();
		header.findViewById(R.profile.coverImage).performClick();
		dialog().findViewById(R.coverdialog.dialogGallery).performClick();
		Intent gallery = nextStarted(home);
		// The gallery is asked for through `ACTION_GET_CONTENT`; its result is the content Uri
		// from `galleryPicture`.
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
		crop(home, nextStarted(home), "ProfleListFragmentOne");
		FindUser user = waitForUser(u -> !u.getBgPicUrl().equals(seeded));
		assertTrue(user.getBgPicUrl().endsWith(".jpg"));

		header.findViewById(R.profile.coverImage).performClick();
		dialog().findViewById(R.coverdialog.dialogDelete).performClick();
		// Deleting the cover brings back the seeded URL rather than an empty one.
		waitForUser(u -> u.getBgPicUrl().equals(seeded));


		// Registers a documents provider for the media documents authority, so the returned Uri
		// below is a `DocumentsContract` document Uri whose id "image:7" names the same media row
		// `_ID` 7.
		ResolveInfo documents = new ResolveInfo(); // a newer phone's picker hands back a document
		documents.providerInfo = new ProviderInfo();
		documents.providerInfo.authority = "com.android.providers.media.documents";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
		header.findViewById(R.profile.coverImage).performClick();
		dialog().findViewById(R.coverdialog.dialogGallery).performClick();
		gallery = nextStarted(home);
		// Called only to reset `Rows` to the media row; its Uri is not used here.
		galleryPicture();
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(DocumentsContract.buildDocumentUri(documents.providerInfo.authority, "image:7")));
		// The document Uri must still lead to the cover's crop screen.
		assertEquals("ProfleListFragmentOne", nextStarted(home).getStringExtra("from"));
	}

	@Test
	public void profileIsEditedAndTheMissionScored() throws Exception {
		View header = openProfile();
		header.findViewById(R.id.user_layout).performClick();
		SettingProfileActivity edit = start(nextStarted(home));
		assertEquals("zhangwei@example.com", text(edit, R.setting.editProfileMail));
		EditText nickname = (EditText) edit.findViewById(R.setting.editProfileNickname);
		// A nickname made only of whitespace counts as empty and is refused.
		nickname.setText(" ");
		edit.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("昵称不能为空，请检查");
		nickname.setText("张大伟");
		((EditText) edit.findViewById(R.setting.editProfileSign)).setText("早日回家");
		edit.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("保存成功");
		// The score rises from 12 to 22 once the edit is saved.
		FindUser user = waitForUser(u -> u.getScore() == 22); // 306：完善资料 +10
		assertEquals("早日回家", user.getPersonalSign());
		assertEquals("张大伟", user.getNickName());
		assertEquals("张大伟", prefs().getString("nickName", null)); // 下次启动时恢复的昵称
		// Mission progress is kept in the `misson1` preferences, where `mpstatus` becomes 2.
		assertEquals(2, app.getSharedPreferences("misson1", 0).getInt("mpstatus", 0));
		waitFor(() -> edit.isFinishing());
	}

	@Test
	public void profileChecksFormatsAndTakenNicknameAndScoresOnlyWithMailAndPhone() throws Exception {
		// This test builds the edit screen without the home page, so the session user is loaded
		// into `ConstantValue.snapUser` before the screen is created.
		signIn("zhangwei01", "zhangwei123");
		ConstantValue.snapUser = new FindClient().client.getMyInfoPage(1);
		SettingProfileActivity edit = Robolectric.buildActivity(SettingProfileActivity.class).setup().get();
		EditText mail = (EditText) edit.findViewById(R.setting.editProfileMail);
		EditText phone = (EditText) edit.findViewById(R.setting.editProfilePhone);
		// The checks run in order: mail format first, then phone format, then whether the nickname
		// is taken. Each step fixes the previous error so that the next one is reached.
		mail.setText("zhangwei@");
		edit.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("电子邮箱地址错误,请检查");
		mail.setText("zw@example.com");
		phone.setText("1380000");
		edit.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("手机号码错误，请检查");
		// An empty phone is accepted, and setting the nickname back to the user's own one passes
		// the taken-nickname check.
		phone.setText("");
		((EditText) edit.findViewById(R.setting.editProfileNickname)).setText("李娜");
		edit.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("昵称已存在,请重新尝试");
		((EditText) edit.findViewById(R.setting.editProfileNickname)).setText("张伟");
		edit.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("保存成功");
		waitFor(() -> edit.isFinishing());
		FindUser user = new FindClient().client.getMyInfoPage(1);
		assertEquals("", user.getFindUserDetail().getUserPhone());
		// The save succeeds with an empty phone, so the score stays at 12.
		assertEquals(12, user.getScore()); // 没有手机号：任务未完成，不加分
	}

	@Test
	public void childIsPrefilledWithPictureAndEmergencyContacts() throws Exception {
		View header = openProfile();
		// Resets the static `InformationPrefillActivity.infoIsLoad` flag before the screen is
		// built.
		InformationPrefillActivity.infoIsLoad = false;
		// The album screen reads from this media row, so it is set before anything is opened.
		Rows.set(mediaRow(picture("baby.png")));
		header.findViewById(R.id.prefill).performClick();
		InformationPrefillActivity first = start(nextStarted(home));
		// The picture strip starts with two children; the one at index 1 is the add-picture tile
		// tapped below.
		waitFor(() -> ((ViewGroup) first.findViewById(R.id.many_image_picture)).getChildCount() == 2);
		((EditText) first.findViewById(R.id.baby_name)).setText("张小乐");
		((EditText) first.findViewById(R.id.baby_age)).setText("3");
		((EditText) first.findViewById(R.id.find_telphone)).setText("13800000001");
		((EditText) first.findViewById(R.id.baby_desc)).setText("圆脸，右手有胎记");
		first.findViewById(R.actionbar.menuBut).performClick();
		// Saving with all text filled in but no picture is refused.
		waitForToast("至少要上传一张宝宝图片！");

		ViewGroup pictures = (ViewGroup) first.findViewById(R.id.many_image_picture);
		pictures.getChildAt(1).performClick(); // 添加图片
		PhotoPicActivity album = start(nextStarted(first));
		((android.widget.GridView) album.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		((android.widget.GridView) album.findViewById(R.id.gridviewin)).performItemClick(null, 0, 0);
		album.findViewById(R.id.btnstart).performClick();
		// Confirming in the album finishes the first prefill screen and starts a new one from the
		// album, which keeps the entered name and shows one more child (3) for the picked picture.
		assertTrue(first.isFinishing());
		InformationPrefillActivity prefill = start(nextStarted(album));
		assertEquals("张小乐", text(prefill, R.id.baby_name));
		assertEquals(3, ((ViewGroup) prefill.findViewById(R.id.many_image_picture)).getChildCount());

		// Bob is in the table but is not checked, so only two emergency contacts are picked.
		Rows.set(contact("Bob", "13900000002"), contact("alice", "13900000003"), contact("王芳", "13900000004"));
		prefill.findViewById(R.id.rl_fs).performClick();
		Intent pick = nextStarted(prefill);
		InviteFriendListActivity contacts = start(pick);
		checkContact(contacts, "alice");
		checkContact(contacts, "王芳");
		contacts.findViewById(R.actionbar.menuBut).performClick();
		// Passes the contact list's result back to the prefill screen as the system would.
		shadowOf(prefill).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		assertEquals(2, ((ViewGroup) prefill.findViewById(R.id.addname_lay)).getChildCount());

		prefill.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("信息保存成功！");
		waitFor(() -> prefill.isFinishing());
		FindUser me = new FindClient().client.getMyInfoPage(1);
		ChildItem item = new FindClient().client.getPreChildDetail(1, me.getSignature());
		assertEquals(3, item.getItemType());
		assertEquals("张小乐", item.getItemName());
		assertEquals(1, item.getPicsUrl().size());
		// Each emergency contact is stored as "number##name$$" within one `preLinkman` string.
		assertTrue(item.getPreLinkman().contains("13900000003##alice$$"));
		assertTrue(item.getPreLinkman().contains("13900000004##王芳$$"));
		// The score rises from 12 to 22 and `mfstatus` becomes 2.
		assertEquals(22, me.getScore()); // 307：信息预填 +10
		assertEquals(2, app.getSharedPreferences("misson1", 0).getInt("mfstatus", 0));
	}

	@Test
	public void storedPrefillLosesAPictureAndIsUpdatedScoredOnce() throws Exception {
		FindUser me = signIn("zhangwei01", "zhangwei123");
		ChildItem pre = new ChildItem();
		pre.setUserId(1);
		pre.setItemType(3);
		pre.setItemName("张小乐");
		pre.setItemAge(3);
		pre.setItemGender("女");
		pre.setPhoneNum("13800000001");
		pre.setItemDesc("圆脸");
		pre.setPreLinkman("13900000003##alice$$");
		// Publishes a stored prefill (type 3) with two pictures and one contact.
		pre.setUploadPicBins(Arrays.asList(ByteBuffer.wrap(Files.readAllBytes(picture("a.png").toPath())),
				ByteBuffer.wrap(Files.readAllBytes(picture("b.png").toPath()))));
		long itemId = new FindClient().client.doPubItem(pre, me.getSignature());
		// Scores mission 307 beforehand, so the update below must not score it again: the score
		// stays at 22.
		new FindClient().client.doScoreOperate(1, 307);
		InformationPrefillActivity.infoIsLoad = false;
		InformationPrefillActivity prefill = Robolectric.buildActivity(InformationPrefillActivity.class,
				new Intent().putExtra("pretype", "2")).setup().get();
		// The screen is ready once a view with id 2002 exists.
		waitFor(() -> prefill.findViewById(2002) != null);
		assertEquals("张小乐", text(prefill, R.id.baby_name));
		// The stored gender "女" checks the girl radio button.
		assertTrue(((android.widget.RadioButton) prefill.findViewById(R.id.rb_girl)).isChecked());
		assertEquals(1, ((ViewGroup) prefill.findViewById(R.id.addname_lay)).getChildCount());
		// The tap on view 2001 is checked against the server's first picture, which must be gone
		// after the deletion is confirmed with "是".
		String removed = new FindClient().client.getChildDetail(itemId).getPicsUrl().get(0);
		prefill.findViewById(2001).performClick();
		find(dialog(), "是").performClick();
		waitForToast("此图片已删除！");
		// The static `InformationPrefillActivity.picsurl` list must then hold only the remaining
		// server picture.
		assertEquals(Arrays.asList(new FindClient().client.getChildDetail(itemId).getPicsUrl().get(0)),
				InformationPrefillActivity.picsurl);
		assertFalse(new FindClient().client.getChildDetail(itemId).getPicsUrl().contains(removed));

		EditText name = (EditText) prefill.findViewById(R.id.baby_name);
		name.setText("");
		prefill.findViewById(R.actionbar.menuBut).performClick();
		// An empty child name is refused before the update is sent.
		waitForToast("请填写宝宝名字！");
		name.setText("张乐乐");
		prefill.findViewById(R.actionbar.menuBut).performClick();
		waitForToast("信息更新成功！");
		waitFor(() -> prefill.isFinishing());
		assertEquals("张乐乐", new FindClient().client.getChildDetail(itemId).getItemName());
		assertEquals(22, new FindClient().client.getMyInfoPage(1).getScore()); // 307 只加一次
	}

	@Test
	public void safetyIndexCountsNearbyUsersAndShares() throws Exception {
		View header = openProfile();
		header.findViewById(R.id.safecheck).performClick();
		Intent intent = nextStarted(home);
		// The safety screen is started with `from` "four".
		assertEquals("four", intent.getStringExtra("from"));
		// The expected values come from the server for the home page's location: index 0 is the
		// nearby count and index 1 is the score.
		List<String> expected = new FindClient().client.getNearByFndUserNumAndScore(
				HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude);
		NewSafeActivity safe = start(intent);
		// Allows up to 30 seconds, until the share panel is shown and the score text ends in "分".
		waitUpTo(30, () -> View.VISIBLE == safe.findViewById(R.id.share_rl).getVisibility()
				&& text(safe, R.id.infotext).endsWith("分"));
		// The score is shown through `Double.valueOf`, so a server value "12" must appear as
		// "12.0分".
		assertEquals(Double.valueOf(expected.get(1)) + "分", text(safe, R.id.infotext));
		assertEquals("检测到附近有" + expected.get(0) + "宝爸宝妈已安装", text(safe, R.id.onecon_txt));
		assertEquals(View.GONE, safe.findViewById(R.id.btn_submit).getVisibility());

		safe.findViewById(R.id.btn_sharetwo).performClick();
		// The recorded share requests are read back from static fields of the share classes; the
		// Weibo text is the same content with "#宝宝在哪儿#" in front.
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
		String content = ((WXTextObject) WXAPIFactory.lastReq.message.mediaObject).text;
		assertEquals("我的爱心指数排行，你也来看看：", content); // 分享文字取自 getShareInfo(4)
		safe.findViewById(R.id.btn_shareweibo).performClick();
		assertEquals("#宝宝在哪儿#" + content, WeiboShareSDK.lastRequest.multiMessage.textObject.text);
		// Only the QQ share is recorded on the server: a toast, a dialog with one love point, and
		// the score rising from 12 to 13.
		safe.findViewById(R.id.btn_shareqq).performClick();
		waitForToast("记录分享成功");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && find(dialog(), ConstantValue.love + "1分") != null);
		assertEquals(content, QQShare.lastParams.getString(QQShare.SHARE_TO_QQ_SUMMARY));
		assertEquals(13, new FindClient().client.getMyInfoPage(1).getScore()); // 305：分享 +1
		safe.findViewById(R.id.btn_shareone).performClick();
		assertEquals(InviteFriendListActivity.class.getName(), nextStarted(safe).getComponent().getClassName());
		// The invite button sets the static `ConstantValue.inviteType` to 1 and reuses the share
		// text as `InviteFriendsActivity.content`.
		assertEquals(1, ConstantValue.inviteType);
		assertEquals(content, InviteFriendsActivity.content);
	}

	@Test
	public void friendsAreInvitedBySmsPerContactAndByQq() throws Exception {
		View header = openProfile();
		// Clears the static phone list, which earlier prefill picks could otherwise have filled.
		ConstantValue.friendsPhonenums.clear(); // 预填选过的紧急联系人不在邀请名单里
		header.findViewById(R.id.addfriends).performClick();
		InviteFriendsActivity invite = start(nextStarted(home));
		Rows.set(contact("Bob", "13900000002"), contact("alice", "13900000003"), contact("王芳", "13900000004"),
				contact("Amy", "13900000005"));
		invite.findViewById(R.setting_invite_friend.ll_adress_boder).performClick();
		InviteFriendListActivity contacts = start(nextStarted(invite));
		assertEquals("来邀请好友吧", text(contacts, R.actionbar.homeText));
		ListView list = (ListView) contacts.findViewById(R.id.invite_list);
		// Contacts are grouped by first letter, with a header row per letter ("alice" sorts before
		// "Amy"); each header is reported as its letter.
		assertEquals(Arrays.asList("A", "alice", "Amy", "B", "Bob", "W", "王芳"), rows(list));

		com.lorvitix.view.LetterView letters = (com.lorvitix.view.LetterView) contacts.findViewById(R.id.letter_view);
		letters.layout(0, 0, 20, 270); // 27 个字母，每个 10 像素高
		// Touching at y=15 falls in the second 10-pixel band (15 / 10 = 1), which is "B", and the
		// list jumps to position 3, the B header.
		letters.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 15, 0));
		assertEquals("B", text(contacts, R.id.tv_letter_tip));
		assertEquals(3, list.getSelectedItemPosition());

		// Each contact's invite button starts an SMS to that contact's number, with the shared
		// text as `sms_body`.
		row(list, "Bob").findViewById(R.invite_user.inviteBtn).performClick();
		Intent sms = nextStarted(contacts);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000002", sms.getDataString());
		assertEquals(InviteFriendsActivity.content, sms.getStringExtra("sms_body"));
		row(list, "王芳").findViewById(R.invite_user.inviteBtn).performClick();
		assertEquals("smsto:13900000004", nextStarted(contacts).getDataString());

		invite.findViewById(R.setting_invite_friend.ll_qq_boder).performClick();
		waitForToast("记录分享成功");
		waitForUser(u -> u.getScore() == 13); // 305：分享 +1
		// Index 3 of the user's share counts must show one share.
		assertEquals(1, new FindClient().client.getShareUCount(1, null).get(3).getShareCounts()); // QQ：类型 4
	}

	@Test
	public void settingsChangesAndDeletesTheAvatar() throws Exception {
		openProfile(); // 设置页的标题取内存里的用户：先等资料页取到服务端的用户
		final String seeded = prefs().getString("headUrl", null); // 种子数据里已有头像
		home.findViewById(R.actionbar.menu3).performClick();
		SettingActivity settings = start(nextStarted(home));
		// The settings title is " ID : " followed by the login id of the session user.
		assertEquals(" ID : zhangwei01", text(settings, R.actionbar.homeText));
		settings.findViewById(R.setting.changeIconLayout).performClick();
		dialog().findViewById(R.coverdialog.dialogGallery).performClick();
		Intent gallery = nextStarted(settings);
		shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
		crop(settings, nextStarted(settings), "ProfleListFragment");
		FindUser user = waitForUser(u -> u.getHeadUrl().length() > 0 && !u.getHeadUrl().equals(seeded)
				&& u.getHeadUrl().equals(prefs().getString("headUrl", null)));
		assertEquals(user.getHeadUrl(), prefs().getString("headUrl", null));

		settings.findViewById(R.setting.changeIconLayout).performClick();
		dialog().findViewById(R.coverdialog.dialogDelete).performClick();
		waitForUser(u -> u.getHeadUrl().isEmpty());
		// After deletion the in-memory user's avatar URL is null, while the server holds an empty
		// string.
		waitFor(() -> ConstantValue.snapUser.getHeadUrl() == null); // 换回默认头像
	}

	@Test
	public void settingsOpenNotificationSwitchesAndAbout() throws Exception {
		home = launchHome();
		home.findViewById(R.actionbar.menu3).performClick();
		SettingActivity settings = start(nextStarted(home));
		settings.findViewById(R.setting.notification).performClick();
		Intent intent = nextStarted(settings);
		SettingNotificationActivity notification = start(intent);
		CheckBox push = (CheckBox) notification.findViewById(R.setting.notificationPushCommon);
		assertTrue(push.isChecked());
		// Turning off common push writes `false` to its preference, and the email row toggles its
		// own preference; with common push off, the followed-push checkbox is disabled.
		push.performClick();
		notification.findViewById(R.setting.notificationEmailLayout).performClick();
		assertFalse(prefs().getBoolean("notificationPushCommon", true));
		assertFalse(prefs().getBoolean("notificationEmail", true));
		assertFalse(notification.findViewById(R.setting.notificationPushFollowedCheckbox).isEnabled());
		// Restarting the same Intent shows that the screen restores its switches from the stored
		// preferences.
		notification = start(intent);
		assertFalse(((CheckBox) notification.findViewById(R.setting.notificationEmailCheckbox)).isChecked());
		assertTrue(((CheckBox) notification.findViewById(R.setting.notificationNewsPointCheckbox)).isChecked());
		assertFalse(notification.findViewById(R.setting.notificationPushCommentedLayout).isEnabled());

		settings.findViewById(R.setting.aboutMika).performClick();
		AboutBabyActivity about = start(nextStarted(settings));
		assertEquals("版本 1.0", text(about, R.aboutmika.versionName));
	}

	// ---------- helpers ----------

	/** Launches the app to the home page and opens its fifth page; returns the profile header once filled. */
	private View openProfile() throws Exception {
		home = launchHome();
		home.findViewById(R.id.radio_button_5).performClick();
		// Lets the pager create the fifth page's fragment before it is looked up by its
		// "android:switcher" tag.
		idleFor(100);
		Fragment profile = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4");
		ListView list = ((PullToRefreshListView) profile.getView().findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		final View header = list.getAdapter().getView(0, null, list);
		// Waits for both the name shown in the header and the user's email in
		// `ConstantValue.snapUser`.
		waitFor(() -> "张伟".equals(text(header, R.profile.userName))
				&& ConstantValue.snapUser.getFindUserDetail().getUserEmail() != null); // 已取到服务端资料
		return header;
	}

	/** Runs the crop screen the Intent names as the system would and hands its result back to the home page. */
	private static void crop(Activity caller, Intent intent, String from) throws Exception {
		// Checks which flow started the crop from its `from` extra.
		assertEquals(from, intent.getStringExtra("from"));
		CropImageActivity crop = start(intent);
		crop.findViewById(R.id.checkBtn).performClick();
		// The crop screen must report `RESULT_OK` after its confirm button is tapped.
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// Its result is handed back using the crop Intent as the request, with `caller` receiving
		// it.
		shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
	}

	/** A picture in the phone's gallery: a content Uri the media store resolves to a file. */
	private Uri galleryPicture() throws Exception {
		// Sets the media table to a single row whose `_ID` is 7, matching the id at the end of the
		// returned Uri.
		Rows.set(mediaRow(picture("gallery.png")));
		return Uri.parse("content://media/external/images/media/7");
	}

	private File picture(String name) throws Exception {
		File f = new File(app.getCacheDir(), name);
		writePicture(f);
		return f;
	}

	private static void writePicture(File f) throws Exception {
		f.getParentFile().mkdirs();
		// A 200×150 RGB PNG; the parent folders are created first so the write does not fail on a
		// missing path.
		ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", f);
	}

	/**
	 * Columns are keyed by MediaStore names, so album and path queries find the image id, bucket
	 * "Camera" and the file path.
	 */
	private static Map<String, Object> mediaRow(File f) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put(MediaStore.Images.Media._ID, "7");
		row.put(MediaStore.Images.Thumbnails.IMAGE_ID, "7");
		row.put(MediaStore.Images.Media.BUCKET_ID, "1");
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
		row.put(MediaStore.Images.Media.DATA, f.getPath());
		return row;
	}

	/**
	 * Keys are contacts provider column names: `data1` holds the number, and every row shares
	 * `contact_id` 1.
	 */
	static Map<String, Object> contact(String name, String number) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("display_name", name);
		row.put("data1", number);
		row.put("photo_id", 0L);
		row.put("contact_id", 1L);
		return row;
	}

	/** Waits until the server's copy of user 1 meets the condition; returns it. */
	private static FindUser waitForUser(java.util.function.Predicate<FindUser> condition) throws Exception {
		// A one-element array lets the lambda keep the last user it fetched; each poll fetches a
		// fresh copy from the server.
		final FindUser[] user = new FindUser[1];
		waitFor(() -> condition.test(user[0] = new FindClient().client.getMyInfoPage(1)));
		return user[0];
	}

	private static void waitUpTo(int seconds, Callable<Boolean> condition) throws Exception {
		// Unlike `waitFor`, the deadline is given by the caller; when it passes, the test fails
		// with "timed out".
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each round runs the main looper for 200 ms and sleeps 20 ms of real time.
			idleFor(200);
			Thread.sleep(20);
		}
	}

	/** The names shown by the contact list's rows, group headers as their letter. */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A header row is recognized by its visible subtitle, which then holds the letter.
			names.add(row.findViewById(R.invite_user.subtitle).getVisibility() == View.VISIBLE
					? text(row, R.invite_user.subtitle) : text(row, R.invite_user.userName));
		}
		return names;
	}

	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Header rows are skipped, so only a contact row with that exact name matches; with no
			// match an `AssertionError` names the missing row.
			if (name.equals(text(row, R.invite_user.userName))
					&& row.findViewById(R.invite_user.subtitle).getVisibility() != View.VISIBLE) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void checkContact(InviteFriendListActivity contacts, String name) {
		((CheckBox) row((ListView) contacts.findViewById(R.id.invite_list), name).findViewById(R.id.cb_phonenum))
				.performClick();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The view in the dialog showing the text, or null. */
	private static View find(Dialog dialog, String text) {
		return find(dialog.getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		// Depth-first search that returns the first `TextView` whose whole text equals `text`.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int leftIcon(View root, int id) {
		// Index 0 of `getCompoundDrawables` is the left drawable.
		return shadowOf(((TextView) root.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** Answers every query with the rows a test sets, as the phone's media store and contacts would. */
	public static class Rows extends ContentProvider {
		/**
		 * The table is static, so every instance, including both registrations made in `set`,
		 * answers from the latest `set` call.
		 */
		private static List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

		@SafeVarargs
		static void set(Map<String, Object>... table) {
			rows = Arrays.asList(table);
			Robolectric.buildContentProvider(Rows.class).create("media");
			Robolectric.buildContentProvider(Rows.class).create("com.android.contacts");
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Builds each row from the map using the projection's column names, with missing keys
			// giving null; the selection, its arguments and the sort order are not applied.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Map<String, Object> row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The type and the writes are not used by these tests: `getType` and `insert` return
			// null, while `delete` and `update` report 0 rows.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
