/*
 * Shows one item's discussion thread and lets the user post to it. Row 0 of the list is the item
 * itself, built from launch extras, and pages of comments loaded from the remote client follow it.
 * The footer composer takes text, emotion glyphs, @-mentions, an optional reply target and an
 * optional cropped image. Background threads call FindClient and report back through myHandler
 * using numbered message codes. Changes to the list are posted to the UI thread ahead of those
 * messages, so the handler always refreshes an already-updated list. The activity, its inner
 * CommentAdapter and every loader share the same listData list, with commentpage and isLoading
 * controlling paging.
 */
package com.lorvitix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorvitix.EndActivity;
import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.AutoCloseDialog;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.BigImageDialog;
import com.lorvitix.dialog.CommentPictureDialog;
import com.lorvitix.mywidget.MyProgressDialog;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.galnero.service.FindComment;
import com.galnero.service.JoinerPosition;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so the home, attach-image, send, face and mention
 * controls all go through one onClick switch keyed by view id.
 */
@SuppressLint("NewApi")
public class CommentActivity extends SuperActivity implements View.OnClickListener {

	public static CommentActivity instance;

	private PullToRefreshListView mRefreshableView;
	private EditText postText;
	private LinearLayout mFooter;
	private List<JoinerPosition> joiner;
	public LinearLayout repLayout;
	public TextView repUsername;
	private GridView face_gridView;
	private ImageView postImage;
	private ImageView postFace;
	private ImageView comment_add_but;
	private ImageView comment_ant_add;
	private LinearLayout comment_add_lay;
	private LinearLayout loadingLay;

	/**
	 * Controls the loading overlay: message 0 shows it and message 1 hides it only until the first
	 * load finishes, and later loads leave it alone.
	 */
	private Boolean firstLoading = true;
	private List<Emotions> emotionList = new ArrayList<Emotions>();
	private Boolean isFaceShow = false;
	private Boolean isAddShow = false;
	/**
	 * Set to true by message 17 when the signed-in user appears in the item's joiner list.
	 */
	private boolean has_participant = false;
	/**
	 * Number of the next comment page to request, 10 comments per page; it starts at 1, so the
	 * first load fetches page 1.
	 */
	private int commentpage = 1;
	/**
	 * Public because the adapter's scroll listener reads it and sets it before starting runnable,
	 * which keeps a second idle scroll event from starting a second concurrent load.
	 */
	public boolean isLoading = false;
	private long userId;
	private Intent intent;
	private Bundle bundle;
	private String from;
	/**
	 * Bytes of the cropped image attached to the next comment. It is null when nothing is attached
	 * and is passed as-is to doCommentItem.
	 */
	private ByteBuffer bf;
	/**
	 * The header row (the item itself). It is kept in a field so that GetDataTask can put it back
	 * at index 0 after clearing the list.
	 */
	private HashMap<String, String> hashmap;
	private CommentAdapter commentAdapter;

	private TextView menuBut;

	private ListView listView;
	private ArrayList<HashMap<String, String>> listData;
	private long itemId;
	/**
	 * Written by the score thread that dialog() starts, and read by showdialoganim when message 18
	 * arrives.
	 */
	private long score;
	private final static int ACTION_REQUEST_FEATHER = 100;
	private FindComment fndcmt;
	private List<FindComment> fndcmts;
	List<Map<String, String>> moreList;
	private static final int FLAG_CHOOSE_IMG_KITKAT = 4;
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	/**
	 * Static, so the camera file name survives in the process across instances. The
	 * FLAG_CHOOSE_PHONE result rebuilds the file path from it.
	 */
	private static String localTempImageFileName = "";
	private final static int FLAG_ANT_GET = 7;
	private final static int FLAG_ANT_GET2 = 8;
	/**
	 * Row built from a successful doCommentItem reply; it is handed to the UI thread through the
	 * final local added.
	 */
	private HashMap<String, String> hashmapSubmit;
	private MyProgressDialog mProgressDialogLoading;

	/**
	 * Receiver for the end broadcast; registered in onCreate and unregistered in onDestroy.
	 */
	private end_message endMessage;

	private String place;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		// Launch extras are kept in bundle because onKeyDown and end_message read from it later.
		// The intent field is overwritten when the picture dialog opens.
		bundle = this.getIntent().getExtras();
		IntentFilter endfilter = new IntentFilter("baidu.end");
		endMessage = new end_message();
		registerReceiver(endMessage, endfilter);

		intent = getIntent();
		// from must be read before init(), because init branches on from.equals. The launcher must
		// supply a from extra, or init throws.
		from = intent.getStringExtra("from");

		// init() must run before the listView lines below, because it is what assigns
		// mRefreshableView.
		init();

