/*
 * Renders rows for the participant list held in the static NewMapActivity.oldjoinuser, showing an
 * avatar, a name and a place, with fallback labels when the name or place is null or empty. A
 * phone icon on each row opens a confirmation dialog. On confirm, it places an ACTION_CALL to that
 * participant's number; when the number is null it shows a toast instead. Both the count and each
 * row read the static list directly, so the adapter shows whatever that list holds when the list
 * view asks.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.activity.NewMapActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.galnero.service.JoinerPosition;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class FindJoinAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Overwritten on every getView call; it holds only the row currently being bound.
     */
    private fGridHolder holder;

    /**
     * The adapter keeps no data of its own; every row comes from NewMapActivity.oldjoinuser at the
     * time it is bound.
     */
    public FindJoinAdapter(Context context) {

        this.context = context;
        this.imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        // The count follows the size of the shared static list at each call, so the adapter needs
        // no copy of it refreshed.
        return NewMapActivity.oldjoinuser.size();
    }

    @Override
    public Object getItem(int position) {
        return NewMapActivity.oldjoinuser.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every bind but kept only for newly inflated rows; a recycled row
        // uses the holder from its tag.
        holder = new fGridHolder();
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.findjoin_list_item,
                    null);
            holder.joinuserimg = (ImageView) convertView
                    .findViewById(R.id.join_userimg);
            holder.joinname = (TextView) convertView
                    .findViewById(R.id.join_name);
            holder.joinaddr = (TextView) convertView
                    .findViewById(R.id.join_addr);
            holder.jointelphone = (ImageView) convertView
                    .findViewById(R.id.join_telphone);
            convertView.setTag(holder);
        } else {
            holder = (fGridHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row's avatar and text unchanged, though the phone
        // listener below is still replaced.
        JoinerPosition jp = NewMapActivity.oldjoinuser.get(position);
        if (jp != null) {
            // The avatar loads asynchronously, and the listener only puts the delivered bitmap
            // into the view.
            imageLoader.displayImage(jp.getHeadUrl(), holder.joinuserimg,
                    imageLoadListenerBPic);
            // Null and empty names both get the fallback label; place follows the same rule below.
            if (jp.getUsername()!=null&&!"".equals(jp.getUsername())) {
                holder.joinname.setText("参加人："+jp.getUsername());
            }else{
                holder.joinname.setText("参加人：匿名");
            }
            if (jp.getPlace()!=null&&!"".equals(jp.getPlace())) {
                holder.joinaddr.setText("地点："+jp.getPlace());
            }else{
                holder.joinaddr.setText("地点：未知");
            }
        }
        // The listener is reattached on every bind and looks the participant up again at tap time,
        // so it uses the entry now at this position.
        holder.jointelphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JoinerPosition jpn = NewMapActivity.oldjoinuser.get(position);
                if (jpn != null) {
                    // Only a null number leads to the toast; an empty string still opens the
                    // dialog.
                    if (jpn.getPhoneNum() != null) {
                        // Button 1 only dismisses the dialog. Button 2 dismisses it and then
                        // starts the call intent built from the jpn captured at tap time.
                        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
                                .getInstance(context);
                        Effectstype effect = null;
                        effect = Effectstype.Fadein;
                        dialogBuilder
                                .withTitle("宝宝在哪儿")
                                .withTitleColor(ConstantValue.title_color)
                                .withDividerColor(ConstantValue.divider_color)
                                .withMessage("是否拨打电话:"+jpn.getPhoneNum())
                                .withMessageColor(ConstantValue.msg_color)
                                .withIcon(
                                        context.getResources().getDrawable(
                                                R.drawable.app_icon))
                                .isCancelableOnTouchOutside(true)
                                .withDuration(100)
                                .withEffect(effect)
                                .withButton1Text("取消")
                                .withButton2Text("确定")
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogBuilder.dismiss();
                                    }
                                })
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogBuilder.dismiss();
                                        // ACTION_CALL dials without the dialer's confirmation, and
                                        // Android allows it only when the app holds the CALL_PHONE
                                        // permission.
                                        Intent intent = new Intent(
                                                Intent.ACTION_CALL,
                                                Uri.parse("tel:"
                                                        +(jpn
                                                                .getPhoneNum())));
                                        context.startActivity(intent);
                                    }
                                }).show();
                    }else{
                        Toast.makeText(context, "该用户没有留电话号码", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so recycled rows skip findViewById.
     */
    private class fGridHolder {
        ImageView joinuserimg;
        TextView joinname;
        TextView joinaddr;
        ImageView jointelphone;
    }



    ImageLoadingListener imageLoadListenerBPic = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String arg0, View arg1) {
        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        }

        @Override
        public void onLoadingComplete(String arg0, View view, Bitmap bitmap) {
            // Shows the loaded bitmap at its delivered size, or clears the view when the loader
            // hands over none.
            ImageView img_cover = (ImageView) view;
            if (img_cover != null) {
                if (bitmap != null) {
                    img_cover.setImageBitmap(bitmap);
                } else {
                    img_cover.setImageBitmap(null);
                }
            }
        }


        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
        }
    };
}
