/*
 * Shared helpers. The emotion methods form one path: getEmotion parses the asset into a list,
 * addexpression fills a grid with the icons, and txtToImg or ImgtoText turn phrases in text into
 * ImageSpans. Each icon is found by reflection on R.drawable, where 0 means no image. The rest
 * covers dp to px, the soft keyboard, toasts from any thread, MD5, times in DATE_FORMAT and crop
 * heights.
 */
package com.lorvitix.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.thirdparty.BlogEmotionsHandler;
import com.lorvitix.thirdparty.Emotions;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

/**
 * 常用工具：尺寸换算、表情、软键盘、提示、MD5、时间
 * */
public class Tool {
	/**
	 * Shared by getStringDate and getHours, so both use the same text form.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** 表情文字，如 "[微笑]" */
	private static final Pattern PHRASE = Pattern.compile("\\[[^\\[\\]]+\\]");

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds positive values, e.g. 3 dp at 1.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 读 assets/my_emotions.xml，失败时为 null */
	public static List<Emotions> getEmotion(Context context) {
		try {
			BlogEmotionsHandler handler = new BlogEmotionsHandler();
			InputStream is = context.getAssets().open("my_emotions.xml");
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
			} finally {
				is.close();
			}
			return handler.getEmotionsList();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers take null as "no emotions": addexpression and findImageName skip a null
			// list.
			return null;
		}
	}

	/** 把表情图标放进表情格子（图片 id 由 R.drawable 中的同名字段得到） */
	public static void addexpression(Context context, List<Emotions> list, GridView grid) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		if (list != null) {
			for (Emotions emotions : list) {
				// Names with no drawable are skipped, so grid position i matches list index i only
				// when every name resolves.
				int id = drawableId(emotions.getImageName());
				if (id != 0) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemImage", id);
					items.add(map);
				}
			}
		}
		// The "ItemImage" key binds each id to the blog_sendmsg_emotion view in the item layout.
		grid.setAdapter(new SimpleAdapter(context, items, R.layout.gridview_emotion_item,
				new String[] { "ItemImage" }, new int[] { R.id.blog_sendmsg_emotion }));
	}

	/** 一个表情文字换成图片，插入输入框用；size 为图标边长（dp） */
	public static SpannableString txtToImg(Context context, List<Emotions> list, String phrase, int size) {
		SpannableString span = new SpannableString(phrase);
		// An unknown phrase gets no span and stays plain text.
		setImage(context, span, findImageName(list, phrase), 0, phrase.length(), size);
		return span;
	}

	/** 文字中所有的表情文字都换成图片 */
	public static SpannableString ImgtoText(Context context, List<Emotions> list, String text, int size) {
		if (text == null) {
			text = "";
		}
		SpannableString span = new SpannableString(text);
		Matcher matcher = PHRASE.matcher(text);
		while (matcher.find()) {
			// Each match is looked up on its own; unknown phrases stay as text.
			setImage(context, span, findImageName(list, matcher.group()), matcher.start(), matcher.end(), size);
		}
		return span;
	}

	private static String findImageName(List<Emotions> list, String phrase) {
		if (list != null) {
			for (Emotions emotions : list) {
				if (phrase.equals(emotions.getPhrase())) {
					return emotions.getImageName();
				}
			}
		}
		return null;
	}

	private static void setImage(Context context, SpannableString span, String imageName, int start, int end, int size) {
		int id = drawableId(imageName);
		if (id == 0) {
			return;
		}
		Drawable d = context.getResources().getDrawable(id);
		int px = dp2px(context, size);
		d.setBounds(0, 0, px, px);
		// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the image span.
		span.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private static int drawableId(String name) {
		if (name == null) {
			return 0;
		}
		try {
			// Reads the static field with that exact name; any failure gives 0, which callers
			// treat as no image.
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 弹出软键盘，已弹出时返回 true */
	public static boolean showSoftkeybord(Context context, EditText edit) {
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftkeybord(Context context, EditText edit) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field must be attached to a window.
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/** 可在任何线程调用 */
	public static void toastMessage(final Activity activity, final String text) {
		// Runs at once on the UI thread, otherwise posts to it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 32 位小写十六进制 MD5（UTF-8） */
	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// BigInteger drops leading zeros, so %032x pads back to 32 digits; signum 1 keeps it
			// positive.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// MD5 and UTF-8 are always present on the platform, so failures are rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	/** 当前时间，格式同服务器的 pubTime："yyyy-MM-dd HH:mm:ss" */
	public static String getStringDate() {
		// A new formatter per call, since SimpleDateFormat is not thread-safe; it uses the default
		// time zone.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	/** 两个时间相差的整小时数（now - then），时间无法解析时为 0 */
	public static long getHours(String now, String then) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		try {
			// Runs of whitespace become one space before parsing, so "2 spaces" between date and
			// time still parse.
			long diff = format.parse(now.trim().replaceAll("\\s+", " ")).getTime()
					- format.parse(then.trim().replaceAll("\\s+", " ")).getTime();
			// Truncates toward zero: 90 minutes gives 1, and -90 minutes gives -1.
			return diff / (60 * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// A platform dimen looked up by name; 0 if it is absent.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 按裁剪比例（ConstantValue.THREE_TO_FOUR / FOUR_TO_THREE / FOUR_TO_FOUR）由宽得高 */
	public static int getHeight(int type, int width) {
		if (type == ConstantValue.THREE_TO_FOUR) {
			// Integer math: width 300 gives 400 here, 225 for FOUR_TO_THREE, and 300 for any other
			// type.
			return width * 4 / 3;
		} else if (type == ConstantValue.FOUR_TO_THREE) {
			return width * 3 / 4;
		}
		return width;
	}
}
