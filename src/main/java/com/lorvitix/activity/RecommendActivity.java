/*
 * Shows a QR code image with a share button and an invite button, and routes every click through
 * one listener by view id. Sharing decodes the QR drawable, saves a copy through CropImage, and
 * gives both the bitmap and the saved path to a ShareDialog. Before showing the dialog it sets
 * ShareDialog's static fields and ConstantValue.sharepage. Inviting sets ConstantValue.inviteType
 * and opens InviteFriendListActivity.
 */
package com.lorvitix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.dialog.ShareDialog;
import com.lorvitix.mywidget.CropImage;

/**
 * 推荐给好友（任务7：推荐好友安装，转发二维码）
 * 显示应用的下载二维码；“分享”用 ShareDialog 的二维码分享（type 5），“邀请通讯录好友”打开 InviteFriendListActivity。
 */
public class RecommendActivity extends SuperActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText("推荐给好友");
		TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
		menuBut.setText("分享");
		menuBut.setOnClickListener(this);
		// The home area and the share button both use this activity as their listener and are told
		// apart by id.
		findViewById(R.actionbar.home).setOnClickListener(this);
		((ImageView) findViewById(R.id.img_qcode)).setImageResource(R.drawable.qcode);
		findViewById(R.id.btn_invite).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.home:
			finish();
			break;
		case R.actionbar.menuBut:
			// type 5 分享 drawable/qcode；QQ 分享图片需要本地文件，先把二维码存到 SD 卡
			Bitmap qcode = BitmapFactory.decodeResource(getResources(), R.drawable.qcode);
			ShareDialog shareDialog = new ShareDialog(this, R.style.myDialogTheme2);
			// type and map_type are static, so these values apply to ShareDialog as a class until
			// someone changes them.
			ShareDialog.type = 5;
			ShareDialog.map_type = 3;
			// No remote image or web URL is given, so the dialog works from the bitmap and the
			// local copy.
			shareDialog.setImageUrl(null);
			shareDialog.setWebUrl("");
			shareDialog.setBitmap(qcode);
			shareDialog.setLocalImageUrl(new CropImage(this).saveToLocal(qcode, "shareimage", "qcode"));
			ConstantValue.sharepage = 12;
			shareDialog.show();
			break;
		case R.id.btn_invite:
			// 与 InviteFriendsActivity 的通讯录邀请相同：短信内容取 InviteFriendsActivity.content
			ConstantValue.inviteType = 1;
			startActivity(new Intent(this, InviteFriendListActivity.class));
			break;
		}
	}
}
