/*
 * Shows a month-grid date picker in a dialog, which the constructor builds and opens at once.
 * initDialog finds the dialog's views and wires the arrows, swipe gestures and OK button. It then
 * calls refreshCalendar, which builds a fresh CalendarGridCellAdapterNew for the current month and
 * year and hands it the callback below. That callback is how cell highlighting and date selection
 * come back into this class. The month and year fields are shared state that every navigation path
 * updates before redrawing.
 */
package com.belbevo.sksps.utils.calender;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.Listeners;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyCalendarNew implements GestureOverlayView.OnGesturePerformedListener{
	public Dialog dialog;
	private Activity activity;
	private Calendar calendar;
	private TextView titleView;
	private CalendarGridCellAdapterNew gridAdapter;
	/**
	 * month runs from 1 to 12, not Calendar's 0-based range; the wrap checks in showPreviousMonth
	 * and showNextMonth depend on this.
	 */
	private int month, year;
	private final DateFormat dateFormat = new DateFormat();
	private ImageView prevMonthView;
	private ImageView nextMonthView;
	private GridView calendarGrid;
	private TextView monthTextView;
	private String monthTitle;
	private Listeners.CommonListener listener;
	private GestureLibrary gestureLibrary;
	private String dateString;
/**
 * Grid index of the cell now painted with the highlight colour; starts at 0.
 */
private int selectedPosition;
private int highlightMode;
private boolean markEnabled;
	public MyCalendarNew(Activity act, TextView title, boolean markEnabled, int highlight)
	{
		activity= act;
		this.markEnabled=markEnabled;
		highlightMode=highlight;
		titleView=title;
		initDialog();
		
		// Today's date is formatted as "dd-MM-yyyy" and passed to parseDateString, so dateString
		// holds today until a date is selected.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
        String text = sdf.format(cal.getTime());
		Log.e("Full Date", text);
		parseDateString(text,cal.get(Calendar.YEAR));
	}

	private void initDialog()
	{

		calendar = Calendar.getInstance(Locale.getDefault());
		// Calendar.MONTH counts January as 0, so adding 1 gives January as 1.
		month = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);
		dialog=new Dialog(activity);      
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);   
		dialog.setContentView(R.layout.calenderdialog_new); 
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		
		try {
			dialog.show();
			Button okButton= (Button) dialog.findViewById(R.id.buttonAlert);
			GridView weekDayGrid=(GridView)dialog.findViewById(R.id.calenderHeaderGrid);
			prevMonthView = (ImageView) dialog.findViewById(R.id.ivPrevMonth);
			nextMonthView = (ImageView) dialog.findViewById(R.id.ivNextMonth);
			monthTextView = (TextView) dialog.findViewById(R.id.textViewMonth);
			weekDayGrid.setAdapter(new CalenderDateHeaderAdapter(activity));
			// The title is seeded here because refreshCalendar steps the next title from this
			// stored value.
			monthTitle=AppUtil.getMonthTitle(true, -1, null);
			calendarGrid=(GridView)dialog.findViewById(R.id.myCalenderGrid);


			refreshCalendar(month,year, -1);

			gestureLibrary = GestureLibraries.fromRawResource(activity, R.raw.gestures);
			// If the raw gesture resource cannot be loaded, the hosting activity is finished.
			if (!gestureLibrary.load()) {
				activity.finish();
			}

			GestureOverlayView gestures = (GestureOverlayView)
					dialog.findViewById(R.id.gestures);
			// Transparent colours let swipes be recognised without drawing the stroke over the
			// grid.
			gestures.setUncertainGestureColor(Color.TRANSPARENT);
			gestures.setGestureColor(Color.TRANSPARENT);
			gestures.addOnGesturePerformedListener(this);




			okButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The OK button sends a null event, so a listener must be set with setListener
					// before the tap to be notified.
					if(listener!=null)
						listener.onEvent(null, null);					
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		nextMonthView.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNextMonth();
			}
		});
		prevMonthView.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPreviousMonth();
			}
		});
	}

	// diff: -1 for the initial month, 1 when going back, 0 when going forward
	private void refreshCalendar(int month, int year,int diff)
	{
		gridAdapter=new CalendarGridCellAdapterNew(activity, month, year,dialog,titleView,callback,dialog);
		// The title is stepped from its previous value by diff rather than computed from month, so
		// it matches the grid only while every month change passes the right diff.
		this.monthTitle=AppUtil.getMonthTitle(false, diff,this.monthTitle);
		// The year text comes from AppUtil.currentYear, not from this object's year field.
		String text=monthTitle+" "+AppUtil.currentYear;
		monthTextView.setText(text);
		gridAdapter.notifyDataSetChanged();
		calendarGrid.setAdapter(gridAdapter);
		// Mark and highlight settings are reapplied because each refresh replaces the adapter.
		gridAdapter.setMarkEnabled(markEnabled);
		gridAdapter.setHighlightMode(highlightMode);
	}

	@SuppressLint("SimpleDateFormat")
	private void parseDateString(String dateString, int year){

		Calendar.getInstance();

		// Pattern "M" accepts one or two month digits, so the "dd-MM-yyyy" text from the
		// constructor parses.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
		Date date = null;

		// Only the raw string is stored; the parsed Date objects below are not kept in any field.
		this.dateString=dateString;

		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		sdf.format(date);
		SimpleDateFormat sdfDate = new SimpleDateFormat("dd-M-yyyy");
		Date strDate = null;
		try {
			strDate = sdfDate.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		sdfDate.format(strDate);
		SimpleDateFormat sdfs = new SimpleDateFormat("dd-M-yyyy");
		try {
			sdfs.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		sdfs.applyPattern("dd");
	}

	private void showPreviousMonth(){
		// Month 1 of year Y wraps to month 12 of year Y-1; diff 1 steps the title backwards.
		if(month<=1)
		{
			month=12;
			year--;
		}

		else 
			month--;
		refreshCalendar(month,year,1);
	}
	private void showNextMonth(){
		// Month 12 of year Y wraps to month 1 of year Y+1; diff 0 steps the title forwards.
		if(month>11)
		{
			month=1;
			year++;
		}

		else 
			month++;
		refreshCalendar(month,year,0);
	}
	/**
	 * Contract handed to the grid adapter: highlightPosition takes a cell index, and selectDate
	 * takes the chosen date text and its year.
	 */
	public interface ChangeTextViewInterface {
		public  void   highlightPosition(int position);
		public  void   selectDate(String dateString,int year);

	}

	private MyCalendarNew.ChangeTextViewInterface callback=new ChangeTextViewInterface() {
		
		@Override
		public void highlightPosition(int position) {


// Repaints only when the position changes: the old cell is cleared to transparent, then the new
// cell gets the theme colour.
if(selectedPosition!=position)
{
	calendarGrid.getChildAt(selectedPosition).setBackgroundColor(Color.TRANSPARENT);
calendarGrid.getChildAt(position).setBackgroundColor(getHighlightColor());
selectedPosition=position;
}		
		}
		
		@Override
		public void selectDate(String dateString,int year) {
			parseDateString(dateString, year);
		}
	};

	private int getHighlightColor() {
		TypedValue typedValue = new TypedValue();
		// Reads colorPrimary from the activity's theme, falling back to 0 if it is missing; the
		// TypedArray is recycled after the read.
		TypedArray a = activity.obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorPrimary });
		int color = a.getColor(0, 0);
		a.recycle();
		return color;
	}

	public void setListener(Listeners.CommonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
		// Only the best prediction is used, and it must score above 1.0. The names are crossed:
		// "previoustom" moves forward a month and "nexttom" moves back.
		if (predictions.size() > 0) {
			Prediction prediction = predictions.get(0);
			if (prediction.score > 1.0) {
				if (prediction.name.equals("previoustom")) {
					showNextMonth();
				}
				if (prediction.name.equals("nexttom")) {
					showPreviousMonth();
				}
			}
		}
	}
}
