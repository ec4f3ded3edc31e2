/*
 * Robolectric tests that drive the forum screens end to end: forum list, city boards, posting with
 * pictures and emoticons, replies, the post menu, search, the user's own forum activity and forum
 * notices. Most tests first seed posts, replies or favourites on the server through short-lived
 * FindClient connections (publish, comment, blogId), then open the screens by tapping as a user
 * would (forumTab, board, open) and check rows, toasts, dialogs and, where it matters, what the
 * server saved. Rows are read through the list adapters (list, count, row), and dialogs are
 * answered by walking their view trees for a given text (confirm, clickText, withText). The Photos
 * provider serves temporary PNG files as the phone's album. The static fields the activities share
 * are reset before each test.
 */
package com.lorvitix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnero.service.FindBlog;
import com.lorvitix.activity.ForumHomeActivity;
import com.lorvitix.activity.ForumMessageActivity;
import com.lorvitix.activity.ForumNewsActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.fragment.GroupListFragment;
import com.lorvitix.photo.AlbumHelper;
import com.lorvitix.photo.Bimp;
import com.lorvitix.photo.PostActivity;
import com.lorvitix.server.FindServer;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

/** The forum tab, boards, posts, replies, search, my forum activity, notices. */
public class ForumTest extends AppTest {

	/**
	 * The screens keep state in static fields, which outlive any single activity and any single
	 * test in the same JVM. A board code chosen, pictures picked or a share request left over from
	 * one test would change what the next one sees.
	 */
	@Before
	public void resetForumStatics() {
		ExpandGroupActivity.boardCode = 0;
		ExpandGroupActivity.refresh_group = false;
		ForumHomeActivity.tagtype = 1;
		ForumHomeActivity.isOption = false;
		ForumMessageActivity.isStartLoad = true;
		ForumActivity.fcontenturl = null;
		GroupListFragment.isForum = false;
		PostActivity.picture.clear();
		Bimp.pathmap.clear();
		Bimp.bitmaps.clear();
		WXAPIFactory.lastReq = null;
	}

