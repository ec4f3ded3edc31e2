/*
 * Shows a dialog with four share buttons: WeChat timeline, WeChat chat, Sina Weibo and QQ. Callers
 * set the static type and map_type, then call the setters before showing the dialog; onCreate
 * wires the buttons and creates the SDK clients. A click either fetches server share text on a
 * worker thread or skips the fetch, then posts a code to the handler, which runs the matching
 * share method on the dialog's thread. A completed QQ share records the action on the server; on
 * success it requests points and shows them in a short animated dialog. State is shared through
 * the static type and map_type, ConstantValue fields and HomePageActivity.mWeiboShareAPI.
 */
package com.lorvitix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.WelcomeActivity;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.AutoCloseDialog;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.tool.Tool;
import com.lorvitix.tool.WeiXinUtil;
import com.galnero.service.ShareInfo;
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
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Map;

/**
 * The dialog is its own click listener, so one onClick switch serves all four share buttons by
 * view id.
 */
public class ShareDialog extends Dialog implements View.OnClickListener{
	private LayoutInflater factory;
	private Context context;
	private String imageUrl;
	private Bitmap mBitmap;
	private View view;
	private String content;
	private String localImageUrl;
	/**
	 * Holds the raw text given to setContent; it is appended after server text, while content
	 * holds the composed fallback.
	 */
	private String conString;

	private String contString1="照片中的小身影不见了！";
	private String contString2="这是谁家的宝宝？";
	private String contString3="宝宝在哪儿下载地址:";
	private String contString4="http://www.app.example/share?itemid=";
	private String contString5="http://www.app.example";
	private long itemid;

	/**
	 * Stays empty unless setWebUrl is called, and every share form reads it as its target link.
	 */
	private String webUrl="";
	
	/**
	 * The outer key is map_type. For map_type 1 or 2, inner slot 3 supplies the content and slot 4
	 * the title; any other map_type uses slot 1 for both. A worker thread in onClick writes it,
	 * and the share methods read it.
	 */
	private Map<Integer, Map<Integer, ShareInfo>> ShareInfo;

	/**
	 * Static, so every instance sees the last value set; 0 or less means server text is never used
	 * and content is shared as is.
	 */
	public static int map_type;

	private static final int THUMB_SIZE = 120;
	private IWXAPI api;
	/**
	 * Static share mode read by the setters and share methods: types 3, 4 and 5 share a plain
	 * image, other types share a web page, and type 6 also uses sharetitle as the title.
	 */
	public static int type;
	
	private long score;
	
	private QQShare mQQShare = null;
	
	/**
	 * ORed with 0x01 on each QQ share and never cleared, so it is 1 from the first QQ share
	 * onward.
	 */
	private int mExtarFlag = 0x00;
	
	private String sharetitle;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so worker
	 * threads post codes here to reach SDK calls and toasts. Codes 1 to 4 run the four shares, 5
	 * shows a network error, 6 confirms the record and starts doAddScore, and 7 shows the points
	 * dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:

