/*
 * Lets the user enter or edit a child's prefilled record (name, age, phone, description, gender,
 * photos and linked contacts) and send it to a remote service through a Thrift-based client. Typed
 * values, downloaded images and the record id live in public static fields, and picked photos and
 * contacts live in shared maps in Bimp and ConstantValue. Because of this, leaving for the photo
 * picker and coming back restores the form. Network work runs on plain threads that report integer
 * codes to the handler, which does every UI update on the main thread. The "pretype" intent extra
 * chooses between a new record (1) and editing (2); editing first loads the saved record from the
 * server.
 */
package com.lorvitix.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.AppApplication;
import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.photo.Bimp;
import com.lorvitix.photo.PhotoPicActivity;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.InviteFriendBean;
import com.lorvitix.tool.Tool;
import com.lorvitix.view.LoadingView;
import com.lorvitix.view.PredicateLayout;
import com.galnero.service.ChildItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.thrift.TException;

/**
 * 信息预填
 */

public class InformationPrefillActivity extends Activity implements OnClickListener {
	private RadioGroup rg_gender;
	private RadioButton rb_boy;
	private RadioButton rb_girl;
	private EditText et_name;
	private EditText et_age;
	private EditText et_telphone;
	private EditText et_desc;
	private EditText et_friends;
	private LoadingView loadingview;
	private LinearLayout scrollview;
	private ImageView hori;
	private ImageView hori1;
	private PredicateLayout addname_lay;
	private RelativeLayout rl_fs;
	private TextView txt_prompt;
	private Button addphonenum;
	private ProgressDialog pdialog;
	/**
	 * Set by the score thread in doAddScore and shown by showdialoganim in the reward dialog.
	 */
	private long score;
	private int pretype = 1;// 1新增 2修改
	
