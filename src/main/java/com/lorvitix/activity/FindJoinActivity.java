/*
 * Shows a lost-item post passed in intent extras: a photo, a name, a place and the publisher. A
 * phone icon opens a confirmation dialog and then places a call. Each extra is optional, and its
 * view is filled only when that extra is present. The list of people who joined is shown only when
 * NewMapActivity's shared oldjoinuser list holds entries.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.adapter.FindJoinAdapter;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class FindJoinActivity extends Activity {

	private Bundle bundle;

	private ImageView lost_image;
	private TextView lost_name;
	private TextView lost_addr;
	private TextView publish_name;
	private ImageLoader imageLoader;
	private ListView listView;
	/**
	 * Completion puts the loaded bitmap into the target view, or clears the image when the bitmap
	 * is null; start, failure and cancel events leave the view unchanged.
	 */
	ImageLoadingListener imageLoadListenerBPic = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			ImageView img_Pic = (ImageView) arg1;
			if (img_Pic != null) {
				if (arg2 != null) {
					img_Pic.setImageBitmap(arg2);
				} else
					img_Pic.setImageBitmap(null);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findjoin);

		// Without extras, none of the detail views or the phone button are set up, though the join
		// list below may still appear.
		bundle = this.getIntent().getExtras();

		// actionbar
		TextView action_text = (TextView) this.findViewById(R.actionbar.homeText);
		action_text.setText("附近参加的人");
		action_text.setCompoundDrawables(null, null, null, null);
		RelativeLayout action_home = (RelativeLayout) this.findViewById(R.actionbar.home);
		action_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView menubutton = (TextView) this.findViewById(R.actionbar.menuBut);
		menubutton.setVisibility(View.GONE);

		if (bundle != null) {
			// 失物图片
			Object _lostimage = bundle.get("headUrl");
			if (_lostimage != null) {
				String _lost_image = _lostimage.toString();
				imageLoader = ImageLoader.getInstance();
				lost_image = (ImageView) this.findViewById(R.id.lost_userimg);
				imageLoader.displayImage(_lost_image, lost_image,
						imageLoadListenerBPic);
			}

			// 宝宝姓名
			Object _lostname = bundle.get("itemName");
			if (_lostname != null) {
				String _lost_name = _lostname.toString();
				lost_name = (TextView) this.findViewById(R.id.lost_name);
				lost_name.setText("宝宝姓名：" + _lost_name);
			}

			// 失物地点
			Object _lostplace = bundle.get("lostplace");
			if (_lostplace != null) {
				String _lost_place = _lostplace.toString();
				lost_addr = (TextView) this.findViewById(R.id.lost_addr);
				lost_addr.setText("丢失地点：" + _lost_place);
			}

			// 发布人名字
			Object _publishname = bundle.get("userName");
			if (_publishname != null) {
				String _publish_name = _publishname.toString();
				publish_name = (TextView) this.findViewById(R.id.publish_name);
				publish_name.setText("发布人：" + _publish_name);
			}

			// 电话
			final Object _lostphone = bundle.get("telephone");
			ImageView telphonebtn = (ImageView) this
					.findViewById(R.id.telphone_img);
			telphonebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (_lostphone != null) {
						// The shared dialog instance is configured fresh on every click. Button 1
						// only closes the dialog, and button 2 closes it and then dials.
						final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
								.getInstance(FindJoinActivity.this);
						dialogBuilder
								.withTitle("宝宝在哪儿")
								.withTitleColor(ConstantValue.title_color)
								.withDividerColor(ConstantValue.divider_color)
								.withMessage("是否拨打电话:" + _lostphone)
								.withMessageColor(ConstantValue.msg_color)
								.withIcon(
										FindJoinActivity.this.getResources()
												.getDrawable(R.drawable.app_icon))
								.isCancelableOnTouchOutside(true)
								.withDuration(100).withEffect(Effectstype.Fadein)
								.withButton1Text("取消").withButton2Text("确定")
								.setButton1Click(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialogBuilder.dismiss();
									}
								}).setButton2Click(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialogBuilder.dismiss();
										// ACTION_CALL places the call directly instead of opening
										// the dialer, which Android allows only with the
										// phone-call permission.
										Intent phoneIntent = new Intent(
												"android.intent.action.CALL",
												Uri.parse("tel:" + _lostphone));
										startActivity(phoneIntent);
									}
								}).show();
					} else
						Toast.makeText(FindJoinActivity.this, "该用户没有留电话号码",
								Toast.LENGTH_SHORT).show();
				}
			});

		}

		// FindJoinAdapter receives only the context. When the shared list is null or empty, the
		// ListView gets no adapter and stays blank.
		if (NewMapActivity.oldjoinuser != null
				&& NewMapActivity.oldjoinuser.size() > 0) {
			listView = (ListView) this.findViewById(R.id.joinlist);
			FindJoinAdapter fja = new FindJoinAdapter(this);
			listView.setAdapter(fja);
		}
	}
}
