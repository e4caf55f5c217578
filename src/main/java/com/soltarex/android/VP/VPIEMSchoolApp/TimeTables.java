/*
 * Shows a class timetable one weekday at a time. onCreate builds the screen, checks connectivity
 * and posts a request; the JSON reply is parsed, ordered by start time and copied into the shared
 * Util column lists. Six day tabs each work out the date of their weekday relative to today, write
 * it into the header views, highlight themselves and attach an AdpterTimeTable built from
 * Util.uPeriodName, uFromTime, uToTime and that day's column. onCreate, the tab listeners and the
 * response handler share the fields today, cal, newdateset, goal and newDateFormat, so whichever
 * runs last leaves its values behind. A back press offers to clear the Util lists and close the
 * task.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Day tabs cover Monday to Saturday only and there is no Sunday tab, so on a Sunday the header and
 * the tab offsets point forward to the coming days.
 */
public class TimeTables  extends NavigationActivity{
	
	/**
	 * newDateFormat is reassigned and re-patterned by onCreate, by each tab listener and by the
	 * response handler. applyPattern changes this shared instance, so each block creates or resets
	 * it before formatting and never relies on the pattern another block left behind.
	 */
	SimpleDateFormat newDateFormat, newdateFormate, dayFormate; 
	java.util.Calendar cal;
	TextView txtMonday, txtTuesday, txtWednesday, txtThursday,txtFriday,txtSaturday,idDay, idDate, idMonthyr,emptytext;
	/**
	 * today holds the weekday name of the current date, formatted with EEEE in the default locale.
	 * Every tab listener switches on it, so it must be set before any tab can be tapped. dt, month
	 * and yr hold the day of month, month name and year of the same date, and the response handler
	 * uses them for the header.
	 */
	String dt, today,goal,goaldayname,month, yr;
	/**
	 * newdateset is the Date that a tab listener, or the Sunday branch of the response handler,
	 * last computed with cal. goal is that date formatted as MMMM/dd/yyyy.
	 */
	Date newdateset;
	
	/**
	 * Shown while the timetable request is in flight. It is not cancelable, so the user waits
	 * until the response or error listener hides it.
	 */
	private ProgressDialog pDialog;
	private String TAG = "TimeTables";
	private ListView list;
	/**
	 * Tag passed with the request when it is added to the AppController queue.
	 */
	private String tag_json_obj = "timetable_string";
	/**
	 * Built once in onCreate and shown only when no connection is found. Its single button
	 * finishes the activity and ends the process.
	 */
	private AlertDialog alt_Dialog;

