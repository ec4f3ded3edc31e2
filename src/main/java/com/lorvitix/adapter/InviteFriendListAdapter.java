/*
 * Lists phone contacts for inviting, where a row is either a section heading (when the bean's
 * index is non-null) or a contact with name, number and photo. The static ConstantValue.inviteType
 * picks the mode. Mode 1 hides the checkbox, and tapping the invite button opens an SMS to the
 * contact with InviteFriendsActivity.content as the body. Mode 2 hides the invite button and keeps
 * checked contacts in ConstantValue.tmpfriendsPnums, keyed by number. Contact photos are read off
 * the UI thread by DownloadAsyn and shown rounded through ImageUtil. Each row's position reaches
 * its listeners through view tags keyed by resource ids.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitix.R;
import com.lorvitix.activity.InviteFriendsActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.InviteFriendBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class InviteFriendListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<InviteFriendBean> list;
	private LayoutInflater inflater;
	private Holder holder;
	private int pos;
	private  ImageLoader mImageLoader ;
	private ListView listview;
	/**
	 * The list is kept by reference, so getCount follows its current size. The inflater is built
	 * once from the context and reused for every new row.
	 */
	public InviteFriendListAdapter(Context context,
			 ArrayList<InviteFriendBean> list,ListView listview){
		this.context = context;
		this.list = list;
		inflater=LayoutInflater.from(context);
		mImageLoader=ImageLoader.getInstance();
		this.listview = listview;
		
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v=convertView;
		// A new holder is made on each call, but the one stored in the row's tag replaces it when
		// the row is recycled.
		holder=new Holder();
		 pos = position;  //记录当前绑定的位置
		if(v==null)
		{
			v=inflater.inflate(R.layout.list_invite_user, null);
			holder.name=(TextView)v.findViewById(R.invite_user.userName);
			holder.phone=(TextView)v.findViewById(R.invite_user.userMail);
			holder.imge=(ImageView)v.findViewById(R.invite_user.userImage);
			holder.subtitle=(TextView)v.findViewById(R.invite_user.subtitle);
			holder.linearall=(LinearLayout)v.findViewById(R.invite_user.linearall);
			holder.inviteBtn = (LinearLayout) v.findViewById(R.invite_user.inviteBtn);
			holder.cbphonenum = (CheckBox) v.findViewById(R.id.cb_phonenum);
			v.setTag(holder);
		}else{
			holder=(Holder)v.getTag();
			}
		 // Each mode hides only one control. Any other inviteType value leaves both controls as
		 // inflated or as a previous binding left them.
		 if(ConstantValue.inviteType == 1){//邀请好友
				holder.cbphonenum.setVisibility(View.GONE);
			}else if(ConstantValue.inviteType == 2){
				holder.inviteBtn.setVisibility(View.GONE);
			}
		// A non-null index marks a section heading: the subtitle shows the index and the contact
		// block is hidden.
		if(list.get(position).getIndex()==null) {
			holder.subtitle.setVisibility(View.GONE);
			holder.name.setText(list.get(position).getName());
			holder.phone.setText(list.get(position).getNumber());
			holder.linearall.setVisibility(View.VISIBLE);
			
			if(ConstantValue.inviteType == 1){
				// The position is stored under the button's id so the click handler reads the row
				// the view is bound to at tap time.
				holder.inviteBtn.setTag(R.invite_user.inviteBtn, position);
			}else if(ConstantValue.inviteType == 2){
				// The tag is set before setChecked on purpose. If the checked state changes, the
				// listener left from the previous binding fires, reads this new tag and puts or
				// removes this same number, so the map stays in step with the checkbox.
				holder.cbphonenum.setTag(R.id.cb_phonenum, position);
				//临时选择的被邀请人的电话号码tmpfriendsPnums，如果存在该号码，则checkbox状态为true
				if(ConstantValue.tmpfriendsPnums.containsKey(list.get(position).getNumber())){
					holder.cbphonenum.setChecked(true);
				}else{
					holder.cbphonenum.setChecked(false);
				}
			}
			
			
			
			System.out.println("-------position="+position+"   uri="+list.get(position).getUri());
			if(list.get(position).getUri()==null)
			{
				// The tag records which position the ImageView shows, so a photo task that
				// finishes late can tell whether the view was reused for another row.
				holder.imge.setTag(position);
				holder.imge.setImageResource(R.drawable.user_image_noimage);
			}
			else
			{
				holder.imge.setTag(position);
				final ImageView localImageView = holder.imge;
				 DownloadAsyn localDownloadAsyn = new DownloadAsyn() {
					@Override
					protected void onPostExecute(Bitmap result) {
						super.onPostExecute(result);
						// For example, a task started for position 5 whose view has since been
						// rebound to position 12 finds the tag 12 and drops its bitmap.
						if (!Integer.valueOf(position).equals(localImageView.getTag()))
							return;
						try {
							localImageView.setImageBitmap(ImageUtil.toRoundBitmap(result));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				 
				// The photo is set when the task finishes, if the view still shows this row. Any
				// exception is printed and the previous image is kept.
				localDownloadAsyn.execute(new Uri[] {list.get(position).getUri() });
			}
		}
		else
		{
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setText(list.get(position).getIndex());
			holder.linearall.setVisibility(View.GONE);				
		}
				
		if(ConstantValue.inviteType == 1){//邀请好友
			holder.inviteBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("number="+list.get(pos).getNumber());
					int position = (Integer)v.getTag(R.invite_user.inviteBtn);
					System.out.println("position="+position);
					// ACTION_SENDTO with an smsto: URI opens a message composer with the number
					// and the sms_body text filled in; it does not send the message itself.
					Uri smsToUri = Uri.parse("smsto:" + list.get(position).getNumber());

					Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

					intent.putExtra("sms_body", InviteFriendsActivity.content);

					context.startActivity(intent);

				}
			});
		}else if(ConstantValue.inviteType == 2){
			holder.cbphonenum.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking adds the bean under its number and unchecking removes that key, so
					// contacts sharing a number share one entry.
					if(isChecked){
						// 添加一个联系人到临时列表
						int index = (Integer)buttonView.getTag(R.id.cb_phonenum);
						InviteFriendBean ifb = list.get(index);
						ConstantValue.tmpfriendsPnums.put(ifb.getNumber(), ifb);
					}else{
						// 移除临时联系人
						int index = (Integer)buttonView.getTag(R.id.cb_phonenum);
						InviteFriendBean ifb = list.get(index);
						ConstantValue.tmpfriendsPnums.remove(ifb.getNumber());
					}	
				}
			});
		}
		
		return v;
	}
	
	
	//内部类，实现设置电话联系人头像
		class DownloadAsyn extends AsyncTask<Uri, Void, Bitmap>
		implements DialogInterface.OnCancelListener
	{
	private Uri mUri;
	
	@Override
	protected Bitmap doInBackground(Uri... params)
	{
		mUri = params[0];
		InputStream cur_input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), mUri);
		try {
			Bitmap cur_bitmap = BitmapFactory.decodeStream(cur_input);
			return cur_bitmap;
		} finally {
			if (cur_input != null) {
				try {
					cur_input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	protected void onPostExecute(Bitmap result)
	{
		super.onPostExecute(result);
	}
	
	 public void onCancel(DialogInterface dialog)
	  {
	    cancel(true);

	  }

	protected void onCancelled()
	{
		super.onCancelled();
	}

	}
	
	
	class Holder{
		public TextView name;//备注名字
		public TextView phone;//电话号码
		public ImageView imge;//头像
		public TextView subtitle;
		public LinearLayout linearall;
		public LinearLayout inviteBtn;//邀请按钮
		public CheckBox cbphonenum;//条目对应的checkbox
	}

}
