/*
 * Builds a lock-screen strip two screens wide. The first page centres a row of hour and minute
 * digit views, followed by a date and weekday column. The second page, shifted right by one screen
 * width, shows the next alarm. The constructor registers for the system minute-tick broadcast,
 * builds both pages and fills them. updateTime refreshes the text, onDataChanged rebuilds the
 * alarm page, and release unregisters the receiver and drops every view. The numeric ids are the
 * anchors for RelativeLayout rules such as RIGHT_OF and BELOW, so each one must stay unique within
 * its parent.
 */
package com.evrotia.goscreenlock.theme.top.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.top.getjar.R;
import com.evrotia.goscreenlock.theme.top.getjar.Screen;
import com.evrotia.goscreenlock.theme.top.getjar.util.Dimens;
import com.evrotia.goscreenlock.theme.top.getjar.util.IconView;
import com.evrotia.goscreenlock.theme.top.getjar.view.callback.LayoutCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class ClockLayout extends UnlockLayout implements LayoutCallback {

	/**
	 * Id given to this whole layout in the constructor.
	 */
	private int layoutId = 1000;
	/**
	 * Digit ids are chained by RIGHT_OF rules: hour tens (101), hour ones (102), colon (103),
	 * minute tens (201), minute ones (202).
	 */
	private int hourOnesId = 102;
	private int hourTensId = 101;
	private int colonId = 103;

	private int minuteTensId = 201;
	private int minuteOnesId = 202;
	private int reservedId = 203;

	private int timeLayoutId = 299;
	private int dateLayoutId = 399;
	private int alarmLayoutId = 499;
	private int dateTextId = 301;
	private int weekdayTextId = 302;

	@SuppressWarnings("unused")
	private int spareId = 401;
	private int alarmTextId = 402;

	private int rootLayoutId = 601;

	private Handler timeHandler = null;
	/**
	 * Latest alarm text from system settings; a purely numeric value is rewritten to weekday and
	 * time by loadNextAlarm.
	 */
	private String nextAlarm = null;
	/**
	 * Last value passed to setTimeVisible; onDataChanged uses it to choose the rebuilt alarm
	 * page's visibility.
	 */
	boolean timeVisible = true;

	private Context context = null;

	private IconView alarmText = null;

	private RelativeLayout rootLayout = null;

	private RelativeLayout alarmLayout = null;
	private RelativeLayout timeLayout = null;
	private RelativeLayout dateLayout = null;

	private IconView dateText = null;
	private IconView weekdayText = null;
	private IconView hourTensText = null;
	private IconView hourOnesText = null;
	private IconView minuteTensText = null;
	private IconView minuteOnesText = null;
	private IconView colonText = null;
	private BroadcastReceiver timeTickReceiver = null;
	Handler ticker = null;
	private int unusedCounter = 0;

	public ClockLayout(Context context, UnlockType type) {
		// The last argument is twice the screen width, which covers the time page at x = 0 and the
		// alarm page placed at leftMargin = screenWidth.
		super(context, type, -1, Screen.screenWidth * 2);
		this.context = context;
		this.setId(layoutId);

		timeTickReceiver = new TimeTickReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		// The receiver is registered on this context, and release unregisters it through the same
		// context before clearing it.
		this.context.registerReceiver(timeTickReceiver, filter);
		ticker = new TimeHandler(this);

		// In the constructor every view field is still null, so each "== null" block below runs
		// and its removeView finds nothing to remove.
		this.removeView(rootLayout);
		rootLayout = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				Screen.screenWidth, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootParams);
		rootLayout.setId(rootLayoutId);
		this.addView(rootLayout);

		// time
		if (timeLayout == null) {
			rootLayout.removeView(timeLayout);
			timeLayout = new RelativeLayout(this.context);
			RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The digit row is centred on the first page, and every digit and the date column are
			// positioned relative to it.
			timeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			timeLayout.setLayoutParams(timeParams);
			timeLayout.setId(timeLayoutId);
			rootLayout.addView(timeLayout);
		}

		// hour tens
		if (hourTensText == null) {
			timeLayout.removeView(hourTensText);
			hourTensText = new IconView(this.context);
			RelativeLayout.LayoutParams hourTensParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			hourTensText.setLayoutParams(hourTensParams);
			hourTensText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeLarge);
			hourTensText.getPaint().setFakeBoldText(true);
			hourTensText.setId(hourTensId);
			timeLayout.addView(hourTensText);
		}

		// hour ones
		if (hourOnesText == null) {
			timeLayout.removeView(hourOnesText);
			hourOnesText = new IconView(this.context);
			RelativeLayout.LayoutParams hourOnesParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// RIGHT_OF hourTensId places the ones digit just after the tens digit; the colon and
			// minute views continue the same chain.
			hourOnesParams.addRule(RelativeLayout.RIGHT_OF, hourTensId);
			hourOnesText.setLayoutParams(hourOnesParams);
			hourOnesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeLarge);
			hourOnesText.getPaint().setFakeBoldText(true);
			hourOnesText.setId(hourOnesId);
			timeLayout.addView(hourOnesText);
		}

		// colon
		if (colonText == null) {
			timeLayout.removeView(colonText);
			colonText = new IconView(this.context);
			RelativeLayout.LayoutParams colonParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			colonParams.addRule(RelativeLayout.RIGHT_OF, hourOnesId);
			colonText.setLayoutParams(colonParams);
			colonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeLarge);
			colonText.setId(colonId);
			timeLayout.addView(colonText);
		}

		// minutes tens
		if (minuteTensText == null) {
			timeLayout.removeView(minuteTensText);
			minuteTensText = new IconView(this.context);
			RelativeLayout.LayoutParams minuteTensParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			minuteTensParams.addRule(RelativeLayout.RIGHT_OF, colonId);
			minuteTensText.setLayoutParams(minuteTensParams);
			minuteTensText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeLarge);
			minuteTensText.setId(minuteTensId);
			timeLayout.addView(minuteTensText);
		}

		// minutes ones
		if (minuteOnesText == null) {
			timeLayout.removeView(minuteOnesText);
			minuteOnesText = new IconView(this.context);
			RelativeLayout.LayoutParams minuteOnesParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			minuteOnesParams.addRule(RelativeLayout.RIGHT_OF, minuteTensId);
			minuteOnesText.setLayoutParams(minuteOnesParams);
			minuteOnesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeLarge);
			minuteOnesText.setId(minuteOnesId);
			timeLayout.addView(minuteOnesText);
		}

		// date
		if (dateLayout == null) {
			timeLayout.removeView(dateLayout);
			dateLayout = new RelativeLayout(this.context);
			RelativeLayout.LayoutParams dateLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The date column sits a scaled 20 units right of the minute ones digit and is
			// vertically centred against the digit row.
			dateLayoutParams.leftMargin = Dimens.scaleWidth(20);
			dateLayoutParams.addRule(RelativeLayout.RIGHT_OF, minuteOnesId);
			dateLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			dateLayout.setLayoutParams(dateLayoutParams);
			dateLayout.setId(dateLayoutId);
			timeLayout.addView(dateLayout);
		}

		if (dateText == null) {
			dateLayout.removeView(dateText);
			dateText = new IconView(this.context);
			RelativeLayout.LayoutParams dateTextParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			dateText.setLayoutParams(dateTextParams);
			dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeMedium);
			dateText.setId(dateTextId);
			dateLayout.addView(dateText);
		}

		// day of week
		if (weekdayText == null) {
			dateLayout.removeView(weekdayText);
			weekdayText = new IconView(this.context);
			RelativeLayout.LayoutParams weekdayTextParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The weekday line is stacked under the date text inside the date column.
			weekdayTextParams.addRule(RelativeLayout.BELOW, dateTextId);
			weekdayText.setLayoutParams(weekdayTextParams);
			weekdayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeMedium);
			weekdayText.setId(weekdayTextId);
			dateLayout.addView(weekdayText);
		}

		// The time page is filled first; the alarm page is then added as a later child of this
		// layout.
		updateTime();
		addAlarmView();
	}

	/**
	 * Refreshes digits, date and weekday from the current clock. The guard makes the call a no-op
	 * once release has nulled the views, for example when a late tick arrives.
	 */
	final void updateTime() {
		if (hourTensText != null && hourOnesText != null && colonText != null
				&& minuteTensText != null && minuteOnesText != null && dateText != null
				&& weekdayText != null) {
			Date now = new Date();
			Calendar c = Calendar.getInstance();
			c.setTime(now);
			String hourString = null;
			// A value of 0 selects 12-hour time (Calendar.HOUR, with 0 shown as 12 at noon and
			// midnight). Any other value selects HOUR_OF_DAY (0 to 23).
			if (RootView.is24HourFormat == 0) {
				// Example: at 15:07 in 12-hour mode HOUR is 3, giving "3"; at noon or midnight
				// HOUR is 0, which is shown as 12.
				hourString = String.valueOf(c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR));
			} else {
				hourString = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
			}
			String hourTens = "";
			String hourOnes = "";
			// Single-digit hours get a leading zero. For example, "3" shows as tens "0" and ones
			// "3", while "12" splits into "1" and "2". In 24-hour mode midnight gives "0", which
			// shows as "00".
			if (hourString.length() < 2) {
				hourTens = "0";
				hourOnes = hourString;
			} else {
				hourTens = hourString.substring(0, 1);
				hourOnes = hourString.substring(1);
			}
			hourTensText.setText(hourTens);
			hourOnesText.setText(hourOnes);
			colonText.setText(":");
			// MINUTE is 0 to 59, so the same split turns 7 into "0" and "7".
			String minuteString = String.valueOf(c.get(Calendar.MINUTE));
			String minuteTens = "0";
			String minuteOnes = "0";
			if (minuteString.length() < 2) {
				minuteTens = "0";
				minuteOnes = minuteString;
			} else {
				minuteTens = minuteString.substring(0, 1);
				minuteOnes = minuteString.substring(1);
			}
			minuteTensText.setText(minuteTens);
			minuteOnesText.setText(minuteOnes);
			String date = null;
			// Chinese locales get a numeric year-month-day string from Screen.formatDate. Other
			// locales get the day of the month, two spaces, the month abbreviation and the
			// four-digit year; getYear counts from 1900, hence the + 1900.
			if (Screen.isChinese(context)) {
				date = Screen.formatDate("yyyy-MM-dd", context);
			} else {
				date = now.getDate() + "  " + getMonthName(new Date()) + " "
						+ (now.getYear() + 1900) + " ";
			}
			dateText.setText(date + " ");

			String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
			String[] ENG_WEEK = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
					"Friday", "Saturday" };
			Calendar weekCalendar = Calendar.getInstance();
			weekCalendar.setTime(new Date());
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6, which matches
			// both tables starting at Sunday.
			int weekday = weekCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (weekday < 0) {
				weekday = 0;
			}
			if (Screen.isChinese(context)) {
				weekdayText.setText(WEEK[weekday]);
			} else {
				weekdayText.setText(ENG_WEEK[weekday]);
			}
		}
	}

	/**
	 * Calendar.MONTH is zero-based (January is 0), so it indexes the twelve-entry tables directly.
	 * The numeric form is returned for Chinese locales and the abbreviation otherwise.
	 */
	private String getMonthName(Date d) {
		String[] MONTH = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月",
				"12月" };
		String[] ENG_MONTH = { "Jan.", "Feb.", "Mar.", "Apr.", "May.", "Jun.", "Jul.", "Aug.",
				"Sept.", "Oct.", "Nov.", "Dec." };
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		int month = c.get(Calendar.MONTH);
		if (month < 0) {
			month = 0;
		}

		if (Screen.isChinese(context)) {
			return MONTH[month];
		} else {
			return ENG_MONTH[month];
		}
	}

	/**
	 * Every call builds a fresh alarm page in place of the one before, adds it to this layout and
	 * points alarmLayout at it. The icon and text are set only when an alarm is found.
	 */
	private void addAlarmView() {
		if (this.context != null) {
			// Drops the previous alarm page, if any, so repeated calls do not stack pages that
			// share alarmLayoutId.
			this.removeView(alarmLayout);
			alarmLayout = new RelativeLayout(this.context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					Screen.screenWidth, LayoutParams.MATCH_PARENT);
			// A left margin of one screen width puts this page directly right of the time page
			// inside the double-width strip.
			params.leftMargin = Screen.screenWidth;
			alarmLayout.setLayoutParams(params);
			alarmLayout.setId(alarmLayoutId);

			alarmText = new IconView(this.context);
			alarmText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.textSizeSmall);
			RelativeLayout.LayoutParams alarmParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			alarmParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			alarmText.setLayoutParams(alarmParams);
			alarmText.setId(alarmTextId);
			// loadNextAlarm runs after the new alarmText exists. When it returns false, it has
			// already made that view INVISIBLE, so the page is added hidden and without text.
			if (loadNextAlarm()) {
				Drawable alarmIcon = getResources().getDrawable(R.drawable.alarm);
				// The alarm icon is sized to a scaled 39 by 39 and drawn left of the text.
				alarmIcon.setBounds(0, 0, Dimens.scaleWidth(39), Dimens.scaleHeight(39));
				alarmText.setCompoundDrawablePadding(Dimens.scaleWidth(10));
				alarmText.setCompoundDrawables(alarmIcon, null, null, null);
				alarmText.setText(nextAlarm);
			}

			alarmLayout.addView(alarmText);
			this.addView(alarmLayout);
		}
	}

	/**
	 * Reads the formatted next-alarm setting. If Screen.isNumeric accepts the value, it is treated
	 * as epoch milliseconds and reformatted as a weekday abbreviation plus 24-hour time. Returns
	 * whether an alarm should be shown and hides the current alarmText when not. After release the
	 * context is null, so the previously stored nextAlarm is judged again.
	 */
	private boolean loadNextAlarm() {
		if (this.context != null) {
			nextAlarm = android.provider.Settings.System.getString(this.context.getContentResolver(),
					android.provider.Settings.System.NEXT_ALARM_FORMATTED);
			boolean isNum = Screen.isNumeric(nextAlarm);
			if (isNum) {
				Date date = new Date(Long.parseLong(nextAlarm));
				SimpleDateFormat format = new SimpleDateFormat("EE HH:mm");
				nextAlarm = format.format(date);
			}
		}
		// A null, empty or two-character-or-shorter value counts as no alarm. For example, "" or
		// "ab" gives false, while "Mon 07:30" gives true.
		boolean show = nextAlarm != null && !nextAlarm.equals("");
		if (show && nextAlarm.length() <= 2) {
			show = false;
		}
		if (!show) {
			if (alarmText != null) {
				alarmText.setVisibility(View.INVISIBLE);
			}
		}
		return show;
	}

	/**
	 * Called when watched data changes. When an alarm is present, the alarm page is rebuilt and
	 * its visibility follows timeVisible. When no alarm is present, loadNextAlarm has already
	 * hidden the existing text and the page is kept.
	 */
	public final void onDataChanged() {
		boolean reload = loadNextAlarm();
		if (reload) {
			// After release both fields are null, so a late change notification stops here without
			// rebuilding anything.
			if (alarmLayout == null || this.context == null) {
				return;
			}
			addAlarmView();
			if (alarmLayout != null) {
				if (timeVisible) {
					alarmLayout.setVisibility(View.VISIBLE);
				} else {
					alarmLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Only the time page is toggled; the alarm page's visibility is set when onDataChanged next
	 * rebuilds it.
	 */
	public final void setTimeVisible(boolean show) {
		timeVisible = show;
		if (show) {
			if (rootLayout != null) {
				rootLayout.setVisibility(View.VISIBLE);
			}

		} else {
			if (rootLayout != null) {
				rootLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public final void release() {
		this.context.unregisterReceiver(timeTickReceiver);

		context = null;
		timeHandler = null;
		ticker = null;
		alarmText = null;
		dateText = null;
		weekdayText = null;
		hourTensText = null;
		hourOnesText = null;
		minuteTensText = null;
		minuteOnesText = null;
		colonText = null;

		if (timeLayout != null) {
			timeLayout.removeAllViews();
			timeLayout = null;
		}

		if (dateLayout != null) {
			dateLayout.removeAllViews();
			dateLayout = null;
		}

		if (rootLayout != null) {
			rootLayout.removeAllViews();
			rootLayout = null;
		}

		if (alarmLayout != null) {
			alarmLayout.removeAllViews();
			alarmLayout = null;
		}

		this.removeAllViews();
	}

	@Override
	public final void onTick(int counter) {
		super.onUnlockStep(counter);
	}
}
