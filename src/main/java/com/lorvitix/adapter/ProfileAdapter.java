/*
 * Backs a ListView in which each row shows up to three image cells built from one HashMap of
 * strings, whose keys carry the suffixes 1 to 3 (itemId, url, comment, recommend). getView
 * inflates or recycles a row. It then wires each cell that has an item id to open
 * SnapDetailActivity, fills in the counts, sizes each image to about a third of the screen width
 * and passes its URL to the shared ImageLoader. The loader calls back into the listener, which
 * rescales the bitmap to the cell before it is shown. The constructor installs this adapter's
 * scroll listener on the given ListView.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitix.R;
import com.lorvitix.activity.SnapDetailActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.fragment.ProfileListFragment;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Holds one map per row, and getCount and getView read it directly. It must be non-null once
     * the adapter is attached to a list.
     */
    private ArrayList<HashMap<String, String>> listData = null;
    /**
     * Points at whichever row holder getView bound most recently, so its value is only meaningful
     * inside a single getView call.
     */
    private GridHolder holder = null;
    private ListView listView = null;
    private ImageLoader imageLoader = null;
    private Runnable runnable = null;

    public ProfileAdapter(Context context, ArrayList<HashMap<String, String>> listData, ListView listView,
            Runnable runnable) {
        super();
        this.context = context;
        this.listData = listData;
        this.listView = listView;
        this.runnable = runnable;
        // A ListView keeps one OnScrollListener, so any listener the caller set earlier is
        // replaced here.
        this.listView.setOnScrollListener(onScrollListener);
        // This is the library's process-wide singleton. It must be initialised with a
        // configuration before displayImage is first called.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Only swaps the references. The caller still has to call notifyDataSetChanged for the list to
     * redraw with the new data.
     */
    public void setListData(ArrayList<HashMap<String, String>> listData, Runnable runnable) {
        this.listData = listData;
        this.runnable = runnable;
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

        // The row position doubles as the id, so ids are not stable when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {

        // This fresh holder is discarded when a recycled view brings its own holder in the else
        // branch.
        holder = new GridHolder();

        final HashMap<String, String> hashmap = listData.get(position);

        if ((listData != null) && (convertView == null)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout_* attributes on the row's root
            // element.
            convertView = inflater.inflate(R.layout.profile_list_allsnap, null);

            holder.layout1 = (LinearLayout) convertView.findViewById(R.thumbnail.layout1);

            holder.layout2 = (LinearLayout) convertView.findViewById(R.thumbnail.layout2);

            holder.layout3 = (LinearLayout) convertView.findViewById(R.thumbnail.layout3);

            holder.layout1_image = (ImageView) convertView.findViewById(R.thumbnail.layout1_image);

            holder.layout2_image = (ImageView) convertView.findViewById(R.thumbnail.layout2_image);

            holder.layout3_image = (ImageView) convertView.findViewById(R.thumbnail.layout3_image);

            holder.layout1_imageSelect = convertView.findViewById(R.thumbnail.layout1_imageSelect);

            holder.layout2_imageSelect = convertView.findViewById(R.thumbnail.layout2_imageSelect);

            holder.layout3_imageSelect = convertView.findViewById(R.thumbnail.layout3_imageSelect);

            holder.layout1_pushCnt = (TextView) convertView.findViewById(R.thumbnail.layout1_pushCnt);

            holder.layout2_pushCnt = (TextView) convertView.findViewById(R.thumbnail.layout2_pushCnt);

            holder.layout3_pushCnt = (TextView) convertView.findViewById(R.thumbnail.layout3_pushCnt);

            holder.layout1_commentCnt = (TextView) convertView.findViewById(R.thumbnail.layout1_commentCnt);

            holder.layout2_commentCnt = (TextView) convertView.findViewById(R.thumbnail.layout2_commentCnt);

            holder.layout3_commentCnt = (TextView) convertView.findViewById(R.thumbnail.layout3_commentCnt);

            // The holder goes under a resource key so that the plain tag is free to carry the row
            // position set below.
            convertView.setTag(R.id.profileListConvertView, holder);
        } else {
            holder = (GridHolder) convertView.getTag(R.id.profileListConvertView);
        }
        // Rewritten on every bind, so a recycled view always reports the position it currently
        // shows.
        convertView.setTag(Integer.valueOf(position));

        if (hashmap.get("itemId1") != null) {
            // The id string must parse as a long, or Long.valueOf throws NumberFormatException and
            // the row fails to bind.
            holder.layout1_imageSelect.setTag(Long.valueOf(hashmap.get("itemId1")));
            holder.layout1_imageSelect.setClickable(true);
            // The listener reads the id from the view's tag at click time, so a recycled cell
            // opens whichever item was bound to it last.
            holder.layout1_imageSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SnapDetailActivity.class);
                    intent.putExtra("itemId", (Long) v.getTag());
                    context.startActivity(intent);
                }
            });
        }
        if (hashmap.get("itemId2") != null) {
            // Made visible again because a recycled row may have hidden this cell for an earlier
            // item that had no second id.
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout2_imageSelect.setTag(Long.valueOf(hashmap.get("itemId2")));
            holder.layout2_imageSelect.setClickable(true);
            holder.layout2_imageSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SnapDetailActivity.class);
                    intent.putExtra("itemId", (Long) v.getTag());
                    context.startActivity(intent);
                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the empty cell's space in the row.
            holder.layout2.setVisibility(View.INVISIBLE);
        }

        if (hashmap.get("itemId3") != null) {
            holder.layout3.setVisibility(View.VISIBLE);
            holder.layout3_imageSelect.setTag(Long.valueOf(hashmap.get("itemId3")));
            holder.layout3_imageSelect.setClickable(true);
            holder.layout3_imageSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SnapDetailActivity.class);
                    intent.putExtra("itemId", (Long) v.getTag());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.layout3.setVisibility(View.INVISIBLE);
        }

        // 评论数
        if (hashmap.get("comment1") != null) {
            // When a count is missing, the TextView keeps whatever text it already had.
            holder.layout1_commentCnt.setText(hashmap.get("comment1"));
        }
        if (hashmap.get("comment2") != null) {
            holder.layout2_commentCnt.setText(hashmap.get("comment2"));
        }
        if (hashmap.get("comment3") != null) {
            holder.layout3_commentCnt.setText(hashmap.get("comment3"));
        }

        // 点赞数
        if (hashmap.get("recommend1") != null) {
            holder.layout1_pushCnt.setText(hashmap.get("recommend1"));
        }
        if (hashmap.get("recommend2") != null) {
            holder.layout2_pushCnt.setText(hashmap.get("recommend2"));
        }
        if (hashmap.get("recommend3") != null) {
            holder.layout3_pushCnt.setText(hashmap.get("recommend3"));
        }

        if (hashmap.get("url1") != null) {

            // The cast assumes the ImageView's parent in the row layout is a RelativeLayout; any
            // other parent would throw ClassCastException here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layout1_image
                    .getLayoutParams();
            // Sets the cell height to a third of the screen width less margins. For example, with
            // screenWidth 1080 and dp2px giving 36 for 12 and 18 for 6, the height is (1080 - 36)
            // / 3 - 18 = 348 - 18 = 330 pixels.
            params.height = (ConstantValue.screenWidth - Tool.dp2px(context, 12)) / 3 - Tool.dp2px(context, 6);
            holder.layout1_image.setLayoutParams(params);
            // The same params object goes to the clickable overlay, so the overlay and the image
            // share one height.
            holder.layout1_imageSelect.setLayoutParams(params);

            imageLoader.displayImage(listData.get(position).get("url1"), holder.layout1_image,
                    listener);
        } else {
            // Clears the image a recycled row may still show from an earlier item.
            holder.layout1_image.setImageBitmap(null);
        }
        if (hashmap.get("url2") != null) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layout2_image
                    .getLayoutParams();
            params.height = (ConstantValue.screenWidth - Tool.dp2px(context, 12)) / 3 - Tool.dp2px(context, 6);
            holder.layout2_image.setLayoutParams(params);
            holder.layout2_imageSelect.setLayoutParams(params);

            imageLoader.displayImage(listData.get(position).get("url2"), holder.layout2_image,
                    listener);
        } else {
            holder.layout2_image.setImageBitmap(null);
        }

        if (hashmap.get("url3") != null) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layout3_image
                    .getLayoutParams();
            params.height = (ConstantValue.screenWidth - Tool.dp2px(context, 12)) / 3 - Tool.dp2px(context, 6);
            holder.layout3_image.setLayoutParams(params);
            holder.layout3_imageSelect.setLayoutParams(params);

            imageLoader.displayImage(listData.get(position).get("url3"), holder.layout3_image,
                    listener);
        } else {
            holder.layout3_image.setImageBitmap(null);
        }

        return convertView;
    }

    /**
     * Caches the views of one three-cell row so that recycled rows skip the findViewById lookups.
     */
    private class GridHolder {
        private LinearLayout layout1, layout2, layout3;
        private ImageView layout1_image, layout2_image, layout3_image;
        private View layout1_imageSelect, layout2_imageSelect, layout3_imageSelect;
        private TextView layout1_pushCnt, layout2_pushCnt, layout3_pushCnt;// 点赞数
        private TextView layout1_commentCnt, layout2_commentCnt, layout3_commentCnt;// 评论数
    }

    /**
     * One listener is shared by all three cells of every row. The view argument is whichever
     * ImageView the load was started for.
     */
    ImageLoadingListener listener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            ImageView imageView = (ImageView) view;
            // 在用iamgeLoader这个单例（加载的同时，直接对imageView进行操作）
            int imageLayoutW = imageView.getWidth();// 获得当前imageView的宽/高
            int imageLayoutH = imageView.getHeight();

            // A view that has not been laid out yet reports 0 for its size. In that case the code
            // falls back to a square whose side is the computed cell height.
            if (imageLayoutW == 0 || imageLayoutH == 0) {
                imageLayoutW = (ConstantValue.screenWidth - Tool.dp2px(context, 12)) / 3 - Tool.dp2px(context, 6);
                imageLayoutH = imageLayoutW;
            }
            if (loadedImage != null) {

                Bitmap bitmap = null;
                // A portrait bitmap is scaled by passing the cell width as the target width.
                if (loadedImage.getWidth() < loadedImage.getHeight()) {
                    bitmap = ImageUtil.zoomImg(loadedImage, imageLayoutW);// 放大或缩小图片

                } else {
                    // For landscape or square images, the target width is chosen so that the
                    // height fits the cell. For example, an 800x600 bitmap in a 330-pixel cell
                    // gives a scale of 0.55 and a width of 440.
                    float scale = (float) imageLayoutH / loadedImage.getHeight();
                    int width = (int) (loadedImage.getWidth() * scale);
                    bitmap = ImageUtil.zoomImg(loadedImage, width);// 放大或缩小图片
                }
                imageView.setImageBitmap(bitmap);

            } else {
                // A completed load with no bitmap clears the view instead of leaving the previous
                // image.
                imageView.setImageBitmap(null);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * Reacts only when scrolling comes to rest. At that point it checks whether the last item is
     * visible and consults the fragment's static isLoading flag.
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
                // getCount() - 1 is the index of the final item, so this condition holds only when
                // the list is scrolled to its end.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (!ProfileListFragment.isLoading) {

                    }
                }
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
}
