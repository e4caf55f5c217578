/*
 * Loads the principal's circulars for the signed-in user and shows them as a searchable list. The
 * request runs on create and on swipe-to-refresh. It posts the GETPRINCIPLE command, strips the
 * reply's outer quotes, builds SearchClassForPrincipalDesk items into the static
 * Util.arrListPrincipal, and inserts or updates each one in DatabaseHandler before handing the
 * list to PrincipalDeskLogs. A row's "view more" link stores the row in Util and opens
 * PrincipalDesk_Details; its history icon opens a dialog that fetches the users who read it and
 * lists them through StudentAdapter. Back and the home arrow ask to exit, and on confirmation
 * static Util state is cleared before finishAffinity.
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
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.MsgHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts its own layout inside NavigationActivity's frame. It implements OnQueryTextListener itself
 * only for the search box in the read-history dialog; the toolbar search uses a separate anonymous
 * listener.
 */
public class PrincipalCircular extends NavigationActivity implements SearchView.OnQueryTextListener {

    private String TAG = PrincipalCircular.class.getSimpleName();
    /**
     * Tag under which the circular request is added to AppController's request queue.
     */
    private String tag_json_obj = "PrincipalCircular_string";
    /**
     * One error dialog is built in onCreate and reused for every "no internet" case; its OK button
     * ends the whole process with System.exit(0), not just the dialog.
     */
    private AlertDialog alt_Dialog;
    private ImageView sendActivity;
    private TextView text;
    private DatabaseHandler db;
    private ListView list;
    private TextView txtClass;
    private ProgressDialog pDialog;
    /**
     * Stays null until the first successful circular response, which is why the toolbar search
     * checks it before filtering.
     */
    private PrincipalDeskLogs adpter;
    private LinearLayout layClass;
    private SwipeRefreshLayout swipeView;
    private SearchView searchView;

    private ListView list_stud;
    RecyclerView history_recyclerView;
    StudentAdapter adapter;
    Filter filter;
    /**
     * Readers from the latest history response. It is cleared and refilled on each response and
     * handed to every new StudentAdapter, so it is also the list the history search falls back to
     * when cleared or closed.
     */
    List<MsgHistory> msgHistoryList=new ArrayList<>();
    /**
     * Circular IDs in response order, cleared at the start of each load and filled in step with
     * the other per-field lists so that index i refers to the i-th JSON element.
     */
    ArrayList<String> CommunicationUserID=new ArrayList<>();
    /**
     * Set from the tapped row just before the history dialog opens, and passed on as the
     * CommunicationUserID of the history request.
     */
    public String communication_user_id="";
    SearchView searchStudent;
    private LinearLayout lnr_ok,stud_list_lay,no_rec_lay,btnOk_lay;

