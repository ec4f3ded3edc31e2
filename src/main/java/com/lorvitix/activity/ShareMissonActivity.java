/*
 * Shows a share-task screen where the user posts the share text to Weibo, the WeChat timeline,
 * WeChat chat, Qzone or QQ chat, and shows how often each channel has been used. onCreate starts
 * two background fetches, one for the per-channel share counts and one for the server's share
 * text. It then wires one click handler per channel and sizes the tile rows to be square. Each
 * share method first stores its channel number in ConstantValue.sharetype, which doShareRecord
 * later sends to the server with the item id and page set in onCreate. Background threads report
 * back only through handler message codes, so record, then score, then dialog run as messages 1
 * and 3 on the main thread.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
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
import com.lorvitix.photo.ScreenUtil;
import com.lorvitix.tool.Tool;
import com.lorvitix.tool.WeiXinUtil;
import com.galnero.service.ShareInfo;
import com.galnero.service.ShareUCount;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareMissonActivity extends Activity{
	
	
	/**
	 * Per-channel counts from the server; getShareRecord replaces the whole list on a background
	 * thread and showShareRecord reads it after message 2.
	 */
	private List<ShareUCount> sharelist = new ArrayList<ShareUCount>();
	private TextView tv_weibo,tv_wxfriends,tv_wxprivate,tv_qqfriends,tv_qqzone;
	/**
	 * Server share text keyed first by type (3 or 4) and then by an inner index; only entry 1 of
	 * the chosen type is ever read.
	 */
	private Map<Integer,Map<Integer,ShareInfo>> ShareInfo;
	/**
	 * Static, so text fetched from the server stays in place for later instances of this screen;
	 * it keeps this default if the fetch throws or returns a null content.
	 */
	public static String content = "无聊玩手机，忽然发现一款帮助走失的宝宝早日回家的神器，有了这个手机APP，妈妈再也不用担心宝宝走失了！为安全而邀请好友安装吧！下载地址:www.babyfinder.example";
	/**
	 * Points returned by doScoreOperate; showdialoganim displays them only when they are greater
	 * than zero.
	 */
	private long score = 0l;//积分
	
	
	
	/**
	 * Created in onCreate; each WeChat share registers the app id again before checking the
	 * installed version.
	 */
	private IWXAPI api;

	/**
	 * App icon bitmap, used as the WeChat timeline thumbnail and as the Weibo image.
	 */
	private Bitmap mBitmap;
	
	
	/**
	 * Built in onCreate from the QQ token held by WelcomeActivity.mQQAuth; doShareToQQ uses it.
	 */
	private QQShare mQQShare = null;
	private RelativeLayout shareprivate,sharefriends,shareqqzone,shareqqfriend,shareweibo;
	private LinearLayout share1_layout,share2_layout,share3_layout;
	
	private DisplayMetrics dm;
	/**
	 * Tile row height in pixels: half the screen width less 30dp, so each row's tiles come out
	 * square.
	 */
	private int morewidth;
	private int moreheight;
	
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_sharemisson);
		// The action bar home text loses its drawables and the menu button is hidden; tapping home
		// only closes the screen.
		TextView homeText = (TextView)findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText("分享任务");
		
		TextView menuButton = (TextView) findViewById(R.actionbar.menuBut);
		menuButton.setVisibility(View.GONE);
		
		RelativeLayout home = (RelativeLayout)findViewById(R.actionbar.home);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		//获取分享记录
		new Thread(getShareRecord).start();
		//获取分享文案
		new Thread(new Runnable() {
			@Override
			public void run() {
				 FindClient findClient = new FindClient();
		         try {
		        	 // Type 4 is requested only when ShareDialog.map_type was left at 4; any other
		        	 // value asks for type 3, and the same expression picks the outer key below.
		        	 ShareInfo = findClient.client.getShareInfo(ShareDialog.map_type == 4 ? 4 : 3);
		        	 if (ShareInfo != null && ShareInfo.get(ShareDialog.map_type == 4 ? 4 : 3).get(1).getContent() != null) {
		        		 content =  ShareInfo.get(ShareDialog.map_type == 4 ? 4 : 3).get(1).getContent();
		        	 }
		        	 // Reset to 3 whether the fetch succeeds or throws, so a later visit asks for
		        	 // type 3 unless something sets 4 again.
		        	 ShareDialog.map_type = 3;
		         }catch (Exception ex) {
		        	ShareDialog.map_type = 3; 
				} finally {
		        	 // Runs on every path, including when getShareInfo throws.
		        	 findClient.thc.close();
		         }
			}
		}).start();
		
	
		//sina
		if (HomePageActivity.mWeiboShareAPI == null) { 
			// The Weibo API lives in a static on HomePageActivity and is created here only when no
			// earlier screen has made it.
			HomePageActivity.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,"YOUR_SINA_APP_KEY");
		}
		
		//wx
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		//qq
		mQQShare = new QQShare(this, WelcomeActivity.mQQAuth.getQQToken());
		
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.app_icon);
		// doShareRecord reads both of these globals when a completed share is recorded.
		ConstantValue.shareitemid = 0l;
		ConstantValue.sharepage=9;//表示从分享任务页面分享
		
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Works in dp so the 30dp margin does not depend on density. A 360dp-wide screen gives
		// (360-30)/2 = 165dp, which is converted back to pixels; integer division means 361dp also
		// gives 165dp.
		int dmdipwidth = ScreenUtil.px2dip(this, dm.widthPixels);
		ScreenUtil.px2dip(this, dm.heightPixels);
		
		morewidth = ScreenUtil.dip2px(this,(dmdipwidth-30)/2);
		moreheight = morewidth;
		
		
		share1_layout = (LinearLayout)findViewById(R.id.share1_layout);
		// All three rows get full width and the same square height.
		share1_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, moreheight));
		share2_layout = (LinearLayout)findViewById(R.id.share2_layout);
		share2_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, moreheight));
		share3_layout = (LinearLayout)findViewById(R.id.share3_layout);
		share3_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, moreheight));
		
		//微信朋友圈
		sharefriends = (RelativeLayout)findViewById(R.id.sharewxfriends);
		sharefriends.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareToWeinxinFriends();
			}
		});
		//微信私人	
		shareprivate = (RelativeLayout)findViewById(R.id.sharewxprivate);
		shareprivate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareToWeinxinPrivate();
			}
		});
		
		
		
		//qq空间
		shareqqzone = (RelativeLayout)findViewById(R.id.shareqqzone);
		shareqqzone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareToQq();
			}
		});
		//qq好友
		shareqqfriend = (RelativeLayout)findViewById(R.id.shareqqfriend);
		shareqqfriend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareToQqFriend();
			}
		});
		//sina
		shareweibo = (RelativeLayout)findViewById(R.id.shareweibo);
		shareweibo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareToSina();
			}
		});
		
		tv_wxfriends = (TextView)findViewById(R.id.show_wxfriends);
		tv_wxprivate = (TextView)findViewById(R.id.show_wxprivate);
		tv_qqzone = (TextView)findViewById(R.id.show_qqzone);
		tv_qqfriends = (TextView)findViewById(R.id.show_qqfriends);
		tv_weibo = (TextView)findViewById(R.id.show_weibo);
	}
	@Override
	public void onResume() {
		 super.onResume();
	}
	
	protected void onRestart() {
		super.onRestart();
		// Refreshes the counts when the user comes back, for example from a share app, so the
		// labels reflect new records.
		new Thread(getShareRecord).start();
	}
	/**
	 * Runs off the main thread and hands its list over only through message 2 on success or -1 on
	 * any exception.
	 */
	private Runnable getShareRecord = new Runnable() {
		
		@Override
		public void run() {
			FindClient findClient = new FindClient();
	         try {
	        	 sharelist = findClient.client.getShareUCount(ConstantValue.snapUser.getUserId(), null);
	        	handler.sendEmptyMessage(2);
	         } catch (Exception e) {
	        	 handler.sendEmptyMessage(-1);
	         } finally {
	        	 findClient.thc.close();
	         }
			
		}
	};
	
	
	//新浪微博
	private void shareToSina() {
		try {
			// Channel 3, which matches key 3 (tv_weibo) in showShareRecord.
			ConstantValue.sharetype = 3;
				// The app is registered before every send. A missing or too-old Weibo app only
				// shows a toast, and any WeiboShareException from these calls is shown as a long
				// toast with its message.
				HomePageActivity.mWeiboShareAPI.registerApp();
				if (HomePageActivity.mWeiboShareAPI
						.checkEnvironment(true)) {
					if (HomePageActivity.mWeiboShareAPI.isWeiboAppSupportAPI()) {
						
						
						
						WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
						weiboMessage.textObject = getTextObj();
						weiboMessage.imageObject = getImageObj();

						SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
						// The current time serves as the transaction id for the request.
						request.transaction = String.valueOf(System
								.currentTimeMillis());
						request.multiMessage = weiboMessage;
						HomePageActivity.mWeiboShareAPI.sendRequest(request);
					} else {
						Toast.makeText(this,
								R.string.weibo_version_low, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, R.string.weibo_no_install,
							Toast.LENGTH_SHORT).show();
				}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// 微信朋友圈分享
	private void shareToWeinxinFriends() {
		try {
			// Channel 2; the text goes out as a webpage whose title and description both carry
			// content, with the icon as thumbnail.
			ConstantValue.sharetype = 2;
			api.registerApp("YOUR_WX_APP_ID");
			int version = api.getWXAppSupportAPI();// 获取是否安装应用
			if (version >= 553779201) {// 支持朋友圈的最低版本
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lorvitix&ckey=YOUR_CKEY";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.description = content;
				msg.title = msg.description;
				msg.thumbData = WeiXinUtil.bmpToByteArray(mBitmap, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;// 选择分享朋友圈
				api.sendReq(req);
			} else if (version > 0) {
				Toast.makeText(this, "抱歉，您的微信版本过低，无法分享",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("weixinweixinweixin"+e.getMessage());
		}
	}

	// 微信私人
	private void shareToWeinxinPrivate() {
		try {
			// Channel 1; chat sharing accepts any installed version and sends plain text only,
			// with no thumbnail.
			ConstantValue.sharetype = 1;
			api.registerApp("YOUR_WX_APP_ID");
			int version = api.getWXAppSupportAPI();// 获取是否安装应用
			if (version > 0) {// 支持微信版本
				WXTextObject textObj = new WXTextObject();
				textObj.text = content;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = content;

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;// 选择分享朋友
				api.sendReq(req);
				
			} else {
				Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Qzone share (channel 4); it differs from shareToQqFriend only in the channel number and the
	 * EXT_INT value.
	 */
	private void shareToQq() {
		try {
			ConstantValue.sharetype = 4;
			final Bundle params = new Bundle();
			params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "宝宝在哪儿");
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
			// 分享的类型。图文分享(普通分享)填Tencent.SHARE_TO_QQ_TYPE_DEFAULT
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			// 分享的图片URL
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://i.babyfinder.example:2020/icon/icon.png");
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://babyfinder.example");
			params.putString(QQShare.SHARE_TO_QQ_TITLE, "宝宝在哪儿");
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x01);

			doShareToQQ(params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * QQ chat share (channel 5); it uses the same parameters as shareToQq except the Qzone-item
	 * flag.
	 */
	private void shareToQqFriend() {
		try {
			ConstantValue.sharetype = 5;
			final Bundle params = new Bundle();
			params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "宝宝在哪儿");
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
			// 分享的类型。图文分享(普通分享)填Tencent.SHARE_TO_QQ_TYPE_DEFAULT
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, 
					QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			// 分享的图片URL
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://i.babyfinder.example:2020/icon/icon.png");
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,  "http://babyfinder.example");
			params.putString(QQShare.SHARE_TO_QQ_TITLE,   "宝宝在哪儿");
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,  QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);

			doShareToQQ(params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Calls QQShare on a new thread; the listener reports the outcome through Tool.toastMessage.
	 * In this file doShareRecord is started only from this listener's onComplete.
	 */
	private void doShareToQQ(final Bundle params) {
		
		// 使用异步方式
		final Activity activity = this;
		new Thread(new Runnable() {

			@Override
			public void run() {
				 mQQShare.shareToQQ(activity, params, new IUiListener(){
					
						@Override
						public void onCancel() {
							Tool.toastMessage(activity, "取消发送 " );
							
						}

						@Override
						public void onComplete(Object response) {
							Tool.toastMessage(activity, "发送成功 " );
							// Recording runs on yet another thread, and its result drives the
							// score chain through messages 0 and 1.
							new Thread(doShareRecord).start();
						}

						@Override
						public void onError(UiError e) {
							Tool.toastMessage(activity, "发送失败，请稍后再试");
							System.out.println("e="+e.errorCode+"ed="+e.errorDetail+"em="+e.errorMessage);
							
						}
					});
			}
		}).start();
	}
	
	
	
	/**
	 * Builds the Weibo text as a hashtag prefix plus content. The prefix counts toward the
	 * 90-character cut, so a 100-character result becomes its first 90 characters plus "...", 93
	 * in all.
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		final String description = content; 
		String conString = "#宝宝在哪儿#"+description;
		if(conString.length()>90){
			conString = conString.subSequence(0, 90)+"...";
		}
		textObject.text = conString; 
		
		return textObject;
	}
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(mBitmap);
		return imageObject;
	}
	/**
	 * Prefixes the type to the current millisecond time, so "text" at 12345 ms gives "text12345";
	 * a null type gives the bare time.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: String.valueOf(type + System.currentTimeMillis());
	}


	
	/**
	 * Sends the share action with the globals set by onCreate and by the share method; it sends
	 * message 0 on failure and 1 on success.
	 */
	private Runnable doShareRecord = new Runnable() {
		
		@Override
		public void run() {
			
			FindClient findClient = new FindClient();
	         try {
	        	 findClient.client.addShareAction(ConstantValue.snapUser.getUserId() , null, ConstantValue.shareitemid, 
	        			 ConstantValue.sharetype, ConstantValue.sharepage, 2, ConstantValue.currversion, 1);
	        	
	         } catch (Exception e) {
	        	 // The return skips message 1, but the finally block still closes the transport
	        	 // first.
	        	 handler.sendEmptyMessage(0);
	        	 return;
	         } finally {
	        	 findClient.thc.close();
	         }
	         // Reached only when addShareAction did not throw.
	         handler.sendEmptyMessage(1);
			
		}
	};
	
	/**
	 * Created with the activity on the main thread, so every case can touch views and show toasts.
	 * Codes: -1 fetch or score failure, 0 record failure, 1 record success, 2 counts loaded, 3
	 * points awarded.
	 */
	Handler handler =new Handler(){
    	
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case -1://网络异常
				Toast.makeText(ShareMissonActivity.this, "网络异常，请重新再试！", Toast.LENGTH_SHORT).show();
				break;
			case 0://网络异常
				Toast.makeText(ShareMissonActivity.this, "网络异常，记录分享失败，请重新再试！", Toast.LENGTH_SHORT).show();
				break;
			case 1://记录分享成功,加分逻辑
				Toast.makeText(ShareMissonActivity.this, "记录分享成功", Toast.LENGTH_SHORT).show();
				doAddScore();
				break;
			case 2:
				showShareRecord();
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
	 * Asks the server to apply score operation 305 for the current user. A positive result is
	 * stored in score and sends message 3, zero or below shows nothing, and an exception sends -1.
	 */
	public void doAddScore() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				FindClient findClient = new FindClient();
		         try {
		        	 score = findClient.client.doScoreOperate(ConstantValue.snapUser.getUserId(), 305);
		        	 if(score > 0)
		        	 handler.sendEmptyMessage(3);
		         }catch (Exception e) {
		        	 handler.sendEmptyMessage(-1);
		         } finally {
		        	 findClient.thc.close();
		         }
			}
		}).start();
	
	}
	
	
	/**
	 * Builds a fade-in dialog whose message is ConstantValue.love followed by score and "分", then
	 * hands it to AutoCloseDialog.show with 1000L.
	 */
	public void showdialoganim() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color).withDividerColor(ConstantValue.divider_color)
				.withMessage(String.valueOf(ConstantValue.love) + score + "分")
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true)
				.withDuration(500).withEffect(Effectstype.Fadein);
		AutoCloseDialog dig = new AutoCloseDialog(dialogBuilder);
		dig.show(1000L);
	}
	
	/**
	 * Turns the list into a channel-to-count map, where a repeated share type keeps its last
	 * entry. Channels 1 to 5 update their label and color only for a nonzero count, so missing or
	 * zero channels keep the layout's default text.
	 */
	public void showShareRecord() {
		System.out.println("sharelist : "+sharelist.size());
		Map<Integer,Long> sharehm = new HashMap<Integer,Long>();
		
		try{
			if(sharelist != null && sharelist.size() > 0){
				for(int i=0;i<sharelist.size();i++){
					ShareUCount sharecount = sharelist.get(i);
					sharehm.put(sharecount.getShareType(), sharecount.getShareCounts());
					System.out.println("sharetype : "+sharecount.getShareType());
					System.out.println("sharecount : "+sharecount.getShareCounts());
				}
				
			}
			
			if(sharehm != null && sharehm.size() > 0){
				ColorStateList more_csl = getResources().getColorStateList(R.color.new_bg_color) ;
				if(sharehm.get(1) != null){
					long privatecount = sharehm.get(1);
					if(privatecount != 0){
						tv_wxprivate.setTextColor(more_csl);
						tv_wxprivate.setText("已分享"+privatecount+"次");
					}
				}
				if(sharehm.get(2) != null){
					long friendscount = sharehm.get(2);
					if(friendscount != 0){
						tv_wxfriends.setTextColor(more_csl);
						tv_wxfriends.setText("已分享"+friendscount+"次");
					}
				}
				if(sharehm.get(3) != null){
					long weibocount = sharehm.get(3);
					if(weibocount != 0){
						tv_weibo.setTextColor(more_csl);
						tv_weibo.setText("已分享"+weibocount+"次");
					}
				}
				if(sharehm.get(4) != null){
					long qqzonecount = sharehm.get(4);
					if(qqzonecount != 0){
						tv_qqzone.setTextColor(more_csl);
						tv_qqzone.setText("已分享"+qqzonecount+"次");
					}
				}
				if(sharehm.get(5) != null){
					long qqfriendscount = sharehm.get(5);
					if(qqfriendscount != 0){
						tv_qqfriends.setTextColor(more_csl);
						tv_qqfriends.setText("已分享"+qqfriendscount+"次");
					}
				}
				
				
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			// Any failure while reading the list or updating views ends here; labels already
			// updated stay changed.
			Toast.makeText(ShareMissonActivity.this, "网络异常，分享记录获取失败！", Toast.LENGTH_LONG).show();
		}finally {
			sharehm.clear();
		}
		
	}


}