	/**
	 * Sets up views, fonts and the error dialog, sends the request when online, then computes
	 * today's date parts and installs the six tab listeners. The request runs asynchronously, so
	 * its reply is handled after onCreate returns, and by then today has already been set below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The fullscreen flags are set on the window before any view is added to the frame.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// findViewById can only find R.id.frame because super.onCreate has already set a content
		// view. The timetable layout is inflated with no parent and then added to this frame, so
		// the later R.id lookups search both layouts.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	 	View v = layoutInflater.inflate(R.layout.activity_timetable_new, null, false);
	 	frameLayout.addView(v); 
	 	
	 	final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		// Built here but shown only by showProgressDialog when the request starts.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		
		TextView toolbar_header = (TextView) toolbar.findViewById(R.id.toolbar_title);
		 // The toolbar title comes from Util.toolbarName and is read once, at creation.
		 toolbar_header.setText(Util.toolbarName);
		 Typeface regular = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
		 toolbar_header.setTypeface(regular);
		
		emptytext = (TextView) findViewById(R.id.emptytext);
		
		txtMonday = (TextView) findViewById(R.id.txtMonday);
		txtTuesday = (TextView) findViewById(R.id.txtTuesday);
		txtWednesday = (TextView) findViewById(R.id.txtWednesday);
		txtThursday = (TextView) findViewById(R.id.txtThursday);
		txtFriday = (TextView) findViewById(R.id.txtFriday);
		txtSaturday = (TextView) findViewById(R.id.txtSaturday);
		
		idDay = (TextView) findViewById(R.id.idDay);
		idDate = (TextView) findViewById(R.id.idDate);
		idMonthyr = (TextView) findViewById(R.id.idMonthYr);
		
		// Each Typeface is loaded separately from the same asset file. The six tab labels and the
		// empty-state text use Questrial, while the header day, date and month views use Play and
		// impact.
		Typeface txtMon = Typeface.createFromAsset(getAssets(),"Questrial-Regular.ttf");
		Typeface txtTue = Typeface.createFromAsset(getAssets(),"Questrial-Regular.ttf");
		Typeface txtWed = Typeface.createFromAsset(getAssets(),"Questrial-Regular.ttf");
		Typeface txtThu = Typeface.createFromAsset(getAssets(),"Questrial-Regular.ttf");
		Typeface txtFri = Typeface.createFromAsset(getAssets(),"Questrial-Regular.ttf");
		Typeface txtSat = Typeface.createFromAsset(getAssets(),"Questrial-Regular.ttf");
		
		Typeface txtday = Typeface.createFromAsset(getAssets(),"Play-Regular.ttf");
		Typeface txtdate = Typeface.createFromAsset(getAssets(),"impact.ttf");
		Typeface txtmonth = Typeface.createFromAsset(getAssets(),"Play-Regular.ttf");
		
		emptytext.setTypeface(txtMon);
		txtMonday.setTypeface(txtMon);
		txtTuesday.setTypeface(txtTue);
		txtWednesday.setTypeface(txtWed);
		txtThursday.setTypeface(txtThu);
		txtFriday.setTypeface(txtFri);
		txtSaturday.setTypeface(txtSat);
		
		idDay.setTypeface(txtday);
		idDate.setTypeface(txtdate);
		idMonthyr.setTypeface(txtmonth);
		
		list = (ListView) findViewById(R.id.listTT);
		
		// Touching outside the dialog does nothing, because setCanceledOnTouchOutside is false.
		// Only the OK button set below can close it.
		alt_Dialog = new AlertDialog.Builder(TimeTables.this).create();
		alt_Dialog.setCanceledOnTouchOutside(false);
		// Setting alert dialog title
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		// Setting ok button
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			// finish closes this activity, and System.exit(0) then terminates the process, so no
			// other screen of the app remains open.
			public void onClick(DialogInterface dialog, int which) {
				finish();
				System.exit(0);
			}
		});
				
		// ConnectionDetector is given the application context. When it reports no connection, the
		// request is never sent and the error dialog is shown, but the date block below still runs
		// and the listeners are still installed.
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (cd.isConnectingToInternet()) {
			
			CourseAndTimeTable();
			
		} else {

			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();
		}
		//////-------------------- DATE AND DAY SHOW ------------------//////
		
		// TO GET DATE AND DAY
		newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
		// Formatting the current moment and parsing it back with the same pattern gives a Date at
		// midnight of the current day in the default time zone. The parts below are then taken
		// from that Date by switching the pattern.
		String newDate = newDateFormat.format(new Date());
		Date date = null;
		try {
			date = newDateFormat.parse(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// applyPattern changes the same formatter each time, so the four calls extract, in turn,
		// the weekday, the full month name, the four-digit year and the two-digit day. dd pads
		// with a zero, so the fifth of a month gives "05".
		newDateFormat.applyPattern("EEEE");
		today = newDateFormat.format(date);

		newDateFormat.applyPattern("MMMM");
		month = newDateFormat.format(date);

		newDateFormat.applyPattern("yyyy");
		yr = newDateFormat.format(date);

		newDateFormat.applyPattern("dd");
		dt = newDateFormat.format(date);

		Log.v("DAY OF TIME TABLE", ""+today);
///////////------------MONDAY CLICK ------------////////////
		
		txtMonday.setOnClickListener(new View.OnClickListener() {

			// Each tab listener turns today into a day offset for Calendar.add, so the header
			// shows the date of the tapped weekday. For this Monday tab the offsets are: Saturday
			// +2, Sunday +1, Monday 0, Tuesday -1, Wednesday -2, Thursday -3, Friday -4. So
			// tapping it on a Thursday shows the Monday three days earlier, while tapping it on a
			// weekend shows the coming Monday.
			@Override
			public void onClick(View v) {

				// The case labels are English day names. If the default locale formats EEEE
				// differently, no case matches, the header keeps its current text, and only the
				// highlight and list update below run.
				switch (today) {

				case "Saturday": {
					// Calendar.getInstance returns the current moment, so the offset is applied to
					// now, not to the midnight Date computed in onCreate.
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 2);
					newdateset = cal.getTime();
					// A fresh formatter replaces newDateFormat because an earlier block may have
					// left it on another pattern. goal records the full date string of the chosen
					// day.
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("EEEE");
					String day = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("MMMM");
					String mon = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("yyyy");
					String y = newDateFormat.format(newdateset);

					// The header is filled from the one computed date: month and year together,
					// then the two-digit day, then the weekday name.
					idMonthyr.setText(mon + " " + y);
					newDateFormat.applyPattern("dd");
					String date = newDateFormat.format(newdateset);
					idDate.setText(date);
					idDay.setText(day);

					break;
				}

				case "Sunday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 1);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("EEEE");
					String day = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("MMMM");
					String mon = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("yyyy");
					String y = newDateFormat.format(newdateset);

					idMonthyr.setText(mon + " " + y);
					newDateFormat.applyPattern("dd");
					String date = newDateFormat.format(newdateset);
					idDate.setText(date);
					idDay.setText(day);

					break;
				}

				case "Monday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 0);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("EEEE");
					String day = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("MMMM");
					String mon = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("yyyy");
					String y = newDateFormat.format(newdateset);

					idMonthyr.setText(mon + " " + y);
					newDateFormat.applyPattern("dd");
					String date = newDateFormat.format(newdateset);
					idDate.setText(date);	
					idDay.setText(day);

					break;
				}

				case "Tuesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, -1);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("EEEE");
					String day = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("MMMM");
					String mon = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("yyyy");
					String y = newDateFormat.format(newdateset);

					idMonthyr.setText(mon + " " + y);
					newDateFormat.applyPattern("dd");
					String date = newDateFormat.format(newdateset);
					idDate.setText(date);
					idDay.setText(day);

					break;
				}

				case "Wednesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, -2);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("EEEE");
					String day = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("MMMM");
					String mon = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("yyyy");
					String y = newDateFormat.format(newdateset);

					idMonthyr.setText(mon + " " + y);
					newDateFormat.applyPattern("dd");
					String date = newDateFormat.format(newdateset);
					idDate.setText(date);	
					idDay.setText(day);

					break;
				}

				case "Thursday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, -3);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("EEEE");
					String day = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("MMMM");
					String mon = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("yyyy");
					String y = newDateFormat.format(newdateset);

					idMonthyr.setText(mon + " " + y);
					newDateFormat.applyPattern("dd");
					String date = newDateFormat.format(newdateset);
					idDate.setText(date);
					idDay.setText(day);

					break;
				}

				case "Friday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, -4);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("EEEE");
					String day = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("MMMM");
					String mon = newDateFormat.format(newdateset);

					newDateFormat.applyPattern("yyyy");
					String y = newDateFormat.format(newdateset);

					idMonthyr.setText(mon + " " + y);
					newDateFormat.applyPattern("dd");
					String date = newDateFormat.format(newdateset);
					idDate.setText(date);
					idDay.setText(day);

					break;
				}
				}

				// After the date is set, the tapped tab gets a green background and white text,
				// and the other five are reset to day_bg1 and black1, so exactly one tab appears
				// selected.
				txtMonday.setBackgroundColor(getResources().getColor(R.color.green));
				txtMonday.setTextColor(getResources().getColor(R.color.white));

				txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtTuesday.setTextColor(getResources().getColor(R.color.black1));

				txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtWednesday.setTextColor(getResources().getColor(R.color.black1));

				txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtThursday.setTextColor(getResources().getColor(R.color.black1));

				txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtFriday.setTextColor(getResources().getColor(R.color.black1));

				txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtSaturday.setTextColor(getResources().getColor(R.color.black1));
				
				// Every loaded row adds one entry to every day column, so this size is zero only
				// when no rows have been loaded. In that case the list keeps whatever adapter it
				// already had. Adapters hold the Util lists themselves, so a later response that
				// clears and refills them changes what an attached adapter reads.
				if (Util.uMonday.size() != 0) {

					AdpterTimeTable adt = new AdpterTimeTable(
							getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
							Util.uMonday);

					// setinflater must run before setAdapter, because getView inflates rows with
					// the inflater it stores, and that inflater is null until this call.
					adt.setinflater((LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
					
					list.setAdapter(adt);
				}

			}
		});
		
		
////////////--------------------TUESDAY CLICK ----------------/////////
		txtTuesday.setOnClickListener(new View.OnClickListener() {
			
			// Each Tuesday-tab offset is one more than the Monday tab's for the same value of
			// today: Saturday +3, Sunday +2, Monday +1, Tuesday 0, Wednesday -1, Thursday -2,
			// Friday -3.
			@Override
			public void onClick(View v) {

				switch(today){
				
				// On a Saturday every tab looks ahead into the next week. Here +3 lands on the
				// coming Tuesday.
				case "Saturday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 3);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
				
				case "Sunday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 2);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Monday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 1);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Tuesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 0);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Wednesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, -1);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Thursday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, -2);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Friday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, -3);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
				
				}	
				
				txtTuesday.setBackgroundColor(getResources().getColor(R.color.green));
				txtTuesday.setTextColor(getResources().getColor(R.color.white));
				
				txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtMonday.setTextColor(getResources().getColor(R.color.black1));

				txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtWednesday.setTextColor(getResources().getColor(R.color.black1));

				txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtThursday.setTextColor(getResources().getColor(R.color.black1));

				txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtFriday.setTextColor(getResources().getColor(R.color.black1));

				txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtSaturday.setTextColor(getResources().getColor(R.color.black1));

				if (Util.uTuesday.size() != 0) {
					
					AdpterTimeTable adt = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
					Util.uTuesday);

					adt.setinflater((LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
					list.setAdapter(adt);

				}

			}
		});
		
////----------------------------WEDNESDAY CLICK ---------------------/////////
		
		txtWednesday.setOnClickListener(new View.OnClickListener() {
			
			// The Wednesday tab uses the Monday table shifted by two: Saturday +4, Sunday +3,
			// Monday +2, Tuesday +1, Wednesday 0, Thursday -1, Friday -2. Tapped on a Friday, it
			// shows the date two days earlier.
			@Override
			public void onClick(View v) {

				switch(today){
				
				case "Saturday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 4);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
				
				case "Sunday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 3);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Monday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 2);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Tuesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 1);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Wednesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 0);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Thursday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, -1);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Friday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, -2);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}

				}	
				
				txtWednesday.setBackgroundColor(getResources().getColor(R.color.green));
				txtWednesday.setTextColor(getResources().getColor(R.color.white));
				
				txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtMonday.setTextColor(getResources().getColor(R.color.black1));

				txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtTuesday.setTextColor(getResources().getColor(R.color.black1));

				txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtThursday.setTextColor(getResources().getColor(R.color.black1));

				txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtFriday.setTextColor(getResources().getColor(R.color.black1));

				txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtSaturday.setTextColor(getResources().getColor(R.color.black1));

				if (Util.uWednesday.size() != 0) {
					
					AdpterTimeTable adt = new AdpterTimeTable(
							getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
							Util.uWednesday);

					adt.setinflater((LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
					list.setAdapter(adt);
				}

			}
		});
		
//////---------------THURSDAY CLICK ----------------------/////////

		txtThursday.setOnClickListener(new View.OnClickListener() {
			
			// Thursday offsets run from +5 on a Saturday down to -1 on a Friday. On a Monday, +3
			// reaches Thursday of the same week.
			@Override
			public void onClick(View v) {

				switch(today){
				
				case "Saturday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 5);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
				
				case "Sunday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 4);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Monday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 3);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Tuesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 2);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Wednesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 1);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Thursday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 0);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Friday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, -1);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
				
				}
				txtThursday.setBackgroundColor(getResources().getColor(R.color.green));
				txtThursday.setTextColor(getResources().getColor(R.color.white));
				
				txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtMonday.setTextColor(getResources().getColor(R.color.black1));

				txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtTuesday.setTextColor(getResources().getColor(R.color.black1));

				txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtWednesday.setTextColor(getResources().getColor(R.color.black1));

				txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtFriday.setTextColor(getResources().getColor(R.color.black1));

				txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtSaturday.setTextColor(getResources().getColor(R.color.black1));

				if (Util.uThursday.size() != 0) {
					AdpterTimeTable adt = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
					Util.uThursday);

					adt.setinflater((LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
					list.setAdapter(adt);

				}

			}
		});
		
//////--------------------------FRIDAY CLICK ---------------------//////////
		txtFriday.setOnClickListener(new View.OnClickListener() {
			
			// Friday offsets run from +6 on a Saturday, which is the following Friday, down to 0
			// on a Friday itself.
			@Override
			public void onClick(View v) {
				
				switch(today){
				
				case "Saturday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 6);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
				
				case "Sunday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 5);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Monday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 4);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Tuesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 3);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Wednesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 2);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Thursday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 1);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Friday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 0);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
				
				}
				
				txtFriday.setBackgroundColor(getResources().getColor(R.color.green));
				txtFriday.setTextColor(getResources().getColor(R.color.white));
				
				txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtMonday.setTextColor(getResources().getColor(R.color.black1));

				txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtTuesday.setTextColor(getResources().getColor(R.color.black1));

				txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtWednesday.setTextColor(getResources().getColor(R.color.black1));

				txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtThursday.setTextColor(getResources().getColor(R.color.black1));

				txtSaturday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtSaturday.setTextColor(getResources().getColor(R.color.black1));

				if (Util.uFriday.size() != 0) {

					AdpterTimeTable adt = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
							Util.uFriday);

					adt.setinflater((LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
					list.setAdapter(adt);

				}

			}
		});
		
/////////////-------------------- SATURDAY CLICK -------------------/////////
		txtSaturday.setOnClickListener(new View.OnClickListener() {
			
			// This is the only tab whose offset is 0 on a Saturday. On a Sunday it jumps +6 to the
			// coming Saturday, and from Monday to Friday it counts forward 5, 4, 3, 2 and 1.
			@Override
			public void onClick(View v) {
				
				switch(today){
				
				// Unlike the other tabs, tapping Saturday on a Saturday shows the current date
				// rather than a date in the following week.
				case "Saturday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 0);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
				
				case "Sunday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 6);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Monday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 5);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Tuesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 4);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Wednesday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 3);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Thursday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 2);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
					
				case "Friday": {
					cal = java.util.Calendar.getInstance();
					cal.add(java.util.Calendar.DATE, 1);
					newdateset = cal.getTime();
					newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
					goal=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("EEEE");
					String day=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("MMMM");
					String mon=newDateFormat.format(newdateset);
					
					newDateFormat.applyPattern("yyyy");
					String y=newDateFormat.format(newdateset);
					
					idMonthyr.setText(mon+" "+y);
					newDateFormat.applyPattern("dd");
					String dd=newDateFormat.format(newdateset);
					idDate.setText(dd);
					idDay.setText(day);
					
					break;
				}
				
				}
				
				txtSaturday.setBackgroundColor(getResources().getColor(R.color.green));
				txtSaturday.setTextColor(getResources().getColor(R.color.white));
				
				txtMonday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtMonday.setTextColor(getResources().getColor(R.color.black1));

				txtTuesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtTuesday.setTextColor(getResources().getColor(R.color.black1));

				txtWednesday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtWednesday.setTextColor(getResources().getColor(R.color.black1));

				txtThursday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtThursday.setTextColor(getResources().getColor(R.color.black1));

				txtFriday.setBackgroundColor(getResources().getColor(R.color.day_bg1));
				txtFriday.setTextColor(getResources().getColor(R.color.black1));
				
				// An empty string for Saturday in a row still adds an entry to uSaturday, so a day
				// with no lessons still gets an adapter. getView then hides the card on those
				// rows.
				if (Util.uSaturday.size() != 0) {

					AdpterTimeTable adt = new AdpterTimeTable(getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
							Util.uSaturday);

					adt.setinflater((LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
					list.setAdapter(adt);
				
				}
			}
		});
		
	}
	
	/**
	 * List adapter for one day of the timetable, with one row per period. The day's column is
	 * passed in as the fifth argument whatever the day is, and it fills the mon* views.
	 */
	private class AdpterTimeTable extends BaseAdapter {

