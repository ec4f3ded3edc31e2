/*
 * Starts standalone screens, dialogs and widgets directly from Intents or constructors instead of
 * through the home page, and checks how they behave against the find and snap services. Rows are
 * looked up through ShareTest.row and rowData with an adapter class name, a field name and a
 * value. rowOf then climbs from a found view to the row that sits directly in the ListView. Server
 * state is seeded or read back with FindClient and SnapServiceClient, opened for each call. signIn
 * sets the user a screen acts as before it starts.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnero.service.ChildItem;
import com.galnero.service.FindUser;
import com.lorvitix.activity.AntFriendActivity;
import com.lorvitix.activity.CropImageActivity;
import com.lorvitix.activity.ComparisonNoticeActivity;
import com.lorvitix.activity.EditTitleActivity;
import com.lorvitix.activity.EmitionActivity;
import com.lorvitix.activity.FindDetailActivity;
import com.lorvitix.activity.MessageDetailActivity;
import com.lorvitix.activity.PictureFactroyEnterActivity;
import com.lorvitix.activity.PrivateLetterActivity;
import com.lorvitix.activity.PushActivity;
import com.lorvitix.activity.SearchFriendActivity;
import com.lorvitix.activity.SettingActivity;
import com.lorvitix.dialog.SettingIconDialog;
import com.lorvitix.dialog.UploadCheckDialog;
import com.lorvitix.dialog.UploadEventDialog;
import com.lorvitix.dialog.UploadTitleDialog;
import com.lorvitix.fragment.NewsListFragment;
import com.lorvitix.mywidget.MyTextView;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.InviteFriendBean;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshListView;
import com.quabetec.service.SmallSnapUser;
import com.quabetec.service.SnapItem;
import com.quabetec.service.SnapServiceClient;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Screens of another version that nothing starts, run from their own Intents. */
public class OrphanScreensTest extends AppTest {

	/**
	 * Name of the inner adapter class that the ShareTest helpers use to pick rows of the snapshot
	 * list.
	 */
	private static final String SNAPS = "FindDetailActivity$ShowAdapter";

