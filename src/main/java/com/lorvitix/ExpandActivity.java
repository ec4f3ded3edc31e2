/*
 * Lets the user pick a city from a province list that expands into cities. Both lists come from
 * the server on a background thread. A tap on a city asks the server for that city's code. The
 * city name and code are then stored in static fields and the screen closes. Every background
 * result or failure returns to the UI thread through one Handler, keyed by message what: 1 for
 * provinces, 2 for the chosen city, -1 for errors.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.activity.HomePageActivity;
import com.galnero.service.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页的城市选择：省份展开为城市，选中后把城市名放在 city_name、城市编号放在
 * HomePageActivity.current_city_code_home（ScreeningActivity.onResume 读这两个值），然后关闭。
 */
public class ExpandActivity extends Activity {
	/**
	 * Static, so it still holds the last chosen name after this activity is gone.
	 */
	public static String city_name;
	/**
	 * Starts empty, so the list shows no groups until message 1 replaces it.
	 */
	private List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
	private CityAdapter adapter;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before content is set, which is why this comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expand);
		TextView title = (TextView) findViewById(R.actionbar.homeText);
		title.setCompoundDrawables(null, null, null, null);
		title.setText("城市选择");
		findViewById(R.actionbar.menuBut).setVisibility(View.GONE);
		RelativeLayout home = (RelativeLayout) findViewById(R.actionbar.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.list);
		listView.setGroupIndicator(null);
		adapter = new CityAdapter();
		listView.setAdapter(adapter);
		// A child row maps to the province at groupPosition and the city name at childPosition in
		// that province's city list.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				chooseCity(provinces.get(groupPosition).getCities().get(childPosition));
				// Returning true marks the click as handled.
				return true;
			}
		});
		// The dialog is cancelable. Dismissing it does not stop the request, and its result is
		// still handled when it arrives.
		dialog = ProgressDialog.show(this, null, "正在加载中", true, true);
		new Thread(new Runnable() {
			public void run() {
				FindClient findClient = new FindClient();
				try {
					// Sends the province list as obj under what 1.
					handler.obtainMessage(1, findClient.client.getProvinceCityList()).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				} finally {
					// The transport is closed in finally, so it is released on both success and
					// failure.
					findClient.thc.close();
				}
			}
		}).start();
	}

	/** 城市编号由服务器按城市名给出 */
	private void chooseCity(final String name) {
		// Reuses the same dialog field, so the handler dismisses whichever dialog is current.
		dialog = ProgressDialog.show(this, null, "正在加载中", true, true);
		new Thread(new Runnable() {
			public void run() {
				FindClient findClient = new FindClient();
				try {
					int code = findClient.client.getCityCodeByCityStr(name);
					// Packs the city code into arg1 and the name into obj under what 2. For
					// example, code 21 for a chosen name ends up in current_city_code_home.
					handler.obtainMessage(2, code, 0, name).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				} finally {
					findClient.thc.close();
				}
			}
		}).start();
	}

	/**
	 * Created with the no-argument constructor while the activity is built on the UI thread, so
	 * messages from the worker threads run on the UI thread.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Every result, including errors, first closes the loading dialog.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Swaps in the new list. The adapter reads provinces on every call, so a notify is
				// enough to redraw.
				provinces = (List<ProvinceInfo>) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			case 2:
				city_name = (String) msg.obj;
				HomePageActivity.current_city_code_home = msg.arg1;
				finish();
				break;
			case -1:
				// On error the screen stays open, and a city can be tapped again.
				Toast.makeText(ExpandActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * All counts and rows are read live from provinces by position, with no copy kept.
	 */
	private class CityAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return provinces.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return provinces.get(groupPosition).getCitiesSize();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return provinces.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return provinces.get(groupPosition).getCities().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are just positions. That is why hasStableIds returns false.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Inflates only when no recycled row is passed in. Otherwise it reuses the row and
			// overwrites every field.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.expand_menu, parent, false);
			}
			ProvinceInfo province = provinces.get(groupPosition);
			((TextView) convertView.findViewById(R.id.expand_city)).setText(province.getProvinceName());
			((TextView) convertView.findViewById(R.id.expand_num)).setText("" + province.getCitiesSize());
			((ImageView) convertView.findViewById(R.id.expand_arrow))
					.setImageResource(isExpanded ? R.drawable.arrow_down : R.drawable.arrow_default);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.expand_menu_1, parent, false);
			}
			((TextView) convertView.findViewById(R.id.expand_city))
					.setText(provinces.get(groupPosition).getCities().get(childPosition));
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
