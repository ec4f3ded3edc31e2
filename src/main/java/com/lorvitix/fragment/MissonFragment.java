/*
 * Runs a two-mode screen: with type 1 it pairs a "find" child picture with a "snap" child picture
 * so the user can mark them alike or not, and otherwise it shows a menu and a pull-to-refresh
 * mission list. onStart fetches a page of snap children on a worker thread; once a snap picture is
 * shown, message 5 starts the find-page fetch. Each fetch thread posts a code to myHandler, which
 * starts the image-download thread, and that thread posts another code to set the bitmap on the
 * UI. The yes and no buttons send the verdict through a remote client, advance the paging indexes
 * and store the shown pair ids in SharedPreferences, which seed the next session's first fetches.
 * The static flags in this class guard against starting a second fetch or verdict while one is
 * still running.
 */
package com.lorvitix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.activity.MyMissonActivity;
import com.lorvitix.activity.RankActivity;
import com.lorvitix.activity.RecommendActivity;
import com.lorvitix.activity.ShareMissonActivity;
import com.lorvitix.adapter.MissonAdapter;
import com.lorvitix.constant.ConstantMisson;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.AutoCloseDialog;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.photo.ScreenUtil;
import com.lorvitix.view.LoadingView;
import com.lorvitix.view.PostersJigsawView;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.galnero.service.ChildItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.thrift.TException;

public class MissonFragment extends ListFragment {

	/**
	 * Inflated once in onCreate and returned by every onCreateView, so the view tree and its
	 * listeners survive view recreation.
	 */
	private View mMainView;

	/**
	 * Current page of find children; findchildsindex picks the one shown in m1_view, while
	 * snapchilds and snapchildsindex do the same for m2_view.
	 */
	private List<ChildItem> findchilds = new ArrayList<ChildItem>();
	private List<ChildItem> snapchilds = new ArrayList<ChildItem>();

	/**
	 * Preferences file "comparison", holding only the last judged pair of item ids.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	/**
	 * Read in onResume: 1 shows the comparison panel, and any other value shows the menu and
	 * mission list.
	 */
	public static int type = 1 ;
	/**
	 * True while a page-fetch thread for that side runs; onStart, message 5 and the flush methods
	 * check it before starting another fetch.
	 */
	public static boolean findloadimg = false;
	public static boolean snaploadimg = false;
	/**
	 * Set when a verdict is sent and cleared in run_adddifftask's finally block, so repeated taps
	 * send one verdict at a time.
	 */
	public	static boolean booldoadd = false;
	/**
	 * Only the first find fetch in the process takes the snap id from preferences; being static,
	 * it stays true for later instances too.
	 */
	public	static boolean isfrist = false;

	private Button change_bt;
	private Button yes_bt;
	private Button no_bt;
	
	/**
	 * Size of both picture views, set once in onCreate.
	 */
	private int pxwidth ,pxheight;
	
	private PostersJigsawView m1_view;
	private PostersJigsawView m2_view;
	
	private LinearLayout line_duibi_layout;
	private LinearLayout line_more_layout;
	private LinearLayout friend_layout,mymisson_layout;
	
	private RelativeLayout recommend_friend_layout;
	private RelativeLayout share_friend_layout;
	private RelativeLayout mymisson_friend_layout;
	private RelativeLayout heart_rank_layout;
	
	private ImageView loadimageview1, loadimageview2;
	private AnimationDrawable anim1, anim2;
	
	private PullToRefreshListView refreshable_view;
	private ListView listView;
	
	private LoadingView loadingview;
	
	/**
	 * One-based page numbers for the two remote queries; they grow when an index wraps past its
	 * list and reset to 1 when a list is found empty.
	 */
	private int fcurrentPage = 1;
	private int scurrentPage = 1;

