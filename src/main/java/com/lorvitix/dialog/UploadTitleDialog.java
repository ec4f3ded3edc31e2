/*
 * Collects a post title in a dialog whose text field mixes typed text, emoticons picked from a
 * grid and @-mentions chosen in AntFriendActivity, then writes the converted text into the
 * TextView given to the constructor when OK is tapped. Views are looked up in onCreate, so setText
 * and antInsert work only after the dialog has been shown. The mention picker is started on the
 * hosting Activity, which receives the result, and the chosen name comes back through an antInsert
 * overload.
 */
package com.lorvitix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitix.R;
import com.lorvitix.activity.AntFriendActivity;
import com.lorvitix.activity.UploadActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.thirdparty.Emotions;
import com.lorvitix.tool.Tool;

import java.util.ArrayList;
import java.util.List;

public class UploadTitleDialog extends Dialog {
	private TextView titleEdit;
	private List<Emotions> emotionList = new ArrayList<Emotions>();
	private Context context;
	private LayoutInflater factory;
	private GridView face_gridView;
	private ImageView postAnt;
	private ImageView postFace;
	private Boolean isFaceShow=false;
	/**
	 * Request codes for the mention picker: the toolbar button uses 7 and a typed "@" uses 8, so
	 * the two launches can be told apart in the result.
	 */
	private static final int FLAG_ANT_GET = 7,FLAG_ANT_GET2 = 8; 
	private View top_view;
	private EditText textWordInput;
	
	/**
	 * context must be an Activity, because both mention launches cast it to one.
	 */
	public UploadTitleDialog(Context context, int theme,TextView edit) {
		super(context, theme);
		this.context = context;
		factory  = LayoutInflater.from(context);
		titleEdit = edit;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory .inflate(R.layout.upload_title_dialog, null));
		
		TextView okBut = (TextView)findViewById(R.post.okBut);
		textWordInput = (EditText)findViewById(R.post.textWordInput);
		textWordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires only when exactly one character was added and it is "@"; setText reports
				// the whole new length as count, so the "@" that antInsert writes does not reopen
				// the picker.
				if(count ==1 &&s.toString().substring(start, start+1).equals("@")) {
					Intent intent = new Intent(context,AntFriendActivity.class);
					intent.putExtra("from","UploadActivity");		
					((android.app.Activity)context).startActivityForResult(intent,FLAG_ANT_GET2);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Caps the field at ten lines: on reaching an eleventh line one character is
				// removed, the one before a collapsed cursor inside the text, otherwise the last
				// one. For example, "abc" with the cursor at 2 becomes "ac".
				int lines = textWordInput.getLineCount();
				if(lines > 10 && lines <12){
					String str=s.toString();
					int i =  textWordInput.getSelectionStart();
					int j =  textWordInput.getSelectionEnd();
					if(i == j && i < str.length() && i >= 1){
						str = str.substring(0,i-1)+str.substring(i);
					}else{
						str = str.substring(0,s.length()-1);
					}
					textWordInput.setText(str);
					textWordInput.setSelection(textWordInput.getText().length());
				}
				
			}
		});
		okBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String string = textWordInput.getText().toString();
				titleEdit.setText(Tool.ImgtoText(context, emotionList, string, 45));
				UploadTitleDialog.this.dismiss();
			}
		});
		postFace = (ImageView)findViewById(R.post.postFace);
		postFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Showing the grid also hides the soft keyboard, and hiding the grid does not
				// bring the keyboard back.
				if(!isFaceShow){
					face_gridView.setVisibility(View.VISIBLE);
					Tool.hideSoftkeybord(context, textWordInput);
					isFaceShow=true;
				}else{
					face_gridView.setVisibility(View.GONE);
					isFaceShow=false;
				}	
			}
		});
		postAnt = (ImageView)findViewById(R.post.postAnt);
		postAnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				Intent intent = new Intent(context,AntFriendActivity.class);
				intent.putExtra("from","UploadActivity");		
				((android.app.Activity)context).startActivityForResult(intent,FLAG_ANT_GET);
			}
		});
		
		face_gridView = (GridView)findViewById(R.post.face_gridView);
		emotionList = Tool.getEmotion(context);
		Tool.addexpression(context,emotionList,face_gridView);
		face_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Emotions emtions = emotionList.get(position);
				int cursor = textWordInput.getSelectionStart();
				// A delete with the cursor at the start first inserts a space and moves past it,
				// so the one-character delete below removes that space instead of calling
				// delete(-1, 0).
				if(cursor == 0 && position == emotionList.size()-1){
					textWordInput.getText().insert(cursor," ");
					cursor = 1;
				}
				if (position == emotionList.size()-1) {      //说明是删除
					String tempStr = textWordInput.getText().toString().substring(0, cursor);
					// A whole phrase is removed only when the text from the last "[" before the
					// cursor up to the cursor equals one of the phrases. Otherwise one character
					// goes: "ab[x" with the cursor at 4 and no phrase "[x" loses only "x".
					int i =tempStr.lastIndexOf("[");    //用lastIndexOf不用indexOf是因为lastIndexOf是从后往前计数  
					if(i!=-1){
						CharSequence cs = tempStr.subSequence(i, cursor);
						for(int j = 0;j<emotionList.size();j++){
							String face =emotionList.get(j).getPhrase();
							if(cs.equals(face)){
								textWordInput.getEditableText().delete(i, cursor);
								return;
							}
						}
					}
					textWordInput.getText().delete(cursor-1,cursor);    
					}else{					
						textWordInput.getText().insert(cursor, Tool.txtToImg(context,emotionList, emtions.getPhrase(), 45));
				}	
			}
		});		
		
		top_view = findViewById(R.post.top_view);
		// Stretches the top view to the screen width and a fixed height of 500, then pins the
		// window to the top.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)top_view.getLayoutParams();
		params1.width = ConstantValue.screenWidth;
		params1.height = 500;
		top_view.setLayoutParams(params1);
    	
    	WindowManager.LayoutParams lp= getWindow().getAttributes();
    	lp.gravity = Gravity.TOP;
    	getWindow().setAttributes(lp);
	}
	
	/**
	 * textWordInput is assigned in onCreate, so calling either setText before the dialog is first
	 * shown throws NullPointerException.
	 */
	public void setText(String str){
		textWordInput.setText(str);
		textWordInput.setSelection(str.length());
	}
	public void setText(SpannableStringBuilder str){
		textWordInput.setText(str);
		textWordInput.setSelection(str.length());
	}
	
	public void antInsert(String antName){
		String str = textWordInput.getText().toString();
		int i = textWordInput.getSelectionEnd();
		str = str.substring(0,i)+"@"+antName+" "+str.substring(i,str.length());
		textWordInput.setText(Tool.ImgtoText(context,emotionList, str, 45));
		textWordInput.setSelection(i+2+antName.length());
	}
	/**
	 * Same as above but adds no "@", for a mention begun with a typed "@": "hi@", cursor 3, name
	 * "bo" gives "hi@bo " and cursor 3+1+2 = 6.
	 */
	public void antInsert(String antName,int flag){
		String str = textWordInput.getText().toString();
		int i = textWordInput.getSelectionEnd();
		str = str.substring(0,i)+antName+" "+str.substring(i,str.length());
		textWordInput.setText(Tool.ImgtoText(context,emotionList, str, 45));
		textWordInput.setSelection(i+1+antName.length());
	}

}
