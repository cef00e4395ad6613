/*
 * Builds five WheelView columns from the layout passed to the constructor, each fed by a
 * NumericWheelAdapter that maps a wheel index to minValue plus index. initDateTimePicker must run
 * before getTime, because it is what finds and sets up the wheels. screenheight has to be set
 * before that call for the text size to apply. A shared listener on the year and month wheels
 * recomputes the month length through daysOf and swaps the day wheel's adapter. getTime reads back
 * the five indices and turns them into values by adding the same offsets used when they were set.
 */
package com.example.runtianlife.common.weight;

import android.view.View;

import com.example.sudu.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Date and time picker made of five wheels (year, month, day, hour, minute) in the timepicker
 * layout. The day wheel follows the month and leap years. getTime gives the chosen moment as
 * "yyyy-MM-dd HH:mm:ss" (seconds 00), the form the screens parse it back with.
 */
public class WheelMain {
	/**
	 * The year wheel holds indices 0 to END_YEAR - START_YEAR, so 111 entries, and index plus
	 * START_YEAR is the year; 2000 sits at index 10.
	 */
	private static final int START_YEAR = 1990, END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * Opens the wheels on the given day (month counted from 0, as Calendar does) at the current
	 * hour and minute.
	 */
	public void initDateTimePicker(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// The day adapter is built here directly because the month-change listener is attached
		// only after all current items are set, so these initial setCurrentItem calls never
		// trigger it.
		wv_day.setAdapter(new NumericWheelAdapter(1, daysOf(year, month + 1, list_big, list_little)));
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(hour);

		wv_mins = (WheelView) view.findViewById(R.id.min);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(minute);

		// The day wheel gets the length of the chosen month whenever year or month turns.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int y = wv_year.getCurrentItem() + START_YEAR;
				int m = wv_month.getCurrentItem() + 1;
				int days = daysOf(y, m, list_big, list_little);
				wv_day.setAdapter(new NumericWheelAdapter(1, days));
				// setAdapter has already pulled the index into the new range; e.g. day 31 in
				// January, then February 2001 with 28 days: index 30 becomes 27, the 28th.
				if (wv_day.getCurrentItem() > days - 1) {
					wv_day.setCurrentItem(days - 1);
				}
			}
		};
		wv_year.addChangingListener(wheelListener);
		wv_month.addChangingListener(wheelListener);

		// Text size follows the screen height.
		int textSize = (screenheight / 100) * 3;
		// Integer division: a screenheight of 1920 gives 19 * 3 = 57 px, while a screenheight left
		// at 0 gives 0 and the wheels keep their own default size.
		if (textSize > 0) {
			wv_day.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_year.setTextSize(textSize);
			wv_hours.setTextSize(textSize);
			wv_mins.setTextSize(textSize);
		}
	}

	/**
	 * month is 1-based here. February follows the Gregorian rule: 2000 is divisible by 400, so it
	 * has 29 days; 2100 is divisible by 100 but not by 400, so it has 28.
	 */
	private static int daysOf(int year, int month, List<String> list_big, List<String> list_little) {
		if (list_big.contains(String.valueOf(month))) {
			return 31;
		} else if (list_little.contains(String.valueOf(month))) {
			return 30;
		} else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			return 29;
		} else {
			return 28;
		}
	}

	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append(wv_year.getCurrentItem() + START_YEAR).append("-")
				.append(two(wv_month.getCurrentItem() + 1)).append("-")
				.append(two(wv_day.getCurrentItem() + 1)).append(" ")
				.append(two(wv_hours.getCurrentItem())).append(":")
				.append(two(wv_mins.getCurrentItem())).append(":00");
		return sb.toString();
	}

	/**
	 * Pads to two digits, so 7 becomes "07" and every field has a fixed width for parsing.
	 */
	private static String two(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** Wheel items for the whole numbers from min to max. */
	private static class NumericWheelAdapter implements WheelAdapter {
		private int minValue;
		private int maxValue;
		private String format;

		NumericWheelAdapter(int minValue, int maxValue) {
			this(minValue, maxValue, null);
		}

		NumericWheelAdapter(int minValue, int maxValue, String format) {
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.format = format;
		}

		@Override
		public String getItem(int index) {
			if (index >= 0 && index < getItemsCount()) {
				int value = minValue + index;
				return format != null ? String.format(format, value) : Integer.toString(value);
			}
			return null;
		}

		@Override
		public int getItemsCount() {
			return maxValue - minValue + 1;
		}

		@Override
		public int getMaximumLength() {
			// Widest label in characters, which WheelView uses to size its width: 1990 to 2100
			// gives 4, and -5 to 12 gives 2 plus 1 for the minus sign.
			int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
			int maxLen = Integer.toString(max).length();
			if (minValue < 0) {
				maxLen++;
			}
			return maxLen;
		}
	}
}
