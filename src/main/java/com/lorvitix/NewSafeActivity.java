/*
 * Shows a baby-safety score screen that loads share text and, on a second worker thread, the
 * nearby installer count and safety score for the home location. It then animates a counter up to
 * the score while another worker counts up the installers, and finally swaps the checking panel
 * for a results panel with share buttons. The counting threads post to main-thread handlers
 * instead of touching views, and the score thread's message 3 is what starts the installer count,
 * so that count only begins once num and scoreend are loaded. The share buttons send content
 * through WeChat, Weibo, QQ or the contact invite list, and a completed QQ share records the
 * action and then requests points shown in an auto-closing dialog. Whether the launching intent
 * carried extras decides between a back-to-caller header and an enter-login flow.
 */
package com.lorvitix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.InviteFriendListActivity;
import com.lorvitix.activity.InviteFriendsActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.AutoCloseDialog;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.tool.Tool;
import com.lorvitix.tool.WeiXinUtil;
import com.galnero.service.ShareInfo;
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
import java.util.Map;

public class NewSafeActivity extends Activity{

	// 安全指数动画
	private Animation operatingAnim;
	// 检查中旋转动画
	private Animation rotateAnim;
	/**
	 * Rebuilt by alphaAnimation(float, float) before each use, so it holds the most recently
	 * created fade; a view keeps the instance it was started with even after this field is
	 * replaced.
	 */
	private AlphaAnimation alphaAnimation;
	/**
	 * Set by translateAnimation() right before the share panel slides in.
	 */
	private TranslateAnimation translateAnimation;
	private RelativeLayout rl_checking;// 检查中
	private RelativeLayout rl_checkover;// 检查完成
	private RelativeLayout share_rl;// 检查完成
	private RelativeLayout one_contact;
	private RelativeLayout two_contact;
	private RelativeLayout near_contact;
	private ImageView flush1;
	private ImageView flush2;
	private ImageView flush3;
	private TextView infotext;// 资讯闪烁文字信息显示
	private TextView onecon_txt;// 检查界面文字显示
	private TextView twocon_txt;// 检查界面文字显示
	private TextView nearcon_txt;// 检查界面文字显示
	private TextView onecontact_txt;// 检查完成界面文字显示
	private TextView twocontact_txt;// 检查完成界面文字显示
	private TextView nearcontact_txt;// 检查完成界面文字显示
	private Button btn_submit;
	/**
	 * Only used as the initial counter text in startcompute; computescore counts with its own
	 * local variable, so this stays 0.
	 */
	private int score = 0;
	// 安全指数保存
	private int scoreend ;
	// 安全指数保存
	private double scoreend1 ;

	/**
	 * Points returned by the server in doAddScore; written on a worker thread and read by
	 * showdialoganim after sharehandler message 2.
	 */
	private long heartscore = 0;
	// 计算当前预期结果标记
	private boolean iscompute = false;
	// //更多按钮按钮
	private TextView menuBut;
	private LinearLayout share_layone;// 联系人Layout
	private LinearLayout share_laytwo;// 联系人Layout

	private Button btn_shareone;// 联系人分享
	private Button btn_sharetwo;// 微信分享
	private Button btn_shareweixin;// 微信分享朋友圈
	private Button btn_shareweibo;// 微博分享
	private Button btn_shareqq;// QQ分享
	private ImageView safeview;
	/**
	 * Extras of the launching intent. When null, the screen shows the enter-login button and hides
	 * the second share row; when non-null, it shows a back header instead.
	 */
	private Bundle bundle;

	/**
	 * Written by run_check's worker thread and read by checkHandler when message 1 is handled, so
	 * the text shows the value at handling time rather than at sending time.
	 */
	private int checkint = 0;// 附近联系人