				shareToWeinxinFriends();
				break;
			case 2:
				shareToWeinxin();
				break;
			case 3:
				shareToSina();
				break;
			case 4:
				shareToQq();
				break;
			case 5:
				Toast.makeText(context, "网络异常，记录分享失败，请重新再试！", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(context, "记录分享成功", Toast.LENGTH_SHORT).show();
				doAddScore();
				break;
				case 7:
					showdialoganim();
				default:
					break;
			}
		};
	};
	/**
	 * Sends the share record using the ConstantValue fields set in onCreate and by each share
	 * method. On an exception it posts 5 and returns, so 6 is posted only after a successful call;
	 * the finally block closes the connection on both paths.
	 */
	private Runnable doShareRecord= new Runnable() {
		@Override
		public void run() {
			FindClient fc = new FindClient();
			try {
				fc.client.addShareAction(ConstantValue.snapUser.getUserId(), null, ConstantValue.shareitemid, ConstantValue.sharetype, ConstantValue.sharepage, 2, ConstantValue.currversion, 1);
				
			} catch (Exception e) {
				handler.sendEmptyMessage(5);
				return;
			}finally{
				fc.thc.close();
			}
			handler.sendEmptyMessage(6);
		}
	};

	public ShareDialog(Context context,int theme) {
		super(context, theme);
		factory=LayoutInflater.from(context);
		this.context=context;
	}
	public void setImageUrl(String imageUrl){
		this.imageUrl=imageUrl;
	}
	public void setLocalImageUrl(String localImageUrl) {
		this.localImageUrl = localImageUrl;
		System.out.println("localImageUrl:" + localImageUrl);
	}
	/**
	 * Reads the static type, so type must be set first. For example, type 1 with "Tom" gives
	 * contString1 + "Tom." + contString3. Type 5 and unlisted types leave content unchanged,
	 * possibly null, but conString is always replaced.
	 */
	public void setContent(String content){
		if(type==1){
			this.content=contString1+content+"."+contString3;  
		}else if(type==2){
			this.content=contString2+content+"."+contString3;
		}else if(type==3||type==4||type==6){
			this.content=content;
		}
		this.conString=content;
	}
	/**
	 * Types 3 to 6 ignore the argument and use the site root. Any other type appends the argument
	 * to the item link, so "42" gives contString4 + "42".
	 */
	public void setWebUrl(String webUrl){
		if(type==3||type==4||type==5||type==6){
			this.webUrl=contString5;
		}else{
			this.webUrl=contString4+webUrl;
		}

	}

	/**
	 * Turns on the view's drawing cache and keeps that cached bitmap; types 3 and 4 use the app
	 * icon instead. dismiss turns the cache back off. The last of the two setBitmap overloads to
	 * run sets mBitmap.
	 */
	public void setBitmap(View view){
		this.view=view;
		this.view.setDrawingCacheEnabled(true);
		if(type==3||type==4){
			mBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
		}else{
		mBitmap=this.view.getDrawingCache();
		}
	}
	public void setShareTitle(String sharetitle){
		this.sharetitle = sharetitle;
	}
	
	public void setItemid(long itemid){
		this.itemid = itemid;
	}
	
	/**
	 * Type 5 always shares the bundled qcode drawable and ignores the argument.
	 */
	public void setBitmap(Bitmap bmp){
		if(type==5){
			mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qcode);
		}else{
			mBitmap=bmp;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If building QQShare from WelcomeActivity.mQQAuth throws, a fresh QQAuth is created and
		// stored back on WelcomeActivity before retrying once.
		super.onCreate(savedInstanceState);
		try {
			mQQShare = new QQShare(context, WelcomeActivity.mQQAuth
					.getQQToken());
		} catch (Exception e) {
			WelcomeActivity.mQQAuth = QQAuth.createInstance(
					"YOUR_QQ_APP_ID", getContext());
			mQQShare = new QQShare(context, WelcomeActivity.mQQAuth
					.getQQToken());
		}
		setContentView(factory.inflate(R.layout.share_dialog, null));
		LinearLayout weixinFriendShare=(LinearLayout) findViewById(R.share.weixinFriendShare);
		LinearLayout weixinShare= (LinearLayout) findViewById(R.share.weixinShare);
		LinearLayout sinaShare=(LinearLayout) findViewById(R.share.sinaShare);
		LinearLayout qqShare=(LinearLayout) findViewById(R.share.qqShare);
		weixinFriendShare.setOnClickListener(this);
		weixinShare.setOnClickListener(this);
		sinaShare.setOnClickListener(this);
		qqShare.setOnClickListener(this);
		
		WindowManager.LayoutParams lp=this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(lp);
		
		api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);
		// The Weibo API is created only once and kept on HomePageActivity, so later dialogs reuse
		// it.
		if(HomePageActivity.mWeiboShareAPI == null){
			HomePageActivity.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_SINA_APP_KEY");
		}
		// Copied here at creation, so setItemid must be called before the dialog is first shown
		// for doShareRecord to send the right item.
		ConstantValue.shareitemid = itemid;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.share.weixinFriendShare:
			// With both an image and a URL, share text is fetched from the server before sharing.
			// If the fetch fails, a network error is shown and nothing is shared. Types 3 to 5 skip the
			// fetch and share with whatever ShareInfo is already loaded.
			if (mBitmap != null && imageUrl != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						FindClient fc = new FindClient();
						try {
							ShareInfo = fc.client.getShareInfo(map_type);
							System.out.println("descriptiondescription"+ShareInfo);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							System.out.println("descriptiondescription"+e.getMessage());
							handler.sendEmptyMessage(5);
							return;
						}finally{
							fc.thc.close();
						}
						
						
					}
				}).start();
			} else {
				if(type==3 || type==4 || type==5){
					handler.sendEmptyMessage(1);
				}else{
					Toast.makeText(context, "图片加载失败，请重新尝试", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.share.weixinShare:
			// Same branching as the timeline button, posting code 2 instead of 1.
			if (mBitmap != null && imageUrl != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						FindClient fc = new FindClient();
						try {
							ShareInfo = fc.client.getShareInfo(map_type);
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(5);
							return;
						}finally{
							fc.thc.close();
						}
						
					}
				}).start();
			} else {
				if(type ==3 || type==4 || type==5){
					handler.sendEmptyMessage(2);
				}else{
					Toast.makeText(context, "图片加载失败，请重新尝试", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		case R.share.sinaShare:
			// Same branching, posting code 3 for Weibo.
			if (mBitmap != null && imageUrl != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						FindClient fc = new FindClient();
						try {
							ShareInfo = fc.client.getShareInfo(map_type);
							handler.sendEmptyMessage(3);
						} catch (Exception e) {
							handler.sendEmptyMessage(5);
							return;
						}finally{
							fc.thc.close();
						}
						
					}
				}).start();
			} else {
				if(type == 3||type == 4||type == 5){
					handler.sendEmptyMessage(3);
				}else{
					Toast.makeText(context, "图片加载失败，请重新尝试", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		case R.share.qqShare:
			// Same branching, posting code 4 for QQ.
			if (mBitmap != null && imageUrl != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						FindClient fc = new FindClient();
						try {
							ShareInfo = fc.client.getShareInfo(map_type);
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
							handler.sendEmptyMessage(5);
							return;
						}finally{
							fc.thc.close();
						}
					}
				}).start();
			} else {
				if(type == 3 || type == 4||type == 5){
					handler.sendEmptyMessage(4);
				}else{
					Toast.makeText(context, "图片加载失败，请重新尝试", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		}
	}
	/**
	 *	微信朋友圈分享 
	 */
	private void shareToWeinxinFriends() {
		try {
			// Records the share target in ConstantValue.sharetype, which doShareRecord later
			// sends.
			ConstantValue.sharetype = 2;
			api.registerApp("YOUR_WEIXIN_APP_ID");
			int wxSdkVersion = api.getWXAppSupportAPI();
			// lowest WeChat API level that supports sharing to the timeline
			if (wxSdkVersion >= 553779201) {
				if(type==3||type==4||type==5){
					WXImageObject imgObj = new WXImageObject(mBitmap);
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;

					// The thumbnail keeps a width of 120 and scales its height by the bitmap's
					// aspect ratio. For example, a 600x400 bitmap gives a scale of 0.667 and a
					// 120x80 thumbnail.
					int width = mBitmap.getWidth();
					int height = mBitmap.getHeight();
					int thumb_size = THUMB_SIZE;
					float scale_temp = (float)height/width;
					thumb_size = (int) (thumb_size *scale_temp);
					Bitmap thumbBmp = Bitmap.createScaledBitmap(mBitmap, THUMB_SIZE, thumb_size, true);

					msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction =buildTransaction("imgshareappdata");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);
				}else{
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = webUrl;
					WXMediaMessage msg = new WXMediaMessage(webpage);

					// Server text is used only when map_type is positive, ShareInfo is loaded and
					// the chosen slot has content. For example, map_type 2 reads
					// ShareInfo.get(2).get(3) and appends conString. If a slot is missing, the
					// resulting exception is caught below and nothing is sent.
					if(map_type>0){
						if(ShareInfo!=null&&ShareInfo.get(map_type).get(
								(map_type==1||map_type==2)?3:1).getContent()!=null){
							msg.description=ShareInfo.get(map_type).get(
									(map_type==1||map_type==2)?3:1).getContent()+conString;
						}else{
							msg.description=content;
						}
					}else{
						msg.description=content;
					}
					System.out.println("descriptiondescription"+msg.description);
					// On the timeline, the title repeats the description unless type 6 supplies
					// sharetitle.
					if(type == 6){
						msg.title=sharetitle;
					}else{
						msg.title = msg.description;
					}

					int width = mBitmap.getWidth();
					int height = mBitmap.getHeight();
					int thumb_size = THUMB_SIZE;
					float scale_temp = (float)height/width;
					thumb_size = (int) (thumb_size *scale_temp);
					Bitmap thumbBmp = Bitmap.createScaledBitmap(mBitmap, THUMB_SIZE, thumb_size, true);

					msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction =buildTransaction("webpage");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					api.sendReq(req);
				}
			} else if (wxSdkVersion > 0) {
				Toast.makeText(context, "抱歉，您的微信版本过低，无法分享", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "请安装微信", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("weixinweixinweixin"+e.getMessage());
		}
	}

	/**
	 * 		微信好友分享
	 */
	private void shareToWeinxin() {
		try {
			ConstantValue.sharetype = 1;
			api.registerApp("YOUR_WEIXIN_APP_ID");
			int wxSdkVersion = api.getWXAppSupportAPI();
			// Chat sharing only needs WeChat installed, with no minimum API level.
			if (wxSdkVersion > 0) {

				if(type==3||type==4||type==5){
					WXImageObject imgObj = new WXImageObject(mBitmap);
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;

					int width = mBitmap.getWidth();
					int height = mBitmap.getHeight();
					int thumb_size = THUMB_SIZE;
					float scale_temp = (float)height/width;
					thumb_size = (int) (thumb_size *scale_temp);
					Bitmap thumbBmp = Bitmap.createScaledBitmap(mBitmap, THUMB_SIZE, thumb_size, true);

					msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction =buildTransaction("imgshareappdata");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
				}else{
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = webUrl;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					if(map_type>0){
						if(ShareInfo!=null&&ShareInfo.get(map_type).get(
								(map_type==1||map_type==2)?3:1).getContent()!=null){
							msg.description=ShareInfo.get(map_type).get(
									(map_type==1||map_type==2)?3:1).getContent()+conString;
						}else{
							msg.description=content;
						}
					}else{
						msg.description=content;
					}

					if(type == 6){
						msg.title=sharetitle;
					}else{
						// The title comes from slot 4 for map_type 1 or 2, otherwise slot 1;
						// without a server title, a fixed title is used.
						msg.title = ((ShareInfo != null) && ShareInfo.get(map_type).get((map_type==1||map_type==2)?4:1).getTitle()!=null)?
								ShareInfo.get(map_type).get((map_type==1||map_type==2)?4:1).getTitle():"宝宝在哪儿——寻人启事";
					}

					int width = mBitmap.getWidth();
					int height = mBitmap.getHeight();
					int thumb_size = THUMB_SIZE;
					float scale_temp = (float)height/width;
					thumb_size = (int) (thumb_size *scale_temp);
					Bitmap thumbBmp = Bitmap.createScaledBitmap(mBitmap, THUMB_SIZE, thumb_size, true);

					msg.thumbData = WeiXinUtil.bmpToByteArray(thumbBmp, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction =buildTransaction("webpage");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
				}
				
			}else {
				Toast.makeText(context, "请安装微信", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("weixinweixinweixin"+e.getMessage());
		}

	}
	/**
	 * 			新浪微博分享
	 */
	private void shareToSina(){
		try {
			// Set before any Weibo checks, so it changes even if the share is later refused.
			ConstantValue.sharetype = 3;
			// 1. 初始化微博的分享SDK
			HomePageActivity.mWeiboShareAPI.registerApp(); 

			// 2. 如果微博SDK支持，则分享到微博
			boolean checkEnvironment = HomePageActivity.mWeiboShareAPI.checkEnvironment(true);
			if (checkEnvironment) {
				boolean isWeiboAppSupportAPI = HomePageActivity.mWeiboShareAPI.isWeiboAppSupportAPI();
				if (isWeiboAppSupportAPI) {
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); 
					weiboMessage.textObject = getTextObj(); 
					weiboMessage.imageObject = getImageObj();
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					// The current time in milliseconds gives each Weibo request a distinct
					// transaction id.
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.multiMessage = weiboMessage;
					HomePageActivity.mWeiboShareAPI.sendRequest(request);
				} else {
					Toast.makeText(context, R.string.weibo_version_low, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, R.string.weibo_no_install, Toast.LENGTH_SHORT).show();
			}

		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();;
		}
	}
	/**
	 * QQ好友分享
	 */
	private void shareToQq(){
		try {
			// Records QQ as the target; this value travels in doShareRecord when the QQ callback
			// reports completion.
			ConstantValue.sharetype = 4;
			Bundle params = new Bundle();
			params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "宝宝在哪儿");
			String description = "";
			// Same description rule as the WeChat and Weibo paths: server content plus conString,
			// else content.
			if (map_type > 0 ) {
				if( ShareInfo != null && ShareInfo.get(map_type).get(
						(map_type == 1 || map_type ==2 ) ? 3 : 1).getContent() != null ){
					description = ShareInfo.get(map_type).get(
							(map_type == 1 || map_type == 2 )? 3 : 1).getContent() + conString;
				}else{
					description = content;
				}
			} else {
				description = content;
			}
			// A null or empty imageUrl falls back to the default icon link.
			if(imageUrl == null){
				imageUrl = "http://img.app.example:2020/icon/icon.png";
			}
			if("".equals(imageUrl)){
				imageUrl = "http://img.app.example:2020/icon/icon.png";
			}
			// Summaries over 40 characters are cut to 40 plus "...", so a 50-character text
			// becomes 43.
			if (description != null && description.length() > 0 && description.length() > 40 ) {
				description = description.subSequence(0, 40) + "..." ;
			}
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);

			// Image types send the local file only when localImageUrl is set; other types send a
			// link card with the remote image and a title.
			if(type == 3 || type == 4 || type == 5){
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
				if(localImageUrl != null){
					params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, localImageUrl);
				}
				params.putString(QQShare.SHARE_TO_QQ_TITLE, "宝宝在哪儿");
			} else {
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
				if(type == 6){
					params.putString(QQShare.SHARE_TO_QQ_TITLE, sharetitle);
				}else{
					params.putString(QQShare.SHARE_TO_QQ_TITLE, 
							(ShareInfo != null) && (ShareInfo.get(map_type).get((map_type==1||map_type==2)?4:1).getTitle()!=null)?
									ShareInfo.get(map_type).get((map_type==1||map_type==2)?4:1).getTitle():"宝宝在哪儿——寻人启事");
				}
			}
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, webUrl);
			mExtarFlag |= 0x01;
			// This second put replaces the 0 written just above, so the flag value is what QQ
			// receives.
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
			// Clearing imageUrl for image types means later clicks in this dialog take the
			// no-fetch branch in onClick.
			if(type == 3 || type == 4||type==5){
				imageUrl=null;
			}
			doShareToQQ(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TextObject getTextObj() {
		// Builds the Weibo text: the same description rule, or a fixed line for type 5, then a
		// hashtag prefix. Text over 90 characters is cut to 90 plus "...", and contString3 and
		// webUrl are appended after the cut so the link stays whole.
		TextObject textObject = new TextObject();
		String description = "";
		if (map_type > 0) {
			if( ShareInfo != null && ShareInfo.get(map_type).get(
					(map_type == 1 || map_type ==2 ) ? 3 : 1).getContent() != null ){
				description = ShareInfo.get(map_type).get(
						(map_type == 1 || map_type == 2 )? 3 : 1).getContent() + conString;
			}else{
				description = content;
			}
		} else {
			description = content;
		}
		String strContent = "";
		if (type == 5) {
			strContent = "分享宝宝在哪儿二维码。" ;
		} else {
			strContent = "#宝宝在哪儿#" + description ;
		}
		if(content != null ){
			content.length();
		}
		if (strContent != null && strContent.length() > 0 && strContent.length() > 90 ) {
			strContent = strContent.subSequence(0, 90) + "...";
		}
		strContent = strContent + contString3 +webUrl;
		textObject.text = strContent;
		return textObject;
	}
	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj() {
		// Wraps mBitmap as the Weibo image, so a null bitmap is passed through unchanged.
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(mBitmap);
		return imageObject;
	}

	private String buildTransaction(String tran) {
		// Prefixes the current milliseconds with the tag, for example "webpage" followed by the
		// digits, so each WeChat request has a distinct transaction; a null tag yields the digits
		// alone.
		return (tran == null) ? String.valueOf(System.currentTimeMillis()) : tran + System.currentTimeMillis();
	}
	
	private void doShareToQQ(final Bundle params) {
		// The context must be an Activity; otherwise the cast throws, and shareToQq's catch ends
		// the share.
		final Activity activity = (Activity) context;
		Thread doShareBBSToQQThread = new Thread(new Runnable() {
			@Override
			public void run() {
				mQQShare.shareToQQ(activity, params, new IUiListener() {
					public void onCancel() {
						Tool.toastMessage(activity, "取消分享 ");
					}

					// Only QQ completion starts doShareRecord, which chains to the success toast,
					// doAddScore and possibly the points dialog.
					public void onComplete(Object response) {
						Tool.toastMessage(activity, "QQ分享成功 ");
						new Thread(doShareRecord).start();
					}

					public void onError(UiError e) {
						Tool.toastMessage(activity, "分享失败，请稍后再试");
						System.out.println("e="+e.errorCode+"ed="+e.errorDetail+"em="+e.errorMessage);
					}
				});
			}
		});
		doShareBBSToQQThread.start();
	}
	@Override
	public void dismiss() {
		// The view is set only by setBitmap(View); when it is absent, the exception from the null
		// view is ignored so dismissal still completes.
		super.dismiss();
		try{
			view.setDrawingCacheEnabled(false);
		}catch(Exception e){
			
		}
		
	}
	/**
	 * Requests points with action code 305 on a worker thread. A positive score posts 7 to show
	 * it, zero or less shows nothing, and a failure posts 5.
	 */
	public void doAddScore(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindClient fc = new FindClient();
				try {
					score = fc.client.doScoreOperate(ConstantValue.snapUser.getUserId(), 305);
					if(score>0){
						handler.sendEmptyMessage(7);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(5);
				}finally{
					fc.thc.close();
				}
			}
		}).start();
	}
	public void showdialoganim(){
		// The message combines ConstantValue.love with the score stored by doAddScore; show(1000)
		// hands the built dialog to AutoCloseDialog with that delay.
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
		dialogBuilder
				.withTitle("宝宝在哪儿")
				.withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage(ConstantValue.love+score+"分")
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(context.getResources().getDrawable(R.drawable.app_icon)) 
				.isCancelableOnTouchOutside(true) 
				.withDuration(500)
				.withEffect(Effectstype.Fadein);
		new AutoCloseDialog(dialogBuilder).show(1000);
	}
}
