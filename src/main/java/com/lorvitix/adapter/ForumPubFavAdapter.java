/*
 * Lists forum posts held as object maps and opens ForumActivity with the post's blogid on a tap.
 * The isfav flag selects favourites mode, in which each row gets a cancel control. Tapping that
 * control stores the row's blogid in a shared field, asks for confirmation in a dialog and, on
 * confirm, runs runcancelfav on a worker thread. The worker reports the outcome to a handler. On
 * success the handler starts the second supplied runnable and shows a toast; on failure it shows a
 * failure toast. When scrolling stops with the last row visible, the first runnable starts on a
 * new thread.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.ForumActivity;
import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.tool.Tool;
import com.galnero.service.FindException;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.thrift.TException;

public class ForumPubFavAdapter extends BaseAdapter {
    private Context context;
    /**
     * runnable is started when scrolling stops at the last row; runnable1 is started after the
     * server confirms a cancel.
     */
    private Runnable runnable, runnable1;
    private ArrayList<HashMap<String, Object>> listData;
    private ListView listView;
    /**
     * Overwritten on every getView call, so it refers to the row currently being bound.
     */
    private PubFavItem pubfavitem;
    /**
     * Fixed at construction. When true, every bound row shows and wires the cancel control; when
     * false, the control keeps its layout default.
     */
    private boolean isFav = false;
    /**
     * Holds the id of the most recently tapped cancel control. runcancelfav reads it when it runs,
     * not when the dialog was opened.
     */
    private long blogid;

    public ForumPubFavAdapter(Context context,
            ArrayList<HashMap<String, Object>> listData, ListView listview,
            Runnable runnable, Runnable runnable1, boolean isfav) {
        this.context = context;
        this.listData = listData;
        this.listView = listview;
        this.runnable = runnable;
        this.runnable1 = runnable1;
        // Setting the listener replaces any scroll listener already on the list view, so the
        // end-of-list rule applies as soon as the adapter exists.
        this.listView.setOnScrollListener(onScrollListener);
        this.isFav = isfav;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every bind but kept only for inflated rows; a recycled row
        // takes the holder from its tag.
        pubfavitem = new PubFavItem();
        HashMap<String, Object> hashmap = listData.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.forum_group, null);

            pubfavitem.linearLayout = (LinearLayout) convertView
                    .findViewById(R.id.forum_group);
            pubfavitem.bolgTitle = (TextView) convertView
                    .findViewById(R.id.blogTitle);
            pubfavitem.userName = (TextView) convertView
                    .findViewById(R.id.userName);
            pubfavitem.pubTime = (TextView) convertView
                    .findViewById(R.id.pubTime);
            pubfavitem.CommentCount = (TextView) convertView
                    .findViewById(R.id.CommentCount);
            pubfavitem.cancelfav = (TextView) convertView
                    .findViewById(R.id.blog_fav_cancel);
            pubfavitem.blogtypeimg = (ImageView) convertView
                    .findViewById(R.id.blogTypeimg);
            pubfavitem.blogtypeimg1 = (ImageView) convertView
                    .findViewById(R.id.blogTypeimg1);
            pubfavitem.blogtypeimg2 = (ImageView) convertView
                    .findViewById(R.id.blogTypeimg2);
            pubfavitem.blogtypeimgnew = (ImageView) convertView
                    .findViewById(R.id.blogTypeimgnew);
            convertView.setTag(pubfavitem);
        } else {
            pubfavitem = (PubFavItem) convertView.getTag();
        }
        // Each field is written only when its key is present, so an absent key leaves the recycled
        // row's previous text or visibility in place.
        if (hashmap.get("title") != null) {

            pubfavitem.bolgTitle.setText(hashmap.get("title").toString());
        }
        if (hashmap.get("username") != null) {
            String username = hashmap.get("username").toString();
            try {
                // Names longer than five characters are cut to their first five followed by "...";
                // for example, a seven-character name shows five characters and the ellipsis.
                pubfavitem.userName.setText(username.length() > 5 ? (username
                        .subSequence(0, 5) + "...") : username);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (hashmap.get("pubtime") != null) {
            String pubtime = hashmap.get("pubtime").toString();
            String curtime = Tool.getStringDate();
            // Tool.getHours gets the current time and pubtime; a result below 2 shows the new
            // marker, and any other result hides it.
            long timemin = Tool.getHours(curtime, pubtime);
            if (timemin < 2)
                pubfavitem.blogtypeimgnew.setVisibility(View.VISIBLE);
            else
                pubfavitem.blogtypeimgnew.setVisibility(View.GONE);
        }

        if (hashmap.get("lasttime") != null) {
            String lasttime = hashmap.get("lasttime").toString();
            pubfavitem.pubTime.setText(lasttime);
        }

        if (hashmap.get("commentcount") != null) {
            String commentcount = hashmap.get("commentcount").toString();
            pubfavitem.CommentCount.setText(commentcount + "条回复");
        }
        if (hashmap.get("tagtpye") != null) {
            // A non-numeric tagtpye throws NumberFormatException here. Types 1, 2 and 3 each show
            // one icon, 5 shows blogtypeimg1 and blogtypeimg2 together, and any other value hides
            // all three.
            int tagtype = Integer.parseInt(hashmap.get("tagtpye").toString());
            if (tagtype == 1) {
                pubfavitem.blogtypeimg.setVisibility(View.VISIBLE);
                pubfavitem.blogtypeimg1.setVisibility(View.GONE);
                pubfavitem.blogtypeimg2.setVisibility(View.GONE);
            } else if (tagtype == 2) {
                pubfavitem.blogtypeimg1.setVisibility(View.VISIBLE);
                pubfavitem.blogtypeimg.setVisibility(View.GONE);
                pubfavitem.blogtypeimg2.setVisibility(View.GONE);
            } else if (tagtype == 3) {
                pubfavitem.blogtypeimg2.setVisibility(View.VISIBLE);
                pubfavitem.blogtypeimg.setVisibility(View.GONE);
                pubfavitem.blogtypeimg1.setVisibility(View.GONE);
            }  else if (tagtype == 5) {
                pubfavitem.blogtypeimg1.setVisibility(View.VISIBLE);
                pubfavitem.blogtypeimg2.setVisibility(View.VISIBLE);
                pubfavitem.blogtypeimg.setVisibility(View.GONE);
            }else {
                pubfavitem.blogtypeimg.setVisibility(View.GONE);
                pubfavitem.blogtypeimg1.setVisibility(View.GONE);
                pubfavitem.blogtypeimg2.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on every bind and reads blogid from listData at tap time; a
        // missing blogid throws NullPointerException when tapped.
        pubfavitem.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumActivity.class);
                intent.putExtra("BlogId", listData.get(position).get("blogid")
                        .toString());
                context.startActivity(intent);
            }
        });
        // When isFav is false this branch is skipped, so the control keeps its layout default
        // visibility and listener.
        if (isFav) {
            pubfavitem.cancelfav.setVisibility(View.VISIBLE);
            pubfavitem.cancelfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // blogid is parsed before the dialog opens, so a non-numeric value fails on
                    // the tap and no dialog appears.
                    blogid = Long.parseLong(listData.get(position).get("blogid").toString());
                    PromptDialog("确定要取消收藏？");
                }
            });
        }
        return convertView;
    }

    private class PubFavItem {
        LinearLayout linearLayout;
        TextView bolgTitle, userName, pubTime, CommentCount, cancelfav;
        ImageView blogtypeimg, blogtypeimg1, blogtypeimg2, blogtypeimgnew;
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Every idle stop with the last item visible starts a new thread. For example,
                // with 10 items, a last visible position of 9 triggers it.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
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

    /**
     * Shows a two-button confirmation with the given message. Button 1 only dismisses it; button 2
     * dismisses it and starts runcancelfav on a new thread, which reads blogid at that point.
     */
    public void PromptDialog(String constr) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
                .getInstance(context);
        Effectstype effect = null;
        effect = Effectstype.Fadein;
        dialogBuilder
                .withTitle("宝宝在哪儿")
                .withTitleColor(ConstantValue.title_color)
                .withDividerColor(ConstantValue.divider_color)
                .withMessage(constr)
                .withMessageColor(ConstantValue.msg_color)
                .withIcon(context.getResources().getDrawable(R.drawable.app_icon))
                .isCancelableOnTouchOutside(true).withDuration(100)
                .withEffect(effect).withButton1Text("取消")
                .withButton2Text("确定")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        new Thread(runcancelfav).start();
                    }
                }).show();

    }

    /**
     * This calls doBlogAction with -3 for blogid. Only a return of 200 counts as success. Any
     * other code, a FindException or a TException posts -1.
     * The transport is always closed.
     */
    private Runnable runcancelfav = new Runnable() {
        @Override
        public void run() {
            FindClient findClient = new FindClient();
            try {
                int ret = findClient.client
                        .doBlogAction(ConstantValue.snapUser.getUserId(), null, blogid,
                                -3);
                if (ret == 200) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(-1);
                }
            } catch (FindException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(-1);
            } catch (TException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(-1);
            } finally {
                findClient.thc.close();
            }
        }
    };
    /**
     * Runs on the looper of the thread that creates the adapter. Code 1 starts runnable1 on a new
     * thread and then shows the success toast; code -1 shows the failure toast; any other code is
     * ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                new Thread(runnable1).start();
                Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(context, "取消收藏失败，请稍后再试", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };
}