	@Test
	public void snapshotDetailReportsOthersAndDeletesOwn() throws Exception {
		FindDetailActivity detail = snapshots();
		snapRow(detail, "陈杰"); // 等随拍列表取到数据
		assertEquals("随拍", text(detail, R.actionbar.homeText));
		// The row data map for that user is read back to check the snapshot's itemName.
		assertEquals("在南京东路看到一个独自哭的小男孩，穿红衣服",
				ShareTest.rowData(detail, SNAPS, "userName", "陈杰").get("itemName"));
		// Another user's snapshot offers a report option, confirmed through the dialogShare
		// button.
		snapRow(detail, "陈杰").findViewById(R.id.report_but).performClick();
		ShareTest.dialogWith("向运营商举报").findViewById(R.comment.dialogShare).performClick();
		waitForToast("发送成功");

		// The signed-in user's own snapshot offers delete, and the positive button of the
		// confirmation AlertDialog completes it.
		snapRow(detail, "李娜").findViewById(R.id.report_but).performClick();
		ShareTest.dialogWith("删除").findViewById(R.comment.dialogGallery).performClick();
		((AlertDialog) ShareTest.dialogWith("删除相片，可以吗？")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		SnapServiceClient snap = new SnapServiceClient();
		// Type 2 items, page 1 of 20, are read from the snap service: only the other user's
		// snapshot is left.
		List<SnapItem> left = snap.open(app).getItemByType(2, 1, 20, 1);
		snap.close();
		assertEquals(1, left.size());
		assertEquals("陈杰", left.get(0).getUserName());
	}

	@Test
	public void editTitleAtAFriend() throws Exception { // own snapshot → 编辑 → EditTitleActivity
		FindDetailActivity detail = snapshots();
		// The edit option on the user's own snapshot opens EditTitleActivity with the current
		// title filled in.
		snapRow(detail, "李娜").findViewById(R.id.report_but).performClick();
		ShareTest.dialogWith("编辑").findViewById(R.comment.dialogCamera).performClick();
		EditTitleActivity edit = start(nextStarted(detail));
		EditText title = (EditText) edit.findViewById(R.recommeduser.edit_txt);
		assertEquals("地铁口有个小女孩在找妈妈", title.getText().toString());
		// Two contacts are set through ProfileTest.Rows before the picker opens.
		ProfileTest.Rows.set(ProfileTest.contact("王芳", "13900000004"), ProfileTest.contact("陈杰", "13900000006"));
		// The cursor moves to the end and an @ is inserted there, which starts the friend picker
		// with from set to UploadActivity.
		title.setSelection(title.length());
		title.getText().insert(title.length(), "@");
		Intent pick = nextStarted(edit);
		assertEquals("UploadActivity", pick.getStringExtra("from"));
		AntFriendActivity ant = start(pick);
		ListView friends = (ListView) ant.findViewById(R.id.invite_list);
		waitFor(() -> friends.getCount() == 4); // two contacts under their letters
		// Every position is checked by name, and the match is clicked to set the picker's result.
		for (int i = 0; i < friends.getCount(); i++) {
			if ("陈杰".equals(((InviteFriendBean) friends.getItemAtPosition(i)).getName())) {
				friends.performItemClick(null, i, i);
			}
		}
		// The picker's result Intent is handed back to the edit screen by hand, which appends @,
		// the name and a space to the title.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(ant).getResultIntent());
		assertEquals("地铁口有个小女孩在找妈妈@陈杰 ", title.getText().toString());
	}

	@Test
	public void searchAndFollowUsers() throws Exception {
		signIn("zhangwei01", "zhangwei123");
		// The search screen opens with recommended users: four data rows once the footer is
		// excluded, and the row tagged 0 carries the section title.
		SearchFriendActivity search = start(new Intent(app, SearchFriendActivity.class));
		View lina = ShareTest.row(search, "RemmendFriendAdapter", "nickName", "李娜");
		ListView list = search.getListView();
		assertEquals(4, list.getCount() - list.getFooterViewsCount());
		assertEquals("关注热门用户", ((TextView) list.findViewWithTag(0)
				.findViewById(R.recommeduser.txt_title)).getText().toString());
		// A recommended user's first thumbnail carries an item id tag.
		assertTrue(lina.findViewById(R.recommeduser.thmb1).getTag(R.id.itemId) != null);
		lina.findViewById(R.recommeduser.followBtn).performClick();
		// The follow click is checked on the server, where the attention type becomes 1.
		waitFor(() -> attention("李娜") == 1);

		EditText query = (EditText) search.findViewById(R.recommeduser.edit_txt);
		shadowOf(search).setCurrentFocus(query); // Robolectric does not track the activity's focus
		// An empty query sent with the search action only shows the toast checked below.
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("\u641c\u7d22\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
		// A one-character query fills a second adapter, where the followed user's button offers
		// unfollow.
		query.setText("李");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Button unfollow = (Button) rowOf(ShareTest.row(search, "SearchFriendAdapter", "nickName", "李娜"))
				.findViewById(R.id.followBtn);
		assertEquals("取消关注", unfollow.getText().toString());
		unfollow.performClick();
		// Unfollowing is checked the same way, until the attention type returns to 0.
		waitFor(() -> attention("李娜") == 0);
	}

	@Test
	public void privateLetterGoesAsFarAsItsCode() throws Exception {
		PrivateLetterActivity letter = start(new Intent(app, PrivateLetterActivity.class));
		assertEquals("私信", text(letter, R.actionbar.homeText));
		final View loading = letter.findViewById(R.id.loadingLay);
		// The loading layout turns invisible when the screen's load finishes, and the list is read
		// after that.
		waitFor(() -> loading.getVisibility() == View.INVISIBLE);
		ListView list = (ListView) letter.findViewById(android.R.id.list);
		assertNull(list.getAdapter()); // the loader builds one row ("天空") and drops it
		letter.findViewById(R.comment.sendBtn).performClick();
		// Sending with no text only toasts; with text, a confirmation dialog appears.
		waitForToast("内容不能为空");
		EditText text = (EditText) letter.findViewById(R.comment.postText);
		text.setText("你好");
		letter.findViewById(R.comment.sendBtn).performClick();
		((AlertDialog) ShareTest.dialogWith("发布评论?")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(500);
		assertEquals("你好", text.getText().toString()); // its send runnable is empty

		// a photo or a gallery picture goes to the crop screen, and the cropped one is attached
		ForumTest.photos(1);
		letter.findViewById(R.comment.postImage).performClick();
		// The gallery result, a media content URI, is answered by starting the crop screen with
		// that picture's file path in the path extra.
		ShadowDialog.getLatestDialog().findViewById(R.comment.dialogGallery).performClick();
		shadowOf(letter).receiveResult(nextStarted(letter), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(ForumTest.Photos.files.get(0).getPath(), nextStarted(letter).getStringExtra("path"));
		letter.findViewById(R.comment.postImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.comment.dialogCamera).performClick();
		Intent camera = nextStarted(letter);
		// For the camera, the photo is copied to the file named by EXTRA_OUTPUT before the OK
		// result, so the path the camera was asked to write exists.
		Files.copy(ForumTest.Photos.files.get(0).toPath(), Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(letter).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted(letter);
		// The crop screen is started from its Intent and confirmed with checkBtn, and its result
		// Intent is passed back to the letter screen.
		CropImageActivity cropper = start(crop);
		cropper.findViewById(R.id.checkBtn).performClick();
		shadowOf(letter).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		// The attached picture shows as the image button's left padding dropping to 0.
		waitFor(() -> letter.findViewById(R.comment.postImage).getPaddingLeft() == 0);
	}

	@Test
	public void settingIconDialogShowsItsIconAndButtons() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] set = new boolean[1];
		// An anonymous subclass records the doSubmit call in a one-element array, because the
		// inner class can only write through a final reference.
		SettingIconDialog dialog = new SettingIconDialog(host, R.style.myDialogTheme2) {
			public void doSubmit() {
				set[0] = true;
			}
		};
		dialog.show();
		dialog.findViewById(R.popup.settingBtn).performClick();
		assertTrue(set[0]);
		dialog.findViewById(R.popup.cancelBtn).performClick();
		// Cancel dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void myTextViewDrawsItsTextInLinesOfItsSize() throws Exception { // the wrapping text widget
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		MyTextView plain = new MyTextView(host);
		plain.draw(canvas); // no text yet
		plain.setText("宝宝在哪儿");
		plain.draw(canvas);
		assertEquals(20, plain.getMaxHeight()); // one line at 15px, and 5
		plain.layout(0, 0, 100, 20);
		plain.draw(canvas);
		assertFalse(plain.isLayoutRequested()); // the same height asks for no new layout
		MyTextView inflated = new MyTextView(host, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.text, "@string/app_name").build());
		inflated.setTextSize(20);
		inflated.setPadding(10, 0, 10, 0);
		assertEquals(host.getString(R.string.app_name), ReflectionHelpers.getField(inflated, "text"));
	}

	@Test
	public void galleryLoadsThePicturesThenOpensCoverflow() throws Exception {
		long ming = find("张小明");
		// The gallery loads the notice's pictures by itemId and then starts CoverflowActivity with
		// the same id; the test polls until that start happens.
		final GalleryActivity gallery = start(new Intent(app, GalleryActivity.class).putExtra("itemId", ming));
		waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
		Intent next = nextStarted(gallery);
		assertEquals(CoverflowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ming, next.getLongExtra("itemId", 0));
		CoverflowActivity pictures = start(next);
		final ViewPager pager = (ViewPager) pictures.findViewById(R.id.awesomepager);
		waitFor(() -> pager.getAdapter() != null);
		// The pager holds one picture page, and the notice's description is shown beside it.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("穿红色上衣蓝色短裤，左脸有痣", text(pictures, R.id.detailstxt));
	}

	@Test
	public void messageListFragmentInAPlainHost() throws Exception {
		signIn("zhangwei01", "zhangwei123");
		long ming = find("张小明");
		FindClient fc = new FindClient();
		FindUser lina = fc.client.doLogin("lina2015", Tool.getMD5("lina123456"), 2, null);
		// Another user adds an invite and a comment on user 1's notice, giving message rows beside
		// the comparison entry.
		fc.client.doInviteJoin(lina.getUserId(), 1, ming);
		fc.client.doCommentItem(lina.getUserId(), lina.getSignature(), ming, 0, "人民广场见过他", null, 31.23, 121.47, "上海");
		fc.thc.close();
		// haveNew is set before the fragment attaches, and attaching it clears the flag.
		prefs().edit().putBoolean("haveNew", true).commit();
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = controller.get();
		NewsListFragment news = NewsListFragment.newInstance(0);
		// executePendingTransactions runs the add at once, so the fragment exists before the flag
		// is checked.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		assertFalse(prefs().getBoolean("haveNew", true));
		// the screen is away while the first page loads, and comes back after it has loaded
		while (ReflectionHelpers.getField(news, "notices") == null || NewsListFragment.isLoading) {
			Thread.sleep(20);
		}
		Thread.sleep(100);
		controller.pause().stop().restart().resume();

		// The invite row is found by its title field; clicking it opens MessageDetailActivity with
		// the notice id.
		View invite = rowOf(ShareTest.row(host, "NewsAdapter", "titleContent", "宝宝在哪儿"));
		assertEquals("李娜邀请您一起寻找张小明", ((TextView) invite.findViewById(R.news_main.txt_message)).getText().toString());
		invite.performClick();
		Intent detail = nextStarted(host);
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(ming, detail.getLongExtra("itemId", 0));
		rowOf(ShareTest.row(host, "NewsAdapter", "content", "人民广场见过他")).performClick();
		assertEquals(MessageDetailActivity.class.getName(), nextStarted(host).getComponent().getClassName());
		// The comparison entry is a row like the others and opens the notice list.
		rowOf(ShareTest.row(host, "NewsAdapter", "content", "比对通知")).performClick();
		assertEquals(ComparisonNoticeActivity.class.getName(), nextStarted(host).getComponent().getClassName());

		prefs().edit().putBoolean("haveNew", true).commit(); // a new message while away: back, and page 1 reloads
		// Only pause and resume this time; the flag being cleared shows the reload ran.
		controller.pause().resume();
		waitFor(() -> !prefs().getBoolean("haveNew", true));
		ListView list = (ListView) rowOf(ShareTest.row(host, "NewsAdapter", "content", "比对通知")).getParent();
		// After the reload the first data row is the comparison entry, and three rows remain:
		// comparison, invite and comment.
		assertEquals("比对通知", ((Map<?, ?>) list.getItemAtPosition(list.getHeaderViewsCount())).get("content"));
		assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void emoticonsTurnPhrasesIntoPictures() throws Exception {
		EmitionActivity emition = start(new Intent(app, EmitionActivity.class));
		GridView grid = (GridView) emition.findViewById(R.id.blog_sendmsg_gvemotion);
		List<Emotions> faces = Tool.getEmotion(emition);
		// The grid has one cell for each entry returned by Tool.getEmotion.
		assertEquals(faces.size(), grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		EditText edit = (EditText) emition.findViewById(R.id.editBut);
		// Clicking cells 0 and 1 appends their two phrases to the edit field.
		assertEquals(faces.get(0).getPhrase() + faces.get(1).getPhrase(), edit.getText().toString());
		emition.findViewById(R.id.clickBut).performClick();
		TextView shown = (TextView) emition.findViewById(R.id.textView);
		// clickBut renders the text into textView, where each phrase becomes an ImageSpan: two
		// phrases give two spans.
		assertEquals(2, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);
	}

	@Test
	public void pushListShellLoadsNothing() throws Exception {
		// An itemId of 7 is passed, but after a second of idle time the list still has no adapter.
		PushActivity push = start(new Intent(app, PushActivity.class).putExtra("itemId", 7L));
		assertEquals("大家的推荐", text(push, R.actionbar.homeText));
		idleFor(1000);
		assertNull(push.getListView().getAdapter());
		// menu1 and menu3 in the action bar open the picture entry screen and the settings screen.
		push.findViewById(R.actionbar.menu1).performClick();
		assertEquals(PictureFactroyEnterActivity.class.getName(), nextStarted(push).getComponent().getClassName());
		push.findViewById(R.actionbar.menu3).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted(push).getComponent().getClassName());
	}

	@Test
	public void uploadDialogsFillTitleAndEventType() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TextView title = new TextView(host);
		UploadTitleDialog titleDialog = new UploadTitleDialog(host, R.style.myDialogTheme2, title);
		titleDialog.show();
		EditText input = (EditText) titleDialog.findViewById(R.post.textWordInput);
		input.setText("宝宝");
		// Appending @ to the input starts the friend picker; okBut copies the input into the
		// target TextView and dismisses the dialog.
		input.getText().append("@");
		assertEquals(AntFriendActivity.class.getName(), nextStarted(host).getComponent().getClassName());
		titleDialog.findViewById(R.post.okBut).performClick();
		assertEquals("宝宝@", title.getText().toString());
		assertFalse(titleDialog.isShowing());

		UploadEventDialog events = new UploadEventDialog(host, R.style.myDialogTheme2, title);
		ArrayList<HashMap<String, String>> types = new ArrayList<HashMap<String, String>>();
		for (String[] t : new String[][] { { "1", "寻人" }, { "2", "随拍" } }) {
			HashMap<String, String> type = new HashMap<String, String>();
			type.put("typeId", t[0]);
			type.put("typeName", t[1]);
			types.add(type);
		}
		// Each map needs typeId and typeName; choosing position 1 writes its name into the
		// TextView and its id as a Long tag, 2L here, then dismisses.
		events.setListData(types);
		events.show();
		ListView list = (ListView) events.findViewById(R.post.eventlist);
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("随拍", title.getText().toString());
		assertEquals(2L, title.getTag());
		assertFalse(events.isShowing());

		UploadCheckDialog check = new UploadCheckDialog(host, R.style.myDialogTheme2);
		check.show();
		assertEquals("请确认信息", ((TextView) check.findViewById(R.popup.text)).getText().toString());
		check.findViewById(R.popup.okBtn).performClick();
		assertFalse(check.isShowing());
	}

	@Test
	public void followTheOfficialWeiboAccount() {
		// With a token holding no value, setAttentionParam issues a POST to the friendships create
		// endpoint; AsyncWeiboRunner.lastRequest records the method, URL and parameters.
		new AttentionAPI(new Oauth2AccessToken()).setAttentionParam("关注", null, null);
		assertEquals("POST https://api.weibo.com/2/friendships/create.json {uid=5444600238, access_token=null}",
				AsyncWeiboRunner.lastRequest);
	}

	/** Signed in as 李娜, the 随拍 list (typeId 1): her snapshot and 陈杰's. */
	private FindDetailActivity snapshots() throws Exception {
		signIn("lina2015", "lina123456");
		// typeId 1 together with the name 随拍 opens the snapshot list.
		return start(new Intent(app, FindDetailActivity.class).putExtra("typeId", 1L).putExtra("typeName", "随拍"));
	}

	/** The on-screen row of that user's snapshot, scrolled to. */
	private static View snapRow(FindDetailActivity detail, String user) throws Exception {
		final ListView list = ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// setSelection scrolls to the row whose map has that userName, so its view is on screen
		// for ShareTest.row; non-map items are skipped, and with several matches the last one is
		// selected.
		waitFor(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Map && user.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("userName"))) {
				list.setSelection(i);
			}
		}
		return ShareTest.row(detail, SNAPS, "userName", user);
	}

	/** The list row holding v (some adapters tag a row's picture, not the row, with its position). */
	private static View rowOf(View v) {
		// Walks up the parents until the view's parent is the ListView; a view outside any
		// ListView fails when the walk reaches the top.
		return v.getParent() instanceof ListView ? v : rowOf((View) v.getParent());
	}

	/** How 张伟 follows the user of that nickname, as the server's search tells (1 follows, 0 not). */
	private int attention(String nick) throws Exception {
		SnapServiceClient snap = new SnapServiceClient();
		// Searches as user 1 by nickname, up to 30 results on page 1, and reads the first hit's
		// attention type.
		List<SmallSnapUser> found = snap.open(app).getSearchByNickName(1, nick, 30, 1);
		snap.close();
		return found.get(0).getAttentionType();
	}

	/** The id of 张伟's notice of that name. */
	private static long find(String name) throws Exception {
		FindClient fc = new FindClient();
		// Scans user 1's first page of ten type 1 items; a missing name ends in an AssertionError
		// carrying it.
		for (ChildItem item : fc.client.getMyFindPage(1, 1, 10, 1)) {
			if (name.equals(item.getItemName())) {
				fc.thc.close();
				return item.getItemId();
			}
		}
		throw new AssertionError(name);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