	private int pcontact = 0;// 已有联系人
	private int scontact = 0;// 推啊联系人
	private int num;//附近检查安装人数
	private QQShare mQQShare = null;
	private IWXAPI api;
	/**
	 * Default share text, replaced in run_getContent when the server returns one. Each share path
	 * reads this field at click time, so a click before the fetch finishes sends this default.
	 */
	private String content = "无聊玩手机，忽然发现一款帮助走失的宝宝早日回家的神器，有了这个手机APP，妈妈再也不用担心宝宝走失了！为安全而邀请好友安装吧！下载地址:www.babyapp.example";
	/**
	 * Server share table keyed first by share type (3 or 4) and then by entry number; only entry
	 * 1's content is used.
	 */
	private Map<Integer, Map<Integer, ShareInfo>> ShareInfo;
	private Runnable run_getContent = new Runnable() {
		@Override
		public void run() {

			FindClient findClient = new FindClient();
			try
			{
				// The type is 4 unless another class changed the static map_type after onCreate
				// set it; the same expression also picks the inner map below.
				ShareInfo = findClient.client.getShareInfo(ShareDialog.map_type == 4 ? 4 : 3);
				if(ShareInfo!=null)
				{
					Map<Integer, ShareInfo> map = ShareInfo.get((ShareDialog.map_type == 4 ? 4 : 3));
					// A missing type entry or entry 1 throws here, and the catch treats that like
					// any other failure, keeping the default text.
					if(map.get(1).getContent() != null)
						content = ShareInfo.get((ShareDialog.map_type == 4 ? 4 : 3)).get(1).getContent();
				}
			
				// map_type is put back to 4 on both the success path and the failure path.
				ShareDialog.map_type = 4;
		
			} catch (Exception e) {
				ShareDialog.map_type = 4;
			} finally {
				// Closed in finally so the connection is released whether the request succeeded or
				// threw.
				findClient.thc.close();
			}
		}
	};
//计算安全指数线程
   final Runnable computescore=new Runnable(){

	@Override
	public void run() {
		FindClient findClient=new FindClient();
		
		try {
			// Index 0 of the returned list is the nearby user count and index 1 is the score, both
			// as strings. For example, ["12", "87.5"] gives num 12, scoreend1 87.5 and, after
			// truncation, scoreend 87.
			ArrayList<String> nearbyuser = (ArrayList<String>) findClient.client.getNearByFndUserNumAndScore(
					HomePageActivity.Homell.latitude,HomePageActivity.Homell.longitude);
			scoreend1 = Double.valueOf(nearbyuser.get(1));//安全指数
			scoreend = (int) scoreend1;//安全指数
			num = Integer.valueOf(nearbyuser.get(0));//用户数
			System.out.println("scoreendscoreend" + nearbyuser);
		} catch (Exception e) {
			// Any failure, such as a network error or an unparsable number, leaves score and count
			// at 0, and the animations still run to the end.
			scoreend1 = 0.00;
			scoreend = (int) scoreend1;//安全指数
			num = 0;//用户数
		} finally {
			findClient.thc.close();
		}
		// Message 3 starts run_check only now, after num and scoreend are set, because run_check
		// divides num by scoreend.
		handler.sendEmptyMessage(3);
		int score = 0;
		// Counts 1, 2, … up to scoreend at one step per 200 ms and posts each value as message 1.
		// With scoreend 87 that is 87 steps, about 17 seconds. Because the check comes after
		// sending, a scoreend of 0 still posts a single 1 before stopping.
		while (true) {
			try {
			       Thread.sleep(200); 
			       score++;
			       Message localMessage = Message.obtain();
			       localMessage.arg1 = score;
			       localMessage.what=1;
			       handler.sendMessage(localMessage);
			       if (score >= scoreend) {
			    	   break;
			       }
			     }
			     catch (InterruptedException e) 
			     {
			    	 e.printStackTrace();
			     }
		}
		// Message 2 replaces the counter with the exact score, for example "87.5分", and clears
		// iscompute.
		handler.sendEmptyMessage(2);
	}   
   };
   /**
    * Created on the main thread while the activity is constructed, so handleMessage runs there and
    * can update views for messages posted from worker threads.
    */
   Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
		 switch(msg.what)
		 {
		 case 1:
			 int str = (Integer) msg.arg1;
			 infotext.setText(str+"");
			 break;
		 case 2:
			 infotext.setText(scoreend1+"分");
			 safeview.clearAnimation();
			 safeview.setImageResource(R.drawable.safe);
			 iscompute = false;
			 break;
		 case 3:
			//开启线程动画
			new Thread(run_check).start();
			 break;
		 }
			super.handleMessage(msg);
		};
	};

	private Runnable run_check = new Runnable() {
		@Override
		public void run() {
			// A zero score is raised to 1 so the division below cannot fail; this also writes the
			// shared scoreend field.
			if (scoreend == 0)
				scoreend = 1;
			// The step lets the installer count finish in about as many 200 ms ticks as the score
			// counter. For example, num 50 and scoreend 10 give a step of 5, so the count reaches
			// 50 after ten steps.
			int cint = num/scoreend;
			// 步长至少为1，否则计数不会增长
			if (cint < 1)
				cint = 1;
			checkint = 0;
			while (true) {
				// The first pass fades in the first contact row and starts its spinner; later
				// passes only refresh its text.
				if (checkint == 0)
					checkHandler.sendEmptyMessage(0);
				else
					checkHandler.sendEmptyMessage(1);
				checkint += cint;
				// With num 0 the step is 1, so the first pass already reaches the end and message
				// 0 is followed at once by message 2.
				if (checkint >= num) {
					checkHandler.sendEmptyMessage(2);
					break;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Runs on the main thread. Messages 0 to 2 come from run_check, and message 3 is posted by
	 * message 2 itself.
	 */
	Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				alphaAnimation(0, 1);
				one_contact.startAnimation(alphaAnimation);
				one_contact.setVisibility(View.VISIBLE);
				flush1.startAnimation(rotateAnim);
				break;
			case 1:
				onecon_txt.setText("检测到附近有" + checkint + "宝爸宝妈已安装");
				break;
			case 2:
				flush1.clearAnimation();
				flush1.setImageResource(R.drawable.tl_icon_officialuser);
				onecon_txt.setText("检测到附近有" + num + "宝爸宝妈已安装");
				// Waits 600 ms before switching panels so the final count stays visible briefly.
				checkHandler.sendEmptyMessageDelayed(3, 600);
				break;
			case 3:
				
				nearcontact_txt.setText(num + "");
				//主界面邀请进入
				if(bundle==null)
					btn_submit.setVisibility(View.VISIBLE);
				else 
					btn_submit.setVisibility(View.GONE);
				menuBut.setVisibility(View.GONE);
				// alphaAnimation is rebuilt between the fade-out and the fade-in, so each panel
				// animates with its own instance.
				alphaAnimation(1, 0);
				rl_checking.startAnimation(alphaAnimation);
				rl_checking.setVisibility(View.GONE);
				alphaAnimation(0, 1);
				rl_checkover.startAnimation(alphaAnimation);
				rl_checkover.setVisibility(View.VISIBLE);
				translateAnimation();
				share_rl.startAnimation(translateAnimation);
				share_rl.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_newsafe);
		//content 赋值
		ShareDialog.map_type = 4;
		// map_type was set to 4 just before this, so the background fetch asks for type-4 share
		// text.
		new Thread(run_getContent).start();
		//判断是否由主界面提交过来
		bundle=getIntent().getExtras();
		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText("宝宝安全指数");
		menuBut = (TextView) findViewById(R.actionbar.menuBut);
		RelativeLayout home=(RelativeLayout)findViewById(R.actionbar.home);
		RelativeLayout content=(RelativeLayout)findViewById(R.actionbar.content);//actionbar背景
		content.setBackgroundResource(R.drawable.safe_header);
		
		// With extras the header becomes a "返回" back control that closes this screen; without
		// extras the menu button becomes "进入" and opens the login screen.
		if(bundle!=null)
		{
			menuBut.setVisibility(View.GONE);
			TextView txt_cancel=(TextView)findViewById(R.id.txt_cancel);
			txt_cancel.setText("返回");
			txt_cancel.setVisibility(View.VISIBLE);
			
			ImageView backArrow=(ImageView)findViewById(R.actionbar.backArrow);
			backArrow.setVisibility(View.GONE);
			
			home.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();					
				}
			});
			//微博分享实例化
			if(HomePageActivity.mWeiboShareAPI==null)
			{
				// The Weibo API is stored on HomePageActivity and created here only if it is
				// missing; shareToSina reads this static instance.
				HomePageActivity.mWeiboShareAPI=WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
			}
		}else
		{
			menuBut.setText("进入");
			home.setVisibility(View.GONE);
			menuBut.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(NewSafeActivity.this, Login_InterfaceActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
		
		//QQ分享和微信分享需要的实例
		try
		{
			// Both instances are created in one try, so if this or the QQ line throws, mQQShare
			// stays null and doShareToQQ reports failure instead of sharing.
			api= WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID",true);
			mQQShare = new QQShare(NewSafeActivity.this, WelcomeActivity.mQQAuth.getQQToken());
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		//安全指数动画
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		//旋转动画
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		// Both animations load the same resource but are separate instances, so clearing one
		// view's animation does not stop the other.
		LinearInterpolator lin1 = new LinearInterpolator();
		rotateAnim.setInterpolator(lin1);
		//页面初始化
		rl_checking = (RelativeLayout) findViewById(R.id.checking);
		rl_checkover = (RelativeLayout) findViewById(R.id.checkover);
		share_rl = (RelativeLayout) findViewById(R.id.share_rl);
		one_contact = (RelativeLayout) findViewById(R.id.one_contact);
		two_contact = (RelativeLayout) findViewById(R.id.two_contact);
		near_contact = (RelativeLayout) findViewById(R.id.near_contact);
		
		share_layone=(LinearLayout)findViewById(R.id.share_layone);
		share_laytwo=(LinearLayout)findViewById(R.id.share_laytwo);
		// Whether the second share row is shown follows the same extras check as the header.
		if(bundle!=null)
			share_laytwo.setVisibility(View.VISIBLE);
		else
			share_laytwo.setVisibility(View.INVISIBLE);
		
		flush1 = (ImageView) findViewById(R.id.flush1);
		flush2 = (ImageView) findViewById(R.id.flush2);
		flush3 = (ImageView) findViewById(R.id.flush3);
	
		infotext=(TextView)findViewById(R.id.infotext);//资讯闪烁文字信息显示
		onecon_txt=(TextView)findViewById(R.id.onecon_txt);
		twocon_txt=(TextView)findViewById(R.id.twocon_txt);
		nearcon_txt=(TextView)findViewById(R.id.nearcon_txt);
		
		onecontact_txt=(TextView)findViewById(R.id.onecontact_txt);
		twocontact_txt=(TextView)findViewById(R.id.twocontact_txt);
		nearcontact_txt=(TextView)findViewById(R.id.nearcontact_txt);

		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NewSafeActivity.this, Login_InterfaceActivity.class);
				startActivity(intent);
				finish();
			}
		});

		btn_shareone=(Button)findViewById(R.id.btn_shareone);
		btn_shareone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewSafeActivity.this, InviteFriendListActivity.class);
				// inviteType and the static content are set here for the invite screens, and
				// map_type is reset to 4 before that screen is launched.
				ConstantValue.inviteType = 1;
				//保存content
				ShareDialog.map_type = 4;
				InviteFriendsActivity.content = NewSafeActivity.this.content;
				startActivity(intent);
			}
		});
		
		btn_sharetwo=(Button)findViewById(R.id.btn_sharetwo);
		btn_sharetwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inviteToWeinxin();
			}
		});
		
		btn_shareweixin = (Button) findViewById(R.id.btn_shareweixin);
		btn_shareweixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWeinxinFriends();
			}
		});
		
		btn_shareweibo = (Button) findViewById(R.id.btn_shareweibo);
		btn_shareweibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToSina();
			}
		});
		
		btn_shareqq = (Button) findViewById(R.id.btn_shareqq);
		btn_shareqq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToQq();
			}
		});
		
		// safeview must be assigned before startcompute, which sets its image and starts an
		// animation on it.
		safeview = (ImageView) findViewById(R.id.infoOperating);
		//开启闪烁动画
		startcompute();
	}

	// 渐变动画
	private void alphaAnimation(float x, float y) {
		// Replaces the shared field with a new fade from opacity x to y over 500 ms.
		alphaAnimation = null;
		alphaAnimation = new AlphaAnimation(x, y);
		alphaAnimation.setDuration(500);
	}

	// 自下而上平移动画
	private void translateAnimation() {
		alphaAnimation = null;
		// Starts one full own height below the view's position and slides up into place over 1000
		// ms.
		translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(1000);
	}
	
