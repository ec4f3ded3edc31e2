/*
 * Shows a list screen with a custom action bar whose back area closes the screen and whose two
 * menu icons open the settings and picture screens. onCreate lays out the views and wires the bar
 * and the list footer, then reads the itemId extra and creates the empty data list. A handler on
 * the UI thread swaps the loading panel and the list, shows network toasts and switches the footer
 * to its end marker; firstLoading limits the panel swap to the first load.
 */
package com.lorvitix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PushActivity extends SuperListActivity implements android.view.View.OnClickListener {
	
	private ListView listView;
	private ArrayList<HashMap<String, String>> listData;
	private HashMap<String, String> hashmap;
	private LinearLayout loadingLay;
	private ImageView setting, pictureFactroy;
	private static int ITEMNUM=50;
	private long itemId;
	private ImageView pageEnd;
	private ProgressBar pageFooterLoad;
	/**
	 * Static, so one flag is shared by every instance of this screen and is readable from other
	 * classes.
	 */
	public static Boolean isLoading = false;
	private Intent intent;
	/**
	 * While true, messages 0 and 1 toggle the loading panel against the list; message 1 clears it,
	 * so later loads leave both views as they are.
	 */
	private Boolean firstLoading = true;
	private int currentPage = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_list);
		init();
		intent = getIntent();
		// Falls back to 0 when the launching intent carries no itemId extra.
		itemId = intent.getLongExtra("itemId", 0);
		listData = new ArrayList<HashMap<String, String>>();
		
	}
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can time how long this screen is
		// in the foreground.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Drops queued messages so none reaches views of an activity that has already been
		// destroyed.
		myHandler.removeCallbacksAndMessages(null);
	}
	private void init() {
		setting=(ImageView)findViewById(R.actionbar.menu3);
		setting.setOnClickListener(this);
		pictureFactroy=(ImageView)findViewById(R.actionbar.menu1);
		pictureFactroy.setOnClickListener(this);
		ImageView logo=(ImageView)findViewById(R.actionbar.homeIcon);
		logo.setVisibility(View.GONE);
		ImageView backArrow=(ImageView)findViewById(R.actionbar.backArrow);
		backArrow.setVisibility(View.VISIBLE);
		TextView homeText=(TextView)findViewById(R.actionbar.homeText);
		homeText.setVisibility(View.VISIBLE);
		homeText.setText("大家的推荐");
		homeText.setCompoundDrawables(null, null, null, null);
		RelativeLayout back=(RelativeLayout)findViewById(R.actionbar.home);
		back.setClickable(true);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PushActivity.this.finish();
			}
		});
		listView = getListView();
		// The divider comes from a drawable resource and is drawn two pixels high between rows.
		listView.setDivider(getResources().getDrawable(R.drawable.com_facebook_list_divider));
		listView.setDividerHeight(2);
		// The footer is added during init, before any adapter is set on the list.
		listView.addFooterView(getFooterView());
		loadingLay=(LinearLayout)findViewById(R.id.loadingLay);
	}
	private View getFooterView() {
		View localView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.snap_list_footer, null);
		pageEnd = (ImageView) localView.findViewById(R.id.pageEnd);
		pageFooterLoad = (ProgressBar)localView.findViewById(R.id.pageFooterLoad);
		// The footer view itself does not take click events.
		localView.setClickable(false);
		return localView;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.menu3:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
			
		case R.actionbar.menu1:
			Intent intent1 = new Intent(this, PictureFactroyEnterActivity.class);
			startActivity(intent1);
			break;
		}
	}
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(firstLoading) {
					loadingLay.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
				}
				break;
			case 1:
				if(firstLoading) {
					loadingLay.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					firstLoading=false;
				}
				break;
			case 2:
				listView.getAdapter();
				break;
			case 3:
				Toast.makeText(PushActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case 15:
				Toast.makeText(PushActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			// Marks the end of paging by showing the end marker in place of the footer spinner.
			case 4:
				pageEnd.setVisibility(View.VISIBLE);
				pageFooterLoad.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	
}
