/*
 * Exercises the discussion screen opened from a row of the 寻人 list. openDiscussion signs in, seeds
 * n comments by 李娜 on 张小明's notice through the server client, and taps the row's discussion
 * button. The tests page the list, add an emoticon and an @ mention picked in AntFriendActivity,
 * post, reply with a cropped camera shot, delete, and check the refusal toasts. comments() reads
 * the server's list back with the signed-in user's signature. It uses the itemId that
 * openDiscussion stores, so openDiscussion must run first in each test.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galnero.service.FindComment;
import com.galnero.service.FindUser;
import com.lorvitix.activity.AntFriendActivity;
import com.lorvitix.activity.CommentActivity;
import com.lorvitix.activity.CropImageActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.InviteFriendBean;
import com.lorvitix.tool.Tool;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Discussing an item from the 寻人 list. */
public class CommentTest extends AppTest {

	/**
	 * Set by openDiscussion and read by comments().
	 */
	private long itemId;

	@Test
	public void discussWithPagingEmoticonAndFriend() throws Exception {
		CommentActivity comment = openDiscussion(11, false);
		final ListView list = (ListView) comment.findViewById(android.R.id.list);
		// 11 rows at first: the item row plus 10 of the 11 comments. Scrolling to the end loads
		// the 11th, making 12.
		waitFor(() -> rows(list) == 11);
		// Row tag 0 is the item itself, named 张小明.
		assertEquals("张小明", text(list.findViewWithTag(0), R.comment.text));
		scrollToEnd(list);
		waitFor(() -> rows(list) == 12);
		// Row index 11 counts the item row, so it holds the 11th comment.
		assertEquals("线索11", shown(list, 11, "content"));

		EditText postText = (EditText) comment.findViewById(R.comment.postText);
		postText.setText("人民广场见过");
		// The cursor goes to the end, so the emoticon phrase is appended after the text.
		postText.setSelection(postText.length());
		comment.findViewById(R.comment.postFace).performClick();
		((GridView) comment.findViewById(R.comment.face_gridView)).performItemClick(null, 0, 0);
		// The phrase of emoticon 0, the one just clicked in the grid.
		String face = Tool.getEmotion(comment).get(0).getPhrase();
		ProfileTest.Rows.set(ProfileTest.contact("王芳", "13900000004"));
		comment.findViewById(R.comment.comment_ant_add).performClick();
		Intent pick = nextStarted(comment);
		AntFriendActivity ant = start(pick);
		ListView friends = (ListView) ant.findViewById(R.id.invite_list);
		waitFor(() -> friends.getCount() == 2); // 王芳 and her letter
		ProfileTest.Rows.set(ProfileTest.contact("王芳", "13900000004"), ProfileTest.contact("李娜", "13900000002"));
		ant.findViewById(R.actionbar.menuBut).performClick(); // 更新
		// Four entries after 更新: 王芳 and 李娜, each with her letter.
		waitFor(() -> friends.getCount() == 4);
		for (int i = 0; i < friends.getCount(); i++) {
			if ("李娜".equals(((InviteFriendBean) friends.getItemAtPosition(i)).getName())) {
				friends.performItemClick(null, i, i);
			}
		}
		// The picker's result goes back to the discussion screen as the system would deliver it.
		shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, shadowOf(ant).getResultIntent());
		// The mention is appended as "@李娜" plus a trailing space.
		assertEquals("人民广场见过" + face + "@李娜 ", postText.getText().toString());
		send(comment);
		waitFor(() -> comments().size() == 12 && rows(list) == 13); // 服务端有了，列表也添上了这一行
		assertEquals("人民广场见过" + face + "@李娜 ", comments().get(11).getContent());
		// The comment's place is the fix the home page found after launch.
		assertEquals("上海市黄浦区南京东路100号", comments().get(11).getPlace());
		// Posting shows a dialog with the ConstantValue.love text and "1分".
		dialogWith(ConstantValue.love + "1分");
		// The new row's time shows as 刚刚.
		assertEquals("刚刚", shown(list, 12, "pubTime"));
	}

	@Test
	public void replyWithAPictureThenDeleteIt() throws Exception {
		// External storage must read mounted for the camera path to be offered.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CommentActivity comment = openDiscussion(1, true);
		final ListView list = (ListView) comment.findViewById(android.R.id.list);
		// Two rows: the item and 李娜's comment.
		waitFor(() -> rows(list) == 2);
		// Reply on 李娜's row, tag 1, makes her the reply target.
		list.findViewWithTag(1).findViewById(R.comment.repBtn).performClick();
		assertEquals("李娜", comment.repUsername.getText().toString());

		comment.findViewById(R.comment.postImage).performClick();
		dialogWith("拍照").findViewById(R.comment.dialogCamera).performClick();
		Intent camera = nextStarted(comment);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes a 320x240 PNG to the file the camera Intent asked for, as a camera app would.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Null data: the screen reads the picture from the output file named in its own Intent.
		shadowOf(comment).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted(comment);
		CropImageActivity cropper = start(crop);
		cropper.findViewById(R.id.checkBtn).performClick();
		shadowOf(comment).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		final View postImage = comment.findViewById(R.comment.postImage);
		// The test waits for postImage's left padding to reach 0 as the sign that the cropped
		// picture is in place.
		waitFor(() -> postImage.getPaddingLeft() == 0);

		((EditText) comment.findViewById(R.comment.postText)).setText("照片里是不是他");
		send(comment);
		waitFor(() -> comments().size() == 2);
		FindComment mine = comments().get(1);
		assertEquals("李娜", mine.getToUserName());
		assertEquals("浦东新区世纪大道88号", mine.getPlace()); // the welcome screen's fix
		assertTrue(mine.getContentUrl() != null);

		// The menu button shows delete toggles. The new comment appears as row tag 2.
		comment.findViewById(R.actionbar.menuBut).performClick();
		waitFor(() -> rows(list) == 3 && list.findViewWithTag(2) != null);
		View row = list.findViewWithTag(2);
		((ToggleButton) row.findViewById(R.comment.checkDelete)).setChecked(true);
		row.findViewById(R.comment.deleteBtn).performClick();
		dialogWith("已删除了讨论");
		// Only 李娜's comment remains on the server.
		assertEquals(1, comments().size());
	}

	@Test
	public void emptyOrLongCommentsAndOthersCommentsAreRefused() throws Exception {
		CommentActivity comment = openDiscussion(1, false);
		final ListView list = (ListView) comment.findViewById(android.R.id.list);
		waitFor(() -> rows(list) == 2);
		EditText postText = (EditText) comment.findViewById(R.comment.postText);
		comment.findViewById(R.comment.sendBtn).performClick();
		waitForToast("内容不能为空");
		// 801 characters, one over the 800 limit.
		postText.setText(new String(new char[801]).replace('\0', '找'));
		comment.findViewById(R.comment.sendBtn).performClick();
		waitForToast("内容不能超过800字");

		// the item's publisher sees a delete toggle on 李娜's comment, but the server refuses it
		comment.findViewById(R.actionbar.menuBut).performClick();
		// Lets the toggles show before the row is used.
		idleFor(100);
		View row = list.findViewWithTag(1);
		((ToggleButton) row.findViewById(R.comment.checkDelete)).setChecked(true);
		row.findViewById(R.comment.deleteBtn).performClick();
		waitForToast("删除失败，请稍后再试");
		assertEquals(1, comments().size());
	}

	/**
	 * Home page (the phone is found by the welcome screen, or else by the home page's next location try), n comments by
	 * 李娜 on 张小明's notice, then its row's "讨论".
	 */
	private CommentActivity openDiscussion(int n, boolean fixAtWelcome) throws Exception {
		// With the fix set before launch, the welcome screen finds the place.
		if (fixAtWelcome) {
			fixAt("浦东新区世纪大道88号");
		}
		HomePageActivity home = launchHome();
		if (!fixAtWelcome) {
			fixAt("上海市黄浦区南京东路100号");
			// Otherwise the fix comes after launch, and 30 s of delayed work reaches the home
			// page's next location try.
			idleFor(30000);
		}
		View row = ShareTest.row(home, "ShowList", "itemName", "张小明");
		itemId = (Long) ShareTest.rowData(home, "ShowList", "itemName", "张小明").get("itemId");
		FindClient fc = new FindClient();
		FindUser lina = fc.client.doLogin("lina2015", Tool.getMD5("lina123456"), 2, null);
		for (int i = 1; i <= n; i++) {
			// Comments 线索1 to 线索n, so 线索n is the last one.
			fc.client.doCommentItem(lina.getUserId(), lina.getSignature(), itemId, 0, "线索" + i, null, 31.23, 121.47, "上海");
		}
		fc.thc.close();
		row.findViewById(R.id.comment_but).performClick();
		return start(nextStarted(home));
	}

	private List<FindComment> comments() throws Exception {
		FindClient fc = new FindClient();
		try {
			// Up to 50 comments, page 1.
			return fc.client.getFindCommentList(1, ConstantValue.snapUser.getSignature(), itemId, 50, 1);
		} finally {
			fc.thc.close();
		}
	}

	/** Taps send and confirms "发布讨论?". */
	private static void send(Activity comment) throws Exception {
		comment.findViewById(R.comment.sendBtn).performClick();
		Dialog confirm = dialogWith("发布讨论?");
		ShareTest.viewWith(confirm.getWindow().getDecorView(), "确定").performClick();
	}

	private static int rows(ListView list) {
		// Counts the adapter rows without the list's header and footer views; the item row is
		// included.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** What row i (0 = the item) of the comment list shows under key. */
	private static Object shown(ListView list, int i, String key) {
		// Skips the header views, so i = 0 is the item row.
		return ((java.util.Map<?, ?>) list.getItemAtPosition(list.getHeaderViewsCount() + i)).get(key);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Scrolls the list to its last row and lets it settle, as a fling to the end does. */
	private static void scrollToEnd(ListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list.layout(0, 0, list.getWidth(), list.getHeight());
		// The list's private scroll listener is called by reflection with SCROLL_STATE_IDLE, after
		// selecting and laying out the last row, so it runs what an idle scroll at the end runs.
		java.lang.reflect.Field f = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((android.widget.AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list,
				android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static Dialog dialogWith(String text) throws Exception {
		return ShareTest.dialogWith(text);
	}
}
