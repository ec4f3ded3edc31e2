/*
 * Shows a list of event types in a dialog pinned to the top of the window. Each entry is a map
 * with typeName, typeId and picUrl, and tapping one writes its name into the caller's TextView and
 * its typeId, parsed to a Long, into that view's tag before the dialog closes. setListData must be
 * called before the dialog is first created, because onCreate reads listData to build
 * EventAdapter; without it the list stays empty.
 */
package com.lorvitix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitix.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class UploadEventDialog extends Dialog {

	private LayoutInflater factory;
	private Context context;
	private ListView eventlist;
	private ArrayList<HashMap<String, String>> listData;
	private TextView titleEdit;

	/**
	 * titleEdit is the caller's view that receives the chosen name and id.
	 */
	public UploadEventDialog(Context context, int theme, TextView titleEdit) {
		super(context, theme);
		this.context = context;
		factory = LayoutInflater.from(context);
		this.titleEdit=titleEdit;
	}
	
	public void setListData(ArrayList<HashMap<String, String>> list){
		this.listData=list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.upload_eventselect_dialog, null));		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.TOP;
		getWindow().setAttributes(lp);
		eventlist=(ListView) findViewById(R.post.eventlist);
		// When no data was supplied, no adapter or click handler is attached.
		if(listData!=null){
			EventAdapter eventAdapter = new EventAdapter(context,listData, eventlist);
			eventlist.setAdapter(eventAdapter);
			eventlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					titleEdit.setText((String)listData.get(position).get("typeName"));
					// typeId must be a decimal string; Long.parseLong throws NumberFormatException
					// on anything else and the dialog then stays open.
					titleEdit.setTag(Long.parseLong((String)listData.get(position).get("typeId")));
					dismiss();
				}
			});
		}
	}
	/**
	 * Binds each map to a row with its name and an image loaded from picUrl, reusing recycled rows
	 * through the holder kept in the row's tag.
	 */
	public class EventAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<HashMap<String, String>> listData;
		private ListView listView;
		private GridHolder holder;
		private ImageLoader imageLoader;

		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
				}
			}
	
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	
		public EventAdapter(Context context,
				ArrayList<HashMap<String, String>> listData, ListView listView) {
			this.context = context;
			this.listData = listData;
			this.listView = listView;
			// setOnScrollListener replaces any scroll listener the list already had.
			this.listView.setOnScrollListener(onScrollListener);
			imageLoader = ImageLoader.getInstance();
		}
	
		@Override
		public int getCount() {
			return listData.size();
		}
	
		@Override
		public Object getItem(int location) {
			return listData.get(location);
		}
	
		public long getItemId(int index) {
			return index;
		}
	
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final HashMap<String, String> item;
			holder = new GridHolder();
			item = listData.get(position);
			
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.upload_eventselect_item, null);
				holder.eventname = (TextView) view.findViewById(R.post.eventname);
				holder.eventimage = (ImageView) view.findViewById(R.post.eventimage);
				view.setTag(R.id.listConvertView, holder);
			} else {
				holder = (GridHolder) view.getTag(R.id.listConvertView);
			}
			// A null typeName leaves the text view unchanged.
			if(item.get("typeName")!=null){
			   holder.eventname.setText(item.get("typeName"));
			}
		       holder.eventimage.setTag(position);
			// The image is fetched by the shared ImageLoader only when picUrl is present.
			if (item.get("picUrl") != null) {
				imageLoader.displayImage(listData.get(position).get("picUrl"),
				holder.eventimage);
			}
			return view;
		}
	
		private class GridHolder {
			ImageView eventimage;
			TextView eventname;
		}
   }	
}