	/**
	 * The forum tab's list holds 4 rows. Row 0 carries the slideshow, so forum titles start at row
	 * 1. Tapping a forum passes its type and title to the board screen.
	 */
	@Test
	public void forumTabListsForumsUnderTheSlideshowAndOpensOne() throws Exception {
		HomePageActivity home = forumTab();
		ListView list = list(home, R.id.forum_layout_refresh_list);
		// count() leaves out headers and footers, so the 4 counts only the adapter's own rows.
		waitFor(() -> count(list) == 4);
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.slideshowView).getVisibility());
		assertEquals("同城寻人", text(row(list, 1), R.id.forum_content_title));
		assertEquals("寻子经验", text(row(list, 2), R.id.forum_content_title));
		row(list, 2).findViewById(R.id.forum_all).performClick();
		Intent intent = nextStarted(home);
		assertEquals(ForumHomeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(202, intent.getIntExtra("forumtype", 0));
		assertEquals("寻子经验", intent.getStringExtra("forumtitle"));
	}

	/**
	 * The city forum holds two seeded posts, with the pinned one first and its type icon set. The
	 * hot filter finds nothing, so the list is emptied and a toast is shown. The all filter brings
	 * both posts back.
	 */
	@Test
	public void cityBoardListsItsPostsAndFiltersHotOnes() throws Exception {
		ForumHomeActivity board = board(1).get();
		assertEquals("上海寻人群", text(board, R.actionbar.homeText));
		ListView list = list(board, R.id.forum_pull_refresh_list);
		waitFor(() -> count(list) == 2);
		assertEquals("【置顶】上海同城寻人版规", text(row(list, 0), R.id.blogTitle));
		ImageView pinned = (ImageView) row(list, 0).findViewById(R.id.blogTypeimg);
		assertTrue(pinned.getVisibility() == View.VISIBLE && pinned.getDrawable() != null);
		assertEquals("人民广场附近有人看到小明吗", text(row(list, 1), R.id.blogTitle));
		board.findViewById(R.id.hot_btn).performClick();
		waitForToast("暂无热门帖");
		// After an empty hot result, the list must not keep the previous filter's rows.
		assertEquals(0, count(list));
		board.findViewById(R.id.all_btn).performClick();
		waitFor(() -> count(list) == 2);
	}

	/**
	 * Forum 202 has one seeded post, so 11 more make 12. Pages hold 10 rows, so page 1 shows 10
	 * and scrolling to the end adds page 2 with the last 2.
	 */
	@Test
	public void boardTurnsPagesGoesBackToTopAndShowsGreatPosts() throws Exception {
		for (int i = 1; i <= 11; i++) {
			publish(2, 202, 0, "经验分享" + i, 0);
		}
		ForumHomeActivity board = board(2).get();
		ListView list = list(board, R.id.forum_pull_refresh_list);
		waitFor(() -> count(list) == 10);
		scrollToEnd(list);
		waitFor(() -> count(list) == 12 // page 2 of a forum without city boards
				&& list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12); // the list was told
		// forum_select acts as the back-to-top control. The test expects it to appear once the
		// list is scrolled to the end and to hide after a tap.
		View top = board.findViewById(R.id.forum_select);
		scrollToEnd(list);
		assertEquals(View.VISIBLE, top.getVisibility());
		top.performClick();
		assertEquals(View.GONE, top.getVisibility());
		// The list has to be laid out again before getFirstVisiblePosition reflects the jump back
		// to the top.
		relayout(list);
		assertEquals(0, list.getFirstVisiblePosition());
		board.findViewById(R.id.great_btn).performClick();
		waitFor(() -> count(list) == 1);
		assertEquals("孩子走失后的第一时间该做什么", text(row(list, 0), R.id.blogTitle));
	}

	/**
	 * The chooser first shows 4 province groups. Each group's boards appear only after that group
	 * is tapped, which is why the test waits on getChildrenCount. Picking a board finishes the
	 * chooser and leaves its code in the static ExpandGroupActivity.boardCode.
	 */
	@Test
	public void cityChoiceListsProvincesAndBoardsAndSwitchesTheCityBoard() throws Exception {
		ActivityController<ForumHomeActivity> controller = board(1);
		ForumHomeActivity board = controller.get();
		board.findViewById(R.id.city_btn).performClick();
		ExpandGroupActivity cities = start(nextStarted(board));
		ExpandableListView provinces = (ExpandableListView) cities.findViewById(R.id.list);
		waitFor(() -> provinces.getExpandableListAdapter() != null);
		assertEquals(4, provinces.getExpandableListAdapter().getGroupCount());
		// performItemClick takes flat positions. With no group open yet, flat 3 is group 3.
		provinces.performItemClick(new View(cities), 3, 0); // 广东
		waitFor(() -> provinces.getExpandableListAdapter().getChildrenCount(3) == 2);
		assertEquals("广州", text(child(provinces, 3, 0), R.id.boardName));
		assertEquals("深圳", text(child(provinces, 3, 1), R.id.boardName));
		provinces.performItemClick(new View(cities), 0, 0); // 北京
		waitFor(() -> provinces.getExpandableListAdapter().getChildrenCount(0) == 1);
		// Group 0 is now open with one child, so flat position 1 is that child, the board with
		// code 1101.
		provinces.performItemClick(new View(cities), 1, 0);
		assertTrue(cities.isFinishing());
		assertEquals(1101, ExpandGroupActivity.boardCode);
		// The board screen picks up the new board code only when it resumes, so pausing and
		// resuming stands in for returning from the chooser.
		controller.pause().resume();
		assertEquals("北京寻人群", text(board, R.actionbar.homeText));
		ListView list = list(board, R.id.forum_pull_refresh_list);
		waitFor(() -> count(list) == 1 && "王府井一带的朋友请帮忙转发".equals(text(row(list, 0), R.id.blogTitle)));
	}

	/**
	 * photos(6) puts six pictures in the album, one more than the limit. The post is checked for a
	 * missing title, gets an emoticon at the cursor and five pictures, and is then read back from
	 * the server.
	 */
	@Test
	public void newPostChecksTitleTakesAnEmoticonAndFivePicturesAndIsListed() throws Exception {
		photos(6);
		ActivityController<ForumHomeActivity> boardController = board(2);
		ForumHomeActivity board = boardController.get();
		board.findViewById(R.actionbar.menuBut).performClick();
		ActivityController<Post_messageActivity> controller = Robolectric.buildActivity(Post_messageActivity.class,
				nextStarted(board)).setup();
		Post_messageActivity post = controller.get();
		post.findViewById(R.actionbar.menuBut1).performClick();
		assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.blogTitle)).setText("走失后怎样发动邻居");
		EditText content = (EditText) post.findViewById(R.id.content);
		content.setText("先在小区群里发照片");
		// The cursor is placed at the end so the emoticon lands after the typed text. The
		// saved-content check at the end relies on that order.
		content.setSelection(content.length());
		post.findViewById(R.comment.postFace).performClick();
		GridView faces = (GridView) post.findViewById(R.comment.face_gridView);
		assertEquals(View.VISIBLE, faces.getVisibility());
		faces.performItemClick(null, 0, 0);
		// The phrase of the first emoticon is read from Tool rather than written out, so the
		// expected content follows whatever list Tool returns.
		String face = Tool.getEmotion(post).get(0).getPhrase();

		post.findViewById(R.comment.comment_add_but).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
		PostActivity picker = start(nextStarted(post));
		((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		GridView album = (GridView) picker.findViewById(R.id.gridviewin);
		for (int i = 0; i < 6; i++) {
			View image = album.getAdapter().getView(i, null, album).findViewById(R.id.image);
			// A press and then a release are sent to the thumbnail, as a finger tap does.
			image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			// On the sixth tap i is 5 and min(6, 5) is 5, so the count must stay at 5 while the
			// limit toast is shown.
			final int chosen = Math.min(i + 1, 5);
			// The loop also waits for the latest dialog to be hidden before the next tap.
			waitFor(() -> PostActivity.picture.size() == chosen && !(ShadowDialog.getLatestDialog().isShowing()));
		}
		assertEquals("最多选择5张图片", ShadowToast.getTextOfLatestToast());
		picker.findViewById(R.id.btnstart).performClick();
		assertTrue(picker.isFinishing());
		// Resuming the posting screen is what makes it rebuild its picture strip from
		// PostActivity.picture.
		controller.pause().resume();
		assertEquals(6, ((ViewGroup) post.findViewById(R.id.linear)).getChildCount()); // the add button and 5 pictures

		post.findViewById(R.actionbar.menuBut1).performClick();
		waitFor(() -> post.isFinishing());
		// The post is checked on the server itself, so the saved text and the number of uploaded
		// pictures are tested, not only what the screen shows.
		FindClient fc = new FindClient();
		try {
			long id = fc.client.doSearchBlogs(1, null, 202, -1, "走失后怎样发动邻居", -1, 1, 10).get(0).getBlogId();
			FindBlog saved = fc.client.getBlogDetail(1, null, id);
			assertEquals("先在小区群里发照片" + face, saved.getContent());
			assertEquals(5, saved.getPicsUrl().size());
		} finally {
			fc.thc.close();
		}
		// The board shows the new post only after it resumes. Forum 202's seeded post plus the new
		// one make 2 rows, with the new one first.
		boardController.pause().resume();
		ListView list = list(board, R.id.forum_pull_refresh_list);
		waitFor(() -> count(list) == 2 && "走失后怎样发动邻居".equals(text(row(list, 0), R.id.blogTitle)));
	}

	/**
	 * Each camera shot is simulated by copying the album file to the path the app passed in
	 * EXTRA_OUTPUT, then delivering RESULT_OK. After the first shot the strip holds 2 children and
	 * 1 picture; after the second, 3 and 2.
	 */
	@Test
	public void aTakenPictureIsRemovedByItsOwnThumbnailAndAFailedPostStays() throws Exception {
		photos(1);
		ForumHomeActivity board = board(2).get();
		board.findViewById(R.actionbar.menuBut).performClick();
		Post_messageActivity post = Robolectric.buildActivity(Post_messageActivity.class, nextStarted(board)).setup().get();
		ViewGroup strip = (ViewGroup) post.findViewById(R.id.linear);
		for (int i = 2; i <= 3; i++) {
			Thread.sleep(5); // a photo's file is named by the time in ms
			post.findViewById(R.comment.comment_add_but).performClick();
			clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
			Intent camera = nextStarted(post);
			Files.copy(Photos.files.get(0).toPath(), new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
			shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
			final int children = i;
			waitFor(() -> strip.getChildCount() == children && PostActivity.picture.size() == children - 1);
		}
		String first = PostActivity.picture.get(0).paths;
		// Child 2 is the second photo's thumbnail. Removing it must leave exactly the first photo,
		// checked by its path.
		strip.getChildAt(2).performClick();
		assertEquals(1, PostActivity.picture.size());
		assertEquals(first, PostActivity.picture.get(0).paths);

		((EditText) post.findViewById(R.id.blogTitle)).setText("公园门口的孩子");
		((EditText) post.findViewById(R.id.content)).setText("穿红衣服");
		// With the server stopped, publishing fails. The screen must stay open with its picture
		// still picked, so the user can try again.
		FindServer.stop();
		post.findViewById(R.actionbar.menuBut1).performClick();
		waitForToast("发帖失败，请稍后再试");
		assertTrue(!post.isFinishing() && PostActivity.picture.size() == 1);
	}

	/**
	 * The post is published to board 3101 of forum 201 with two pictures. The pinned post keeps
	 * row 0 of the city board, so the new post is opened from row 1.
	 */
	@Test
	public void postShowsItsPicturesAndBrowsesThem() throws Exception {
		// Storage is marked as mounted before the post and its pictures are shown, as photos()
		// also does.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		publish(2, 201, 3101, "南京路口看到的孩子", 2);
		ForumActivity post = open(board(1).get(), 1).get();
		assertEquals("南京路口看到的孩子", text(post, R.id.blogTitle));
		assertEquals("南京路口看到的孩子的内容", text(post, R.id.content));
		assertEquals("图片(2)", text(post, R.id.picture_size));
		ViewGroup strip = (ViewGroup) post.findViewById(R.id.picture);
		assertEquals(2, strip.getChildCount());
		// Tapping the picture strip opens the browser with one page for each of the post's
		// pictures.
		strip.performClick();
		BrowseActivity browse = start(nextStarted(post));
		ViewPager pages = (ViewPager) browse.findViewById(R.id.viewpaper);
		waitFor(() -> pages.getAdapter() != null);
		assertEquals(2, pages.getAdapter().getCount());
	}

	/**
	 * One seeded reply by user 4 is listed first. An empty send is refused. A gallery picture goes
	 * through the crop screen and is attached to a reply. Replying to a row quotes it. A failed
	 * send keeps the typed text.
	 */
	@Test
	public void replyChecksItsTextTakesAPictureAndAnswersAReply() throws Exception {
		photos(1);
		long blogId = publish(2, 201, 3101, "南京路口看到的孩子", 0);
		comment(4, blogId, "我在人民广场附近");
		ActivityController<ForumActivity> controller = open(board(1).get(), 1);
		ForumActivity post = controller.get();
		ListView comments = list(post, R.id.pull_refresh_list);
		waitFor(() -> count(comments) == 1);
		assertEquals("陈杰", text(row(comments, 0), R.id.userName));
		post.findViewById(R.comment.sendBtn).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		post.findViewById(R.comment.postImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.comment.dialogGallery).performClick();
		ShadowActivity shadow = shadowOf(post);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		// The crop screen is handed the file path that the media query returned for that URI.
		assertEquals(Photos.files.get(0).getPath(), crop.getStringExtra("path"));
		shadow.receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("uri", Uri.fromFile(Photos.files.get(0))));
		View picture = post.findViewById(R.comment.postImage);
		// The test takes a left padding of 0 on the picture button as the sign that the cropped
		// picture was applied.
		waitFor(() -> picture.getPaddingLeft() == 0);
		send(post, "看到了，已经报警");
		waitFor(() -> count(comments) == 2);
		View mine = row(comments, 1);
		assertEquals("看到了，已经报警", text(mine, R.id.content));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.attach_picture).getVisibility());

		row(comments, 0).findViewById(R.id.reply).performClick();
		assertEquals(View.VISIBLE, post.findViewById(R.comment.repLayout).getVisibility());
		assertEquals("陈杰", text(post, R.comment.repUsername));
		send(post, "谢谢你");
		waitFor(() -> count(comments) == 3);
		// A reply to a row is listed with To: followed by the quoted reply's content.
		assertEquals("To:我在人民广场附近", text(row(comments, 2), R.id.quoteComment));
		send(post, "再补充一句");
		waitFor(() -> count(comments) == 4);
		// A send after a quoted reply carries no quote, so the reply target is cleared once a
		// reply is sent.
		assertEquals(View.GONE, row(comments, 3).findViewById(R.id.quoteComment).getVisibility());

		row(comments, 1).findViewById(R.id.attach_picture).performClick();
		BrowseActivity browse = start(nextStarted(post));
		assertEquals(1, ((ViewPager) browse.findViewById(R.id.viewpaper)).getAdapter().getCount());

		FindServer.stop(); // a reply that cannot be sent stays in the box
		send(post, "还在人民广场");
		waitForToast("回帖失败，请稍后再试");
		assertEquals("还在人民广场", text(post, R.comment.postText));
	}

	/**
	 * The first post of the city board was made by another user. Its menu hides the reply item.
	 * Favouriting and reporting both succeed once and refuse a second time. Sharing hands the
	 * post's title and content to WXAPIFactory, which keeps the request in lastReq.
	 */
	@Test
	public void othersPostIsFavouritedAndReportedOnceAndShared() throws Exception {
		ForumActivity post = open(board(1).get(), 0).get();
		waitFor(() -> "【置顶】上海同城寻人版规".equals(text(post, R.id.blogTitle)));
		assertEquals("李娜的帖子", text(menu(post), R.id.forum_dialog_title));
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.forum_replay_lay).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.forum_fav_lay).performClick();
		waitForToast("收藏成功");
		menu(post).findViewById(R.id.forum_fav_lay).performClick();
		waitForToast("此贴已收藏");
		menu(post).findViewById(R.id.forum_report_lay).performClick();
		confirm("确定要举报此帖吗？");
		waitForToast("提交成功，感谢您的参与与监督！");
		menu(post).findViewById(R.id.forum_report_lay).performClick();
		confirm("确定要举报此帖吗？");
		waitForToast("不能重复举报");
		menu(post).findViewById(R.id.forum_share_lay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.share.weixinShare).performClick();
		waitFor(() -> WXAPIFactory.lastReq != null && "【置顶】上海同城寻人版规".equals(WXAPIFactory.lastReq.message.title));
		assertEquals("发帖请写明走失时间、地点和孩子特征。", WXAPIFactory.lastReq.message.description);
	}

	/**
	 * User 1 owns the post and the first reply, and user 2 made the second reply. Own items offer
	 * delete, while another user's reply offers report.
	 */
	@Test
	public void ownReplyAndOwnPostAreDeletedAndOthersReplyReported() throws Exception {
		long blogId = blogId("人民广场附近有人看到小明吗");
		comment(1, blogId, "我自己补充一下");
		comment(2, blogId, "已转发");
		ForumActivity post = open(board(1).get(), 1).get();
		ListView comments = list(post, R.id.pull_refresh_list);
		waitFor(() -> count(comments) == 2);
		row(comments, 0).findViewById(R.id.forum_comment_lay).performClick();
		assertEquals("我的回复", text(ShadowDialog.getLatestDialog().findViewById(R.id.forum_dialog_title)));
		ShadowDialog.getLatestDialog().findViewById(R.id.forum_del_lay).performClick();
		confirm("确定要删除此回复吗？");
		waitForToast("删除成功");
		waitFor(() -> count(comments) == 1 && "已转发".equals(text(row(comments, 0), R.id.content)));
		row(comments, 0).findViewById(R.id.forum_comment_lay).performClick();
		assertEquals("李娜的回复", text(ShadowDialog.getLatestDialog().findViewById(R.id.forum_dialog_title)));
		ShadowDialog.getLatestDialog().findViewById(R.id.forum_report_lay).performClick();
		confirm("确定要举报此条回复信息吗？");
		waitForToast("提交成功，感谢您的参与与监督！");
		// Clearing the toasts stops the later wait for the same delete text from matching the
		// toast left by the reply deletion.
		ShadowToast.reset();
		assertEquals("我的帖子", text(menu(post), R.id.forum_dialog_title));
		ShadowDialog.getLatestDialog().findViewById(R.id.forum_del_lay).performClick();
		confirm("确定要删除此帖吗？");
		waitForToast("删除成功");
		// Deleting the post closes its screen, and a title search on the server then finds
		// nothing.
		assertTrue(post.isFinishing());
		FindClient fc = new FindClient();
		try {
			assertTrue(fc.client.doSearchBlogs(1, null, -1, -1, "人民广场附近", -1, 1, 10).isEmpty());
		} finally {
			fc.thc.close();
		}
		ForumActivity gone = Robolectric.buildActivity(ForumActivity.class,
				new Intent().putExtra("BlogId", String.valueOf(blogId))).setup().get();
		// Opening the deleted post by its id must still end the loading state.
		waitFor(() -> gone.findViewById(R.id.loading_view).getVisibility() == View.GONE);
	}

	/**
	 * 19 seeded replies plus the one sent here make 20, exactly two full pages of 10. The reply
	 * added afterwards lands on page 3, which scrolling to the end must still load.
	 */
	@Test
	public void aReplyThatFillsAPageLeavesTheNextPageToLoad() throws Exception {
		long blogId = publish(2, 201, 3101, "南京路口看到的孩子", 0);
		for (int i = 1; i <= 19; i++) {
			comment(4, blogId, "第" + i + "条");
		}
		ListView comments = list(open(board(1).get(), 1).get(), R.id.pull_refresh_list);
		waitFor(() -> count(comments) == 10);
		// The comment list was created by the post screen, so its context is that ForumActivity.
		send((ForumActivity) comments.getContext(), "我也在找");
		waitFor(() -> count(comments) == 20);
		comment(4, blogId, "后来的一条");
		scrollToEnd(comments);
		waitFor(() -> count(comments) == 21);
	}

	/**
	 * Searching with no keyword shows a hint in the name view. The keyword matches 3 posts by
	 * title or content. The pinned post comes first, and the order of the other two is not
	 * checked, so they are compared as sets.
	 */
	@Test
	public void searchAsksForAKeywordThenListsMatchingPosts() throws Exception {
		HomePageActivity home = forumTab();
		home.findViewById(R.id.search).performClick();
		SearchActivity search = start(nextStarted(home));
		search.findViewById(R.id.search).performClick();
		assertEquals("请输入要搜索的帖子关键字！", text(search, R.id.name));
		((EditText) search.findViewById(R.id.edit1)).setText("孩子");
		search.findViewById(R.id.search).performClick();
		ListView list = (ListView) search.findViewById(R.id.list);
		waitFor(() -> count(list) == 3); // in titles or contents
		assertEquals(View.GONE, search.findViewById(R.id.name).getVisibility());
		assertEquals("【置顶】上海同城寻人版规", text(row(list, 0), R.id.blogTitle));
		assertEquals(new HashSet<String>(Arrays.asList("王府井一带的朋友请帮忙转发", "孩子走失后的第一时间该做什么")),
				new HashSet<String>(Arrays.asList(text(row(list, 1), R.id.blogTitle), text(row(list, 2), R.id.blogTitle))));
		row(list, 0).findViewById(R.id.forum_group).performClick();
		// The search result opens the post by passing its id as a string of digits.
		assertTrue(nextStarted(search).getStringExtra("BlogId").matches("\\d+"));
	}

	/**
	 * User 1 owns two posts, wrote two replies, and received two replies on their own post. Action
	 * 3 of doBlogAction is used here to favourite two posts, which the favourites tab then lists.
	 * Each tab's list is newest first.
	 */
	@Test
	public void myForumActivityListsPostsRepliesAndFavouritesWithCancel() throws Exception {
		long mine = blogId("人民广场附近有人看到小明吗");
		publish(1, 202, 0, "孩子照片怎么拍清楚", 0);
		long pinned = blogId("【置顶】上海同城寻人版规");
		long great = blogId("孩子走失后的第一时间该做什么");
		comment(1, pinned, "收到");
		comment(1, great, "很有用");
		comment(2, mine, "帮你转发了");
		comment(4, mine, "我也留意");
		FindClient fc = new FindClient();
		try {
			fc.client.doBlogAction(1, null, pinned, 3);
			fc.client.doBlogAction(1, null, great, 3);
		} finally {
			fc.thc.close();
		}
		HomePageActivity home = forumTab();
		home.findViewById(R.id.new_message).performClick();
		ForumMessageActivity activity = start(nextStarted(home));
		ListView posts = list(activity, R.id.forummessage_pub_list);
		waitFor(() -> count(posts) == 2);
		assertEquals("孩子照片怎么拍清楚", text(row(posts, 0), R.id.blogTitle));
		assertEquals("人民广场附近有人看到小明吗", text(row(posts, 1), R.id.blogTitle));
		activity.findViewById(R.id.forummessage_reply).performClick();
		ListView replies = list(activity, R.id.forummessage_reply_list);
		waitFor(() -> count(replies) == 2);
		assertEquals("很有用", text(row(replies, 0), R.id.reply_content));
		activity.findViewById(R.id.forummessage_replyme).performClick();
		ListView toMe = list(activity, R.id.forummessage_replyme_list);
		waitFor(() -> count(toMe) == 2);
		assertEquals("陈杰", text(row(toMe, 0), R.id.reply_userName));
		assertEquals("李娜", text(row(toMe, 1), R.id.reply_userName));
		activity.findViewById(R.id.forummessage_fav).performClick();
		ListView favourites = list(activity, R.id.forummessage_fav_list);
		waitFor(() -> count(favourites) == 2);
		row(favourites, 0).findViewById(R.id.blog_fav_cancel).performClick();
		confirm("确定要取消收藏？");
		waitForToast("取消收藏成功");
		waitFor(() -> count(favourites) == 1);
		fc = new FindClient();
		try {
			// The server now returns one row for this query, so cancelling the favourite reached
			// the server and not only the list.
			assertEquals(1, fc.client.getMyBlogPage(1, null, 10, 1, 2).size());
		} finally {
			fc.thc.close();
		}
	}

	/**
	 * The reply and favourite tabs are opened while they are still empty. The data is then added
	 * on the server, and only a pull-to-refresh must load it into the lists.
	 */
	@Test
	public void emptyTabsOfMyForumActivityFillOnARefresh() throws Exception {
		HomePageActivity home = forumTab();
		home.findViewById(R.id.new_message).performClick();
		ForumMessageActivity activity = start(nextStarted(home));
		activity.findViewById(R.id.forummessage_reply).performClick();
		ListView replies = list(activity, R.id.forummessage_reply_list);
		waitFor(() -> replies.getAdapter() != null);
		activity.findViewById(R.id.forummessage_fav).performClick();
		ListView favourites = list(activity, R.id.forummessage_fav_list);
		waitFor(() -> favourites.getAdapter() != null);
		long great = blogId("孩子走失后的第一时间该做什么");
		comment(1, great, "很有用");
		FindClient fc = new FindClient();
		try {
			fc.client.doBlogAction(1, null, great, 3);
		} finally {
			fc.thc.close();
		}
		// Waiting for the adapters above makes sure each tab has finished its first, empty load
		// before the refresh.
		refresh(activity, R.id.forummessage_reply_list);
		waitFor(() -> count(replies) == 1);
		refresh(activity, R.id.forummessage_fav_list);
		waitFor(() -> count(favourites) == 1);
	}

	/**
	 * News type 4 carries HTML: script tags are removed and width:100% styling is added before the
	 * page loads it. The title is shortened to its first 10 characters plus an ellipsis. News type
	 * 5 carries a URL, which is loaded as is.
	 */
	@Test
	public void forumNewsShowsCleanedHtmlOrLoadsTheUrl() throws Exception {
		ForumNewsActivity html = start(news(4, "论坛公告：暑期寻人活动开始了",
				"<p>活动说明</p><img src=\"http://127.0.0.1/a.png\"><script>x()</script>"));
		assertEquals("论坛公告：暑期寻人活...", text(html, R.actionbar.homeText));
		String data = shadowOf((WebView) html.findViewById(R.id.forum_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(data, data.contains("活动说明") && data.contains("width:100%") && !data.contains("script"));
		ForumNewsActivity page = start(news(5, "帮助", "http://127.0.0.1/help.html"));
		assertEquals("http://127.0.0.1/help.html",
				shadowOf((WebView) page.findViewById(R.id.forum_webview)).getLastLoadedUrl());
	}

	/**
	 * Builds the intent the news screen reads. Here the type decides whether the content is
	 * treated as HTML or as a URL.
	 */
	private Intent news(int type, String title, String content) {
		return new Intent(app, ForumNewsActivity.class).putExtra("newstype", type).putExtra("newstitle", title)
				.putExtra("newscontent", content);
	}

	/** Opens the forum in the given row of the forum tab, as a tap there does. */
	private ActivityController<ForumHomeActivity> board(int row) throws Exception {
		// Each call builds a new home page and waits for its 4 forum rows before tapping. The
		// returned board has already hidden its loading view.
		HomePageActivity home = forumTab();
		ListView forums = list(home, R.id.forum_layout_refresh_list);
		waitFor(() -> count(forums) == 4);
		row(forums, row).findViewById(R.id.forum_all).performClick();
		ActivityController<ForumHomeActivity> controller = Robolectric.buildActivity(ForumHomeActivity.class,
				nextStarted(home)).setup();
		waitFor(() -> controller.get().findViewById(R.id.loading_view).getVisibility() == View.GONE);
		return controller;
	}

	/** A post by another user, made through the server, with pictures if asked. */
	private static long publish(long userId, int forumId, int boardCode, String title, int pictures) throws Exception {
		FindClient fc = new FindClient();
		try {
			FindBlog blog = new FindBlog();
			blog.setBlogType(forumId);
			blog.setBoardCode(boardCode);
			blog.setBlogTitle(title);
			// The content is the title plus a fixed suffix, which the post-page test checks.
			blog.setContent(title + "的内容");
			blog.setUploadPicBins(new ArrayList<ByteBuffer>());
			for (int i = 0; i < pictures; i++) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", png);
				blog.getUploadPicBins().add(ByteBuffer.wrap(png.toByteArray()));
			}
			fc.client.doPubBlog(userId, null, blog);
			// The id is taken from the first search hit for the title, so titles must be unique
			// within the forum.
			return fc.client.doSearchBlogs(userId, null, forumId, -1, title, -1, 1, 1).get(0).getBlogId();
		} finally {
			fc.thc.close();
		}
	}

	/** A reply made through the server by another user. */
	private static void comment(long userId, long blogId, String content) throws Exception {
		FindClient fc = new FindClient();
		try {
			fc.client.doBlogComment(userId, null, blogId, 0, 0, content, null);
		} finally {
			fc.thc.close();
		}
	}

	/** Opens the post in the given row of the board, as a tap there does. */
	private static ActivityController<ForumActivity> open(ForumHomeActivity board, int position) throws Exception {
		ListView list = list(board, R.id.forum_pull_refresh_list);
		// Waits until the board has a row at the position before tapping it.
		waitFor(() -> count(list) > position);
		row(list, position).findViewById(R.id.forum_group).performClick();
		ActivityController<ForumActivity> controller = Robolectric.buildActivity(ForumActivity.class,
				nextStarted(board)).setup();
		ListView comments = list(controller.get(), R.id.pull_refresh_list);
		// count() is -1 until an adapter is set, so this waits only for the comment list to get
		// its adapter, even an empty one.
		waitFor(() -> count(comments) >= 0);
		return controller;
	}

	/** Shows the list's last row and tells its scroll listener that scrolling stopped there. */
	private static void scrollToEnd(ListView list) {
		// The list's scroll listener is what loads the next page, and it is called directly with
		// SCROLL_STATE_IDLE. ListView offers no getter for it, so it is read by reflection.
		list.setSelection(list.getCount() - 1);
		relayout(list);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Lays the list out again (Robolectric runs no layout pass for it here), then lets the screen's pending
	 * frame run before the next tap starts a load (the loads change the list's data on their own thread).
	 */
	private static void relayout(View view) {
		// Fixed 480 by 800 exact specs give the view a real size, so selection and visible
		// positions are computed.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static View child(ExpandableListView list, int group, int child) {
		// Builds the child view straight from the adapter, not from the views on screen.
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	/** Puts n pictures in the phone's album (MediaStore), as files the app can read. */
	static void photos(int n) throws Exception {
		// Each image gets one red pixel at (i, i), so no two files are equal. The list is cleared
		// so image ids start at 1 again.
		Photos.files.clear();
		File dir = Files.createTempDirectory("album").toFile();
		for (int i = 0; i < n; i++) {
			BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
			image.setRGB(i, i, 0xff0000);
			File file = new File(dir, "p" + i + ".png");
			ImageIO.write(image, "png", file);
			Photos.files.add(file);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AlbumHelper's static instance is dropped so it reads the new album instead of one cached
		// by an earlier test.
		ReflectionHelpers.setStaticField(AlbumHelper.class, "instance", null);
		Robolectric.buildContentProvider(Photos.class).create("media");
	}

	/** The phone's media store: images 1..n in one album, no thumbnails. */
	public static class Photos extends ContentProvider {
		/**
		 * Index i is served as image id i + 1. The list is shared between photos() and the
		 * provider.
		 */
		static final List<File> files = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only paths containing /images/media return rows, so thumbnail queries get an empty
			// cursor. A last segment of media lists every image, while a number selects one image.
			// For example, .../media/2 returns only the second file.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < files.size() && uri.getPath().contains("/images/media"); i++) {
				if (!uri.getLastPathSegment().equals("media") && !uri.getLastPathSegment().equals("" + (i + 1))) {
					continue;
				}
				Object[] row = new Object[projection.length];
				for (int k = 0; k < projection.length; k++) {
					String column = projection[k];
					// _id gives i + 1 and bucket_id gives 1, so all pictures share one album. Any
					// other column, such as the data path, gives the file's path.
					row[k] = column.equals("_id") ? "" + (i + 1) : column.equals("bucket_id") ? "1"
							: column.equals("bucket_display_name") ? "相机" : files.get(i).getPath();
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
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

	/** Opens the post's menu (ForumDialog). */
	private static Dialog menu(ForumActivity post) {
		// The more icon opens the post's menu dialog, and the latest dialog is taken to be that
		// menu.
		post.findViewById(R.id.moreiv).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static long blogId(String title) throws Exception {
		FindClient fc = new FindClient();
		try {
			// Passing -1 as the forum searches every forum, and the first hit is taken.
			return fc.client.doSearchBlogs(1, null, -1, -1, title, -1, 1, 1).get(0).getBlogId();
		} finally {
			fc.thc.close();
		}
	}

	/** Types a reply and confirms "发布回帖?". */
	private static void send(ForumActivity post, String text) {
		((EditText) post.findViewById(R.comment.postText)).setText(text);
		post.findViewById(R.comment.sendBtn).performClick();
		confirm("发布回帖?");
	}

	/** Presses 确定 in the confirmation dialog showing the message. */
	private static void confirm(String message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Asserts that the latest dialog shows the message before pressing its OK button, so a
		// different dialog cannot be confirmed by mistake.
		assertTrue("no dialog " + message, withText(dialog.getWindow().getDecorView(), message) != null);
		clickText(dialog.getWindow().getDecorView(), "确定");
	}

	/** Clicks the view under root that shows the text. */
	private static void clickText(View root, String text) {
		View view = withText(root, text);
		assertTrue("no " + text, view != null);
		view.performClick();
	}

	private static View withText(View view, String text) {
		// Depth-first search that returns the first TextView whose whole text equals the given
		// text. Partial matches are not found.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Home page with its fourth tab (the forum) selected. */
	private HomePageActivity forumTab() throws Exception {
		HomePageActivity home = launchHome();
		home.findViewById(R.id.radio_button_4).performClick();
		// Gives the tab switch 100 ms of idle time before the caller reads the forum list.
		idleFor(100);
		return home;
	}

	/** Pulls the list down, as a user does to refresh it. */
	private static void refresh(Activity activity, int id) {
		// Calls the pull-to-refresh listener directly, read by reflection, instead of simulating a
		// drag gesture.
		PullToRefreshBase.OnRefreshListener listener = ReflectionHelpers.getField(activity.findViewById(id), "listener");
		listener.onRefresh();
	}

	private static ListView list(Activity activity, int id) {
		// The pull-to-refresh wrapper holds the real ListView, which is what the other helpers
		// read.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Rows of the list's own adapter (headers and footers left out). */
	private static int count(ListView list) {
		// For example, 12 adapter rows with 1 header and 1 footer give 10. It returns -1 when
		// there is no adapter, so waits can tell "not loaded" apart from "empty".
		return list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		// Asks the adapter for a fresh view with no recycled view, so reading or clicking it goes
		// through the listeners the adapter sets.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return text(dialog.findViewById(id));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