		/**
		 * context starts as the one passed to the constructor and is replaced by setinflater.
		 * Every call site in this class passes the application context to both.
		 */
		Context context;
		LayoutInflater minflator;
		/**
		 * The four lists are held by reference. getCount uses the size of PeriodName, so each row
		 * index must also be valid in FromTime, ToTime and Day. The reorder loop in the response
		 * handler keeps this true by appending to all columns together.
		 */
		ArrayList<String>PeriodName,FromTime,ToTime,Day;
		Typeface semiboldFace;
		Typeface regularFace;
		Typeface regularFace2;
		Typeface lightFace;
		/**
		 * These view fields are reassigned on every getView call and only describe the row being
		 * bound at that moment. Code outside getView cannot rely on them pointing at any
		 * particular row.
		 */
		TextView fromtime,totime,to,monsubname,monstaff,tuesubname,tuestaff,wedsubname,wedstaff,thusubname,thustaff
		,frisubname,fristaff,txtbreak;
		TimeTables activity;

		public AdpterTimeTable(Context context, ArrayList<String> PeriodName,
				ArrayList<String> FromTime, ArrayList<String> ToTime,
				ArrayList<String> Day) {
			super();
			this.context = context;
			this.PeriodName = PeriodName;
			this.FromTime = FromTime;
			this.ToTime = ToTime;
			this.Day = Day;
			
			// Four Typeface objects are created from assets for each adapter, and every tab tap
			// builds a new adapter. regularFace and regularFace2 load the same file.
			semiboldFace = Typeface.createFromAsset(context.getAssets(), "semibold.ttf");
			regularFace = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
			regularFace2 = Typeface.createFromAsset(this.context.getAssets(), "regular.ttf");
			lightFace =  Typeface.createFromAsset(this.context.getAssets(), "light.ttf");			
			
		}
		
