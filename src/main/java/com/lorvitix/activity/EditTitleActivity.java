/*
 * Lets the user edit a title whose emoticon phrases are shown as images and that can mention
 * friends with @. onCreate reads the "from", "title", "itemId" and "position" extras, then init
 * wires the edit box, the emoticon grid and the friend picker buttons. Tool converts between
 * phrase text and image spans, and onActivityResult inserts the name the picker returns at the
 * caret. myHandler maps message codes to a loading dialog, toasts and, for code 2, returning the
 * edited text and closing.
 */
package com.lorvitix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitix.R;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑标题界面
 * */
public class EditTitleActivity extends SuperActivity implements View.OnClickListener{
	private final static int FLAG_ANT_GET = 7;//@好友
	private final static int FLAG_ANT_GET2 = 8;//@好友
	private EditText edit_txt;
	private Intent intent;
	private GridView face_gridView;
	private ImageView postFace,postAnt;
	private int position;
	private Long itemId;
	private List<Emotions> emotionList = new ArrayList<Emotions>();
	private ProgressDialog mProgressDialogLoading;
	private String from;
	private Boolean isFaceShow = false;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_title);
		intent=getIntent();
		from=intent.getStringExtra("from");
		title=intent.getStringExtra("title");
		// Both default to 0 when the caller did not pass them.
		itemId=intent.getLongExtra("itemId", 0);
		position=intent.getIntExtra("position", 0);
		init();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void init(){
		emotionList = Tool.getEmotion(EditTitleActivity.this);
		RelativeLayout back = (RelativeLayout) findViewById(R.actionbar.home);
		back.setOnClickListener(this);
		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setText("编辑标题");
		homeText.setCompoundDrawables(null, null, null, null);
		TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
		// 增大发布按钮的点击范围
		int i = Tool.dp2px(this, 8);
		menuBut.setPadding(i, i, i, i);
		menuBut.setOnClickListener(this);
		edit_txt=(EditText) findViewById(R.recommeduser.edit_txt);
		if(title!=null){
			// Emoticon phrases in the stored title are shown as images at size 45.
			edit_txt.setText(Tool.ImgtoText(this, emotionList, title, 45));
		}
		edit_txt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count == 1 means one character was added at start, so typing "@" after "hi"
				// gives start 2 and substring(2, 3) = "@"; pasting several characters never opens
				// the picker.
				if (count == 1) {// 添加字符
					String lastInputStr = s.toString().substring(start,
							start + 1);
					// 输入@时打开好友列表
					if (lastInputStr.equals("@")) {
						Intent intent = new Intent(EditTitleActivity.this,
								AntFriendActivity.class);
						intent.putExtra("from", "UploadActivity");
						startActivityForResult(intent, FLAG_ANT_GET2);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int lines = edit_txt.getLineCount();
				 // When the text reaches 11 lines one character is removed: the one before the
				 // caret if the caret is a single point inside the text and not at the start, else
				 // the last one, e.g. "abc" with the caret at 2 becomes "ac"; the caret then goes
				 // to the end.
				 if (lines > 10 && lines < 12) {
					 String str = s.toString();
					 int cursorStart = edit_txt.getSelectionStart();
					 int cursorEnd = edit_txt.getSelectionEnd();
					 if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
						 str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
					 } else {
						 str = str.substring(0, s.length() - 1);
					 }
					 edit_txt.setText(str);
					 edit_txt.setSelection(edit_txt.getText().length());
				 } 
			}
		});
		face_gridView = (GridView) findViewById(R.post.face_gridView);
		Tool.addexpression(EditTitleActivity.this, emotionList, face_gridView);
		
		face_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Emotions emtions = emotionList.get(position);
				int cursor = edit_txt.getSelectionStart();
				System.out.println("------cursor="+cursor);
				// The last grid item is the delete key; with the caret at 0 a space is inserted
				// and deleted instead, so delete never gets a negative start.
				if(cursor==0 && position == emotionList.size() - 1){
					edit_txt.getText().insert(cursor, " ");
					cursor = 1;
				}
				//删除表情
				if (position == emotionList.size() - 1) {
					// Looks back from the caret to the last "[", and if that span is exactly a
					// known phrase it is deleted whole; otherwise one character goes, e.g. "hi"
					// with the caret at 2 loses "i".
					String tempStr = edit_txt.getText().toString().substring(0, cursor);
					int i = tempStr.lastIndexOf("[");//最后一个[
					if (i != -1) {
						CharSequence cs = tempStr.subSequence(i, cursor);
						for (int index = 0; index < emotionList.size(); index++) {
							String face = emotionList.get(index).getPhrase();
							if (cs.equals(face)) {
								edit_txt.getEditableText().delete(i, cursor);
								return;
							}
						}
					}
					edit_txt.getText().delete(cursor - 1, cursor);
				}else {
					// Any other item inserts its phrase at the caret as an image span.
					edit_txt.getText().insert(
							cursor,
							Tool.txtToImg(EditTitleActivity.this, emotionList, emtions.getPhrase(), 45)); 
                }
			}
		});
		postFace = (ImageView) findViewById(R.post.postFace);
		postFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFaceShow) {
					face_gridView.setVisibility(View.VISIBLE);
					// Showing the grid hides the soft keyboard so the two do not cover each other.
					Tool.hideSoftkeybord(EditTitleActivity.this, edit_txt);
					isFaceShow = true;
				} else {
					face_gridView.setVisibility(View.GONE);
					isFaceShow = false;
				}
			}
		});
		postAnt = (ImageView) findViewById(R.post.postAnt);
		postAnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditTitleActivity.this,
						AntFriendActivity.class);
				intent.putExtra("from", "EditTitleActivity");
				startActivityForResult(intent, FLAG_ANT_GET);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FLAG_ANT_GET) {
			if (resultCode == RESULT_OK) {
				String name = data.getExtras().getString("name");
				antInsert(name);
			}
		} else if (requestCode == FLAG_ANT_GET2) {
			if (resultCode == RESULT_OK) {
				String name = data.getExtras().getString("name"); 
				antInsert(name, 0);
			}
		}
	}
	public void antInsert(String name) {
		String text = edit_txt.getText().toString();
		int position = edit_txt.getSelectionEnd();
		// Splices "@name " at the caret and re-renders emoticons; the caret lands after the space,
		// e.g. "hi" at 2 with "amy" gives "hi@amy " and caret 2 + 3 + 2 = 7.
		text = text.substring(0, position) + "@" + name+" "
				+ text.substring(position, text.length());
		edit_txt.setText(Tool.ImgtoText(this, emotionList, text, 45));
	    edit_txt.setSelection(position + name.length() + 2);
	}
	public void antInsert(String name, int type) {
		String text = edit_txt.getText().toString();
		int position = edit_txt.getSelectionEnd();
		text = text.substring(0, position) + name+" "
				+ text.substring(position, text.length());
		edit_txt.setText(Tool.ImgtoText(this, emotionList, text, 45));
	    // Same splice without the @, e.g. "hi@" at 3 with "amy" gives "hi@amy " and caret 3 + 3 +
	    // 1 = 7.
	    edit_txt.setSelection(position + name.length() + 1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.actionbar.home:
            finish();
			break;
		}
	}
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Any open dialog is dismissed and replaced, so only one loading dialog exists at
				// a time.
				if (mProgressDialogLoading != null) {
					if (mProgressDialogLoading.isShowing()) {
						mProgressDialogLoading.dismiss();
					}
					mProgressDialogLoading = null;
				}
				mProgressDialogLoading = new ProgressDialog(
						EditTitleActivity.this, R.style.myDialogTheme2);
				mProgressDialogLoading.setIndeterminate(true);
				mProgressDialogLoading.setCancelable(false);
				mProgressDialogLoading.setMessage("正在设置...");
				mProgressDialogLoading.show();
				mProgressDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						// Any key event dismisses the dialog, so back still closes it though it is
						// not cancelable.
						dialog.dismiss();
						return false;
					}
				});
				break;
			case 1:
				if (mProgressDialogLoading != null
						&& mProgressDialogLoading.isShowing()) {
					mProgressDialogLoading.dismiss();
				}
				break;
			case 2:
				Toast.makeText(EditTitleActivity.this, "保存成功",
						Toast.LENGTH_SHORT).show();
				// Callers other than "SnapDetailActivity" also get "position" back so they know
				// which item to update.
				if (from!=null&&from.equals("SnapDetailActivity")) {
					intent = new Intent();
					intent.putExtra("title", edit_txt.getText().toString());
					EditTitleActivity.this.setResult(RESULT_OK, intent);
				}else {
					intent=new Intent();
					intent.putExtra("title", edit_txt.getText().toString());
					intent.putExtra("position", position);
					EditTitleActivity.this.setResult(RESULT_OK, intent);
				}
				finish();
				break;
			case 3:
				Toast.makeText(EditTitleActivity.this, "网络异常，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(EditTitleActivity.this, "操作失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 15:
				Toast.makeText(EditTitleActivity.this, "网络不可用，请检查网络",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
