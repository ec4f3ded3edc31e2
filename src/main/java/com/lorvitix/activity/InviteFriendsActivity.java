/*
 * Offers three ways to invite friends: opening the contact picker, posting a link to the WeChat
 * timeline and sharing to QQ. onCreate fetches the share text on a background thread into the
 * static content field, which both share paths read. A completed QQ share records the share on the
 * server and then asks for a score change. Results come back as handler messages 0, 1 and 2, so
 * toasts and the score dialog run on the main thread.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.WelcomeActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.AutoCloseDialog;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.tool.Tool;
import com.lorvitix.tool.WeiXinUtil;
import com.galnero.service.ShareInfo;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Map;

/**
 * 邀请好友
 * 
 */
public class InviteFriendsActivity extends Activity implements
		View.OnClickListener {
	private TextView homeText;
	private IWXAPI api;
	/**
	 * Default share text, overwritten by the server text when the fetch in onCreate succeeds.
	 * Being static, it carries across instances.
	 */
	public static String content = "无聊玩手机，忽然发现一款帮助走失的宝宝早日回家的神器，有了这个手机APP，妈妈再也不用担心宝宝走失了！为安全而邀请好友安装吧！下载地址:www.findapp.example";
	private Intent intent;
	private QQShare mQQShare = null;
	private int mExtarFlag = 0x00;
	// ShareDialog
	private Map<Integer, Map<Integer, ShareInfo>> ShareInfo;
   /**
    * Score from the last doAddScore call, read by showdialoganim.
    */
   private long score = 0 ; 
	/**
	 * The share-info fetch runs off the main thread, and its result only changes content, so a
	 * share made before it returns uses the earlier text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_invite_friend);
		// 获取分享信息
		new Thread(new Runnable() {
			public void run() {
				FindClient findClient = new FindClient();
				try {
					// Uses share type 4 only when ShareDialog.map_type is 4, otherwise 3, and
					// takes item 1's text from that type.
					ShareInfo = findClient.client
							.getShareInfo(ShareDialog.map_type == 4 ? 4 : 3);
					if (ShareInfo != null
							&& ShareInfo.get(
									ShareDialog.map_type == 4 ? 4 : 3).get(1)
									.getContent() != null) {
						content = ShareInfo
								.get(ShareDialog.map_type == 4 ? 4 : 3).get(1)
								.getContent();
					}
					// map_type is reset to 3 whether or not the fetch succeeded, so a later screen
					// uses type 3 unless something sets 4 again.
					ShareDialog.map_type = 3;
				} catch (Exception e) {
					ShareDialog.map_type = 3;
				} finally {
					findClient.thc.close();
				}
			}
		}).start();
		homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText("邀请好友");
		TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
		menuBut.setVisibility(View.GONE);
		RelativeLayout home = (RelativeLayout) findViewById(R.actionbar.home);
		home.setOnClickListener(this);
		LinearLayout inviteFromContacts = (LinearLayout) findViewById(R.setting_invite_friend.ll_adress_boder);
		inviteFromContacts.setOnClickListener(this);
		LinearLayout inviteFromWeiXin = (LinearLayout) findViewById(R.setting_invite_friend.ll_weixin_boder);
		inviteFromWeiXin.setOnClickListener(this);
		LinearLayout inviteFromQq = (LinearLayout) findViewById(R.setting_invite_friend.ll_qq_boder);
		inviteFromQq.setOnClickListener(this);
		// If building either share client throws, the field stays null; doShareToQQ checks for
		// that, while a null api is caught by the try in the WeChat paths.
		try {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			mQQShare = new QQShare(this, WelcomeActivity.mQQAuth.getQQToken());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Resets the shared item id, so shares made from this screen are recorded with item 0.
		ConstantValue.shareitemid =0;
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.home:
			finish();
			break;
		case R.setting_invite_friend.ll_adress_boder:
			intent = new Intent(this, InviteFriendListActivity.class);
			ConstantValue.inviteType = 1;
			startActivity(intent);
			break;
		case R.setting_invite_friend.ll_weixin_boder:
			shareToWeinxinFriends();
			break;
		case R.setting_invite_friend.ll_qq_boder:
			shareToQq();
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the share type as 2, then sends a webpage card to the timeline. A supported-API value
	 * above 0 but below the minimum reports an old WeChat, and 0 or less reports that WeChat is
	 * missing.
	 */
	private void shareToWeinxinFriends() {
		try { 
			ConstantValue.sharetype = 2;
			api.registerApp("YOUR_WECHAT_APP_ID");
			int version = api.getWXAppSupportAPI();
			// 微信朋友圈所需的最低版本
			if (version >= 553779201) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lorvitix&ckey=YOUR_CKEY";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.description = content;
				// Title and description both carry the share text.
				msg.title = msg.description;
				msg.thumbData = WeiXinUtil.bmpToByteArray(BitmapFactory
						.decodeResource(getResources(), R.drawable.app_icon),
						true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			} else if (version > 0) {
				Toast.makeText(this, "抱歉，您的微信版本过低，无法分享", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("weixinweixinweixin" + e.getMessage());
		}

	}

	/**
	 * Sends the share text as a plain text message to a chat session rather than the timeline, and
	 * does not change ConstantValue.sharetype.
	 */
	private void inviteToWeinxin() {
		try {
			api.registerApp("YOUR_WECHAT_APP_ID");
			int version = api.getWXAppSupportAPI();
			if (version > 0) {
				WXTextObject textObj = new WXTextObject();
				textObj.text = content;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = content;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;

				api.sendReq(req);
			} else {
				Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the share type as 4 for the later share record, then builds the QQ share bundle.
	 */
	private void shareToQq() {
		try {
			ConstantValue.sharetype = 4;
			Bundle params = new Bundle();
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
					QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "宝宝在哪儿");
			String content = InviteFriendsActivity.content;
			// Summaries over 40 characters are cut: a 120-character text becomes its first 40
			// characters plus "...", 43 in all. This local copy shadows the static field, which is
			// left unchanged.
			if(content!=null && content.length()>0){
				if(content.length()>40){
					content = content.subSequence(0, 40)+"...";
				}
			}
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
					"http://i.findapp.example:2020/icon/icon.png");
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
					"http://findapp.example");
			params.putString(QQShare.SHARE_TO_QQ_TITLE, "宝宝在哪儿");
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);

			doShareToQQ(params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Without a QQ share client, a failure toast is shown and nothing is sent.
	 */
	private void doShareToQQ(final Bundle params) {
		final Activity activity1 = this;
		if (mQQShare == null) {
			Tool.toastMessage(activity1, "发送失败，请稍后再试");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQQShare.shareToQQ(activity1, params, new IUiListener() {

					@Override
					public void onCancel() {
						Tool.toastMessage(activity1, "取消发送 ");
					}

					@Override
					public void onComplete(Object response) {
						Tool.toastMessage(activity1, "发送成功 ");
						// Only a completed share is recorded; cancel and error only show a toast.
						new Thread(doShareRecord).start();
					}

					@Override
					public void onError(UiError e) {
						Tool.toastMessage(activity1, "发送失败，请稍后再试");
						System.out.println("e=" + e.errorCode + "ed="
								+ e.errorDetail + "em=" + e.errorMessage);
					}
				});
			}
		}).start();
	}

	/**
	 * Tags a request with its type followed by the current time in milliseconds; a null type gives
	 * the bare timestamp.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Records the share with the current user, item, type and page. Failure posts 0 and returns
	 * early, which skips the success message, while the finally block still closes the transport.
	 */
	private Runnable doShareRecord = new Runnable() {
		public void run() {
			// 记录分享信息
			FindClient findClient = new FindClient();
			try {
				findClient.client
						.addShareAction(ConstantValue.snapUser.getUserId(),
								null, ConstantValue.shareitemid,
								ConstantValue.sharetype,
								ConstantValue.sharepage, 2,
								ConstantValue.currversion, 1);
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
				return;
			} finally {
				findClient.thc.close();
			}
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Created on the main thread, so each message below runs there: 0 is a failure toast, 1 a
	 * success toast followed by doAddScore, and 2 the score dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(InviteFriendsActivity.this, "网络异常，记录分享失败，请重新再试！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				Toast.makeText(InviteFriendsActivity.this, "记录分享成功",
						Toast.LENGTH_SHORT).show();
				doAddScore();
				break;
			case 2:
				showdialoganim();
				break;
			default:
				break;
			}
		};
	};
	  /**
	   * Stores the server result in score and posts 2 only when it is positive, so zero or less
	   * shows nothing. An exception posts 0, giving the same failure toast as a failed share
	   * record.
	   */
	  public void doAddScore() {
		  new Thread(new Runnable() {

				@Override
				public void run() {
					FindClient findClient = new FindClient();
					try {
						score = findClient.client.doScoreOperate(ConstantValue.snapUser.getUserId(),
								305);
						if(score>0){
						handler.sendEmptyMessage(2);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(0);
					}finally{
						findClient.thc.close();
					}
				}
			}).start();
	  }
	  /**
	   * Builds a fading dialog whose message is ConstantValue.love followed by the score and "分".
	   */
	  public void showdialoganim() {
			NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
					.getInstance(this);
			dialogBuilder
					.withTitle("宝宝在哪儿")
					.withTitleColor(
							ConstantValue.title_color)
					.withDividerColor(
							ConstantValue.divider_color)
					.withMessage(String.valueOf(ConstantValue.love)+score+"分")
					.withMessageColor(
							ConstantValue.msg_color)
					.withIcon(
							getResources().getDrawable(
									R.drawable.app_icon))
					.isCancelableOnTouchOutside(
							true)
					.withDuration(500)
					.withEffect(Effectstype.Fadein)
			;

             final AutoCloseDialog dialog = new AutoCloseDialog(dialogBuilder);
             
             dialog.show(1000);
		}
}
