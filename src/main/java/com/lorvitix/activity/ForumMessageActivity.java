/*
 * Shows four paged lists for the user held in ConstantValue.snapUser, switched by four tab views:
 * two come from getMyBlogPage with type 1 and 2, and two from getMyBlogCommPage with type 2 and 1,
 * ten items per page. Runnables on plain threads fetch a page, turn each item into a HashMap row
 * and post the rows to myHandler. The handler appends them, creates the adapter on the first data,
 * or shows an end footer when a list stays empty. Pull-to-refresh AsyncTasks refetch page 1,
 * replace the rows and set the page counter back to 2.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.adapter.ForumPubFavAdapter;
import com.lorvitix.adapter.ForumReplyAdapter;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.dialog.ForumDialgoListener;
import com.lorvitix.dialog.ForumIdBean;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.galnero.service.BriefBlog;
import com.galnero.service.FindBBSComment;
import com.galnero.service.FindException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.thrift.TException;

public class ForumMessageActivity extends Activity {
	/**
	 * Static, so it outlives this activity instance. onResume loads the first list only while it
	 * is true and clears it at once. The back view and the back key set it true again before
	 * finishing, so the next instance loads again.
	 */
	public static boolean isStartLoad = true;
	/**
	 * Each counter holds the next page to request for its list. The paging runnables send it and
	 * then add one. The flush runnables and the refresh tasks set it to 2 after page 1 has been
	 * reloaded with data.
	 */
	private int pub_currentPage = 1;
	private int reply_currentPage = 1;
	private int replyme_currentPage = 1;
	private int fav_currentPage = 1;
	/**
	 * True until the handler has received a first non-empty batch for that list. The matching tab
	 * click only starts a fetch while the flag is true. An empty or failed first fetch leaves it
	 * true, so the next click fetches again. After an empty return the counter has already moved
	 * on, so that click asks for page 2. The first list has no such flag because onResume loads
	 * it.
	 */
	private boolean isfavload = true;
	private boolean isreplyload = true;
	private boolean isreplymeload = true;
	private RelativeLayout forummessage_back;
	private LinearLayout forummessage_pub;
	private LinearLayout forummessage_reply;
	private LinearLayout forummessage_replyme;
	private LinearLayout forummessage_fav;
	private PullToRefreshListView forummessage_pub_list;
	private PullToRefreshListView forummessage_reply_list;
	private PullToRefreshListView forummessage_replyme_list;
	private PullToRefreshListView forummessage_fav_list;
	private TextView fmpub_text;
	private TextView fmreply_text;
	private TextView fmreplyme_text;
	private TextView fmfav_text;
	/**
	 * Text colour of the selected tab; the three other tab labels are set to white.
	 */
	private ColorStateList csl;
	private ListView pub_listview;
	private ListView reply_listview;
	private ListView replyme_listview;
	private ListView fav_listview;
	private ForumPubFavAdapter forumpubadapter;
	private ForumReplyAdapter forumreplyadapter;
	private ForumReplyAdapter forumreplymeadapter;
	private ForumPubFavAdapter forumfavadapter;
	private View pubView;
	private View replyView;
	private View replymeView;
	private View favView;
	/**
	 * Raw result of the last fetch, written on worker threads and read only right after the call
	 * that filled it.
	 */
	private List<BriefBlog> pub_list;
	private List<BriefBlog> fav_list;
	private List<FindBBSComment> reply_list;
	private List<FindBBSComment> replyme_list;
	/**
	 * These row lists are handed by reference to the adapters. Rows are therefore changed in place
	 * with clear, add and addAll and never replaced, so notifyDataSetChanged shows the new
	 * content. They are changed only on the main thread, in the handler or in onPostExecute.
	 */
	private ArrayList<HashMap<String, Object>> pub_listData;
	private ArrayList<HashMap<String, Object>> reply_listData;
	private ArrayList<HashMap<String, Object>> replyme_listData;
	private ArrayList<HashMap<String, Object>> fav_listData;
	/**
	 * Fetches the next page of the type 1 list and posts message 1 with its rows, or message 6
	 * when the page is empty. It is also handed to the adapter the handler creates for this list.
	 */
	private Runnable runGetBolgPub = new Runnable() {
		@Override
		public void run() {
			// A new client is made for each call. Its thc is closed in finally, so the connection
			// is closed after a result and after an exception alike.
			FindClient fc = new FindClient();
			try {
				// The current page is sent, and the counter moves on only once the call has
				// returned. It therefore advances when the call returns nothing, but not when it
				// throws. Starting from 1, the first call asks for page 1 and leaves the counter
				// at 2.
				pub_list = fc.client.getMyBlogPage(
						ConstantValue.snapUser.getUserId(), null, 10,
						pub_currentPage, 1);
				pub_currentPage++;

				if (pub_list != null && pub_list.size() > 0) {
					// The rows go into a fresh list on this worker thread; pub_listData itself is
					// changed only when the handler runs.
					ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
					for (BriefBlog f : pub_list) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("blogid", f.getBlogId());
						map.put("title", f.getBlogTitle());
						map.put("username", f.getUserName());
						map.put("pubtime", f.getPubTime());
						map.put("lasttime", f.getLastReplyTime());
						map.put("commentcount", f.getCommentCount());
						map.put("tagtpye", f.getTagType());
						rows.add(map);
					}
					// arg1 is left at 0 here, so the handler appends these rows to those already
					// shown instead of replacing them.
					myHandler.obtainMessage(1, rows).sendToTarget();
				} else {
					myHandler.sendEmptyMessage(6);
				}
			} catch (FindException e) {
				// On either exception nothing is posted, so the list and the footer stay as they
				// were.
				e.printStackTrace();
			} catch (TException e) {
				e.printStackTrace();
			} finally {
				fc.thc.close();
			}
		}
	};
	private Runnable runGetBolgFav = new Runnable() {
		@Override
		public synchronized void run() {
			FindClient fc = new FindClient();
			try {
				fav_list = fc.client.getMyBlogPage(
						ConstantValue.snapUser.getUserId(), null, 10,
						fav_currentPage, 2);
				// Example: from 1, a successful call leaves 2. A call that returns nothing also
				// leaves 2, and the next run asks for page 2.
				fav_currentPage++;

				if (fav_list != null && fav_list.size() > 0) {
					ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
					for (BriefBlog f : fav_list) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("blogid", f.getBlogId());
						map.put("title", f.getBlogTitle());
						map.put("username", f.getUserName());
						map.put("pubtime", f.getPubTime());
						map.put("lasttime", f.getLastReplyTime());
						map.put("commentcount", f.getCommentCount());
						map.put("tagtpye", f.getTagType());
						rows.add(map);
					}
					// Message 2 with arg1 0 appends to the type 2 rows and also clears isfavload.
					myHandler.obtainMessage(2, rows).sendToTarget();
				} else {
					// Message 5 puts up the end footer only when no type 2 rows are shown yet.
					myHandler.sendEmptyMessage(5);
				}
			} catch (FindException e) {
				e.printStackTrace();
			} catch (TException e) {
				e.printStackTrace();
			} finally {
				fc.thc.close();
			}
		}
	};
	/**
	 * Reloads page 1 of the type 1 list to replace what is shown; onResume starts it on the first
	 * resume of a launch.
	 */
	private Runnable runFlushGetBolgPub = new Runnable() {
		@Override
		public void run() {
			FindClient fc = new FindClient();
			try {
				pub_list = fc.client.getMyBlogPage(
						ConstantValue.snapUser.getUserId(), null, 10, 1, 1);

				if (pub_list != null && pub_list.size() > 0) {
					ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
					for (BriefBlog f : pub_list) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("blogid", f.getBlogId());
						map.put("title", f.getBlogTitle());
						map.put("username", f.getUserName());
						map.put("pubtime", f.getPubTime());
						map.put("lasttime", f.getLastReplyTime());
						map.put("commentcount", f.getCommentCount());
						map.put("tagtpye", f.getTagType());
						rows.add(map);
					}
					// Reset only when rows came back, so the next paging run asks for page 2.
					// After an empty reload the counter keeps its value.
					pub_currentPage = 2;
					// arg1 = 1 makes the handler clear the old rows before adding these, so the
					// reload replaces the list rather than extending it.
					myHandler.obtainMessage(1, 1, 0, rows).sendToTarget();
				} else {
					// arg1 = 1 clears the rows first. The list is then empty, so the handler
					// always shows the end footer in this case.
					myHandler.obtainMessage(6, 1, 0).sendToTarget();
				}
			} catch (FindException e) {
				e.printStackTrace();
			} catch (TException e) {
				e.printStackTrace();
			} finally {
				fc.thc.close();
			}
		}
	};
	/**
	 * Same reload for the type 2 list. It is passed to that list's adapter as its second runnable,
	 * next to the paging one.
	 */
	private Runnable runFlushGetBolgFav = new Runnable() {
		@Override
		public void run() {
			FindClient fc = new FindClient();
			try {
				fav_list = fc.client.getMyBlogPage(
						ConstantValue.snapUser.getUserId(), null, 10, 1, 2);

				if (fav_list != null && fav_list.size() > 0) {
					ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
					for (BriefBlog f : fav_list) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("blogid", f.getBlogId());
						map.put("title", f.getBlogTitle());
						map.put("username", f.getUserName());
						map.put("pubtime", f.getPubTime());
						map.put("lasttime", f.getLastReplyTime());
						map.put("commentcount", f.getCommentCount());
						map.put("tagtpye", f.getTagType());
						rows.add(map);
					}
					fav_currentPage = 2;
					myHandler.obtainMessage(2, 1, 0, rows).sendToTarget();
				} else {
					myHandler.obtainMessage(5, 1, 0).sendToTarget();
				}
			} catch (FindException e) {
				e.printStackTrace();
			} catch (TException e) {
				e.printStackTrace();
			} finally {
				fc.thc.close();
			}
		}
	};
	/**
	 * Pages through getMyBlogCommPage with type 2. It posts message 3 with comment rows, or
	 * message 7 when a page is empty.
	 */
	private Runnable runGetBolgReply = new Runnable() {
		@Override
		public void run() {
			FindClient fc = new FindClient();
			try {
				reply_list = fc.client.getMyBlogCommPage(
						ConstantValue.snapUser.getUserId(), null, 10,
						reply_currentPage, 2);
				reply_currentPage++;

				if (reply_list != null && reply_list.size() > 0) {
					ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
					for (FindBBSComment f : reply_list) {
						// Comment rows use other keys than blog rows (blogtitle, headurl,
						// quotecomment, content, contenturl, userid, commentid). These keys must
						// stay the same here and in GetReplyDataTask, since both fill
						// reply_listData.
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("blogid", f.getBlogId());
						map.put("blogtitle", f.getBlogTitle());
						map.put("username", f.getUserName());
						map.put("pubtime", f.getPubTime());
						map.put("headurl", f.getHeadUrl());
						map.put("quotecomment", f.getQuoteComment());
						map.put("content", f.getContent());
						map.put("contenturl", f.getContentUrl());
						map.put("userid", f.getUserId());
						map.put("commentid", f.getCommentId());
						rows.add(map);
					}
					myHandler.obtainMessage(3, rows).sendToTarget();
				} else {
					myHandler.sendEmptyMessage(7);
				}
			} catch (FindException e) {
				e.printStackTrace();
			} catch (TException e) {
				e.printStackTrace();
			} finally {
				fc.thc.close();
			}
		}
	};
	/**
	 * Same paging as the runnable above, but with comment type 1. It posts message 4, or 8 when
	 * empty, and feeds replyme_listData.
	 */
	private Runnable runGetBolgReplyMe = new Runnable() {
		@Override
		public void run() {
			FindClient fc = new FindClient();
			try {
				replyme_list = fc.client.getMyBlogCommPage(
						ConstantValue.snapUser.getUserId(), null, 10,
						replyme_currentPage, 1);
				replyme_currentPage++;

				if (replyme_list != null && replyme_list.size() > 0) {
					ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
					for (FindBBSComment f : replyme_list) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("blogid", f.getBlogId());
						map.put("blogtitle", f.getBlogTitle());
						map.put("username", f.getUserName());
						map.put("pubtime", f.getPubTime());
						map.put("headurl", f.getHeadUrl());
						map.put("quotecomment", f.getQuoteComment());
						map.put("content", f.getContent());
						map.put("contenturl", f.getContentUrl());
						map.put("userid", f.getUserId());
						map.put("commentid", f.getCommentId());
						rows.add(map);
					}
					myHandler.obtainMessage(4, rows).sendToTarget();
				} else {
					myHandler.sendEmptyMessage(8);
				}
			} catch (FindException e) {
				e.printStackTrace();
			} catch (TException e) {
				e.printStackTrace();
			} finally {
				fc.thc.close();
			}
		}
	};
	// 1-4: data loaded for pub/fav/reply/replyme; 5-8: nothing found, show end footer
	Handler myHandler = new Handler() {
		// The Handler is created while the activity is constructed, so these cases run on the main
		// thread. The runnables build rows on worker threads and post them here. arg1 is 1 when a
		// flush runnable reloaded page 1, so the old rows are cleared first.
		public void handleMessage(Message msg) {
			// Example: a pull-to-refresh that returns nothing for the type 2 list sends 5 with
			// arg1 0. The rows are kept, and the footer appears only if the list was already
			// empty.
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 1) {
					pub_listData.clear();
				}
				pub_listData.addAll((List<HashMap<String, Object>>) msg.obj);
				// The adapter is created on the first batch and bound to the list view. Later
				// batches only notify it, because it already holds pub_listData. It is also set
				// back to null by case 6, and the next batch then builds a new one.
				if (forumpubadapter == null) {
					forumpubadapter = new ForumPubFavAdapter(
							ForumMessageActivity.this, pub_listData,
							pub_listview, runGetBolgPub, null, false);
					pub_listview.setAdapter(forumpubadapter);
				} else {
					forumpubadapter.notifyDataSetChanged();
				}
				break;
			case 2:
				if (msg.arg1 == 1) {
					fav_listData.clear();
				}
				fav_listData.addAll((List<HashMap<String, Object>>) msg.obj);
				if (forumfavadapter == null) {
					forumfavadapter = new ForumPubFavAdapter(
							ForumMessageActivity.this, fav_listData,
							fav_listview, runGetBolgFav, runFlushGetBolgFav,
							true);
					fav_listview.setAdapter(forumfavadapter);
				} else {
					forumfavadapter.notifyDataSetChanged();
				}
				// Stops later clicks on this tab from starting another first-page fetch.
				isfavload = false;
				break;
			case 3:
				// Appends with no arg1 check, because no runnable posts a replacing message for
				// these comments. The refresh task instead clears reply_listData itself before it
				// fills it.
				reply_listData.addAll((List<HashMap<String, Object>>) msg.obj);
				if (forumreplyadapter == null) {
					forumreplyadapter = new ForumReplyAdapter(
							ForumMessageActivity.this, reply_listData,
							reply_listview, runGetBolgReply, myListener);
					reply_listview.setAdapter(forumreplyadapter);
				} else {
					forumreplyadapter.notifyDataSetChanged();
				}
				isreplyload = false;
				break;
			case 4:
				replyme_listData.addAll((List<HashMap<String, Object>>) msg.obj);
				if (forumreplymeadapter == null) {
					forumreplymeadapter = new ForumReplyAdapter(
							ForumMessageActivity.this, replyme_listData,
							replyme_listview, runGetBolgReplyMe, myListener);
					replyme_listview.setAdapter(forumreplymeadapter);
				} else {
					forumreplymeadapter.notifyDataSetChanged();
				}
				isreplymeload = false;
				break;
			// Acts only if no rows are shown, so an empty page after earlier pages leaves the list
			// alone. Any footer from an earlier call is removed first, so only one end footer is
			// added. The adapter is unbound and dropped, so the next data builds a fresh one.
			case 5:
				if (msg.arg1 == 1) {
					fav_listData.clear();
				}
				if (fav_listData.size() == 0) {
					if (favView != null) {
						fav_listview.removeFooterView(favView);
					}
					fav_listview.addFooterView(getFavFooterView());
					fav_listview.setAdapter(null);
					forumfavadapter = null;
				}
				break;
			case 6:
				if (msg.arg1 == 1) {
					pub_listData.clear();
				}
				if (pub_listData.size() == 0) {
					if (pubView != null) {
						pub_listview.removeFooterView(pubView);
					}
					pub_listview.addFooterView(getPubFooterView());
					pub_listview.setAdapter(null);
					forumpubadapter = null;
				}
				break;
			// No arg1 check here. An empty refresh still reaches this case with an empty list,
			// because GetReplyDataTask clears the rows before it posts 7.
			case 7:
				if (reply_listData.size() == 0) {
					if (replyView != null) {
						reply_listview.removeFooterView(replyView);
					}
					reply_listview.addFooterView(getReplyFooterView());
					reply_listview.setAdapter(null);
					forumreplyadapter = null;
				}
				break;
			case 8:
				if (replyme_listData.size() == 0) {
					if (replymeView != null) {
						replyme_listview.removeFooterView(replymeView);
					}
					replyme_listview.addFooterView(getReplymeFooterView());
					replyme_listview.setAdapter(null);
					forumreplymeadapter = null;
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Given to both comment adapters. A refresh request with type 3 reloads page 1 of the type 2
	 * comment list; any other type is ignored.
	 */
	private ForumDialgoListener myListener = new ForumDialgoListener() {
		@Override
		public void refreshActivity(ForumIdBean refreshBean) {
			if (refreshBean.type==3) {
				new GetReplyDataTask().execute();
			}
		}
	};

	/**
	 * Binds the views and creates the four row lists before any fetch can post rows, since the
	 * handler and the tasks add to them without null checks. Only the type 1 list starts visible;
	 * the first data arrives later, through onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forummessage);
		forummessage_back = (RelativeLayout) findViewById(R.id.forummessage_back);
		forummessage_pub = (LinearLayout) findViewById(R.id.forummessage_pub);
		forummessage_reply = (LinearLayout) findViewById(R.id.forummessage_reply);
		forummessage_replyme = (LinearLayout) findViewById(R.id.forummessage_replyme);
		forummessage_fav = (LinearLayout) findViewById(R.id.forummessage_fav);
		forummessage_pub_list = (PullToRefreshListView) findViewById(R.id.forummessage_pub_list);
		forummessage_reply_list = (PullToRefreshListView) findViewById(R.id.forummessage_reply_list);
		forummessage_replyme_list = (PullToRefreshListView) findViewById(R.id.forummessage_replyme_list);
		forummessage_fav_list = (PullToRefreshListView) findViewById(R.id.forummessage_fav_list);
		pub_listview = forummessage_pub_list.getRefreshableView();
		reply_listview = forummessage_reply_list.getRefreshableView();
		replyme_listview = forummessage_replyme_list.getRefreshableView();
		fav_listview = forummessage_fav_list.getRefreshableView();
		pub_listData = new ArrayList<HashMap<String, Object>>();
		reply_listData = new ArrayList<HashMap<String, Object>>();
		replyme_listData = new ArrayList<HashMap<String, Object>>();
		fav_listData = new ArrayList<HashMap<String, Object>>();
		fmpub_text = (TextView) findViewById(R.id.fmpub_text);
		fmreply_text = (TextView) findViewById(R.id.fmreply_text);
		fmreplyme_text = (TextView) findViewById(R.id.fmreplyme_text);
		fmfav_text = (TextView) findViewById(R.id.fmfav_text);
		csl = getResources().getColorStateList(R.color.new_bg_color);
		// Sets isStartLoad before finishing so the next instance loads its first list again, the
		// same as onBackPressed.
		forummessage_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isStartLoad = true;
				ForumMessageActivity.this.finish();
			}
		});
		// All four lists get no dividers and the same grey background.
		pub_listview.setDividerHeight(0);
		pub_listview.setBackgroundColor(Color.parseColor("#eeeeee"));
		fav_listview.setDividerHeight(0);
		fav_listview.setBackgroundColor(Color.parseColor("#eeeeee"));
		reply_listview.setDividerHeight(0);
		reply_listview.setBackgroundColor(Color.parseColor("#eeeeee"));
		replyme_listview.setDividerHeight(0);
		replyme_listview.setBackgroundColor(Color.parseColor("#eeeeee"));
		forummessage_reply_list.setVisibility(View.GONE);
		forummessage_replyme_list.setVisibility(View.GONE);
		forummessage_fav_list.setVisibility(View.GONE);
		// Selecting this tab starts no fetch, since onResume's reload and pull-to-refresh fill
		// this list.
		forummessage_pub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Left, middle and right tabs use their own drawables; the selected tab takes the
				// press drawable and csl, the rest the default drawable and white text.
				forummessage_pub.setBackgroundResource(R.drawable.mtitle_list_press_left);
				fmpub_text.setTextColor(csl);
				forummessage_reply.setBackgroundResource(R.drawable.mtitle_list_def_mid);
				fmreply_text.setTextColor(Color.WHITE);
				forummessage_replyme.setBackgroundResource(R.drawable.mtitle_list_def_mid);
				fmreplyme_text.setTextColor(Color.WHITE);
				forummessage_fav.setBackgroundResource(R.drawable.mtitle_list_default_right);
				fmfav_text.setTextColor(Color.WHITE);
				forummessage_pub_list.setVisibility(View.VISIBLE);
				forummessage_reply_list.setVisibility(View.GONE);
				forummessage_replyme_list.setVisibility(View.GONE);
				forummessage_fav_list.setVisibility(View.GONE);
			}
		});
		forummessage_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forummessage_pub.setBackgroundResource(R.drawable.mtitle_list_default_left);
				fmpub_text.setTextColor(Color.WHITE);
				forummessage_reply.setBackgroundResource(R.drawable.mtitle_list_press_mid);
				fmreply_text.setTextColor(csl);
				forummessage_replyme.setBackgroundResource(R.drawable.mtitle_list_def_mid);
				fmreplyme_text.setTextColor(Color.WHITE);
				forummessage_fav.setBackgroundResource(R.drawable.mtitle_list_default_right);
				fmfav_text.setTextColor(Color.WHITE);
				forummessage_pub_list.setVisibility(View.GONE);
				forummessage_reply_list.setVisibility(View.VISIBLE);
				forummessage_replyme_list.setVisibility(View.GONE);
				forummessage_fav_list.setVisibility(View.GONE);
				// Starts the first-page fetch only until a first batch has arrived (see
				// isreplyload).
				if (isreplyload) {
					new Thread(runGetBolgReply).start();
				}
			}
		});
		forummessage_replyme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forummessage_pub.setBackgroundResource(R.drawable.mtitle_list_default_left);
				fmpub_text.setTextColor(Color.WHITE);
				forummessage_reply.setBackgroundResource(R.drawable.mtitle_list_def_mid);
				fmreply_text.setTextColor(Color.WHITE);
				forummessage_replyme.setBackgroundResource(R.drawable.mtitle_list_press_mid);
				fmreplyme_text.setTextColor(csl);
				forummessage_fav.setBackgroundResource(R.drawable.mtitle_list_default_right);
				fmfav_text.setTextColor(Color.WHITE);
				forummessage_pub_list.setVisibility(View.GONE);
				forummessage_reply_list.setVisibility(View.GONE);
				forummessage_replyme_list.setVisibility(View.VISIBLE);
				forummessage_fav_list.setVisibility(View.GONE);
				if (isreplymeload) {
					new Thread(runGetBolgReplyMe).start();
				}
			}
		});
		forummessage_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forummessage_pub.setBackgroundResource(R.drawable.mtitle_list_default_left);
				fmpub_text.setTextColor(Color.WHITE);
				forummessage_reply.setBackgroundResource(R.drawable.mtitle_list_def_mid);
				fmreply_text.setTextColor(Color.WHITE);
				forummessage_replyme.setBackgroundResource(R.drawable.mtitle_list_def_mid);
				fmreplyme_text.setTextColor(Color.WHITE);
				forummessage_fav.setBackgroundResource(R.drawable.mtitle_list_press_right);
				fmfav_text.setTextColor(csl);
				forummessage_pub_list.setVisibility(View.GONE);
				forummessage_reply_list.setVisibility(View.GONE);
				forummessage_replyme_list.setVisibility(View.GONE);
				forummessage_fav_list.setVisibility(View.VISIBLE);
				if (isfavload) {
					new Thread(runGetBolgFav).start();
				}
			}
		});
		// Each pull-to-refresh runs an AsyncTask that reloads page 1 of that list; the task then
		// ends the refresh animation.
		forummessage_pub_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new GetPubDataTask().execute();
					}
				});
		forummessage_reply_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new GetReplyDataTask().execute();
					}
				});
		forummessage_replyme_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new GetReplyMeDataTask().execute();
					}
				});
		forummessage_fav_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new GetFavDataTask().execute();
					}
				});
	}

	/**
	 * Reloads page 1 of the type 2 list for pull-to-refresh. The fetch runs in doInBackground and
	 * the rows are built in onPostExecute on the main thread, without going through myHandler.
	 */
	private class GetFavDataTask extends AsyncTask<Void, Void, List<BriefBlog>> {
		@Override
		protected List<BriefBlog> doInBackground(Void... params) {
			FindClient fc = new FindClient();
			try {
				fav_list = fc.client.getMyBlogPage(
						ConstantValue.snapUser.getUserId(), null, 10, 1, 2);
				// Empty results and any exception both come back as null, so onPostExecute cannot
				// tell them apart.
				if (fav_list != null && fav_list.size() != 0) {
					return fav_list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				fc.thc.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<BriefBlog> result) {
			if (result != null) {
				// Cleared only when new data has arrived, so a failed refresh keeps the rows
				// already shown.
				fav_listData.clear();
				for (BriefBlog f : result) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("blogid", f.getBlogId());
					map.put("title", f.getBlogTitle());
					map.put("username", f.getUserName());
					map.put("pubtime", f.getPubTime());
					map.put("lasttime", f.getLastReplyTime());
					map.put("commentcount", f.getCommentCount());
					map.put("tagtpye", f.getTagType());
					fav_listData.add(map);
				}
				if (forumfavadapter == null) {
					forumfavadapter = new ForumPubFavAdapter(
							ForumMessageActivity.this, fav_listData,
							fav_listview, runGetBolgFav, runFlushGetBolgFav,
							true);
					fav_listview.setAdapter(forumfavadapter);
				} else {
					forumfavadapter.notifyDataSetChanged();
				}
				// Page 1 is now shown, so the next paging run asks for page 2.
				fav_currentPage = 2;
				forummessage_fav_list.onRefreshComplete();
			} else {
				// Sent with arg1 0, so old rows survive. onRefreshComplete is called on both
				// branches so the pull indicator always ends.
				myHandler.sendEmptyMessage(5);
				forummessage_fav_list.onRefreshComplete();
			}
		}
	}

	/**
	 * Same reload as GetFavDataTask, but for the type 1 list. It leaves no rows cleared when the
	 * refresh returns nothing.
	 */
	private class GetPubDataTask extends AsyncTask<Void, Void, List<BriefBlog>> {
		@Override
		protected List<BriefBlog> doInBackground(Void... params) {
			FindClient fc = new FindClient();
			try {
				pub_list = fc.client.getMyBlogPage(
						ConstantValue.snapUser.getUserId(), null, 10, 1, 1);
				if (pub_list != null && pub_list.size() != 0) {
					return pub_list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				fc.thc.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<BriefBlog> result) {
			if (result != null) {
				pub_listData.clear();
				for (BriefBlog b : result) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("blogid", b.getBlogId());
					map.put("title", b.getBlogTitle());
					map.put("username", b.getUserName());
					map.put("pubtime", b.getPubTime());
					map.put("lasttime", b.getLastReplyTime());
					map.put("commentcount", b.getCommentCount());
					map.put("tagtpye", b.getTagType());
					pub_listData.add(map);
				}
				if (forumpubadapter == null) {
					forumpubadapter = new ForumPubFavAdapter(
							ForumMessageActivity.this, pub_listData,
							pub_listview, runGetBolgPub, null, false);
					pub_listview.setAdapter(forumpubadapter);
				} else {
					forumpubadapter.notifyDataSetChanged();
				}
				pub_currentPage = 2;
				forummessage_pub_list.onRefreshComplete();
			} else {
				myHandler.sendEmptyMessage(6);
				forummessage_pub_list.onRefreshComplete();
			}
		}
	}

	/**
	 * Reloads page 1 of the type 2 comment list. It runs on pull-to-refresh and when myListener
	 * gets a type 3 request.
	 */
	private class GetReplyDataTask extends
			AsyncTask<Void, Void, List<FindBBSComment>> {
		@Override
		protected List<FindBBSComment> doInBackground(Void... params) {
			FindClient fc = new FindClient();
			try {
				reply_list = fc.client.getMyBlogCommPage(
						ConstantValue.snapUser.getUserId(), null, 10, 1, 2);
				if (reply_list != null && reply_list.size() != 0) {
					return reply_list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				fc.thc.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<FindBBSComment> result) {
			// Cleared before the result is checked, unlike the other refresh tasks. An empty or
			// failed refresh therefore empties this list, and message 7 then shows the end footer.
			reply_listData.clear();
			if (result != null) {
				for (FindBBSComment f : result) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("blogid", f.getBlogId());
					map.put("blogtitle", f.getBlogTitle());
					map.put("username", f.getUserName());
					map.put("pubtime", f.getPubTime());
					map.put("headurl", f.getHeadUrl());
					map.put("quotecomment", f.getQuoteComment());
					map.put("content", f.getContent());
					map.put("contenturl", f.getContentUrl());
					map.put("userid", f.getUserId());
					map.put("commentid", f.getCommentId());
					reply_listData.add(map);
				}
				if (forumreplyadapter == null) {
					forumreplyadapter = new ForumReplyAdapter(
							ForumMessageActivity.this, reply_listData,
							reply_listview, runGetBolgReply, myListener);
					reply_listview.setAdapter(forumreplyadapter);
				} else {
					forumreplyadapter.notifyDataSetChanged();
				}
				reply_currentPage = 2;
				forummessage_reply_list.onRefreshComplete();
			} else {
				myHandler.sendEmptyMessage(7);
				forummessage_reply_list.onRefreshComplete();
			}
		}
	}

	/**
	 * Same reload for the type 1 comment list. Old rows are cleared only when new ones arrived, so
	 * an empty refresh keeps them.
	 */
	private class GetReplyMeDataTask extends
			AsyncTask<Void, Void, List<FindBBSComment>> {
		@Override
		protected List<FindBBSComment> doInBackground(Void... params) {
			FindClient fc = new FindClient();
			try {
				replyme_list = fc.client.getMyBlogCommPage(
						ConstantValue.snapUser.getUserId(), null, 10, 1, 1);
				if (replyme_list != null && replyme_list.size() != 0) {
					return replyme_list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				fc.thc.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<FindBBSComment> result) {
			if (result != null) {
				replyme_listData.clear();
				for (FindBBSComment f : result) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("blogid", f.getBlogId());
					map.put("blogtitle", f.getBlogTitle());
					map.put("username", f.getUserName());
					map.put("pubtime", f.getPubTime());
					map.put("headurl", f.getHeadUrl());
					map.put("quotecomment", f.getQuoteComment());
					map.put("content", f.getContent());
					map.put("contenturl", f.getContentUrl());
					map.put("userid", f.getUserId());
					map.put("commentid", f.getCommentId());
					replyme_listData.add(map);
				}
				if (forumreplymeadapter == null) {
					forumreplymeadapter = new ForumReplyAdapter(
							ForumMessageActivity.this, replyme_listData,
							replyme_listview, runGetBolgReplyMe, myListener);
					replyme_listview.setAdapter(forumreplymeadapter);
				} else {
					forumreplymeadapter.notifyDataSetChanged();
				}
				replyme_currentPage = 2;
				forummessage_replyme_list.onRefreshComplete();
			} else {
				myHandler.sendEmptyMessage(8);
				forummessage_replyme_list.onRefreshComplete();
			}
		}
	}

	/**
	 * Inflates a new end footer each call: the pageEnd image shown, the progress bar hidden and
	 * the view not clickable. It is kept in favView so the handler can remove it before adding the
	 * next one.
	 */
	private View getFavFooterView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		favView = mInflater.inflate(R.layout.snap_list_footer, null);
		ImageView img = (ImageView) favView.findViewById(R.id.pageEnd);
		img.setVisibility(View.VISIBLE);
		ProgressBar pb = (ProgressBar) favView.findViewById(R.id.pageFooterLoad);
		pb.setVisibility(View.GONE);
		favView.setClickable(false);
		return favView;
	}

	/**
	 * Same footer for the type 1 list, kept in pubView.
	 */
	private View getPubFooterView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pubView = mInflater.inflate(R.layout.snap_list_footer, null);
		ImageView img = (ImageView) pubView.findViewById(R.id.pageEnd);
		img.setVisibility(View.VISIBLE);
		ProgressBar pb = (ProgressBar) pubView.findViewById(R.id.pageFooterLoad);
		pb.setVisibility(View.GONE);
		pubView.setClickable(false);
		return pubView;
	}

	/**
	 * Same footer for the type 2 comment list, kept in replyView.
	 */
	private View getReplyFooterView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		replyView = mInflater.inflate(R.layout.snap_list_footer, null);
		ImageView img = (ImageView) replyView.findViewById(R.id.pageEnd);
		img.setVisibility(View.VISIBLE);
		ProgressBar pb = (ProgressBar) replyView.findViewById(R.id.pageFooterLoad);
		pb.setVisibility(View.GONE);
		replyView.setClickable(false);
		return replyView;
	}

	/**
	 * Same footer for the type 1 comment list, kept in replymeView.
	 */
	private View getReplymeFooterView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		replymeView = mInflater.inflate(R.layout.snap_list_footer, null);
		ImageView img = (ImageView) replymeView.findViewById(R.id.pageEnd);
		img.setVisibility(View.VISIBLE);
		ProgressBar pb = (ProgressBar) replymeView.findViewById(R.id.pageFooterLoad);
		pb.setVisibility(View.GONE);
		replymeView.setClickable(false);
		return replymeView;
	}

	/**
	 * Only the first resume after isStartLoad was set reloads the type 1 list. Resuming from
	 * another screen keeps what is shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isStartLoad) {
			isStartLoad = false;
			new Thread(runFlushGetBolgPub).start();
		}
	}

	/**
	 * Sets isStartLoad and finishes, like the back view, so the next instance loads its first
	 * list.
	 */
	@Override
	public void onBackPressed() {
		isStartLoad = true;
		this.finish();
	}
}
