/*
 * Binds each ListView row to three thumbnail cells built from one HashMap, whose keys end in 1, 2
 * or 3 for the cell they fill. getView inflates or recycles the row and keeps its views in a
 * GridHolder under a keyed tag. For each cell it uses CheckStatusN to choose between a status
 * label and a clickable overlay that opens SnapDetailActivity with itemIdN. It fills counts from
 * commentN and recommendN, and loads urlN through the shared ImageLoader, whose listener rescales
 * the bitmap when it arrives. The constructor also puts this adapter's scroll listener on the
 * ListView it is given.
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
import com.lorvitix.fragment.ProfileListFragment;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 品牌专题适配器
 */
public class BrandAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each map is one row of up to three cells, and setListData replaces the whole list.
	 */
	private ArrayList<HashMap<String, String>> listData;
	/**
	 * Used only to attach onScrollListener in the constructor.
	 */
	private ListView listView;
	private Runnable runnable;
	/**
	 * Overwritten on every getView call, so it refers only to the row bound last; the click
	 * listeners read their data from the clicked view's tags instead.
	 */
	private GridHolder holder;
	private ImageLoader imageLoader;

	public BrandAdapter(Context context,
			ArrayList<HashMap<String, String>> listData, ListView listView,
			Runnable runnable) {
		this.context = context;
		this.listData = listData;
		this.listView = listView;
		this.runnable = runnable;
		this.listView.setOnScrollListener(onScrollListener);
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * 设置数据源
	 * @param listData
	 */
	public void setListData(ArrayList<HashMap<String, String>> listData,Runnable runnable){
		this.listData=listData;
		this.runnable=runnable;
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
		// The position doubles as the id, so ids move with their rows when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new GridHolder();
		
		System.out.println("llllstuff");
		// Views are looked up only when a row is inflated; a recycled row reuses the holder stored
		// on it below.
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.profile_list_allsnap, null);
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
			holder.checkStatus1 = (TextView) convertView
					.findViewById(R.id.front1);
			holder.checkStatus2 = (TextView) convertView
					.findViewById(R.id.front2);
			holder.checkStatus3 = (TextView) convertView
					.findViewById(R.id.front3);
			// The label's inflated text is saved as its tag, because later binds may overwrite the
			// text with the rejected wording and need the original to restore it.
			holder.checkStatus1.setTag(holder.checkStatus1.getText());
			holder.checkStatus2.setTag(holder.checkStatus2.getText());
			holder.checkStatus3.setTag(holder.checkStatus3.getText());
			System.out.println("------holder.detail_layout1="
					+ holder.detail_layout1);
			System.out.println("------holder.detail_layout2="
					+ holder.detail_layout2);
			System.out.println("------holder.detail_layout3="
					+ holder.detail_layout3);
			// The holder goes under a keyed tag, so the plain tag set to the position later does
			// not replace it.
			convertView.setTag(R.id.profileListConvertView, holder);

		} else
			holder = (GridHolder) convertView
					.getTag(R.id.profileListConvertView);

		// When the list is empty, the view is returned without any binding.
		if (listData.size() != 0) {

			convertView.setTag(position);
			HashMap<String, String> hashmap = listData.get(position);

			// A cell is bound if it has an item id or a brand id; with only brandId1 the overlay's
			// itemId tag is null, so a click on it does nothing.
			if (hashmap.get("itemId1") != null || hashmap.get("brandId1") != null) {
				holder.layout1_imageSelect
						.setTag(R.id.itemId, hashmap.get("itemId1"));
				// The overlay stays unclickable unless the approved branch below enables it, so a
				// recycled overlay cannot keep a click from its last row.
				holder.layout1_imageSelect.setClickable(false);
				
				if (hashmap.get("CheckStatus1") != null) {
					System.out.println("auditauditaudit" + Integer.valueOf(hashmap.get("CheckStatus1")));
				}
				// A status of 1 counts as approved. Any other value hides the click overlay and
				// shows the status label. -1 sets the rejected text, and other values restore
				// the label's original layout text. A non-numeric status throws
				// NumberFormatException.
				if (hashmap.get("CheckStatus1") != null
						&& Integer.valueOf(hashmap.get("CheckStatus1"))!= 1) {
					holder.layout1_imageSelect.setVisibility(View.GONE);
					holder.checkStatus1.setVisibility(View.VISIBLE);
					if (Integer.valueOf(hashmap.get("CheckStatus1")) == -1) {
						holder.checkStatus1.setText("未通过");
					} else {
						holder.checkStatus1.setText((CharSequence) holder.checkStatus1.getTag());
					}
					// Drawable alpha runs from 0 to 255, so 100 makes the label background partly
					// see-through.
					holder.checkStatus1.getBackground().setAlpha(100);
					// The image's own params object is given to the status label, so the label
					// takes the image cell's size and position rules along with the height set
					// here.
					RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) holder.layout1_image
							.getLayoutParams();
					// For example, if screenWidth is 1080 and the two dp2px calls return 36 and
					// 18, the height is (1080 - 36) / 3 - 18 = 348 - 18 = 330, using integer
					// division.
					l.height = ((ConstantValue.screenWidth - Tool.dp2px(
							context, 12)) / 3 - Tool
							.dp2px(context, 6));
					holder.checkStatus1.setLayoutParams(l);
				} else {
					holder.layout1_imageSelect.setVisibility(View.VISIBLE);
					holder.checkStatus1.setVisibility(View.GONE);
					holder.layout1_imageSelect.setClickable(true);
					// The listener reads the item id from the view's tag when clicked, not when
					// bound, so a recycled overlay opens the item of the row it shows now.
					holder.layout1_imageSelect.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = null;
							if ((String) v.getTag(R.id.itemId) != null) {
							String	itemId = (String) v
										.getTag(R.id.itemId);
								intent = new Intent(
										context,
										SnapDetailActivity.class);
								// A non-numeric itemId throws NumberFormatException here.
								intent.putExtra("itemId", Long.valueOf(itemId));
								context.startActivity(intent);
							}
						}
					});

				}
			}

			// Unlike the first cell, cells 2 and 3 are switched to VISIBLE or INVISIBLE. INVISIBLE
			// keeps the cell's space, so a short last row keeps its cells in their columns.
			if (hashmap.get("itemId2") != null || hashmap.get("brandId2") != null) {
				holder.layout2.setVisibility(View.VISIBLE);
				holder.layout2_imageSelect
						.setTag(R.id.itemId, hashmap.get("itemId2"));
				holder.layout2_imageSelect.setClickable(false);
				if (hashmap.get("CheckStatus2") != null
						&& Integer.valueOf(hashmap.get("CheckStatus2")) != 1) {
					holder.layout2_imageSelect.setVisibility(View.GONE);
					holder.checkStatus2.setVisibility(View.VISIBLE);
					if (Integer.valueOf(hashmap.get("CheckStatus2")) == -1) {
						holder.checkStatus2.setText("未通过");
					} else {
						holder.checkStatus2.setText((CharSequence) holder.checkStatus2.getTag());
					}
					holder.checkStatus2.getBackground().setAlpha(100);
					RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) holder.layout2_image
							.getLayoutParams();
					l.height = ((ConstantValue.screenWidth - Tool.dp2px(
							context,12)) / 3- Tool.dp2px(context, 6));
					holder.checkStatus2.setLayoutParams(l);
				} else {
					holder.layout2_imageSelect.setVisibility(View.VISIBLE);
					holder.checkStatus2.setVisibility(View.GONE);
					holder.layout2_imageSelect.setClickable(true);
					holder.layout2_imageSelect
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = null;
									if ((String) v.getTag(R.id.itemId) != null) {
										String	itemId = (String) v
												.getTag(R.id.itemId);
										intent = new Intent(
												context,
												SnapDetailActivity.class);
										intent.putExtra("itemId",
												Long.valueOf(itemId));
										context.startActivity(intent);
									}
								}
							});
				}
			} else{
				holder.layout2.setVisibility(View.INVISIBLE);
			}

			// Same handling as cell 2, for the third cell.
			if (hashmap.get("itemId3") != null || hashmap.get("brandId3") != null) {
				holder.layout3.setVisibility(View.VISIBLE);
				holder.layout3_imageSelect
						.setTag(R.id.itemId, hashmap.get("itemId3"));
				holder.layout3_imageSelect.setClickable(false);
				if (hashmap.get("CheckStatus3") != null
						&& Integer.valueOf(hashmap.get("CheckStatus3")) != 1) {

					holder.layout3_imageSelect.setVisibility(View.GONE);
					holder.checkStatus3.setVisibility(View.VISIBLE);
					if (Integer.valueOf(hashmap.get("CheckStatus3")) == -1) {
						holder.checkStatus3.setText("未通过");
					} else {
						holder.checkStatus3.setText((CharSequence) holder.checkStatus3.getTag());
					}
					holder.checkStatus3.getBackground().setAlpha(100);
					RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) holder.layout3_image
							.getLayoutParams();
					l.height = ((ConstantValue.screenWidth - Tool.dp2px(
							context, 12)) / 3- Tool.dp2px(context, 6));
					holder.checkStatus3.setLayoutParams(l);
				} else {
					holder.layout3_imageSelect.setVisibility(View.VISIBLE);
					holder.checkStatus3.setVisibility(View.GONE);
					holder.layout3_imageSelect.setClickable(true);
					holder.layout3_imageSelect
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = null;
									if ((String) v.getTag(R.id.itemId) != null) {
										String	itemId = (String) v
												.getTag(R.id.itemId);
										intent = new Intent(
												context,
												SnapDetailActivity.class);
										intent.putExtra("itemId",
												Long.valueOf(itemId));
										context.startActivity(intent);
									}
								}
							});

				}
			} else{
				holder.layout3.setVisibility(View.INVISIBLE);
			}

			// Counts are set only when present, so a recycled row with a missing count keeps the
			// previous row's text.
			if (hashmap.get("comment1") != null) {
				holder.layout1_commentCnt.setText(hashmap.get("comment1"));
			}
			if (hashmap.get("comment2") != null) {
				holder.layout2_commentCnt.setText(hashmap.get("comment2"));
			}
			if (hashmap.get("comment3") != null) {
				holder.layout3_commentCnt.setText(hashmap.get("comment3"));
			}
			if (hashmap.get("recommend1") != null) {
				holder.layout1_pushCnt.setText(hashmap.get("recommend1"));
			}
			if (hashmap.get("recommend2") != null) {
				holder.layout2_pushCnt.setText(hashmap.get("recommend2"));
			}
			if (hashmap.get("recommend3") != null) {
				holder.layout3_pushCnt.setText(hashmap.get("recommend3"));
			}
			// The image and its overlay get the same params with the square cell height, so the
			// overlay covers the image exactly; the listener then fits the loaded bitmap.
			if (hashmap.get("url1") != null) {
				android.widget.RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) holder.layout1_image
						.getLayoutParams();
				l.height = ((ConstantValue.screenWidth - Tool.dp2px(context,
						12)) / 3- Tool.dp2px(context, 6));
				holder.layout1_image.setLayoutParams(l);
				holder.layout1_imageSelect.setLayoutParams(l);

				imageLoader.displayImage(listData.get(position).get("url1"),
						holder.layout1_image, listener);

			} else {
				// Clearing the bitmap stops a recycled row from showing the previous row's picture
				// when this row has no url.
				holder.layout1_image.setImageBitmap(null);
			}
			if (hashmap.get("url2") != null) {
				android.widget.RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) holder.layout2_image
						.getLayoutParams();
				l.height = ((ConstantValue.screenWidth - Tool.dp2px(context,
						12)) / 3- Tool.dp2px(context, 6));
				holder.layout2_image.setLayoutParams(l);
				holder.layout2_imageSelect.setLayoutParams(l);

				imageLoader.displayImage(listData.get(position).get("url2"),
						holder.layout2_image, listener);

			} else {
				holder.layout2_image.setImageBitmap(null);
			}
			if (hashmap.get("url3") != null) {
				android.widget.RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) holder.layout3_image
						.getLayoutParams();
				l.height = ((ConstantValue.screenWidth - Tool.dp2px(context,
						12)) / 3- Tool.dp2px(context, 6));
				holder.layout3_image.setLayoutParams(l);
				holder.layout3_imageSelect.setLayoutParams(l);
				imageLoader.displayImage(listData.get(position).get("url3"),
						holder.layout3_image, listener);

			} else {
				holder.layout3_image.setImageBitmap(null);
			}
		}

		return convertView;
	}

	/**
	 * One listener is shared by all cells; it scales each loaded bitmap to the cell it was loaded
	 * into.
	 */
	ImageLoadingListener listener = new ImageLoadingListener() {
		public void onLoadingStarted(String imageUri, View view) {
		}

		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		public void onLoadingCancelled(String imageUri, View view) {
		};

		public void onLoadingComplete(String url, View view, Bitmap bitmap) {
			ImageView imageView = (ImageView) view;
			Bitmap bit = null;
			// Before layout the view can report 0 for width or height; the size then falls back to
			// the square cell side given by the same formula used in getView.
			int picWidth = imageView.getWidth();
			int picHeight = imageView.getHeight();
			if (picWidth == 0 || picHeight == 0) {
				picWidth = (ConstantValue.screenWidth - Tool.dp2px(context, 12)) / 3
						- Tool.dp2px(context, 6);
				picHeight = picWidth;
			}
			if (bitmap != null) {
				// A portrait bitmap is scaled to the cell width; a landscape or square one goes to
				// the other branch.
				if (bitmap.getWidth() < bitmap.getHeight()) {
					bit = ImageUtil.zoomImg(bitmap, picWidth);
				} else {

					// For example, an 800x600 bitmap in a cell 330 high gives scalex = 0.55 and
					// windowsWidth = 440, which is passed to zoomImg.
					float scalex = (float) picHeight / bitmap.getHeight();

					int windowsWidth = (int) (bitmap.getWidth() * scalex);

					bit = ImageUtil.zoomImg(bitmap, windowsWidth);

				}
				imageView.setImageBitmap(bit);
			} else {
				// A failed or empty load leaves the cell blank.
				imageView.setImageBitmap(null);
			}

		};
	};

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// The raw cases match AbsListView's SCROLL_STATE_IDLE (0), SCROLL_STATE_TOUCH_SCROLL
			// (1) and SCROLL_STATE_FLING (2).
			switch (scrollState) {
			case 0: // 停止滚动
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					if (!ProfileListFragment.isLoading) {
					}
				}
				break;
			case 1:
				break;
			case 2:// 惯性滚动
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Cached views of one recycled row; the digit in each name is the cell, 1 to 3, that the view
	 * belongs to.
	 */
	private class GridHolder {
		ImageView layout1_image;
		ImageView layout2_image;
		ImageView layout3_image;

		View layout1_imageSelect;
		View layout2_imageSelect;
		View layout3_imageSelect;

		LinearLayout layout1;
		LinearLayout layout2;
		LinearLayout layout3;

		LinearLayout detail_layout1;
		LinearLayout detail_layout2;
		LinearLayout detail_layout3;

		TextView layout1_pushCnt;
		TextView layout1_commentCnt;

		TextView layout2_pushCnt;
		TextView layout2_commentCnt;

		TextView layout3_pushCnt;
		TextView layout3_commentCnt;

		TextView checkStatus1;
		TextView checkStatus2;
		TextView checkStatus3;

	}

}
