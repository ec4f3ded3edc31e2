/*
 * Lets the user pick a place by keyword search and returns it to the calling activity. At start,
 * and whenever the search box is emptied, it searches within 2000 metres of the home location,
 * using a station keyword when poitype is 2. Typing any text runs a keyword search with no bound
 * instead. Each search replaces query, and the asynchronous callback shows results only if they
 * belong to that latest query. Tapping a row stores its point and address, and the OK button
 * returns them with ConstantValue.BACKCODE.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;

import java.util.List;

/**
 * AMapV2地图中简单介绍poisearch搜索
 */
public class PoiKeywordSearchActivity extends Activity implements 
		TextWatcher, PoiSearch.OnPoiSearchListener{
	private ListView listView;
	private Bundle bundle;
	private PoiSearch poiSearch;
	private PoiResult poiResult; // poi返回的结果
	private int currentPage = 0;// 当前页面，从0开始计数
	private PoiSearch.Query query;// Poi查询条件类
	private String keyWord = "";// 要输入的poi搜索关键字
	private EditText searchwords;
	private RelativeLayout layout_btn_ok;
	private int poitype;
	/**
	 * Set when the user taps a result row and cleared when a search returns no items; the OK
	 * button returns a place only when this and address are both set.
	 */
	private LatLonPoint latlonpoint;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylocation);
		bundle = getIntent().getExtras();
		if(bundle!=null)
		{
			// Without extras, poitype stays 0 and the initial keyword stays empty.
			poitype = bundle.getInt("poitype");
		}
		LinearLayout back_layout = (LinearLayout) findViewById(R.id.back);
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		searchwords = (EditText) findViewById(R.id.edit_keywords);
		searchwords.addTextChangedListener(this);
		listView = (ListView) findViewById(R.id.search_listview);
		layout_btn_ok = (RelativeLayout) findViewById(R.id.layout_btn_ok);
		layout_btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*
				 * 确定键单击事件：
				 * 1、如果用户通过搜索已经设定了位置 就通过intent返回地址
				 * 2、如果用户没有设定地址 先判断输入框是否有值
				 * 	  如果有值 则提示地址错误
				 * 	  如果没有值 则提示请输入关键字
				 */
				if(latlonpoint != null && address != null){
					Intent intent = new Intent();
					intent.putExtra("tree",address);
					intent.putExtra("latitude", latlonpoint.getLatitude());
					intent.putExtra("longitude", latlonpoint.getLongitude());
					setResult(ConstantValue.BACKCODE,intent);
					finish();
				}else{
					String kw = searchwords.getText().toString();
					if(kw!=null&&!"".equals(kw.trim())){
						Toast.makeText(PoiKeywordSearchActivity.this, "地址错误，请重新搜索！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(PoiKeywordSearchActivity.this, "请输入您要搜索的关键字！", Toast.LENGTH_SHORT).show();
					}	
				}
			}
		});
		// With poitype 2 the first nearby search looks for stations; otherwise it runs with an
		// empty keyword.
		if(poitype ==2 ){
			keyWord="车站";
		}
		doSearchQuery(1);
	}

	/**
	 * @param mark 为1时在首页位置周边2000米范围内搜索
	 */
	protected void doSearchQuery(int mark) {
		// A new Query per search lets onPoiSearched drop results of older searches by comparing
		// them with this field; the page size is 20, and the page is currentPage.
		query = new PoiSearch.Query(keyWord, "", "");
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		if(mark==1){
			// The 2000-metre bound is centred on the home coordinates held in
			// HomePageActivity.Homell.
			LatLonPoint lp = new LatLonPoint(HomePageActivity.Homell.latitude, HomePageActivity.Homell.longitude);
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
		}
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every text change starts a new search. Text switches to a keyword search without a
		// bound, and an empty box returns to the nearby search with the default keyword.
		if(s!=null&&s.length()>0){
			keyWord=s.toString();
			doSearchQuery(0);
		}else{
			if(poitype ==2 ){
				keyWord="车站";
			}else{
				keyWord="";	
			}		
			doSearchQuery(1);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * POI搜索回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only rCode 0 is treated as success; 27 and 32 show the network and key error strings,
		// and any other code shows a generic error.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results for an older query are dropped without a message, so during fast typing
				// only the newest search fills the list.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					if (poiItems != null && poiItems.size() > 0) {
						 SearchAdapter sadapter = new SearchAdapter(poiItems, PoiKeywordSearchActivity.this);
						 listView.setAdapter(sadapter);
					} else {
						latlonpoint=null;
						address =null;
					}

				}
			} else {
				Toast.makeText(PoiKeywordSearchActivity.this,
						R.string.no_result, Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(PoiKeywordSearchActivity.this,
					R.string.error_network, Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(PoiKeywordSearchActivity.this, R.string.error_key,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(PoiKeywordSearchActivity.this, R.string.error_other,
					Toast.LENGTH_SHORT).show();
		}
	}

	private class SearchAdapter extends BaseAdapter {


		private List<PoiItem> poiItems;
		private Context context;




		public SearchAdapter (List<PoiItem> poiItems, Context context) {
			this.poiItems = poiItems;
			this.context = context;
		}
		@Override
		public int getCount() {
			return poiItems.size();
		}

		@Override
		public Object getItem(int position) {
			return poiItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position ,View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row view is inflated on every call instead of reusing convertView.
			View view = inflater.inflate( R.layout.location_item, null);
			TextView text1 = (TextView) view.findViewById(R.id.text1);
			TextView text2 = (TextView) view.findViewById(R.id.text2);
			String cityAddress = poiItems.get(position).getCityName() + poiItems.get(position).getSnippet();
			text1.setText(poiItems.get(position).getTitle());
			text2.setText(cityAddress);
			LinearLayout locmap = (LinearLayout) view.findViewById(R.id.locmap);
			locmap.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the row's locmap area picks the place; the address is city + snippet
					// + "(" + title + ")", while the search box gets only city + snippet.
					latlonpoint = poiItems.get(position).getLatLonPoint();
					address = poiItems.get(position).getCityName() + poiItems.get(position).getSnippet()+
							"("+poiItems.get(position).getTitle()+")";
					// The watcher is removed around setText so that filling in the chosen address
					// does not start a search that would replace the list.
					searchwords.removeTextChangedListener(PoiKeywordSearchActivity.this);
					searchwords.setText(poiItems.get(position).getCityName() + poiItems.get(position).getSnippet());
					searchwords.addTextChangedListener(PoiKeywordSearchActivity.this);
				}
			});
			return view;
		}

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

}
