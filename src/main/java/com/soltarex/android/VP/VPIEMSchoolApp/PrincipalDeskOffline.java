/*
 * Lists the principal's-desk notices stored on the device for the id in Util.STID, with no network
 * call, and lets the user search them. onCreate places this screen's layout into the parent's
 * frame, sets up the dialogs and DatabaseHandler, then calls NotificationListOffLine. That method
 * rebuilds the shared Util.arrListPrincipal from the database rows, giving each a colour number,
 * and passes that same list to the inner adapter PrincipalDeskLogs. The search listener calls the
 * adapter's filter, which narrows that list in place against a snapshot taken when the adapter was
 * built. Tapping "view more" stores the chosen id and position in Util and opens
 * PrincipalDesk_Details.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteBlobTooBigException;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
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

import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PrincipalDeskOffline extends Navigation_offline {

    private AlertDialog alt_Dialog;
    Dialog dialog;
    private ListView list;

    private TextView txtClass;
    private LinearLayout layClass;
    /**
     * Progress dialog made in onCreate and shown or hidden only through showProgressDialog and
     * hideProgressDialog, which guard its state.
     */
    private ProgressDialog pDialog;
    private String tag_json_obj = "PrincipalDesk_string";

    private SwipeRefreshLayout swipeView;
    private ImageView sendActivity;
    /**
     * Rows read from the database by NotificationListOffLine; copied into Util.arrListPrincipal
     * rather than shown directly.
     */
    private List<SearchClassForPrincipalDesk> notificationList;

    private SearchView searchView;
    private DatabaseHandler db;

    /**
     * Label shown when there are no rows; during a non-empty search it also becomes the list's
     * empty view.
     */
    private TextView text;
    /**
     * Stays null until a non-empty result is loaded, so the search listener checks for null before
     * filtering.
     */
    private PrincipalDeskLogs adpter;
    private String TAG = "PrincipalDeskOffline";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this activity; it is set before the content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // frame and toolbar are looked up right after super.onCreate, so they must already be in
        // the activity's content at this point or these casts give null and the next calls throw.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View child = inflater.inflate(R.layout.digaital_diary_student, null, false);
        frameLayout.addView(child);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolname = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolname.setText("Principal's Desk");
        toolname.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                return;
            }
        });
        db = new DatabaseHandler(this);

        list = (ListView) findViewById(R.id.listview);

        text = (TextView) findViewById(R.id.textView1);
        text.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Semibold_0.ttf"));

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The list is loaded once here; none of the lifecycle methods below reload it.
        NotificationListOffLine();
    }

    /**
     * Loads the rows for Util.STID and either shows an empty state with a dialog or fills
     * Util.arrListPrincipal and attaches a new adapter to the list. Any exception is only logged,
     * so the screen keeps whatever visibility it had when the failure happened.
     */
    public void NotificationListOffLine() {
        try {
            // A null result would fail at size() below and be caught by the generic catch at the
            // end.
            notificationList = db.getAllNotificationList(Util.STID);

            // With no rows the adapter is never created, so search typing later does nothing. The
            // dialog cannot be cancelled by back or by an outside touch; both the close icon and
            // OK just dismiss it.
            if (notificationList.size() == 0) {
                text.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                final Dialog dialog = new Dialog(PrincipalDeskOffline.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.emptydatabase_dialog);
                dialog.show();

                TextView titledialog = (TextView) dialog.findViewById(R.id.titledialog);
                titledialog.setText("No Data");
                titledialog.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                TextView txtDelete = (TextView) dialog.findViewById(R.id.txtDelete);
                txtDelete.setText("NO RECORD FOUND");
                txtDelete.setTextColor(Color.BLACK);
                txtDelete.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                LinearLayout background = (LinearLayout) dialog.findViewById(R.id.background);
                background.setBackgroundColor(Color.parseColor("#f7f7f7"));
                LinearLayout backinner = (LinearLayout) dialog.findViewById(R.id.backinner);
                backinner.setBackgroundColor(Color.parseColor("#ffffff"));
                ImageView btnCancelDetailsDialog = (ImageView) dialog.findViewById(R.id.btnCancelDetailsDialog);
                btnCancelDetailsDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
                Button btnSubumit = (Button) dialog.findViewById(R.id.btnsubmitfor);
                btnSubumit.setText("OK");
                btnSubumit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else if (notificationList != null) {
                text.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                // Parallel lists indexed by i, one entry per card; they are only used to rebuild
                // each card with its colour number and read state.
                ArrayList<String> CommunicationUserID = new ArrayList<>();
                ArrayList<String> AttachmentID = new ArrayList<>();
                ArrayList<String> Title = new ArrayList<>();
                ArrayList<String> Message = new ArrayList<>();
                ArrayList<String> Source = new ArrayList<>();
                ArrayList<String> CreatedOn = new ArrayList<>();
                ArrayList<String> AttachPath = new ArrayList<>();
                ArrayList<String> readOn = new ArrayList<>();
                ArrayList<String> className = new ArrayList<>();
                ArrayList<Integer> colorno = new ArrayList<>();
                // Clearing first keeps a second call from adding the same cards again to the
                // shared list.
                Util.arrListPrincipal.clear();
                // Colour number for the current card. Trace: p starts at 1, so cards 0 to 4 get 1,
                // 2, 3 (p is reset to 0 and then incremented to 1), 1, 2.
                int p =1;
                for (int i = 0; i < notificationList.size(); i++) {
                    SearchClassForPrincipalDesk card = notificationList.get(i);
                    CommunicationUserID.add(card.getCommunicationUserID());
                    AttachmentID.add(card.getAttachmentID());
                    Title.add(card.getTitle());
                    Message.add(card.getMessage());
                    Source.add(card.getSource());
                    CreatedOn.add(card.getCreatedOn());
                    // Read state is collected only for the STUD and STF user types.
                    // Util.uaUserTypeConst must hold at least one entry, or get(0) throws and the
                    // generic catch ends the load.
                    if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                        readOn.add(card.getReadOn());
                    }
                    // Every card is rebuilt with an empty attachment path.
                    AttachPath.add("");
                    className.add(card.getClassName());
                    // colour index cycles 1, 2, 3
                    if (p == 3) {
                        colorno.add(p);
                        p = 0;
                    } else {
                        colorno.add(p);
                    }
                    SearchClassForPrincipalDesk temp;
                    // The same user-type test as above, so readOn.get(i) lines up with card i.
                    // Other user types get an empty read state.
                    if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF"))
                        temp = new SearchClassForPrincipalDesk(CommunicationUserID.get(i), AttachmentID.get(i), Title.get(i), Message.get(i), Source.get(i), CreatedOn.get(i), AttachPath.get(i), colorno.get(i), className.get(i), readOn.get(i));
                    else
                        temp = new SearchClassForPrincipalDesk(CommunicationUserID.get(i), AttachmentID.get(i), Title.get(i), Message.get(i), Source.get(i), CreatedOn.get(i), AttachPath.get(i), colorno.get(i), className.get(i), "");

                    Util.arrListPrincipal.add(temp);
                    p++;

                }
                // The adapter keeps a reference to Util.arrListPrincipal itself, not a copy, so
                // its filtering changes that shared list.
                adpter = new PrincipalDeskLogs(PrincipalDeskOffline.this, Util.arrListPrincipal);
                list.setAdapter(adpter);
                adpter.notifyDataSetChanged();
            }
        } catch (SQLiteBlobTooBigException ce) {
            Log.v("SQLiteBlobTooBigException", ce.getMessage());
        } catch (IllegalStateException is) {
            Log.v("IllegalStateException", is.getMessage());
        } catch (Exception e) {
            Log.v("Exception", e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu and styles the platform SearchView. The inner text field and
        // search icon are found by their platform id names, so if a name cannot be resolved,
        // findViewById returns null and the styling calls throw.
        getMenuInflater().inflate(R.menu.main_search_digital_diary, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        this.searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        this.searchView.setSubmitButtonEnabled(false);
        searchItem.setVisible(true);
        this.searchView.setVisibility(View.VISIBLE);
        final int id_search_src_text = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id_search_src_text);
        textView.setTextColor(Color.WHITE);
        final int searchButton = getResources().getIdentifier("android:id/search_button", null, null);
        ImageView btnsearch = (ImageView) searchView.findViewById(searchButton);
        btnsearch.setImageResource(R.drawable.search_lay);
        // Typing in the box drives filtering through searchListener.
        searchView.setOnQueryTextListener(searchListener);

        return true;
    }

    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        // Submitting only hides the keyboard focus; returning false leaves the default submit
        // handling in place.
        public boolean onQueryTextSubmit(String query) {
            searchView.clearFocus();
            return false;
        }

        // Both branches filter, so clearing the box restores the full list. A non-empty query
        // first makes textView1 the list's empty view, so a search with no match shows that label.
        public boolean onQueryTextChange(String newText) {
            if (TextUtils.isEmpty(newText)) {
                if (adpter != null) {
                    adpter.filter(newText.toLowerCase());
                }
            } else {
                list.setEmptyView(findViewById(R.id.textView1));
                if (adpter != null) {
                    adpter.filter(newText.toLowerCase());
                }
            }
            return true;
        }

    };

    /**
     * Adapter that shows one card per notice and supports in-place filtering. arraylit is what is
     * displayed; arraylist2 is the full snapshot used to refill it.
     */
    public class PrincipalDeskLogs extends BaseAdapter {

        LayoutInflater minflator;
        /**
         * Replaced in the constructor by the caller's list, so it shares Util.arrListPrincipal.
         */
        ArrayList<SearchClassForPrincipalDesk> arraylit = new ArrayList<>();
        Context context;
        /**
         * Scratch fields that each getView call overwrites while formatting the created date.
         */
        String year1;
        String month_year, time;
        Typeface tf, tf1, tf2, tf3;
        int date;

        /**
         * Positions marked as selected; only entries set to true are stored. getView does not read
         * it.
         */
        private SparseBooleanArray mSelectedItemsIds;
        /**
         * Copy of all rows taken when the adapter is built; filter reads from it and never changes
         * it.
         */
        private ArrayList<SearchClassForPrincipalDesk> arraylist2;

        public PrincipalDeskLogs(PrincipalDeskOffline context, ArrayList<SearchClassForPrincipalDesk> arraylit) {
            super();
            this.context = context;
            this.arraylit = arraylit;
            this.arraylist2 = new ArrayList<SearchClassForPrincipalDesk>();
            this.arraylist2.addAll(this.arraylit);
            mSelectedItemsIds = new SparseBooleanArray();

            // Fonts are loaded once per adapter and reused by every row; tf and tf1 come from the
            // same asset.
            tf = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
            tf1 = Typeface.createFromAsset(context.getAssets(), "regular.ttf");
            tf2 = Typeface.createFromAsset(context.getAssets(), "HindSiliguri-Medium.ttf");
            tf3 = Typeface.createFromAsset(context.getAssets(), "raavi.ttf");
            // Shows a toast if the adapter is built with no rows.
            if ((arraylit.size() < 1) || (arraylit.size() < 0)) {
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public int getCount() {
            return arraylit.size();
        }

        /**
         * Returns the position as an Integer, not the card, so callers must index arraylit
         * themselves.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each position is its own view type, so a recycled row view is only reused for the same
         * position. For example, 5 rows give 5 types, numbered 0 to 4 by getItemViewType.
         */
        @Override
        public int getViewTypeCount() {

            if ((arraylit.size() < 1) || (arraylit.size() < 0)) {
                return 1;
            } else {
                return arraylit.size();
            }
        }

        @Override
        public int getItemViewType(int i) {

            return i;
        }

        /**
         * Rebuilds arraylit from the snapshot: an empty query restores every card, and otherwise
         * keeps cards whose title, message, source, created text, user id or colour number
         * contains the lower-cased query. Because the tests are an else-if chain, each card is
         * added at most once. Example: the query "3" keeps every card with colour number 3, plus
         * any card whose text contains a 3.
         */
        public void filter(String searchString) {
            String Srch = searchString.toLowerCase(Locale.getDefault());
            // arraylit is the shared Util.arrListPrincipal, so the details screen sees the
            // filtered order as well.
            arraylit.clear();
            if (Srch.length() == 0) {
                arraylit.addAll(arraylist2);
            } else {
                for (SearchClassForPrincipalDesk Wp : arraylist2) {
                    if (Wp.getTitle().toLowerCase(Locale.getDefault()).contains(Srch)) {
                        arraylit.add(Wp);
                    } else if (Wp.getMessage().toLowerCase(Locale.getDefault()).contains(Srch)) {
                        arraylit.add(Wp);
                    } else if (Wp.getSource().toLowerCase(Locale.getDefault()).contains(Srch)) {
                        arraylit.add(Wp);
                    } else if (Wp.getCreatedOn().toLowerCase(Locale.getDefault()).contains(Srch)) {
                        arraylit.add(Wp);
                    } else if (Wp.getCommunicationUserID().toLowerCase(Locale.getDefault()).contains(Srch)) {
                        arraylit.add(Wp);
                    } else if (String.valueOf(Wp.getNumber()).toLowerCase(Locale.getDefault()).contains(Srch)) {
                        arraylit.add(Wp);
                    }

                }

            }
            notifyDataSetChanged();
        }

        /**
         * Caches the row's views on first inflation so later calls skip findViewById for these
         * fields.
         */
        public class ViewHolder {
            TextView txtTitle, txtSubject, text_viewMore;
            TextView txtDec;
            TextView dayDD, monthDD, yearDD, timeDD;
            WebView webview_dd;
            CardView cardview;
            ImageView img_history;
        }

        /**
         * Binds card position to a row: source, HTML title and message, colour theme, read-state
         * sizing and the split-out created date and time.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // Fonts and the underline are applied only when a row is first inflated; reused rows
            // keep them.
            minflator = LayoutInflater.from(context);
            if (view == null) {
                holder = new PrincipalDeskLogs.ViewHolder();
                view = minflator.inflate(R.layout.principal_desk_layout, parent, false);
                holder.txtSubject = (TextView) view.findViewById(R.id.subjexttxt);
                holder.txtTitle = (TextView) view.findViewById(R.id.titletxt);
                holder.txtDec = (TextView) view.findViewById(R.id.dectxt);
                holder.dayDD = (TextView) view.findViewById(R.id.dayDD);
                holder.monthDD = (TextView) view.findViewById(R.id.monthDD);
                holder.yearDD = (TextView) view.findViewById(R.id.yearDD);
                holder.timeDD = (TextView) view.findViewById(R.id.timeDD);
                holder.cardview = (CardView) view.findViewById(R.id.cardview);

                holder.img_history = (ImageView) view.findViewById(R.id.img_history);
                holder.text_viewMore = (TextView) view.findViewById(R.id.text_viewMore);
                holder.text_viewMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.text_viewMore.setTypeface(tf);
                holder.txtSubject.setTypeface(tf1);
                holder.txtTitle.setTypeface(tf);
                holder.txtDec.setTypeface(tf1);
                holder.dayDD.setTypeface(tf);
                holder.monthDD.setTypeface(tf);
                holder.yearDD.setTypeface(tf1);
                holder.timeDD.setTypeface(tf1);
                view.setTag(holder);
            } else {
                holder = (PrincipalDeskLogs.ViewHolder) view.getTag();
            }
            holder.img_history.setVisibility(View.GONE);

            // These three views are looked up on every call because they are not held in the
            // ViewHolder.
            LinearLayout layoutDigitalDiary = (LinearLayout) view.findViewById(R.id.layoutDigitalDiary);
            ImageView attchimg = (ImageView) view.findViewById(R.id.attchimg);
            ImageView starimg = (ImageView) view.findViewById(R.id.starimg);
            starimg.setVisibility(View.GONE);
            holder.txtSubject.setText((arraylit.get(position).getSource()));
            // Title and message are treated as HTML. The message also gets link movement and web
            // URL auto-linking so links in it can be tapped.
            Spanned titleData = Html.fromHtml(arraylit.get(position).getTitle());
            holder.txtTitle.setText(titleData);
            Spanned MessageData = Html.fromHtml(arraylit.get(position).getMessage());
            holder.txtDec.setText(MessageData);
            holder.txtDec.setMovementMethod(LinkMovementMethod.getInstance());
            holder.txtDec.setAutoLinkMask(Linkify.WEB_URLS);
            holder.txtDec.setLinksClickable(true);
            attchimg.setVisibility(View.GONE);
            holder.text_viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads from Util.arrListPrincipal, the same list as arraylit, so the position
                    // matches the card shown even after filtering. The user id must be a decimal
                    // integer string, or parseInt throws. finish() closes this screen after
                    // starting the details screen.
                    Util.selectedPrincipalID = Integer.parseInt(Util.arrListPrincipal.get(position).getCommunicationUserID());
                    Util.selectedpositionPrincipal = position;
                    Intent intent = new Intent(getApplicationContext(), PrincipalDesk_Details.class);
                    startActivity(intent);
                    finish();
                }
            });
            // The theme follows the colour number 1 to 3. For example, 3 % 3 == 0 gives blue, 2 %
            // 2 == 0 gives green, and 1 falls through to orange.
            if ((arraylit.get(position).getNumber() % 3) == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subblue));
                layoutDigitalDiary.setBackgroundResource(R.drawable.blue_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subblue));
            } else if ((arraylit.get(position).getNumber() % 2) == 0) {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subgreen));
                layoutDigitalDiary.setBackgroundResource(R.drawable.green_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subgreen));
            } else {
                holder.txtSubject.setTextColor(getResources().getColor(R.color.subornage));
                layoutDigitalDiary.setBackgroundResource(R.drawable.ornage_bg);
                holder.text_viewMore.setTextColor(getResources().getColor(R.color.subornage));
            }

            // unread entries are shown larger, read ones smaller on a different card colour
            if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD") || Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                // A read state equal to the text "null" (in any letter case) counts as unread.
                if (arraylit.get(position).getReadOn().equalsIgnoreCase("null")) {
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
            }

            java.util.Date createdDate = null;
            // createdOn must have the form yyyy-MM-dd HH:mm. A parse failure is only printed, and
            // createdDate stays null.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                createdDate = fmt.parse(arraylit.get(position).getCreatedOn());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(createdDate);
            // These formats use the default locale, so the month abbreviation and the AM/PM marker
            // follow the device language.
            SimpleDateFormat month_date = new SimpleDateFormat("MMM");
            SimpleDateFormat year_date = new SimpleDateFormat("yyyy");

            // The day is shown without a leading zero, the month abbreviation in upper case, the
            // year as four digits and the time in 12-hour form with a marker.
            date = cal.get(Calendar.DAY_OF_MONTH);
            month_year = month_date.format(createdDate);
            month_year = month_year.toUpperCase();
            year1 = year_date.format(createdDate);

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
            time = sdf.format(createdDate);

            holder.dayDD.setText(String.valueOf(date));
            holder.monthDD.setText(month_year);
            holder.yearDD.setText(year1);
            holder.timeDD.setText(time);

            return view;
        }

        public void remove(String object) {
            arraylit.remove(object);
            notifyDataSetChanged();
        }

        /**
         * Returns the live displayed list, so changes to it affect the list view and
         * Util.arrListPrincipal.
         */
        public ArrayList<SearchClassForPrincipalDesk> getMyList() {
            return arraylit;
        }

        /**
         * Flips the stored mark for a position; an absent position counts as unselected.
         */
        public void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }

        /**
         * Replaces the map instead of clearing it, so an array obtained earlier from
         * getSelectedIds keeps the old marks.
         */
        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        /**
         * Unselecting deletes the entry, so the map's size equals the number of selected
         * positions.
         */
        public void selectView(int position, boolean value) {
            if (value) {
                mSelectedItemsIds.put(position, value);
            } else {
                mSelectedItemsIds.delete(position);
            }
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
     * Back never returns to an earlier screen; it asks to exit the app. OK empties the shared Util
     * session lists and drops Util.bitmapimg before finishAffinity closes every activity in the
     * task. Cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(PrincipalDeskOffline.this);
        dialog.setContentView(R.layout.exit_app);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The dialog is made non-cancelable after show, so only its two buttons can close it.
        dialog.setCancelable(false);
        TextView tvOldPasswordTitle = (TextView) dialog.findViewById(R.id.txtOldPasswordtitle);
        tvOldPasswordTitle.setText("Exit Application?");
        Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                finishAffinity();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * The toolbar home button goes to the same exit prompt as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the dialog only while the activity is not finishing and the dialog is not already
     * visible.
     */
    private void showProgressDialog() {
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Dismisses only a visible dialog of an activity that is not finishing.
     */
    private void hideProgressDialog() {
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    /**
     * Shows Util.RegistrationId in a cancelable dialog; appending "" makes a null id show as the
     * text null.
     */
    private void showNotification() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PrincipalDeskOffline.this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Push Notification Token");
        alertDialog.setMessage(Util.RegistrationId + "");
        alertDialog.create().show();
    }
}
