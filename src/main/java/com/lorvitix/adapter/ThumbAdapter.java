/*
 * Backs a home-page list in which each row shows up to three thumbnails side by side. Each row's
 * HashMap supplies numbered keys from 1 to 3: itemId, url, comment and recommend. getView binds
 * these to cached child views held in a GridHolder. Thumbnails are fetched asynchronously through
 * the Universal Image Loader singleton. When a bitmap arrives, imageLoadListener rescales it
 * against the ImageView's size before showing it. Tapping a slot opens SnapDetailActivity with
 * that slot's item id. The constructor also attaches a scroll listener to the ListView that it is
 * given.
 */
package com.lorvitix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitix.R;
import com.lorvitix.activity.SnapDetailActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/* 主页中图片的适配器*/
public class ThumbAdapter extends BaseAdapter {
	/**
	 * Shared across calls and overwritten on every getView, so between calls it only refers to the
	 * last bound row's holder.
	 */
	private GridHolder holder;

	private Context context;
	/**
	 * One map per row; a missing key (get returns null) means that slot or text is left unset for
	 * the row.
	 */
	private ArrayList<HashMap<String, String>> listData;

	private ListView listView;
	private Runnable runnable;
	private ImageLoader imageLoader;

	// 初始化适配器
	public ThumbAdapter(Context context, ArrayList<HashMap<String, String>> listData, ListView listView, Runnable runnable) {
		this.context = context;
		this.listData = listData;
		this.listView = listView;
		this.runnable = runnable;

		// AbsListView keeps a single scroll listener, so this replaces any listener already set on
		// the list.
		this.listView.setOnScrollListener(onScrollListener);

		// Process-wide loader instance; the library expects it to be initialised with a
		// configuration before displayImage is called.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return this.listData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they shift if rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This fresh holder is only kept when a new row is inflated; for a recycled view it is
		// replaced by the stored one.
		holder = new GridHolder();
		HashMap<String, String> data = listData.get(position);

		// 初始化部分界面
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(com.lorvitix.R.layout.profile_list_allsnap, null);

			holder.layout1 = (LinearLayout) convertView.findViewById(R.thumbnail.layout1);
			holder.layout2 = (LinearLayout) convertView.findViewById(R.thumbnail.layout2);
			holder.layout3 = (LinearLayout) convertView.findViewById(R.thumbnail.layout3);

			// 图片容器
			holder.layout1_image = (ImageView) convertView.findViewById(R.thumbnail.layout1_image);
			holder.layout2_image = (ImageView) convertView.findViewById(R.thumbnail.layout2_image);
			holder.layout3_image = (ImageView) convertView.findViewById(R.thumbnail.layout3_image);

			// 查看详情的容器
			holder.layout1_imageSelect = convertView.findViewById(R.thumbnail.layout1_imageSelect);
			holder.layout2_imageSelect = convertView.findViewById(R.thumbnail.layout2_imageSelect);
			holder.layout3_imageSelect = convertView.findViewById(R.thumbnail.layout3_imageSelect);

			// 文本内容
			holder.layout1_pushCnt = (TextView) convertView.findViewById(R.thumbnail.layout1_pushCnt);
			holder.layout2_pushCnt = (TextView) convertView.findViewById(R.thumbnail.layout2_pushCnt);
			holder.layout3_pushCnt = (TextView) convertView.findViewById(R.thumbnail.layout3_pushCnt);

			// 评论数内容
			holder.layout1_commentCnt = (TextView) convertView.findViewById(R.thumbnail.layout1_commentCnt);
			holder.layout2_commentCnt = (TextView) convertView.findViewById(R.thumbnail.layout2_commentCnt);
			holder.layout3_commentCnt = (TextView) convertView.findViewById(R.thumbnail.layout3_commentCnt);

			// Stored under a keyed tag so that the plain setTag(position) below, which uses the
			// view's separate default tag slot, does not overwrite the holder.
			convertView.setTag(R.id.profileListConvertView, holder);
		} else {
			holder = (GridHolder) convertView.getTag(R.id.profileListConvertView);
		}

		convertView.setTag(position);