	public static MissonFragment newInstance(int num) {
		MissonFragment mf = new MissonFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		mf.setArguments(args);
		return mf;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused mMainView is detached from its old
		// container before it is returned again.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		
		return mMainView;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sp = this.getActivity().getSharedPreferences("comparison", Context.MODE_PRIVATE);
		editor = sp.edit();
		
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		
		 LayoutInflater inflater = MissonFragment.this.getActivity().getLayoutInflater();
		 
		 int dmdipwidth = ScreenUtil.px2dip(getActivity(), dm.widthPixels );
		 ScreenUtil.px2dip(getActivity(), dm.heightPixels );
		 
		 ScreenUtil.dip2px(getActivity(), 10.0F );
		 
		 // Converting the width to dp and back gives roughly the screen width in px; the height
		 // keeps a 1.55 ratio, e.g. 1080 px wide gives (int)(1080/1.55) = 696.
		 pxwidth = (int)ScreenUtil.dip2px(getActivity(), (int)(dmdipwidth/1.0));
		 pxheight = (int) (pxwidth/(1.55));
		 
		 // The pager is passed only so the root's layout params resolve; attachToRoot is false
		 // because onCreateView hands the view back itself.
		 mMainView = inflater.inflate(R.layout.misson_layout,
				(ViewGroup) getActivity().findViewById(R.id.pager), false);
		 
		refreshable_view = (PullToRefreshListView)mMainView.findViewById(R.id.misson_refresh_list);
		 listView = refreshable_view.getRefreshableView();
		
		 refreshable_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				
				// Code 13 shows the loading view and rechecks the mission status before the list
				// is reloaded.
				myHandler.sendEmptyMessage(13);
			}
		});
		
		
		 loadingview = (LoadingView) mMainView.findViewById(R.id.m_loadingview);
		
		 // Two square tiles per row with 30 dp taken out, e.g. 360 dp wide gives (360 − 30)/2 =
		 // 165 dp, converted to px; moreheight equals it.
		 morewidth = ScreenUtil.dip2px(getActivity(), (int)(dmdipwidth - 30 )/2 );
		 moreheight = morewidth ;
		 System.out.println("morewidth : " +morewidth );
		
		 line_duibi_layout = (LinearLayout)mMainView.findViewById(R.id.duibi_layout);
		 line_more_layout = (LinearLayout)mMainView.findViewById(R.id.more_layout);
		
		 friend_layout = (LinearLayout) mMainView
				.findViewById(R.id.friend_layout);
		 friend_layout
				.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						moreheight));
		 mymisson_layout = (LinearLayout) mMainView
					.findViewById(R.id.mymisson_layout);
			mymisson_layout
					.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							moreheight));
		
		    recommend_friend_layout = (RelativeLayout) mMainView.findViewById(R.id.recommend_friend);
		    recommend_friend_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MissonFragment.this.getActivity(), RecommendActivity.class);
					startActivity(intent);
				}
			});
		    
		    share_friend_layout = (RelativeLayout) mMainView.findViewById(R.id.share_friend);
		    share_friend_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MissonFragment.this.getActivity(),
							ShareMissonActivity.class);
					startActivity(intent);
				}
			});
		    
		    mymisson_friend_layout = (RelativeLayout) mMainView.findViewById(R.id.mymisson);
		    mymisson_friend_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MissonFragment.this.getActivity(), MyMissonActivity.class);
					startActivity(intent);
					
				}
			});
		    
		    heart_rank_layout = (RelativeLayout) mMainView.findViewById(R.id.heartranks);
		    heart_rank_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getActivity(), RankActivity.class);
					startActivity(intent);
					
				}
			});
		    
		 
		 loadimageview1 = (ImageView)mMainView.findViewById(R.id.load1imageview);
		 // The cast needs each loading ImageView's background to be an animation list; codes 8–11
		 // start and stop these animations.
		 anim1 = (AnimationDrawable) loadimageview1.getBackground();
		
		 loadimageview2 = (ImageView)mMainView.findViewById(R.id.load2imageview);
		 anim2 = (AnimationDrawable) loadimageview2.getBackground();
		 
		 m1_view = (PostersJigsawView) mMainView.findViewById(R.id.m1_view);
		 m1_view.setVwidth(pxwidth);
		 m1_view.setVheight(pxheight);
		
		 m2_view = (PostersJigsawView) mMainView.findViewById(R.id.m2_view);
		 m2_view.setVwidth(pxwidth);
		 m2_view.setVheight(pxheight);
		
		 change_bt = (Button) mMainView.findViewById(R.id.change_bt);
		 // Skips to the next find picture only; nothing is sent to the server and the snap side
		 // stays.
		 change_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				flush_findpic();
				
			}
		});
		
		 yes_bt = (Button) mMainView.findViewById(R.id.yes_bt);
		 yes_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(MissonFragment.this.getActivity());
				dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color).withDividerColor(ConstantValue.divider_color)
						.withMessage("比对结果比较像，通知发布者").withMessageColor(ConstantValue.msg_color).withIcon(getResources().getDrawable(R.drawable.app_icon))
						.isCancelableOnTouchOutside(true).withDuration(100).withEffect(Effectstype.Fadein).withButton1Text("取消")
						.withButton2Text("确定").setButton1Click(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();

							}
						}).setButton2Click(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
								// A match sends type 1, adds score and moves to a new pair on both
								// sides. A mismatch (no_bt) sends type 0 and changes only the snap
								// picture. Both wait for the previous result as no_bt does.
								if (booldoadd) {
									return;
								}
								booldoadd = true;
								difftype = 1;
								
								// The verdict thread reads findchilditem and snapchilditem; the
								// flush calls only move indexes here, and the items are replaced
								// later when the image threads run.
								new Thread(run_adddifftask).start();
								doAddScore();
								flush_findpic();
								flush_snappic();
							}
						}).show();
				
				
			}
		});
		
		 no_bt = (Button) mMainView.findViewById(R.id.no_bt);
		 no_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same guard as the confirm button, but without a dialog, score or find-side
				// change.
				if(! booldoadd ){
					booldoadd = true;
					difftype = 0 ;
					new Thread(run_adddifftask).start();
					flush_snappic();
				}
			}
		});
		
	}
	
	
	private void showloadingview(){
		loadingview.setVisibility(View.VISIBLE);
		loadingview.show();
		
	}
	
	private void closeloadingview(){
		loadingview.dismiss();
		loadingview.setVisibility(View.GONE);
	}
	
	
	/**
	 * Clears the whole "comparison" file first, so only these two keys remain; the second commit
	 * stores them.
	 */
	public void insertToSp (long finditemid ,long snapitemid){
		if(sp != null && editor != null ){
			editor.clear();
			editor.commit();
			editor.putLong("finditemid", finditemid);
			editor.putLong("snapitemid", snapitemid);
			editor.commit();
		}
	}
	
	/**
	 * Gives 0 when no id is stored or onCreate has not yet created sp; getSnapitemidFromSp works
	 * the same way.
	 */
	public long getFinditemidFromSp(){
		
		long id = 0;
		
		if(sp !=  null ){
			id =  sp.getLong("finditemid", 0);
		}
		
		return  id ;
	}
	
	public long getSnapitemidFromSp(){
		
		long id = 0;
		
		if(sp !=  null ){
			id =  sp.getLong("snapitemid", 0);
		}
		
		return  id ;
	}


	@Override
	public void onStart() {
		super.onStart();
		
		// Only the snap side is fetched here; the find side follows from message 5 once a snap
		// picture is shown.
		if ((snapchilds == null || snapchilds.size() == 0) && ! snaploadimg) {
			new Thread(runnable_snapchilds).start();
		}
		
	}
	
	 public void showdialog(String str){
			
			// Single-button message dialog with the app's title, colours and icon; its button only
			// dismisses.
			final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(MissonFragment.this.getActivity());
			dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color).withDividerColor(ConstantValue.divider_color)
					.withMessage(str).withMessageColor(ConstantValue.msg_color).withIcon(getResources().getDrawable(R.drawable.app_icon))
					.isCancelableOnTouchOutside(true).withDuration(100).withEffect(Effectstype.Fadein)
					.withButton2Text("确定").setButton2Click(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();
						}
					}).show();
			
			
		}

	
	/**
	 * 显示listview第0位
	 */
	public void showFirst() {
		if (getListView() != null) {
			getListView().setSelection(0);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		System.out.println("misson test!!!");
		// The layouts are looked up again if the fields are null, so both branches work even if
		// the fields were cleared.
		if(type == 1 ){
			if (line_duibi_layout != null) {
				line_duibi_layout.setVisibility(View.VISIBLE);
			} else {
				line_duibi_layout = (LinearLayout) mMainView.findViewById(R.id.duibi_layout);
				line_duibi_layout.setVisibility(View.VISIBLE);
			}

			if (line_more_layout != null) {
				line_more_layout.setVisibility(View.GONE);
			} else {
				line_more_layout = (LinearLayout) mMainView.findViewById(R.id.more_layout);
				line_more_layout.setVisibility(View.GONE);
			}
		}else {
			if (line_duibi_layout != null) {
				line_duibi_layout.setVisibility(View.GONE);
			} else {
				line_duibi_layout = (LinearLayout) mMainView.findViewById(R.id.duibi_layout);
				line_duibi_layout.setVisibility(View.GONE);
			}

			if (line_more_layout != null) {
				line_more_layout.setVisibility(View.VISIBLE);
			} else {
				line_more_layout = (LinearLayout) mMainView.findViewById(R.id.more_layout);
				line_more_layout.setVisibility(View.VISIBLE);
			}
			
			// In menu mode every resume reloads the mission status and list.
			myHandler.sendEmptyMessage(13);
		}
	}

	private MissonAdapter madapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// listView is assigned in onCreate, which runs before onActivityCreated.
		listView.setDividerHeight(0);

	}
	private  int morewidth,moreheight;
	private  DisplayMetrics dm;

	/**
	 * Created without an explicit looper, so it runs on the thread that constructs the fragment;
	 * workers post codes here: 1/2 download find/snap image, 3 network toast, 4/5 show bitmaps,
	 * 6/7 fetch pages, 8–11 loading animations, 12 score dialog, 13 status check, 14 list load.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				new Thread(run_findImage).start();
				break;
			case 2:
				new Thread(run_snapImage).start();
				break;
			case 3:
				if (getActivity() != null) {
					Toast.makeText(MissonFragment.this.getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 4:
				m1_view.setImageBitmap(findbitmap);
				break;
			case 5:
				m2_view.setImageBitmap(snapbitmap);
				// The find side is loaded only after the first snap picture shows, and only if it
				// is empty and not already loading.
				if((findchilds == null || findchilds.size() == 0 ) && ! findloadimg ){
					new Thread(runnable_findchilds).start();
				}
				
				break;
			case 6:
				// Codes 6 and 7 come from the flush methods after an index wraps; they skip the
				// loading-flag check.
				new Thread(runnable_findchilds).start();
				break;
			case 7:
				new Thread(runnable_snapchilds).start();
				break;
			case 8:
				loadimageview1.setVisibility(View.VISIBLE);
				anim1.start();
				break;
			case 9:
				anim1.stop();
				loadimageview1.setVisibility(View.GONE);
				break;
			case 10:
				loadimageview2.setVisibility(View.VISIBLE);
				anim2.start();
				break;
			case 11:
				anim2.stop();
				loadimageview2.setVisibility(View.GONE);
				break;
			case 12:
				showdialoganim();
				break;
				
			case 13:	
				showloadingview();	
				new Thread(run_misson_sign_status).start();			
				break;
			case 14:
				loadmissondata();
				break;
			default:
				break;
			}
		}
	};

	private ChildItem findchilditem;
	private ChildItem snapchilditem;

	private Bitmap findbitmap;
	private Bitmap snapbitmap;

	private Runnable runnable_findchilds = new Runnable() {

		@Override
		public void run() {
			
			findloadimg = true;

			myHandler.sendEmptyMessage(8);

			FindClient findClient = new FindClient();

			// The list is emptied before the request, so a failed fetch leaves it empty and the
			// next flush_findpic restarts from page 1.
			findchilds.clear();

			long snapitemid = 0;
			
			// The first fetch in the process pairs against the stored snap id; later ones use the
			// snap child on screen, or 0 if none has loaded.
			if (!isfrist) {
				isfrist = true;
				snapitemid = getSnapitemidFromSp();
			}else if (snapchilditem != null) {
				snapitemid = snapchilditem.getItemId();
			}

			try {
				// Arguments: user id, null, the home location, the opposite side's item id, page
				// size 10 and the page number.
				List<ChildItem> fchilds = findClient.client
						.getRndFindChild(ConstantValue.snapUser.getUserId(),
								null, HomePageActivity.Homell.latitude,
								HomePageActivity.Homell.longitude, snapitemid,
								10, fcurrentPage);

				if (fchilds != null && fchilds.size() > 0) {
					for (int i = 0; i < fchilds.size(); i++) {
						findchilds.add(fchilds.get(i));
					}
				}

				// Sent even for an empty page; run_findImage then does nothing and the view keeps
				// its old picture.
				myHandler.sendEmptyMessage(1);

			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			} finally {
				// Runs on success and failure, so the animation always stops and the flag is
				// cleared for the next fetch.
				findClient.thc.close();
				myHandler.sendEmptyMessage(9);
				findloadimg = false;
			}

		}
	};

	private Runnable runnable_snapchilds = new Runnable() {

		@Override
		public void run() {
			
			snaploadimg = true;

			myHandler.sendEmptyMessage(10);

			FindClient findClient = new FindClient();

			snapchilds.clear();

			long finditemid;
			// Uses the find child on screen, or else the stored find id, which is 0 if none was
			// stored.
			if (findchilditem != null) {
				finditemid = findchilditem.getItemId();
			} else {
				finditemid = getFinditemidFromSp();
			}
			try {
				List<ChildItem> schilds = findClient.client
						.getRndSnapChild(ConstantValue.snapUser.getUserId(),
								null, HomePageActivity.Homell.latitude,
								HomePageActivity.Homell.longitude, finditemid,
								10, scurrentPage);

				if (schilds != null && schilds.size() > 0) {
					for (int i = 0; i < schilds.size(); i++) {
						snapchilds.add(schilds.get(i));
					}
				}

				myHandler.sendEmptyMessage(2);

			} catch (Exception e) {
				e.printStackTrace();
				myHandler.sendEmptyMessage(3);
			} finally {
				findClient.thc.close();
				myHandler.sendEmptyMessage(11);
				snaploadimg = false;
			}

		}
	};

	private int findchildsindex = 0;
	private int snapchildsindex = 0;

	Runnable run_findImage = new Runnable() {

		@Override
		public void run() {
			if(findchilds != null && findchilds.size() > 0  ) {
				
				myHandler.sendEmptyMessage(8);
				
				// The index was moved by flush_findpic or reset to 0 on wrap; the flush code keeps
				// it below the list size.
				findchilditem = findchilds.get( findchildsindex);

				try {
					// Only the first picture URL is used; getImage returns null on a non-200
					// status, and the exception that follows is caught below and shown as code 3.
					String imageurl = findchilditem.getPicsUrl().get(0);
					byte[] image1 = getImage(imageurl);
					int len = image1.length;
					findbitmap = BitmapFactory.decodeByteArray(image1, 0, len);
					myHandler.sendEmptyMessage(4);
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(3);
				} finally {
					myHandler.sendEmptyMessage(9);
				}
			}
		}
	};
	
	Runnable run_snapImage = new Runnable() {

		@Override
		public void run() {
			if (snapchilds != null && snapchilds.size() > 0 ) {
				
				myHandler.sendEmptyMessage(10);
				
				// The current snap item is replaced here, before the download, so a failed
				// download leaves the item changed and the old bitmap shown.
				snapchilditem = snapchilds.get(snapchildsindex);
				try {
					String imageurl = snapchilditem.getPicsUrl().get(0);
					byte[] image2 = getImage(imageurl);
					int len = image2.length;
					snapbitmap = BitmapFactory.decodeByteArray(image2, 0, len);
					myHandler.sendEmptyMessage(5);
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(3);
				} finally {
					myHandler.sendEmptyMessage(11);
				}
			}
		}
	};

 
	private int difftype = 0;

	/**
	 * Sends the verdict for the pair on screen, with difftype 1 for alike and 0 for not alike.
	 */
	Runnable run_adddifftask = new Runnable() {

		@Override
		public void run() {

			FindClient findClient = new FindClient();
			try {

				findClient.client.addDiffTask(
						ConstantValue.snapUser.getUserId(), null,
						findchilditem.getItemId(), snapchilditem.getItemId(),
						difftype);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				findClient.thc.close();
				booldoadd = false;
				
				// Stores the pair even when the call failed, so the next session's first fetches
				// start from it.
				if(findchilditem != null && snapchilditem != null) {
					insertToSp(findchilditem.getItemId(), snapchilditem.getItemId());
				}
			}
			
		}
	};
	
	
	/**
	 * Advances to the next find child; e.g. with 10 children and index 9 the index reaches 10, so
	 * the page goes up, the index becomes 0 and code 6 fetches that page, while index 3 becomes 4
	 * and code 1 only downloads that picture.
	 */
	public void flush_findpic(){
		if(findchilds != null && findchilds.size() > 0 ){
			findchildsindex++;
			if(findchilds.size() == findchildsindex ){
				fcurrentPage++;
				findchildsindex = 0;
				myHandler.sendEmptyMessage(6);
				
			}else {
				myHandler.sendEmptyMessage(1);
			}
			
			// findchilditem is still the previous child here, because run_findImage has not run
			// yet, so this stores the pair just left.
			if(findchilditem != null && snapchilditem != null) {
				insertToSp(findchilditem.getItemId(), snapchilditem.getItemId());
			}
			
		}else if (! findloadimg) {
			// An empty list restarts paging at page 1, unless a fetch is already in flight.
			fcurrentPage = 1 ;
			findloadimg = true;
			new Thread(runnable_findchilds).start();
		}
	}
	
	public void flush_snappic(){
			
			// Same paging as flush_findpic for the snap side, but without storing ids.
			if(snapchilds != null && snapchilds.size() > 0 ){
				snapchildsindex ++;
				if(snapchilds.size() == snapchildsindex ){
					scurrentPage++;
					snapchildsindex = 0;
					myHandler.sendEmptyMessage(7);
				}else {
					myHandler.sendEmptyMessage(2);
				}
			}else if (! snaploadimg) {
				scurrentPage = 1 ;
				snaploadimg = true;
				new Thread(runnable_snapchilds).start();
			}
	}

	

	// 图片信息
	public byte[] getImage(String path) throws Exception {
		System.out.println("imagepath : " + path);
		// Blocking HTTP GET with a 6-second read timeout; it must run off the main thread, which
		// both callers do.
		URL url = new URL(path);
		// 获得连接
		HttpURLConnection httpURLconnection = (HttpURLConnection) url
				.openConnection();
		httpURLconnection.setRequestMethod("GET"); // 设置请求方法为GET
		httpURLconnection.setReadTimeout(6 * 1000); // 设置请求过时时间为6秒

		byte[] data = null;

		// 获得图片的二进制数据
		try {
			// Any status other than 200 leaves data null, and the caller gets null back.
			if (httpURLconnection.getResponseCode() == 200) {

				InputStream inputStream = httpURLconnection.getInputStream(); // 通过输入流获得图片数据

				try {
					data = readStream(inputStream); // 获得图片的二进制数据
				} finally {
					inputStream.close();
				}
			}
		} finally {
			// The connection is released on every path, including exceptions from the read.
			httpURLconnection.disconnect();
		}

		return data;
	}

	// 将一个输入流转换成二进制数据
	public byte[] readStream(InputStream in) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns −1 and returns all bytes; it
		// closes the stream, which getImage closes again without harm.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = in.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		// 关闭流一定要记得。
		outputStream.close();
		in.close();
		return outputStream.toByteArray(); // 返回得到的二进制数据
	}

	private long score = 0;

	public void doAddScore() {
		// The remote score call runs on its own thread; score is written there and read by
		// showdialoganim on the UI thread after code 12.
		new Thread(new Runnable() {

			@Override
			public void run() {
				FindClient findClient = new FindClient();
				try {
					score =  findClient.client.doScoreOperate( ConstantValue.snapUser
							.getUserId(), 305);
					
					System.out.println("share score" + score);
					
					// The dialog is shown only for a positive result.
					if(score > 0 ) {
						myHandler.sendEmptyMessage(12);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					findClient.thc.close();	
				}

			}
		}).start();
	}
	
	public void showdialoganim(){
		
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(MissonFragment.this.getActivity());
		// The message joins ConstantValue.love, the returned score and "分".
		dialogBuilder.withTitle("宝宝在哪儿").withTitleColor(ConstantValue.title_color).withDividerColor(ConstantValue.divider_color)
				.withMessage(String.valueOf(ConstantValue.love) + score + "分").withMessageColor(ConstantValue.msg_color)
				.withIcon(getResources().getDrawable(R.drawable.app_icon))
				.isCancelableOnTouchOutside(true).withDuration(500)
				.withEffect(Effectstype.Fadein) ;
				
		// AutoCloseDialog shows the dialog and closes it after 1000 units passed to show.
		new  AutoCloseDialog(dialogBuilder).show(1000);
	}
	
	private Runnable run_misson_sign_status = new Runnable() {
		
		@Override
		public void run() {
			
			FindClient client = new FindClient();
			try {
				// The result goes into the shared ConstantValue.misson_sign_flag for the mission
				// data code to read.
				ConstantValue.misson_sign_flag = client.client.doJudgeIsCompleteByScoreType(ConstantValue.snapUser.getUserId(), null, 300);
				
			} catch (TException e) {
				e.printStackTrace();
				// A TException stores −600 in the flag instead.
				ConstantValue.misson_sign_flag = -600;
			}finally {
				client.thc.close();
			}
			
			
			// Sent after success or a TException, so the list load and loading-view close still
			// follow a failed check.
			myHandler.sendEmptyMessage(14);
			
		}
	};
	
	public ArrayList<HashMap<String, String>>  lmdata = new ArrayList<HashMap<String,String>>();
	
	public void loadmissondata(){
		// The mission rows are rebuilt from ConstantMisson on each load, after the status flag has
		// been updated.
		ConstantMisson cm = new ConstantMisson(getActivity());
		lmdata = cm.getMissonData();
		
		try {
			// The first load creates the adapter; later loads pass the new rows to the existing
			// adapter's add.
			if(listView.getAdapter() == null ){
				
				madapter = new MissonAdapter(getActivity(), lmdata, listView);
				setListAdapter(madapter);
			}else {
				madapter.add(lmdata);
				madapter.notifyDataSetChanged();
			}
			
			if(refreshable_view != null ){
				refreshable_view.onRefreshComplete();
			}
		} catch (Exception e) {
			// The pull-to-refresh spinner is stopped on both the success and failure paths.
			if(refreshable_view != null){
				refreshable_view.onRefreshComplete();
			}
		}
		
		// Closes the loading view opened by code 13, whichever path ran.
		closeloadingview();
	}

}
