/*
 * Collects search filters for two modes and hands them back through public static fields rather
 * than an Intent result. HomePageActivity.search chooses the mode: 1 shows name, gender, age and
 * two time rows and fills citystr, while 2 shows only city and description and fills snapcitystr.
 * The search button copies the widgets into the statics, turns empty text into null or -1, raises
 * search_show or search_find, and finishes. The city row opens ExpandActivity, and onResume reads
 * its static city_name back into the city text; each time row opens a wheel picker dialog that
 * writes into its text view.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitix.activity.HomePageActivity;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.customdialog.Effectstype;
import com.lorvitix.customdialog.NiftyDialogBuilder;
import com.lorvitix.widget.time.ScreenInfo;
import com.lorvitix.widget.time.WheelMain;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScreeningActivity extends Activity {

	/**
	 * Filter state shared with other screens: null or -1 means no constraint, and values outlive
	 * this activity until the clear dialog or another search overwrites them.
	 */
	public static String citystr = null; // 筛选寻人城市
	public static String snapcitystr = null;// 筛选随拍城市
	public static String namestr = null;// 筛选姓名
	public static String gender = null;// 筛选性别
	public static String time1str = null;// 筛选走失开始时间
	public static String time2str = null;// 筛选走失结束时间
	public static String descstr = null;// 筛选描述
	public static int age1int = -1;// 筛选开始年龄
	public static int age2int = -1;// 筛选结束年龄
	/**
	 * Only ever set to true in this class, when a search is confirmed in mode 1 or mode 2
	 * respectively.
	 */
	public static boolean search_show = false;// 搜索显示
	public static boolean search_find = false;// 搜索发现

	private TextView city_tv;
	private RadioGroup gender_rg;
	private RadioButton all_rd, boy_rd, girl_rd;
	private TextView time1_tv, time2_tv;
	private LinearLayout time_layout, time1_layout, gender_layout, age_layout,
			age1_layout, name_layout, desc_layout;
	private EditText name_et, age1_et, age2_et, desc_et;
	private TextView creen_title;

	private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private WheelMain wheelMain;
	private int myyear;
	private int mymonth; // 0-11
	private int mysecond;
	private int myday;
	private int myminute;
	private int myhour;
	private Date date;
	private Date date1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screening);

		// The action bar views use ids under R.actionbar; removing the compound drawables leaves
		// the title as plain text.
		TextView homeText = (TextView) findViewById(R.actionbar.homeText);
		homeText.setCompoundDrawables(null, null, null, null);
		homeText.setText("筛选");
		TextView menuBut = (TextView) findViewById(R.actionbar.menuBut);
		menuBut.setText("搜索");
		menuBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text becomes null so that a blank box means no filter instead of matching
				// an empty value.
				descstr = desc_et.getText().toString();
				if ("".equals(descstr))
					descstr = null;
				namestr = name_et.getText().toString();
				if ("".equals(namestr))
					namestr = null;
				time1str = time1_tv.getText().toString();
				if ("".equals(time1str))
					time1str = null;
				time2str = time2_tv.getText().toString();
				if ("".equals(time2str))
					time2str = null;
				// A blank age box maps to -1; other text goes through Integer.parseInt, which
				// throws NumberFormatException for anything that is not an int, such as "abc" or
				// "99999999999".
				String age1str = age1_et.getText().toString();
				if ("".equals(age1str)) {
					age1int = -1;
				} else {
					age1int = Integer.parseInt(age1str);
				}
				String age2str = age2_et.getText().toString();
				if ("".equals(age2str)) {
					age2int = -1;
				} else {
					age2int = Integer.parseInt(age2str);
				}
				// Name, time, age and description are stored in every mode; only the city field
				// and the flag depend on the mode, and any other value of search stores no city
				// and raises no flag.
				if (HomePageActivity.search == 1) {// 寻人
					citystr = city_tv.getText().toString();
					// Both a blank city and the 全国 label become null, so each means all cities.
					if ("".equals(citystr)) {
						citystr = null;
					} else if ("全国".equals(citystr)) {
						citystr = null;
					}
					search_show = true;
				} else if (HomePageActivity.search == 2) {// 随拍
					snapcitystr = city_tv.getText().toString();
					if ("".equals(snapcitystr)) {
						snapcitystr = null;
					} else if ("全国".equals(snapcitystr)) {
						snapcitystr = null;
					}
					search_find = true;
				}
				// Returning to the previous screen, which is expected to read the statics and the
				// raised flag.
				finish();
			}
		});

		RelativeLayout home = (RelativeLayout) findViewById(R.actionbar.home);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		city_tv = (TextView) findViewById(R.id.findcity);
		RelativeLayout citylayout = (RelativeLayout) findViewById(R.id.city_layout);
		citylayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Started without a request code; the choice comes back through
				// ExpandActivity.city_name, read in onResume.
				Intent intent = new Intent(ScreeningActivity.this,
						ExpandActivity.class);
				startActivity(intent);
			}
		});
		creen_title=(TextView) findViewById(R.id.creen_title);
		name_layout = (LinearLayout) findViewById(R.id.name_layout);
		desc_layout = (LinearLayout) findViewById(R.id.desc_layout);
		gender_layout = (LinearLayout) findViewById(R.id.gender_layout);
		age_layout = (LinearLayout) findViewById(R.id.age_layout);
		age1_layout = (LinearLayout) findViewById(R.id.age1_layout);

		name_et = (EditText) findViewById(R.id.findname);
		age1_et = (EditText) findViewById(R.id.findage);
		age2_et = (EditText) findViewById(R.id.findage1);
		desc_et = (EditText) findViewById(R.id.finddesc);

		time1_tv = (TextView) findViewById(R.id.findtime);
		// With TYPE_NULL no soft keyboard appears, so the time text is only set by the picker
		// dialog.
		time1_tv.setInputType(InputType.TYPE_NULL);
		time_layout = (LinearLayout) findViewById(R.id.time_layout);
		time_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTime(1);
			}
		});

		time2_tv = (TextView) findViewById(R.id.findtime1);
		time2_tv.setInputType(InputType.TYPE_NULL);
		time1_layout = (LinearLayout) findViewById(R.id.time1_layout);
		time1_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTime(2);
			}
		});

		gender_rg = (RadioGroup) findViewById(R.id.gender_rg);
		all_rd = (RadioButton) findViewById(R.id.all_rb);
		boy_rd = (RadioButton) findViewById(R.id.boy_rb);
		girl_rd = (RadioButton) findViewById(R.id.girl_rb);
		gender_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The all option maps to null, meaning no gender filter.
				if (checkedId == all_rd.getId()) {
					gender=null;
				} else if (checkedId == boy_rd.getId()) {
					gender = "男";
				} else if (checkedId == girl_rd.getId()) {
					gender = "女";
				}
				System.out.println("screen gender : "+gender);
			}
		});

		LinearLayout clearlayout = (LinearLayout) findViewById(R.id.clear_layout);
		clearlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing is confirmed through a dialog; button 1 only dismisses it, button 2
				// clears.
				final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
						.getInstance(ScreeningActivity.this);
				dialogBuilder
						.withTitle("宝宝在哪儿")
						.withTitleColor(ConstantValue.title_color)
						.withDividerColor(ConstantValue.divider_color)
						.withMessage("是否要清除已填内容？")
						.withMessageColor(ConstantValue.msg_color)
						.withIcon(getResources().getDrawable(R.drawable.app_icon))
						.isCancelableOnTouchOutside(true)
						.withDuration(100).withEffect(Effectstype.Fadein)
						.withButton1Text("取消").withButton2Text("确定")
						.setButton1Click(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogBuilder.dismiss();
							}
						}).setButton2Click(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Mode 1 resets the person fields and their widgets but leaves
								// descstr; mode 2 resets only the snap city and the description.
								// Checking all_rd also fires the group listener, which sets gender
								// to null again.
								if (HomePageActivity.search == 1) {
									citystr = null;
									namestr = null;
									gender = null;
									time1str = null;
									time2str = null;
									age1int = -1;
									age2int = -1;
									city_tv.setText("");
									name_et.setText("");
									age1_et.setText("");
									age2_et.setText("");
									time1_tv.setText("");
									time2_tv.setText("");
									all_rd.setChecked(true);
									boy_rd.setChecked(false);
									girl_rd.setChecked(false);
								} else if (HomePageActivity.search == 2) {
									snapcitystr = null;
									descstr = null;
									city_tv.setText("");
									desc_et.setText("");
								}
								dialogBuilder.dismiss();
							}
						}).show();
			}
		});

		showcontent();
	}
	
	/**
	 * Shows only the rows for the current mode and sets the matching title; any other mode value
	 * leaves the layout as inflated.
	 */
	public void showcontent(){
		if (HomePageActivity.search == 1) {
			creen_title.setText("寻人信息筛选");
			name_layout.setVisibility(View.VISIBLE);
			desc_layout.setVisibility(View.GONE);
			gender_layout.setVisibility(View.VISIBLE);
			age_layout.setVisibility(View.VISIBLE);
			age1_layout.setVisibility(View.VISIBLE);
			time_layout.setVisibility(View.VISIBLE);
			time1_layout.setVisibility(View.VISIBLE);
		} else if (HomePageActivity.search == 2) {
			creen_title.setText("随拍信息筛选");
			name_layout.setVisibility(View.GONE);
			desc_layout.setVisibility(View.VISIBLE);
			gender_layout.setVisibility(View.GONE);
			age_layout.setVisibility(View.GONE);
			age1_layout.setVisibility(View.GONE);
			time_layout.setVisibility(View.GONE);
			time1_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * type 1 fills the start time and type 2 the end time. wheelMain is replaced on each call and
	 * read in the positive callback, so the callback uses the picker built by this call.
	 */
	private void selectTime(final int type) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		myyear = calendar.get(Calendar.YEAR);
		mymonth = calendar.get(Calendar.MONTH);
		myday = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based and is passed unchanged, so March arrives as 2; the picker
		// starts on today's date.
		wheelMain.initDateTimePicker(myyear, mymonth, myday);
		new AlertDialog.Builder(this)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (type == 1) {
									// The text is stored as given by WheelMain.getTime and later
									// copied into time1str or time2str when the search is
									// confirmed.
									time1_tv.setText(wheelMain.getTime());
								} else if (type == 2) {
									time2_tv.setText(wheelMain.getTime());
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also runs right after onCreate. A home city code of 0 blanks the city text even if a
		// city was chosen; otherwise a non-null city_name has the 寻人群 or 宝宝 suffix stripped, so
		// "X寻人群" shows as "X". Only the first matching suffix is removed, but replace removes
		// every occurrence of it.
		if (HomePageActivity.current_city_code_home == 0) {
			city_tv.setText("");
		} else if (ExpandActivity.city_name != null) {
			String title;
			if (ExpandActivity.city_name.contains("寻人群")) {
				title = ExpandActivity.city_name.replace("寻人群", "");
			} else if (ExpandActivity.city_name.contains("宝宝")) {
				title = ExpandActivity.city_name.replace("宝宝", "");
			} else {
				title = ExpandActivity.city_name;
			}
			city_tv.setText(title);
		}

	}

	// 隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Called for touches that no child view consumed; it hides the keyboard of the focused
		// view and returns whether it was hidden, or false when nothing has focus so the event
		// stays unconsumed.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus == null) {
			return false;
		}
		return imm.hideSoftInputFromWindow(focus.getWindowToken(),
				0);
	}
}
