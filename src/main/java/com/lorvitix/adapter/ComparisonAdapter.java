/*
 * Binds a list of string maps to notice rows. Each row shows an avatar, message text, an optional
 * finder name, a time and a new-item badge, and tapping it opens the photo detail screen. A tap
 * also queues the row's message id in a shared list under the adapter's lock and posts to a
 * handler. The handler starts a worker thread that drains the list and reports the ids as read
 * through a Thrift client. When scrolling stops on the last row, the supplied loader runnable
 * starts on a new thread, guarded by a static loading flag on ComparisonNoticeActivity. Avatar
 * bitmaps from the image loader are rescaled using a 60 dp size before they are shown.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitix.FindClient;
import com.lorvitix.R;
import com.lorvitix.activity.ComparisonNoticeActivity;
import com.lorvitix.activity.ComprisonPhotoActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.thrift.TException;

public class ComparisonAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Backing rows, each keyed by strings such as itemId, title, messagetype, messageid, headUrl,
     * content, fromname, pubTime and status; the adapter only reads this list and never adds or
     * removes entries.
     */
    private ArrayList<HashMap<String, String>> listData;
    private ListView listView;
    /**
     * Reassigned on every getView call, so it holds the views of whichever row is being bound and
     * means nothing outside that call.
     */
    private GridHolder holder;
    /**
     * Message ids that were tapped but not yet reported, or null when none are pending. The
     * UI-thread click listener appends to it and the worker thread takes it, both under the
     * adapter's monitor.
     */
    private List<Long> midlist;
    /**
     * Started on a new thread when the list comes to rest with its last row visible.
     */
    private Runnable runnable;

    public ComparisonAdapter(Context context,
            ArrayList<HashMap<String, String>> listData, ListView listView,
            Runnable runnable) {

        this.context = context;
        this.listData = listData;
        this.listView = listView;
        this.runnable = runnable;
        // Setting the listener replaces any scroll listener already on the list view, so the
        // end-of-list loading rule applies as soon as the adapter exists.
        this.listView.setOnScrollListener(onScrollListener);
        this.imageLoader = ImageLoader.getInstance();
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
        // Ids are plain positions, so an item's id changes when rows are inserted or removed ahead
        // of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every bind but kept only for newly inflated rows; a recycled
        // row swaps it for the holder stored in its tag.
        holder = new GridHolder();
        HashMap<String, String> hashmap = listData.get(position);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.news_list_item, null);

            holder.userImage = (ImageView) convertView
                    .findViewById(R.news_main.img_thumb1);
            holder.img_havenew = (ImageView) convertView
                    .findViewById(R.id.img_havenew);

            holder.txt_message = (TextView) convertView
                    .findViewById(R.news_main.txt_message);
            holder.txt_pass_time = (TextView) convertView
                    .findViewById(R.news_main.txt_pass_time);
            holder.fl_back = (FrameLayout) convertView
                    .findViewById(R.news_main.fl_back);
            holder.txt_fxname = (TextView) convertView
                    .findViewById(R.id.txt_fxname);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        // The click target is looked up on every bind, and its listener is replaced each time so
        // that it uses the position of the row now shown.
        LinearLayout lll_comparison = (LinearLayout) convertView
                .findViewById(R.news_main.layout_parent);
        lll_comparison.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extras are read from listData at tap time rather than from the map captured at
                // bind time, so they reflect whatever the list holds at that position then.
                Intent detailIntent = new Intent(context,
                        ComprisonPhotoActivity.class);
                detailIntent.putExtra("itemId",
                		listData.get(position).get("itemId"));
                detailIntent.putExtra("title",
                		listData.get(position).get("title"));
                detailIntent.putExtra("messagetype",
                		listData.get(position).get("messagetype"));
                System.out.println("itemid : "+listData.get(position).get("itemId"));
                System.out.println("messagetype : "+listData.get(position).get("messagetype"));
                context.startActivity(detailIntent);
                // Each tap adds its id to the pending list. runnablemessage takes the list and sets
                // the field to null. A missing or non-numeric "messageid" throws here, after the
                // activity has already been started.
                long mid = Long.parseLong(listData.get(position).get("messageid"));
                System.out.println("bidui mid : "+mid);
                synchronized (ComparisonAdapter.this) {
                    if (midlist == null) {
                        midlist = new ArrayList<Long>();
                    }
                    midlist.add(mid);
                }
                // Message 1 makes the handler start a worker thread. Quick taps may start several
                // workers, and any worker that finds no pending list returns at once.
                myHandler.sendEmptyMessage(1);
            }
        });
        holder.userImage.setTag(position);
        // With a URL, the image loader fills the view asynchronously and imageLoadListener
        // rescales the result; without one, the app icon is set at once.
        if(hashmap.get("headUrl")!=null){
        	imageLoader.displayImage(hashmap.get("headUrl"),holder.userImage, imageLoadListener);
        }else{
        	holder.userImage.setImageResource(R.drawable.app_icon);
        }
        // When "content" is absent, the text is cleared and the size left by a recycled row stays.
        if (hashmap.get("content") != null) {
            holder.txt_message.setTextSize(15);                                                       
            holder.txt_message.setText(listData.get(position).get("content"));
        } else {
            holder.txt_message.setText("");
        }
        // fromname and pubTime are shown only when present; GONE also removes them from the
        // layout, so a recycled row shows no stale text.
        if(hashmap.get("fromname")!=null){
        	holder.txt_fxname.setVisibility(View.VISIBLE);
        	holder.txt_fxname.setText("发现者："+listData.get(position).get("fromname"));
        }else {
            holder.txt_fxname.setVisibility(View.GONE);
        }
        if (hashmap.get("pubTime") != null) {
        	holder.txt_pass_time.setVisibility(View.VISIBLE);
            holder.txt_pass_time.setText(listData.get(position).get("pubTime"));
        }else {
        	holder.txt_pass_time.setVisibility(View.GONE);
        }
        // When status is absent, the badge keeps the visibility the recycled row last had. Only
        // "1" shows it, and any other value hides it.
        if(hashmap.get("status")!=null){
        	System.out.println("status : "+hashmap.get("status"));
        	if(hashmap.get("status").equals("1")){
        		holder.img_havenew.setVisibility(View.VISIBLE);
        	}else{
        		holder.img_havenew.setVisibility(View.GONE);
        	}
        }
        return convertView;
    }
    /**
     * Worker body for read receipts. It takes the pending list and clears the shared field in one
     * locked step, so ids tapped afterwards go into a new list sent by a later run. After a
     * TException the taken ids are cleared, not requeued.
     */
    private Runnable runnablemessage = new Runnable() {
        @Override
        public void run() {
            List<Long> ids;
            synchronized (ComparisonAdapter.this) {
                ids = midlist;
                midlist = null;
            }
            if (ids == null) {
                return;
            }
            FindClient findClient = new FindClient();
            try {
                findClient.client.markMessageRead(ConstantValue.snapUser.getUserId(),null,
                		ids);
            } catch (TException e) {
                e.printStackTrace();
            } finally {
            	findClient.thc.close();
                ids.clear();
            }
        }
    };
    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * adapter. Message 1 becomes a new thread running runnablemessage, and other codes are
     * ignored.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	new Thread(runnablemessage).start();
                break;
            }
        }
    };

    /**
     * Caches the child views found once per inflated row, so recycled rows skip findViewById.
     */
    private class GridHolder {
    	ImageView userImage;
    	ImageView img_havenew;
        ImageView img_patch_event;
        TextView txt_message,txt_pass_time,txt_message_title,txt_fxname;
        FrameLayout fl_back;
    }

    /**
     * Only the idle state acts. For example, with 20 items and a last visible position of 19, the
     * loader may start; fling and touch states do nothing.
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                // The isLoading flag is set here, before the loader thread starts, so later idle
                // stops at the bottom start no second loader.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && !ComparisonNoticeActivity.isLoading) {
                    ComparisonNoticeActivity.isLoading = true;
                    new Thread(runnable).start();
                }
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        }
    };

    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
    	
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        // A failed load leaves the view with the image it already had.
        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {
        }

        // Landscape bitmaps pass the 60 dp width straight to zoomImg. Otherwise the width is
        // scaled by the ratio that brings the height to 60 dp: at 120 px, a 200x400 bitmap gives
        // scale 0.3 and width 60.
        @Override
        public void onLoadingComplete(String arg0, View view, Bitmap bitmap) {

            ImageView img_cover = (ImageView) view;
            if (img_cover != null) {
                if (bitmap != null) {
                    int width = Tool.dp2px(context, 60);// 宽度
                    int height = Tool.dp2px(context, 60);// 高度
                    Bitmap nb = null;
                    if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            nb = ImageUtil.zoomImg(bitmap, width);
                        } else {
                            float scale = height / ((float) bitmap.getHeight());

                            int nwidth = (int) (bitmap.getWidth() * scale);
                            nb = ImageUtil.zoomImg(bitmap, nwidth);
                        }
                        img_cover.setImageBitmap(nb);
                    }else{
                    	img_cover.setImageBitmap(null);
                    }
                }
            }
        }

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
        }
    };
}
