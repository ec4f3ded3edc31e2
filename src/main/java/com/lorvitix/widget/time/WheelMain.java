/*
 * Drives the NumberPicker wheels of a date/time view. The constructor finds the five pickers and
 * hides hour and minute unless time selection is on. initDateTimePicker sets the ranges and
 * starting values, and getTime formats the current selection. Changing the year or month reruns
 * updateDays so the day range fits the chosen month. initDateTimePicker has to run before getTime,
 * since it sets the ranges and values.
 */
package com.lorvitix.widget.time;

import java.util.Calendar;

import android.view.View;
import android.widget.NumberPicker;

import com.lorvitix.R;

/**
 * 日期选择：驱动 timepicker 布局里的 year/month/day（以及 hour/min）滚轮。
 * getTime() 返回 "yyyy-MM-dd"，选了时间时为 "yyyy-MM-dd HH:mm"。
 */
public class WheelMain {

	/** 屏幕高度，由调用方设置 */
	public int screenheight;
	private final boolean hasSelectTime;
	private final NumberPicker year, month, day, hour, min;

	public WheelMain(View view, boolean hasSelectTime) {
		this.hasSelectTime = hasSelectTime;
		year = (NumberPicker) view.findViewById(R.id.year);
		month = (NumberPicker) view.findViewById(R.id.month);
		day = (NumberPicker) view.findViewById(R.id.day);
		hour = (NumberPicker) view.findViewById(R.id.hour);
		min = (NumberPicker) view.findViewById(R.id.min);
		if (!hasSelectTime) {
			hour.setVisibility(View.GONE);
			min.setVisibility(View.GONE);
		}
	}

	/** month 为 Calendar.MONTH 的值（0 到 11） */
	public void initDateTimePicker(int y, int m, int d) {
		// Years run from 20 before the given year up to that year, so later years cannot be
		// chosen.
		year.setMinValue(y - 20);
		year.setMaxValue(y);
		year.setValue(y);
		month.setMinValue(1);
		month.setMaxValue(12);
		// The picker shows months 1 to 12, so the 0-based month is shifted up here and back down
		// in updateDays.
		month.setValue(m + 1);
		day.setMinValue(1);
		// The day maximum is set before the value so that d fits the range; NumberPicker clamps a
		// value outside its range.
		updateDays();
		day.setValue(d);
		hour.setMinValue(0);
		hour.setMaxValue(23);
		min.setMinValue(0);
		min.setMaxValue(59);
		// The listener is added after the initial values are set, and day changes do not trigger
		// it.
		NumberPicker.OnValueChangeListener l = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		year.setOnValueChangedListener(l);
		month.setOnValueChangedListener(l);
	}

	/** 按所选年月设置当月天数 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() resets the calendar first so only year and month matter; picker month 2 gives 29
		// days in a leap year and 28 otherwise.
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public String getTime() {
		// Month and day are zero-padded: 3 and 7 become 03 and 07.
		String date = String.format("%d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
		if (hasSelectTime) {
			date += String.format(" %02d:%02d", hour.getValue(), min.getValue());
		}
		return date;
	}
}