	public static String  textname =""; //宝宝姓名
	public static String  textage =""; //宝宝年龄
	public static String  texttelphone =""; //联系电话
	public static String  textdesc =""; //特征描述
	public static String  linkstrs ="";
	public static String  textgender ="男";// 性别
	/**
	 * Set when edit mode first starts loading from the server; afterwards the form is rebuilt from
	 * the static fields without another request, until the user leaves the screen.
	 */
	public static boolean infoIsLoad=false;
	/**
	 * Index-aligned with picsurl: entry i is the bitmap downloaded from picsurl.get(i), or null if
	 * that download failed.
	 */
	public static List<Bitmap> prebitmaps = new ArrayList<Bitmap>();
	public static List<String> picsurl = new ArrayList<String>();
	/**
	 * Zero means no record is saved on the server, so submit publishes a new item; any other value
	 * makes it update that item.
	 */
	public static long itemid=0;
	/**
	 * Counter for ids of generated image views (id = l_id + 2000), so onClick can turn an id back
	 * into a picsurl index.
	 */
	private int l_id = 1;
	/**
	 * Insertion index for the next view added to the image strip.
	 */
	private int v_id = 1;
	private ChildItem childitem;
	private SharedPreferences msp;
	/**
	 * URL and index of the image chosen for deletion, written by the confirm dialog and read by
	 * run_delbitmaps and message 6.
	 */
	private String delimageurl ;
	private String preLinkman;
	private int position=0;
	/**
	 * Static, so the first-time prompt for a new record is shown at most once per process.
	 */
	public static boolean isPrompt =false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infoprefill);
		// Preferences are per user; the "mfstatus" key is written here after a successful save.
		msp=getSharedPreferences("misson"+ConstantValue.snapUser.getUserId(), 0);
		// Contacts are always rebuilt on creation: from linkstrs in edit mode, or by the contact
		// picker.
		ConstantValue.friendsPhonenums.clear(); //清空联系人
		// Screen metrics are cached once in ConstantValue; image tiles use screenWidth / 4 as
		// their size.
		if(ConstantValue.screenWidth==0||ConstantValue.screenHeight==0){
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			ConstantValue.screenWidth = dm.widthPixels;
			ConstantValue.screenHeight = dm.heightPixels;
			ConstantValue.screenDensity=dm.density;
		}
		AppApplication.addActivity1(this);
		 TextView homeText= (TextView) findViewById(R.actionbar.homeText);
	      homeText.setCompoundDrawables(null, null, null, null);
	      homeText.setText("宝宝信息预填");
	      TextView canceltext = (TextView) findViewById(R.id.txt_cancel);
	      canceltext.setVisibility(View.VISIBLE);
	      ImageView backimage =(ImageView) findViewById(R.actionbar.backArrow);
	      backimage.setVisibility(View.GONE);
	      TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
	      menuBut.setClickable(true);
	      loadingview =(LoadingView) findViewById(R.id.loading_view);
	     // The extra must hold a numeric string; parseInt throws if it is missing or not a number.
	     pretype =Integer.parseInt(getIntent().getStringExtra("pretype"));
	      menuBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Upload starts only after every required field passes; the progress dialog is
				// dismissed by handler message 0, 1 or 7.
				if(isValidate()){
 	            	 pdialog =ProgressDialog.show(InformationPrefillActivity.this, null, "上传中，请稍后",true,true);
 	            	 new Thread(submit).start(); 
 	        		}
			}
		});
	      RelativeLayout home =(RelativeLayout)findViewById(R.actionbar.home);
	      home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			      // For a new record the home page is opened and flagged to show the new state; in
			      // edit mode the screen just finishes. Both paths then close tracked activities,
			      // recycle images and reset infoIsLoad, the same as handler message 9.
			      if(pretype==1){
					   ConstantValue.pre_havenew=true;
					   Intent intent =new Intent(InformationPrefillActivity.this,HomePageActivity.class);
						startActivity(intent);
						InformationPrefillActivity.this.finish();
				      }else if(pretype==2){
				    	  InformationPrefillActivity.this.finish();
				      }
			      AppApplication.closeAllActivity1();
			      clearBitmap();
			      infoIsLoad=false;
			}
		});
	      addname_lay=(PredicateLayout) findViewById(R.id.addname_lay);
	     
	    rl_fs =(RelativeLayout) findViewById(R.id.rl_fs); 
	    rl_fs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 0; a result code of -1 from the contact list makes onActivityResult
				// redraw the contact chips.
				Intent intent =new Intent(InformationPrefillActivity.this,InviteFriendListActivity.class);
				ConstantValue.inviteType =2;
				startActivityForResult(intent, 0);
			}
		});
	      txt_prompt =(TextView) findViewById(R.id.image_prompt);
		 et_name =(EditText) findViewById(R.id.baby_name);
		 et_age =(EditText) findViewById(R.id.baby_age);
		 et_telphone =(EditText) findViewById(R.id.find_telphone);
		 et_desc =(EditText) findViewById(R.id.baby_desc);
		 rg_gender =(RadioGroup) findViewById(R.id.rbgroup);
		 rb_boy =(RadioButton) findViewById(R.id.rb_boy);
		 rb_girl =(RadioButton) findViewById(R.id.rb_girl);
		 rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

	            public void onCheckedChanged(RadioGroup group, int checkedId) {
	                if (checkedId == rb_boy.getId()) {
	                	textgender="男";
	                } else {
	               	  textgender="女";
	                }
	            }
	        });
		 // New mode restores typed values and locally picked photos; edit mode either loads from
		 // the server or restores from statics if already loaded.
		 if(pretype==1){
			 canceltext.setVisibility(View.VISIBLE);
			 backimage.setVisibility(View.GONE);
			 showPics();
			 if(!isPrompt){
				 showPrompt();
				 isPrompt=true;
			 }
		 }else if(pretype==2){
			 canceltext.setVisibility(View.GONE);
			 backimage.setVisibility(View.VISIBLE);
			  if(!infoIsLoad){
				  showloadingview();
				  new Thread(run_loadinfo).start();
				  infoIsLoad=true;
			 }else{
				 showinfos();
			 }	
		 }

	}
	private void showloadingview(){
		loadingview.setVisibility(View.VISIBLE);
		loadingview.show();
	}
	
	private void closeloadingview(){
		loadingview.dismiss();
		loadingview.setVisibility(View.GONE);
	}
	private void showPrompt(){
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color).withDividerColor(ConstantValue.divider_color)
	        .withMessage("信息预填，宝宝不见时可以第一时间发布。现在填写>>").withMessageColor(ConstantValue.msg_color)
	        .withIcon(getResources().getDrawable(R.drawable.app_icon))
	        .isCancelableOnTouchOutside(true).withDuration(100).withEffect(Effectstype.Fadein)
	        .withButton2Text("确定")
	        .setButton2Click(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	dialogBuilder.dismiss();
	            }
	        })
	        .show();
	}
	/**
	 * Checks run in order and only the first failure shows a toast. At least one picture is
	 * required, either one already on the server (picsurl) or one picked locally (Bimp.bitmaps).
	 */
	private boolean isValidate(){
		boolean flag =false;
		
		if ("".equals(et_name.getText().toString())) {

			Toast.makeText(InformationPrefillActivity.this, "请填写宝宝名字！", 100)
					.show();
		} else if ("".equals(et_age.getText().toString())) {

			Toast.makeText(InformationPrefillActivity.this, "请填写宝宝年龄！", 100)
					.show();
		} else if ("".equals(et_telphone.getText().toString())) {

			Toast.makeText(InformationPrefillActivity.this, "请填写联系电话！", 100)
					.show();
		} else if ("".equals(et_desc.getText().toString())) {

			Toast.makeText(InformationPrefillActivity.this, "请填写特征描述！", 100)
					.show();
		} else if (picsurl.size()==0&&Bimp.bitmaps.size() == 0) {

			Toast.makeText(InformationPrefillActivity.this, "至少要上传一张宝宝图片！", 100)
					.show();
		} else {
			flag =true;
		}
		return flag;
	}
	/**
	 * Runs on the main thread after run_loadinfo delivers the record. Each non-null field is
	 * copied into both its view and its static field. An age of 0 counts as missing, and a null
	 * gender falls back to male. Images are then fetched by run_prebitmaps, which ends with
	 * message 4 to draw them.
	 */
	private void loadinformation(ChildItem childitem){
		       if(childitem.getItemName()!=null){
		    	   et_name.setText(childitem.getItemName());
		    	   textname =childitem.getItemName();
		       }
		       if(childitem.getItemAge()!=0){
		    	   et_age.setText(childitem.getItemAge()+""); 
		    	   textage =childitem.getItemAge()+"";
		       }
		       if(childitem.getItemGender()!=null){
		    	   if(childitem.getItemGender().equals("男")){
		    		   rb_boy.setChecked(true);
		    		   textgender="男";
		    	   }else if(childitem.getItemGender().equals("女")){
		    		   rb_girl.setChecked(true);
		    		   textgender="女";
		    	   }
		       }else {
		    	   textgender="男";
		       }
		       if(childitem.getPhoneNum()!=null){
		    	   et_telphone.setText(childitem.getPhoneNum());
		    	   texttelphone =childitem.getPhoneNum();
		       }
		     if(childitem.getItemDesc()!=null){
		    	   et_desc.setText(childitem.getItemDesc());
		    	   textdesc=childitem.getItemDesc();
		       }
		     if(childitem.getPicsUrl()!=null){
		    	 picsurl=childitem.getPicsUrl();
		     }
		     if(childitem.getPreLinkman()!=null){
		    	 linkstrs =childitem.getPreLinkman();
		     }
		     getPreLinkman();
		     showContactData();
		     scrollview=(LinearLayout) findViewById(R.id.many_image_picture);
		     if(picsurl.size()>0){
		    	 txt_prompt.setVisibility(View.GONE);
		     }else{
		    	 txt_prompt.setVisibility(View.VISIBLE);
		     }
		     new Thread(run_prebitmaps).start();
	}
	/**
	 * Builds the image strip: server images first, then locally picked ones, then the add tile.
	 * Only server images get the delete listener. Their ids run 2001, 2002, … in prebitmaps order,
	 * so onClick maps id 2003 to index 2.
	 */
	private void loadpreimage(){
		System.out.println("info l_id : "+l_id);
		for (int i = 0; i < prebitmaps.size(); i++) {
			Bitmap temp = prebitmaps.get(i);
			ImageView hori = new ImageView(this);
			hori.setId(l_id + 2000);
			l_id++;
			hori.setImageBitmap(null);
			ViewGroup.LayoutParams localLayoutParams = new ActionBar.LayoutParams(
					ConstantValue.screenWidth / 4, ConstantValue.screenWidth / 4);
			hori.setLayoutParams(localLayoutParams);
			hori.setImageBitmap(temp);
			hori.setScaleType(ImageView.ScaleType.FIT_XY);
			hori.setPadding(0, 10, 10, 10);
			hori.setOnClickListener(this);
			scrollview.addView(hori, v_id++);
		}
		for (Map.Entry<String, Bitmap> entry : Bimp.bitmaps.entrySet()) {
			Bitmap temp = entry.getValue();
			hori = new ImageView(this);
			hori.setId(l_id + 2000);
			l_id++;
			hori.setImageBitmap(null);
			ViewGroup.LayoutParams localLayoutParams = new ActionBar.LayoutParams(
					ConstantValue.screenWidth / 4, ConstantValue.screenWidth / 4);
			hori.setScaleType(ImageView.ScaleType.FIT_XY);
			hori.setLayoutParams(localLayoutParams);
			hori.setImageBitmap(temp);
			hori.setPadding(0, 10, 10, 10);
			
			scrollview.addView(hori, v_id++);
		}
		// The trailing add tile opens the photo picker via startActivity(); it still takes an l_id
		// step so numbering stays consistent.
		hori1 = new ImageView(this);
		ViewGroup.LayoutParams localLayoutParams1 = new ActionBar.LayoutParams(
				ConstantValue.screenWidth / 4, ConstantValue.screenWidth / 4);
		hori1.setLayoutParams(localLayoutParams1);
		hori1.setImageResource(R.drawable.add_pictury);
		hori1.setScaleType(ImageView.ScaleType.FIT_XY);
		hori1.setPadding(0, 10, 10, 10);
		scrollview.addView(hori1, v_id++);
		l_id++;
		hori1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity();
			}
		});
	}
	/**
	 * Restores the edit form from the static fields, rebuilds contacts from linkstrs, then draws
	 * server and local images.
	 */
	private void showinfos(){
		 if(!"".equals(textname)){
       	  et_name.setText(textname);
         }
         if(!"".equals(textage)){
       	  et_age.setText(textage); 
         }
         if(!"".equals(texttelphone)){
       	  et_telphone.setText(texttelphone);
         }
         if(!"".equals(textdesc)){
       	  et_desc.setText(textdesc);
         }
         if(textgender.equals("男")){
       		  rb_boy.setChecked(true);
         }else{
         	  rb_girl.setChecked(true);
         	  
         }	 
       getPreLinkman();
       showContactData();
      
       scrollview=(LinearLayout) findViewById(R.id.many_image_picture);
       if (picsurl.size() > 0||Bimp.bitmaps.size() > 0) {
    	   txt_prompt.setVisibility(View.GONE);
       } else {
    	   txt_prompt.setVisibility(View.VISIBLE);
       }
      
       loadpreimage();
	}
	/**
	 * New-mode counterpart of showinfos; it shows only locally picked images from Bimp.bitmaps
	 * plus the add tile.
	 */
	private void showPics(){
  	  
  	  if(!"".equals(textname)){
    	  et_name.setText(textname);
      }
      if(!"".equals(textage)){
    	  et_age.setText(textage); 
      }
      if(!"".equals(texttelphone)){
    	  et_telphone.setText(texttelphone);
      }
      if(!"".equals(textdesc)){
    	  et_desc.setText(textdesc);
      }
      if(textgender.equals("男")){
    		  rb_boy.setChecked(true);
      }else{
      	  rb_girl.setChecked(true);
      	  
      }	
      scrollview=(LinearLayout) findViewById(R.id.many_image_picture);
      if (Bimp.bitmaps.size() > 0) {
   	   txt_prompt.setVisibility(View.GONE);
   
      } else {
   	  txt_prompt.setVisibility(View.VISIBLE);
      }
     for (Map.Entry<String, Bitmap> entry : Bimp.bitmaps.entrySet()) {
    		Bitmap temp = entry.getValue();
    		hori = new ImageView(this);
    		hori.setId(l_id + 2000);
    		l_id++;
    		hori.setImageBitmap(null);
    		ViewGroup.LayoutParams localLayoutParams = new ActionBar.LayoutParams(
    				ConstantValue.screenWidth / 4, ConstantValue.screenWidth / 4);
    		hori.setScaleType(ImageView.ScaleType.FIT_XY);
    		hori.setLayoutParams(localLayoutParams);
    		hori.setImageBitmap(temp);
    		hori.setPadding(0, 10, 10, 10);
    		scrollview.addView(hori, v_id++);
    	}
      hori1 = new ImageView(this);
    		ViewGroup.LayoutParams localLayoutParams1 = new ActionBar.LayoutParams(
    				ConstantValue.screenWidth / 4, ConstantValue.screenWidth / 4);
    		hori1.setLayoutParams(localLayoutParams1);
    		hori1.setImageResource(R.drawable.add_pictury);
    		hori1.setScaleType(ImageView.ScaleType.FIT_XY);
    		hori1.setPadding(0, 10, 10, 10);
    		scrollview.addView(hori1, v_id++);
    		l_id++;
    		hori1.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				startActivity();
    			}
    		});
  }
	/**
	 * Saves the current form into the static fields and serialises contacts into linkstrs, so the
	 * next instance of this screen can restore them. If photos were already picked it finishes
	 * with result -1 and the pretype extra; otherwise it launches PhotoPicActivity with request
	 * code -1, for which the platform does not deliver a result.
	 */
	public void startActivity() {
		
		textname = et_name.getText().toString();
		textage = et_age.getText().toString();
		texttelphone = et_telphone.getText().toString();
		textdesc = et_desc.getText().toString();
		linkstrs =setPreLinkman();
		if (Bimp.bitmaps.size() > 0) {
			Intent newIntent = new Intent(InformationPrefillActivity.this,
					PhotoPicActivity.class);
			newIntent.putExtra("pretype", pretype+"");
            InformationPrefillActivity.this.setResult(-1, newIntent);
            InformationPrefillActivity.this.finish();
		} else {
				Intent newIntent = new Intent(InformationPrefillActivity.this,
				PhotoPicActivity.class);
				newIntent.putExtra("pretype", pretype+"");
				InformationPrefillActivity.this.startActivityForResult(newIntent, -1);
			}
		ConstantValue.filltype =1;
		}
	 /**
	  * Builds the item on a background thread: item type 3, the user's id and nickname, the form
	  * values and serialised contacts. Every file in Bimp.pathmap is read fully into a ByteBuffer;
	  * flip() resets the position to 0 so the client sends the bytes just read.
	  */
	 private Runnable submit = new Runnable() {
         	
         	FindClient client;
 		@Override
	public void run() {
		ChildItem childitem = new ChildItem();
			childitem.setUserId(ConstantValue.snapUser.getUserId());
			childitem.setItemType(3); // 预填类型
			childitem.setUserName(ConstantValue.snapUser.getNickName());
			childitem.setItemName(et_name.getText().toString());
			childitem.setItemAge( Integer.parseInt(et_age.getText().toString()));
			childitem.setItemGender(textgender);
			childitem.setPhoneNum(et_telphone.getText().toString());
			childitem.setItemDesc(et_desc.getText().toString());
			preLinkman =setPreLinkman();
			childitem.setPreLinkman(preLinkman);
			List<ByteBuffer> uploadPicBins = new ArrayList<ByteBuffer>();
			client = new FindClient();
			try {
				Iterator<Entry<String, String>> iterator = Bimp.pathmap.entrySet().iterator();
				while (iterator.hasNext()) {
				String path = iterator.next().getValue();
					FileInputStream fis = new FileInputStream(path);
					try {
					FileChannel fc = fis.getChannel();
					ByteBuffer bf = ByteBuffer.allocate((int) fc.size());
					fc.read(bf);
					bf.flip();
					uploadPicBins.add(bf);
					} finally {
						fis.close();
					}
				}
				childitem.setUploadPicBins(uploadPicBins);
				// The success message is sent before pre_havenew is updated below.
				if(itemid==0){
				ConstantValue.preItemid=client.client.doPubItem(childitem, ConstantValue.snapUser.getSignature());
				handler.sendEmptyMessage(1);
				}else{
					childitem.setItemId(itemid);
					ConstantValue.preItemid=	client.client.updateItem(childitem);
					handler.sendEmptyMessage(7);
				}
				if (ConstantValue.preItemid ==0) {
					ConstantValue.pre_havenew =true;
				}else{
					ConstantValue.pre_havenew =false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(0);
			}finally {
				// The transport is closed on every path, including failures.
				client.thc.close();
			}
		}
	};

    /**
     * Message codes: 0 save failed, 1 new item saved, 7 item updated, 2 no saved item on the
     * server, 3 item loaded, 4 rebuild image views, 5 start delete, 6 delete done, -1 delete
     * failed, 8 show score, 9 leave the screen, -2 network failure (score or load), then leave.
     */
    Handler handler = new Handler() {
     	public void handleMessage(android.os.Message msg) {
     		switch (msg.what) {
     		case 0:
     			pdialog.dismiss();
     			Toast.makeText(InformationPrefillActivity.this, "信息保存失败，请重新再试！",
     							100).show();
  			   break;
 			case 1:
 				pdialog.dismiss();
 				Toast.makeText(InformationPrefillActivity.this, "信息保存成功！",
 						100).show();
				 // Marks this user's prefill as saved, then asks for a score reward; doAddScore
				 // always ends in message 9, which leaves the screen.
				 Editor medit=msp.edit();
				 medit.putInt("mfstatus", 2);
				 medit.commit();
				 doAddScore();
 			    break;
			case 2:
				showPics();
				closeloadingview();
				break;
			case 3:
				loadinformation(childitem);
				break;
			case 4:
				loadpreimage();
				closeloadingview();
				break;
			case 5:
				new Thread(run_delbitmaps).start();
				break;
			case 6:
				// Both lists are removed at the same index to keep them aligned. The strip is then
				// cleared and the id counter reset to 1, so rebuilt views renumber from 2001 and
				// match the shortened picsurl.
				picsurl.remove(position);
				prebitmaps.remove(position);
				Toast.makeText(InformationPrefillActivity.this,
						"此图片已删除！", 100).show();
				 scrollview.removeAllViews();
				 l_id = 1;
				 v_id = 0;
				handler.sendEmptyMessage(4);
				break;
			case 7:
				pdialog.dismiss();
				Toast.makeText(InformationPrefillActivity.this, "信息更新成功！",
 						100).show();
				 Editor medito=msp.edit();
				 medito.putInt("mfstatus", 2);
				 medito.commit();
				 doAddScore();
				break;
			case 8:
				showdialoganim();
				break;
			case 9:
				 if(pretype==1){
				     Intent intent =new Intent(InformationPrefillActivity.this,HomePageActivity.class);
					 startActivity(intent);
					 InformationPrefillActivity.this.finish();
			      }else if(pretype==2){
			    	  InformationPrefillActivity.this.finish(); 
			      }
			      AppApplication.closeAllActivity1();
			      clearBitmap();
			      infoIsLoad=false;
			      break;
		  // A failed delete leaves both the lists and the strip unchanged.
		  case -1:
			Toast.makeText(InformationPrefillActivity.this, "图片删除失败",
						100).show();
				break;
			case -2:
				Toast.makeText(InformationPrefillActivity.this, "网络连接失败，请稍后再试",
						100).show();
				// Chains to message 9, so a network failure also leaves the screen.
				handler.sendEmptyMessage(9);
				break;

				}
     	}
     };
     
     /**
      * Failed downloads are kept as null entries, so prebitmaps stays aligned with picsurl. Message 4 is sent
      * even when nothing loaded.
      */
     private Runnable   run_prebitmaps= new Runnable() {
     	
 		@Override
	public void run() {
 			if(picsurl!=null){
 				if(picsurl.size()>0){
 					for(int i =0;i<picsurl.size();i++){
 					 Bitmap bitmap =  loadImageFromUrl(picsurl.get(i));
 					 System.out.println("pre pics : "+bitmap); 
 					 prebitmaps.add(bitmap);
 					}
 				}	
 			}
 			handler.sendEmptyMessage(4);
 			
	}};
	
   /**
    * Fetches the user's saved prefill record. Item id 0 means nothing is saved, so the blank
    * new-style form is shown (2); otherwise the record is rendered (3). Only TException is caught
    * here.
    */
   private Runnable run_loadinfo = new Runnable() {
       	
      FindClient client;
	@Override
	 public void run() {
		client = new FindClient();
		try {
			childitem=  client.client.getPreChildDetail(ConstantValue.snapUser.getUserId(),ConstantValue.snapUser.getSignature());
			 System.out.println("pre childitem : "+childitem);
			 itemid =childitem.getItemId();
			 if(itemid==0){
				 handler.sendEmptyMessage(2);
			 }else{
				 handler.sendEmptyMessage(3); 
			 }
		
		} catch (TException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-2);
		}finally {
			client.thc.close();
		}
	}
    };
    
    /**
     * Deletes one server image of the current item and reports 6 on success or -1 on TException.
     */
    private Runnable run_delbitmaps = new Runnable() {
       	
       	FindClient client;
 		@Override
	 public void run() {
 		   client = new FindClient();
			try {
				client.client.removeChildImage(ConstantValue.snapUser.getUserId(), ConstantValue.snapUser.getSignature(), itemid, delimageurl);
				handler.sendEmptyMessage(6);
			} catch (TException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			}finally {
				client.thc.close();
			}
 			
		}
 };
 
	/**
	 * Every outcome ends in message 9: a positive score goes through 8, whose dialog sends 9 after
	 * a second; zero or less sends 9 directly; any exception sends -2, which forwards to 9.
	 */
	public void doAddScore() {

		new Thread(new Runnable() {
			FindClient client;

			@Override
			public void run() {
				client = new FindClient();
				try {
					score = client.client.doScoreOperate(
							ConstantValue.snapUser.getUserId(), 307); //发布预填
					System.out.println("prefill score : "+score);
					if(score>0){
						handler.sendEmptyMessage(8);
					}else{
						handler.sendEmptyMessage(9);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-2);
				} finally {
					client.thc.close();
				}
			}
		}).start();
	}

    /**
     * Shows the reward text with the score; a timer dismisses it after 1000 ms and then triggers
     * the exit path.
     */
    public void showdialoganim() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);
		dialogBuilder.withTitle("宝宝在哪儿")
				.withTitleColor(ConstantValue.title_color)
				.withDividerColor(ConstantValue.divider_color)
				.withMessage(ConstantValue.love + "+" + score)
				.withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(500)
				.withEffect(Effectstype.Fadein);
		dialogBuilder.show();
		Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				dialogBuilder.dismiss();
				handler.sendEmptyMessage(9);
			}
		}, 1000);
	}
	/**
	 * Returns the response body only for HTTP 200; any other status or exception yields null.
	 */
	public InputStream getStream(String path) {
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				return conn.getInputStream();
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns null when the stream can't be opened or decoding fails; exceptions are printed, not
	 * thrown.
	 */
	public Bitmap loadImageFromUrl(String url) {

		Bitmap bmap=null;
		try {
			 InputStream is = getStream(url);
			 try {
				 bmap = BitmapFactory.decodeStream(is);
			 } finally {
				 if (is != null) {
					 is.close();
				 }
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmap;
	}
	/**
	 * Recycles every non-null, not yet recycled bitmap in both collections before clearing them.
	 * Bimp.pathmap is cleared only when Bimp.bitmaps was non-empty.
	 */
	public void clearBitmap(){
		if (Bimp.bitmaps.size() > 0) {
			for (Map.Entry<String, Bitmap> entry : Bimp.bitmaps.entrySet()) {
				Bitmap temp = entry.getValue();
				if (temp != null && !temp.isRecycled()) {
					temp.recycle();
				}
			}
			Bimp.bitmaps.clear();
			Bimp.pathmap.clear();
		}
		if (prebitmaps.size() > 0) {
			for (int i = 0; i < prebitmaps.size(); i++) {
				Bitmap pretemp = prebitmaps.get(i);
				if (pretemp != null && !pretemp.isRecycled()) {
					pretemp.recycle();
				}
			}
			prebitmaps.clear();
		}
		if (picsurl.size() > 0) {
			picsurl.clear();
		}
	}
	@Override
	public void onClick(View v) {
		 // Only server image tiles use this listener; id 2001 maps to index 0.
		 final int pos =v.getId()-2000-1;
		 System.out.println("info pos : "+pos);
		 final  NiftyDialogBuilder dialogBuilder =NiftyDialogBuilder.getInstance(this);
		 dialogBuilder
        .withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color).withDividerColor(ConstantValue.divider_color)
        .withMessage("是否要删除这张图片？").withMessageColor(ConstantValue.msg_color)
        .withIcon(getResources().getDrawable(R.drawable.app_icon))
        .isCancelableOnTouchOutside(true).withDuration(100).withEffect(Effectstype.Fadein)
        .withButton1Text("否")
        .withButton2Text("是")
        .setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialogBuilder.dismiss();
            }
        })
        .setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialogBuilder.dismiss();
            	try {
            		// An index outside picsurl throws here, which is reported as a failed delete
            		// (-1).
            		delimageurl = picsurl.get(pos);
            		position=pos;
					System.out.println("del picsurl : "+ delimageurl);
					handler.sendEmptyMessage(5);
				} catch (Exception ex) {
					 ex.printStackTrace();
					 handler.sendEmptyMessage(-1);
				}
            }
        })
        .show();
	}
	 @Override  
	    public void onResume() { 
	        super.onResume(); 
	    }

    /**
     * Redraws one removable chip per entry in friendsPhonenums and hides the container when the
     * map is empty.
     */
    private void showContactData(){
    	System.out.println("contactdata : "+ConstantValue.friendsPhonenums.size());
    	addname_lay.removeAllViews();
    	if (ConstantValue.friendsPhonenums.size() > 0) {
			addname_lay.setVisibility(View.VISIBLE);
			 for (String key : ConstantValue.friendsPhonenums.keySet()) {
				 String name = ConstantValue.friendsPhonenums.get(key).getName();
				 dynamicAddLay(name, key);
			 }
		} else {
			addname_lay.setVisibility(View.GONE);
		}
    	
 
    }
    /**
     * Serialises contacts as number##name$$ per entry, skipping blank numbers or names; two
     * contacts give "k1##n1$$k2##n2$$". getPreLinkman parses this format back.
     */
    private String setPreLinkman(){
    	String linkstr ="";
    	 if (ConstantValue.friendsPhonenums.size() > 0) {
			 for (String key : ConstantValue.friendsPhonenums.keySet()) {
				 if(key!=null&&key.length()!=0){
				 String name = ConstantValue.friendsPhonenums.get(key).getName();
				 if(name!=null&&name.length()!=0){
				 linkstr =linkstr+  key +"##"+ name +"$$";
					}
				 }
			 }

			} 
    	 return linkstr;
    			 
    }
    
    /**
     * Splits linkstrs on "$$", then each part on "##", and keeps only parts with exactly two
     * pieces. "k1##n1$$k2" adds only k1 to friendsPhonenums, keyed by number.
     */
    private void getPreLinkman(){
    	 
    	System.out.println("linkstrs : "+linkstrs);
    	String linkstr =linkstrs;
    	if(linkstr!=null&&!"".equals(linkstr)){
    	if(linkstr.length()>0){
            String links[] = linkstr.split("\\$\\$");
    		if(links!=null&&links.length>0){
    		for(int i =0;i<links.length;i++){
    			String strs[]=links[i].split("\\#\\#");
    			 if(strs!=null&&strs.length>0){
    				 if(strs.length==2){
    					 System.out.println("phonenum : "+strs[0]+"  name : "+strs[1]);
    					 InviteFriendBean ifb =new InviteFriendBean();
    					 ifb.setNumber(strs[0]);
    					 ifb.setName(strs[1]);
    					 ConstantValue.friendsPhonenums.put(strs[0], ifb);
    		
    				 }
    			 }
    		 }
    	 }
    	}
    	}
    }
	/**
	 * The position parameter is the contact's map key; the close icon carries it as its tag so
	 * clicking removes both the map entry and this chip.
	 */
	private void dynamicAddLay(String name, final String position) {
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundResource(R.drawable.invite_add_bg);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(10, 5, 10, 5);
		TextView txt = new TextView(this);
		txt.setText(name);
		txt.setTextColor(getResources().getColor(R.color.setting_list_title_text));
		txt.setTextSize(16);
		txt.setShadowLayer(1, 0, 1, -1);
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.guide_camerastart_close);
		iv.setTag(position);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 0, 0, 0);
		iv.setLayoutParams(lp);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String pos = (String) v.getTag();
				ConstantValue.friendsPhonenums.remove(pos);
				LinearLayout layouttmp = (LinearLayout) v.getParent();
				addname_lay.removeView(layouttmp);
				if (ConstantValue.friendsPhonenums.size() == 0) {
					addname_lay.setVisibility(View.GONE);
				}
			}
		});
		layout.addView(txt);
		layout.addView(iv);
		addname_lay.addView(layout);

	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	 // Result -1 comes back from the contact list; redrawing the chips picks up contacts
    	 // chosen there.
    	 switch (resultCode) {
    	 case -1:
    		 showContactData();
    		 break;
    	 default:
    		 break;
    	 }
    }
    
    ImageLoadingListener imageLoadListener = new ImageLoadingListener()
    {

		@Override
		public void onLoadingStarted(String arg0, View arg1)
		{

		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
		{

		}

		// Landscape images are given a target width of 60 dp; portrait ones get the width that
		// scales their height to 60 dp. For example, with 60 dp = 120 px, a 300×600 bitmap gives
		// scale 0.2 and width 60.
		@Override
		public void onLoadingComplete(String url, View arg1, Bitmap bitmap) 
		{
			ImageView view = (ImageView) arg1;
			if(view==null||bitmap==null){
				return;
			}
			int picWidth = Tool.dp2px(InformationPrefillActivity.this, 60);
			int picHeight = Tool.dp2px(InformationPrefillActivity.this, 60);
			
			if(bitmap!=null&&bitmap.getWidth()>0&&bitmap.getHeight()>0){
				Bitmap bitmap1 = null;
				if(bitmap.getWidth()>bitmap.getHeight()){
					bitmap1 =  ImageUtil.zoomImg(bitmap, picWidth);
				}else{
					float scaleHeight = (float)picHeight/bitmap.getHeight();
					int newWidth = (int)((bitmap.getWidth())*scaleHeight);
					bitmap1 =  ImageUtil.zoomImg(bitmap, newWidth);
				}
				
				view.setImageBitmap(bitmap1);
			}else{
				view.setImageBitmap(null);
			}
		}
		@Override
		public void onLoadingCancelled(String arg0, View arg1)
		{

		}
    };
 

}