		/**
		 * Stores the inflater that getView needs for new rows. The callers in this class pass the
		 * system LayoutInflater service.
		 */
		public void setinflater(LayoutInflater minflator2, Context context) {

			this.minflator = minflator2;
			this.context = context;
		}
		
		/**
		 * The row count follows PeriodName, so an empty timetable gives zero rows.
		 */
		@Override
		public int getCount() {
			return PeriodName.size();
		}

		/**
		 * Returns the position itself rather than a row object, the same value that getItemId
		 * returns.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Returns one view type per row, and at least 1. With eight periods it returns 8, so every
		 * position from 0 to 7 returned by getItemViewType stays below the count.
		 */
		@Override
		public int getViewTypeCount() {
			
			if (PeriodName.size() >= 1) {
				if (PeriodName.size() >= 0) {
					return PeriodName.size();
				} else {
					return 1;
				}
			} else {
				return 1;
			}

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// one view type per row, so recycled views only return to their own position
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			
			// Inflation happens only when no view is offered for reuse. With one view type per
			// position, a reused view is the row built earlier for the same position. The views
			// are looked up on the row being returned every time.
			if (convertView == null) {

				row = minflator.inflate(R.layout.timetable_row_new, parent, false);
			}
				
				// Fonts are set on every bind, so a reused row ends up with the same typefaces as
				// a freshly inflated one.
				txtbreak = (TextView) row.findViewById(R.id.txtbreak);
				
				fromtime = (TextView) row.findViewById(R.id.txtfromtime);
				totime = (TextView) row.findViewById(R.id.txttotime);
				to = (TextView) row.findViewById(R.id.txtto);
				monsubname = (TextView) row.findViewById(R.id.monsubname);
				monstaff = (TextView) row.findViewById(R.id.monstaff);
				tuesubname = (TextView) row.findViewById(R.id.tuesubname);
				tuestaff = (TextView) row.findViewById(R.id.tuestaff);
				wedsubname = (TextView) row.findViewById(R.id.wedsubname);
				wedstaff = (TextView) row.findViewById(R.id.wedstaff);
				thusubname = (TextView) row.findViewById(R.id.thusubname);
				thustaff = (TextView) row.findViewById(R.id.thustaff);
				frisubname = (TextView) row.findViewById(R.id.frisubname);
				fristaff = (TextView) row.findViewById(R.id.fristaff);
				
				fromtime.setTypeface(semiboldFace);
				totime.setTypeface(semiboldFace);
				to.setTypeface(regularFace);				
				monsubname.setTypeface(regularFace2);
				monstaff.setTypeface(lightFace);
				tuesubname.setTypeface(regularFace2);
				tuestaff.setTypeface(lightFace);
				wedsubname.setTypeface(regularFace2);
				wedstaff.setTypeface(lightFace);
				thusubname.setTypeface(regularFace2);
				thustaff.setTypeface(lightFace);
				frisubname.setTypeface(regularFace2);
				fristaff.setTypeface(lightFace);
				txtbreak.setTypeface(regularFace2);

			// The break layout, the lesson layout and the card are found on the local row and are
			// not stored in fields.
			LinearLayout lay_break = (LinearLayout) row.findViewById(R.id.laybreak);
			LinearLayout lay_day = (LinearLayout) row.findViewById(R.id.laydays);
			
			CardView cardView = (CardView) row.findViewById(R.id.cardview);
			
			// An empty start or end time shows "-" instead. A non-empty value such as "09:00 AM"
			// is shown unchanged.
			if (FromTime.get(position).equalsIgnoreCase("")) {
				fromtime.setText("-");
			} else {
				fromtime.setText(FromTime.get(position));
			}

			if (ToTime.get(position).equalsIgnoreCase("")) {
				totime.setText("-");
			} else {
				totime.setText(ToTime.get(position));
			}

			// A blank period name skips both branches. The row then keeps the visibility and
			// colours of its layout as inflated, or as last set for this same position if the row
			// was reused.
			if (!PeriodName.get(position).equalsIgnoreCase("")) {

				// A period named "Lunch Break", in any letter case, shows the break strip instead
				// of the day layout and gives the time cells the break colours. The day's subject
				// entry is not read for such a row.
				if (PeriodName.get(position).equalsIgnoreCase("Lunch Break"))

				{

					lay_break.setVisibility(View.VISIBLE);
					lay_day.setVisibility(View.GONE);
			    	fromtime.setBackgroundColor(getResources().getColor(R.color.break_one));
			    	totime.setBackgroundColor(getResources().getColor(R.color.break_one));
			    	
			    	to.setTextColor(getResources().getColor(R.color.break_twotxt));
			    	to.setBackgroundColor(getResources().getColor(R.color.break_two));
					
				} else {
					lay_break.setVisibility(View.GONE);
					lay_day.setVisibility(View.VISIBLE);

			    	// monList is only logged. The split below is what fills the views.
			    	ArrayList<String> monList = new ArrayList<String>(Arrays.asList(Day.get(position).split(",")));
			    	Log.v("monList", String.valueOf(monList));
			    	
			    	// Lesson rows set the time cells to the lay_d and lay_my colours. This
			    	// replaces break colours that a reused row could still carry if the data for
			    	// its position has changed.
			    	fromtime.setBackgroundColor(getResources().getColor(R.color.lay_d_3rd)); 
			    	totime.setBackgroundColor(getResources().getColor(R.color.lay_d_3rd));
			    	to.setBackgroundColor(getResources().getColor(R.color.lay_my_3rd));
					
				    // An empty entry for the day hides the card while the times stay visible, so a
				    // free period still takes up a row.
				    if (Day.get(position).equalsIgnoreCase("")) {
					cardView.setVisibility(View.GONE);
				    } else	{
				    	cardView.setVisibility(View.VISIBLE);
				
				    	// entry format: subject,staff
				    	String array[] = Day.get(position).split(",");
					
				    	// "Maths,Staff Name" yields both a subject and a staff name. ",Staff Name"
				    	// yields an empty subject, which is shown as "-". An entry with no comma
				    	// leaves the staff view unchanged, because only array.length > 1 sets it.
				    	Log.v("spil0", String.valueOf(array[0]));
					
				    	if (array[0].equalsIgnoreCase("")) {
					        monsubname.setText("-");
				    	} else {
				    		 // Only the first character is upper-cased and the rest are
				    		 // lower-cased, so "SCIENCE LAB" is shown as "Science lab". The staff
				    		 // text below is shown as received.
				    		 monsubname.setText(array[0].substring(0, 1).toUpperCase() + array[0].substring(1).toLowerCase());
				    	}

				    	if (array.length > 1) {
				    		if (array[1].equalsIgnoreCase("")) {
				    			monstaff.setText("-");
				    		} else {			    		
				    			monstaff.setText(array[1]);
				    		}
				    	}
				    }

				}

			}
			return row;
		}

	}
	
	
	/**
	 * Resets the text style of today's tab. Five of the days use the default_color style, Tuesday
	 * sets the black1 colour directly, and any other value of today, such as Sunday, resets the
	 * Monday tab.
	 */
	public void makeBlack() {

		switch (today) {

		case "Saturday":
			txtSaturday.setTextAppearance(this,R.style.default_color);		
			break;

		case "Monday":
			txtMonday.setTextAppearance(this, R.style.default_color);
			break;

		case "Tuesday":
			txtTuesday.setTextColor(getResources().getColor(R.color.black1));
			break;

		case "Wednesday":
			txtWednesday.setTextAppearance(this, R.style.default_color);
			break;

		case "Thursday":
			txtThursday.setTextAppearance(this, R.style.default_color);
			break;

		case "Friday":
			txtFriday.setTextAppearance(this, R.style.default_color);
			break;

		default:
			txtMonday.setTextAppearance(this, R.style.default_color);
			break;

		}

	}
	
