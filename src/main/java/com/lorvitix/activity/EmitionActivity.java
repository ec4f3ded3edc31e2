/*
 * Loads emoticon definitions once from an XML asset and shows them in a grid. Tapping a grid item
 * inserts its bracketed phrase into the edit box as an image span built by txtToImg. The button
 * then scans the typed text for every known phrase and shows it in the text view with matching
 * phrases drawn as images. Drawables are found by reflection on R.drawable using each entry's
 * image name, and each is scaled to a 60dp square. emotionList is the shared lookup that the grid
 * builder, the button handler and txtToImg all read.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorvitix.R;
import com.lorvitix.thirdparty.BlogEmotionsHandler;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.thirdparty.StatusesAPI;
import com.lorvitix.tool.ImageUtil;
import com.lorvitix.tool.Tool;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class EmitionActivity extends Activity implements View.OnClickListener {

    private Oauth2AccessToken mAccessToken;
    private WeiboAuth mWeiboAuth;
    private StatusesAPI mStatusesAPI;
    private String result;
    private TextView textView;
    private ProgressDialog mProgressDialogLoading;

    private GridView expressionGriView;
    public static final String LANGUAGE_CNNAME = "cnname";
    public static final String LANGUAGE_TWNAME = "twname";
    public static final String EMOTION_TYPE_FACE = "face";
    public static final String EMOTION_TYPE_ANI = "ani";
    public static final String EMOTION_TYPE_CARTOON = "cartoon";
    private List<Emotions> emotionList = new ArrayList<Emotions>();
    private EditText editBut;

    /**
     * Drives the loading dialog and result text from message codes: 0 replaces any existing dialog
     * with a new non-cancelable spinner, 1 dismisses it if it is showing, and 2 writes result into
     * textView; other codes do nothing.
     */
    Handler myHandler = new Handler() {
	public void handleMessage(android.os.Message msg) {

	    switch (msg.what) {
	    case 0:
		if (mProgressDialogLoading != null) {
		    if (mProgressDialogLoading.isShowing()) {
			mProgressDialogLoading.dismiss();
		    }
		    // The old dialog is dismissed and dropped first, so only the newly created one is held
		    // in the field.
		    mProgressDialogLoading = null;
		}
		mProgressDialogLoading = new ProgressDialog(EmitionActivity.this, R.style.myDialogTheme2);
		mProgressDialogLoading.setIndeterminate(true);
		mProgressDialogLoading.setCancelable(false);
		mProgressDialogLoading.show();
		// Because setCancelable(false) blocks Back, this listener dismisses the dialog on any key
		// event; returning false leaves the event unconsumed.
		mProgressDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {

		    @Override
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			dialog.dismiss();
			return false;
		    }
		});

		break;
	    case 1:
		if (mProgressDialogLoading != null && mProgressDialogLoading.isShowing()) {
		    mProgressDialogLoading.dismiss();
		}
		break;
	    case 2:
		textView.setText("获得结果：" + result);
		break;
	    }
	};
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.emition);
	Button clickBut = (Button) findViewById(R.id.clickBut);
	clickBut.setOnClickListener(this);
	textView = (TextView) findViewById(R.id.textView);

	// Must run before addexpression, which iterates emotionList to fill the grid.
	emotionList = getEmotion();

	editBut = (EditText) findViewById(R.id.editBut);

	expressionGriView = (GridView) findViewById(R.id.blog_sendmsg_gvemotion);

	addexpression();

	expressionGriView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each grid item carries its own entry, so grid positions need not match emotionList.
		Emotions emtions = (Emotions) ((HashMap<?, ?>) parent.getItemAtPosition(position)).get("Emotion");
		// The phrase goes in at the start of the selection as a span from txtToImg, so the box
		// shows the picture while its text still holds the phrase.
		int cursor = editBut.getSelectionStart();
		editBut.getText().insert(cursor, txtToImg(emtions.getPhrase()));
	    }
	});

    }

    public void onResume() {
	super.onResume();
	// Paired with MobclickAgent.onPause so the analytics agent can track this activity's session.
	MobclickAgent.onResume(this);
    }

    public void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.clickBut:
	    // 文字顯示表情
	    try {

		// Scans the raw text once per known emotion and lays image spans over every match on a
		// builder that keeps the original characters.
		String temp = editBut.getText().toString();
		SpannableStringBuilder spann = new SpannableStringBuilder(temp);
		for (int i = 0; i < emotionList.size(); i++) {
		    // Brackets are escaped so they match literally, not as a character class: "[smile]"
		    // compiles to \[smile\].
		    Pattern pattern = Pattern.compile(emotionList.get(i).getPhrase().replace("[", "\\[").replace("]", "\\]"));
		    Matcher matcher = pattern.matcher(temp);
		    Class<R.drawable> field = R.drawable.class;

		    // The drawable is found by reflection on the R.drawable field named by the image name.
		    // An unknown name is skipped and the remaining phrases are still rendered.
		    Field f;
		    try {
			f = field.getDeclaredField(emotionList.get(i).getImageName());
		    } catch (NoSuchFieldException e) {
			e.printStackTrace();
			continue;
		    }
		    // The field is static, so the object argument is ignored and the resource id comes
		    // back directly.
		    int j = f.getInt(R.drawable.class);
		    Drawable d = getResources().getDrawable(j);
		    System.out.println("------原始宽高=" + d.getIntrinsicWidth() + d.getIntrinsicHeight());
		    // A single scaled drawable is shared by every span created for this phrase below.
		    d = ImageUtil.zoomDrawable(d, Tool.dp2px(this, 60), Tool.dp2px(this, 60));
		    while (matcher.find()) {
			// Bounds keep the drawable's reported height h but run from 20 to h+20, drawing the
			// image 20 pixels lower.
			d.setBounds(0, 20, d.getIntrinsicWidth(), d.getIntrinsicHeight() + 20);
			System.out.println("------原始宽高2=" + d.getIntrinsicWidth() + d.getIntrinsicHeight());
			ImageSpan image = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
			spann.setSpan(image, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    }
		}
		textView.setText(spann);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	default:
	    break;
	}
    }

    /**
     * Parses assets/my_emotions.xml with a SAX parser into BlogEmotionsHandler's list; returns
     * null when configuration, parsing or reading fails.
     */
    public List<Emotions> getEmotion() {

	try {
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    SAXParser parser = factory.newSAXParser();
	    BlogEmotionsHandler handler = new BlogEmotionsHandler();
	    InputStream is = getAssets().open("my_emotions.xml");
	    parser.parse(is, handler);
	    return handler.getEmotionsList();
	} catch (ParserConfigurationException e2) {
	    e2.printStackTrace();
	} catch (SAXException e1) {
	    e1.printStackTrace();
	} catch (IOException e0) {
	    e0.printStackTrace();
	}
	return null;
    }

    public void addexpression() {
	// Each map carries the drawable resource id under "ItemImage" and the Emotions object under
	// "Emotion".
	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
	Class<R.drawable> field;
	for (int i = 0; i < emotionList.size(); i++) {
	    Emotions emtions = emotionList.get(i);
	    if (emtions != null) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
		    field = R.drawable.class;
		    // If the image name is not a field of R.drawable, or reflection fails, the entry is
		    // left out of the grid.
		    Field f = field.getDeclaredField(emtions.getImageName());
		    map.put("ItemImage", f.getInt(R.drawable.class));
		    map.put("Emotion", emtions);
		    lstImageItem.add(map);
		} catch (SecurityException e) {
		    e.printStackTrace();
		} catch (NoSuchFieldException e) {
		    e.printStackTrace();
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		}
	    }
	}
	// Only "ItemImage" is bound, as an image resource on blog_sendmsg_emotion; "Emotion" stays in
	// the map for the click handler to read.
	SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, R.layout.gridview_emotion_item, new String[] {
		"ItemImage"
	}, new int[] {
		 R.id.blog_sendmsg_emotion
	});
	// 添加并且显示
	expressionGriView.setAdapter(saImageItems);
    }

    // 文字转换图片
    public SpannableString txtToImg(String text) {
	// Turns only the first "[" and first "]" into one image span; for "[smile]hi", start 0 and end
	// 6 give the phrase "[smile]", spanned over 0..7.
	SpannableString spanString = new SpannableString(text);
	int startPoint = 0;
	int endPoint = 0;
	// 返回特定字符在指定字符串中从某位置开始第一次出现的位置
	if (text.indexOf("[", startPoint) == -1 || text.indexOf("]", endPoint) == -1) {
	    return spanString;
	} else {
	    startPoint = text.indexOf("[", startPoint);
	    endPoint = text.indexOf("]", endPoint);
	    String phrase = text.substring(startPoint, endPoint + 1);
	    String pngName = "";
	    // Scans the whole list with no break, so if a phrase appears more than once, the last
	    // matching entry's image wins.
	    for (Emotions emotions : emotionList) {
		if (emotions.getPhrase().equals(phrase)) {
		    pngName = emotions.getImageName();
		}
	    }
	    Class<R.drawable> field;
	    try {
		field = R.drawable.class;
		// When no phrase matched, pngName is "" and the lookup throws NoSuchFieldException, so the
		// text comes back without a span.
		Field f = field.getDeclaredField(pngName);
		int i = f.getInt(R.drawable.class);
		Drawable d = getResources().getDrawable(i);
		d = ImageUtil.zoomDrawable(d, Tool.dp2px(EmitionActivity.this, 60), Tool.dp2px(EmitionActivity.this, 60));
		if (d != null) {
		    // Bounds keep the drawable's height but place it 50 pixels down, further down than the
		    // 20-pixel offset used by the button handler.
		    d.setBounds(0, 50, d.getIntrinsicWidth(), d.getIntrinsicHeight() + 50);
		    ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		    spanString.setSpan(imageSpan, startPoint, endPoint + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	    } catch (SecurityException e) {
		e.printStackTrace();
	    } catch (NoSuchFieldException e) {
		e.printStackTrace();
	    } catch (IllegalArgumentException e) {
		e.printStackTrace();
	    } catch (IllegalAccessException e) {
	    }
	    return spanString;
	}
    }

}