		TextView mTextView = (TextView) findViewById(R.actionbar.menuBut);
		mTextView.setVisibility(View.GONE);
		listData = new ArrayList<HashMap<String, String>>();
		itemId = intent.getLongExtra("itemId", 0);
		userId = intent.getLongExtra("userId", 0);
		// Fetches up to 100 joiners (page 1) off the UI thread. Any exception is swallowed and
		// joiner stays null, but message 17 is still sent, and the handler checks for null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindClient fc = new FindClient();
				try {
					joiner = fc.client.getJoinerPage(itemId, 100, 1);
				} catch (Exception e) {
				} finally {
					// Closed in finally, so fc.thc is released whether the call succeeds or
					// throws.
					fc.thc.close();
				}
				myHandler.sendEmptyMessage(17);

			}
		}).start();

		// Header row map: host is added only for a nonzero userId, and isCheck is always set
		// because getView calls equals on it for every row. The map has no commentId or userId
		// keys.
		hashmap = new HashMap<String, String>();
		hashmap.put("userName", intent.getStringExtra("userName"));
		if (intent.getStringExtra("itemName") != null) {
			hashmap.put("content", intent.getStringExtra("itemName"));
		}
		if (intent.getStringExtra("headUrl") != null) {
			hashmap.put("headUrl", intent.getStringExtra("headUrl"));
		}
		if (intent.getStringExtra("picUrl") != null) {
			hashmap.put("contentUrl", intent.getStringExtra("picUrl"));
		}

		if (userId != 0) {
			hashmap.put("host", userId + "");
		}
		hashmap.put("pubTime", intent.getStringExtra("pubTime"));
		hashmap.put("isCheck", "false");
		listData.add(hashmap);

		listView = mRefreshableView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(
				R.drawable.com_facebook_list_divider));
		listView.setDividerHeight(2);
		listView.setBackgroundColor(getResources().getColor(R.color.tl_bg));
		// The adapter is built only if none is set. myHandler must be passed to it, because its
		// delete runnable sends messages through that handler.
		if (listView.getAdapter() == null) {
			commentAdapter = new CommentAdapter(CommentActivity.this, listData,
					listView, emotionList);
			commentAdapter.setHandler(myHandler);
			listView.setAdapter(commentAdapter);
		}
		// Pull-to-refresh reloads page 1 through GetDataTask instead of appending to the list.
		mRefreshableView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					public void onRefresh() {
						new GetDataTask().execute();
					}
				});
		// Starts loading the first comment page as soon as the header row is in place.
		new Thread(runnable).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When launched from the map, the back key finishes the activity on key down, whether or
		// not the face or add panels are open, and the event still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (bundle.get("from").equals("map")) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops handler messages still queued at destroy time, so pending refreshes and toasts do
		// not run against a finished activity.
		myHandler.removeCallbacksAndMessages(null);

		try {
			// Unregistering is wrapped in try, and any exception (for example, if the receiver is
			// no longer registered) is ignored.
			unregisterReceiver(endMessage);
		} catch (Exception e) {
		}
	}

	public void showdialoganim() {
		// Shows the score earned for posting, built from ConstantValue.love, score and a suffix,
		// and passes 1000 to AutoCloseDialog.show; message 18 triggers it.
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(CommentActivity.this);
		dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage(ConstantValue.love + score + "分")
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(500)
				.withEffect(Effectstype.Fadein);

		new AutoCloseDialog(dialogBuilder).show(1000);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void init() {
		RelativeLayout back = (RelativeLayout) findViewById(R.actionbar.home);
		back.setOnClickListener(this);

		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		
		// The same title text is set for the show, find and map sources; any other source keeps
		// the layout's default text.
		if(from.equals("show")){
			homeText.setText("讨论");
		}
		if(from.equals("find")){
			homeText.setText("讨论");
		}
		menuBut = (TextView) findViewById(R.actionbar.menuBut);
		// From the map, menuBut is visible but its listener does nothing. From any other source,
		// tapping it toggles the adapter's delete mode.
		if (from.equals("map")) {
			homeText.setText("讨论");
			menuBut.setVisibility(View.VISIBLE);
			menuBut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		} else {
			menuBut.setVisibility(View.VISIBLE);
			menuBut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// commentAdapter is read at click time; by then onCreate has already created
					// it after init returned.
					commentAdapter.isShow = !commentAdapter.isShow;
					commentAdapter.notifyDataSetChanged();
				}
			});
		}

		homeText.setCompoundDrawables(null, null, null, null);

		mRefreshableView = (PullToRefreshListView) findViewById(R.comment.pull_refresh_list);

		postText = (EditText) findViewById(R.comment.postText);
		mFooter = (LinearLayout) findViewById(R.comment.footer);
		postText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the input expands the composer and closes the emotion grid, so the
				// keyboard and the grid are not both open.
				if (hasFocus) {
					changeHeight();
					face_gridView.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});

		postText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// typing "@" opens the friend picker
				if (count == 1) {
					// count == 1 means a single character was inserted at start. The FLAG_ANT_GET2
					// result is inserted by antInsert(names, 0), which adds no "@" because the
					// typed one is already there.
					if (s.toString().substring(start, start + 1).equals("@")) {
						Intent intent = new Intent(CommentActivity.this,
								AntFriendActivity.class);
						intent.putExtra("from", "UploadActivity");
						startActivityForResult(intent, FLAG_ANT_GET2);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		postText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Returns false below so the EditText still handles the touch itself. The grid
					// is hidden only when Tool reports that the keyboard was shown.
					boolean shown = Tool.showSoftkeybord(CommentActivity.this,
							postText);
					if (shown) {
						face_gridView.setVisibility(View.GONE);
						isFaceShow = false;
					}
				}
				return false;
			}
		});
		repLayout = (LinearLayout) findViewById(R.comment.repLayout);
		repUsername = (TextView) findViewById(R.comment.repUsername);
		// Tapping the reply bar cancels the reply: a null tag makes runnable_submit send toId 0.
		repLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				repLayout.setVisibility(View.GONE);
				repUsername.setTag(null);
			}
		});

		comment_add_but = (ImageView) findViewById(R.comment.comment_add_but);
		comment_add_but.setOnClickListener(this);
		postFace = (ImageView) findViewById(R.comment.postFace);
		postFace.setOnClickListener(this);
		comment_ant_add = (ImageView) findViewById(R.comment.comment_ant_add);
		comment_ant_add.setOnClickListener(this);
		postImage = (ImageView) findViewById(R.comment.postImage);
		postImage.setOnClickListener(this);
		Button sendBtn = (Button) findViewById(R.comment.sendBtn);
		sendBtn.setOnClickListener(this);

		comment_add_lay = (LinearLayout) findViewById(R.comment.comment_add_lay);
		loadingLay = (LinearLayout) findViewById(R.id.loadingLay);
		face_gridView = (GridView) findViewById(R.comment.face_gridView);
		// The emotion list is loaded before the grid is filled. The grid's last entry is used as
		// the delete key, so grid positions must match emotionList indexes.
		emotionList = Tool.getEmotion(this);
		Tool.addexpression(this, emotionList, face_gridView);
		face_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Emotions emtions = emotionList.get(position);
				int cursor = postText.getSelectionStart();
				// With the cursor at 0, a space is inserted and the cursor moves to 1, so the
				// delete below removes that space (delete(0, 1)) instead of indexing at -1.
				if (cursor == 0 && position == emotionList.size() - 1) {
					postText.getText().insert(cursor, " ");
					cursor = cursor + 1;
				}
				// the last grid item is the delete key
				if (position == emotionList.size() - 1) {
					// Looks back from the cursor to the last "[". For example, in "hi[smile]" with
					// the cursor at 9, i is 2 and cs is "[smile]". If any phrase equals cs, chars
					// 2 to 9 are deleted at once; otherwise only one character is removed.
					String tempStr = postText.getText().toString()
							.substring(0, cursor);
					int i = tempStr.lastIndexOf("[");
					if (i != -1) {
						CharSequence cs = tempStr.subSequence(i, cursor);
						for (int index = 0; index < emotionList.size(); index++) {
							String face = emotionList.get(index).getPhrase();
							if (cs.equals(face)) {
								postText.getEditableText().delete(i, cursor);
								return;
							}
						}
					}
					postText.getText().delete(cursor - 1, cursor);
				} else {
					// Inserts the phrase as an image span at size 45, so the span covers the
					// phrase text that the delete key later matches.
					postText.getText().insert(
							cursor,
							Tool.txtToImg(CommentActivity.this, emotionList,
									emtions.getPhrase(), 45));
				}
			}
		});
	}

	/**
	 * Expanded composer state: two minimum lines, footer height -2 (WRAP_CONTENT) with 10dp
	 * padding, and the keyboard shown. clearInput restores the compact state.
	 */
	public void changeHeight() {
		postText.setMinLines(2);
		postText.setPadding(0, 0, 0, 0);
		ViewGroup.LayoutParams localLayoutParams = mFooter.getLayoutParams();
		localLayoutParams.height = -2;
		mFooter.setLayoutParams(localLayoutParams);
		int i = Tool.dp2px(this, 10.0F);
		mFooter.setPadding(i, i, i, i);
		Tool.showSoftkeybord(this, postText);
	}

	/**
	 * Resets the composer after a post attempt: clears the text and reply target, shrinks the
	 * footer back to 35dp, hides the keyboard and removes any attached image.
	 */
	public void clearInput() {
		postText.setText("");
		// Moving focus to the footer takes it off postText, so the next tap triggers the focus
		// listener and expands the composer again.
		mFooter.requestFocus();
		mFooter.requestFocusFromTouch();
		// The cast requires mFooter's parent to be a LinearLayout; a different parent would throw
		// ClassCastException here.
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) mFooter
				.getLayoutParams();
		localLayoutParams.height = Tool.dp2px(this, 35.0F);
		mFooter.setLayoutParams(localLayoutParams);
		mFooter.setPadding(0, 0, 0, 0);
		postText.setMinLines(1);
		postText.setPadding(Tool.dp2px(this, 10.0F), 0, 0, 0);
		repLayout.setVisibility(View.GONE);
		repUsername.setTag(null);
		// Zero padding marks an attached image; restoring the 1dp padding puts the marker back to
		// "none" together with the placeholder and the null bf.
		if (postImage.getPaddingLeft() == 0) {
			int i = Tool.dp2px(this, 1);
			postImage.setPadding(i, i, i, i);
			postImage.setImageResource(R.drawable.picture_add_bg);
			bf = null;
		}
		Tool.hideSoftkeybord(this, postText);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Gallery pick on older releases: the content URI is resolved to a file path through the
		// DATA column, then handed to CropImageActivity. Its result comes back as
		// ACTION_REQUEST_FEATHER.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (null != data) {
				Uri uri = data.getData();
				if (uri != null) {
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = getContentResolver().query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						if (null == cursor) {
							Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						cursor.moveToFirst();
						String path = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
						Intent intent = new Intent(this, CropImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("path", path);
						bundle.putString("from", "CommentActivity");
						intent.putExtras(bundle);
						startActivityForResult(intent, ACTION_REQUEST_FEATHER);
					} else {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else if (requestCode == FLAG_CHOOSE_IMG_KITKAT
				&& resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				if (DocumentsContract.isDocumentUri(getBaseContext(), uri)) {
					String path = PictureFactroyEnterActivity.getPath(
							getBaseContext(), uri);
					System.out.println("CommentActivity img_path_kitkat : "
							+ path);

					Intent intent = new Intent(CommentActivity.this,
							CropImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					bundle.putString("from", "CommentActivity");
					intent.putExtras(bundle);
					startActivityForResult(intent, ACTION_REQUEST_FEATHER);
				} else if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					cursor.moveToFirst();
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Intent intent = new Intent(this, CropImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", path);
					bundle.putString("from", "CommentActivity");
					intent.putExtras(bundle);
					startActivityForResult(intent, ACTION_REQUEST_FEATHER);
				} else {
					Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {

			// The camera wrote to the EXTRA_OUTPUT file that goCamera named, so the path is
			// rebuilt from localTempImageFileName instead of being read from data.
			File f = new File(ConstantValue.FILE_PIC_SCREENSHOT,
					localTempImageFileName);
			Uri u = Uri.fromFile(f);

			Intent intent = new Intent(this, CropImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("path", u.getPath());
			bundle.putString("from", "CommentActivity");
			intent.putExtras(bundle);
			startActivityForResult(intent, ACTION_REQUEST_FEATHER);

		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					cursor.moveToFirst();
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					System.out.println("路径" + path);
				} else {
					Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
				}
			}

		} else if (requestCode == ACTION_REQUEST_FEATHER && resultCode == -1) {
			if (null != data) {
				Intent intent = data;
				Bundle extras = intent.getExtras();
				Uri uri = (Uri) extras.getParcelable("uri");
				String path = uri.getPath();
				updateMedia(path);
				FileInputStream fis = null;
				try {
					// keep the cropped image bytes for upload
					fis = new FileInputStream(path);
					FileChannel fc = fis.getChannel();
					// Allocates the whole file size (cast to int) and reads it once. flip then
					// sets the limit to the bytes read and the position to 0, so doCommentItem
					// sees the bytes from the start.
					bf = ByteBuffer.allocate((int) fc.size());
					fc.read(bf);
					((Buffer) bf).flip();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (Exception e) {
						}
					}
				}
				// Decoding for the preview runs off the UI thread. onPostExecute sets the
				// zero-padding marker that says an image is attached.
				DownloadAsync task = new DownloadAsync();
				task.execute(uri);
			}
		} else if (requestCode == FLAG_ANT_GET && resultCode == RESULT_OK) {
			// A result from the mention button, which has no typed "@", so antInsert(names) adds
			// one.
			String names = data.getExtras().getString("name");
			antInsert(names);

		} else if (requestCode == FLAG_ANT_GET2 && resultCode == RESULT_OK) {
			String names = data.getExtras().getString("name");
			antInsert(names, 0);
		}
	}

	public void antInsert(String names) {
		String str = postText.getText().toString();
		int inPosition = postText.getSelectionEnd();
		str = str.substring(0, inPosition) + "@" + names + " "
				+ str.substring(inPosition, str.length());
		postText.setText(Tool.ImgtoText(this, emotionList, str, 45));
		postText.setSelection(inPosition + 2 + names.length());
	}

	/**
	 * The "@" is already in the text, so only "name " is inserted. Example: "hi@" with the cursor
	 * at 3 and "Ann" gives "hi@Ann ", with the cursor at 3+1+3 = 7.
	 */
	public void antInsert(String names, int pos) {
		String str = postText.getText().toString();
		int inPosition = postText.getSelectionEnd();
		str = str.substring(0, inPosition) + names + " "
				+ str.substring(inPosition, str.length());
		postText.setText(Tool.ImgtoText(this, emotionList, str, 45));
		postText.setSelection(inPosition + 1 + names.length());
	}

	private void updateMedia(String filepath) {
		// Asks the media scanner to index the cropped file so that gallery apps can see it.
		MediaScannerConnection.scanFile(getApplicationContext(),
				new String[] { filepath }, null, null);
	}

	/**
	 * Runs on the UI thread and turns background message codes into UI work. The loader threads
	 * post their list changes with runOnUiThread before sending a code, so both go through the
	 * main queue in order.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (firstLoading) {
					loadingLay.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (firstLoading) {
					loadingLay.setVisibility(View.INVISIBLE);
					firstLoading = false;
				}
				// falls through to refresh the list
			case 2:
				// Creates the adapter if none is set yet; otherwise it redraws rows from the
				// shared listData.
				if (listView.getAdapter() == null) {
					commentAdapter = new CommentAdapter(CommentActivity.this,
							listData, listView, emotionList);
					commentAdapter.setHandler(myHandler);
					listView.setAdapter(commentAdapter);
				} else {
					commentAdapter.notifyDataSetChanged();
				}
				break;
			case 3:
				// Code 3 is sent when a load, a submit or a delete throws.
				Toast.makeText(CommentActivity.this,
						getText(R.string.dialog_network), Toast.LENGTH_SHORT)
						.show();
				break;
			// Code 4 is sent after a successful post. The new row's runOnUiThread was queued
			// before this message, so listData.size() - 1 is already the new row when the list
			// scrolls to it.
			case 4:
				Toast.makeText(CommentActivity.this,
						getText(R.string.dialog_success), Toast.LENGTH_SHORT)
						.show();
				clearInput();
				commentAdapter.notifyDataSetChanged();
				listView.setSelection(listData.size() - 1);
				break;
			// Code 5 means doCommentItem returned null; the input is cleared just as after a
			// success.
			case 5:
				Toast.makeText(CommentActivity.this,
						getText(R.string.dialog_fail), Toast.LENGTH_SHORT)
						.show();
				clearInput();
				break;
			case 6:
				// Any old dialog is dismissed and dropped before a new one is built, so only one
				// delete progress dialog is on screen.
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}
				mProgressDialogLoading = new MyProgressDialog(
						CommentActivity.this, R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.show();
				mProgressDialogLoading.setLoadingText("正在删除");
				// Any key press dismisses the progress dialog, even though setCancelable(false)
				// blocks the usual back cancel.
				mProgressDialogLoading
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								dialog.dismiss();
								return false;
							}
						});
				break;
			case 7:
				// Code 7 is sent once the delete attempt finishes, whatever its outcome.
				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;
			case 8:
				// Code 8 follows a status-200 delete; the row was already removed on the UI
				// thread, so the list is redrawn here as well.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						CommentActivity.this);
				alertDialog.setMessage("已删除了讨论");
				alertDialog.setPositiveButton(
					      "OK",
					      new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {
					          dialog.dismiss();
					        }
					      });
				AlertDialog alert = alertDialog.create();
			    alert.show();
				commentAdapter.notifyDataSetChanged();
				break;
			case 9:
				Toast.makeText(CommentActivity.this, "删除失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			case 15:
				Toast.makeText(CommentActivity.this, "网络不可用，请检查网络?",
						Toast.LENGTH_SHORT).show();
				break;
			case 17:
				// Code 17 checks whether the signed-in user's id matches any joiner's id and stops
				// at the first match. A null or empty joiner list leaves has_participant false.
				if (null != joiner && joiner.size() > 0) {
					for (int i = 0; i < joiner.size(); i++) {
						JoinerPosition jp = joiner.get(i);
						if (ConstantValue.snapUser.getUserId() == jp
								.getUserId()) {
							has_participant = true;
							break;
						}
					}
					System.out.println("has_participanthas_participant"
							+ has_participant + " "
							+ ConstantValue.snapUser.getUserId() + " "
							+ String.valueOf(joiner));
				}
				break;
			case 18:
				showdialoganim();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Decodes the cropped file into a Bitmap for the attach button. A null decode shows a failure
	 * toast and leaves the button's padding and image unchanged.
	 */
	class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements
			DialogInterface.OnCancelListener {
		private Uri mUri;

		@Override
		protected Bitmap doInBackground(Uri... params) {
			mUri = params[0];
			Bitmap st = BitmapFactory.decodeFile(mUri.getPath());
			return st;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				// Zero padding is the marker that onClick and clearInput use to tell that an image
				// is attached.
				postImage.setPadding(0, 0, 0, 0);
				postImage.setImageBitmap(result);
			} else {
				Toast.makeText(CommentActivity.this,
						"Failed to load image " + mUri, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Renders each listData map as a comment row. It holds the same list object as the activity,
	 * so changes made there show after notifyDataSetChanged. isShow switches delete mode on and
	 * off. Deletion goes through cannelrunnable, which reports to the handler given to setHandler.
	 */
	public class CommentAdapter extends BaseAdapter {

		/**
		 * View holder stored on the row under the R.id.showListConvertView key, because the plain
		 * tag is overwritten with the row position in each getView call.
		 */
		private class GridHolder {
			TextView userName;
			TextView text;
			TextView time;
			TextView repUsername;
			ImageView userImage;
			ImageView commentPhoto;
			ImageView repBtn;
			ImageView deleteBtn;
			ToggleButton checkDelete;
			LinearLayout repLayout;
			TextView address;
		}

		private GridHolder holder;

		private Context context;
		private ArrayList<HashMap<String, String>> listData;
		private ImageLoader imageLoader;
		private ListView listView;
		private List<Emotions> emotionList;
		public Boolean isShow = false;
		private ImageView menuBut;
		/**
		 * Set by the delete button just before cannelrunnable starts, and read by it on the worker
		 * thread.
		 */
		private long selectedCommentId = 0;
		private int selectedPosition = 0;
		private Handler myHandler;

		public CommentAdapter(Context context,
				ArrayList<HashMap<String, String>> listData, ListView listView,
				List<Emotions> emotionList) {
			this.context = context;
			this.listData = listData;
			this.listView = listView;
			this.emotionList = emotionList;
			// Registers this adapter's scroll listener on the list, so the adapter also drives
			// scroll-to-bottom paging.
			this.listView.setOnScrollListener(onScrollListener);
			imageLoader = ImageLoader.getInstance();
		}

		public void setButton(ImageView view) {
			menuBut = view;
			menuBut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isShow = !isShow;
					notifyDataSetChanged();
				}
			});
		}

		public void setHandler(Handler myHandler) {
			this.myHandler = myHandler;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is built only when a new row view is inflated; a recycled view
			// replaces it with the cached holder.
			holder = new GridHolder();
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.comment_item, null);
				holder.userImage = (ImageView) convertView
						.findViewById(R.comment.userImage);
				holder.userName = (TextView) convertView
						.findViewById(R.comment.userName);
				holder.text = (TextView) convertView
						.findViewById(R.comment.text);
				holder.commentPhoto = (ImageView) convertView
						.findViewById(R.comment.commentPhoto);
				holder.time = (TextView) convertView
						.findViewById(R.comment.time);
				holder.repBtn = (ImageView) convertView
						.findViewById(R.comment.repBtn);
				holder.checkDelete = (ToggleButton) convertView
						.findViewById(R.comment.checkDelete);
				holder.deleteBtn = (ImageView) convertView
						.findViewById(R.comment.deleteBtn);
				holder.repLayout = (LinearLayout) convertView
						.findViewById(R.comment.repLayout);
				holder.repUsername = (TextView) convertView
						.findViewById(R.comment.repUsername);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				convertView.setTag(R.id.showListConvertView, holder);
			} else {
				holder = (GridHolder) convertView
						.getTag(R.id.showListConvertView);
			}

			convertView.setTag(position);

			holder.userName.setText(listData.get(position).get("userName"));
			holder.address.setText(listData.get(position).get("address"));
			// Clears the avatar when there is no URL, so a recycled row does not keep the previous
			// row's picture.
			if (listData.get(position).get("headUrl") != null) {
				imageLoader.displayImage(listData.get(position).get("headUrl"),
						holder.userImage, imageLoadListener);
			} else {
				holder.userImage.setImageBitmap(null);
			}
			holder.userImage.setClickable(true);
			// The avatar tag is the comment author's id, or for the header row (no userId) the
			// host id, or null if neither key is present.
			if (listData.get(position).get("userId") == null) {
				holder.userImage.setTag(listData.get(position).get("host") == null ? null
						: Long.valueOf(listData.get(position).get("host")));
			} else {
				holder.userImage.setTag(Long.valueOf(listData.get(position)
						.get("userId")));
			}
			holder.userImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// The photo's URL is stored in its tag, so the click listener opens BigImageDialog for
			// whatever URL the row currently holds.
			if (listData.get(position).get("contentUrl") != null) {
				imageLoader.displayImage(listData.get(position).get(
						"contentUrl"), holder.commentPhoto,
						itemImageLoadListener_bag);
				holder.commentPhoto
						.setTag((String) (listData.get(position)
								.get("contentUrl")));
				holder.commentPhoto
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String path = (String) v.getTag();
								if (path != null) {
									BigImageDialog mBigImageDialog = new BigImageDialog(
											context, R.style.myDialogTheme3,
											path);
									mBigImageDialog
											.setCanceledOnTouchOutside(true);
									mBigImageDialog.setCancelable(true);
									mBigImageDialog.show();
								}
							}
						});
			} else {
				holder.commentPhoto.setImageBitmap(null);
			}
			if (listData.get(position).get("content") != null) {
				// Emotion phrases render as images at size 80. LinkMovementMethod makes any
				// clickable spans in the text respond to taps.
				holder.text.setText(Tool.ImgtoText(
						(context),
						emotionList,
						listData.get(position).get("content"),
						80));
				holder.text.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				holder.text.setText("");
			}
			holder.time.setText(listData.get(position).get("pubTime"));

			// Every map in listData sets isCheck, because equals is called on it here and a
			// missing key would throw.
			if (listData.get(position).get("isCheck").equals("true")) {
				holder.checkDelete.setChecked(true);
				holder.deleteBtn.setVisibility(View.VISIBLE);
			} else {
				holder.checkDelete.setChecked(false);
				holder.deleteBtn.setVisibility(View.GONE);
			}
			// The row position and its delete button travel in tags, so the listener acts on the
			// row that the recycled toggle currently shows.
			holder.checkDelete.setTag(
					R.id.showListConvertView_position, position);
			holder.checkDelete.setTag(
					R.id.showListConvertView_checkDelete, holder.deleteBtn);
			holder.checkDelete
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							ImageView deleteBtn = (ImageView) buttonView
									.getTag(R.id.showListConvertView_checkDelete);
							int position = (Integer) buttonView
									.getTag(R.id.showListConvertView_position);
							// Skips stale positions, such as a row index left over after a
							// deletion shortened the list.
							if (position < listData.size()) {
								if (isChecked) {
									// only one row can be checked at a time
									for (int i = 0; i < listData.size(); i++) {
										if (i == position) {
											listData.get(i).put("isCheck",
													"true");
										} else {
											listData.get(i).put("isCheck",
													"false");
										}
									}
									deleteBtn.setVisibility(View.VISIBLE);
									notifyDataSetChanged();
								} else {
									listData.get(position).put("isCheck",
											"false");
									deleteBtn.setVisibility(View.GONE);
								}
							}
						}
					});
			// The comment id is stored as a string and parsed when clicked. Row 0 has none, but
			// its toggle is never shown, so its delete button cannot be reached.
			holder.deleteBtn.setTag(R.id.showListConvertView_position,
					position);
			holder.deleteBtn.setTag(
					R.id.showListConvertView_commentid,
					listData.get(position).get("commentId"));
			holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Long itemId = Long.valueOf((String) v
							.getTag(R.id.showListConvertView_commentid));
					selectedCommentId = itemId;
					selectedPosition = (Integer) v
							.getTag(R.id.showListConvertView_position);
					new Thread(cannelrunnable).start();
				}
			});
			// Highlights the signed-in user's own comments. The header row has no userId, so it
			// always gets the normal background.
			if (null != listData.get(position).get("userId")
					&& listData.get(position).get("userId")
							.equals("" + ConstantValue.snapUser.getUserId())) {
				convertView.setBackgroundResource(R.color.comment_item_bg);
			} else {
				convertView.setBackgroundResource(R.color.tl_bg);
			}
			// In delete mode, a toggle appears on the user's own comments, or on every comment row
			// if the user is the host recorded in row 0. Row 0 never gets one. Rows the user may
			// not delete have both controls hidden.
			if (isShow) {
				Boolean isMyComment = listData.get(position).get("userId") != null
						&& listData.get(position).get("userId")
								.equals("" + ConstantValue.snapUser.getUserId());
				Boolean isHost = listData.get(0).get("host") != null
						&& listData.get(0).get("host")
								.equals("" + ConstantValue.snapUser.getUserId());
				if (isMyComment || isHost) {
					if (position != 0) {
						holder.checkDelete.setVisibility(View.VISIBLE);
					} else {
						holder.checkDelete.setVisibility(View.GONE);
					}
				} else {
					holder.checkDelete.setVisibility(View.GONE);
					holder.deleteBtn.setVisibility(View.GONE);
				}
			} else {
				holder.checkDelete.setVisibility(View.GONE);
				holder.deleteBtn.setVisibility(View.GONE);
			}

			if (listData.get(position).get("userId") != null) {
				System.out.println("llllcomment"
						+ position
						+ " "
						+ listData.get(position).get("userId")
						+ "  "
						+ ConstantValue.snapUser.getUserId()
						+ " "
						+ listData.get(position).get("content"));
			} else {
				System.out.println("llllcomment" + position);

			}
			Boolean isMyComment = null != listData.get(position).get("userId")
					&& listData.get(position).get("userId")
							.equals("" + ConstantValue.snapUser.getUserId());
			// The reply button appears on other users' comments but never on the header row. Its
			// tags carry the name and id that the reply bar needs.
			if (!isMyComment && position != 0) {
				holder.repBtn.setVisibility(View.VISIBLE);
				holder.repBtn.setTag(R.id.userName, listData.get(position).get(
						"userName"));
				holder.repBtn.setTag(R.id.userId,
						listData.get(position).get("userId"));
				// Expands the composer and shows the reply bar. It stores the target id as a Long
				// in repUsername's tag, which runnable_submit reads as toId. This relies on
				// context being a CommentActivity.
				holder.repBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CommentActivity) context).changeHeight();
						((CommentActivity) context).repLayout
								.setVisibility(View.VISIBLE);
						((CommentActivity) context).repUsername.setText((String) v
								.getTag(R.id.userName));
						((CommentActivity) context).repUsername.setTag(Long
								.valueOf((String) v.getTag(R.id.userId)));
					}
				});
			} else {
				holder.repBtn.setVisibility(View.GONE);
			}

			// toId is stored as a concatenated string, and a null value becomes the text "null",
			// so that text is treated the same as no reply target.
			if (listData.get(position).get("toId") != null
					&& !listData.get(position).get("toId").equals("null")) {
				if (listData.get(position).get("toName") != null) {
					holder.repLayout.setVisibility(View.VISIBLE);
					holder.repUsername.setText(listData.get(position).get(
							"toName"));
				} else {
					holder.repLayout.setVisibility(View.GONE);
				}
			} else {
				holder.repLayout.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Avatar listener: once the view has a size, the bitmap is scaled to it and rounded.
		 * Before layout (width or height 0), the original bitmap is rounded.
		 */
		ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUrl, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUrl, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView vi = (ImageView) view;
					int width = vi.getWidth();
					int height = vi.getHeight();
					if (width > 0 && height > 0) {
						ImageUtil imageUtil = new ImageUtil();
						Bitmap bitmap = imageUtil.zoomImg(loadedImage, width,
								height);
						loadedImage = null;
						loadedImage = ImageUtil.toRoundBitmap(bitmap);
						vi.setImageBitmap(loadedImage);
					} else {
						loadedImage = ImageUtil.toRoundBitmap(loadedImage);
						vi.setImageBitmap(loadedImage);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};
		/**
		 * Fits comment photos to a 60dp box: a landscape bitmap goes to zoomImg with the 60dp
		 * width. A portrait or square one is scaled so its height is 60dp. For example, with 60dp
		 * = 180px, a 200x400 bitmap gets scale 0.45 and newwidth 90. A null or empty bitmap clears
		 * the view.
		 */
		ImageLoadingListener itemImageLoadListener_bag = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUrl, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUrl, View view,
					Bitmap loadedImage) {
				ImageView vi = (ImageView) view;
				int width = Tool.dp2px(context, 60);
				int height = Tool.dp2px(context, 60);
				if (loadedImage != null && loadedImage.getWidth() > 0
						&& loadedImage.getHeight() > 0) {
					Bitmap bitmap = null;
					if (loadedImage.getWidth() > loadedImage.getHeight()) {
						bitmap = ImageUtil.zoomImg(loadedImage, width);

					} else {
						float headerscale = (float) height
								/ loadedImage.getHeight();
						int newwidth = (int) (loadedImage.getWidth() * headerscale);
						bitmap = ImageUtil.zoomImg(loadedImage, newwidth);
					}
					loadedImage = null;
					vi.setImageBitmap(bitmap);
				} else {
					vi.setImageBitmap(null);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};

		// loads the next page when the list is scrolled to the bottom
		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView arg0,
					int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// Loads only when scrolling stops with the last row visible. isLoading is set
					// before the thread starts, so a second idle event cannot start a second
					// concurrent load.
					if (arg0.getLastVisiblePosition() == arg0.getCount() - 1) {
						if (!isLoading) {
							isLoading = true;
							new Thread(runnable).start();
						}
					}
					break;
				default:
					break;
				}
			}

			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		};

		/**
		 * Deletes selectedCommentId: it sends 6 to show progress, then calls cancelCommentItem. On
		 * status 200 it removes the row, sends 8 and then 2 to redraw; any other status sends 9
		 * and then 2. An exception sends 3 instead. Code 7 is sent last to close the progress
		 * dialog.
		 */
		private Runnable cannelrunnable = new Runnable() {
			@Override
			public void run() {
				myHandler.sendEmptyMessage(6);
				FindClient fc = new FindClient();
				try {
					int status = fc.client
							.cancelCommentItem(ConstantValue.snapUser
									.getUserId(),
									ConstantValue.snapUser.getSignature(),
									selectedCommentId);
					if (status == 200) {
						// The position is copied into a final local so the UI-thread removal uses
						// the index as it was at the moment of success. The removal is queued
						// before messages 8 and 2.
						final int removedPosition = selectedPosition;
						runOnUiThread(new Runnable() {
							public void run() {
								listData.remove(removedPosition);
							}
						});
						myHandler.sendEmptyMessage(8);
					} else {
						myHandler.sendEmptyMessage(9);
					}
					myHandler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(3);
				} finally {
					fc.thc.close();
				}
				myHandler.sendEmptyMessage(7);
			}
		};
	}

	/**
	 * Loads the next page of comments and appends each one to listData as a string map, on the UI
	 * thread, since the list may lay out while the page loads.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Set again here so that the first load from onCreate, which does not go through the
			// scroll listener, is also guarded.
			isLoading = true;
			myHandler.sendEmptyMessage(0);
			FindClient fc = new FindClient();
			try {
				// A null list from the client throws in the loop below and is reported through
				// message 3, like any failed request.
				Thread.sleep(200);
				// commentpage moves on only once the call has returned, so a failed request
				// does not skip a page. A pull to refresh resets it to 2.
				fndcmts = fc.client.getFindCommentList(userId,
						ConstantValue.snapUser.getSignature(), itemId, 10,
						commentpage);
				commentpage++;
				// Rows are built off-thread in a separate list. Only the addAll touches listData,
				// and it runs on the UI thread ahead of message 2.
				final ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
				for (FindComment findcmt : fndcmts) {
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("commentId", findcmt.getCommentId() + "");
					hashmap.put("userId", findcmt.getUserId() + "");
					hashmap.put("userName", findcmt.getUserName());
					hashmap.put("headUrl", findcmt.getHeadUrl());
					hashmap.put("contentUrl", findcmt.getContentUrl());
					hashmap.put("content", findcmt.getContent());
					hashmap.put("pubTime", findcmt.getPubTime() + "");
					hashmap.put("toId",  findcmt.getToId()+"");
					hashmap.put("toName",  findcmt.getToUserName());
					hashmap.put("isCheck", "false");
					hashmap.put("address", findcmt.getPlace());
					page.add(hashmap);
				}
				runOnUiThread(new Runnable() {
					public void run() {
						listData.addAll(page);
					}
				});
				myHandler.sendEmptyMessage(2);
			} catch (Exception e) {
				// isLoading is cleared on failure too, so a later scroll can retry. Message 1
				// below is still sent to hide the first-load overlay.
				isLoading = false;
				myHandler.sendEmptyMessage(3);
				e.printStackTrace();
			} finally {
				fc.thc.close();
			}
			isLoading = false;
			myHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Posts the composer content. toId is 0 unless a reply target is set, bf is null unless an
	 * image is attached, and location and address come from HomePageActivity. A non-null result is
	 * added locally as the user's own row, while a null result or an exception leaves the input
	 * for message 5 or 3.
	 */
	private Runnable runnable_submit = new Runnable() {
		@Override
		public void run() {
			myHandler.sendEmptyMessage(0);
			FindClient fc = new FindClient();
			try {
				long toId = 0l;
				// The reply bar stores a Long in this tag; a null tag means a top-level comment.
				if(repUsername.getTag() != null){
					toId = (Long) repUsername.getTag();
				}
				System.out.println("toIdtoId"+toId);
				
				fndcmt = fc.client.doCommentItem(
						ConstantValue.snapUser.getUserId(),
						ConstantValue.snapUser.getSignature(), itemId, toId,
						postText.getText().toString(), bf,
						HomePageActivity.Homell.latitude,
						HomePageActivity.Homell.longitude,
						HomePageActivity.address);
				
				System.out.println(String.valueOf(fndcmt) + " "+(fndcmt != null));

				if (fndcmt != null) {
					hashmapSubmit = new HashMap<String, String>();
					hashmapSubmit.put("commentId", fndcmt.getCommentId() + "");
					// The row's userId is the signed-in user's id, so getView highlights it as the
					// user's own comment and shows no reply button on it.
					hashmapSubmit.put("userId",
							ConstantValue.snapUser.getUserId() + "");
					hashmapSubmit.put("userName", fndcmt.getUserName());
					hashmapSubmit.put("headUrl", fndcmt.getHeadUrl());
					hashmapSubmit.put("contentUrl", fndcmt.getContentUrl());
					hashmapSubmit.put("content", fndcmt.getContent());
					// pubTime is a fixed display string instead of a server time, and the address
					// comes from HomePageActivity, not from the reply.
					hashmapSubmit.put("pubTime", "刚刚");
					hashmapSubmit.put("toId",  fndcmt.getToId()+"");
					hashmapSubmit.put("toName",  fndcmt.getToUserName());
					hashmapSubmit.put("isCheck", "false");
					hashmapSubmit.put("address", HomePageActivity.address);
					final HashMap<String, String> added = hashmapSubmit;
					// Queued on the UI thread before message 4, so case 4 scrolls to a list that
					// already contains this row.
					runOnUiThread(new Runnable() {
						public void run() {
							listData.add(added);
						}
					});
					myHandler.sendEmptyMessage(4);
				} else {
					myHandler.sendEmptyMessage(5);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("myHandlermyHandler" + e.getMessage());
				myHandler.sendEmptyMessage(3);
			} finally {
				fc.thc.close();
			}
			// Code 1 hides the first-load overlay (only if still showing) and falls through to a
			// list refresh.
			myHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Asks for confirmation before posting. Confirming starts the submit thread and a separate
	 * score thread at once, so their messages can arrive in either order.
	 */
	protected void dialog() {
		Tool.hideSoftkeybord(this, postText);
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(CommentActivity.this);
		dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage("发布讨论?").withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(100)
				.withEffect(Effectstype.Fadein).withButton1Text("取消")
				.withButton2Text("确定")
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						new Thread(runnable_submit).start();

						new Thread(new Runnable() {
							@Override
							public void run() {
								FindClient fc = new FindClient();
								try {
									// Passes operation code 302 for the user. A positive score
									// sends message 18 to show the score dialog; zero, a negative
									// value or an exception shows nothing.
									score = fc.client.doScoreOperate(
											ConstantValue.snapUser.getUserId(),
											302);

									System.out.println("scorescorescore"
											+ score);

									if (score > 0) {
										myHandler.sendEmptyMessage(18);
									}
								} catch (Exception e) {

								} finally {
									fc.thc.close();
								}

							}
						}).start();
					}
				}).show();

	}

	/**
	 * Confirms removing the attached image, then restores the 1dp padding marker and the
	 * placeholder and drops bf, matching what clearInput does.
	 */
	protected void deletedialog() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(CommentActivity.this);
		dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage("删除该图片吗?").withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(100)
				.withEffect(Effectstype.Fadein).withButton1Text("取消")
				.withButton2Text("确定")
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						int i = Tool.dp2px(CommentActivity.this, 1);
						postImage.setPadding(i, i, i, i);
						postImage.setImageResource(R.drawable.picture_add_bg);
						bf = null;
					}
				}).show();

	}

	/**
	 * The dialog's gallery and camera choices start the pickers whose results onActivityResult
	 * handles. Both assign the activity's intent field, replacing the launch intent it held.
	 */
	protected void pictureDialog() {
		CommentPictureDialog commentPictureDialog = new CommentPictureDialog(
				this, R.style.myDialogTheme2) {
			public void goGallery() {
				super.goGallery();
				intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// API 19+ uses its own request code, because those pickers can return document
				// URIs that need a different path lookup.
				if (Build.VERSION.SDK_INT >= 19) {
					startActivityForResult(intent, FLAG_CHOOSE_IMG_KITKAT);
				} else {
					startActivityForResult(intent, FLAG_CHOOSE_IMG);
				}

			}

			public void goCamera() {
				super.goCamera();
				// Does nothing unless external storage is mounted. The file name is the current
				// time in milliseconds plus ".png", and the folder is created if missing.
				final String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						File filePath = ConstantValue.FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}

						intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						// EXTRA_OUTPUT makes the camera write the full image to this file, which
						// the FLAG_CHOOSE_PHONE result then reads by name.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				}
			}
		};
		commentPictureDialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back closes the emotion grid first, then the add panel, and finishes the activity only
		// when neither is open.
		if (face_gridView.getVisibility() == View.VISIBLE) {
			face_gridView.setVisibility(View.GONE);
			isFaceShow = false;
		} else if (comment_add_lay.getVisibility() == View.VISIBLE) {
			isAddShow = false;
			comment_add_lay.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.home:
			Tool.hideSoftkeybord(this, postText);
			if (from.equals("map")) {
				finish();
			} else {
				this.finish();
			}
			break;
		case R.comment.postImage:
			// zero padding means an image is already attached
			if (postImage.getPaddingLeft() != 0) {
				pictureDialog();
			} else {
				deletedialog();
			}
			break;
		case R.comment.sendBtn:
			// The text must be 1 to 800 characters before the confirm dialog opens. For example,
			// 801 characters shows the length toast, and empty text shows the empty-content toast.
			if (postText.getText().toString().length() > 0) {
				if (postText.getText().toString().length() > 800) {
					Toast.makeText(this, "内容不能超过800字", Toast.LENGTH_SHORT)
							.show();
				} else {
					dialog();
				}
			} else {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.comment.postFace:
			// The emotion grid and the add panel are never left open together: opening the grid
			// hides the keyboard and the add panel.
			if (!isFaceShow) {
				Tool.hideSoftkeybord(CommentActivity.this, postText);
				face_gridView.setVisibility(View.VISIBLE);
				isFaceShow = true;
				isAddShow = false;
				comment_add_lay.setVisibility(View.GONE);
			} else {
				face_gridView.setVisibility(View.GONE);
				isFaceShow = false;
			}
			break;
		case R.comment.comment_add_but:
			if (isAddShow) {
				isAddShow = false;
				comment_add_lay.setVisibility(View.GONE);
			} else {
				isAddShow = true;
				comment_add_lay.setVisibility(View.VISIBLE);
				face_gridView.setVisibility(View.GONE);
				isFaceShow = false;
			}
			break;
		case R.comment.comment_ant_add:
			// The mention button's result comes back as FLAG_ANT_GET, so antInsert adds the "@"
			// itself.
			Intent intent = new Intent(CommentActivity.this, AntFriendActivity.class);
			intent.putExtra("from", "CommentActivity");
			startActivityForResult(intent, FLAG_ANT_GET);
			break;

		default:
			break;
		}
	}

	/**
	 * Acts on the end broadcast only when the activity was opened from the map. Confirming closes
	 * the map screen (any exception ignored), opens EndActivity with the launch itemId and status,
	 * and finishes this activity.
	 */
	private class end_message extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (bundle.get("from").equals("map")) {
				final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
						.getInstance(CommentActivity.this);
				dialogBuilder.withTitle("宝宝在哪儿")
						.withTitleColor(ConstantValue.title_color)
						.withDividerColor(ConstantValue.divider_color)
						.withMessage("宝宝已找到,谢谢您的参与！")
						.withMessageColor(ConstantValue.msg_color)
						.withIcon(getResources().getDrawable(R.drawable.app_icon))
						.isCancelableOnTouchOutside(true)
						.withDuration(100).withEffect(Effectstype.Fadein)
						.withButton2Text("确定")
						.setButton2Click(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
								Intent resIntent = new Intent(
										CommentActivity.this, EndActivity.class);
								// The casts require the launch extras itemId to be a Long and
								// status to be an Integer.
								resIntent.putExtra("itemId",
										(Long) bundle.get("itemId"));
								resIntent.putExtra("status",
										(Integer) bundle.get("status"));

								try {
									NewMapActivity.instance.finish();
								} catch (Exception e) {
								}
								startActivity(resIntent);
								finish();
							}
						}).show();
			}
		}
	}

	/**
	 * Pull-to-refresh load: after a 1000 ms wait it fetches page 1 off the UI thread. Null, empty
	 * or failed results return null, which only ends the refresh animation and leaves the list as
	 * it was.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<FindComment>> {
		@Override
		protected List<FindComment> doInBackground(Void... params) {
			List<FindComment> list;
			try {
				Thread.sleep(1000);
				FindClient fc = new FindClient();
				try {
					fndcmts = fc.client.getFindCommentList(userId,
							ConstantValue.snapUser.getSignature(), itemId, 10, 1);
				} finally {
					fc.thc.close();
				}
				// A null list throws at this size call and lands in the catch below, so it also
				// yields a null result.
				System.out.println("comments size : " + fndcmts.size());

				if (fndcmts == null || fndcmts.size() == 0) {
					list = null;
				} else {
					list = fndcmts;
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}

			return list;
		}

		@Override
		protected void onPostExecute(List<FindComment> result) {
			if (null != result) {
				// Rebuilds the list from scratch on the UI thread: the kept header map goes back
				// at index 0, followed by the fresh page-1 rows.
				listData.clear();
				listData.add(hashmap);
				for (FindComment findcmt : result) {
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("commentId", findcmt.getCommentId() + "");
					hashmap.put("userId", findcmt.getUserId() + "");
					hashmap.put("userName", findcmt.getUserName());
					hashmap.put("headUrl", findcmt.getHeadUrl());
					hashmap.put("contentUrl", findcmt.getContentUrl());
					hashmap.put("content", findcmt.getContent());
					hashmap.put("pubTime", findcmt.getPubTime() + "");
					hashmap.put("toId",  findcmt.getToId()+"");
					hashmap.put("toName",  findcmt.getToUserName());
					hashmap.put("isCheck", "false");
					hashmap.put("address", findcmt.getPlace());
					listData.add(hashmap);
				}
				if (listView.getAdapter() == null) {
					commentAdapter = new CommentAdapter(CommentActivity.this,
							listData, listView, emotionList);
					listView.setAdapter(commentAdapter);
					System.out.println("comments commentAdapter");
				} else {
					commentAdapter.notifyDataSetChanged();
					System.out.println("comments notifyDataSetChanged");

				}
				// Page 1 is now on screen, so the next scroll load continues with page 2.
				commentpage = 2;
				if (null != mRefreshableView) {
					mRefreshableView.onRefreshComplete();
				}
			} else if (null != mRefreshableView) {
				mRefreshableView.onRefreshComplete();
			}

		}
	}

}
