/*
 * Feeds a ListView from a list of InviteFriendBean entries, each drawn with the list_ant_user
 * layout either as a letter header or as a contact row. getView inflates a row once, keeps its
 * four child views in a Holder stored as the view's tag, and on reuse only re-binds data. Because
 * one layout serves both kinds of row, every bind sets the visibility of both parts, so a recycled
 * header never shows stale contact fields and a recycled contact row never shows a stale header.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitix.R;
import com.lorvitix.tool.InviteFriendBean;

import java.util.ArrayList;

/**
 * 选择要 @ 的好友：index 不为空的行是字母标题，其余行显示联系人名字和号码
 */
public class AntFriendAdapter extends BaseAdapter {
	private ArrayList<InviteFriendBean> list;
	private LayoutInflater inflater;

	public AntFriendAdapter(Context context, ArrayList<InviteFriendBean> list, ListView listView) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is read directly, so changes to it appear only after the caller notifies the
		// adapter.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_ant_user, parent, false);
			holder = new Holder();
			holder.subtitle = (TextView) convertView.findViewById(R.invite_user.subtitle);
			holder.linearall = (LinearLayout) convertView.findViewById(R.invite_user.linearall);
			holder.name = (TextView) convertView.findViewById(R.invite_user.userName);
			holder.phone = (TextView) convertView.findViewById(R.invite_user.userMail);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		InviteFriendBean bean = list.get(position);
		if (bean.getIndex() != null) {
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(bean.getIndex());
			holder.linearall.setVisibility(View.GONE);
		} else {
			holder.subtitle.setVisibility(View.GONE);
			holder.linearall.setVisibility(View.VISIBLE);
			holder.name.setText(bean.getName());
			holder.phone.setText(bean.getNumber());
		}
		return convertView;
	}

	class Holder {
		TextView subtitle;
		LinearLayout linearall;
		TextView name;
		TextView phone;
	}
}