	/**
	 * Replaces the default back behaviour with a confirmation dialog. super.onBackPressed is not
	 * called, so pressing back never simply leaves this screen.
	 */
	@Override
   public void onBackPressed() {
		
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.exit_app);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		// setCancelable(false) runs after show but still applies, so neither the back key nor a
		// touch outside can dismiss the dialog; only its two buttons can.
		dialog.setCancelable(false);
		
		final TextView txtOldPasswordtitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
		txtOldPasswordtitle.setText("Exit Application?");
		
		final Button btnOk =  (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel =  (Button) dialog.findViewById(R.id.btnCancel);
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// OK empties the shared Util lists and drops the cached bitmap. finishAffinity
				// then finishes this activity and the activities below it in the task that share
				// its affinity.
				Util.uaResponcelist.clear();
				Util.uaSTUserId.clear();
				Util.uaUserID.clear();
				Util.uaUserName.clear();
				Util.uaUserTypeConst.clear();
				Util.uaClassName.clear();
				Util.uaDivisionName.clear();
				Util.uaDesignation.clear();
				Util.uaPath.clear();
				Util.uaAcademicYear.clear();
				Util.uaClassDivMappedID.clear();
				Util.uauserimages.clear();
				Util.uaPath.clear();
				Util.arrayimage.clear();
				Util.arrayimagenew.clear();
				Util.arrayimagenew1.clear();
				Util.bitmapimg=null;
				
				dialog.dismiss();
				finishAffinity();
				
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				
				// Cancel only closes the dialog and leaves the timetable screen as it was.
				dialog.cancel();
				
			}
		});
	
	}
	
	/**
	 * Each lifecycle override in this group only delegates to the superclass.
	 */
	@Override
	protected void onRestart() {
	    super.onRestart();
	}

	@Override
	protected void onStop() {
	    super.onStop();
	}

	@Override
	protected void onStart() {
	    super.onStart();
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	}

	/**
	 * Method to show the progress bar
	 * */
	private void showProgressDialog() {
		// Both progress helpers do nothing once the activity is finishing. Each also checks
		// isShowing, so calling it twice in a row has no further effect.
		if (!isFinishing()) {
			if (pDialog != null && !pDialog.isShowing()) {
				pDialog.show();
			}
		}
	}

	/**
	 * Method to hide the progress bar
	 * */
	private void hideProgressDialog() {
		// Both the response listener and the error listener call this, so the dialog closes
		// whichever way the request ends.
		if (!isFinishing()) {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}
	
	
	/**
	 * Posts the user id and user type as JSON and handles the reply on the main thread, where
	 * Volley delivers its listeners. The reply is a quoted string holding either a no-timetable
	 * message or an escaped JSON array of period rows. Each row has PeriodName, FromTime, ToTime
	 * and one entry per weekday.
	 */
	private void CourseAndTimeTable() {

		showProgressDialog();

		StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
				Const.APPLICATION_HOST_URL+"/CourseAndTimeTable/TimeTables",
				
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The raw reply is logged before any parsing.
						Log.d(TAG, response);

						hideProgressDialog();
						try {
							
							// strip the surrounding quotes of the returned string
							StringBuffer s = new StringBuffer(response);
							// The first and last characters are dropped whatever they are, so the
							// reply must have exactly one wrapping character at each end. A quoted
							// message of 22 characters becomes one of 20.
							s.deleteCharAt(0);
							StringBuffer s1 = new StringBuffer(s.toString());
							s1.deleteCharAt(s1.length() - 1);
							String reply = s1.toString();
							
									// The two messages are compared ignoring case. Either one
									// hides the list and shows the message in emptytext, and the
									// header date is still filled in.
									if (reply.equalsIgnoreCase("Time Table Not Available") || reply.equalsIgnoreCase("No Time Table Found.")) {
										list.setVisibility(View.GONE);
										emptytext.setVisibility(View.VISIBLE);
										emptytext.setText(reply);
										
										// The date parts are recomputed here rather than reused
										// from onCreate, so the header reflects the moment the
										// reply arrives.
										newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
										String newDate = newDateFormat.format(new Date());
										Date date = null;
										try {
											date = newDateFormat.parse(newDate);
										} catch (ParseException e) {
											e.printStackTrace();
										}
										newDateFormat.applyPattern("EEEE");
										today = newDateFormat.format(date);

										newDateFormat.applyPattern("MMMM");
										month = newDateFormat.format(date);

										newDateFormat.applyPattern("yyyy");
										yr = newDateFormat.format(date);

										newDateFormat.applyPattern("dd");
										dt = newDateFormat.format(date);

										Log.v("DAY OF TIME TABLE", ""+today);

										// On a Sunday the header shows the next day, Monday, which
										// matches the tab offsets that treat Sunday as leading
										// into the week. Every other day shows the date computed
										// just above.
										switch(today){
										
										case "Sunday": {
											cal = java.util.Calendar.getInstance();
											cal.add(java.util.Calendar.DATE, +1);
											newdateset = cal.getTime();
											newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
											goal = newDateFormat.format(newdateset);

											newDateFormat.applyPattern("EEEE");
											goaldayname = newDateFormat.format(newdateset);

											newDateFormat.applyPattern("MMMM");
											String mon = newDateFormat.format(newdateset);

											newDateFormat.applyPattern("yyyy");
											String y = newDateFormat.format(newdateset);

											idMonthyr.setText(mon + " " + y);
											newDateFormat.applyPattern("dd");
											String date1 = newDateFormat.format(newdateset);
											idDate.setText(date1);
											idDay.setText(goaldayname);
											break;
										}
											
											default:
											
											idMonthyr.setText(month+" "+yr);
											idDate.setText(dt);
											idDay.setText(today);
											break;
										}
										
								} else {
									
									// replaceAll takes a regex, and this pattern matches a single
									// backslash, so every backslash is removed. An escaped array
									// such as [{\"PeriodName\":...}] becomes parseable JSON, and
									// any backslash inside a value is removed as well.
									reply = reply.replaceAll("\\\\", "");
									Log.v("Response", reply);
									
									list.setVisibility(View.VISIBLE);
									emptytext.setVisibility(View.GONE);
									
									// A reply that is not a JSON array throws JSONException here,
									// which is caught at the end of the handler. By then the list
									// has already been made visible, and the Util columns still
									// hold their previous data.
									JSONArray creds = new JSONArray(reply);

									int len = creds.length();

									// The local columns keep rows in server order, so index i in
									// every one of them refers to the same row.
									ArrayList<String> PeriodName = new ArrayList<String>();

									ArrayList<String>FromTime = new ArrayList<String>();
									ArrayList<String>ToTime = new ArrayList<String>();
									ArrayList<String>Sunday = new ArrayList<String>();
									ArrayList<String>Monday = new ArrayList<String>();
									ArrayList<String>Tuesday = new ArrayList<String>();
									ArrayList<String>Wednesday = new ArrayList<String>();
									ArrayList<String>Thursday = new ArrayList<String>();
									ArrayList<String>Friday = new ArrayList<String>();
									ArrayList<String>Saturday = new ArrayList<String>();

									// Every shared column is emptied before it is rebuilt, so any
									// adapter already attached sees empty lists until the loop
									// below refills them.
									Util.uPeriodName.clear();
									Util.uFromTime.clear();
									Util.uToTime.clear();
									Util.uSunday.clear();
									Util.uMonday.clear();
									Util.uTuesday.clear();
									Util.uWednesday.clear();
									Util.uThursday.clear();
									Util.uFriday.clear();
									Util.uSaturday.clear();
									Util.fromtimetable.clear();

									for (int i = 0; i < len; i++) {

										// getString throws if a key is missing. The exception is
										// logged and the loop moves on to the next row.
										try {
											JSONObject dat = creds.getJSONObject(i);

											PeriodName.add(dat.getString("PeriodName"));
											
											FromTime.add(dat.getString("FromTime"));
											ToTime.add(dat.getString("ToTime"));

											Sunday.add(dat.getString("Sunday"));
											Monday.add(dat.getString("Monday"));
											Tuesday.add(dat.getString("Tuesday"));
											Wednesday.add(dat.getString("Wednesday"));
											Thursday.add(dat.getString("Thursday"));
											Friday.add(dat.getString("Friday"));
											Saturday.add(dat.getString("Saturday"));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									// fromtimetable keeps the start times in their unsorted order,
									// so after FromTime itself is sorted, index y still points at
									// row y in the local columns.
									Util.fromtimetable.addAll(FromTime);
									
									Log.v("PeriodName", String.valueOf(PeriodName.size()));
									Log.v("FromTime", String.valueOf(FromTime.size()));
									Log.v("ToTime", String.valueOf(ToTime.size()));
									Log.v("Sunday", String.valueOf(Sunday.size()));
									Log.v("Monday", String.valueOf(Monday.size()));
									Log.v("Tuesday", String.valueOf(Tuesday.size()));
									Log.v("Wednesday", String.valueOf(Wednesday.size()));
									Log.v("Thursday", String.valueOf(Thursday.size()));
									Log.v("Friday", String.valueOf(Friday.size()));
									Log.v("Saturday", String.valueOf(Saturday.size()));
									
									Log.v(" Util.fromtimetable", String.valueOf(Util.fromtimetable));
									
									// Start times are compared as 12-hour clock times with an
									// AM/PM marker, parsed with hh:mm a in the default locale, so
									// "01:15 PM" sorts after "09:00 AM" even though it is smaller
									// as text. An unparseable value makes compare return 0, and
									// Collections.sort keeps equal elements in their original
									// order.
									Collections.sort(FromTime, new Comparator<String>() {
								         
								        @Override public int compare(String o1, String o2) {
								             try {
								                 return new SimpleDateFormat("hh:mm a").parse(o1).compareTo(new SimpleDateFormat("hh:mm a").parse(o2));
								             } catch (ParseException e) {
								                 return 0;
								             }
								        }
								     });

									Log.v("newFromtime", String.valueOf(FromTime));

									// reorder all columns by the sorted start times
									for (int i=0;i<FromTime.size();i++){
									
									// For each distinct sorted start time, this scans the rows in
									// server order and appends every row whose start time matches,
									// ignoring case, so rows sharing a start time are added once each.
									// All ten Util columns are appended together so
									// they stay index-aligned for the adapter.
									if (FromTime.subList(0, i).contains(FromTime.get(i))) continue;
									// Example: start times ["10:30 AM", "09:00 AM", "10:30 AM"]
									// sort to ["09:00 AM", "10:30 AM", "10:30 AM"]. i = 0 appends
									// row 1, i = 1 appends rows 0 and 2, and i = 2 is skipped as a
									// repeat, so the rows end up in the order 1, 0, 2.
									for (int y=0;y<Util.fromtimetable.size();y++){
										
									if ((FromTime.get(i).equalsIgnoreCase(Util.fromtimetable.get(y)))){
										Util.uPeriodName.add(PeriodName.get(y));
										// uFromTime takes its value from fromtimetable, so the
										// time shown is the server's original string for that row.
										Util.uFromTime.add(Util.fromtimetable.get(y));
										Util.uToTime.add(ToTime.get(y));
										Util.uSunday.add(Sunday.get(y));
										Util.uMonday.add(Monday.get(y));
										Util.uTuesday.add(Tuesday.get(y));
										Util.uWednesday.add(Wednesday.get(y));
										Util.uThursday.add(Thursday.get(y));
										Util.uFriday.add(Friday.get(y));
										Util.uSaturday.add(Saturday.get(y));
									}
									
								}
								}
									
									// fromtimetable is only needed during the reorder, so it is
									// cleared once the columns are rebuilt.
									Util.fromtimetable.clear();
									
									newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
									String newDate = newDateFormat.format(new Date());
									Date date = null;
									try {
										date = newDateFormat.parse(newDate);
									} catch (ParseException e) {
										e.printStackTrace();
									}
									newDateFormat.applyPattern("EEEE");
									today = newDateFormat.format(date);

									newDateFormat.applyPattern("MMMM");
									month = newDateFormat.format(date);

									newDateFormat.applyPattern("yyyy");
									yr = newDateFormat.format(date);

									newDateFormat.applyPattern("dd");
									dt = newDateFormat.format(date);

									Log.v("DAY OF TIME TABLE", ""+today);

									switch(today){
									
									case "Sunday": {
										cal = java.util.Calendar.getInstance();
										cal.add(java.util.Calendar.DATE, +1);
										newdateset = cal.getTime();
										newDateFormat = new SimpleDateFormat("MMMM/dd/yyyy");
										goal = newDateFormat.format(newdateset);

										newDateFormat.applyPattern("EEEE");
										goaldayname = newDateFormat.format(newdateset);

										newDateFormat.applyPattern("MMMM");
										String mon = newDateFormat.format(newdateset);

										newDateFormat.applyPattern("yyyy");
										String y = newDateFormat.format(newdateset);

										idMonthyr.setText(mon + " " + y);
										newDateFormat.applyPattern("dd");
										String date1 = newDateFormat.format(newdateset);
										idDate.setText(date1);
										idDay.setText(goaldayname);
										break;
									}
										
										default:
										
										idMonthyr.setText(month+" "+yr);
										idDate.setText(dt);
										idDay.setText(today);
										break;
									}
									
									// Today's tab is highlighted and given an adapter over today's
									// column, so the list opens on the current day without a tap.
									// On a Sunday the default branch highlights Monday but
									// attaches no adapter, so the list stays empty until a tab is
									// tapped.
									switch(today){
										
										case "Monday": {
											
											txtMonday.setBackgroundColor(getResources().getColor(R.color.green));
											txtMonday.setTextColor(getResources().getColor(R.color.white));

											AdpterTimeTable adt = new AdpterTimeTable(
													getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
													Util.uMonday);

											adt.setinflater((LayoutInflater) getSystemService(
													Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
											
											list.setAdapter(adt);
											
											break;
										}
											
											case "Tuesday": {
												
												txtTuesday.setBackgroundColor(getResources().getColor(R.color.green));
												txtTuesday.setTextColor(getResources().getColor(R.color.white));

												AdpterTimeTable adt = new AdpterTimeTable(
														getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
														Util.uTuesday);

												adt.setinflater((LayoutInflater) getSystemService(
														Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
												
												list.setAdapter(adt);
												
												break;
											}
												
												case "Wednesday": {
													
													txtWednesday.setBackgroundColor(getResources().getColor(R.color.green));
													txtWednesday.setTextColor(getResources().getColor(R.color.white));

													AdpterTimeTable adt = new AdpterTimeTable(
															getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
															Util.uWednesday);

													adt.setinflater((LayoutInflater) getSystemService(
															Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
													
													list.setAdapter(adt);
													
													break;
												}
													
													case "Thursday": {
														
														txtThursday.setBackgroundColor(getResources().getColor(R.color.green));
														txtThursday.setTextColor(getResources().getColor(R.color.white));

														AdpterTimeTable adt = new AdpterTimeTable(
																getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
																Util.uThursday);

														adt.setinflater((LayoutInflater) getSystemService(
																Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
														
														list.setAdapter(adt);
														
														break;
													}
														
														case "Friday": {
															
															txtFriday.setBackgroundColor(getResources().getColor(R.color.green));
															txtFriday.setTextColor(getResources().getColor(R.color.white));

															AdpterTimeTable adt = new AdpterTimeTable(
																	getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
																	Util.uFriday);

															adt.setinflater((LayoutInflater) getSystemService(
																	Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
															
															list.setAdapter(adt);
															
															break;
														}
															
															case "Saturday": {
																
																txtSaturday.setBackgroundColor(getResources().getColor(R.color.green));
																txtSaturday.setTextColor(getResources().getColor(R.color.white));

																AdpterTimeTable adt = new AdpterTimeTable(
																		getApplicationContext(),Util.uPeriodName, Util.uFromTime, Util.uToTime,
																		Util.uSaturday);

																adt.setinflater((LayoutInflater) getSystemService(
																		Context.LAYOUT_INFLATER_SERVICE), getApplicationContext());
																
																list.setAdapter(adt);
																
																break;
															}
																
																default:

																	txtMonday.setBackgroundColor(getResources().getColor(R.color.green));
																	txtMonday.setTextColor(getResources().getColor(R.color.white));
																		
																	break;
									}
									
								}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or server error, only the dialog is hidden and the error is
						// logged through VolleyLog. The header views keep their layout text,
						// because onCreate only computes the date fields and never writes them.
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						// hide the progress dialog
						hideProgressDialog();

					}
				}) {

			// Volley calls getBody when it sends the request. The map becomes a JSON object with
			// the keys UserID and UserTypeConst, read from Util at that moment. It is encoded with
			// the default charset, which on Android is UTF-8, as the declared content type states.
			@Override
			public byte[] getBody() {

				HashMap<String, String> params2 = new HashMap<String, String>();

				params2.put("UserID", Util.STID);
				params2.put("UserTypeConst", Util.UserTypeConst);

				Log.v("requestpar", String.valueOf(params2));
				return new JSONObject(params2).toString().getBytes();
			}

			// Overrides the form-encoded content type that Volley requests use by default, so the
			// body is labelled as JSON.
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

		};

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

	}
	
}
