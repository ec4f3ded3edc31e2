/*
 * Shows the phone's contacts as a list sorted by a Latin-letter key, with letter section headers
 * and a side index, and returns the tapped contact's name to the caller. A background runnable
 * reads the contacts and posts messages to myHandler. The handler shows or hides a progress
 * dialog. On message 2 it stores the plain contact list in preferences, builds the sorted display
 * lists and attaches both adapters. Three fields are shared: list holds the contacts and later
 * their sort keys, list2 the beans shown in the main list, and list3 the index letters.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.adapter.AntFriendAdapter;
import com.lorvitix.tool.InviteFriendBean;
import com.lorvitix.tool.PinyinConv;
import com.lorvitix.tool.Tool;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Picks a contact and returns its name as a result; the contact list is read from the phone's
 * contacts when nothing is stored or on 更新, and kept serialized in preferences between visits.
 */
public class AntFriendActivity extends SuperActivity implements
		View.OnClickListener {

	private TextView homeText;
	private Intent intent;
	private LinearLayout nothingLayout;
	private ListView listView;
	private InviteFriendBean inviteBean;
	/**
	 * Starts as the raw contacts, loaded from preferences or by the runnable; getListData replaces
	 * it with a parallel list of sort keys plus header keys.
	 */
	private ArrayList<InviteFriendBean> list = new ArrayList<InviteFriendBean>();
	private String from;
	private SharedPreferences sharedpreferences;
	private ProgressDialog mProgressDialogLoading;
	/**
	 * Rows shown by the main list: the contact beans in key order, with one index-only bean placed
	 * ahead of each letter group; listCnSort keeps it in step with list.
	 */
	private ArrayList<InviteFriendBean> list2 = new ArrayList<InviteFriendBean>();
	/**
	 * Index letters in first-seen order, one per letter group plus at most one "#"; getListData
	 * only appends to it and only the refresh button empties it.
	 */
	private ArrayList<String> list3 = new ArrayList<String>();
	private FrameLayout search_edit_lay;
	private EditText edit_txt;
	private ListView index_list;
	/**
	 * Row last chosen by the search box; 0 when nothing matches.
	 */
	private int position = 0;
	/**
	 * Runs on the main thread, so the view and list changes below never race with the loader
	 * thread, which only sends message codes.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Any earlier dialog is dismissed and dropped first, so repeated refreshes do not
				// stack two dialogs.
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}
				mProgressDialogLoading = new ProgressDialog(
						AntFriendActivity.this, R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("正在更新...");
				mProgressDialogLoading.show();
				mProgressDialogLoading
						.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface arg0,
									int arg1, KeyEvent arg2) {
								// Any key press closes the dialog even though it is not
								// cancelable; returning false leaves the key unconsumed.
								arg0.dismiss();
								return false;
							}
						});
				break;
			case 1:
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
				}
				break;
			case 2:
				// bufferMemory runs before getListData so the stored copy is the plain contact
				// list, not the keys and headers that getListData then puts into list.
				bufferMemory();
				getListData();
				nothingLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				AntFriendAdapter antFriendAdapter = new AntFriendAdapter(
						AntFriendActivity.this, list2, listView);
				listView.setAdapter(antFriendAdapter);
				IndexAdapter indexAdapter=new IndexAdapter(AntFriendActivity.this, list3);
				index_list.setAdapter(indexAdapter);
				break;
			case 4:
				nothingLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
				break;
			case 3:
				Toast.makeText(AntFriendActivity.this, "网络异常，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			case 15:
				Toast.makeText(AntFriendActivity.this, "网络不可用，请检查网络",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_invite_friend_list);
		intent = getIntent();
		from = intent.getStringExtra("from");
		init();
		sharedpreferences = getSharedPreferences("findbabyPreference",
				Context.MODE_PRIVATE);
		// 取出联系人数据列表
		String productBase64 = sharedpreferences.getString("antFriendList",
				null);
		// Missing or unreadable data starts the loader.
		// Message 2 is handled only after onCreate returns.
		try {
			if (productBase64 == null) {
				new Thread(runnable).start();
			} else {
				byte[] base64Bytes = Base64.decode(productBase64.getBytes(),
						Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				// The unchecked cast relies on the stored value being a serialized ArrayList of
				// InviteFriendBean, as bufferMemory writes it.
				list = (ArrayList<InviteFriendBean>) ois.readObject();
				myHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			new Thread(runnable).start();
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is a row of list2, the list that backs the adapter.
				String friendName = list2.get(arg2).getName();
				Intent intent = new Intent();
				// From UploadActivity the intent carries only the result; for the other two
				// callers setClass only names a component on the result intent and starts nothing.
				// Any other from value returns without setting a result or finishing.
				if (from.equals(("UploadActivity"))) {
					// 不指定目标类，直接返回结果
				} else if (from.equals(("EditTitleActivity"))) {
					intent.setClass(AntFriendActivity.this,
							EditTitleActivity.class);

				} else if (from.equals(("CommentActivity"))) {
					intent.setClass(AntFriendActivity.this, CommentActivity.class);
				} else {
					return;
				}
				Bundle b = new Bundle();
				b.putString("name", friendName);
				intent.putExtras(b);
				// 设置Activity的返回值
				AntFriendActivity.this.setResult(Activity.RESULT_OK, intent);
				finish(); // 当此Activity结束时，会把该Activity的返回值返回给它的上一个Activity
			}
		});
		index_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Scrolls the main list to the first row of list2 whose index equals the tapped
			// letter; nothing moves if no row matches.
			String aaa=list3.get(arg2);
			for(int i=0;i<list2.size();i++){
				if(aaa.equals(list2.get(i).getIndex())){
					listView.setSelection(i);
					break;
				}
			}
		}
	});
	}

	private void init() {
		RelativeLayout back = (RelativeLayout) findViewById(R.actionbar.home);
		back.setOnClickListener(this);
		homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setText("联系人");
		homeText.setCompoundDrawables(null, null, null, null);
		TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
		menuBut.setBackgroundResource(R.drawable.ant_update);
		int i = Tool.dp2px(this, 8);
		menuBut.setPadding(i, i, i, i);
		menuBut.setOnClickListener(this);
		menuBut.setVisibility(View.VISIBLE);
		nothingLayout = (LinearLayout) findViewById(R.timeline.linear);
		nothingLayout.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.invite_list);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.com_facebook_list_divider));
		listView.setDividerHeight(2);
		index_list=(ListView) findViewById(R.id.index_list);
		index_list.setVisibility(View.VISIBLE);
		index_list.setDividerHeight(0);
		LinearLayout tapReloadBtn = (LinearLayout) findViewById(R.timeline.tapReloadBtn);
		tapReloadBtn.setOnClickListener(this);
		search_edit_lay = (FrameLayout) findViewById(R.id.search_edit_lay);
		search_edit_lay.setVisibility(View.VISIBLE);
		edit_txt=(EditText)findViewById(R.recommeduser.edit_txt);
		edit_txt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String indexName=s.toString();
				int seek;
				// A single ASCII letter is upper-cased so it can match a header's upper-case
				// index. Example: list2 = [A header, alice, B header, Bob], typing "b" gives "B"
				// and seekPosition returns 2.
				if(indexName.length()==1){
					char aaa=indexName.charAt(0);
					if((aaa>64 &&aaa<91)||(aaa>96 &&aaa<123)){
						indexName=aaa+"";
						indexName=indexName.toUpperCase();
					}
					seek=seekPosition(indexName);
				}
				else{
					seek=seekPosition(indexName);
				}
				// A result of 0, meaning no match or a match on the first row, scrolls to the top.
				if(seek!=0){
					position=seek;
				}
				else{
					position=0;
				}
				listView.setSelection(position);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Returns the first row of list2 whose name begins with indexName, or, for a one-character
	 * query, whose index begins with it. Names shorter than the query are skipped before substring
	 * is called. Returns 0 when nothing matches or on null input.
	 */
	private int seekPosition(String indexName) {
		if (indexName != null&&list2!=null){
		int size = indexName.length();
		for (int i = 0; i < list2.size(); i++) {
			if ((list2.get(i).getName() != null&&size <= list2.get(i).getName().length()&&indexName.equals(list2.get(i).getName().substring(0, size)))||(list2.get(i).getIndex() != null&&size == 1&&
					indexName.equals(list2.get(i).getIndex().substring(0, 1)))) {
				return i;
			}
		}
		return 0;
		}
		else{
			return 0;
		}
	}

	/**
	 * Reads the phone's contacts (name and number, as InviteFriendListActivity reads them) into
	 * list, then sends 2, or 4 when there are none.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			// Message 0 is queued before the query, so the dialog is up while the cursor is read.
			myHandler.sendEmptyMessage(0);
			ArrayList<InviteFriendBean> contacts = new ArrayList<InviteFriendBean>();
			Cursor phoneCursor = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					String phoneNumber = phoneCursor.getString(1);
					// Rows without a number are skipped; since the Phone table has one row per
					// number, a contact with several numbers gives one bean each.
					if (!TextUtils.isEmpty(phoneNumber)) {
						inviteBean = new InviteFriendBean();
						inviteBean.setName(phoneCursor.getString(0));
						inviteBean.setNumber(phoneNumber);
						contacts.add(inviteBean);
					}
				}
				phoneCursor.close();
			}
			// list is replaced only after the whole read and before messages 1 and 2 are sent, so
			// the handler sees the finished list.
			list = contacts;
			myHandler.sendEmptyMessage(1);
			myHandler.sendEmptyMessage(contacts.size() == 0 ? 4 : 2);
		}
	};

	/**
	 * Sorts, then adds section headers, then sorts again. Each key starting with an ASCII letter
	 * that differs, ignoring case, from the previous key adds an upper-case header key to list, an
	 * index bean to list2 and the letter to list3. Every other key shares one "#" header. Example:
	 * keys alice, bob, |3m get headers A, B and #; in the second sort the header key "a" lands
	 * before "alice", because a prefix compares lower.
	 */
	private void getListData() {
		// list2 starts as the same object as list; listCnSort reorders it in place, while list
		// becomes a new list of keys.
		list2 = list;
		list = listCnSort(list, list2);
		boolean isAdd=false;
		// Taken before the loop so the headers appended during it are not visited.
		int dataNum = list.size();
		String _firstchar = null;
		String startStr;
		char temp;
		for (int i = 0; i < dataNum; i++) {
			startStr = String.valueOf(list.get(i).getName().charAt(0));
			temp=list.get(i).getName().charAt(0);
			if((temp>64 && temp <91)||(temp>96 && temp <123)){
				// _firstchar is null on the first pass, so the first letter key adds a header;
				// comparing only with the previous key groups correctly because the keys are
				// already sorted.
				if (!startStr.equalsIgnoreCase(_firstchar)) {
	                _firstchar = startStr;
	                InviteFriendBean inFriendBean1 = new InviteFriendBean();
	                inFriendBean1.setName(_firstchar.toUpperCase());
					InviteFriendBean inFriendBean2 = new InviteFriendBean();
	                inFriendBean2.setIndex(_firstchar.toUpperCase());
	                list.add(inFriendBean1);
	                list2.add(inFriendBean2);
	                list3.add(_firstchar.toUpperCase());
	            }
			}
			else{
				// isAdd limits non-letter keys to a single "#" header.
				if(!isAdd){
					InviteFriendBean inBean=new InviteFriendBean();
					inBean.setName("#");
					InviteFriendBean inBean2 = new InviteFriendBean();
					inBean2.setIndex("#");
					list.add(inBean);
					list2.add(inBean2);
					list3.add("#");
					isAdd=true;
				}
			}
		}
		list=listCnSort(list, list2);
	}

	/**
	 * Builds a key for each bean in arr: a null name becomes a fixed placeholder, a name whose
	 * first character PinyinConv.isChinese accepts is converted by PinyinConv.cn2py, and a key not
	 * starting with an ASCII letter gets a '|' prefix, which sorts after every lower-case letter.
	 * Then it insertion-sorts the keys ignoring case, mirroring each swap in arr2 so arr2[i] stays
	 * the bean for key i. arr2 must hold at least as many entries as arr.
	 */
	private ArrayList<InviteFriendBean> listCnSort(ArrayList<InviteFriendBean> arr,
			ArrayList<InviteFriendBean> arr2) {
		// 这里将list里面的名字转换后复制到新的列表里面
		ArrayList<InviteFriendBean> arrlist = new ArrayList<InviteFriendBean>();
		for (int i = 0; i < arr.size(); i++) {
			String s = arr.get(i).getName();
			if (s == null) {
				s = "匿名";
			}
			char ch = s.charAt(0);
			if (PinyinConv.isChinese(ch)) { // 判断是否是汉字
				s = PinyinConv.cn2py(s);
			}
			ch = s.charAt(0);
			if (!((ch > 64 && ch < 91) || (ch > 96 && ch < 123))) {
				s = '|' + s;
			}
			InviteFriendBean invBean = new InviteFriendBean();
			invBean.setName(s);
			arrlist.add(invBean);
		}

		// 插入到有序表
		for (int i = 1; i < arrlist.size(); i++) {
			InviteFriendBean inviteList1 = arrlist.get(i);
			InviteFriendBean inviteList2 = arr2.get(i);
			for (int j = i - 1; j >= 0; j--) {
				// scompareTo is true for less-or-equal, so an equal key is also moved ahead of the
				// earlier one.
				if (scompareTo(inviteList1.getName().toLowerCase(), arrlist
						.get(j).getName().toLowerCase())) { // 数据插入有序表
					arrlist.set(j + 1, arrlist.get(j));
					arrlist.set(j, inviteList1);
					arr2.set(j + 1, arr2.get(j));
					arr2.set(j, inviteList2);
				} else {
					break;
				}
			}
		}
		return arrlist;
	}

	/**
	 * Writes list with Java object serialization, Base64-encodes the bytes and commits them under
	 * the key onCreate reads; any failure is only printed and leaves the earlier stored value.
	 */
	private void bufferMemory() {
		try {
			// 使用ByteArrayOutputStream将对象写入字节流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
			byte[] bytes = baos.toByteArray();
			String productBase64 = new String(Base64.encode(bytes,
					Base64.DEFAULT));
			// 存入联系人数据列表
			SharedPreferences.Editor edit = sharedpreferences.edit();
			edit.putString("antFriendList", productBase64);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when comp orders at or before objc by String.compareTo, false only when it orders
	 * after.
	 */
	private Boolean scompareTo(String comp, String objc) {
		int i = comp.compareTo(objc);
		if (i > 0) {
			return false;
		}
		return true;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.home:
			this.finish();
			break;
		case R.actionbar.menuBut:
			// Clears the lists and reads the contacts again; message 2 stores the new list.
			listView.setAdapter(null);
			index_list.setAdapter(null);
			// list3 must be emptied here because getListData only appends to it; otherwise the
			// letters would repeat after a refresh.
			list.clear();
			list2.clear();
			list3.clear();
			new Thread(runnable).start();
			break;
		}

	}

    /**
     * Feeds the side index one letter per row from the list it was given, making a new 20dp-wide,
     * grey, centred TextView for every row.
     */
    public class IndexAdapter extends BaseAdapter {

        private ArrayList<String> listData;
        private Context context;

        public IndexAdapter(Context context, ArrayList<String> listData) {
            this.listData = listData;
            this.context = context;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return listData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
        	TextView indexView = new TextView(context);
        	AbsListView.LayoutParams p = new AbsListView.LayoutParams(
    				Tool.dp2px(context,20), ViewGroup.LayoutParams.WRAP_CONTENT);
        	indexView.setLayoutParams(p);
        	indexView.setGravity(Gravity.CENTER);
        	indexView.setText(listData.get(arg0));
        	// The pixel value from dp2px is applied as pixels.
        	indexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Tool.dp2px(context,8));
        	indexView.setTextColor(Color.rgb(120, 120, 120));
        	return indexView;
        }
    }
}