    /**
     * Holds the most recently opened history dialog.
     */
    private Dialog studDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested on the window before this screen's content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout frameLayout = findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added to NavigationActivity's frame container, so this
        // screen lives inside the navigation shell.
        View view = inflater.inflate(R.layout.principal_circular, null, false);
        frameLayout.addView(view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv = toolbar.findViewById(R.id.toolbar_title);
        // The title is read from static Util.toolbarName rather than being fixed for this screen.
        tv.setText(Util.toolbarName);
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));
        // Not cancelable, so the user cannot dismiss it while a request runs; showProgressDialog
        // and hideProgressDialog wrap both network calls.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        db = new DatabaseHandler(this);
        alt_Dialog = new AlertDialog.Builder(PrincipalCircular.this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        layClass = (LinearLayout) findViewById(R.id.spi_arr3);
        txtClass = (TextView) findViewById(R.id.spinrsubject);

        // Reused by the swipe listener below, so the same detector answers both the first load and
        // every refresh.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            // The request finishes asynchronously, and Volley delivers its callbacks on the main
            // thread after onCreate returns. By then list and text, which are looked up further
            // down, are already set.
            SchoolCircularLogs();
        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        list = (ListView) findViewById(R.id.listview);
        sendActivity = (ImageView) findViewById(R.id.editprofile);
        // Opens Circular and finishes this activity, so pressing back from Circular does not
        // return here.
        sendActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PrincipalCircular.this, Circular.class);
                startActivity(i);
                finish();
            }
        });

        text = (TextView) findViewById(R.id.textView1);
        swipeView = findViewById(R.id.swipe);
        swipeView.setColorSchemeResources(R.color.swipeblue, R.color.swipebluelight, R.color.swipegreen, R.color.swipegreenlight);
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both outcomes, loading and the error dialog, leave the spinner running until the
                // delayed runnable below hides it after a fixed 2000 ms. The progress dialog is
                // what tracks the actual request.
                swipeView.setRefreshing(true);
                if (cd.isConnectingToInternet()) {
                    SchoolCircularLogs();
                } else {
                    alt_Dialog.setMessage("Internet Connection not Available..");
                    alt_Dialog.show();
                }
                Log.d("Swipe", "Refreshing Number");
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is at the top. For example,
                // with firstVisibleItem 3 a downward swipe scrolls the list instead of starting a
                // refresh.
                if (firstVisibleItem == 0)
                    swipeView.setEnabled(true);
                else
                    swipeView.setEnabled(false);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The search item's action view is the framework SearchView, which is cast directly.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setSubmitButtonEnabled(false);
        searchItem.setVisible(true);
        searchView.setVisibility(View.VISIBLE);

        // The SearchView's inner text field and search button are found by their framework
        // resource names, so the text can be turned white and the icon replaced.
        int searchEditId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = (TextView) searchView.findViewById(searchEditId);
        searchText.setTextColor(Color.WHITE);

        int searchButtonId = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView searchIcon = (ImageView) searchView.findViewById(searchButtonId);
        searchIcon.setImageResource(R.drawable.search_lay);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus to hide the keyboard; returning false leaves default
                // submit handling to the SearchView.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both branches filter the adapter. An empty query makes filter copy the full
                // backup list back, while a non-empty query also sets textView1 as the list's
                // empty view so "no match" shows that text instead of a blank list.
                if (TextUtils.isEmpty(newText)) {
                    if (adpter != null)
                        adpter.filter(newText.toLowerCase());
                } else {
                    list.setEmptyView(findViewById(R.id.textView1));
                    if (adpter != null)
                        adpter.filter(newText.toLowerCase());
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow goes through the same exit dialog as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called, so back never closes this activity directly; only the dialog's OK
     * button leaves the screen.
     */
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_app);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView txtOldPasswordtitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        txtOldPasswordtitle.setText("Exit Application?");
        Button dialogButton = (Button) dialog.findViewById(R.id.btnOK);
        Button cnclButton = (Button) dialog.findViewById(R.id.btnCancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the user lists, images and bitmap held in Util's static fields before
                // leaving, so the next launch in the same process starts from empty collections.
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
                // Finishes this activity and those below it in the task that share its affinity.
                finishAffinity();
            }
        });
        cnclButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and keeps the user on this screen.
                dialog.cancel();

            }
        });

    }

    /**
     * These lifecycle overrides only forward to super.
     */
    protected void onRestart() {
        super.onRestart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }

    private void showProgressDialog() {
        // Shows only while the activity is not finishing and the dialog is not already up, so
        // overlapping requests do not stack two dialogs.
        if (pDialog != null && !isFinishing() && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Mirrors the show guard, so hiding when nothing is showing does nothing.
        if (pDialog != null && !isFinishing() && pDialog.isShowing())
            pDialog.dismiss();
    }


    /**
     * Fetches the circular list and rebuilds both the shared Util.arrListPrincipal and the list
     * adapter. It also writes each circular into the local notification table.
     */
    private void SchoolCircularLogs() {
        showProgressDialog();
        // The same SchoolCircular endpoint serves other commands; the Command field in the body
        // selects the principal circulars.
        String hosturl = Const.APPLICATION_HOST_URL + "/Homework/SchoolCircular";
        StringRequest strReq = new StringRequest(Request.Method.POST, hosturl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONArray jsonResponse = null;
                    // The reply arrives wrapped as one JSON string literal, so its first and last
                    // characters are cut off. For example, "\"NO RECORD FOUND\"" becomes NO RECORD
                    // FOUND, which the next line compares case-insensitively.
                    String response1 = response.substring(1, response.length() - 1);
                    if (response1.equalsIgnoreCase("NO RECORD FOUND")) {
                        // On no records the list is hidden but keeps its previous adapter, and the
                        // static list is left as it was.
                        text.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                        text.setText("NO RECORD FOUND ");
                    } else {
                        text.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        // "</br>" and escaped newlines become <br>, and the escaping is undone
                        // (Util.unescapedReply).
                        String response2 = Util.unescapedReply(response1.replaceAll("</br>", "<br>"));
                        Log.v("Response DIgitalDialogs", response2);
                        jsonResponse = new JSONArray(response2);

                        int len = jsonResponse.length();
                        ArrayList<String> AttachmentID = new ArrayList<>();
                        ArrayList<String> Title = new ArrayList<>();
                        ArrayList<String> Message = new ArrayList<>();
                        ArrayList<String> Source = new ArrayList<>();
                        ArrayList<String> CreatedOn = new ArrayList<>();
                        ArrayList<String> ReadUserID = new ArrayList<>();
                        ArrayList<String> Attachment = new ArrayList<>();
                        ArrayList<Integer> Number = new ArrayList<>();
                        ArrayList<String> ClassName = new ArrayList<>();
                        // Gives rows a repeating 1, 2, 3 number that later picks the row colour.
                        // Trace: i=0 gives 1, i=1 gives 2, i=2 records 3 and resets k to 0, then
                        // k++ at the end brings it to 1 for i=3.
                        int k = 1;
                        // Cleared so a refresh replaces the shared list instead of appending to
                        // it; the adapter later filters this same list in place.
                        Util.arrListPrincipal.clear();
                        CommunicationUserID.clear();
                        for (int i = 0; i < len; i++) {
                            try {


                                JSONObject c = jsonResponse.getJSONObject(i);
                                // optString gives "" for a missing key and the text "null" for a
                                // JSON null. This is why AttachmentID is later compared to "null".
                                CommunicationUserID.add(c.optString("CommunicationUserID"));
                                AttachmentID.add(c.optString("AttachmentID"));
                                Title.add(c.optString("Title"));
                                Message.add(c.optString("Message"));
                                Source.add(c.optString("Source"));
                                CreatedOn.add(c.optString("CreatedOn"));
                                Attachment.add(c.optString("Attachment"));
                                ClassName.add(c.optString("ClassName"));

                                if (k == 3) {
                                    Number.add(k);
                                    k = 0;
                                } else {
                                    Number.add(k);
                                }
                                // The on-screen item carries the Attachment value. The database
                                // copies below use the ten-argument constructor with an empty
                                // attachment and an empty trailing field.
                                SearchClassForPrincipalDesk item = new SearchClassForPrincipalDesk(CommunicationUserID.get(i), AttachmentID.get(i), Title.get(i), Message.get(i),
                                        Source.get(i), CreatedOn.get(i), Attachment.get(i), Number.get(i), ClassName.get(i));
                                // Looks up an existing notification for this STID and circular ID.
                                // When none is found the row is inserted; otherwise it is updated
                                // with the fresh fields.
                                boolean available = db.hasObjectNotification(Util.STID, String.valueOf(CommunicationUserID.get(i)));
                                Log.v("boolean", String.valueOf(available));
                                if (!available) {
                                    db.addGetNotification(Util.STID, Util.UserTypeConst, new SearchClassForPrincipalDesk(CommunicationUserID.get(i), AttachmentID.get(i), Title.get(i), Message.get(i),
                                            Source.get(i), CreatedOn.get(i), "", Number.get(i), ClassName.get(i), ""));

                                } else {
                                    db.updateNotification(Util.STID, Util.UserTypeConst, new SearchClassForPrincipalDesk(CommunicationUserID.get(i), AttachmentID.get(i), Title.get(i), Message.get(i),
                                            Source.get(i), CreatedOn.get(i), "", Number.get(i), ClassName.get(i), ""));
                                }
                                // Items are added in response order, so list position i matches
                                // JSON element i while the list is unfiltered.
                                Util.arrListPrincipal.add(item);
                                k++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A new adapter is built on every load. Its constructor snapshots
                        // Util.arrListPrincipal as the backup that search restores from.
                        adpter = new PrincipalDeskLogs(PrincipalCircular.this, Util.arrListPrincipal);
                        list.setAdapter(adpter);
                        adpter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                // Runs after both a successful parse and a JSON failure, so the dialog never stays
                // up after a response.
                hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged and the dialog is hidden; the list is
                // left unchanged and no message is shown.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {

            @Override
            public String getBodyContentType() {
                // The body is JSON even though this is a StringRequest, so the content type is
                // overridden to match.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // Only MobileIMEI, SchoolID, UserID and Command are given values from the session;
                // the remaining keys are put in with null.
                Map<String, String> params = new HashMap<String, String>();
                params.put("CommunicationID", null);
                params.put("StaffRoleID", null);
                params.put("ClassDivMappedID", null);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("Title", null);
                params.put("AttachmentName", null);
                params.put("Message", null);
                params.put("SchoolID", Util.SchoolID);
                params.put("UserID", Util.strUserID);
                params.put("Command", "GETPRINCIPLE");
                params.put("Source",null);

                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }
        };
        // Goes through the app-wide queue held by AppController, unlike the history request, which
        // builds its own queue.
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * List adapter for circular rows. arraylit is the very list passed in (Util.arrListPrincipal),
     * so filtering rewrites that shared list. arraylist2 is a separate full copy taken at
     * construction.
     */
    public class PrincipalDeskLogs extends BaseAdapter {
        Context context;
        /**
         * Scratch fields overwritten on every getView call with the row's formatted day, month,
         * year and time.
         */
        String month_year, year1, time;

        LayoutInflater minflator;
        ArrayList<SearchClassForPrincipalDesk> arraylit;
        Typeface tf, tf1, tf2, tf3;
        private ArrayList<SearchClassForPrincipalDesk> arraylist2;
        int date;
        /**
         * Positions marked as selected; only true entries are stored, so its size equals the
         * number of selected rows.
         */
        private SparseBooleanArray mSelectedItemsIds;


        public class ViewHolder {
            LinearLayout layoutDigitalDiary;
            ImageView attachment, favorite,img_history;
            TextView txtSubject, txtclassName, txtTitle, txtDec, dayDD, monthDD, yearDD, timeDD,text_viewMore;
            CardView cardView;

        }

        /**
         * The backup copy is taken once here. Items added to the source list later are not in
         * arraylist2, so a later filter call would not bring them back.
         */
        public PrincipalDeskLogs(PrincipalCircular context, ArrayList<SearchClassForPrincipalDesk> arraylit) {
            this.context = context;
            this.arraylit = arraylit;
            this.arraylist2 = new ArrayList<SearchClassForPrincipalDesk>();
            this.arraylist2.addAll(this.arraylit);
            mSelectedItemsIds = new SparseBooleanArray();
            // Fonts are loaded from assets once per adapter rather than once per row; tf and tf1
            // come from the same file.
            tf = Typeface.createFromAsset(this.context.getAssets(),
                    "regular.ttf");
            tf1 = Typeface.createFromAsset(this.context.getAssets(),
                    "regular.ttf");
            tf2 = Typeface.createFromAsset(this.context.getAssets(),
                    "HindSiliguri-Medium.ttf");
            tf3 = Typeface.createFromAsset(this.context.getAssets(),
                    "raavi.ttf");
        }

        /**
         * Every position is its own view type, so a convertView is only handed back for the same
         * position it was built for. A list needs at least one view type, even with no rows.
         */
        @Override
        public int getViewTypeCount() {
            return Math.max(arraylit.size(), 1);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are just positions, so an ID changes when filtering moves a row.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return arraylit.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        /**
         * Rebuilds the visible list from the backup copy. An empty query restores every item.
         * Otherwise an item is kept if its title, message, source, creation time, circular ID,
         * attachment or cycle number contains the query; the else-if chain adds each item at most
         * once. For example, "3" keeps every row numbered 3 plus any whose other fields contain 3.
         */
        public void filter(String charText) {
            // Both the query and each field are lower-cased with the default locale, so matching
            // ignores case.
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing arraylit also empties Util.arrListPrincipal, because both names point to
            // the same list.
            arraylit.clear();
            if (charText.length() == 0) {
                arraylit.addAll(arraylist2);
            } else {
                for (SearchClassForPrincipalDesk wp : arraylist2) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getMessage().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getSource().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getCreatedOn().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getCommunicationUserID().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (wp.getAttachment().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    } else if (String.valueOf(wp.getNumber()).toLowerCase(Locale.getDefault()).contains(charText)) {
                        arraylit.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PrincipalDeskLogs.ViewHolder holder;
            minflator = LayoutInflater.from(context);
            // A new row is inflated only when no recycled view is offered. Because each position
            // is its own view type, a recycled view always comes from the same position.
            if (convertView == null) {
                holder = new PrincipalDeskLogs.ViewHolder();
                convertView = minflator.inflate(R.layout.principal_desk_layout, parent, false);
                holder.txtSubject = (TextView) convertView.findViewById(R.id.subjexttxt);
                holder.txtclassName = (TextView) convertView.findViewById(R.id.classname);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.titletxt);
                holder.txtDec = (TextView) convertView.findViewById(R.id.dectxt);
                holder.dayDD = (TextView) convertView.findViewById(R.id.dayDD);
                holder.monthDD = (TextView) convertView.findViewById(R.id.monthDD);
                holder.yearDD = (TextView) convertView.findViewById(R.id.yearDD);
                holder.timeDD = (TextView) convertView.findViewById(R.id.timeDD);
                holder.cardView = (CardView) convertView.findViewById(R.id.cardview);
                holder.img_history=(ImageView)convertView.findViewById(R.id.img_history);
                holder.text_viewMore=(TextView)convertView.findViewById(R.id.text_viewMore);
                // The underline flag makes "view more" look like a link.
                holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                holder.text_viewMore.setTypeface(tf);
                holder.txtSubject.setTypeface(tf2);
                holder.txtTitle.setTypeface(tf2);
                holder.txtDec.setTypeface(tf3);
                holder.dayDD.setTypeface(tf);
                holder.monthDD.setTypeface(tf);
                holder.yearDD.setTypeface(tf1);
                holder.timeDD.setTypeface(tf1);
                convertView.setTag(holder);
            } else {
                holder = (PrincipalDeskLogs.ViewHolder) convertView.getTag();
            }


            // These three views are looked up again on every bind instead of being cached in the
            // holder.
            holder.layoutDigitalDiary = (LinearLayout) convertView.findViewById(R.id.layoutDigitalDiary);
            holder.attachment = (ImageView) convertView.findViewById(R.id.attchimg);
            holder.favorite = (ImageView) convertView.findViewById(R.id.starimg);
            // The favourite star is hidden on every row.
            holder.favorite.setVisibility(View.GONE);
            holder.txtSubject.setText(arraylit.get(position).getSource());
            // Title and message are rendered as HTML, so the <br> tags inserted while cleaning the
            // response become line breaks.
            Spanned paintext = Html.fromHtml(arraylit.get(position).getTitle());
            holder.txtTitle.setText(paintext);
            Spanned paintext1 = Html.fromHtml(arraylit.get(position).getMessage());
            holder.txtDec.setText(paintext1);
            // LinkMovementMethod is what makes link spans in the message respond to taps.
            holder.txtDec.setMovementMethod(LinkMovementMethod.getInstance());
            holder.txtDec.setAutoLinkMask(Linkify.WEB_URLS);
            holder.txtDec.setLinksClickable(true);


            holder.txtclassName.setText(arraylit.get(position).getClassName());
            // A marquee only scrolls while the view is selected and single-line, hence the three
            // calls together.
            holder.txtclassName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.txtclassName.setSelected(true);
            holder.txtclassName.setSingleLine(true);
            // A JSON null AttachmentID arrives as the text "null" and hides the attachment icon;
            // any other value, including an empty one, shows it.
            if (arraylit.get(position).getAttachmentID().equalsIgnoreCase("null")) {
                holder.attachment.setVisibility(View.GONE);
            } else {
                holder.attachment.setVisibility(View.VISIBLE);
            }

            holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads from Util.arrListPrincipal, which is the same list as arraylit, so
                    // position refers to the row as it is currently filtered. The ID must be plain
                    // decimal digits for parseInt.
                    Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal.get(position).getCommunicationUserID());
                    Util.selectedpositionPrincipal = position;
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    // The details screen opens only with a connection. This activity then
                    // finishes, so details replaces it rather than stacking on top.
                    if (cd.isConnectingToInternet()) {
                        Intent i = new Intent(getApplicationContext(), PrincipalDesk_Details.class);
                        startActivity(i);
                        finish();
                    } else {
                        alt_Dialog.setMessage("Internet Connection not Available..");
                        alt_Dialog.show();
                    }
                }
            });
            holder.img_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the activity field as well as passed on, so the chosen circular ID
                    // outlives the click.
                    communication_user_id=arraylit.get(position).CommunicationUserID;
                    showHistoryDialog(communication_user_id);
                }
            });
            // Colour follows the cycle number: 3 gives blue (3 % 3 == 0), 2 gives green, and 1
            // falls through to orange. Items keep their number after filtering, so colours do not
            // reshuffle during a search.
            if (arraylit.get(position).getNumber() % 3 == 0) {
                holder.txtclassName.setTextColor(getResources().getColor(R.color.subblue));
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));

            } else if (arraylit.get(position).getNumber() % 2 == 0) {
                holder.txtclassName.setTextColor(getResources().getColor(R.color.subgreen));
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
            } else {
                holder.txtclassName.setTextColor(getResources().getColor(R.color.subornage));
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
                holder.layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subornage));
            }
            // CreatedOn is read as "yyyy-MM-dd HH:mm". parse(String) reads from the start and
            // ignores trailing text, so a value with seconds also parses.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date newDate = null;
            try {
                newDate = spf.parse(arraylit.get(position).getCreatedOn());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(newDate);

            SimpleDateFormat format = new SimpleDateFormat("MMM");
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy");
            this.date = cal.get(java.util.Calendar.DAY_OF_MONTH);
            this.month_year = format.format(newDate).toUpperCase();
            this.year1 = format1.format(newDate);
            // Shows a 12-hour clock with a marker, so 14:05 becomes "02:05 PM". The day is shown
            // without a leading zero, and the month as an upper-case short name in the default
            // locale.
            SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a");
            this.time = format2.format(newDate);

            holder.dayDD.setText(String.valueOf(date));
            holder.monthDD.setText(month_year);
            holder.yearDD.setText(year1);
            holder.timeDD.setText(time);

            return convertView;
        }


        public void remove(String object) {
            arraylit.remove(object);
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, not a copy, so changes to it show in the adapter after the next
         * notify.
         */
        public ArrayList<SearchClassForPrincipalDesk> getMyList() {
            return arraylit;
        }

        public void toggleSelection(int position) {
            // SparseBooleanArray.get defaults to false, so an unseen position toggles to selected.
            selectView(position, !mSelectedItemsIds.get(position));
        }

        public void removeSelection() {
            // Replaces the array rather than clearing it, so anything holding the old array from
            // getSelectedIds keeps the old state.
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void selectView(int position, boolean value) {
            // Only true values are stored; deselecting deletes the key, which keeps
            // getSelectedCount equal to the number of selected rows.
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

    /**
     * RecyclerView adapter for the users in the read-history dialog. studInfoList is what is
     * displayed and is swapped by the filter. origStudList keeps the unfiltered list from the
     * first filtering.
     */
    public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.MyViewHolder > implements Filterable {
        Context context;
        List<MsgHistory> studInfoList;
        public List<MsgHistory> origStudList;


        public StudentAdapter(Context context, List<MsgHistory>studInfoList){
            this.context=context;
            this.studInfoList=studInfoList;
        }
        @Override
        public int getItemCount() {
            // Logs the current size every time the RecyclerView asks for the count.
            Log.e("swize","Size"+studInfoList.size());
            return studInfoList.size();
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_lay,parent,false);
            return new MyViewHolder(v);
        }
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.txt_name.setText(studInfoList.get(position).getUserName());
            // ReadOn arrives as the text "null" for users who have not read the circular. Readers
            // get the read date and the delivered icon; others get a blank date and the
            // non-delivered icon. The call layout is hidden either way.
            if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
                holder.date.setText(studInfoList.get(position).getReadOn());
            } else {
                holder.date.setText("");
            }
            if (!studInfoList.get(position).getReadOn().equalsIgnoreCase("null")) {
                holder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_deliver));
                holder.callLay.setVisibility(View.INVISIBLE);
            } else{
                holder.flagImage.setImageDrawable(getResources().getDrawable(R.drawable.history_nondeliver));
                holder.callLay.setVisibility(View.INVISIBLE);
            }
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
        @Override
        public Filter getFilter() {
            return new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    studInfoList = (ArrayList<MsgHistory>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<MsgHistory> FilteredArrList = new ArrayList<>();

                    // Captured on the first filtering only and never reset, so each later query
                    // searches the full list rather than the previous result.
                    if (origStudList == null) {
                        origStudList = studInfoList; // saves the original data
                    }
                    // A null constraint leaves the values unset; otherwise the matching users are returned
                    if (constraint != null) {
                        if (origStudList != null && origStudList.size() > 0) {
                            for (MsgHistory stud : origStudList) {
                                // A case-insensitive substring match on the user name only; for
                                // example, "AB" keeps any user whose name contains "ab" in any
                                // case.
                                if (stud.getUserName().toLowerCase().contains(constraint.toString().toLowerCase()))
                                          FilteredArrList.add(stud);
                            }
                        }
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
        }
        /**
         * Binds the name, read date, status icon and call layout of a custom_lay row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder{
            TextView txt_name,date;
            ImageView flagImage;
            ImageView imgStud;
            LinearLayout callLay;
            public MyViewHolder(View itemView) {
                super(itemView);
                txt_name=(TextView)itemView.findViewById(R.id.nameStud);
                flagImage=(ImageView) itemView.findViewById(R.id.checkbox_stud);
                date=(TextView)itemView.findViewById(R.id.date);
                callLay=(LinearLayout)itemView.findViewById(R.id.callLay);
            }
        }
    }

    /**
     * Opens the read-history dialog for one circular and starts its request. The activity-level
     * layout fields are reassigned to this dialog's views, so the response updates whichever
     * dialog was opened last.
     */
    private void showHistoryDialog(final String communication_user_id){
        final Dialog dialog = new Dialog( this );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.custom);
        // The dialog takes 95% of each screen dimension, truncated to whole pixels; for example,
        // 1080 px wide gives (int)(1026.0) = 1026.
        int width = (int)(getResources().getDisplayMetrics().widthPixels*0.95);
        int height = (int)(getResources().getDisplayMetrics().heightPixels*0.95);
        dialog.getWindow().setLayout(width, height);
        // Shown before the inner views are looked up, so the content view and layout are already
        // applied when they are found.
        dialog.show();
        studDialog=dialog;
        TextView titledialog=(TextView)dialog.findViewById(R.id.titledialog);
        lnr_ok=(LinearLayout)dialog.findViewById(R.id.lnr_ok);
        no_rec_lay=(LinearLayout)dialog.findViewById(R.id.no_rec_lay);
        stud_list_lay=(LinearLayout)dialog.findViewById(R.id.pr_abs_lst_lay);
        btnOk_lay=(LinearLayout) dialog.findViewById(R.id.btnOk_lay);
        history_recyclerView=(RecyclerView) dialog.findViewById(R.id.list_stud);
        searchStudent=(SearchView) dialog.findViewById(R.id.studentSearch);
        LinearLayoutManager layoutManage1 = new LinearLayoutManager( getApplicationContext() );
        history_recyclerView.setLayoutManager( layoutManage1 );
        history_recyclerView.setItemAnimator( new DefaultItemAnimator() );
        ImageView btnCancelDetailsDialog=(ImageView)dialog.findViewById(R.id.btnCancelDetailsDialog);
        // The request starts only after the recycler view and the search box are set up, because
        // its response writes into them.
        showStudListDialog(dialog,communication_user_id);
        btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The OK area and the close icon both just dismiss the dialog; neither changes any state.
        lnr_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Fetches who has read the given circular and fills the history dialog. It creates its own
     * Volley queue on each call instead of using AppController's.
     */
    private void showStudListDialog(Dialog dialog, final String communication_user_id) {
        showProgressDialog();
        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, Const.APPLICATION_HOST_URL +"/Homework/CommunicationUpdate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {
                    // Drops the outer quotes, turns each literal backslash-n into <br>, then
                    // removes every remaining backslash. For example, [{\"UserName\":\"A\"}]
                    // becomes [{"UserName":"A"}], which JSONArray can parse.
                    String response1 = response.substring(1, response.length() - 1).replaceAll("\\\\n", "<br>").
                            replaceAll("\\\\", "");
                    // The list layouts are shown first and switched to the no-records layout if
                    // the result is empty or parsing fails.
                    btnOk_lay.setVisibility(View.VISIBLE);
                    stud_list_lay.setVisibility(View.VISIBLE);
                    no_rec_lay.setVisibility(View.GONE);
                    JSONArray jsonResponse = new JSONArray(response1);
                    msgHistoryList.clear();
                    for (int i = 0; i < jsonResponse.length(); i++) {
                        JSONObject c = jsonResponse.getJSONObject(i);
                        // getString and getInt throw when a key is missing, which sends the whole
                        // response to the catch and shows no records.
                        String UserName = c.getString("UserName");
                        int UserID = c.getInt("UserID");
                        String ReadOn = c.getString("ReadOn");
                        msgHistoryList.add(new MsgHistory(UserID,UserName,ReadOn));
                    }
                    if (!msgHistoryList.isEmpty()) {
                        // A fresh adapter and filter are made for each response; setupSearchView
                        // then links the dialog's search box to them.
                        adapter = new StudentAdapter(getApplicationContext(), msgHistoryList);
                        history_recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        filter=adapter.getFilter();
                        setupSearchView();
                    } else {
                        btnOk_lay.setVisibility(View.GONE);
                        stud_list_lay.setVisibility(View.GONE);
                        no_rec_lay.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Any parse failure, whether in the outer array or in one element, hides the
                    // list and shows the no-records layout.
                    btnOk_lay.setVisibility(View.GONE);
                    stud_list_lay.setVisibility(View.GONE);
                    no_rec_lay.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                // On a network error the dialog stays open with its layouts as inflated, and the
                // user gets a toast.
                Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params2 = new HashMap<String, String>();
                // Only the circular ID and the GetReadUserMessageHistory command are sent.
                params2.put("CommunicationUserID", communication_user_id);

                params2.put("Command", "GetReadUserMessageHistory");
                Log.v("MEssageLsit_", Const.APPLICATION_HOST_URL+"/Homework/CommunicationUpdate");
                Log.v("requestpar", String.valueOf(params2));
                return new JSONObject(params2).toString().getBytes();
            }

            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        MyRequestQueue.add(MyStringRequest);
    }
    private void setupSearchView() {
        // Uses this activity as the listener, so the onQueryTextChange below drives filtering of
        // the history list.
        searchStudent.setOnQueryTextListener( this );
        searchStudent.setQueryHint( "Search Here" );
        searchStudent.setOnCloseListener( new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search rebuilds the adapter over the full msgHistoryList and takes a
                // new filter from it. Returning false lets the SearchView carry out its default
                // close.
                adapter = new StudentAdapter( getApplicationContext(), msgHistoryList );
                history_recyclerView.setAdapter( adapter );
                adapter.notifyDataSetChanged();
                filter=adapter.getFilter();
                return false;
            }
        } );
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting the history search is consumed with no further action; filtering happens as
        // the text changes.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty( newText )) {
            // Filter work runs off the main thread and publishes later. The old adapter receives
            // that result, while a fresh adapter over the full msgHistoryList replaces it right
            // away.
            filter.filter( null );
            adapter = new StudentAdapter( getApplicationContext(), msgHistoryList );
            history_recyclerView.setAdapter( adapter );
            adapter.notifyDataSetChanged();
            filter=adapter.getFilter();
        } else {
            // Filtering is asynchronous; publishResults later swaps the adapter's list and
            // notifies again. The notify here only redraws the current rows.
            filter.filter( newText );
            adapter.notifyDataSetChanged();
        }
        return true;
    }
}
