/*
 * Fetches and lists the diary entries the signed-in staff member has sent. It also holds the list
 * code that the student and eZComLive screens share. onCreate puts the layout in the drawer frame,
 * hides the class filter, wires the compose icon and, when connected, calls DigitalDiaryLogs,
 * which posts the session's school, staff, year and user with command and source. showRows unwraps
 * and cleans the reply, turns each JSON row into a SearchClassForDigitalDiary and hands the list
 * to DiaryAdapter. Each adapter row renders its HTML text and loads its photo with Picasso.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Staff digital diary: the entries this staff member sent, newest first (/Homework/DigitalDairy,
 * Command GET_SENTDIGITALDIARY). The compose icon opens SendDigital_diary, whose Back starts this
 * list again, so this screen closes when it opens the composer.
 */
public class DigitalDiaryStaff extends NavigationActivity {

    protected String TAG = "DigitalDiaryStaff";
    protected String tag_json_obj = "DigitalDiaryStaff_string";
    /** What the list asks for and where its compose icon leads; eZComLiveStaff changes them for the video messages. */
    protected String command = "GET_SENTDIGITALDIARY", source = "DigitalDiary";
    /**
     * Read only when the icon is tapped, so a subclass that sets it before then opens its own
     * composer.
     */
    protected Class<?> composer = SendDigital_diary.class;
    private ProgressDialog pDialog;
    private ListView list;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.digaital_diary_staff, null, false);
        frameLayout.addView(activityView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(Util.toolbarName);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        // Blocking spinner; only the two request listeners close it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        // the list holds every class this staff member wrote to, so the class filter is not used
        findViewById(R.id.spi_arr3).setVisibility(View.GONE);
        list = (ListView) findViewById(R.id.listview);
        text = (TextView) findViewById(R.id.textView1);

        findViewById(R.id.editprofile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the composer and finishing this screen together leaves no list behind
                // it; the list started later is a new instance that fetches again.
                startActivity(new Intent(DigitalDiaryStaff.this, composer));
                finish();
            }
        });

        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            DigitalDiaryLogs();
        } else {
            new AlertDialog.Builder(this).setTitle("Error Message").setIcon(R.drawable.error)
                    .setMessage("Internet Connection not Available..").setPositiveButton("OK", null).show();
        }
    }

    private void DigitalDiaryLogs() {
        // A dialog cannot be shown for a finishing activity, so the request is sent without it
        // then.
        if (!isFinishing()) {
            pDialog.show();
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/Homework/DigitalDairy",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        pDialog.dismiss();
                        showRows(DigitalDiaryStaff.this, response, list, text);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                pDialog.dismiss();
            }
        }) {
            @Override
            public byte[] getBody() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("SchoolID", Util.SchoolID);
                params.put("StaffID", Util.STID);
                params.put("AcademicYear", Util.strAcademicYear);
                params.put("Command", command);
                params.put("Source", source);
                params.put("UserID", Util.strUserID);
                Log.v("requestpar", String.valueOf(params));
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Shows a diary or eZComLive list reply: "NO RECORD FOUND" shows the empty text; otherwise the
     * rows, in the order the server sent them (newest first). The student and eZComLive lists use it too.
     */
    static void showRows(Context context, String response, ListView list, TextView text) {
        try {
            // The reply is a JSON string literal that wraps the array, so its first and last
            // characters, the quotes, are cut off. This needs a reply of at least two characters.
            String result = response.substring(1, response.length() - 1);
            // The server answers an empty list with this text rather than an empty array; letter
            // case is ignored.
            if (result.equalsIgnoreCase("NO RECORD FOUND")) {
                text.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            } else {
                // The inner text still holds escapes. First, each backslash-n pair becomes <br> so
                // line breaks survive as HTML for Html.fromHtml; then every remaining backslash is
                // dropped, so an escaped quote becomes a plain quote. For example, Hi\nthere
                // becomes Hi<br>there. The order matters: dropping backslashes first would leave a
                // bare n.
                JSONArray jsonArray = new JSONArray(result.replaceAll("\\\\n", "<br>").replaceAll("\\\\", ""));
                ArrayList<SearchClassForDigitalDiary> diary = new ArrayList<SearchClassForDigitalDiary>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Every key read with getString must be present, or the JSONException ends the
                    // whole update. VideoURL is optional and is null when missing. The row number
                    // passed is i + 1, so the first entry is 1.
                    diary.add(new SearchClassForDigitalDiary(obj.getString("CommunicationUserID"),
                            obj.getString("AttachmentID"), obj.getString("Title"), obj.getString("Message"),
                            obj.getString("Source"), obj.getString("CreatedOn"), obj.getString("IsStar"),
                            obj.getString("SubjectName"), obj.getString("Attachment"), i + 1,
                            obj.getString("ReadOn"), obj.optString("VideoURL", null)));
                }
                // Both visibilities are set so that an earlier empty state gives way to the list.
                text.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                list.setAdapter(new DiaryAdapter(context, diary));
            }
        } catch (JSONException e) {
            // Any malformed row or array stops the update before the adapter is set, so the list
            // keeps what it showed before and only the toast appears.
            Toast.makeText(context, " please Try Again ", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * One card per entry: subject, date, title, to or from whom (Source), text, the videos' titles
     * and links (eZComLive rows) and the photo. The eZComLive and student lists use it as well.
     */
    public static class DiaryAdapter extends BaseAdapter {
        Context context;
        ArrayList<SearchClassForDigitalDiary> diary;

        public DiaryAdapter(Context context, ArrayList<SearchClassForDigitalDiary> diary) {
            this.context = context;
            this.diary = diary;
        }

        @Override
        public int getCount() {
            return diary.size();
        }

        @Override
        public Object getItem(int position) {
            return diary.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows carry no stable key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set on each call, visibility included;
            // otherwise a reused row would keep the previous entry's video links or photo.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.digital_diary_row, parent, false);
            }
            // Title and message go through Html.fromHtml because showRows turned their line breaks
            // into <br>; subject, date and source are shown as plain text.
            SearchClassForDigitalDiary entry = diary.get(position);
            ((TextView) convertView.findViewById(R.id.txtSubject)).setText(entry.getSubjectName());
            ((TextView) convertView.findViewById(R.id.txtDate)).setText(entry.getCreatedOn());
            ((TextView) convertView.findViewById(R.id.txtTitle)).setText(Html.fromHtml(entry.getTitle()));
            ((TextView) convertView.findViewById(R.id.txtClass)).setText(entry.getSource());
            ((TextView) convertView.findViewById(R.id.txtMessage)).setText(Html.fromHtml(entry.getMessage()));
            TextView videos = (TextView) convertView.findViewById(R.id.txtVideos);
            // A row without a VideoURL key holds null here, so the video line is hidden; otherwise
            // its HTML is rendered.
            if (entry.getVideoURL() == null) {
                videos.setVisibility(View.GONE);
            } else {
                videos.setVisibility(View.VISIBLE);
                videos.setText(Html.fromHtml(entry.getVideoURL()));
            }
            ImageView photo = (ImageView) convertView.findViewById(R.id.imgAttachment);
            // A JSON null AttachmentID comes out of getString as the text null, so that text marks
            // an entry with no photo.
            if (entry.getAttachmentID().equalsIgnoreCase("null")) {
                photo.setVisibility(View.GONE);
            } else {
                photo.setVisibility(View.VISIBLE);
                // Picasso loads the Attachment address off the main thread and binds the load to
                // this ImageView, so a recycled row's earlier load gives way to this one.
                Picasso.get().load(entry.getAttachment()).into(photo);
            }
            return convertView;
        }
    }
}
