/*
 * Lets the user choose a city board, with provinces as groups and boards as children. Provinces
 * come from the local Database; if the table is empty, they are first fetched from the service and
 * stored. Clicking a province loads its boards on a background thread, and clicking a board saves
 * its name and city code in static state and closes the screen. Results come back through handler
 * codes: 1 for boards loaded, 2 for provinces ready (which attaches the adapter) and -1 for
 * failure. Per-group state lives in the 100-slot arrays group_checked and Expand_num, and the
 * selected group's boards are kept in findboad.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.constant.ConstantValue;
import com.lorvitix.photo.ScreenUtil;
import com.galnero.service.FindBoard;
import com.galnero.service.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

public class ExpandGroupActivity extends Activity {
	/**
	 * Raw province list from the service, used only to fill the database.
	 */
	private List<ProvinceInfo> ProvinceInfo;
	/**
	 * Provinces read from the local database; these give the group count, names and counts.
	 */
	private ArrayList<Database.Province> arrayList;
	/**
	 * 60dp in pixels, used as both the width and the height of each board image.
	 */
	private int mwidth;
	private ExpandableListAdapter expandableListAdapter;
	private ExpandableListView expandableListView;
	/**
	 * Boards of the currently selected group, which child views and child clicks index into.
	 */
	private List<FindBoard> findboad;
	/**
	 * Per-group click counter; a click resets every other group to 0, and an odd value means
	 * expanded, so clicking a group twice gives 1 (open) and then 2 (closed).
	 */
	private int[] group_checked = new int[100];
	/**
	 * Position of the last clicked group, -1 before any click.
	 */
	private int Expand_group = -1;
	/**
	 * Child count for each group, filled when that group's boards arrive and 0 until then.
	 */
	private int[] Expand_num = new int[100];
	private ProgressDialog dialog;
	/**
	 * Raised when a board is chosen; nothing in this class lowers it.
	 */
	public static boolean refresh_group = false;
	/**
	 * Position of the chosen child, which getChildView uses to apply the selection again.
	 */
	private int child_groupId = -1;
	private int child_childId = -1;
	/**
	 * City code of the chosen board, shared statically with other screens.
	 */
	public static int boardCode = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature cannot be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expand_group);
		mwidth = ScreenUtil.dip2px(this, 60);
		final TextView title = (TextView) findViewById(R.actionbar.homeText);
		title.setCompoundDrawables(null, null, null, null);
		title.setText("城市选择");
		final TextView menu = (TextView) findViewById(R.actionbar.menuBut);
		menu.setVisibility(View.GONE);
		final RelativeLayout home = (RelativeLayout) findViewById(R.actionbar.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
		expandableListView = (ExpandableListView) findViewById(R.id.list);
		expandableListView.setGroupIndicator(null);
		// Created here but attached only on message 2, once arrayList is known to be filled.
		expandableListAdapter = new expand();
		expandableListView = (ExpandableListView) findViewById(R.id.list);
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(final ExpandableListView parent,
					final View v, final int groupPosition, final long id) {
				System.out.println("Expand_groupExpand_group " + Expand_group);
				System.out.println("dialogshow");
				System.out.println();
				// The loading dialog appears only when the group differs from the last one
				// clicked, so re-clicking the same group reloads with no dialog.
				if (Expand_group != groupPosition) {
					dialog = ProgressDialog.show(ExpandGroupActivity.this,
							null, "正在加载中");
					dialog.setCancelable(true);
				}
				Expand_group = groupPosition;
				for (int i = 0; i < group_checked.length; i++) {
					if (i != groupPosition) {
						group_checked[i] = 0;
					}
				}
				group_checked[groupPosition] = group_checked[groupPosition] + 1;
				// Boards are fetched again on every click; the group position travels in arg1 so
				// the reply can be matched to its group.
				new Thread(new Runnable() {
					public void run() {
						final FindClient findClient = new FindClient();
						try {
							final List<FindBoard> boards = findClient.client
									.getBoardByProvince(arrayList
											.get(groupPosition).province_num);
							handler.obtainMessage(1, groupPosition, 0, boards)
									.sendToTarget();
						} catch (final Exception e) {
							System.out.println("dialogdismiss"
									+ e.getMessage());
							handler.sendEmptyMessage(-1);
						} finally {
							findClient.thc.close();
						}
					}
				}).start();
				// Returning false leaves the default expand and collapse to the list view.
				return false;
			}
		});

		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					public boolean onChildClick(
							final ExpandableListView parent, final View v,
							final int groupPosition, final int childPosition,
							final long id) {
						// Records the selection, then copies the board's name and city code into
						// shared state before returning to the caller.
						child_groupId = groupPosition;
						child_childId = childPosition;
						refresh_group = true;
						ConstantValue.forum_city = findboad.get(childPosition)
								.getBoardName();
						boardCode = findboad.get(childPosition).getCityCode();
						finish();
						return false;
					}
				});
		final Database database = new Database(this);
		/** 这个是判断是否已下载省市并显示 */
		arrayList = database.inquiry();
		// An empty table triggers a fetch, a store and a re-read on a worker thread before message
		// 2; otherwise the database closes and message 2 is sent at once.
		if (arrayList.size() == 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final FindClient findClient = new FindClient();
					try {
						ProvinceInfo = findClient.client.getProvinceCityList();
						database.AddData(ProvinceInfo);
						arrayList = database.inquiry();
						System.out.println("arrayList : " + arrayList);
						handler.sendEmptyMessage(2);
					} catch (final Exception e) {
						System.out.println("ProvinceInfo" + e.getMessage());
						handler.sendEmptyMessage(-1);
					} finally {
						// The database is closed here, after the re-read, whether or not the fetch
						// succeeded.
						database.CloseDb();
						findClient.thc.close();
					}
				}
			}).start();
		} else {
			database.CloseDb();
			handler.sendEmptyMessage(2);
		}
	}

	/** 消息处理 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message message) {
			switch (message.what) {
			case 1:
				final List<FindBoard> boards = (List<FindBoard>) message.obj;
				// The count is stored for any group, but findboad is replaced and the dialog
				// dismissed only when the reply belongs to the currently selected group.
				Expand_num[message.arg1] = boards.size();
				if (message.arg1 == Expand_group) {
					findboad = boards;
					System.out.println("dialogdismiss");
					dialog.dismiss();
				}
				((BaseExpandableListAdapter) expandableListAdapter)
						.notifyDataSetChanged();
				break;
			case 2:
				// 此处只是设置listview的适配器
				expandableListView.setAdapter(expandableListAdapter);
				break;
			case -1:
				// Failure can occur while loading provinces, before any group click has created a
				// dialog.
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(ExpandGroupActivity.this, "网络不可用，请检查网络",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/** 城市查询扩展列表 */
	public class expand extends BaseExpandableListAdapter {
		expand() {
		}

		@Override
		public void onGroupExpanded(final int groupPosition) {
			// Keeps only the selected group open; any other group that expands is collapsed again.
			if (groupPosition == Expand_group) {
				expandableListView.expandGroup(groupPosition);
			} else {
				expandableListView.collapseGroup(groupPosition);
			}
		}

		@Override
		public Object getChild(final int groupPosition, final int childPosition) {
			// Children are read straight from findboad, so no child object or id is provided.
			return null;
		}

		@Override
		public long getChildId(final int groupPosition, final int childPosition) {
			return 0;
		}

		@Override
		public int getChildrenCount(final int groupPosition) {
			// Gives 0 until the group's boards have loaded.
			return Expand_num[groupPosition];
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, final boolean isLastChild,
				View convertView, final ViewGroup parent) {
			// A fresh holder, replaced by the cached one from the tag when convertView is reused.
			Group group = new Group();
			// Applies the recorded selection again whenever that child is drawn.
			if (groupPosition == child_groupId
					&& childPosition == child_childId) {
				ConstantValue.forum_city = findboad.get(childPosition)
						.getBoardName();
				boardCode = findboad.get(childPosition).getCityCode();
			}
			if (convertView == null) {
				final LayoutInflater factory = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = factory.inflate(R.layout.group_child, null);
				group.boardName = (TextView) convertView
						.findViewById(R.id.boardName); // 城市区县名字
				group.description = (TextView) convertView
						.findViewById(R.id.description); // 城市描述
				group.blogCount = (TextView) convertView
						.findViewById(R.id.blogCount); // 讨论数目
				group.liveness = (TextView) convertView
						.findViewById(R.id.liveness); // 活跃度
				convertView.setTag(group);
			} else {
				group = (Group) convertView.getTag();
			}
			// Only the selected group's children are filled in; any exception while filling, such
			// as an index beyond findboad, is swallowed.
			if (Expand_group == groupPosition) {
				try {
					group.boardName.setText(findboad.get(childPosition)
							.getBoardName()); // 城市区县名字
					group.description.setText(findboad.get(childPosition)
							.getBoardDesc()); // 城市描述
					group.blogCount.setText(""
							+ findboad.get(childPosition).getBlogCount()); // 讨论数目
					group.liveness.setText(""
							+ findboad.get(childPosition).getLiveness()); // 活跃度
					new Download_picture(
							(ImageView) convertView
									.findViewById(R.id.boardImg),
							findboad.get(childPosition).getBoardImg() + "",
							(int) mwidth, (int) mwidth, 1, true);
				} catch (final Exception e) {
				}
			}
			return convertView;
		}

		@Override
		public Object getGroup(final int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return arrayList.size();
		}

		@Override
		public long getGroupId(final int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(final int groupPosition,
				final boolean isExpanded, final View convertView,
				final ViewGroup parent) {
			// Expansion follows the parity of the click counter each time a group row is drawn.
			if (group_checked[groupPosition] % 2 == 1) {
				expandableListView.expandGroup(groupPosition);
			} else {
				expandableListView.collapseGroup(groupPosition);
			}
			final LayoutInflater factory = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call; convertView is not reused.
			final View view = factory.inflate(R.layout.expand_menu, null);
			((TextView) view.findViewById(R.id.expand_num)).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.expand_num)).setText(""
					+ arrayList.get(groupPosition).province_count);
			((TextView) view.findViewById(R.id.expand_city))
					.setText(arrayList.get(groupPosition).province_name);
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
			// Shows the down arrow for an expanded group and the default arrow otherwise.
			if (isExpanded) {
				((ImageView) view.findViewById(R.id.expand_arrow))
						.setImageResource(R.drawable.arrow_down);
			} else {
				((ImageView) view.findViewById(R.id.expand_arrow))
						.setImageResource(R.drawable.arrow_default);
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			// All ids are 0, so they cannot be stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(final int groupPosition, final int childPosition) {
			return true;
		}
	}

	/**
	 * Holder that caches a child row's four text views through setTag.
	 */
	private class Group {
		TextView boardName;
		TextView description;
		TextView blogCount;
		TextView liveness;
	}
}
