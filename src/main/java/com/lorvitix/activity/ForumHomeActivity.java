/*
 * Shows one forum's posts as a paged list, with a sliding side menu that switches between all
 * posts and two tag filters. onResume calls location_run, which settles the board code and posts
 * message 2 to the handler. That message loads page 1 through the async task when tagtype is 1, or
 * through run_Option otherwise. Scrolling to the last row fetches page paper_number on a worker
 * thread, and the results are appended through handler message 1. Worker threads share
 * paper_number, isloading, boardcode and citycode with the UI thread, and their results reach the
 * list only through the handler or onPostExecute. tagtype and isOption are static, so they outlive
 * one instance until the home button or back resets them.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.ExpandGroupActivity;
import com.lorvitix.FindClient;
import com.lorvitix.ForumActivity;
import com.lorvitix.Post_messageActivity;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.slidingmenu.lib.SlidingMenu;
import com.lorvitix.tool.Tool;
import com.lorvitix.tool.Tools;
import com.lorvitix.view.LoadingView;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.galnero.service.BriefBlog;

import java.util.ArrayList;
import java.util.List;

public class ForumHomeActivity extends Activity {

	private PullToRefreshListView mRefreshable_view;
	private LoadingView loadingview;
	private ListView listView;
	private Group group;

	/**
	 * The list the adapter reads. Message 1 appends to it, while message 3 and onPostExecute swap
	 * in a new list before notifying the adapter.
	 */
	private List<BriefBlog> BriefBlog;

	/**
	 * Row holder kept as a field. getView overwrites it on every call, so it only holds the row
	 * being bound.
	 */
	private Group_item group_item;

	private TextView hometxt;
	private Bundle bundle;
	private int forumId;
	/**
	 * Board code sent with requests. location_run takes it from ExpandGroupActivity.boardCode, or
	 * looks it up on the server when that is 0.
	 */
	private int boardcode;
	private String forumtitle;
	/**
	 * Being static, the value survives finish() unless the home button or back resets it to 1.
	 * Paging and pull-to-refresh read it to choose getBriefBlogList (1) or doSearchBlogs (2 or 3).
	 */
	public static int tagtype = 1; // 1 全部 2 精华帖 3 热门帖
	/**
	 * Blocks a second page request. It is set when a scroll ends on the last row, and cleared when
	 * a page arrives, comes back empty or fails, or when the scroll-to-top button is pressed.
	 */
	private boolean isloading = false;
	/**
	 * Next page to request. Every first load asks for page 1 and resets this to 2, and it grows
	 * only when a page has posts. For example, after a first load a scroll asks for page 2, and 10
	 * returned posts make the next request page 3.
	 */
	private int paper_number = 2;
	private int itemnum = 10;
	/**
	 * Code passed to doSearchBlogs: boardcode for forum 201 and -1 for every other forum.
	 */
	private int citycode;

	protected SlidingMenu localSlidingMenu;

	private ImageView left_img_line;
	private RelativeLayout city_btn;
	private RelativeLayout all_btn;
	private RelativeLayout great_btn;
	private RelativeLayout hot_btn;
	private ImageView iv_select;

	/**
	 * Static flag. When it is true, onResume skips the reload and only dismisses dialog2, and
	 * loads do not jump back to the top row.
	 */
	public static boolean isOption = false;
	
	/**
	 * Progress dialog that onResume shows when ExpandGroupActivity.refresh_group is set. It is
	 * dismissed on failure, on message 3 and in onPostExecute.
	 */
	private ProgressDialog dialog2;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_snap_list);
		
		BriefBlog = new ArrayList<BriefBlog>();

		bundle = this.getIntent().getExtras();
		forumId = bundle.getInt("forumtype");
		forumtitle = bundle.getString("forumtitle");

		String title = forumtitle;
		// For forum 201 the title is the city from ConstantValue.forum_city, with the group suffix
		// added only if it is not already there.
		if (forumId == 201) {
			if (ConstantValue.forum_city.contains("寻人群")) {
				title = ConstantValue.forum_city;
			} else {
				title = ConstantValue.forum_city + "寻人群";
			}

		}
		hometxt = (TextView) findViewById(R.actionbar.homeText);
		hometxt.setText(title);

		TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
		menuBut.setText("发帖");
		menuBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent mIntent = new Intent(ForumHomeActivity.this,
						Post_messageActivity.class);
				mIntent.putExtra("forumtype", forumId);
				ForumHomeActivity.this.startActivity(mIntent);
			}
		});

		loadingview = (LoadingView) findViewById(R.id.loading_view);
		// The loading view stays up until the first onPostExecute calls closeloadingview.
		showloadingview();

		// Runs after setContentView because initView looks up views in both the activity layout
		// and the menu layout.
		initSlidingMenu();

		iv_select = (ImageView) findViewById(R.id.forum_select);
		iv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumps to the first row and hides the button. It also clears isloading, so a
				// later scroll to the end can request a page again.
				if (listView != null) {
					listView.setSelection(0);
					iv_select.setVisibility(View.GONE);
					isloading = false;
				}
			}
		});

		RelativeLayout home = (RelativeLayout) findViewById(R.actionbar.home);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				isOption = false;
				tagtype = 1;
				finish();
			}
		});

		mRefreshable_view = (PullToRefreshListView) findViewById(R.id.forum_pull_refresh_list);

		listView = mRefreshable_view.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setBackgroundColor(Color.parseColor("#eeeeee"));

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Checked only when the scroll state changes. With 10 rows and last visible
				// position 9, 10 - 1 == 9, so the next page is fetched unless one is already in
				// flight.
				if (view.getCount() - 1 == view.getLastVisiblePosition()) {
					if (isloading == false) {
						isloading = true;
						if (tagtype == 1) {
							run_AllPageTurn();
						} else {
							run_OptionPageTurn();
						}
					}
				}

				System.out.println("getCount" + view.getCount() + " "
						+ view.getLastVisiblePosition() + isloading);

				// The scroll-to-top button appears once the last visible position passes 10.
				if (view.getLastVisiblePosition() > 10) {
					iv_select.setVisibility(View.VISIBLE);
				} else {
					iv_select.setVisibility(View.GONE);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// Set a listener to be invoked when the list should be refreshed.
		mRefreshable_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {

						// Pull-to-refresh reloads page 1 for the current tag rather than fetching
						// the next page.
						if (tagtype == 1) {
							new async().execute();
						} else {
							run_Option();
						}
					}
				});

	}

	/**
	 * Builds the left menu, attaches it to this activity, sets its layout, then calls initView to
	 * wire the menu buttons. Returns the menu it built.
	 */
	public SlidingMenu initSlidingMenu() {
		localSlidingMenu = new SlidingMenu(this);
		localSlidingMenu.setMode(SlidingMenu.LEFT);
		localSlidingMenu.setTouchModeAbove(0);
		localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		localSlidingMenu.setShadowDrawable(R.drawable.shadow);
		localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		localSlidingMenu.setFadeDegree(0.35F);
		localSlidingMenu.attachToActivity(this,
				SlidingMenu.SLIDING_CONTENT);
		localSlidingMenu.setMenu(R.layout.left_drawer_fragment);
		localSlidingMenu
				.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
					public void onOpened() {
					}
				});
		localSlidingMenu
				.setOnClosedListener(new SlidingMenu.OnClosedListener() {
					public void onClosed() {
					}
				});
		// 设置侧滑菜单视图
		initView();
		return localSlidingMenu;
	}

	/**
	 * Binds the menu buttons. The city button is shown only for forum 201 and opens
	 * ExpandGroupActivity. All goes through handler message 2, the same path onResume takes, while
	 * great and hot call run_Option directly. Each button closes the menu if it is open.
	 */
	private void initView() {
		left_img_line = (ImageView) findViewById(R.id.left_image_line);
		city_btn = (RelativeLayout) localSlidingMenu
				.findViewById(R.id.city_btn);
		if (forumId == 201) {
			left_img_line.setVisibility(View.VISIBLE);
			city_btn.setVisibility(View.VISIBLE);
		} else {
			left_img_line.setVisibility(View.GONE);
			city_btn.setVisibility(View.GONE);
		}
		city_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				localSlidingMenu.showContent();
				Intent intent = new Intent(ForumHomeActivity.this,
						ExpandGroupActivity.class);
				startActivity(intent);
			}
		});

		all_btn = (RelativeLayout) localSlidingMenu.findViewById(R.id.all_btn);
		all_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("select all");
				tagtype = 1;
				isOption = false;
				// Message 2 reloads page 1 through the async task, because tagtype is now 1.
				handler.sendEmptyMessage(2);
				if (localSlidingMenu.isMenuShowing()) {
					localSlidingMenu.showContent();
				}
			}
		});

		great_btn = (RelativeLayout) localSlidingMenu
				.findViewById(R.id.great_btn);
		great_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("select great");
				tagtype = 2;
				isOption = false;
				run_Option();
				if (localSlidingMenu.isMenuShowing()) {
					localSlidingMenu.showContent();
				}
			}
		});

		hot_btn = (RelativeLayout) localSlidingMenu.findViewById(R.id.hot_btn);
		hot_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("select hot");
				tagtype = 3;
				isOption = false;
				run_Option();
				if (localSlidingMenu.isMenuShowing()) {
					localSlidingMenu.showContent();
				}
			}
		});

	}

	/**
	 * Fetches the next page of all posts on a worker thread. A non-empty page increments
	 * paper_number and is appended through message 1. An empty page or an exception only clears
	 * isloading, with no toast, so a later scroll can retry the same page.
	 */
	private void run_AllPageTurn() {

		new Thread(new Runnable() {
			@Override
			public void run() {

				FindClient findClient = new FindClient();

				try {

					List<BriefBlog> newdatalist = new ArrayList<BriefBlog>();

					// Requests the current page; the counter advances only when the page has posts.
					newdatalist = findClient.client
							.getBriefBlogList(ConstantValue.snapUser
									.getUserId(), ConstantValue.snapUser
									.getSignature(), forumId, forumId == 201, boardcode,
									paper_number, itemnum);

					if (newdatalist != null && newdatalist.size() > 0) {
						paper_number++;
						handler.obtainMessage(1, newdatalist).sendToTarget();
					} else {
						isloading = false;
					}
				} catch (Exception e) {

					System.out.println("getCount" + e.getMessage());
					isloading = false;

				} finally {
					// The client connection is closed on both success and failure.
					findClient.thc.close();
				}
			}
		}).start();

	}

	/**
	 * Next-page fetch for the tag filters, using doSearchBlogs with citycode and the current
	 * tagtype. Unlike the all-posts path, an exception here also posts -1 to show the network
	 * toast.
	 */
	private void run_OptionPageTurn() {

		if (forumId == 201) {
			citycode = boardcode;
		} else {
			citycode = -1;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {

				FindClient findClient = new FindClient();

				try {

					List<BriefBlog> newdatalist = new ArrayList<BriefBlog>();

					newdatalist = findClient.client.doSearchBlogs(
							ConstantValue.snapUser.getUserId(),
							ConstantValue.snapUser.getSignature(), forumId,
							citycode, null, tagtype, paper_number, itemnum);

					if (newdatalist != null && newdatalist.size() > 0) {
						paper_number++;
						handler.obtainMessage(1, newdatalist).sendToTarget();
					} else {
						isloading = false;
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
					isloading = false;
				} finally {
					findClient.thc.close();
				}
			}
		}).start();
	}

	/**
	 * Loads page 1 for the current tag filter and replaces the list through message 3. A null
	 * result becomes an empty list. paper_number is reset to 2 only when posts came back, and
	 * isloading is not touched.
	 */
	private void run_Option() {

		if (forumId == 201) {
			citycode = boardcode;
		} else {
			citycode = -1;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {

				FindClient findClient = new FindClient();

				try {
					List<BriefBlog> result = findClient.client.doSearchBlogs(
							ConstantValue.snapUser.getUserId(),
							ConstantValue.snapUser.getSignature(), forumId,
							citycode, null, tagtype, 1, itemnum);
					if (result == null) {
						result = new ArrayList<BriefBlog>();
					}
					// An empty result shows the "none" toast, but message 3 is still sent so the
					// empty list is drawn.
					if (result.size() > 0) {
						paper_number = 2;
					} else {
						handler.sendEmptyMessage(-2);
					}

					handler.obtainMessage(3, result).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);

				} finally {
					findClient.thc.close();
				}
			}
		}).start();
	}

	/**
	 * Message codes: -2 means no filtered posts, -1 a network failure, 1 appends a page, 2 reloads
	 * page 1 for tagtype, and 3 replaces the list with page 1. Every code except 2 also ends the
	 * pull-to-refresh animation.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case -2:
				// When tagtype is neither 2 nor 3, the toast text stays empty.
				String constr = "";
				if (tagtype == 2) {
					constr = "暂无精华帖";
				} else if (tagtype == 3) {
					constr = "暂无热门帖";
				}
				Toast.makeText(ForumHomeActivity.this, constr, Toast.LENGTH_SHORT)
						.show();
				if (mRefreshable_view != null) {
					mRefreshable_view.onRefreshComplete();
				}
				break;
			case -1:
				dismissDialog2();
				Toast.makeText(ForumHomeActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT)
						.show();
				if (mRefreshable_view != null) {
					mRefreshable_view.onRefreshComplete();
				}
				break;

			case 1:
				BriefBlog.addAll((List<BriefBlog>) msg.obj);
				// The adapter is created on the first data to arrive. After that, the existing
				// adapter is only notified.
				if (listView.getAdapter() == null) {
					group = new Group();
					listView.setAdapter(group);
				} else {
					group.notifyDataSetChanged();
				}
				isloading = false;
				if (mRefreshable_view != null) {
					mRefreshable_view.onRefreshComplete();
				}
				break;
			case 2:
				if (tagtype == 1) {
					new async().execute();
				} else {
					run_Option();
				}
				break;
			case 3:
				// Replaces the field the adapter reads, so the notify below redraws from the new
				// list.
				BriefBlog = (List<BriefBlog>) msg.obj;
				dismissDialog2();

				if (listView.getAdapter() == null) {
					group = new Group();
					listView.setAdapter(group);
				} else {
					group.notifyDataSetChanged();
				}
				// When isOption is false, the list returns to the top after a reload.
				if (isOption == false && listView != null) {
					listView.setSelection(0);
				}
				if (mRefreshable_view != null) {
					mRefreshable_view.onRefreshComplete();
				}
				break;

			}
		}
	};

	/**
	 * Every call reads the outer BriefBlog field, so swapping that field and notifying is enough
	 * to show a new list. getItem and getItemId return placeholders.
	 */
	public class Group extends BaseAdapter {
		@Override
		public int getCount() {
			return BriefBlog.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new holder is made on each call, but it is discarded when a recycled view already
			// carries one in its tag.
			group_item = new Group_item();

			if (convertView == null) {

				convertView = LayoutInflater.from(ForumHomeActivity.this)
						.inflate(R.layout.forum_group, null);
				group_item.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.forum_group);
				group_item.bolgTitle = (TextView) convertView
						.findViewById(R.id.blogTitle);
				group_item.userName = (TextView) convertView
						.findViewById(R.id.userName);
				group_item.pubTime = (TextView) convertView
						.findViewById(R.id.pubTime);
				group_item.CommentCount = (TextView) convertView
						.findViewById(R.id.CommentCount);
				group_item.blogtypeimg = (ImageView) convertView
						.findViewById(R.id.blogTypeimg);
				group_item.blogtypeimg1 = (ImageView) convertView
						.findViewById(R.id.blogTypeimg1);
				group_item.blogtypeimg2 = (ImageView) convertView
						.findViewById(R.id.blogTypeimg2);
				group_item.blogtypeimgnew = (ImageView) convertView
						.findViewById(R.id.blogTypeimgnew);

				convertView.setTag(group_item);
			} else {
				group_item = (Group_item) convertView.getTag();
			}

			group_item.bolgTitle.setText(BriefBlog.get(position).getBlogTitle());

			// Names longer than 5 characters are cut to 5 plus "...", so a 7-character name shows
			// its first 5. If reading the name throws, the exception is printed and the name view
			// is left unchanged.
			try {
				group_item.userName
						.setText(BriefBlog.get(position).getUserName()
								.toString().length() > 5 ? BriefBlog.get(
								position).getUserName().subSequence(0, 5)
								+ "..."
								: BriefBlog.get(position).getUserName());
			} catch (Exception E) {
				E.printStackTrace();
			}

			String pubtime = BriefBlog.get(position).getPubTime();
			String lasttime = BriefBlog.get(position).getLastReplyTime();
			// The row shows the last reply time. The publish time is used only for the new badge,
			// which is shown when the post is less than 2 hours old by Tool.getHours.
			group_item.pubTime.setText(lasttime);

			String curtime = Tool.getStringDate();
			if (Tool.getHours(curtime, pubtime) < 2) {
				group_item.blogtypeimgnew.setVisibility(View.VISIBLE);
			} else {
				group_item.blogtypeimgnew.setVisibility(View.GONE);
			}
			group_item.CommentCount.setText(BriefBlog.get(position)
					.getCommentCount()
					+ "条回复");

			// This local tagtype shadows the static filter field. Tags 1, 2 and 3 each show one
			// badge, tag 5 shows both badges 1 and 2, and any other tag shows none.
			int tagtype = BriefBlog.get(position).getTagType();

			if (tagtype == 1) {
				group_item.blogtypeimg.setVisibility(View.VISIBLE);
				group_item.blogtypeimg1.setVisibility(View.GONE);
				group_item.blogtypeimg2.setVisibility(View.GONE);
			} else if (tagtype == 2) {
				group_item.blogtypeimg1.setVisibility(View.VISIBLE);
				group_item.blogtypeimg.setVisibility(View.GONE);
				group_item.blogtypeimg2.setVisibility(View.GONE);
			} else if (tagtype == 3) {
				group_item.blogtypeimg2.setVisibility(View.VISIBLE);
				group_item.blogtypeimg.setVisibility(View.GONE);
				group_item.blogtypeimg1.setVisibility(View.GONE);
			} else if (tagtype == 5) {
				group_item.blogtypeimg1.setVisibility(View.VISIBLE);
				group_item.blogtypeimg2.setVisibility(View.VISIBLE);
				group_item.blogtypeimg.setVisibility(View.GONE);
			} else {
				group_item.blogtypeimg.setVisibility(View.GONE);
				group_item.blogtypeimg1.setVisibility(View.GONE);
				group_item.blogtypeimg2.setVisibility(View.GONE);
			}

			// The listener is set again on every bind, so a recycled row opens the post at its
			// current position. The blog id is passed as a string.
			group_item.linearLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (BriefBlog != null && BriefBlog.size() > 0) {
						Intent intent = new Intent(ForumHomeActivity.this,
								ForumActivity.class);
						intent.putExtra("BlogId", "" + BriefBlog.get(position).getBlogId());
						startActivity(intent);
					}
				}
			});

			return convertView;
		}
	}

	private class Group_item {
		LinearLayout linearLayout;
		TextView bolgTitle;
		TextView userName;
		TextView pubTime;
		TextView CommentCount;
		ImageView blogtypeimg;
		ImageView blogtypeimg1;
		ImageView blogtypeimg2;
		ImageView blogtypeimgnew;
	}

	/**
	 * Safe to call when dialog2 was never shown or is already closed.
	 */
	private void dismissDialog2() {
		if (dialog2 != null && dialog2.isShowing()) {
			dialog2.dismiss();
		}
	}

	private void showloadingview() {
		loadingview.setVisibility(View.VISIBLE);
		loadingview.show();
	}

	/**
	 * Hides the loading view and then calls Tools.setGuidImageHome on the forumhome layout. It
	 * runs after every page-1 load from the async task, including refreshes.
	 */
	private void closeloadingview() {
		loadingview.dismiss();
		loadingview.setVisibility(View.GONE);
		Tools.setGuidImageHome(ForumHomeActivity.this, R.id.forumhome_lay,
				R.layout.guide_forumhome, "findbabyPreference", 10);
	}

	/**
	 * Reads the board code chosen in ExpandGroupActivity. When it is 0, the code is looked up by
	 * city name on a worker thread before message 2 is posted; otherwise message 2 is posted at
	 * once.
	 */
	private void location_run() {

			boardcode = ExpandGroupActivity.boardCode;
			if (boardcode == 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
			
						FindClient findClient = new FindClient();
			
						try {
			
							// city name without its last character
							boardcode = findClient.client
									.getCityCodeByCityStr(ConstantValue.forum_city.substring(0, ConstantValue.forum_city.length()-1));
			
							handler.sendEmptyMessage(2);
			
						} catch (Exception e) {
							handler.sendEmptyMessage(-1);
			
						} finally {
							findClient.thc.close();
						}
					}
				}).start();
			} else {
				handler.sendEmptyMessage(2);
			}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (forumId == 201 && ConstantValue.forum_city != null) {
			String title = ConstantValue.forum_city;
			if (title.contains("寻人群") == false) {
				if (title.contains("宝宝")) {
					title = title.replace("宝宝", "");
				}
				title = title + "寻人群";
			}

			hometxt.setText(title);
		}
		// Shown once per refresh_group flag. The flag is cleared here and the dialog is dismissed
		// when the load ends or fails.
		if (ExpandGroupActivity.refresh_group) {
			dialog2 = ProgressDialog
					.show(ForumHomeActivity.this, null, "正在加载中");
			ExpandGroupActivity.refresh_group = false;
		} 
		System.out.println("isOption : " + isOption);
		if (isOption == false) {
			location_run();
		} else {
			dismissDialog2();
		} 
		System.out.println("forumhome resume");
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu. Otherwise it resets the static filter state, as the home
		// button does, and finishes.
		if (localSlidingMenu.isMenuShowing()) {
			localSlidingMenu.showContent();
		} else {
			isOption = false;
			tagtype = 1;
			finish();
		}
	}

	/**
	 * Loads page 1 of all posts, which serves the first load, a refresh and the all button.
	 */
	private class async extends AsyncTask<Void, Void, List<BriefBlog>> {

		@Override
		protected List<BriefBlog> doInBackground(Void... params) {

			FindClient findClient = new FindClient();
			boolean boolblog = false;

			long userid = ConstantValue.snapUser.getUserId();

			System.out.println("userid : " + userid);
			System.out.println("boardcode : " + boardcode);
			System.out.println("forumId : " + forumId);
			// Only forum 201 is listed by board.
			if (forumId == 201) {
				boolblog = true;
			}

			// An empty list is made before the request. If the request throws, this empty list is
			// returned, so onPostExecute shows an empty list after the network toast.
			List<BriefBlog> result = new ArrayList<BriefBlog>();

			try {
				result = findClient.client
						.getBriefBlogList(userid, ConstantValue.snapUser
								.getSignature(), forumId, boolblog,
								boardcode, 1, itemnum);
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			} finally {
				findClient.thc.close();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<BriefBlog> BriefBlog) {

			System.out.println("onPostExecute" + BriefBlog);

			// The result is null only if the client returned null. In that case only the refresh
			// animation is stopped, and the current list stays.
			if (BriefBlog != null) {
				ForumHomeActivity.this.BriefBlog = BriefBlog;
				if (listView.getAdapter() == null) {
					group = new Group();
					listView.setAdapter(group);
				} else {
					group.notifyDataSetChanged();
				}
				// The next scroll fetches page 2.
				paper_number = 2;
				if (mRefreshable_view != null) {
					mRefreshable_view.onRefreshComplete();
				}
			} else {
				if (mRefreshable_view != null) {
					mRefreshable_view.onRefreshComplete();
				}
			}
			isloading = false;
			if (isOption == false && listView != null) {
				listView.setSelection(0);
			}
			// dialog2 may be null or already closed, so any exception from dismiss is ignored.
			try{
				dialog2.dismiss();
			}catch(Exception e){
			}
			closeloadingview();
		}

	}

}
