/*
 * Shows a student's homework messages. On create it checks connectivity and POSTs a JSON request
 * for the student's class division, then parses the quoted, escaped reply into
 * SearchClassForHomeWork rows kept in Util.arrListHomeWork. The inner HomeWorkAdapter holds that
 * same list object plus a private full copy, so the toolbar SearchView narrows the shared list in
 * place and restores it from the copy. Rows are coloured by a repeating 1, 2, 3 number given
 * during parsing and styled by read state, and tapping View More stores the row's ID and position
 * in Util before opening HomeWork_Details. Back and Home both ask before clearing shared Util
 * lists and closing the task.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkStudent extends NavigationActivity {
	private String TAG = "HomeworkStudent";
	private String tag_json_obj = "HomeworkStudent_string";
	private ImageView sendActivity;
	private LinearLayout layClass;
	private TextView txtClass;
	private ProgressDialog pDialog;
	private AlertDialog alt_Dialog;
	private ListView list;
	private TextView text;
	private SwipeRefreshLayout swipeView;
	/**
	 * Replaced by a new adapter on each successful load and null until then, so the search
	 * callbacks check it before filtering.
	 */
	private HomeWorkAdapter adpter;

	private SearchView searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/** Draw current activity in FrameLayout on NavigationActivity **/

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
		// The homework layout is inflated with no parent and then added to the frame, so later
		// lookups such as R.id.listview resolve through the activity's view tree.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View activityView = inflater.inflate(
				R.layout.digaital_diary_student, null, false);
		frameLayout.addView(activityView);
		Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
		TextView title = (TextView) toolbar1.findViewById(R.id.toolbar_title);
		title.setText(Util.toolbarName);
		Typeface fontQuestrial = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
		title.setTypeface(fontQuestrial);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		// One shared error dialog, used here and by the row click handler; OK finishes this
		// activity and then ends the whole process, and touches outside the dialog do not dismiss
		// it.
		alt_Dialog = new AlertDialog.Builder(this).create();
		alt_Dialog.setCanceledOnTouchOutside(false);
		alt_Dialog.setTitle("Error Message");
		alt_Dialog.setIcon(R.drawable.error);
		alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
			@SuppressWarnings("static-access")
			public void onClick(DialogInterface dialog, int which) {
				HomeworkStudent.this.finish();
				System.exit(0);
			}
		});

		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		if (cd.isConnectingToInternet()) {
			// Getting the Log list Details

			HomeWorkLogs();

		} else {

			alt_Dialog.setMessage("Internet Connection not Available..");
			alt_Dialog.show();

		}

		// These lookups come after the request is queued, which works because Volley delivers the
		// response later on the main thread, after onCreate has returned and list and text are
		// set.
		list = (ListView) findViewById(R.id.listview);
		text = (TextView) findViewById(R.id.textView1);

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the options menu from XML
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_search_digital_diary, menu);
		// Get the SearchView
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		final MenuItem searchViewItem = menu.findItem(R.id.search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchViewItem);
		searchView.setSubmitButtonEnabled(false);
		searchViewItem.setVisible(true);
		searchView.setVisibility(View.VISIBLE);

		// The platform's internal search text view is found by its resource name so the typed
		// query can be drawn in white.
		int iconId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView iconSerach = (TextView) searchView.findViewById(iconId);
		iconSerach.setTextColor(Color.WHITE);

		/*** Setting Search Icon ***/
		int id = getResources().getIdentifier("android:id/search_button", null, null);
		ImageView mSearchViewIcon = (ImageView) searchView.findViewById(id);
		mSearchViewIcon.setImageResource(R.drawable.search_lay);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting only hides the keyboard, since filtering already happens on each
				// keystroke; returning false leaves the default submit handling to SearchView.
				searchView.clearFocus();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String queryText) {

				// A non-empty query also sets textView1 as the list's empty view, so it shows when
				// no row matches; both branches forward the query, and an empty one makes the
				// adapter restore every row.
				if (!(TextUtils.isEmpty(queryText))) {

					list.setEmptyView(findViewById(R.id.textView1));

					if (adpter != null) {
						adpter.filter(queryText.toLowerCase());
					}
				} else {
					if (adpter != null) {
						adpter.filter(queryText.toLowerCase());
					}

				}
				return true;
			}
		});
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			// The toolbar Home button goes through the same exit confirmation as the Back key.
			case android.R.id.home:
				onBackPressed();
				return true;

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The default back behaviour is replaced by a confirmation dialog; nothing is closed unless OK
	 * is pressed, and Cancel just closes the dialog.
	 */
	public void onBackPressed() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.exit_app);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.show();

		TextView txtOldPasswordtitle = (TextView) dialog
				.findViewById(R.id.txtOldPasswordtitle);

		txtOldPasswordtitle.setText("Exit Application?");
		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clears the shared static lists and bitmap in Util, so no data from this session
				// remains in them when the task closes.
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

				Util.bitmapimg = null;

				dialog.dismiss();
				// finishAffinity finishes this activity and those below it in the task with the
				// same affinity, so the whole app closes, not just this screen.
				HomeworkStudent.this.finishAffinity();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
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

	private void showProgressDialog() {
		// Shows only while the activity is not finishing and the dialog is not already visible, so
		// repeated calls never stack dialogs.
		if (!isFinishing()) {
			if (pDialog != null) {
				if (!pDialog.isShowing()) {
					pDialog.show();

				}
			}
		}

	}

	private void hideProgressDialog() {
		// Same guards as showProgressDialog, so a late response after the activity starts
		// finishing does not touch the dialog.
		if (!isFinishing()) {
			if (pDialog != null) {
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
			}
		}

	}

	/**
	 * Queues a POST for the student's homework, shows the progress dialog until a reply or error
	 * arrives, and on success rebuilds Util.arrListHomeWork and the list adapter.
	 */
	private void HomeWorkLogs() {
		showProgressDialog();

		StringRequest strReq = new StringRequest(Request.Method.POST,
				Const.APPLICATION_HOST_URL+ "/Homework/Homework",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d(TAG, response);

						hideProgressDialog();

						try {
							// Drops the first and last characters of the body, so a reply wrapped
							// in one pair of quotes, such as "X", yields its inner text X.
							String result = response.substring(1, response.length() - 1);


							// The server's no-data sentinel is matched ignoring case; the message
							// view is shown and the list hidden, with no adapter change.
							if (result.equalsIgnoreCase(
									"NO RECORD FOUND")) {
								text.setVisibility(View.VISIBLE);
								text.setText("NO RECORD FOUND ");
                                list.setVisibility(View.GONE);
							} else {
								text.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
								// The escaped line break becomes <br> for Html.fromHtml and the
								// quotes are unescaped, so the string parses as a JSON array
								// (Util.unescapedReply). For example,
								// [{\"Title\":\"A\nB\"}] becomes [{"Title":"A<br>B"}].
								String jsonText = Util.unescapedReply(result);

								Log.v("Response MarkAttendence", jsonText);
								JSONArray jsonArray = new JSONArray(jsonText);
                                int jLength = jsonArray.length();
                                ArrayList<String> arrID = new ArrayList<String>();
                                ArrayList<String> arrclass = new ArrayList<String>();
                                ArrayList<String> arrSubjectName = new ArrayList<String>();
                                ArrayList<String> arrTitle = new ArrayList<String>();
                                ArrayList<String> arrSubTitle = new ArrayList<String>();
                                ArrayList<String> arrSubDescription = new ArrayList<String>();
                                ArrayList<String> arrStatus = new ArrayList<String>();
                                ArrayList<String> arrCreateOn = new ArrayList<String>();
                                ArrayList<String> arrImageName = new ArrayList<String>();
                                ArrayList<String> arrImageData = new ArrayList<String>();
                                ArrayList<String> arrStaff = new ArrayList<String>();
                                ArrayList<Integer> arrStarImag = new ArrayList<Integer>();
                                ArrayList<String> arrRead = new ArrayList<String>();
                                // count drives the repeating row number used for colours, starting
                                // at 1.
                                int count = 1;
                                // The shared list is emptied before refilling, so a repeated load
                                // does not append duplicates.
                                Util.arrListHomeWork.clear();
								for (int i = 0; i < jLength; i++) {
									try {
										JSONObject obj_s = jsonArray.getJSONObject(i);
                                        arrID.add(obj_s.optString("CommunicationUserID"));
                                        arrclass.add(obj_s.optString("ClassDivision"));
                                        arrSubjectName.add(obj_s.optString("SubjectName"));
                                        arrStaff.add(obj_s.optString("StaffFname"));
                                        arrTitle.add(obj_s.optString("Title"));
                                        arrSubTitle.add(obj_s.optString("SubTitle"));
                                        arrSubDescription.add(obj_s.optString("Message"));
                                        arrStatus.add(obj_s.optString("Status"));
                                        arrCreateOn.add(obj_s.optString("CreatedOn"));
                                        arrRead.add(obj_s.optString("ReadOn"));
                                        arrImageName.add(obj_s.optString("AttachmentID"));
                                        arrImageData.add(obj_s.optString("Attachment"));
										// Traced from count 1: rows get 1 and 2; at the third row
										// count is 3, so 3 is stored and count is reset to 0, then
										// raised to 1 below. The numbers repeat 1, 2, 3, 1, 2, 3.
										if (count == 3) {
                                            arrStarImag.add(count);
											count = 0;	
											
															}
										else{
											
											arrStarImag.add(count);
											
										}
                                        // Each row is built from index i of the parallel lists,
                                        // which each got one element earlier in this same
                                        // iteration.
                                        SearchClassForHomeWork hW = new SearchClassForHomeWork(arrID.get(i), arrclass
												.get(i),
                                                arrSubjectName.get(i), arrStaff.get(i),
                                                arrTitle.get(i), arrSubTitle.get(i),
                                                arrSubDescription.get(i), arrStatus.get(i),
                                                arrCreateOn.get(i), arrStarImag.get(i), arrImageName.get(i), arrImageData.get(i), arrRead.get(i));
                                        Util.arrListHomeWork.add(hW);
                                        // Runs only when the element parsed, so a skipped element
                                        // does not advance the colour cycle.
                                        count++;

									} catch (JSONException e) {
										// A bad element is logged and skipped; the rest of the
										// array is still read.
										e.printStackTrace();
									}
								}
								


								Log.v("CreatedOn", String.valueOf(arrCreateOn));
								// The adapter gets the same list object as Util.arrListHomeWork,
								// so later filtering changes that shared list too.
								adpter = new HomeWorkAdapter(HomeworkStudent.this, Util.arrListHomeWork);
								list.setAdapter(adpter);
								adpter.notifyDataSetChanged();
							}

						} catch (JSONException e2) {
							// Reached when the unescaped text does not parse as a JSON array; the
							// user is asked to retry, and the list keeps whatever it showed
							// before.
							Toast.makeText(getApplicationContext(),
									" please Try Again ", Toast.LENGTH_LONG)
									.show();
							e2.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or server error is only logged and the progress dialog hidden;
						// the user sees no message.
						VolleyLog.d(TAG, "Error: " + error.getMessage());
						hideProgressDialog();

					}
				}) {

			/**
			 * Passing the request parameters as a JSON body
			 */
			@Override
			public byte[] getBody() {
				// Volley calls this when sending, so the class division, student, user and device
				// values are read from Util at that moment; fields this command does not use are
				// sent as null.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("CommunicationID", null);
				params.put("StaffID", null);
				params.put("ClassDivisionID", Util.strClassDivMappedID);
				params.put("StudentID", Util.STID);
				params.put("SubjectID", null);
				params.put("AttachmentName", null);
				params.put("ChapterID", null);
				params.put("SubchapterID", null);
				params.put("Message", null);
				params.put("StudenIDS", null);
				params.put("Command", "GetStudentSendSMS");
				params.put("Source", "Homework");
				params.put("UserID", Util.strUserID);
				params.put("MobileIMEI", Util.MobileIMEI);

				Log.v("requestpar", String.valueOf(params));
				return new JSONObject(params).toString().getBytes();
			}

			@Override
			public String getBodyContentType() {
				// Declares the JSON body to the server so it matches what getBody produces.
				return "application/json; charset=utf-8";
			}
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
	}

	/**
	 * Adapter over the homework rows, with substring search, position-keyed selection and per-row
	 * styling based on colour number and read state.
	 */
	public class HomeWorkAdapter extends BaseAdapter {
		/**
		 * Scratch fields that each getView call overwrites while formatting a row's date; they
		 * hold no state between rows.
		 */
		int date;
		String month_year;
		String time;
		String year1;
		Context context;
		/**
		 * The live list shown and filtered; it is the same object the caller passed in.
		 */
		ArrayList<SearchClassForHomeWork> listhomework;
		/**
		 * Full copy taken when the adapter is built; filter reads from it, so rows removed by one
		 * query come back with the next.
		 */
		private ArrayList<SearchClassForHomeWork> arraylist2;
		LayoutInflater mInflator;
		/**
		 * Selected positions; only true entries are stored, so its size is the selected count.
		 */
		private SparseBooleanArray mSelectedItemsIds;
		Typeface tf, tf1, tf2, tf3;

		public HomeWorkAdapter(Context context, ArrayList<SearchClassForHomeWork> listhomework2) {
			this.context = context;
			this.listhomework = listhomework2;
			this.arraylist2 = new ArrayList<SearchClassForHomeWork>();
			this.arraylist2.addAll(this.listhomework);

			mSelectedItemsIds = new SparseBooleanArray();
			tf = Typeface.createFromAsset(this.context.getAssets(),
					"regular.ttf");
			tf1 = Typeface.createFromAsset(this.context.getAssets(),
					"regular.ttf");
			tf2 = Typeface.createFromAsset(this.context.getAssets(),
					"HindSiliguri-Medium.ttf");
			tf3 = Typeface.createFromAsset(this.context.getAssets(),
					"raavi.ttf");
			// Shows a short toast when the list given to the adapter is empty.
			if (listhomework.size() < 1 || listhomework.size() < 0) {
				Toast.makeText(this.context, "No Home Work From Server",
						Toast.LENGTH_SHORT).show();

			}

		}

		@Override
		public int getCount() {
			return listhomework.size();
		}

		/**
		 * Returns the position itself, not the row; the row objects are reached through getMyList.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {

			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Gives one type per row, with a minimum of 1 for an empty list, since ListView needs
			// at least one view type.
			int count;

			if (listhomework.size() >= 1 && listhomework.size() >= 0) {
				count = listhomework.size();
			} else {
				count = 1;
			}
			return count;
		}

		// Filter the list by the query text
		public void filter(String charText) {
			// Matching is by lowercase substring in the default locale, so the search ignores
			// case.
			charText = charText.toLowerCase(Locale.getDefault());
			// Clears the live list and refills it from the full copy; an empty query restores
			// every row.
			listhomework.clear();
			if (charText.length() == 0) {
				listhomework.addAll(arraylist2);
			} else {
				for (SearchClassForHomeWork wp : arraylist2) {
					// The else-if chain adds each row at most once, checking title, message,
					// subject, created-on text, ID, then colour number. A query of 2 therefore
					// keeps every row whose colour number is 2, even when none of its text
					// contains 2.
					if (wp.getTitle().toLowerCase(Locale.getDefault())
							.contains(charText)) {
						listhomework.add(wp);
					} else if (wp.getMessage()
							.toLowerCase(Locale.getDefault())
							.contains(charText)) {
						listhomework.add(wp);
					} else if (wp.getSubjectName()
							.toLowerCase(Locale.getDefault())
							.contains(charText)) {
						listhomework.add(wp);

					} else if (wp.getCreatedOn()
							.toLowerCase(Locale.getDefault())
							.contains(charText)) {
						listhomework.add(wp);

					} else if (wp.getID().toLowerCase(Locale.getDefault())
							.contains(charText)) {
						listhomework.add(wp);

					} else if (String.valueOf(wp.getNumber())
							.toLowerCase(Locale.getDefault())
							.contains(charText)) {
						listhomework.add(wp);

					}
				}
			}
			// Refreshes the ListView with the new contents of the live list.
			notifyDataSetChanged();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			mInflator = LayoutInflater.from(context);
			if (convertView == null) {
				// Views, fonts and underline are set up only when a row is first inflated; later
				// calls reuse them through the tag.
				convertView = mInflator.inflate(R.layout.home_work_row, parent,
						false);
				holder = new ViewHolder();

				holder.txtSubject = (TextView) convertView
						.findViewById(R.id.subjexttxt);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.titletxt);
				holder.txtDec = (TextView) convertView
						.findViewById(R.id.dectxt);
				holder.dayDD = (TextView) convertView.findViewById(R.id.dayDD);
				holder.monthDD = (TextView) convertView
						.findViewById(R.id.monthDD);

				holder.yearDD = (TextView) convertView
						.findViewById(R.id.yearDD);
				holder.timeDD = (TextView) convertView
						.findViewById(R.id.timeDD);
				holder.img_history = (ImageView) convertView.findViewById(R.id.img_history);
				holder.text_viewMore = (TextView) convertView.findViewById(R.id.text_viewMore);

				holder.cardview = (CardView) convertView.findViewById(R.id.cardview);

				holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

				holder.text_viewMore.setTypeface(tf);
				holder.txtSubject.setTypeface(tf2);
				holder.txtTitle.setTypeface(tf2);
				holder.txtDec.setTypeface(tf3);
				holder.dayDD.setTypeface(tf);
				holder.monthDD.setTypeface(tf);
				holder.yearDD.setTypeface(tf1);
				holder.timeDD.setTypeface(tf1);

				// The history icon is hidden once, at inflation, and never shown again by this
				// adapter.
				holder.img_history.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// These two views are looked up on every call and not only when the row is inflated.
			holder.layoutDigitalDiary = (LinearLayout) convertView.findViewById(R.id.layoutDigitalDiary);

			holder.attachment = (ImageView) convertView
					.findViewById(R.id.attchimg);

			ImageView starImag = (ImageView) convertView
					.findViewById(R.id.starimg);
			holder.txtSubject.setText(listhomework.get(position)
					.getSubjectName());
			// Title and message are rendered as HTML, so the <br> tags added during unescaping
			// become line breaks.
			Spanned marked = Html
					.fromHtml(listhomework.get(position).getTitle());
			holder.txtTitle.setText(marked);

			Spanned markedDec = Html.fromHtml(listhomework.get(position)
					.getMessage());
			holder.txtDec.setText(markedDec);


			// Web URLs in the message become links, and LinkMovementMethod makes them respond to
			// taps.
			holder.txtDec.setMovementMethod(LinkMovementMethod.getInstance());
			holder.txtDec.setAutoLinkMask(Linkify.WEB_URLS);
			holder.txtDec.setLinksClickable(true);

			// Android's optString turns a JSON null into the text null, which hides the attachment
			// icon; any other value, an empty one included, shows it.
			if (listhomework.get(position).getAttachmentID()
					.equalsIgnoreCase("null")) {

				holder.attachment.setVisibility(View.GONE);
			} else {

				holder.attachment.setVisibility(View.VISIBLE);
			}

			holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Reads from Util.arrListHomeWork, the same object as the live list, so after
					// filtering the position still refers to the row that was tapped; the ID must
					// be numeric text for parseInt.
					Util.selectedDigitalDiaryID = Integer.parseInt(Util.arrListHomeWork.get(position).getID());

					Util.selectedpositionDigitalDiary = position;
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					if (cd.isConnectingToInternet()) {
						Intent senderIntent = new Intent(
								getApplicationContext(),
								HomeWork_Details.class);
						startActivity(senderIntent);
						// The list activity finishes after starting the details screen, and the
						// selected ID and position stay in Util for that screen to read.
						finish();

					} else {
						alt_Dialog
								.setMessage("Internet Connection not Available..");
						alt_Dialog.show();

					}


				}
			});

			// With numbers limited to 1, 2 and 3, 3 gives blue, 2 gives green and 1 gives orange;
			// the modulo 3 test must come first, because only 2 passes the modulo 2 test after it.
			if (listhomework.get(position).getNumber() % 3 == 0) {

				holder.txtSubject.setTextColor(HomeworkStudent.this
						.getResources().getColor(R.color.subblue));
				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
				holder.text_viewMore.setTextColor(HomeworkStudent.this
						.getResources().getColor(R.color.subblue));


			} else if (listhomework.get(position).getNumber() % 2 == 0) {

				holder.txtSubject.setTextColor(HomeworkStudent.this
						.getResources().getColor(R.color.subgreen));
				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
				holder.text_viewMore.setTextColor(HomeworkStudent.this
						.getResources().getColor(R.color.subgreen));
			} else {

				holder.txtSubject.setTextColor(HomeworkStudent.this
						.getResources().getColor(R.color.subornage));

				holder.layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
				holder.text_viewMore.setTextColor(HomeworkStudent.this
						.getResources().getColor(R.color.subornage));

			}

			// CreatedOn must match day/month/year with 24-hour time; if it does not parse, the
			// error is only logged and date stays null.
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			Date date = null;
			try {
				date = format.parse(listhomework.get(position).getCreatedOn());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			final Calendar c = Calendar.getInstance();
			c.setTime(date);
			SimpleDateFormat simpleMonth = new SimpleDateFormat("MMM");
			SimpleDateFormat simpleYear = new SimpleDateFormat("yyyy");
			// this.date is the adapter's int field, distinct from the local Date also named date.
			// A day written 07 shows as 7, the month as its short name in capitals, and a time of
			// 14:05 shows as 02:05 PM.
			this.date = c.get(Calendar.DAY_OF_MONTH);
			month_year = simpleMonth.format(date).toUpperCase();
			year1 = simpleYear.format(date);
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
			time = sdf.format(date);

			// Unread rows, where ReadOn is "null", get larger text on a white card. Read rows get
			// smaller text and the cardBack card colour.
			if (listhomework.get(position).getReadOn().equalsIgnoreCase("null")) {

				holder.txtTitle.setTextSize(14);
				holder.txtSubject.setTextSize(14);
				holder.text_viewMore.setTextSize(16);
				holder.dayDD.setTextSize(31);
				holder.monthDD.setTextSize(14);
				holder.yearDD.setTextSize(14);
				holder.timeDD.setTextSize(16);
				holder.cardview.setCardBackgroundColor(getResources().getColor(R.color.white));

			} else {
				holder.txtTitle.setTextSize(12);
				holder.txtSubject.setTextSize(12);
				holder.text_viewMore.setTextSize(13);
				holder.dayDD.setTextSize(22);
				holder.monthDD.setTextSize(12);
				holder.yearDD.setTextSize(12);
				holder.timeDD.setTextSize(12);

				holder.cardview.setCardBackgroundColor(getResources().getColor(R.color.cardBack));
			}

			holder.dayDD.setText(String.valueOf(this.date));
			holder.monthDD.setText(month_year);
			holder.yearDD.setText(year1);
			holder.timeDD.setText(time);


			return convertView;
		}

		/**
		 * Holds the row's views so a recycled row skips most findViewById lookups.
		 */
		public class ViewHolder {
			TextView txtSubject, txtTitle, txtDec,dayDD, monthDD,yearDD,timeDD, text_viewMore;
			ImageView img_history, attachment;
			CardView cardview;
			LinearLayout layoutDigitalDiary;
		}

		public void remove(String object) {
			listhomework.remove(object);
			notifyDataSetChanged();
		}

		/**
		 * Returns the live list itself, so changes made by a caller show up after
		 * notifyDataSetChanged.
		 */
		public ArrayList<SearchClassForHomeWork> getMyList() {
			return listhomework;
		}

		public void toggleSelection(int position) {
			// Flips the selection at this position; an unselected position reads as false.
			selectView(position, !mSelectedItemsIds.get(position));
		}

		public void removeSelection() {
			// Drops every selection at once by replacing the array, then redraws the rows.
			mSelectedItemsIds = new SparseBooleanArray();
			notifyDataSetChanged();
		}

		public void selectView(int position, boolean value) {
			// Selections are kept by position in the current, possibly filtered, list, so a
			// position refers to a different row after the filter changes.
			if (value)
				mSelectedItemsIds.put(position, value);
			else
				mSelectedItemsIds.delete(position);
			notifyDataSetChanged();
		}

		public int getSelectedCount() {
			return mSelectedItemsIds.size();
		}

		public SparseBooleanArray getSelectedIds() {
			return mSelectedItemsIds;
		}

	}

}