		// 初始化图片1，如果有内容
		if (data.get("itemId1") != null) {
			// Long.valueOf throws NumberFormatException if the id string is not a decimal long.
			holder.layout1_imageSelect.setTag(Long.valueOf(data.get("itemId1")));
			holder.layout1_imageSelect.setClickable(true);
			holder.layout1_imageSelect.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, SnapDetailActivity.class);
					// The id is read from the clicked view's tag at click time, so the listener
					// always uses whatever item was bound last.
					intent.putExtra("itemId", (Long) v.getTag());
					context.startActivity(intent);
				}
			});
		}

		// 初始化图片2，如果有内容就设置成可见，否则不可见
		if (data.get("itemId2") != null) {
			holder.layout2.setVisibility(View.VISIBLE);
			holder.layout2_imageSelect.setTag(Long.valueOf(data.get("itemId2")));
			holder.layout2_imageSelect.setClickable(true);
			holder.layout2_imageSelect.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, SnapDetailActivity.class);
					intent.putExtra("itemId", (Long) v.getTag());
					context.startActivity(intent);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the slot's space in the layout, so a row with fewer
			// than three items keeps its slots in place.
			holder.layout2.setVisibility(View.INVISIBLE);
		}

		// 初始化图片3，如果有内容就设置成可见，否则不可见
		if (data.get("itemId3") != null) {
			holder.layout3.setVisibility(View.VISIBLE);
			holder.layout3_imageSelect.setTag(Long.valueOf(data.get("itemId3")));
			holder.layout3_imageSelect.setClickable(true);
			holder.layout3_imageSelect.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, SnapDetailActivity.class);
					intent.putExtra("itemId", (Long) v.getTag());
					context.startActivity(intent);
				}
			});
		} else {
			holder.layout3.setVisibility(View.INVISIBLE);
		}

		// 展示评论
		if (data.get("comment1") != null) {
			holder.layout1_commentCnt.setText(data.get("comment1"));
		}

		if (data.get("comment2") != null) {
			holder.layout2_commentCnt.setText(data.get("comment2"));
		}

		if (data.get("comment3") != null) {
			holder.layout3_commentCnt.setText(data.get("comment3"));
		}

		// 展示推荐数
		if (data.get("recommend1") != null) {
			holder.layout1_pushCnt.setText(data.get("recommend1"));
		}
		if (data.get("recommend2") != null) {
			holder.layout2_pushCnt.setText(data.get("recommend2"));
		}
		if (data.get("recommend3") != null) {
			holder.layout3_pushCnt.setText(data.get("recommend3"));
		}

		// 初始化第一张图片的高度
		if (data.get("url1") != null) {
			android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layout1_image.getLayoutParams();
			// Three equal squares across the screen minus margins. For example, if screenWidth is
			// 1080 and dp2px returns 36 for 12 and 18 for 6, the height is (1080 - 36) / 3 - 18 =
			// 348 - 18 = 330.
			params.height = (ConstantValue.screenWidth - Tool.dp2px(this.context, 12)) / 3 - Tool.dp2px(this.context, 6);
			holder.layout1_image.setLayoutParams(params);
			// The same params object is given to the click overlay so that its height matches the
			// image.
			holder.layout1_imageSelect.setLayoutParams(params);

			// Clears any bitmap left from a recycled row so that it does not show while the new
			// URL loads.
			holder.layout1_image.setImageBitmap(null);
			imageLoader.displayImage(data.get("url1"), holder.layout1_image, imageLoadListener);
		} else {
			holder.layout1_image.setImageBitmap(null);
		}

		// 初始化第二张图片的高度
		if (data.get("url2") != null) {
			android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layout2_image.getLayoutParams();
			params.height = (ConstantValue.screenWidth - Tool.dp2px(this.context, 12)) / 3 - Tool.dp2px(this.context, 6);
			holder.layout2_image.setLayoutParams(params);
			holder.layout2_imageSelect.setLayoutParams(params);

			holder.layout2_image.setImageBitmap(null);
			imageLoader.displayImage(data.get("url2"), holder.layout2_image, imageLoadListener);
		} else {
			holder.layout2_image.setImageBitmap(null);
		}

		// 初始化第三张图片的高度
		if (data.get("url3") != null) {
			android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layout3_image.getLayoutParams();
			params.height = (ConstantValue.screenWidth - Tool.dp2px(context, 12)) / 3 - Tool.dp2px(context, 6);
			holder.layout3_image.setLayoutParams(params);
			holder.layout3_imageSelect.setLayoutParams(params);

			holder.layout3_image.setImageBitmap(null);
			imageLoader.displayImage(data.get("url3"), holder.layout3_image, imageLoadListener);
		} else {
			holder.layout3_image.setImageBitmap(null);
		}

		return convertView;
	}

	// 加载图片完成后按控件尺寸缩放
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Bitmap image = null;
			ImageView imageView = (ImageView) view;

			if (imageView != null && loadedImage != null) {
				// A view that has not been laid out yet reports 0 here.
				int imageWidth = imageView.getWidth();
				int imageHeight = imageView.getHeight();

				// With no measured size, the code falls back to the same square side used for the
				// layout height in getView.
				if (imageWidth == 0 || imageHeight == 0) {
					imageWidth = (ConstantValue.screenWidth - Tool.dp2px(context, 12)) / 3 - Tool.dp2px(context, 6);
					imageHeight = imageWidth;
				}

				// Portrait bitmaps are passed to zoomImg with the view width as the target.
				if (loadedImage.getWidth() < loadedImage.getHeight()) {
					image = ImageUtil.zoomImg(loadedImage, imageWidth);
				} else {
					// Landscape or square bitmaps are scaled by height. For example, a 600x400
					// bitmap with imageHeight 330 gives ratio 0.825 and width 495, which is then
					// passed to zoomImg.
					float ratio = imageHeight / (float) loadedImage.getHeight();
					int width = (int) (loadedImage.getWidth() * ratio);

					image = ImageUtil.zoomImg(loadedImage, width);
				}

				// Replaces the bitmap that the loader put into the view with the rescaled one.
				imageView.setImageBitmap(image);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	// 监听页面滚动
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getLastVisiblePosition() == view.getCount() - 1) {

				}
				break;
			default:
				break;
			}
		}
	};

	// 一个holder
	private class GridHolder {

		// 图片布局
		public LinearLayout layout1;
		public LinearLayout layout2;
		public LinearLayout layout3;

		// 图片容器
		public ImageView layout1_image;
		public ImageView layout2_image;
		public ImageView layout3_image;

		// 查看图片介绍
		public View layout1_imageSelect;
		public View layout2_imageSelect;
		public View layout3_imageSelect;

		// 点赞数量
		public TextView layout1_pushCnt;
		public TextView layout2_pushCnt;
		public TextView layout3_pushCnt;
		public TextView layout1_commentCnt;
		public TextView layout2_commentCnt;
		public TextView layout3_commentCnt;
	}
}
