/*
 * Backs a ranking ListView in which each row shows one user's avatar, name, heart count and place,
 * read from a HashMap of strings per row. getView inflates or recycles a row and starts the avatar
 * load through the shared ImageLoader. It then shows a medal drawable for the first three
 * positions and a text label for all later ones. The loader's callback rescales the avatar against
 * a 60 dp box before showing it.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitix.R;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class RankAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<HashMap<String, String>> listData = null;
    /**
     * Refers to the holder of the row bound most recently, so it is only valid within a single
     * getView call.
     */
    private RankGridHolder holder = null;
    private Runnable runnable = null;
    private ListView listView = null;
    private ImageLoader imageLoader = null;

    public RankAdapter(Context context, ArrayList<HashMap<String, String>> listData, ListView listView,
            Runnable runnable) {
        super();
        this.context = context;
        this.listData = listData;
        this.listView = listView;
        this.runnable = runnable;
        // The library singleton must have been initialised with a configuration before any row
        // loads its avatar.
        imageLoader = ImageLoader.getInstance();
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
    public View getView(int position, View convertView, ViewGroup viewgroup) {

        // This new holder is replaced by the stored one whenever a recycled view is passed in.
        holder = new RankGridHolder();
        final HashMap<String, String> hashmap = listData.get(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rank_list_item, null);

            holder.userImage = (ImageView) convertView.findViewById(R.id.rank_userimage);

            holder.text_username = (TextView) convertView.findViewById(R.id.rank_username);

            holder.text_heartnum = (TextView) convertView.findViewById(R.id.rank_heartnum);

            holder.rankimage = (ImageView) convertView.findViewById(R.id.rank_imagenum);

            holder.text_rank = (TextView) convertView.findViewById(R.id.rank_textnum);

            // Uses the view's plain tag for the holder, so the row position is kept on the avatar
            // view instead.
            convertView.setTag(holder);
        } else {
            holder = (RankGridHolder) convertView.getTag();
        }
        // Rewritten on each bind, so the avatar view always carries the position it currently
        // shows.
        holder.userImage.setTag(Integer.valueOf(position));

        // 初始化数据

        if (hashmap.get("userimage") != null) {
            imageLoader.displayImage(hashmap.get("userimage"), holder.userImage, imageLoadListener);

        }
        if (hashmap.get("username") != null) {
            holder.text_username.setText(hashmap.get("username"));

        }
        if (hashmap.get("heartnum") != null) {
            // The heart count is appended after a fixed label and a tab. When the value is
            // missing, the previous text remains.
            holder.text_heartnum.setText("爱心指数\t" + hashmap.get("heartnum"));

        }

        // Places 1 to 3 follow the list position, not the ranknum value. Both views get their
        // visibility set in each branch because a recycled row may arrive in the other state.
        if (position == 0) {
            holder.rankimage.setVisibility(View.VISIBLE);
            holder.text_rank.setVisibility(View.GONE);
            holder.rankimage.setImageResource(R.drawable.rank1);
        } else if (position == 1) {
            holder.rankimage.setVisibility(View.VISIBLE);
            holder.text_rank.setVisibility(View.GONE);
            holder.rankimage.setImageResource(R.drawable.rank2);
        } else if (position == 2) {
            holder.rankimage.setVisibility(View.VISIBLE);
            holder.text_rank.setVisibility(View.GONE);
            holder.rankimage.setImageResource(R.drawable.rank3);
        } else {
            holder.text_rank.setVisibility(View.VISIBLE);
            holder.rankimage.setVisibility(View.GONE);
            // Without a ranknum, a recycled row keeps the label it showed before.
            if (hashmap.get("ranknum") != null) {
                holder.text_rank.setText("第" + hashmap.get("ranknum") + "名");

            }
        }

        return convertView;
    }

    private class RankGridHolder {
        private ImageView userImage;
        private TextView text_username;
        private TextView text_heartnum;
        private ImageView rankimage;
        private TextView text_rank;
    }

    /**
     * Shared by every row's avatar load; the view argument is the ImageView the load was started
     * for.
     */
    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            // Nothing is drawn when either the view or the bitmap is null, so the ImageView keeps
            // its current content.
            if (imageView != null && loadedImage != null) {
                int imageLayoutW = Tool.dp2px(context, 60);// 默认宽/高
                int imageLayoutH = Tool.dp2px(context, 60);

                // A bitmap with a zero or negative side is treated as empty, and the view is
                // cleared.
                if (loadedImage == null || loadedImage.getWidth() <= 0 || loadedImage.getHeight() <= 0) {
                    imageView.setImageBitmap(null);
                    return;
                }
                Bitmap bitmap = null;
                // Images wider than they are tall get the 60 dp box size as their target width.
                if (loadedImage.getWidth() > loadedImage.getHeight()) {
                    bitmap = ImageUtil.zoomImg(loadedImage, imageLayoutW);// 放大或缩小图片

                } else {

                    // For portrait or square images, the width is derived so that the height fills
                    // the box. For example, with a 180-pixel box, a 100x200 bitmap gives a scale
                    // of 0.9 and a target width of 90.
                    float scale = (float) imageLayoutH / loadedImage.getHeight();
                    int width = (int) (loadedImage.getWidth() * scale);
                    bitmap = ImageUtil.zoomImg(loadedImage, width);// 放大或缩小图片
                }
                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * This listener acts only at rest with the last item in view. The constructor does not attach
     * it to the ListView.
     */
    OnScrollListener onScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                break;
            case OnScrollListener.SCROLL_STATE_FLING:

                break;

            case OnScrollListener.SCROLL_STATE_IDLE:
                // Holds only when the final item, at index getCount() - 1, is on screen.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

                }
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
}