//安全指数闪烁动画
	private void startcompute() {
		// The flag keeps a second call from starting another counting thread while one is running;
		// handler message 2 clears it.
		if (!iscompute) {
			iscompute = true;
			infotext.setText(score + "");
			safeview.setImageResource(R.drawable.safe2);
			safeview.startAnimation(operatingAnim);	
			new Thread(computescore).start();
		}
	}

	/**
	 * 分享到微信朋友圈
	 */
	private void shareToWeinxinFriends() {
		try {
			// sharetype records the platform used: 2 for both WeChat paths, 3 for Weibo and 4 for
			// QQ. doShareRecord sends it to the server.
			ConstantValue.sharetype = 2;
			// 向微信平台注册Api
			api.registerApp("YOUR_WEIXIN_APP_ID");
			// A result of 0 or less is treated below as WeChat not being installed, and a positive
			// value below the threshold as a WeChat version that is too old.
			int wxSdkVersion = api.getWXAppSupportAPI();
			// 支持朋友圈的最低微信版本
			if (wxSdkVersion >= 553779201) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lorvitix&ckey=YOUR_CKEY";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.description = content;
				// The title is the same text as the description.
				msg.title = msg.description;
				// The app icon is decoded and converted to bytes to serve as the card thumbnail.
				msg.thumbData = WeiXinUtil.bmpToByteArray(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.app_icon), true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// The timeline scene posts to the user's feed, unlike the chat scene used by
				// inviteToWeinxin.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;

				api.sendReq(req); // 发送对象
			} else if (wxSdkVersion > 0) {
				Toast.makeText(this, "抱歉，您的微信版本过低，无法分享", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("weixinweixinweixin" + e.getMessage());
		}
	}

	/**
	 * 以文本方式分享给微信好友
	 */
	private void inviteToWeinxin() {
		try {
			ConstantValue.sharetype = 2;
			// 向微信平台注册Api
			api.registerApp("YOUR_WEIXIN_APP_ID");
			int wxSdkVersion = api.getWXAppSupportAPI();
			// Unlike the timeline share, any positive API level is enough for a plain text message
			// to a chat.
			if (wxSdkVersion > 0) {
				WXTextObject textObj = new WXTextObject();
				textObj.text = content;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = content;

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;

				api.sendReq(req); // 发送对象
			} else {
				Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享到QQ
	 */

	private void shareToQq() {
		try {
			ConstantValue.sharetype = 4;
			final Bundle params = new Bundle();
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
					QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, "宝宝在哪儿");
			
			// The shortened text is kept in a local copy, so later WeChat, Weibo and invite
			// shares still use the full text. For example, 60 characters become 40 plus "...", which is 43 in
			// total.
			String content = this.content;
			if (content != null && content.length() >0)
			{
				if(content.length() > 40)
				{
					content = content.subSequence(0, 40) + "...";
				}
			}
			// The summary is the shortened local copy, while the title and app name are fixed
			// strings.
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
					"http://babysite.example");
			
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
					"http://i.babysite.example:2020/icon/icon.png");
			params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "宝宝在哪儿");
			// 隐藏QZONE按钮
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
			// Sent through doShareToQQ, which handles a null mQQShare.
			doShareToQQ(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享到QQ
	 * @param params 分享所需要的参数
	 */
	private void doShareToQQ(final Bundle params) {
		// mQQShare is null when the QQ setup in onCreate threw.
		if (mQQShare == null) {
			Tool.toastMessage(NewSafeActivity.this, "发送失败，请稍后再试");
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				NewSafeActivity.this.mQQShare.shareToQQ(NewSafeActivity.this, params,
						new IUiListener() {

							public void onCancel() {
								Tool.toastMessage(NewSafeActivity.this, "取消发送 ");
							}

							// In this class only a completed QQ share starts doShareRecord; cancel
							// and error only show a message.
							public void onComplete(Object response) {
								Tool.toastMessage(NewSafeActivity.this, "发送成功 ");
								// 记录分享
								new Thread(doShareRecord).start();
							}
							
							public void onError(UiError e) {
								Tool.toastMessage(NewSafeActivity.this, "发送失败，请稍后再试");
	System.out.println("e="+e.errorCode+"ed="+e.errorDetail+"em="+e.errorMessage);
							}
						});
			}
		}).start();
	}

	/**
	 * 微博分享
	 * 
	 */
	private void shareToSina() {
		try {
			ConstantValue.sharetype = 3;
			// Registers on every share. The catch below turns a WeiboShareException from these SDK
			// calls into a long toast with its message.
			HomePageActivity.mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
			if (HomePageActivity.mWeiboShareAPI.checkEnvironment(true)) {

				if (HomePageActivity.mWeiboShareAPI.isWeiboAppSupportAPI()) {

					WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
					weiboMessage.textObject = getTextObj();
					weiboMessage.imageObject = getImageObj();

					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					// The millisecond clock serves as the request's transaction tag.
					request.transaction = String.valueOf(System
							.currentTimeMillis());
					request.multiMessage = weiboMessage;

					HomePageActivity.mWeiboShareAPI.sendRequest(request); // 发送请求消息到微博，唤起微博分享界面
				} else {
					Toast.makeText(this, R.string.weibo_version_low,
							Toast.LENGTH_SHORT).show();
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

	private String buildTransaction(final String type) {
		// Prefixes the millisecond clock with the type so each request gets a distinct tag, such
		// as "text" followed by the current milliseconds; a null type gives the bare number.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		// The Weibo text gets the hashtag prefix ahead of the share text.
		textObject.text = "#宝宝在哪儿#" + content;
		return textObject;
	}

	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// The app icon is decoded again for every Weibo share.
		Bitmap mBitmap = BitmapFactory.decodeResource(
				NewSafeActivity.this.getResources(), R.drawable.app_icon);
		imageObject.setImageObject(mBitmap);
		return imageObject;
	}

	// 分享记录
	private Runnable doShareRecord = new Runnable() {

		@Override
		public void run() {
			FindClient findClient = new FindClient();
			try {
				// The arguments come from ConstantValue; sharetype was set by the share method
				// just before.
				findClient.client.addShareAction(
						ConstantValue.snapUser.getUserId(), null,
						ConstantValue.shareitemid, ConstantValue.sharetype,
						ConstantValue.sharepage, 2,
						ConstantValue.currversion, 1);
			} catch (Exception e) {
				// On failure, message 0 is posted and the method returns, so message 1 and
				// doAddScore are skipped; finally still closes the connection.
				sharehandler.sendEmptyMessage(0);
				return;
			} finally {
				findClient.thc.close();
			}
			// Message 1 shows success and then requests points through doAddScore.
			sharehandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Message 0 reports a network failure for either the record or the points request, 1 confirms
	 * the record and chains doAddScore, and 2 shows the points dialog.
	 */
	Handler sharehandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(
						NewSafeActivity.this,
						"网络异常，记录分享失败，请重新再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(NewSafeActivity.this, "记录分享成功",
						Toast.LENGTH_SHORT).show();
				doAddScore();
				break; 
			case 2:
				showdialoganim();
				break;
			}
		}
	};
	public void doAddScore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				FindClient findClient = new FindClient();
				try {
					// Sends the user id with 305 and keeps the returned number of added points.
					heartscore = findClient.client.doScoreOperate(
							ConstantValue.snapUser.getUserId(), 305);
					// 服务器返回添加的爱心，大于0表示成功
					if (heartscore > 0) {
						// A result of 0 or less posts nothing, so the user sees no further
						// message.
						sharehandler.sendEmptyMessage(2);					
					}
				} catch (Exception ex) {
					sharehandler.sendEmptyMessage(0);
				} finally {
					findClient.thc.close();
				}
			}
		}).start();
	}

	// 积分显示动画
	public void showdialoganim() {
		// The message joins ConstantValue.love with the points just granted, for example 5
		// followed by "分".
		NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.withTitle("宝宝在哪儿")
				.withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage(ConstantValue.love + heartscore + "分")
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(500)
				.withEffect(Effectstype.Fadein);
		// AutoCloseDialog is given 1000 and closes the dialog on its own.
		new AutoCloseDialog(dialogBuilder).show(1000);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// When the activity handles a configuration change itself, the score spinner is restarted
		// on safeview if operatingAnim has ever been started.
		if(operatingAnim!=null)
		{
			if (safeview != null && operatingAnim.hasStarted()) {
				safeview.clearAnimation();
				safeview.startAnimation(operatingAnim);
			}
		}
	}
}
