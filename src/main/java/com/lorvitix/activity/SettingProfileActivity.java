/*
 * Edits the signed-in user's profile. The action-bar menu button validates nickname, email and
 * phone, builds a FindUserDetail and sends it with doEditMyInfo on a worker thread. Results come
 * back as numbered messages to myHandler on the main thread. On success the handler updates
 * ConstantValue.snapUser and the findbabyPreference store. It then either finishes with RESULT_OK
 * or, when both email and phone are filled, marks a per-user task and requests a score award whose
 * result shows a brief dialog before finishing.
 */
package com.lorvitix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.tool.FilterUtil;
import com.lorvitix.tool.Tool;
import com.galnero.service.FindUserDetail;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class SettingProfileActivity extends SuperActivity implements
		View.OnClickListener {
	/**
	 * Starts empty so the length checks in message 2 never see null; overwritten from the fields
	 * on each submit.
	 */
	private String mail = "";
	private String phone = "";
	private String nickname;
	private String sign;
	/**
	 * Dialog text built in doAddScore on a worker thread and read by showdialoganim after message
	 * 6.
	 */
	private String content;
	private long score;
	private ProgressDialog mProgressDialogLoading;
	private EditText editProfileNickname;
	private EditText editProfileMail;
	private EditText editProfileSign;
	private EditText editProfilePhone;
	/**
	 * Request object rebuilt on every valid submit; after a successful save it replaces the user's
	 * cached detail.
	 */
	private FindUserDetail snapUserDetail;
	private SharedPreferences sp;
	private SharedPreferences msp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_profile);
		sp = super.getSharedPreferences("findbabyPreference", MODE_PRIVATE);
		// One preference file per user id, so the task status written in message 2 is kept
		// separately for each account; ConstantValue.snapUser is dereferenced here and must be set
		// before this screen opens.
		msp = super.getSharedPreferences("misson" + ConstantValue.snapUser.getUserId(),
				MODE_PRIVATE);
		init();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		RelativeLayout back = (RelativeLayout) this
				.findViewById(R.actionbar.home);
		back.setOnClickListener(this);

		TextView homeText = (TextView) this.findViewById(R.actionbar.homeText);
		homeText.setText("编辑我的资料");
		homeText.setCompoundDrawables(null, null, null, null);

		TextView menuBut = (TextView) this.findViewById(R.actionbar.menuBut);
		int dp8 = Tool.dp2px(this, 8);
		menuBut.setPadding(dp8, dp8, dp8, dp8);
		// Submit handler; validation stops at the first failing rule and shows one toast.
		menuBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the nickname is trimmed, so a nickname of spaces counts as empty, while
				// email, phone and sign keep surrounding spaces.
				nickname = editProfileNickname.getText().toString().trim();
				mail = editProfileMail.getText().toString();
				sign = editProfileSign.getText().toString();
				phone = editProfilePhone.getText().toString();

				// Email and phone are optional: an empty value skips the format check, and a
				// non-empty one must pass FilterUtil.
				if (mail.length() > 0 && !FilterUtil.isEmail(mail)) {
					Toast.makeText(SettingProfileActivity.this,
							"电子邮箱地址错误,请检查", Toast.LENGTH_SHORT).show();
				} else if (phone.length() > 0 && !FilterUtil.isPhone(phone)) {
					Toast.makeText(SettingProfileActivity.this, "手机号码错误，请检查",
							Toast.LENGTH_SHORT).show();
				} else {
					snapUserDetail = new FindUserDetail();
					// The nickname is checked after email and phone, so an empty nickname with a
					// bad email reports the email error first.
					if (nickname.length() > 0) {
						snapUserDetail.setNickName(nickname);
					} else {
						Toast.makeText(SettingProfileActivity.this,
								"昵称不能为空，请检查", Toast.LENGTH_SHORT).show();
						return;
					}

					// An empty email or phone is left unset on the request, while an empty sign is
					// sent explicitly as an empty string.
					if (mail.length() > 0) {
						snapUserDetail.setUserEmail(mail);
					}

					if (sign.length() > 0) {
						snapUserDetail.setPersonalSign(sign);
					} else {
						snapUserDetail.setPersonalSign("");
					}

					if (phone.length() > 0) {
						snapUserDetail.setUserPhone(phone);
					}

					snapUserDetail.setUserId(ConstantValue.snapUser.getUserId());
					snapUserDetail.setSignature(ConstantValue.snapUser
							.getSignature());

					// The worker reads snapUserDetail, so it is fully built before the thread
					// starts.
					new Thread(runnable).start();
				}
			}
		});

		TextView editProfileUserid = (TextView) findViewById(R.setting.editProfileUserid);
		if (ConstantValue.snapUser.getLoginId() != null) {
			editProfileUserid.setText("ID : "
					+ ConstantValue.snapUser.getLoginId());
		}

		editProfileNickname = (EditText) findViewById(R.setting.editProfileNickname);
		editProfileMail = (EditText) findViewById(R.setting.editProfileMail);
		editProfileSign = (EditText) findViewById(R.setting.editProfileSign);
		editProfilePhone = (EditText) findViewById(R.setting.editProfilePhone);

		// Prefills from the cached detail, which must be non-null. A field keeps its layout
		// default when the cached value is null, except the sign, which falls back to the stored
		// personalSign preference.
		FindUserDetail mSnapUserDetail = ConstantValue.snapUser
				.getFindUserDetail();
		System.out.println("mSnapUserDetail" + mSnapUserDetail);
		if (mSnapUserDetail.getNickName() != null) {
			editProfileNickname.setText(mSnapUserDetail.getNickName());
		}

		if (mSnapUserDetail.getUserEmail() != null) {
			editProfileMail.setText(mSnapUserDetail.getUserEmail());
		}
		if (mSnapUserDetail.getUserPhone() != null) {
			editProfilePhone.setText(mSnapUserDetail.getUserPhone());
		}

		if (mSnapUserDetail.getPersonalSign() != null) {
			editProfileSign.setText(mSnapUserDetail.getPersonalSign());
		} else {
			editProfileSign.setText(sp.getString("personalSign", null));
		}

	}

	/**
	 * Created during construction on the main thread; worker threads and the timer only post codes
	 * to it.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}
				mProgressDialogLoading = new ProgressDialog(
						SettingProfileActivity.this, R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("正在加载...");

				mProgressDialogLoading.show();
				// Any key event dismisses the loading dialog despite setCancelable(false).
				mProgressDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						dialog.dismiss();
						return false;
					}
				});
				break;

			case 1:
				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;

			// Applies the edit locally only after the server accepted it, writing the submitted
			// values into the in-memory user and the findbabyPreference keys.
			case 2:
				ConstantValue.snapUser.setNickName(nickname);
				ConstantValue.snapUser.setPersonalSign(sign);
				System.out.println("setPersonalSignsetPersonalSign" + sign + " "
						+ snapUserDetail);
				ConstantValue.snapUser.setFindUserDetail(snapUserDetail);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("nickName", nickname);
				edit.putString("personalSign", sign);
				edit.putString("mail", snapUserDetail.getUserEmail());
				edit.putString("phone", snapUserDetail.getUserPhone());
				edit.commit();

				// Only a profile with both email and phone filled takes the reward path: mpstatus
				// 2 is stored in the per-user file and doAddScore later finishes the screen.
				// Otherwise message 7 finishes it now. The success toast shows in both cases.
				if (mail.length() == 0 || phone.length() == 0) {
					myHandler.sendEmptyMessage(7);
				} else {
					SharedPreferences.Editor medit = msp.edit();
					medit.putInt("mpstatus", 2);
					medit.commit();
					doAddScore();
				}

				Toast.makeText(SettingProfileActivity.this, "保存成功",
						Toast.LENGTH_SHORT).show();
				break;

			case 3:
				Toast.makeText(SettingProfileActivity.this, "网络连接失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			case 4:
				Toast.makeText(SettingProfileActivity.this, "修改失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;

			case 5:
				Toast.makeText(SettingProfileActivity.this, "昵称已存在,请重新尝试",
						Toast.LENGTH_SHORT).show();
				break;

			case 6:
				showdialoganim();// 显示积分兑换动画
				break;

			case 7:
				// Every path after a successful save ends here, returning RESULT_OK with an empty
				// intent.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;

			case 8:// 任务异常
				Toast.makeText(SettingProfileActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
				// A failed score request still closes the screen as a successful save.
				myHandler.sendEmptyMessage(7);
				break;

			case 15:
				Toast.makeText(SettingProfileActivity.this, "网络不可用，请检查网络",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 编辑个人信息线程
	private Runnable runnable = new Runnable() {

		public void run() {

			// Messages arrive in order: 0 for the dialog, then one of 2 (status 200), 5 (status
			// 600, nickname taken), 4 (other status) or 3 (exception), then 1 to hide the dialog.
			myHandler.sendEmptyMessage(0);

			FindClient findClient = new FindClient();
			try {

				int ret = findClient.client.doEditMyInfo(snapUserDetail);
				if (ret == 200) {
					myHandler.sendEmptyMessage(2);// 成功发送
				} else if (ret == 600) {
					myHandler.sendEmptyMessage(5);// 昵称存在
				} else {
					myHandler.sendEmptyMessage(4);// 修改失败
				}
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);// 失败
			} finally {
				// Closes the connection on every path.
				findClient.thc.close();
			}

			myHandler.sendEmptyMessage(1);

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back area uses this listener; the menu button has its own anonymous listener.
		case R.actionbar.home:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Requests a score award on its own thread, passing the user id and 306. Example: a result of
	 * 5 sets content to the love text followed by "+5" and posts 6; zero or less posts 7 directly;
	 * an exception posts 8, which shows a toast and then also posts 7.
	 */
	public void doAddScore() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				FindClient findClient = new FindClient();
				try {
					score = findClient.client.doScoreOperate(
							ConstantValue.snapUser.getUserId(),
							306);
					System.out.println("setting score : " + score);
					if (score > 0) {
						content = ConstantValue.love + "+" + score;
						myHandler.sendEmptyMessage(6);// 开始处理对应的操作
					} else {
						myHandler.sendEmptyMessage(7);
					}

				} catch (Exception e) {
					myHandler.sendEmptyMessage(8);// 网络异常

				} finally {
					findClient.thc.close();
				}
			}
		}).start();

	}

	/*
	 * 显示动画
	 */
	public void showdialoganim() {
		// Shows content in a fade-in dialog, then a Timer fires after 1000 ms to dismiss it and
		// post 7, so the reward text is visible for about one second before the screen finishes.
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);

		dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage(content).withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(500)
				.withEffect(Effectstype.Fadein).show();

		Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				dialogBuilder.dismiss();
				myHandler.sendEmptyMessage(7);
			}
		}, 1000);

	}
}
