/*
 * Builds a share message (title, summary, link and picture) and sends it to WeChat chat, the
 * WeChat timeline, Weibo or QQ. A caller first sets the static type, then calls setContent,
 * setWebUrl, setImageUrl and setBitmap, and finally calls one of the share methods. Each share
 * method writes its channel code, 1 to 4, into ConstantValue.sharetype. When a QQ share completes,
 * doShareRecord reports it to the server on a background thread and posts the result to handler.
 * On success, handler calls doAddScore, and a positive score then shows an auto-closing points
 * dialog. The QQ and Weibo SDK objects are kept in statics on WelcomeActivity and
 * HomePageActivity.
 */
package com.lorvitix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.AutoCloseDialog;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.tool.Tool;
import com.lorvitix.tool.WeiXinUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class Share implements View.OnClickListener {
	private Context context;
	/**
	 * contString1 and contString2 are the alternative prefixes that setContent chooses by type;
	 * contString3 is appended to the content and to the Weibo text, and contString4 is the base
	 * that setWebUrl prepends.
	 */
	private String contString1 = "紧急寻人，爱心转发，帮孩子回家！";
	private String contString2 = "救救这个乞讨儿童，转发让孩子父母看到！";
	private String contString3 = "宝宝在哪儿下载地址:";
	private String contString4 = "http://www.share.example/share?itemid=";
	/**
	 * Static, so every instance sees it; it is read only inside setContent, so it must be set
	 * before that call: 1 picks the first prefix and title, and any other value picks the second.
	 */
	public static int type;
	private String title;
	private String content;
	private String imageUrl;
	/**
	 * Starts empty, so a share made before setWebUrl sends an empty link rather than null.
	 */
	private String webUrl="";
	private QQShare mQQShare = null;
	private long score ;
	private View view;
	private Bitmap mBitmap;
	
	public Share(Context context) {
		this.context = context;
		// Reuses the shared WelcomeActivity.mQQAuth; if that static is still null the call throws,
		// and the catch creates a new QQAuth and stores it back into the static.
		try {
			mQQShare = new QQShare(context,
					WelcomeActivity.mQQAuth.getQQToken());
		} catch (Exception e1) {
			WelcomeActivity.mQQAuth=QQAuth.createInstance(
					"YOUR_QQ_APP_ID", context);
			mQQShare=new QQShare(context,
					WelcomeActivity.mQQAuth.getQQToken());
		}
		// A WeChat API object is made per instance, while the Weibo API is made once and then
		// shared through HomePageActivity.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		if (HomePageActivity.mWeiboShareAPI == null) {
			HomePageActivity.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(
					context, "YOUR_WEIBO_APP_KEY");
		}
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Example: with type 1 and content "X", content becomes contString1 + "X," + contString3.
	 */
	public void setContent(String content) {
		if(type==1){
			this.content=contString1+content+","+contString3;
			this.title="紧急寻人，需要您的帮助";
		}else{
			this.content=contString2+content+","+contString3;
			this.title="随手拍";
		}
	}

	public void setWebUrl(String webUrl) {
		// Example: setWebUrl("42") stores contString4 followed by "42".
		this.webUrl =contString4+ webUrl;
	}

	/**
	 * Turns on the view's drawing cache and keeps its cached rendering; both the WeChat thumbnail
	 * and the Weibo image read mBitmap, so this must run first.
	 */
	public void setBitmap(View view) {
		this.view = view;
		this.view.setDrawingCacheEnabled(true);
		mBitmap = this.view.getDrawingCache();
	}

	private IWXAPI api;

	public void shareToWeinxin() {
		try {
			ConstantValue.sharetype = 1;
			api.registerApp("YOUR_WECHAT_APP_ID");
			// A value above zero is taken to mean the client is installed; otherwise the user is
			// asked to install it.
			int wxSdkVersion = api.getWXAppSupportAPI();
			if (wxSdkVersion > 0) {

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = webUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				int length = -1;
				if (content != null) {
					length = content.length();
				}
				msg.title = title;
				msg.description = content;

				float imageWidth = mBitmap.getWidth();
				float imageHeight = mBitmap.getHeight();

				// The thumbnail is a fixed 120 px wide and its height keeps the aspect ratio: a
				// 480x800 bitmap gives 800/480*120 = 200 px.
				int thumbWidth = THUMB_SIZE;
				int thumbHeight = (int) (imageHeight / imageWidth * thumbWidth);

				Bitmap thumbBmp = Bitmap.createScaledBitmap(mBitmap,
						thumbWidth, thumbHeight, true);

				msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Gives a tag of "webpage" followed by the current milliseconds, which lets
				// requests be told apart.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// The chat scene; shareToWeinxinFriends differs mainly in using the timeline scene
				// and a stricter version check.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			} else {
				Toast.makeText(context, "请安装微信", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("weixinweixinweixin" + e.getMessage());
		}
	}

	public void shareToWeinxinFriends() {
		try {
			ConstantValue.sharetype = 2;
			api.registerApp("YOUR_WECHAT_APP_ID");
			int wxSdkVersion = api.getWXAppSupportAPI();
			// The timeline needs the client API level at or above this threshold; a lower positive
			// value means an old client, and zero or below means not installed.
			if (wxSdkVersion >= 0x21020001) {

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = webUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				int length = -1;
				if (content != null) {
					length = content.length();
				}
				msg.title = title;
				msg.description = content;

				float imageWidth = mBitmap.getWidth();
				float imageHeight = mBitmap.getHeight();

				int thumbWidth = THUMB_SIZE;
				int thumbHeight = (int) (imageHeight / imageWidth * thumbWidth);

				Bitmap thumbBmp = Bitmap.createScaledBitmap(mBitmap,
						thumbWidth, thumbHeight, true);

				msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			} else if (wxSdkVersion > 0) {
				Toast.makeText(context, "抱歉，您的微信版本过低，无法分享",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "请安装微信", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("weixinweixinweixin" + e.getMessage());
		}
	}

	public void shareToSina() {
		try {
			ConstantValue.sharetype = 3;
			HomePageActivity.mWeiboShareAPI.registerApp();
			// A false environment check shows the not-installed message, and an unsupported API
			// shows the version-too-low message; a WeiboShareException shows its own message in a
			// long toast.
			if (HomePageActivity.mWeiboShareAPI.checkEnvironment(true)) {
				if (HomePageActivity.mWeiboShareAPI.isWeiboAppSupportAPI()) {
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
					weiboMessage.textObject = getTextObj();
					weiboMessage.imageObject = getImageObj();
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					// The current milliseconds serve as the transaction tag for this request.
					request.transaction = String.valueOf(System
							.currentTimeMillis());
					request.multiMessage = weiboMessage;
					// 发送请求消息到微博，唤起微博分享界面
					HomePageActivity.mWeiboShareAPI.sendRequest(request);

				} else {
						Toast.makeText(context,
								R.string.weibo_version_low, Toast.LENGTH_SHORT)
								.show();
				}
			} else {
				Toast.makeText(context, R.string.weibo_no_install,
						Toast.LENGTH_SHORT).show();
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void shareToQq() {

		try {
			ConstantValue.sharetype = 4;
			Bundle params = new Bundle();
			// A local copy is taken so the trimming below leaves the field unchanged.
			String content = this.content;
			if (content != null && content.length() > 0) {
				// Trims the summary to 40 characters plus "...". Only a local copy is trimmed,
				// so later shares from the same instance still use the full text.
				if (content.length() > 40) {
					content = content.subSequence(0, 40) + "...";
				}
			}
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
					QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			  params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "宝宝在哪儿");
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
			System.out.println("shareToQqshareToQq" + content);
			// QQ gets a remote image URL, not the captured bitmap.
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, this.imageUrl);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, this.title);
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, webUrl);
			// OR-ed into a field, so once any QQ share sets the auto-open bit it stays set for
			// this instance.
			mExtarFlag |= QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN;
			params.putInt("cflag", mExtarFlag);
			doShareToQQ(params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static final int THUMB_SIZE = 120;

	/**
	 * Builds "#tag# " + title + content, cuts it to 90 characters plus "..." if it is longer, and
	 * then appends the download text and link, so the link itself is never cut: a 100-character
	 * string becomes 93 characters before the suffix.
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		String conString ="#宝宝在哪儿#"+" "+ title+content;
		int length = -1;
		if (content != null) {
			length = content.length();
		}
		if (conString.length() > 90) {
			conString = conString.subSequence(0, 90) + "...";
		}
		textObject.text = conString+contString3+webUrl;
		return textObject;
	}

	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(mBitmap);
		return imageObject;
	}

	/**
	 * A null type gives only the milliseconds; "webpage" gives "webpage" followed by the
	 * milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private int mExtarFlag = 0x00;

	private void doShareToQQ(final Bundle params) {
		// The cast requires that this Share was built with an Activity; any other Context throws
		// ClassCastException here.
		final Activity activity = (Activity) context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQQShare.shareToQQ(activity, params, new IUiListener() {
					@Override
					public void onComplete(Object response) {
						// A completed share starts doShareRecord on a fresh thread, which in turn
						// drives handler codes 1 or 2.
						Tool.toastMessage(activity, "分享成功 ");
						new Thread(doShareRecord).start();
					}

					@Override
					public void onCancel() {
						Tool.toastMessage(activity, "取消分享 ");
					}

					@Override
					public void onError(UiError err) {
						Tool.toastMessage(activity, "分享失败，请稍后再试");
						System.out.println("e=" + err.errorCode + "ed="
								+ err.errorDetail + "em=" + err.errorMessage);
					}
				});

			}
		}).start();
	}

	@Override
	public void onClick(View v) {

	}
	
	
	/**
	 * Asks the server on a background thread for a score operation for the current user with 305,
	 * storing the result in score for showdialoganim to read. It posts 3 only when the score is
	 * positive and posts 1 on an exception, and the finally block always closes thc.
	 */
	public void doAddScore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindClient findClient = new FindClient();
				try {
					score = findClient.client.doScoreOperate(
							ConstantValue.snapUser.getUserId(), 305);
					if (score >0) {
						handler.sendEmptyMessage(3);
					}
				} catch (Exception ex) {
					handler.sendEmptyMessage(1);
				} finally {
					findClient.thc.close();
				}

			}
		}).start();
	}
	
	/**
	 * Shows ConstantValue.love followed by score and a points suffix, with a 500 ms fade-in, and
	 * closes the dialog after 1000 ms; score must already be set, which doAddScore does before
	 * posting 3.
	 */
	public void showdialoganim() {
		final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(context);
		dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color).withMessage(ConstantValue.love+score+"分")
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(context.getResources().getDrawable(R.drawable.app_icon)).isCancelableOnTouchOutside(true).withDuration(500).withEffect(Effectstype.Fadein);
	    new AutoCloseDialog(dialogBuilder).show(1000);
	}
	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so Share must be
	 * created on a thread that has one; code 1 shows a failure toast, code 2 shows a success toast
	 * and awards points, and code 3 shows the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "网络异常，分享失败，请重新再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "分享成功",
						Toast.LENGTH_SHORT).show();
				doAddScore();
				break;
			case 3:
				showdialoganim();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Records the share with the current user, the item, the channel code from sharetype and the
	 * page. On an exception it posts 1 and returns, and the finally block closes thc before either
	 * exit. Only a successful call reaches the post of 2.
	 */
	private Runnable doShareRecord = new Runnable() {
		@Override
		public void run() {
			FindClient findClient = new FindClient();
			try {
				findClient.client.addShareAction(ConstantValue.snapUser.getUserId(),
						null, ConstantValue.shareitemid, ConstantValue.sharetype,
						ConstantValue.sharepage, 2, ConstantValue.currversion, 1);
			} catch (Exception e) {
				handler.sendEmptyMessage(1);
				return;
			} finally {
				findClient.thc.close();
			}
			handler.sendEmptyMessage(2);
			
		}
	};
}
