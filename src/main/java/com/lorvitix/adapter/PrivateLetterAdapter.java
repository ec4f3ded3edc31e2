/*
 * Backs a chat list in which each row map produces one view from a layout holding a left message
 * bubble, a right message bubble and a date. The views found in a newly inflated row are kept in a
 * GridHolder stored under a keyed tag. A recycled row gets that holder back without searching its
 * layout again.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitix.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivateLetterAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> listData;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row handled last;
	 * it is not per-row state.
	 */
	private GridHolder holder;

	public PrivateLetterAdapter(Context context, final ArrayList<HashMap<String, String>> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so a row's id shifts when rows before it are inserted
		// or removed.
		return position;
	}

	private class GridHolder {
		ImageView	private_lettert_photo_left;
		ImageView	chat_img_left;
		TextView	tv_chatcontent_left;
		TextView	private_letter_item_date;
		ImageView	private_lettert_photo_right;
		ImageView	chat_img_right;
		TextView	tv_chatcontent_right;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		holder = new GridHolder();
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.private_letter_chat_item, null);

			holder.private_letter_item_date = (TextView) convertView.findViewById(R.id.private_letter_item_date);
			holder.private_lettert_photo_left = (ImageView) convertView.findViewById(R.id.private_lettert_photo_bg_left);
			holder.chat_img_left = (ImageView) convertView.findViewById(R.id.chat_img_left);
			holder.tv_chatcontent_left = (TextView) convertView.findViewById(R.id.tv_chatcontent_left);

			holder.private_lettert_photo_right = (ImageView) convertView.findViewById(R.id.private_lettert_photo_bg_right);
			holder.chat_img_right = (ImageView) convertView.findViewById(R.id.chat_img_right);
			holder.tv_chatcontent_right = (TextView) convertView.findViewById(R.id.tv_chatcontent_right);
			// The holder is stored under a keyed tag, so the recycled branch must read the same
			// key, R.id.showListConvertView, to get it back.
			convertView.setTag(R.id.showListConvertView, holder);
		}
		else {
			holder = (GridHolder) convertView.getTag(R.id.showListConvertView);
		}

		return convertView;
	}
}
