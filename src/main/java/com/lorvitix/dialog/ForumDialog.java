/*
 * Shows a centered action menu for a forum post (type 1) or a reply (type 2), whose share,
 * favorite, delete, reply and report entries depend on whether the item belongs to the signed-in
 * user. Callers must set the item fields through the setters before the dialog is first shown,
 * because onCreate reads fuserid, ftoid, fusername and frefcommid to pick the title and the
 * visible entries. Delete and report first open a confirmation built by PromptDialog; confirming
 * starts a Runnable on a new Thread that calls FindClient and posts a result code to handler.
 * handler turns each code into a Toast and, after a successful delete, passes forumidbean to the
 * listener.
 */
package com.lorvitix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.galnero.service.FindException;

import org.apache.thrift.TException;

public class ForumDialog extends Dialog implements android.view.View.OnClickListener {

	private int type;
	private long fuserid;
	private long fblogid;
	private long ftoid;
	private long frefcommid;
	private long commentid;
	private String fusername;
	private String fourmtitle;
	private String fourmcontent;
	private String forumimgurl;
	private Bitmap forumbitmap;
	private LayoutInflater factory;
	/**
	 * Payload for the listener: built in onCreate for replying to another user's reply, and
	 * replaced with type 2 or 3 when a delete is confirmed.
	 */
	private ForumIdBean forumidbean;
	private ForumDialgoListener myListener;
	private Context context;
	private int actiontype;// 1，删除；2，举报
	/**
	 * type selects post (1) or reply (2) handling; any other value leaves the title and entry
	 * visibility as the layout defines them.
	 */
	public ForumDialog(Context context,ForumDialgoListener myListener,int type,int style) {
		super(context, style);
		factory = LayoutInflater.from(context);
		this.context = context;
		this.myListener = myListener;
		this.type = type;
	}
	
	/**
	 * Reply id used by the reply delete and report tasks; the post tasks use fblogid instead.
	 */
	public void setCommentid(long commentid) {
		this.commentid = commentid;
	}
	
	public void setFblogid(long fblogid) {
		this.fblogid = fblogid;
	}
	
