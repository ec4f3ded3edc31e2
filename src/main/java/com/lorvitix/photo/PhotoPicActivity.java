/*
 * Album picker for the prefill flow. It first shows albums; tapping one swaps in a grid of that
 * album's images. Each tap there toggles the image in the shared Bimp maps, up to five images, and
 * the button shows the count. The button closes the page if nothing was picked; otherwise it opens
 * the prefill page for a result and passes pretype through. Back steps from the image grid to the
 * album grid and, once the prefill page has been opened, reopens it instead of leaving.
 */
package com.lorvitix.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.AppApplication;
import com.lorvitix.R;
import com.lorvitix.activity.InformationPrefillActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 宝宝信息预填的选图页：从相册选图放进 Bimp（key 为图片id），完成后打开新的信息预填页显示所选图片。
 * 预填页在已有图片时点“添加”会带结果关闭自己，回到本页继续选图。
 */
public class PhotoPicActivity extends Activity {
	/**
	 * The limit is checked against Bimp.bitmaps, so selections still held from earlier visits
	 * count toward it.
	 */
	private static final int MAX_PICS = 5;
	private static final int REQUEST_PREFILL = 1;
	private String pretype;
	private GridView gridView;// 相册
	private GridView gridViewin;// 相册中的图片
	private TextView titletv;
	private Button btnstart;
	private List<ImageBucket> dataList;
	/**
	 * Empty until an album is tapped. The click replaces this reference and the grid adapter reads
	 * the field, so notifying the adapter is enough.
	 */
	private List<ImageItem> itemList = new ArrayList<ImageItem>();
	private ImageGridAdapter igadapter;
	// 本页是否已打开过信息预填页（打开时关掉了启动本页的那个预填页）
	private boolean prefillOpened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		pretype = getIntent().getStringExtra("pretype");
		titletv = (TextView) findViewById(R.id.titletv);
		btnstart = (Button) findViewById(R.id.btnstart);
		gridView = (GridView) findViewById(R.id.gridview);
		gridViewin = (GridView) findViewById(R.id.gridviewin);

		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// Rescans the media store each time the page opens, so newly added photos appear.
		dataList = helper.getImagesBucketList(true);
		gridView.setAdapter(new ImageBucketAdapter(this, dataList));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = dataList.get(position);
				// 最新的排在前面
				itemList = new ArrayList<ImageItem>(bucket.imageList);
				Collections.reverse(itemList);
				igadapter.notifyDataSetChanged();
				gridView.setVisibility(View.GONE);
				gridViewin.setVisibility(View.VISIBLE);
				titletv.setText(bucket.bucketName + "(" + bucket.count + ")");
			}
		});
		igadapter = new ImageGridAdapter();
		gridViewin.setAdapter(igadapter);
		gridViewin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(itemList.get(position));
			}
		});
		btnstart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPrefill();
			}
		});
		showCount();
	}

	// 点一下选中，再点取消
	private void select(ImageItem item) {
		// A tap on a selected image removes it from both maps. The two maps must stay in step,
		// because the count comes from one and the check marks come from the other.
		if (Bimp.pathmap.containsKey(item.imageId)) {
			Bimp.pathmap.remove(item.imageId);
			Bimp.bitmaps.remove(item.imageId);
		} else if (Bimp.bitmaps.size() >= MAX_PICS) {
			Toast.makeText(this, "最多选择5张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// 预填页按屏宽的1/4显示
			int size = ScreenUtil.getScreenWidth(this) / 4;
			// On a 1080-px-wide screen this decodes a 270×270 centre-cropped thumbnail; a failed
			// decode leaves the selection unchanged.
			Bitmap bitmap = Bimp.getImageThumbnail(item.imagePath, size, size);
			if (bitmap == null) {
				Toast.makeText(this, "图片错误，请重新选取", Toast.LENGTH_SHORT).show();
				return;
			}
			Bimp.pathmap.put(item.imageId, item.imagePath);
			Bimp.bitmaps.put(item.imageId, bitmap);
		}
		igadapter.notifyDataSetChanged();
		showCount();
	}

	private void showCount() {
		btnstart.setText("完成(" + Bimp.bitmaps.size() + ")");
	}

	private void openPrefill() {
		if (!prefillOpened) {
			// The page just closes only on the first open with nothing selected; once the prefill
			// page has been opened, it is reopened even with zero images.
			if (Bimp.bitmaps.size() == 0) {
				finish();
				return;
			}
			// 关掉启动本页的预填页；本页加入同一组，预填页保存或取消时一并关闭
			AppApplication.closeAllActivity1();
			AppApplication.addActivity1(this);
			prefillOpened = true;
		}
		Intent intent = new Intent(this, InformationPrefillActivity.class);
		intent.putExtra("pretype", pretype);
		startActivityForResult(intent, REQUEST_PREFILL);
	}

	@Override
	public void onBackPressed() {
		if (gridViewin.getVisibility() == View.VISIBLE) {
			gridViewin.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			titletv.setText("相册");
		} else if (prefillOpened) {
			// 原预填页已关，回到新的预填页
			openPrefill();
		} else {
			super.onBackPressed();
		}
	}

	private class ImageGridAdapter extends BaseAdapter {
		private BitmapCache cache = new BitmapCache();
		private Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defaultpic);
		private BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
				// Only a view whose tag still holds this path is updated, so a recycled cell keeps
				// its newer image.
				if (bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		};

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(PhotoPicActivity.this, R.layout.jigsaw_item_image_grid, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.image);
			ImageView selected = (ImageView) convertView.findViewById(R.id.isselected);
			ImageItem item = itemList.get(position);
			// The tag is set before the load so the callback can match against it.
			iv.setTag(item.imagePath);
			cache.displayBmp(iv, item.thumbnailPath, item.imagePath, callback, defaultBitmap);
			// The check mark follows Bimp.pathmap, so selections made on earlier visits also show
			// here.
			selected.setVisibility(Bimp.pathmap.containsKey(item.imageId) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
