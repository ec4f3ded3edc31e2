/*
 * Loads one lost-child record by the intent's itemId, fills the form, and writes the edited fields
 * back to the server. Both network calls run on worker threads and report to one Handler: 1 for
 * loaded, 2 for saved, 3 for rejected, -1 for network error. Saving needs the record to be loaded
 * first and the form to pass isValidate. After a successful save it raises the static notice and
 * notice2 flags for other screens, then finishes.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.constant.ConstantValue;
import com.galnero.service.ChildItem;

/**
 * 修改自己发布的寻人信息（SnapDetailActivity 以 "modification"=true 和 "itemId" 打开）。
 * 保存成功后置 notice（寻人列表刷新）和 notice2（首页回到“我的”页）后关闭。
 */
public class NoticeActivity extends Activity {
	/** ShowListFragment 读：重新加载寻人列表 */
	public static boolean notice = false;
	/** HomePageActivity 读：切到第 0 页 */
	public static boolean notice1 = false;
	/** HomePageActivity 读：切到第 4 页 */
	public static boolean notice2 = false;

	/**
	 * A missing extra reads as 0. The server is then asked for item 0, which usually comes back as
	 * not found.
	 */
	private long itemId;
	/**
	 * Null until message 1 arrives, and the save button does nothing while it is null.
	 */
	private ChildItem childItem;
	private EditText et_name, et_age, et_time, et_place, et_telphone, et_desc;
	private RadioButton rb_boy, rb_girl;
	private ProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setText("修改寻人信息");
		findViewById(R.actionbar.home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
		menuBut.setText("保存");
		menuBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (childItem != null && isValidate()) {
					// 服务器按 userId 核对发布者
					childItem.setUserId(ConstantValue.snapUser.getUserId());
					childItem.setItemName(et_name.getText().toString().trim());
					// This parse cannot throw, because isValidate accepted only 1 to 3 digits, so
					// the age is always between 0 and 999.
					childItem.setItemAge(Integer.parseInt(et_age.getText().toString().trim()));
					// If neither radio button is checked, the gender already loaded is kept.
					childItem.setItemGender(rb_boy.isChecked() ? "男" : rb_girl.isChecked() ? "女" : childItem.getItemGender());
					// Time and place are sent untrimmed and may be empty, since validation does
					// not check them.
					childItem.setLostTime(et_time.getText().toString());
					childItem.setLostPlace(et_place.getText().toString());
					childItem.setPhoneNum(et_telphone.getText().toString().trim());
					childItem.setItemDesc(et_desc.getText().toString());
					// The dialog is shown before the thread starts, so the handler always has a
					// dialog to dismiss.
					pdialog = ProgressDialog.show(NoticeActivity.this, null, "上传中，请稍后", true, true);
					new Thread(submit).start();
				}
			}
		});
		et_name = (EditText) findViewById(R.id.findname);
		et_age = (EditText) findViewById(R.id.babyage);
		rb_boy = (RadioButton) findViewById(R.id.radioButton1);
		rb_girl = (RadioButton) findViewById(R.id.radioButton2);
		et_time = (EditText) findViewById(R.id.findtime);
		et_place = (EditText) findViewById(R.id.findplace);
		et_telphone = (EditText) findViewById(R.id.find_telphone);
		et_desc = (EditText) findViewById(R.id.findcharacter);

		itemId = getIntent().getLongExtra("itemId", 0);
		pdialog = ProgressDialog.show(this, null, "数据加载中，请稍后。。。", true, true);
		new Thread(new Runnable() {
			public void run() {
				FindClient findClient = new FindClient();
				try {
					// Sends the fetched record under what 1. A null result is handled by the
					// handler.
					handler.obtainMessage(1, findClient.client.getChildDetail(itemId)).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				} finally {
					findClient.thc.close();
				}
			}
		}).start();
	}

	/**
	 * Checks the fields in order and toasts only the first failure. For example, an empty name
	 * reports the name even if the age is "12a".
	 */
	private boolean isValidate() {
		String msg = null;
		if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
			msg = "请填写宝宝名字！";
		} else if (!et_age.getText().toString().trim().matches("\\d{1,3}")) {
			msg = "请填写宝宝年龄！";
		} else if (TextUtils.isEmpty(et_telphone.getText().toString().trim())) {
			msg = "请填写联系电话！";
		} else if (TextUtils.isEmpty(et_desc.getText().toString().trim())) {
			msg = "请填写特征描述！";
		}
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		return msg == null;
	}

	/** 在后台线程把改过的字段写回服务器 */
	private Runnable submit = new Runnable() {
		public void run() {
			FindClient findClient = new FindClient();
			try {
				long id = findClient.client.updateItem(childItem);
				handler.sendEmptyMessage(id == 0 ? 3 : 2);
			} catch (Exception e) {
				handler.sendEmptyMessage(-1);
			} finally {
				findClient.thc.close();
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pdialog != null && pdialog.isShowing()) {
				pdialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				childItem = (ChildItem) msg.obj;
				// Both a null record and one with id 0 count as missing. The screen closes without
				// filling the form.
				if (childItem == null || childItem.getItemId() == 0) {
					Toast.makeText(NoticeActivity.this, "该信息不存在", Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
				et_name.setText(childItem.getItemName());
				et_age.setText(childItem.getItemAge() + "");
				// Both buttons are set, so a gender other than the two known values leaves neither
				// checked.
				rb_boy.setChecked("男".equals(childItem.getItemGender()));
				rb_girl.setChecked("女".equals(childItem.getItemGender()));
				et_time.setText(childItem.getLostTime());
				et_place.setText(childItem.getLostPlace());
				et_telphone.setText(childItem.getPhoneNum());
				et_desc.setText(childItem.getItemDesc());
				break;
			case 2:
				Toast.makeText(NoticeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				// Saving raises notice and notice2 but not notice1.
				notice = true;
				notice2 = true;
				finish();
				break;
			case 3:
				Toast.makeText(NoticeActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				// After a refusal or an error the form stays open with its edits, ready for
				// another save.
				break;
			case -1:
				Toast.makeText(NoticeActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