	public void SetForumUserId(long userid) {
		this.fuserid = userid;
	}
	public void SetForumUserName(String name) {
		this.fusername = name;
	}
	public void SetForumTitle(String title) {
		this.fourmtitle = title;
	}
	public void SetForumContent(String content) {
		this.fourmcontent = content;
	}
	public void SetForumBitmap(Bitmap bitmap) {
		this.forumbitmap = bitmap;
	}
	public void SetForumImgurl(String imgurl) {
		this.forumimgurl = imgurl;
	}
	public void SetForumToid(long toid) {
		this.ftoid = toid;
	}
	public void SetForumRefcommid(long refcommid) {
		this.frefcommid = refcommid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.forum_dialog, null));
		TextView forumtitle = (TextView) findViewById(R.id.forum_dialog_title);
		LinearLayout forumshare = (LinearLayout) findViewById(R.id.forum_share_lay);
		LinearLayout forumfav = (LinearLayout) findViewById(R.id.forum_fav_lay);
		LinearLayout forumdel = (LinearLayout) findViewById(R.id.forum_del_lay);
		LinearLayout forumreplay = (LinearLayout) findViewById(R.id.forum_replay_lay);
		LinearLayout forumreport = (LinearLayout) findViewById(R.id.forum_report_lay);
		if(type == 1) { //帖子
			// A post counts as the user's own when its author id fuserid equals the signed-in
			// user's id; share and reply visibility are left as the layout sets them in both
			// branches.
			if(fuserid == ConstantValue.snapUser.getUserId()) {
				forumtitle.setText("我的帖子");
				forumfav.setVisibility(View.GONE);
				forumreport.setVisibility(View.GONE);
				forumdel.setVisibility(View.VISIBLE);
			}else {
				forumtitle.setText(fusername+"的帖子");
				forumdel.setVisibility(View.GONE);
				forumfav.setVisibility(View.VISIBLE);
				forumreport.setVisibility(View.VISIBLE);
			}
		}else if(type == 2) { //回复
			// For a reply, ownership is decided by ftoid rather than fuserid.
			if(ftoid == ConstantValue.snapUser.getUserId()) {
				forumtitle.setText("我的回复");
				forumshare.setVisibility(View.GONE);
				forumfav.setVisibility(View.GONE);
				forumreport.setVisibility(View.GONE);
				forumdel.setVisibility(View.VISIBLE);
			}else {
				forumtitle.setText(fusername+"的回复");
				forumreplay.setVisibility(View.VISIBLE);
				forumshare.setVisibility(View.GONE);
				forumfav.setVisibility(View.GONE);
				forumdel.setVisibility(View.GONE);
				// Only this branch prepares a reply target: bean type 1 with the other user's
				// name, toid and refcommid, handed to the listener when the reply entry is tapped.
				forumidbean = new ForumIdBean();
				forumidbean.type = 1;
				forumidbean.username = fusername;
				forumidbean.toid = ftoid;
				forumidbean.refcommid = frefcommid;
			}
		}
		
		
		
		forumshare.setOnClickListener(this);
		forumfav.setOnClickListener(this);
		forumdel.setOnClickListener(this);
		forumreplay.setOnClickListener(this);
		forumreport.setOnClickListener(this);

		
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}
	@Override
	public void onClick(View v) {
		// Every entry closes this menu after acting; delete and report only set actiontype and
		// open the confirmation, so their network call waits for the user's answer.
		switch (v.getId()) {
		case R.id.forum_share_lay:// 分享到
			ShareDialog shareDialog = new ShareDialog(context,
					R.style.myDialogTheme2);
			// type and map_type are written through the ShareDialog class and sharepage through
			// ConstantValue, so this is shared static state set before show.
			ShareDialog.type = 6;
			ShareDialog.map_type = -1; 
			ConstantValue.sharepage = 18;
			shareDialog.setShareTitle(fourmtitle);
			shareDialog.setContent(fourmcontent);
			shareDialog.setBitmap(forumbitmap);
			shareDialog.setImageUrl(forumimgurl);
			shareDialog.setWebUrl(null);
			shareDialog.show();
			dismiss();
			break;
		case R.id.forum_fav_lay:// 收藏
			// Favoriting needs no confirmation; the request runs off the UI thread and its outcome
			// arrives later as handler code 3, -3 or -2.
			new Thread(runfav).start();
			dismiss();
			break;
		case R.id.forum_del_lay:// 删除
			String delconstr = "";
			if(type == 1)
				delconstr = "确定要删除此帖吗？";
			else if(type == 2)
				delconstr = "确定要删除此回复吗？";
			// actiontype is read later by the confirm button, so it has to be set before
			// PromptDialog is called.
			actiontype = 1;
			PromptDialog(delconstr,type);
			dismiss();
			break;
		case R.id.forum_replay_lay:// 回复
			myListener.refreshActivity(forumidbean);
			dismiss();
			break;
		case R.id.forum_report_lay:// 举报
			String constr = "";
			if(type == 1)
				constr = "确定要举报此帖吗？";
			else if(type == 2)
				constr = "确定要举报此条回复信息吗？";
			actiontype = 2;
			PromptDialog(constr,type);
			dismiss();
			break;
		}
	}

	/**
	 * Sends action 3 for fblogid; a -3 return maps to code -3 (already favorited), any other
	 * return to 3, and a FindException or TException to -2. thc is closed in finally whatever the
	 * outcome.
	 */
	private Runnable runfav = new Runnable() {
        public void run() {  
          FindClient findClient = new FindClient();
		  try {
			    int isfav = findClient.client.doBlogAction(ConstantValue.snapUser.getUserId(), null, fblogid, 3);
			    if(isfav == -3)
			    	handler.sendEmptyMessage(-3);
			    else
			    	handler.sendEmptyMessage(3);
		  }catch (FindException e){  
			    e.printStackTrace();
			    handler.sendEmptyMessage(-2);
		  }catch (TException e){  
			    e.printStackTrace();
			    handler.sendEmptyMessage(-2);
		  }finally{
			    findClient.thc.close();
		  }
		}
	};
	/**
	 * Deletes post fblogid with action 1; the return value is ignored, so only an exception counts
	 * as failure (code 0), otherwise code 1.
	 */
	private Runnable rundel = new Runnable() {
        public void run() {  
          FindClient findClient = new FindClient();
		  try {
			    findClient.client.doBlogAction(ConstantValue.snapUser.getUserId(), null, fblogid, 1);
			    handler.sendEmptyMessage(1);
		  }catch (FindException e){  
			    e.printStackTrace();
			    handler.sendEmptyMessage(0);
		  }catch (TException e){  
			    e.printStackTrace();
			    handler.sendEmptyMessage(0);
		  }finally{
			    findClient.thc.close();
		  }
		}
	};
	
	/**
	 * Same flow as rundel, but deletes reply commentid through doBlogCommAction.
	 */
	private Runnable rundelrely = new Runnable() {
        public void run() {  
          FindClient findClient = new FindClient();
		  try {
			    findClient.client.doBlogCommAction(ConstantValue.snapUser.getUserId(), null, commentid, 1);
			    handler.sendEmptyMessage(1);
		  }catch (FindException e){  
			    e.printStackTrace();
			    handler.sendEmptyMessage(0);
		  }catch (TException e){  
			    e.printStackTrace();
			    handler.sendEmptyMessage(0);
		  }finally{
			    findClient.thc.close();
		  }
		}
	};
	
	/**
	 * Reports post fblogid with action 2; a -2 return maps to -4 (duplicate report), exceptions to
	 * -1, any other return to 2.
	 */
	private Runnable runreport = new Runnable() {
        public void run() {  
          FindClient findClient = new FindClient();
		  try {
			    int report = findClient.client.doBlogAction(ConstantValue.snapUser.getUserId(), null, fblogid, 2);
			    if(report == -2)
			    	handler.sendEmptyMessage(-4);
			    else
			    	handler.sendEmptyMessage(2);
		  }catch (FindException e){  
			    e.printStackTrace();
			    handler.sendEmptyMessage(-1);
		  }catch (TException e){  
			    e.printStackTrace();
			    handler.sendEmptyMessage(-1);
		  }finally{
			    findClient.thc.close();
		  }
		}
	};
	
	/**
	 * Reply counterpart of runreport, sending commentid through doBlogCommAction with the same
	 * code mapping.
	 */
	private Runnable runreportrely = new Runnable() {
        public void run() {  
          FindClient findClient = new FindClient();
		  try {
			    int report = findClient.client.doBlogCommAction(ConstantValue.snapUser.getUserId(), null, commentid, 2);
			    if(report == -2)
			    	handler.sendEmptyMessage(-4);
			    else
			    	handler.sendEmptyMessage(2);
		  }catch (FindException e){  
			    e.printStackTrace();
			    handler.sendEmptyMessage(-1);
		  }catch (TException e){  
			    e.printStackTrace();
			    handler.sendEmptyMessage(-1);
		  }finally{
			    findClient.thc.close();
		  }
		}
	};
	
	/**
	 * A Handler built with no arguments uses the Looper of the thread that creates the dialog, so
	 * the worker threads' codes are handled there; codes without a case are ignored.
	 */
	Handler handler = new Handler() {
        @Override
		public void handleMessage(Message msg){
            switch(msg.what){
            	case 0:
            		Toast.makeText(context, "删除失败，请稍后再试", Toast.LENGTH_SHORT).show();
    				break;
            	case 1:
            		// Passes the bean set by the delete confirmation, type 2 for a post or 3 for a
            		// reply.
            		myListener.refreshActivity(forumidbean);
            		Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
    				break;
            	case 2:
            		Toast.makeText(context, "提交成功，感谢您的参与与监督！", Toast.LENGTH_SHORT).show();
    				break;
            	case 3:
            		Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
    				break;
    			case -1:
    				Toast.makeText(context, "举报失败，请稍后再试", Toast.LENGTH_SHORT).show();
    				break;
    			case -2:
    				Toast.makeText(context, "收藏失败，请稍后再试", Toast.LENGTH_SHORT).show();
    				break;
    			case -3:
    				Toast.makeText(context, "此贴已收藏", Toast.LENGTH_SHORT).show();
    				break;
    			case -4:
    				Toast.makeText(context, "不能重复举报", Toast.LENGTH_SHORT).show();
    				break;
            }
		}
	};
	
	/**
	 * type is the same value as the field, passed from onClick, and is final so the confirm
	 * listener can read it.
	 */
	public void PromptDialog(String constr,final int type) {  
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
		dialogBuilder
		.withTitle("宝宝在哪儿")
		.withTitleColor(ConstantValue.title_color)
		.withDividerColor(ConstantValue.divider_color)
		.withMessage(constr)
		.withMessageColor(ConstantValue.msg_color)
		.withIcon(context.getResources().getDrawable(R.drawable.app_icon))
		.isCancelableOnTouchOutside(true)
		.withDuration(100)
		.withEffect(Effectstype.Fadein)
		.withButton1Text("取消")
		.withButton2Text("确定")
		.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the prompt; no request is started.
				dialogBuilder.dismiss();
			}
		})
		.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm closes the prompt, then branches on actiontype and type; a delete first
				// replaces forumidbean so handler case 1 tells the listener which kind was
				// removed.
				dialogBuilder.dismiss();
				if(actiontype == 1) {
					if(type == 1) {
						forumidbean = new ForumIdBean();
						forumidbean.type = 2;
						new Thread(rundel).start();
					}else if(type == 2) {
						forumidbean = new ForumIdBean();
						forumidbean.type = 3;
						new Thread(rundelrely).start();
					}
				}else if(actiontype == 2) {
					if(type == 1)
						new Thread(runreport).start();
					else if(type == 2)
						new Thread(runreportrely).start();
				}
			}
		}).show();
	}
}
