/*
 * Lets the user choose a route search mode and a date and time, and stores the choice in
 * LogicCommon.searchType and searchTime when Done is pressed. The codes are 0 departure, 1
 * arrival, 2 first train, 3 last train, and 4 depart now with a null time. initView checks the
 * segment for the current type and loads the pickers from the stored time, or from the current
 * time for type 4. Changes to either picker refresh the text label, and onClick maps the checked
 * segment back to a code and closes the screen.
 */
package com.jalvovia.metromandj;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalvovia.engine.DM;
import com.jalvovia.engine.Util;
import com.jalvovia.logic.LogicCommon;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeActivity extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private SegmentedGroup segmented;
	private Button btnDep, btnArr, btnFirst, btnLast;
	private TextView txtDT;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private Button btnOK;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time);

		segmented = (SegmentedGroup) findViewById(R.id.segmented);
		btnDep = (Button) findViewById(R.id.btnDep);
		btnArr = (Button) findViewById(R.id.btnArr);
		btnFirst = (Button) findViewById(R.id.btnFirst);
		btnLast = (Button) findViewById(R.id.btnLast);

		txtDT = (TextView) findViewById(R.id.txtDT);
		
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		
		btnOK = (Button) findViewById(R.id.btnOK);

		initView();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogicCommon.setActionBar(this, DM.getL("Time"));
		LogicCommon.addMenuItem(menu, "SearchTypeNow");
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Going back through home closes the screen without storing anything, so picker changes
		// are discarded.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == 991) {
			// Resets only the pickers to the current time; the checked mode stays as it was.
			setDT(new Date());
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Departure and arrival need a time of day, while first and last train use only the date,
		// so the time picker is disabled for those two.
		if (checkedId == R.id.btnDep) {
			timePicker.setEnabled(true);
		} else 	if (checkedId == R.id.btnArr) {
			timePicker.setEnabled(true);
		} else 	if (checkedId == R.id.btnFirst) {
			timePicker.setEnabled(false);
		} else 	if (checkedId == R.id.btnLast) {
			timePicker.setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOK) {
			int checkedId = segmented.getCheckedRadioButtonId();
			
			if (checkedId == R.id.btnDep) {
				// departure at the current minute means "depart now"
				if (Util.diffMin(getDT(), new Date()) == 0) {
					LogicCommon.searchType = 4;
					LogicCommon.searchTime = null;
				} else {
					LogicCommon.searchType = 0;
					LogicCommon.searchTime = getDT();
				}
			} else if (checkedId == R.id.btnArr) {
				LogicCommon.searchType = 1;
				LogicCommon.searchTime = getDT();
			} else if (checkedId == R.id.btnFirst) {
				LogicCommon.searchType = 2;
				LogicCommon.searchTime = getDT();
			} else if (checkedId == R.id.btnLast) {
				LogicCommon.searchType = 3;
				LogicCommon.searchTime = getDT();
			}

			// Closes in every case; if no segment were checked, the search settings would stay
			// unchanged.
			finish();
		}
	}
	
	private void initView() {
		segmented.setOnCheckedChangeListener(this);
		btnDep.setText(DM.getL("SearchTypeDep"));
		btnArr.setText(DM.getL("SearchTypeArr"));
		btnFirst.setText(DM.getL("SearchTypeFirst"));
		btnLast.setText(DM.getL("SearchTypeLast"));

		if (LogicCommon.searchType == 0) {
			segmented.check(R.id.btnDep);
		} else if (LogicCommon.searchType == 1) {
			segmented.check(R.id.btnArr);
		} else if (LogicCommon.searchType == 2) {
			segmented.check(R.id.btnFirst);
		} else if (LogicCommon.searchType == 3) {
			segmented.check(R.id.btnLast);
		} else if (LogicCommon.searchType == 4) {
			segmented.check(R.id.btnDep);
		}
		
		// GregorianCalendar and DatePicker both count months from zero, the same convention getDT
		// and setDT use, so values pass between them unchanged; the picker runs from January 1 of
		// the current year to December 31 of the next year.
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		datePicker.setMinDate(new GregorianCalendar(thisYear, 0, 1).getTimeInMillis());
		datePicker.setMaxDate(new GregorianCalendar(thisYear + 1, 11, 31).getTimeInMillis());
		// The starting date given to init is replaced straight away by setDT below; init is what
		// registers the listener.
		datePicker.init(2015, 4, 1, new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				refreshDTText();
			}
		});
		
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				refreshDTText();
			}
		});
		
		resizeDT();
		// Type 4 loads the current time; any other type restores the last stored search time.
		setDT(LogicCommon.searchType == 4 ? new Date() : LogicCommon.searchTime);
		
		btnOK.setText(DM.getL("Done"));
		btnOK.setOnClickListener(this);
	}

	/**
	 * Builds the label from the pickers using the date and time formats from DM.getL, joined by a
	 * space.
	 */
	private void refreshDTText() {
		Date dt = getDT();
		String dateStr = com.jalvovia.common.Util.date2string(dt, DM.getL("DateYMD"));
		String timeStr = com.jalvovia.common.Util.date2string(dt, DM.getL("DateHM"));
		
		txtDT.setText(String.format("%s %s", dateStr, timeStr));
	}
	
	// Hides the year spinner and narrows the internal picker fields
	private void resizeDT() {
		// The ids of the platform's internal picker fields are looked up by name at runtime. The
		// widths below are raw pixel values.
		int year = Resources.getSystem().getIdentifier("year", "id", "android");
		int month = Resources.getSystem().getIdentifier("month", "id", "android");
		int day = Resources.getSystem().getIdentifier("day", "id", "android");

		int hour = Resources.getSystem().getIdentifier("hour", "id", "android");
		int minute = Resources.getSystem().getIdentifier("minute", "id", "android");
		
		// The year field is hidden, so the user picks only month and day.
		datePicker.findViewById(year).setVisibility(View.GONE);
		datePicker.findViewById(month).setLayoutParams(new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT));
		datePicker.findViewById(day).setLayoutParams(new LinearLayout.LayoutParams(110, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		timePicker.findViewById(hour).setLayoutParams(new LinearLayout.LayoutParams(110, LinearLayout.LayoutParams.WRAP_CONTENT));
		timePicker.findViewById(minute).setLayoutParams(new LinearLayout.LayoutParams(110, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Seconds and milliseconds are zero and the device's default time zone applies, so the result
	 * has minute precision.
	 */
	private Date getDT() {
		int year = datePicker.getYear();
		int month = datePicker.getMonth();
		int day = datePicker.getDayOfMonth();
		
		int hour = timePicker.getCurrentHour();
		int minute = timePicker.getCurrentMinute();
		
		GregorianCalendar gc = new GregorianCalendar(year, month, day, hour, minute);
		
		return gc.getTime();
	}
	
	/**
	 * Inverse of getDT: it splits the date into fields in the default time zone, drops the seconds
	 * and pushes the fields into the pickers.
	 */
	private void setDT(Date date) {
		Calendar gc = GregorianCalendar.getInstance();
		gc.setTime(date);
		
		int year = gc.get(Calendar.YEAR);
		int month = gc.get(Calendar.MONTH);
		int day = gc.get(Calendar.DATE);
		
		int hour = gc.get(Calendar.HOUR_OF_DAY);
		int minute = gc.get(Calendar.MINUTE);
		
		datePicker.updateDate(year, month, day);
		
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}
}
