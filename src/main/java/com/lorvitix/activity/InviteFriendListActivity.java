/*
 * Shows the phone's contacts so the user can invite friends or pick relatives, depending on
 * ConstantValue.inviteType. getPhoneContacts reads phone rows into list, skipping numbers already
 * in ConstantValue.friendsPhonenums. getListData then sorts them by a pinyin-converted name key,
 * adds one header row per starting letter plus a single "#" row, and leaves the display rows in
 * list2 for the adapter, LetterView and search box. Selections gathered in
 * ConstantValue.tmpfriendsPnums are cleared in init and merged into friendsPhonenums by the menu
 * button.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.adapter.InviteFriendListAdapter;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.InviteFriendBean;
import com.lorvitix.tool.PinyinConv;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.LetterView;
import com.galnero.service.UserFriend;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 联系人列表
 * 
 */
public class InviteFriendListActivity extends Activity implements
		View.OnClickListener {
	private TextView homeText;
	private Context mContext;
	/**
	 * Scratch reference reused for each contact built in getPhoneContacts.
	 */
	private InviteFriendBean inviteBean;
	/**
	 * Holds raw contacts after loading; after getListData it holds copies whose names are the sort
	 * keys, kept in the same order as list2.
	 */
	private ArrayList<InviteFriendBean> list = new ArrayList<InviteFriendBean>();
	/**
	 * Display rows: the original contact beans plus header beans that carry only an index letter,
	 * sorted in step with list.
	 */
	private ArrayList<InviteFriendBean> list2 = new ArrayList<InviteFriendBean>();
	private ListView listView;
	private LetterView letter_view;
	private TextView tv_letter_tip;
	private EditText edit_search;
	private LinearLayout nothingLayout;
	// 读取通讯录的全部信息
	private static final String[] PHONES_PROJECTION = new String[] {
			"display_name", "data1", "photo_id", "contact_id" };
	// 联系人显示名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	// 电话号码
	private static final int PHONES_NUMBER_INDEX = 1;
	// 头像ID
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	// 联系人的ID
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_invite_friend_list);
		init();
		getPhoneContacts();
		getListData();
		// An empty result shows the placeholder layout and hides both the list and the search box.
		if (list2.size() == 0) {
			nothingLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			edit_search.setVisibility(View.GONE);
		} else {
			nothingLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			edit_search.setVisibility(View.VISIBLE);
		}
		edit_search.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Jumps to the first row in list2 whose name or number starts with the trimmed
					// text, so typing "13" selects the first contact whose number begins with 13.
					// Header rows have no name or number and are passed over, and an all-blank
					// query leaves the position unchanged.
					if (s.toString().trim().length() > 0) {
						String keyword = s.toString().trim();
						int length = keyword.length();
						InviteFriendBean ifb;
						for (int i = 0; i < list2.size(); i++) {
							ifb = list2.get(i);
							
							if (ifb.getName() != null
									&& ifb.getName().length() >= length) {
								if (keyword.equals(ifb.getName()
										.substring(0, length))) {
									listView.setSelection(i);
									break;
								}
							}
							if (ifb.getNumber() != null
									&& ifb.getNumber().length() >= length) {
								if (keyword.equals(ifb.getNumber().substring(0,
										length))) {
									listView.setSelection(i);
									break;
								}
							}
						}
					}
				}
			});
		// Wiring happens only when there are rows; with none, the list stays hidden and has no
		// adapter.
		if (list2.size() > 0) {
			// 设置事件监听
			letter_view.setView(listView, tv_letter_tip, list2);

			InviteFriendListAdapter adapter = new InviteFriendListAdapter(this,
					list2, listView);
			listView.setAdapter(adapter);

		}
	}

	/**
	 * Umeng analytics session tracking is paired with onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Indexes into the cursor follow PHONES_PROJECTION order, so changing the projection means
	 * changing the index constants too. Each new bean is appended to list, and a contact with
	 * several numbers gives one row per number.
	 */
	private void getPhoneContacts() {
		ContentResolver resolver = getContentResolver();
		Cursor phoneCursor = resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				Uri uri = null;
				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);
				if (!TextUtils.isEmpty(phoneNumber)) {
					// A number already chosen as a friend is left out, so it cannot be picked
					// twice.
					if (ConstantValue.friendsPhonenums
							.containsKey(phoneNumber)) {
						continue;
					}
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);
					Long contactid = phoneCursor
							.getLong(PHONES_CONTACT_ID_INDEX);
					Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

					// A photo Uri is attached only when the row has a photo id; otherwise it stays
					// null.
					if (photoid > 0) {
						uri = ContentUris.withAppendedId(
								ContactsContract.Contacts.CONTENT_URI, contactid);

					}

					inviteBean = new InviteFriendBean();
					inviteBean.setName(contactName);
					inviteBean.setNumber(phoneNumber);
					inviteBean.setUri(uri);
					list.add(inviteBean);
				}
			}

			phoneCursor.close();
		}
	}

	/**
	 * list2 first aliases list, so the first sort reads the raw contacts from it and reorders
	 * those same beans, while list becomes a new list of key beans.
	 */
	private void getListData() {
		list2 = list;
		list = listCnSort(list, list2);

		// 给list加相应头字母，筛选
		boolean isAdd = false;
		// Holds the letter of the last header added; because the keys are sorted, comparing with
		// it adds each header only once per run of names sharing a letter.
		String _firstchar = null;
		String startStr = "";

		char x, startChar;

		// dataNum is fixed before the loop, so the header beans appended below are not visited
		// again.
		for (int i = 0, dataNum = list.size(); i < dataNum; i++) {

			startStr = String.valueOf(list.get(i).getName().charAt(0));
			startChar = list.get(i).getName().charAt(0);
			x = (char) startChar;
			// Covers ASCII A–Z and a–z. Any other first character, including the '|' that
			// listCnSort puts in front of non-Latin keys, falls to the single "#" header.
			if ((x > 64 && x < 91) || (x > 96 && x < 123)) {
				if (!startStr.equalsIgnoreCase(_firstchar)) {
					_firstchar = startStr;

					InviteFriendBean inFriendBean1 = new InviteFriendBean();
					inFriendBean1.setName(_firstchar.toUpperCase());

					InviteFriendBean inFriendBean2 = new InviteFriendBean();
					inFriendBean2.setIndex(_firstchar.toUpperCase());

					list.add(inFriendBean1);
					list2.add(inFriendBean2);
				}
			} else {
				if (isAdd == false) {
					InviteFriendBean inBean = new InviteFriendBean();
					inBean.setName("#");
					InviteFriendBean inBean2 = new InviteFriendBean();
					inBean2.setIndex("#");
					list.add(inBean);
					list2.add(inBean2);
					isAdd = true;
				}
			}
		}
		// A second sort moves each header next to its group. A header named "A" compares as "a",
		// which does not sort after "alice", so it lands at the group's front. The "#" header key
		// becomes "||#", and '#' sorts below letters, so it leads the '|'-prefixed group at the
		// end.
		list = listCnSort(list, list2);
		ArrayList<String> indexList = new ArrayList<String>();
		for (int i = 0; i < list2.size(); i++) {
			if (list2.get(i).getName() != null) {
				indexList.add(list2.get(i).getName());
			} else if (list2.get(i).getName() != null) {
				indexList.add(list.get(i).getIndex());
			}
		}

	}

	// 联系人排序
	private ArrayList<InviteFriendBean> listCnSort(
			ArrayList<InviteFriendBean> arr1, ArrayList<InviteFriendBean> arr2) {
		// Builds a new list of beans holding only the computed key. A null name becomes "匿名". A
		// leading Chinese character converts the whole name with PinyinConv.cn2py. A key that then
		// starts with anything but an ASCII letter gets a '|' in front, which sorts after all
		// letters.
		ArrayList<InviteFriendBean> arrlist = new ArrayList<InviteFriendBean>();
		String s = "";

		for (int i = 0; i < arr1.size(); i++) {

			s = arr1.get(i).getName();

			if (s == null) {
				s = "匿名";
			}
			char ch = s.charAt(0);

			Boolean f = PinyinConv.isChinese(ch);
			if (f) {
				s = PinyinConv.cn2py(s);
			}
			ch = s.charAt(0);

			if ((ch <= 64 || ch >= 91) && (ch <= 96 || ch >= 123)) { // 非英文
				s = '|' + s;// 往前插；
			}

			InviteFriendBean invBean = new InviteFriendBean();
			invBean.setName(s);

			arrlist.add(invBean);// arrlist之后在此方法被返回作为list,所以只需追加到此。
		}

		InviteFriendBean inviteList1 = null;
		InviteFriendBean inviteList2 = null;
		// Each move made in arrlist is repeated in arr2 at the same positions, so a key bean and
		// its display bean keep matching indexes. Keys compare case-insensitively.
		for (int i = 1, j; i < arrlist.size(); i++) {

			inviteList1 = arrlist.get(i);
			inviteList2 = arr2.get(i);

			// 插入排序，arr2与arrlist联动
			for (j = i - 1; j >= 0
					&& (scompareTo(inviteList1.getName().toLowerCase(), arrlist
							.get(j).getName().toLowerCase())); j--) {
				arrlist.set(j + 1, arrlist.get(j));
				arrlist.set(j, inviteList1);
				arr2.set(j + 1, arr2.get(j));
				arr2.set(j, inviteList2);
			}
		}
		return arrlist;
	}

	/**
	 * Reports true when s1 is less than or equal to s2, so in the sort an element moves left past
	 * equal keys as well as greater ones.
	 */
	private Boolean scompareTo(String s1, String s2) {
		int i = s1.compareTo(s2);
		if (i > 0) {
			return false;
		}
		return true;
	}

	/**
	 * Binds the action bar, list and placeholder views, and sets the title by mode: inviteType 1
	 * hides the menu button, and 2 labels it "添加" for picking relatives.
	 */
	private void init() {
		RelativeLayout back = (RelativeLayout) findViewById(R.actionbar.home);
		back.setOnClickListener(this);
		homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
		int i = Tool.dp2px(this, 8f);
		menuBut.setPadding(i, i, i, i);
		menuBut.setOnClickListener(this);
		// 设置已选亲友的标题
		if (ConstantValue.inviteType == 1) {
			menuBut.setVisibility(View.GONE);
			homeText.setText("来邀请好友吧");
		} else if (ConstantValue.inviteType == 2) {
			menuBut.setText("添加");
			homeText.setText("选择亲友");
		}
		letter_view = (LetterView) findViewById(R.id.letter_view);
		tv_letter_tip = (TextView) findViewById(R.id.tv_letter_tip);

		nothingLayout = (LinearLayout) findViewById(R.timeline.linear);
		nothingLayout.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.invite_list);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.com_facebook_list_divider));// 设置分割线
		listView.setDividerHeight(2);// 设置分割线高度
		LinearLayout tapReloadBtn = (LinearLayout) findViewById(R.timeline.tapReloadBtn);
		tapReloadBtn.setOnClickListener(this);
		// Starts each visit with no pending selections, so picks from an earlier screen cannot be
		// committed here.
		ConstantValue.tmpfriendsPnums.clear();
		edit_search = (EditText) findViewById(R.id.edit_search);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.home:
			finish();
			break;
		case R.actionbar.menuBut:
			copyFriendsPhonenums();
			break;
		// Reloads the same way onCreate does, and shows the search box when contacts exist.
		case R.timeline.tapReloadBtn:
			// New contacts are appended to the list already built before it is sorted again.
			getPhoneContacts();
			getListData();
			if (list2.size() == 0) {
				nothingLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				nothingLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				edit_search.setVisibility(View.VISIBLE);
				letter_view.setView(listView, tv_letter_tip, list2);
				InviteFriendListAdapter adapter = new InviteFriendListAdapter(
						this, list2, listView);
				listView.setAdapter(adapter);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Commits only when between 1 and 10 numbers are pending. Zero does nothing, and more than 10
	 * shows a toast and keeps the screen open.
	 */
	private void copyFriendsPhonenums() {
		if (ConstantValue.tmpfriendsPnums.size() > 0) {
			if (ConstantValue.tmpfriendsPnums.size() <= 10) {
				Iterator<String> iterator = ConstantValue.tmpfriendsPnums
						.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					InviteFriendBean ifb = ConstantValue.tmpfriendsPnums
							.get(key);
					// Numbers already stored keep their existing bean.
					if (!ConstantValue.friendsPhonenums.containsKey(key)) {
						ConstantValue.friendsPhonenums.put(key, ifb);
					}
				}
				ConstantValue.tmpfriendsPnums.clear();
				// Returns RESULT_OK with the launching intent so the caller can reload its friend
				// numbers.
				setResult(RESULT_OK, getIntent());
				finish();
			} else {
				Toast.makeText(this, "最多只能添加10条！", 100).show();
			}
		}
	}

	/**
	 * Asks the server for the current user's friends, passing 10 and 1. It returns null if the
	 * call throws and always closes the client's transport.
	 */
	private List<UserFriend> getFriendsList() {
		List<UserFriend> friendslist = null;
		FindClient findClient = new FindClient();
		try {
			List<UserFriend> userFriends = findClient.client.getFriends(
					ConstantValue.snapUser.getUserId(), null, 10, 1);
			friendslist = userFriends;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			findClient.thc.close();
		}
		return friendslist;
	}
}
