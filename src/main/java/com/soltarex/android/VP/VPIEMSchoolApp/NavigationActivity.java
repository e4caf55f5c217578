/*
 * Drives a full-width navigation drawer whose header shows up to four signed-in accounts, with the
 * active one kept at index 0 of parallel static lists on Util. onCreate builds the toolbar through
 * an AppCompatDelegate and, when online, posts loadNavHeader to the UI thread. loadNavHeader fills
 * the header and calls GetMobileMenu, whose Volley response is stored through DatabaseHandler and
 * turned into expandable groups by prepareListData. Tapping a small avatar swaps that account into
 * index 0 across every list and fetches the menu again. Menu items open screens by class name, or
 * show the password, delete-user and logout dialogs.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anuja.chkinternet.CheckInternet;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FragmentActivity rather than an AppCompat activity, so the toolbar, content view and
 * support action bar all come from the AppCompatDelegate created in onCreate. Implementing
 * AppCompatCallback lets this activity be passed as that delegate's callback. The three
 * action-mode methods near the end of the class are the hooks the interface requires.
 */
public class NavigationActivity extends FragmentActivity implements AppCompatCallback{

    private String TAG = "NavigationActivity";
    private static final String TAG_HOME = "home";
    ConnectivityManager connectivitymanager;
    /**
     * Static, so the value is shared by every instance and survives the activity being recreated.
     * onCreate resets it to 0 only on a fresh start with no saved state. onBackPressed treats any
     * non-zero value as a reason to consume the back press: it resets the value to 0 instead of
     * leaving the screen.
     */
    public static int navItemIndex = 0;
    /**
     * Static tag that is paired with navItemIndex. Both are reset together, to TAG_HOME and 0, on
     * a fresh start and on a consumed back press.
     */
    public static String CURRENT_TAG = TAG_HOME;
    private String[] activityTitles;
    private ImageLoader imgLoader;
    /**
     * Index into Util.uaChangepassword that ChangePassword marks as "1" after a successful update.
     * This class only reads the value and never assigns it, so it stays at 0 unless other code
     * changes it.
     */
    public static int userIndex = 0;
    private FloatingActionButton fab;
    private static final String urlNavHeaderBg = "http://api.androidhive.info/images/nav-menu-header-bg.jpg";
    private static final String urlProfileImg = "http://203.0.113.68/RGCardWS/ProfileImages/1011.jpg";
    private static final String urlProfSecound = "http://203.0.113.68/RGCardWS/ProfileImages/1004.jpg";
    private static final String urlProfThree = "http://203.0.113.68/RGCardWS/ProfileImages/1000.jpg";
    /**
     * Static list that outlives any single activity instance. onCreate clears it and adds two
     * entries every time it runs, so its size stays at two rather than growing each time the
     * activity is recreated.
     */
    private static final ArrayList<String> UrlList = new ArrayList<>();
    private ImageView img0,img1,img2;
    LinearLayout profile,one,two,three;
    private ImageView imgNavHeaderBg, imgProfile,addUser;
    private TextView txtName, txtWebsite,secandtxt,taredtxt,fourtxt;
    private TextView classname,divisionname,designation,classnametitle,divisionnametitle,designationtitle;
    private TextView studidtitle;
    private Handler mHandler;
    CheckInternet checkinternet;
    boolean connectivitystate;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * expandableList is the drawer's menu list view. The response handler in SetMenuAsynTask gives
     * it a fresh ExpandableAdapter and fresh listeners after every successful menu fetch.
     */
    ExpandableListView expandableList,expandableList2;

    ExpandableAdapter mMenuAdapter;
    /**
     * Group header models for the menu, in the same order as the groups in the server response.
     * prepareListData looks them up by group position, so the list must be empty before it runs.
     */
    List<ExpandedMenuModel> listDataHeader;
    /**
     * Keyed by the header model object, not by its name. Each key holds the child titles of that
     * group, in server order.
     */
    HashMap<ExpandedMenuModel, List<String>> listDataChild;


    /**
     * Set by reflection when a menu child is tapped. Holds the class of the screen about to be
     * started.
     */
    Class<?> classType;

    /**
     * Holds the same ExpandedMenuModel objects as listDataHeader, added in the same order. The
     * same key therefore finds a group's titles in listDataChild and its icon names in
     * iconDataChild.
     */
    List<ExpandedMenuModel> iconDataHeader;
    HashMap<ExpandedMenuModel, List<String>> iconDataChild;
    private View navHeader;
    /**
     * Private, and no code in this class assigns it after this line. It therefore stays true, and
     * onBackPressed always checks navItemIndex when the drawer is closed.
     */
    private boolean shouldLoadHomeFragOnBackPress = true;

    //tool bar
    private AppCompatDelegate delegate;
    private AlertDialog al_dialog;
    private DatabaseHandler db;
    /**
     * One progress dialog shared by every network call on this screen. showProgressDialog and
     * hideProgressDialog are the only paths that open and close it, apart from the error path in
     * onCreate.
     */
    private ProgressDialog pDialog;
    /**
     * Volley request-queue tag used for all three requests this class sends: menu, change password
     * and delete user.
     */
    private String tag_json_obj = "jobj_req";
    /**
     * One error dialog that is reused for every "no internet" message, with its message text set
     * just before each show. Its OK button ends the whole process, not only this screen.
     */
    AlertDialog alt_Dialog;

    /**
     * Unregisters the connectivity receiver that onResume registers. Because onResume always
     * registers it first, each pause removes exactly one registration. Unregistering a receiver
     * that is not registered throws IllegalArgumentException, so the two calls must stay paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Receives CONNECTIVITY_ACTION broadcasts while the activity is resumed. A broadcast with no
     * extras is ignored. Otherwise the network info is read from the extras, and any state except
     * CONNECTED sends the user to the offline splash screen.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                NetworkInfo networkInfo = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Treats a missing NetworkInfo the same as a non-connected one. For example, a
                // broadcast reporting CONNECTING or DISCONNECTED counts as lost, and so does one
                // carrying no info object.
                if (!(networkInfo != null&&networkInfo.getState()==NetworkInfo.State.CONNECTED)) {
                    Toast interrupted = Toast.makeText(context, "Internet Connection Lost. Switching to Offline Mode.", Toast.LENGTH_LONG);
                    interrupted.show();
                    // The offline screen is started before this one finishes, so the back stack
                    // never briefly holds nothing. Finishing also keeps the user from navigating
                    // back into this online-only screen.
                    startActivity(new Intent(NavigationActivity.this, SplashScreen_Offline.class));
                    finish();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before any content is set. The drawer toggle re-applies the same
        // flag whenever the drawer opens or closes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        checkinternet = new CheckInternet(getApplicationContext());
        connectivitymanager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Built once per onCreate and cannot be dismissed by touching outside it. Every caller
        // sets the message first and then shows it.
        alt_Dialog = new AlertDialog.Builder(this).create();
        alt_Dialog.setCanceledOnTouchOutside(false);
        alt_Dialog.setTitle("Error Message");
        alt_Dialog.setIcon(R.drawable.error);
        alt_Dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish followed by System.exit(0) ends the whole app process. Dismissing a "no
                // internet" message therefore closes the app rather than returning to any earlier
                // screen.
                finish();
                System.exit(0);
            }
        });

        // Local store of the menu rows. The menu response handler deletes this user's old rows and
        // writes the freshly fetched ones here.
        db = new DatabaseHandler(this);
        // Not cancelable, so a back press cannot dismiss it while a request is in flight. Only
        // hideProgressDialog closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // The delegate supplies setContentView and the support action bar because FragmentActivity
        // has neither in AppCompat form. Its onCreate must run before setContentView. The content
        // must then go through the delegate, so that the Toolbar found next can become its action
        // bar.
        delegate = AppCompatDelegate.create(this, this);
        delegate.onCreate(savedInstanceState);
        delegate.setContentView(R.layout.activity_mainnew);
        // Can only be found after the delegate has inflated activity_mainnew. Looking it up any
        // earlier returns null.
        toolbar = findViewById(R.id.toolbar);
        delegate.setSupportActionBar(toolbar);
        // The screen's own toolbar_title is the title, not the app's label.
        delegate.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Sets the toolbar's navigation icon after the toolbar has been installed as the support
        // action bar.
        toolbar.setNavigationIcon(R.drawable.menuicon);
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        iconDataHeader = new ArrayList<>();
        iconDataChild = new HashMap<>();
        // The first add is discarded by the clear right after it. Because the list is static, the
        // clear is what keeps repeated onCreate calls from piling up entries. The end state is two
        // entries.
        UrlList.add(urlProfileImg);
        UrlList.clear();
        UrlList.add(urlProfileImg);
        UrlList.add(urlProfSecound);


        // permitAll builds a thread policy with no restrictions and applies it to the calling
        // thread, the main thread. As a result, StrictMode raises no penalty for network or disk
        // access made on it, such as NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mHandler = new Handler();
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        expandableList = findViewById(R.id.navigationmenu);

        // The display metrics are read in pixels. The drawer panel is then set to the full screen
        // width, so on a display 1080 px wide the navigation view is 1080 px wide.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        params.width = metrics.widthPixels;
        navigationView.setLayoutParams(params);

        // The NavigationView's first header view. All header widgets below, including the avatars
        // and labels, are looked up inside it rather than in the activity layout.
        navHeader = navigationView.getHeaderView(0);
        addUser = navHeader.findViewById(R.id.addUser);
        addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a count of exactly 3 shows the "User Limit !" dialog. Any other count, for
                // example 2, starts RegisterUser and finishes this screen so that registration
                // replaces it.
                if (Util.countuser==3){
                    final Dialog dialog=new Dialog(NavigationActivity.this);
                    dialog.setContentView(R.layout.warininglay);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);//Controlling width and height.
                    dialog.show();
                    // The dialog is not cancelable, so only its OK button, which cancels it, can
                    // close the warning.
                    dialog.setCancelable(false);
                    TextView text=(TextView)dialog.findViewById(R.id.txtOldPasswordtitle);
                    text.setText("User Limit !");
                    Button btnOk=(Button)dialog.findViewById(R.id.btnOK);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                }else {
                    startActivity(new Intent(NavigationActivity.this,RegisterUser.class));
                    finish();
                }



            }
        });
        // txtName shows the active account's name. txtWebsite shows its code, and the code label
        // changes with the user type in loadNavHeader.
        txtName = navHeader.findViewById(R.id.name);
        txtWebsite = navHeader.findViewById(R.id.website);
        imgNavHeaderBg = navHeader.findViewById(R.id.img_header_bg);
        imgProfile = navHeader.findViewById(R.id.img_profile);
        // img0, img1 and img2 are the avatars for the second, third and fourth accounts. one, two
        // and three are their containers and are shown or hidden together with them.
        img0 = (ImageView) navHeader.findViewById(R.id.secandimg);
        img1 = (ImageView) navHeader.findViewById(R.id.taredimg);
        img2= (ImageView) navHeader.findViewById(R.id.fourimage);

        imgLoader = new ImageLoader(this);
        profile=(LinearLayout)navHeader.findViewById(R.id.customerlinear);
        one=(LinearLayout)navHeader.findViewById(R.id.one);
        two=(LinearLayout)navHeader.findViewById(R.id.two);
        three=(LinearLayout)navHeader.findViewById(R.id.three);
        secandtxt=(TextView)navHeader.findViewById(R.id.secandtxt);
        taredtxt=(TextView)navHeader.findViewById(R.id.taredtxt);
        fourtxt=(TextView)navHeader.findViewById(R.id.fourtxt);

        classname=(TextView)navHeader.findViewById(R.id.classname);
        divisionname=(TextView)navHeader.findViewById(R.id.divisionname);
        designation=(TextView)navHeader.findViewById(R.id.designation);
        classnametitle=(TextView)navHeader.findViewById(R.id.classtitle);
        divisionnametitle=(TextView)navHeader.findViewById(R.id.divisiontitle);
        designationtitle=(TextView)navHeader.findViewById(R.id.designationtitle);
        studidtitle=(TextView)navHeader.findViewById(R.id.stuidtitle);

        //font
        txtName.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "regular.ttf"));
        secandtxt.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "regular.ttf"));
        taredtxt.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "regular.ttf"));
        fourtxt.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "regular.ttf"));

        classnametitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        divisionnametitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        designationtitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        studidtitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));

        classname.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        divisionname.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        designation.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));
        txtWebsite.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "questrial_regular.ttf"));


        // Connectivity is checked only once, at creation. Later drops are handled by
        // networkReceiver while the activity is resumed.
        connectivitystate = checkinternet.isConnected(connectivitymanager);
        if (connectivitystate) {
            // The thread's only work is to post a runnable to the UI thread. Because runOnUiThread
            // is called off the main thread, the runnable is queued, so loadNavHeader runs after
            // onCreate has returned and after setUpNavigationView.
            Thread T=new Thread() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadNavHeader();

                            } catch (NullPointerException e) {
                                pDialog.setMessage("Loading Data, Please Wait...");
                                pDialog.show();
                                pDialog.setCancelable(false);

                            }
                        }
                    });
                }
            };T.start();
        } else {
            // Offline start: the header is never filled and no menu is fetched. The error dialog's
            // OK then ends the process.
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

        // The drawer toggle is installed whether or not the device is online, so the drawer can
        // still open on the offline path.
        setUpNavigationView();
        // Only a fresh start resets the static navigation state. On recreation with saved state,
        // the previous static values are kept.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_HOME;

        }

    }
    /**
     * Two modes, chosen by Util.bitmapimg. When it is non-null, an account is already active, so
     * the header is rebuilt from index 0 of the Util lists and the other avatars are redistributed
     * from arrayimagenew. When it is null, this is the first load, so index-0 values are copied
     * into Util's scalar fields and the three image lists are filled. In both modes a branch per
     * account count, 1 to 4, sets visibility and names. The avatar tap listeners are attached
     * last. Any exception is printed and ends the method early.
     */
    public void loadNavHeader(){

        try {
            if (Util.bitmapimg != null) {
                // Util.strCode and the code view always come from uaCoad at index 0, which is the
                // active account.
                Util.strCode =Util.uaCoad.get(0);
                Log.e("Code","code  "+Util.strCode);
                // A missing value arrives as the text "null", compared ignoring case, not as a
                // Java null. Both the label and the value are then hidden rather than shown empty.
                if(Util.uaCoad.get(0).equalsIgnoreCase("null")){
                    studidtitle.setVisibility(View.GONE);
                    txtWebsite.setVisibility(View.GONE);
                }
                else {
                    studidtitle.setVisibility(View.VISIBLE);
                    txtWebsite.setVisibility(View.VISIBLE);
                    // The user type picks the label: STF gives "Staff Code", PRN gives "Principal
                    // Code" and STUD gives "Student Code". For any other type, both views are made
                    // visible but keep whatever text they had before.
                    if(Util.UserTypeConst.equalsIgnoreCase("STF"))
                    {
                        studidtitle.setText("Staff Code");
                        txtWebsite.setText(Util.strCode);
                    }
                    else if(Util.UserTypeConst.equalsIgnoreCase("PRN"))
                    {
                        studidtitle.setText("Principal Code");
                        txtWebsite.setText(Util.strCode);
                    }
                    else if(Util.UserTypeConst.equalsIgnoreCase("STUD"))
                    {
                        studidtitle.setText("Student Code");
                        Log.e("Code","code  "+Util.strCode);
                        txtWebsite.setText(Util.strCode);
                    }
                }
                if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                    classname.setVisibility(View.GONE);
                    classnametitle.setVisibility(View.GONE);

                } else {

                    classname.setVisibility(View.VISIBLE);
                    classnametitle.setVisibility(View.VISIBLE);
                    classname.setText(Util.uaClassName.get(0));

                }

                if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                    divisionname.setVisibility(View.GONE);
                    divisionnametitle.setVisibility(View.GONE);
                } else {
                    divisionname.setVisibility(View.VISIBLE);
                    divisionnametitle.setVisibility(View.VISIBLE);
                    divisionname.setText(Util.uaDivisionName.get(0));

                }
                if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                    designation.setVisibility(View.GONE);
                    designationtitle.setVisibility(View.GONE);
                } else {
                    designation.setVisibility(View.VISIBLE);
                    designationtitle.setVisibility(View.VISIBLE);
                    designation.setText(Util.uaDesignation.get(0));

                }
                // Copies whatever the code view now shows. That is strCode when the type matched
                // one of the three constants, or the earlier text otherwise.
                Util.selectedstudentid=txtWebsite.getText().toString();
                // Finds the active bitmap by object identity with ==, shows it as the main profile
                // image and removes it. What is left in arrayimagenew is then only the other
                // accounts' images, in list order.
                for(int i=0;i<Util.arrayimagenew.size();i++){
                    if(Util.arrayimagenew.get(i)==Util.bitmapimg){
                        imgProfile.setImageBitmap(Util.bitmapimg);
                        Util.arrayimagenew.remove(i);
                        break;
                    }

                }
                // The remaining images fill img0, img1 and img2 in order, each taken from the
                // front. For example, with arrayimagenew [A,B,C,D] and C active, C is removed
                // first, leaving [A,B,D]. Then img0 gets A, img1 gets B and img2 gets D.
                if (Util.arrayimagenew!=null&&Util.arrayimagenew.size()>0){
                    img0.setImageBitmap(Util.arrayimagenew.get(0));
                    Util.arrayimagenew.remove(0);

                }
                if (Util.arrayimagenew!=null&&Util.arrayimagenew.size()>0){
                    img1.setImageBitmap(Util.arrayimagenew.get(0));
                    Util.arrayimagenew.remove(0);

                }
                if(Util.arrayimagenew.size()!=0){
                    img2.setImageBitmap(Util.arrayimagenew.get(0));

                }


                // arrayimagenew is scratch space that the steps above consume. It is emptied and
                // refilled from arrayimagenew1, the copy kept in account order, so the next call
                // and the tap handlers see the full set again.
                Util.arrayimagenew.clear();
                if (Util.arrayimagenew.size()==0){
                    Util.arrayimagenew.addAll(Util.arrayimagenew1);
                }

                // uauserimages holds one bitmap per signed-in account, so its size is the account
                // count. One account hides every secondary slot and shows the name exactly as
                // stored.
                if (Util.uauserimages.size()==1){
                    txtName.setText(Util.name);
                    txtWebsite.setText(Util.strCode);
                    img0.setVisibility(View.GONE);
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    one.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);

                }else if(Util.uauserimages.size()==2){
                    img0.setVisibility(View.VISIBLE);
                    one.setVisibility(View.VISIBLE);


                    // Upper-cases the first character and lower-cases the rest, so "sAMPLE USER"
                    // becomes "Sample user". An empty name makes substring(0, 1) throw
                    // StringIndexOutOfBoundsException. In this branch the outer catch then skips
                    // GetMobileMenu and the listener setup.
                    String nameCapitalized = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                    txtName.setText(nameCapitalized);
                    String secandtext = Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                    secandtxt.setText(secandtext);
                    txtWebsite.setText(Util.strCode);
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);

                }else if (Util.uauserimages.size()==3){
                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    String nameCapitalized = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                    txtName.setText(nameCapitalized);
                    String secandtext = Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                    secandtxt.setText(secandtext);
                    String taredtext = Util.taredtxt.substring(0, 1).toUpperCase() + Util.taredtxt.substring(1).toLowerCase();
                    taredtxt.setText(taredtext);
                    txtWebsite.setText(Util.strCode);
                    img2.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                }else if (Util.uauserimages.size()==4){

                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);

                    // The local try means an empty name stops only the remaining label updates in
                    // the four-account case. Execution still continues to GetMobileMenu below.
                    try{
                        String nameCapitalized = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                        txtName.setText(nameCapitalized);
                        String secandtext = Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                        secandtxt.setText(secandtext);
                        String taredtext = Util.taredtxt.substring(0, 1).toUpperCase() + Util.taredtxt.substring(1).toLowerCase();
                        taredtxt.setText(taredtext);
                        String fourCaptalized= Util.fourtxt.substring(0, 1).toUpperCase() + Util.fourtxt.substring(1).toLowerCase();
                        fourtxt.setText(fourCaptalized);
                        txtWebsite.setText(Util.strCode);


                    } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }


                // Runs for every account count in this mode, including counts outside 1 to 4,
                // where no branch above matched.
                GetMobileMenu();

            }else {
                // First load, with no active bitmap yet: the account at index 0 becomes active.
                // This one-account branch also blanks the three secondary name fields.
                if (Util.uauserimages.size()==1){
                    imgProfile.setImageBitmap(Util.uauserimages.get(0));
                    // Once this is non-null, later calls to loadNavHeader take the first branch
                    // instead of re-filling the image lists.
                    Util.bitmapimg=Util.uauserimages.get(0);
                    // The same bitmaps are appended, in the same order, to three lists. arrayimage
                    // answers the tap handlers' "is this bitmap known" check. arrayimagenew is
                    // consumed by the first branch and used for index lookups during swaps.
                    // arrayimagenew1 is the copy used to refill it.
                    Util.arrayimage.add(Util.uauserimages.get(0));
                    Util.arrayimagenew.add(Util.uauserimages.get(0));
                    Util.arrayimagenew1.add(Util.uauserimages.get(0));
                    Util.name=Util.uaUserName.get(0);
                    Util.LoginID=Util.LoginId.get(0);
                    Util.STID=Util.uaSTUserId.get(0);
                    String stid=Util.uaSTUserId.get(0);
                    // The student id is parsed only when it is non-null, non-empty and not the
                    // text "null". Otherwise Util.StudentId keeps its earlier value. A non-numeric
                    // id such as "12a" throws NumberFormatException, which the outer catch prints
                    // before ending the method.
                    if(stid!=null && !stid.isEmpty() && !stid.equals("null")){
                        Util.StudentId=Integer.parseInt(Util.uaSTUserId.get(0));
                    }

                    Util.strUserID=Util.uaUserID.get(0);
                    Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                    Util.strAcademicYear=Util.uaAcademicYear.get(0);
                    String classDivMappedId = Util.uaClassDivMappedID.get(0);
                    // The same guard applies here: a missing or "null" mapping id leaves
                    // Util.strClassDivMappedID unchanged instead of overwriting it.
                    if (classDivMappedId != null && !classDivMappedId.isEmpty() && !classDivMappedId.equals("null")){
                        Util.strClassDivMappedID=classDivMappedId;
                    }
                    txtName.setText(Util.name);
                    // The active account's code, which is written into the code view further down.
                    Util.selectedstudentid=Util.uaCoad.get(0);

                    // With one account, no secondary names exist. They are blanked so a later
                    // refresh cannot show names from an earlier session.
                    Util.secandtxt="";
                    Util.taredtxt="";
                    Util.fourtxt="";
                    Util.strCode =Util.uaCoad.get(0);
                    if(Util.uaCoad.get(0).equalsIgnoreCase("null")){
                        studidtitle.setVisibility(View.GONE);
                        txtWebsite.setVisibility(View.GONE);
                    }
                    else {
                        studidtitle.setVisibility(View.VISIBLE);
                        txtWebsite.setVisibility(View.VISIBLE);
                        if(Util.UserTypeConst.equalsIgnoreCase("STF"))
                        {
                            studidtitle.setText("Staff Code");
                            txtWebsite.setText(Util.strCode);
                        }
                        else if(Util.UserTypeConst.equalsIgnoreCase("PRN"))
                        {
                            studidtitle.setText("Principal Code");
                            txtWebsite.setText(Util.strCode);
                        }
                        else if(Util.UserTypeConst.equalsIgnoreCase("STUD"))
                        {
                            studidtitle.setText("Student Code");
                            Log.e("ELse 1","Code "+Util.strCode);
                            txtWebsite.setText(Util.strCode);
                        }
                    }
                    if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                        classname.setVisibility(View.GONE);
                        classnametitle.setVisibility(View.GONE);
                    } else {
                        classname.setVisibility(View.VISIBLE);
                        classnametitle.setVisibility(View.VISIBLE);
                        classname.setText(Util.uaClassName.get(0));

                    }

                    if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                        divisionname.setVisibility(View.GONE);
                        divisionnametitle.setVisibility(View.GONE);
                    } else {
                        divisionname.setVisibility(View.VISIBLE);
                        divisionnametitle.setVisibility(View.VISIBLE);
                        divisionname.setText(Util.uaDivisionName.get(0));

                    }
                    if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                        designation.setVisibility(View.GONE);
                        designationtitle.setVisibility(View.GONE);
                    } else {
                        designation.setVisibility(View.VISIBLE);
                        designationtitle.setVisibility(View.VISIBLE);
                        designation.setText(Util.uaDesignation.get(0));

                    }

                    img0.setVisibility(View.GONE);
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    one.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                    GetMobileMenu();



                }else if(Util.uauserimages.size()==2){

                    // Two accounts: index 0 becomes active and index 1 fills the img0 slot,
                    // together with its name in secandtxt.
                    img0.setVisibility(View.VISIBLE);
                    one.setVisibility(View.VISIBLE);
                    imgProfile.setImageBitmap(Util.uauserimages.get(0));
                    Util.bitmapimg=Util.uauserimages.get(0);
                    Util.arrayimage.add(Util.uauserimages.get(0));
                    Util.arrayimagenew.add(Util.uauserimages.get(0));
                    Util.arrayimagenew1.add(Util.uauserimages.get(0));
                    Util.name=Util.uaUserName.get(0);
                    Util.LoginID=Util.LoginId.get(0);
                    Util.STID=Util.uaSTUserId.get(0);
                    String stid=Util.uaSTUserId.get(0);
                    if(stid!=null && !stid.isEmpty() && !stid.equals("null")){
                        Util.StudentId=Integer.parseInt(Util.uaSTUserId.get(0));
                    }

                    Util.strUserID=Util.uaUserID.get(0);
                    Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                    Util.strAcademicYear=Util.uaAcademicYear.get(0);
                    String classDivMappedId = Util.uaClassDivMappedID.get(0);
                    if (classDivMappedId != null && !classDivMappedId.isEmpty() && !classDivMappedId.equals("null")){
                        Util.strClassDivMappedID=classDivMappedId;
                    }
                    txtName.setText(Util.name);
                    Util.selectedstudentid=Util.uaCoad.get(0);
                    img0.setImageBitmap(Util.uauserimages.get(1));
                    Util.arrayimage.add(Util.uauserimages.get(1));
                    Util.arrayimagenew.add(Util.uauserimages.get(1));
                    Util.arrayimagenew1.add(Util.uauserimages.get(1));
                    Util.secandtxt=Util.uaUserName.get(1);
                    String nameCapitalized = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                    txtName.setText(Util.name);
                    String secandtext = Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                    secandtxt.setText(secandtext);



                    Util.taredtxt="";
                    Util.fourtxt="";
                    Util.strCode =Util.uaCoad.get(0);
                    if(Util.uaCoad.get(0).equalsIgnoreCase("null")){
                        studidtitle.setVisibility(View.GONE);
                        txtWebsite.setVisibility(View.GONE);
                    }
                    else {
                        studidtitle.setVisibility(View.VISIBLE);
                        txtWebsite.setVisibility(View.VISIBLE);
                        if(Util.UserTypeConst.equalsIgnoreCase("STF"))
                        {
                            studidtitle.setText("Staff Code");
                            txtWebsite.setText(Util.strCode);
                        }
                        else if(Util.UserTypeConst.equalsIgnoreCase("PRN"))
                        {
                            studidtitle.setText("Principal Code");
                            txtWebsite.setText(Util.strCode);
                        }
                        else if(Util.UserTypeConst.equalsIgnoreCase("STUD"))
                        {
                            studidtitle.setText("Student Code");
                            Log.e("ELse 2","Code "+Util.strCode);
                            txtWebsite.setText(Util.strCode);
                        }
                    }
                    if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                        classname.setVisibility(View.GONE);
                        classnametitle.setVisibility(View.GONE);
                    } else {
                        classname.setVisibility(View.VISIBLE);
                        classnametitle.setVisibility(View.VISIBLE);
                        classname.setText(Util.uaClassName.get(0));

                    }

                    if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                        divisionname.setVisibility(View.GONE);
                        divisionnametitle.setVisibility(View.GONE);
                    } else {
                        divisionname.setVisibility(View.VISIBLE);
                        divisionnametitle.setVisibility(View.VISIBLE);
                        divisionname.setText(Util.uaDivisionName.get(0));

                    }
                    if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                        designation.setVisibility(View.GONE);
                        designationtitle.setVisibility(View.GONE);
                    } else {
                        designation.setVisibility(View.VISIBLE);
                        designationtitle.setVisibility(View.VISIBLE);
                        designation.setText(Util.uaDesignation.get(0));

                    }

                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    two.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                    GetMobileMenu();

                }else if(Util.uauserimages.size()==3){

                    // Three accounts: indexes 1 and 2 fill img0 and img1, each with its bitmap and
                    // name.
                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);

                    imgProfile.setImageBitmap(Util.uauserimages.get(0));
                    Util.bitmapimg=Util.uauserimages.get(0);
                    Util.arrayimage.add(Util.uauserimages.get(0));
                    Util.arrayimagenew.add(Util.uauserimages.get(0));
                    Util.arrayimagenew1.add(Util.uauserimages.get(0));
                    Util.LoginID=Util.LoginId.get(0);
                    Util.name=Util.uaUserName.get(0);
                    Util.STID=Util.uaSTUserId.get(0);
                    String stid=Util.uaSTUserId.get(0);
                    if(stid!=null && !stid.isEmpty() && !stid.equals("null")){
                        Util.StudentId=Integer.parseInt(Util.uaSTUserId.get(0));
                    }
                    Util.strUserID=Util.uaUserID.get(0);
                    Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                    Util.strAcademicYear=Util.uaAcademicYear.get(0);
                    String classDivMappedId = Util.uaClassDivMappedID.get(0);
                    if (classDivMappedId != null && !classDivMappedId.isEmpty() && !classDivMappedId.equals("null")){
                        Util.strClassDivMappedID=classDivMappedId;
                    }
                    Util.selectedstudentid=Util.uaCoad.get(0);
                    img0.setImageBitmap(Util.uauserimages.get(1));
                    Util.arrayimage.add(Util.uauserimages.get(1));
                    Util.arrayimagenew.add(Util.uauserimages.get(1));
                    Util.arrayimagenew1.add(Util.uauserimages.get(1));
                    Util.secandtxt=Util.uaUserName.get(1);
                    img1.setImageBitmap(Util.uauserimages.get(2));
                    Util.arrayimage.add(Util.uauserimages.get(2));
                    Util.arrayimagenew.add(Util.uauserimages.get(2));
                    Util.arrayimagenew1.add(Util.uauserimages.get(2));
                    Util.taredtxt=Util.uaUserName.get(2);
                    Util.fourtxt="";
                    String nameCapitalized = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                    txtName.setText(nameCapitalized);
                    String secandtext = Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                    secandtxt.setText(secandtext);
                    String taredtext = Util.taredtxt.substring(0, 1).toUpperCase() + Util.taredtxt.substring(1).toLowerCase();
                    taredtxt.setText(taredtext);
                    Util.strCode =Util.uaCoad.get(0);
                    if(Util.uaCoad.get(0).equalsIgnoreCase("null")){
                        studidtitle.setVisibility(View.GONE);

                        txtWebsite.setVisibility(View.GONE);
                    }
                    else {
                        studidtitle.setVisibility(View.VISIBLE);
                        txtWebsite.setVisibility(View.VISIBLE);
                        if(Util.UserTypeConst.equalsIgnoreCase("STF"))
                        {
                            studidtitle.setText("Staff Code");
                            txtWebsite.setText(Util.strCode);
                        }
                        else if(Util.UserTypeConst.equalsIgnoreCase("PRN"))
                        {
                            studidtitle.setText("Principal Code");
                            txtWebsite.setText(Util.strCode);
                        }
                        else if(Util.UserTypeConst.equalsIgnoreCase("STUD"))
                        {
                            studidtitle.setText("Student Code");
                            Log.e("ELse 3","Code "+Util.strCode);
                            txtWebsite.setText(Util.strCode);
                        }
                    }
                    if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                        classname.setVisibility(View.GONE);
                        classnametitle.setVisibility(View.GONE);
                    } else {
                        classname.setVisibility(View.VISIBLE);
                        classnametitle.setVisibility(View.VISIBLE);
                        classname.setText(Util.uaClassName.get(0));

                    }

                    if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                        divisionname.setVisibility(View.GONE);
                        divisionnametitle.setVisibility(View.GONE);
                    } else {
                        divisionname.setVisibility(View.VISIBLE);
                        divisionnametitle.setVisibility(View.VISIBLE);
                        divisionname.setText(Util.uaDivisionName.get(0));

                    }
                    if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                        designation.setVisibility(View.GONE);
                        designationtitle.setVisibility(View.GONE);
                    } else {
                        designation.setVisibility(View.VISIBLE);
                        designationtitle.setVisibility(View.VISIBLE);
                        designation.setText(Util.uaDesignation.get(0));

                    }

                    img2.setVisibility(View.GONE);
                    three.setVisibility(View.GONE);
                    GetMobileMenu();

                }else if(Util.uauserimages.size()==4){


                    // Four accounts: indexes 1, 2 and 3 fill all three secondary slots. Each
                    // bitmap is also appended to all three image lists, in index order.
                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    one.setVisibility(View.VISIBLE);
                    two.setVisibility(View.VISIBLE);
                    three.setVisibility(View.VISIBLE);

                    imgProfile.setImageBitmap(Util.uauserimages.get(0));
                    Util.bitmapimg=Util.uauserimages.get(0);
                    Util.arrayimage.add(Util.uauserimages.get(0));
                    Util.arrayimagenew.add(Util.uauserimages.get(0));
                    Util.arrayimagenew1.add(Util.uauserimages.get(0));
                    Util.name=Util.uaUserName.get(0);
                    Util.LoginID=Util.LoginId.get(0);
                    Util.STID=Util.uaSTUserId.get(0);
                    String stid=Util.uaSTUserId.get(0);
                    if(stid!=null && !stid.isEmpty() && !stid.equals("null")){
                        Util.StudentId=Integer.parseInt(Util.uaSTUserId.get(0));
                    }
                    Util.strUserID=Util.uaUserID.get(0);
                    Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                    Util.strAcademicYear=Util.uaAcademicYear.get(0);
                    String classDivMappedId = Util.uaClassDivMappedID.get(0);
                    if (classDivMappedId != null && !classDivMappedId.isEmpty() && !classDivMappedId.equals("null")){
                        Util.strClassDivMappedID=classDivMappedId;
                    }
                    Util.selectedstudentid=Util.uaCoad.get(0);
                    img0.setImageBitmap(Util.uauserimages.get(1));
                    Util.arrayimage.add(Util.uauserimages.get(1));
                    Util.arrayimagenew.add(Util.uauserimages.get(1));
                    Util.arrayimagenew1.add(Util.uauserimages.get(1));
                    Util.secandtxt=Util.uaUserName.get(1);
                    img1.setImageBitmap(Util.uauserimages.get(2));
                    Util.arrayimage.add(Util.uauserimages.get(2));
                    Util.arrayimagenew.add(Util.uauserimages.get(2));
                    Util.arrayimagenew1.add(Util.uauserimages.get(2));
                    Util.taredtxt=Util.uaUserName.get(2);
                    img2.setImageBitmap(Util.uauserimages.get(3));
                    Util.arrayimage.add(Util.uauserimages.get(3));
                    Util.arrayimagenew.add(Util.uauserimages.get(3));
                    Util.arrayimagenew1.add(Util.uauserimages.get(3));
                    Util.fourtxt=Util.uaUserName.get(3);
                    String nameCapitalized = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                    txtName.setText(nameCapitalized);
                    String secandtext = Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                    secandtxt.setText(secandtext);
                    String taredtext = Util.taredtxt.substring(0, 1).toUpperCase() + Util.taredtxt.substring(1).toLowerCase();
                    taredtxt.setText(taredtext);
                    String fourcaptalized= Util.fourtxt.substring(0, 1).toUpperCase() + Util.fourtxt.substring(1).toLowerCase();
                    fourtxt.setText(fourcaptalized);
                    Util.strCode =Util.uaCoad.get(0);
                    if(Util.uaCoad.get(0).equalsIgnoreCase("null")){
                        studidtitle.setVisibility(View.GONE);
                        txtWebsite.setVisibility(View.GONE);
                    }
                    else {
                        studidtitle.setVisibility(View.VISIBLE);
                        txtWebsite.setVisibility(View.VISIBLE);
                        if(Util.UserTypeConst.equalsIgnoreCase("STF"))
                        {
                            studidtitle.setText("Staff Code");
                            txtWebsite.setText(Util.strCode);
                        }
                        else if(Util.UserTypeConst.equalsIgnoreCase("PRN"))
                        {
                            studidtitle.setText("Principal Code");
                            txtWebsite.setText(Util.strCode);
                        }
                        else if(Util.UserTypeConst.equalsIgnoreCase("STUD"))
                        {
                            studidtitle.setText("Student Code");
                            Log.e("ELse 4","Code "+Util.strCode);
                            txtWebsite.setText(Util.strCode);
                        }
                    }
                    if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                        classname.setVisibility(View.GONE);
                        classnametitle.setVisibility(View.GONE);
                    } else {
                        classname.setVisibility(View.VISIBLE);
                        classnametitle.setVisibility(View.VISIBLE);
                        classname.setText(Util.uaClassName.get(0));

                    }

                    if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                        divisionname.setVisibility(View.GONE);
                        divisionnametitle.setVisibility(View.GONE);
                    } else {
                        divisionname.setVisibility(View.VISIBLE);
                        divisionnametitle.setVisibility(View.VISIBLE);
                        divisionname.setText(Util.uaDivisionName.get(0));

                    }
                    if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                        designation.setVisibility(View.GONE);
                        designationtitle.setVisibility(View.GONE);
                    } else {
                        designation.setVisibility(View.VISIBLE);
                        designationtitle.setVisibility(View.VISIBLE);
                        designation.setText(Util.uaDesignation.get(0));

                    }
                    GetMobileMenu();
                }
            }

            // Makes the tapped second account the active one. The two bitmaps are swapped on
            // screen, then swapped by position in arrayimagenew and arrayimagenew1. The positions
            // are looked up again and every parallel account list is swapped between them, so the
            // account's data follows its image to index 0. Finally the scalars, labels and menu
            // are refreshed.
            img0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("UserName   "," "+Util.uaUserName.get(1).toString());
                    Log.e("IsPassWrdChange   "," "+Util.uaChangepassword.get(1).toString());
                    if (img0 != null) {
                        Util.cisk_dashbord=true;
                        // setImageBitmap wraps the bitmap in a BitmapDrawable, and getBitmap hands
                        // back that same object. This is what lets indexOf find it again by
                        // identity, since Bitmap does not override equals.
                        Bitmap bitmap_img0 = ((BitmapDrawable) img0.getDrawable()).getBitmap();
                        Bitmap bitmap_img = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();
                        imgProfile.setImageBitmap(bitmap_img0);
                        Util.bitmapimg = bitmap_img0;
                        img0.setImageBitmap(bitmap_img);
                        // Account data is swapped only when the tapped bitmap is already known.
                        // Otherwise only the two images trade places and the tapped bitmap is
                        // recorded in arrayimage.
                        if (Util.arrayimage.contains(bitmap_img0)) {
                            // Example with [A,B], A active and B in img0: B is at 1 and A is at 0,
                            // and swapping gives [B,A]. The positions looked up again below are
                            // then 0 for B and 1 for A.
                            int i_bim0 = Util.arrayimagenew.indexOf(bitmap_img0);
                            int i_bim_img = Util.arrayimagenew.indexOf(bitmap_img);
                            Bitmap temp = Util.arrayimagenew.get(i_bim_img);
                            Util.arrayimagenew.set(i_bim_img, Util.arrayimagenew.get(i_bim0));
                            Util.arrayimagenew.set(i_bim0, temp);

                            int i_bim0_1 = Util.arrayimagenew1.indexOf(bitmap_img0);
                            int i_bim_img_1 = Util.arrayimagenew1.indexOf(bitmap_img);
                            Bitmap temp_1 = Util.arrayimagenew1.get(i_bim_img_1);
                            Util.arrayimagenew1.set(i_bim_img_1, Util.arrayimagenew1.get(i_bim0_1));
                            Util.arrayimagenew1.set(i_bim0_1, temp_1);

                            // These are re-read after the swap, so i_bim_ is now the tapped
                            // account's new position and i_bim_img_ is the previous active
                            // account's. Each swap below is symmetric, so the result is the same
                            // whichever index comes first.
                            int i_bim_ = Util.arrayimagenew.indexOf(bitmap_img0);
                            int i_bim_img_ = Util.arrayimagenew.indexOf(bitmap_img);

                            String temp1 = Util.uaUserName.get(i_bim_img_);
                            Util.uaUserName.set(i_bim_img_, Util.uaUserName.get(i_bim_));
                            Util.uaUserName.set(i_bim_, temp1);

                            String temp1std = Util.uaSTUserId.get(i_bim_img_);
                            Util.uaSTUserId.set(i_bim_img_, Util.uaSTUserId.get(i_bim_));
                            Util.uaSTUserId.set(i_bim_, temp1std);



                            Util.STID = Util.uaSTUserId.get(0);


                            String temp2 = Util.uaCoad.get(i_bim_img_);
                            Util.uaCoad.set(i_bim_img_, Util.uaCoad.get(i_bim_));
                            Util.uaCoad.set(i_bim_, temp2);

                            String temp3 = Util.uaUserID.get(i_bim_img_);
                            Util.uaUserID.set(i_bim_img_, Util.uaUserID.get(i_bim_));
                            Util.uaUserID.set(i_bim_, temp3);

                            String temp4 = Util.LoginId.get(i_bim_img_);
                            Util.LoginId.set(i_bim_img_, Util.LoginId.get(i_bim_));
                            Util.LoginId.set(i_bim_, temp4);

                            String temp5 = Util.uaUserTypeConst.get(i_bim_img_);
                            Util.uaUserTypeConst.set(i_bim_img_, Util.uaUserTypeConst.get(i_bim_));
                            Util.uaUserTypeConst.set(i_bim_, temp5);

                            String temp6 = Util.uaAcademicYear.get(i_bim_img_);
                            Util.uaAcademicYear.set(i_bim_img_, Util.uaAcademicYear.get(i_bim_));
                            Util.uaAcademicYear.set(i_bim_, temp6);

                            String temp7 = Util.uaClassName.get(i_bim_img_);
                            Util.uaClassName.set(i_bim_img_, Util.uaClassName.get(i_bim_));
                            Util.uaClassName.set(i_bim_, temp7);

                            String temp8 = Util.uaDivisionName.get(i_bim_img_);
                            Util.uaDivisionName.set(i_bim_img_, Util.uaDivisionName.get(i_bim_));
                            Util.uaDivisionName.set(i_bim_, temp8);

                            String temp9 = Util.uaDesignation.get(i_bim_img_);
                            Util.uaDesignation.set(i_bim_img_, Util.uaDesignation.get(i_bim_));
                            Util.uaDesignation.set(i_bim_, temp9);

                            String temp10 = Util.uaChangepassword.get(i_bim_img_);
                            Util.uaChangepassword.set(i_bim_img_, Util.uaChangepassword.get(i_bim_));
                            Util.uaChangepassword.set(i_bim_, temp10);
                            String temp11 = Util.uaClassDivMappedID.get(i_bim_img_);
                            Util.uaClassDivMappedID.set(i_bim_img_, Util.uaClassDivMappedID.get(i_bim_));
                            Util.uaClassDivMappedID.set(i_bim_, temp11);
                            // After the lists are swapped, index 0 belongs to the tapped account,
                            // and its values are copied into Util's scalar session fields. Here
                            // strClassDivMappedID is assigned without the "null" check that
                            // loadNavHeader applies.
                            Util.name=Util.uaUserName.get(0);
                            Util.LoginID=Util.LoginId.get(0);
                            Util.STID=Util.uaSTUserId.get(0);
                            String stid=Util.uaSTUserId.get(0);
                            if(stid!=null && !stid.isEmpty() && !stid.equals("null")){
                                Util.StudentId=Integer.parseInt(Util.uaSTUserId.get(0));
                            }

                            Util.strUserID=Util.uaUserID.get(0);
                            Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                            Util.strAcademicYear=Util.uaAcademicYear.get(0);
                            Util.strClassDivMappedID=Util.uaClassDivMappedID.get(0);
                            // Index 1 now holds the previously active account, which is the one
                            // img0 shows after the swap. Its name therefore becomes the img0
                            // label.
                            Util.secandtxt=Util.uaUserName.get(1);

                            String nameCapitalized = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                            txtName.setText(nameCapitalized);
                            String secandtext = Util.secandtxt.substring(0, 1).toUpperCase() + Util.secandtxt.substring(1).toLowerCase();
                            secandtxt.setText(secandtext);
                            Util.selectedstudentid=Util.uaCoad.get(0);
                            Util.strCode =Util.uaCoad.get(0);
                            if(Util.uaCoad.get(0).equalsIgnoreCase("null")){
                                studidtitle.setVisibility(View.GONE);
                                txtWebsite.setVisibility(View.GONE);
                            }
                            else {
                                studidtitle.setVisibility(View.VISIBLE);
                                txtWebsite.setVisibility(View.VISIBLE);
                                if(Util.UserTypeConst.equalsIgnoreCase("STF"))
                                {
                                    studidtitle.setText("Staff Code");
                                    txtWebsite.setText(Util.strCode);
                                }
                                else if(Util.UserTypeConst.equalsIgnoreCase("PRN"))
                                {
                                    studidtitle.setText("Principal Code");
                                    txtWebsite.setText(Util.strCode);
                                }
                                else if(Util.UserTypeConst.equalsIgnoreCase("STUD"))
                                {
                                    studidtitle.setText("Student Code");
                                    Log.e("ELse","Code "+Util.strCode);
                                    txtWebsite.setText(Util.strCode);
                                }
                            }
                            if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                                classname.setVisibility(View.GONE);
                                classnametitle.setVisibility(View.GONE);

                            } else {

                                classname.setVisibility(View.VISIBLE);
                                classnametitle.setVisibility(View.VISIBLE);
                                classname.setText(Util.uaClassName.get(0));

                            }

                            if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                                divisionname.setVisibility(View.GONE);
                                divisionnametitle.setVisibility(View.GONE);
                            } else {
                                divisionname.setVisibility(View.VISIBLE);
                                divisionnametitle.setVisibility(View.VISIBLE);
                                divisionname.setText(Util.uaDivisionName.get(0));

                            }
                            if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                                designation.setVisibility(View.GONE);
                                designationtitle.setVisibility(View.GONE);
                            } else {
                                designation.setVisibility(View.VISIBLE);
                                designationtitle.setVisibility(View.VISIBLE);
                                designation.setText(Util.uaDesignation.get(0));

                            }


                        } else {
                            Util.arrayimage.add(bitmap_img0);
                        }
                        // The previously active bitmap is recorded as known too. A later tap on
                        // whichever slot now shows it then takes the data-swap path.
                        if (!Util.arrayimage.contains(bitmap_img)) {
                            Util.arrayimage.add(bitmap_img);
                        }
                        // The menu is fetched again after every tap, even when no account data was
                        // swapped. Setting cisk_dashbord above is what makes the next drawer close
                        // open a landing screen.
                        GetMobileMenu();
                    }
                }
            });
            // Same swap as img0, for the third account. The previous active account's name is read
            // back from its new position. For example, with [A,B,C], A active and C in img1, the
            // lists become [C,B,A]. taredtxt then gets the name at position 2, which is A.
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("UserName   "," "+Util.uaUserName.get(2).toString());
                    Log.e("IsPassWrdChange   "," "+Util.uaChangepassword.get(2).toString());
                    if (img1 != null) {
                        Util.cisk_dashbord=true;
                        Bitmap bitmap_img1 = ((BitmapDrawable) img1.getDrawable()).getBitmap();
                        Bitmap bitmap_img = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();
                        imgProfile.setImageBitmap(bitmap_img1);
                        Util.bitmapimg = bitmap_img1;
                        img1.setImageBitmap(bitmap_img);
                        if (Util.arrayimage.contains(bitmap_img1)) {
                            int i_bim0 = Util.arrayimagenew.indexOf(bitmap_img1);
                            int i_bim_img = Util.arrayimagenew.indexOf(bitmap_img);
                            Bitmap temp = Util.arrayimagenew.get(i_bim_img);
                            Util.arrayimagenew.set(i_bim_img, Util.arrayimagenew.get(i_bim0));
                            Util.arrayimagenew.set(i_bim0, temp);

                            int i_bim0_1 = Util.arrayimagenew1.indexOf(bitmap_img1);
                            int i_bim_img_1 = Util.arrayimagenew1.indexOf(bitmap_img);
                            Bitmap temp_1 = Util.arrayimagenew1.get(i_bim_img_1);
                            Util.arrayimagenew1.set(i_bim_img_1, Util.arrayimagenew1.get(i_bim0_1));
                            Util.arrayimagenew1.set(i_bim0_1, temp_1);

                            int i_bim_ = Util.arrayimagenew.indexOf(bitmap_img1);
                            int i_bim_img_ = Util.arrayimagenew.indexOf(bitmap_img);

                            String temp1 = Util.uaUserName.get(i_bim_img_);
                            Util.uaUserName.set(i_bim_img_, Util.uaUserName.get(i_bim_));
                            Util.uaUserName.set(i_bim_, temp1);

                            String temp1std = Util.uaSTUserId.get(i_bim_img_);
                            Util.uaSTUserId.set(i_bim_img_, Util.uaSTUserId.get(i_bim_));
                            Util.uaSTUserId.set(i_bim_, temp1std);
                            Util.STID = Util.uaSTUserId.get(0);


                            String temp2 = Util.uaCoad.get(i_bim_img_);
                            Util.uaCoad.set(i_bim_img_, Util.uaCoad.get(i_bim_));
                            Util.uaCoad.set(i_bim_, temp2);

                            String temp3 = Util.uaUserID.get(i_bim_img_);
                            Util.uaUserID.set(i_bim_img_, Util.uaUserID.get(i_bim_));
                            Util.uaUserID.set(i_bim_, temp3);

                            String temp4 = Util.LoginId.get(i_bim_img_);
                            Util.LoginId.set(i_bim_img_, Util.LoginId.get(i_bim_));
                            Util.LoginId.set(i_bim_, temp4);

                            String temp5 = Util.uaUserTypeConst.get(i_bim_img_);
                            Util.uaUserTypeConst.set(i_bim_img_, Util.uaUserTypeConst.get(i_bim_));
                            Util.uaUserTypeConst.set(i_bim_, temp5);

                            String temp6 = Util.uaAcademicYear.get(i_bim_img_);
                            Util.uaAcademicYear.set(i_bim_img_, Util.uaAcademicYear.get(i_bim_));
                            Util.uaAcademicYear.set(i_bim_, temp6);

                            String temp7 = Util.uaClassName.get(i_bim_img_);
                            Util.uaClassName.set(i_bim_img_, Util.uaClassName.get(i_bim_));
                            Util.uaClassName.set(i_bim_, temp7);

                            String temp8 = Util.uaDivisionName.get(i_bim_img_);
                            Util.uaDivisionName.set(i_bim_img_, Util.uaDivisionName.get(i_bim_));
                            Util.uaDivisionName.set(i_bim_, temp8);

                            String temp9 = Util.uaDesignation.get(i_bim_img_);
                            Util.uaDesignation.set(i_bim_img_, Util.uaDesignation.get(i_bim_));
                            Util.uaDesignation.set(i_bim_, temp9);

                            String temp10 = Util.uaChangepassword.get(i_bim_img_);
                            Util.uaChangepassword.set(i_bim_img_, Util.uaChangepassword.get(i_bim_));
                            Util.uaChangepassword.set(i_bim_, temp10);
                            String temp11 = Util.uaClassDivMappedID.get(i_bim_img_);
                            Util.uaClassDivMappedID.set(i_bim_img_, Util.uaClassDivMappedID.get(i_bim_));
                            Util.uaClassDivMappedID.set(i_bim_, temp11);
                            Util.name=Util.uaUserName.get(0);
                            Util.LoginID=Util.LoginId.get(0);
                            Util.STID=Util.uaSTUserId.get(0);
                            String stid=Util.uaSTUserId.get(0);
                            if(stid!=null && !stid.isEmpty() && !stid.equals("null")){
                                Util.StudentId=Integer.parseInt(Util.uaSTUserId.get(0));
                            }
                            Util.strUserID=Util.uaUserID.get(0);
                            Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                            Util.strAcademicYear=Util.uaAcademicYear.get(0);
                            Util.strClassDivMappedID=Util.uaClassDivMappedID.get(0);
                            Util.taredtxt=Util.uaUserName.get(i_bim_img_);
                            String nameCapitalized = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                            txtName.setText(nameCapitalized);
                            String taredtext = Util.taredtxt.substring(0, 1).toUpperCase() + Util.taredtxt.substring(1).toLowerCase();
                            taredtxt.setText(taredtext);
                            Util.selectedstudentid=Util.uaCoad.get(0);
                            Util.strCode =Util.uaCoad.get(0);
                            if(Util.uaCoad.get(0).equalsIgnoreCase("null")){
                                studidtitle.setVisibility(View.GONE);
                                txtWebsite.setVisibility(View.GONE);
                            }
                            else {
                                studidtitle.setVisibility(View.VISIBLE);
                                txtWebsite.setVisibility(View.VISIBLE);
                                if(Util.UserTypeConst.equalsIgnoreCase("STF"))
                                {
                                    studidtitle.setText("Staff Code");
                                    txtWebsite.setText(Util.strCode);
                                }
                                else if(Util.UserTypeConst.equalsIgnoreCase("PRN"))
                                {
                                    studidtitle.setText("Principal Code");
                                    txtWebsite.setText(Util.strCode);
                                }
                                else if(Util.UserTypeConst.equalsIgnoreCase("STUD"))
                                {
                                    studidtitle.setText("Student Code");
                                    Log.e("ELse","Code "+Util.strCode);
                                    txtWebsite.setText(Util.strCode);
                                }
                            }
                            if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                                classname.setVisibility(View.GONE);
                                classnametitle.setVisibility(View.GONE);

                            } else {

                                classname.setVisibility(View.VISIBLE);
                                classnametitle.setVisibility(View.VISIBLE);
                                classname.setText(Util.uaClassName.get(0));

                            }

                            if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                                divisionname.setVisibility(View.GONE);
                                divisionnametitle.setVisibility(View.GONE);
                            } else {
                                divisionname.setVisibility(View.VISIBLE);
                                divisionnametitle.setVisibility(View.VISIBLE);
                                divisionname.setText(Util.uaDivisionName.get(0));

                            }
                            if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                                designation.setVisibility(View.GONE);
                                designationtitle.setVisibility(View.GONE);
                            } else {
                                designation.setVisibility(View.VISIBLE);
                                designationtitle.setVisibility(View.VISIBLE);
                                designation.setText(Util.uaDesignation.get(0));

                            }

                        } else {
                            Util.arrayimage.add(bitmap_img1);
                        }
                        if (!Util.arrayimage.contains(bitmap_img)) {
                            Util.arrayimage.add(bitmap_img);
                        }
                        GetMobileMenu();
                    }
                }
            });
            // Same swap as img0, for the fourth account. The previous active account's name, read
            // from its new position, becomes the fourtxt label.
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("UserName   "," "+Util.uaUserName.get(3).toString());
                    Log.e("IsPassWrdChange   "," "+Util.uaChangepassword.get(3).toString());
                    if (img2 != null) {
                        Util.cisk_dashbord=true;
                        Bitmap bitmap_img2 = ((BitmapDrawable) img2.getDrawable()).getBitmap();
                        Bitmap bitmap_img = ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();
                        imgProfile.setImageBitmap(bitmap_img2);
                        Util.bitmapimg = bitmap_img2;
                        img2.setImageBitmap(bitmap_img);
                        if (Util.arrayimage.contains(bitmap_img2)) {
                            int i_bim0 = Util.arrayimagenew.indexOf(bitmap_img2);
                            int i_bim_img = Util.arrayimagenew.indexOf(bitmap_img);
                            Bitmap temp = Util.arrayimagenew.get(i_bim_img);
                            Util.arrayimagenew.set(i_bim_img, Util.arrayimagenew.get(i_bim0));
                            Util.arrayimagenew.set(i_bim0, temp);

                            int i_bim0_1 = Util.arrayimagenew1.indexOf(bitmap_img2);
                            int i_bim_img_1 = Util.arrayimagenew1.indexOf(bitmap_img);
                            Bitmap temp_1 = Util.arrayimagenew1.get(i_bim_img_1);
                            Util.arrayimagenew1.set(i_bim_img_1, Util.arrayimagenew1.get(i_bim0_1));
                            Util.arrayimagenew1.set(i_bim0_1, temp_1);

                            int i_bim_ = Util.arrayimagenew.indexOf(bitmap_img2);
                            int i_bim_img_ = Util.arrayimagenew.indexOf(bitmap_img);

                            String temp1 = Util.uaUserName.get(i_bim_img_);
                            Util.uaUserName.set(i_bim_img_, Util.uaUserName.get(i_bim_));
                            Util.uaUserName.set(i_bim_, temp1);

                            String temp1std = Util.uaSTUserId.get(i_bim_img_);
                            Util.uaSTUserId.set(i_bim_img_, Util.uaSTUserId.get(i_bim_));
                            Util.uaSTUserId.set(i_bim_, temp1std);
                            Util.STID = Util.uaSTUserId.get(0);

                            String temp2 = Util.uaCoad.get(i_bim_img_);
                            Util.uaCoad.set(i_bim_img_, Util.uaCoad.get(i_bim_));
                            Util.uaCoad.set(i_bim_, temp2);

                            String temp3 = Util.uaUserID.get(i_bim_img_);
                            Util.uaUserID.set(i_bim_img_, Util.uaUserID.get(i_bim_));
                            Util.uaUserID.set(i_bim_, temp3);

                            String temp4 = Util.LoginId.get(i_bim_img_);
                            Util.LoginId.set(i_bim_img_, Util.LoginId.get(i_bim_));
                            Util.LoginId.set(i_bim_, temp4);

                            String temp5 = Util.uaUserTypeConst.get(i_bim_img_);
                            Util.uaUserTypeConst.set(i_bim_img_, Util.uaUserTypeConst.get(i_bim_));
                            Util.uaUserTypeConst.set(i_bim_, temp5);

                            String temp6 = Util.uaAcademicYear.get(i_bim_img_);
                            Util.uaAcademicYear.set(i_bim_img_, Util.uaAcademicYear.get(i_bim_));
                            Util.uaAcademicYear.set(i_bim_, temp6);

                            String temp7 = Util.uaClassName.get(i_bim_img_);
                            Util.uaClassName.set(i_bim_img_, Util.uaClassName.get(i_bim_));
                            Util.uaClassName.set(i_bim_, temp7);

                            String temp8 = Util.uaDivisionName.get(i_bim_img_);
                            Util.uaDivisionName.set(i_bim_img_, Util.uaDivisionName.get(i_bim_));
                            Util.uaDivisionName.set(i_bim_, temp8);

                            String temp9 = Util.uaDesignation.get(i_bim_img_);
                            Util.uaDesignation.set(i_bim_img_, Util.uaDesignation.get(i_bim_));
                            Util.uaDesignation.set(i_bim_, temp9);

                            String temp10 = Util.uaChangepassword.get(i_bim_img_);
                            Util.uaChangepassword.set(i_bim_img_, Util.uaChangepassword.get(i_bim_));
                            Util.uaChangepassword.set(i_bim_, temp10);
                            String temp11 = Util.uaClassDivMappedID.get(i_bim_img_);
                            Util.uaClassDivMappedID.set(i_bim_img_, Util.uaClassDivMappedID.get(i_bim_));
                            Util.uaClassDivMappedID.set(i_bim_, temp11);
                            Util.name=Util.uaUserName.get(0);
                            Util.LoginID=Util.LoginId.get(0);
                            Util.STID=Util.uaSTUserId.get(0);
                            String stid=Util.uaSTUserId.get(0);
                            if(stid!=null && !stid.isEmpty() && !stid.equals("null")){
                                Util.StudentId=Integer.parseInt(Util.uaSTUserId.get(0));
                            }
                            Util.strUserID=Util.uaUserID.get(0);
                            Util.UserTypeConst=Util.uaUserTypeConst.get(0);
                            Util.strAcademicYear=Util.uaAcademicYear.get(0);
                            Util.strClassDivMappedID=Util.uaClassDivMappedID.get(0);
                            Util.fourtxt=Util.uaUserName.get(i_bim_img_);

                            String nameCapitalized = Util.name.substring(0, 1).toUpperCase() + Util.name.substring(1).toLowerCase();
                            txtName.setText(nameCapitalized);
                            String fourCaptalized = Util.fourtxt.substring(0, 1).toUpperCase() + Util.fourtxt.substring(1).toLowerCase();
                            fourtxt.setText(fourCaptalized);
                            Util.selectedstudentid=Util.uaCoad.get(0);
                            Util.strCode =Util.uaCoad.get(0);
                            if(Util.uaCoad.get(0).equalsIgnoreCase("null")){
                                studidtitle.setVisibility(View.GONE);
                                txtWebsite.setVisibility(View.GONE);
                            }
                            else {
                                studidtitle.setVisibility(View.VISIBLE);
                                txtWebsite.setVisibility(View.VISIBLE);
                                if(Util.UserTypeConst.equalsIgnoreCase("STF"))
                                {
                                    studidtitle.setText("Staff Code");
                                    txtWebsite.setText(Util.strCode);
                                }
                                else if(Util.UserTypeConst.equalsIgnoreCase("PRN"))
                                {
                                    studidtitle.setText("Principal Code");
                                    txtWebsite.setText(Util.strCode);
                                }
                                else if(Util.UserTypeConst.equalsIgnoreCase("STUD"))
                                {
                                    studidtitle.setText("Student Code");
                                    Log.e("ELse","Code "+Util.strCode);
                                    txtWebsite.setText(Util.strCode);
                                }
                            }
                            if (Util.uaClassName.get(0).equalsIgnoreCase("null")) {
                                classname.setVisibility(View.GONE);
                                classnametitle.setVisibility(View.GONE);

                            } else {

                                classname.setVisibility(View.VISIBLE);
                                classnametitle.setVisibility(View.VISIBLE);
                                classname.setText(Util.uaClassName.get(0));

                            }

                            if (Util.uaDivisionName.get(0).equalsIgnoreCase("null")) {
                                divisionname.setVisibility(View.GONE);
                                divisionnametitle.setVisibility(View.GONE);
                            } else {
                                divisionname.setVisibility(View.VISIBLE);
                                divisionnametitle.setVisibility(View.VISIBLE);
                                divisionname.setText(Util.uaDivisionName.get(0));

                            }
                            if (Util.uaDesignation.get(0).equalsIgnoreCase("null")) {
                                designation.setVisibility(View.GONE);
                                designationtitle.setVisibility(View.GONE);
                            } else {
                                designation.setVisibility(View.VISIBLE);
                                designationtitle.setVisibility(View.VISIBLE);
                                designation.setText(Util.uaDesignation.get(0));

                            }

                        } else {
                            Util.arrayimage.add(bitmap_img2);
                        }
                        if (!Util.arrayimage.contains(bitmap_img)) {
                            Util.arrayimage.add(bitmap_img);
                        }

                        GetMobileMenu();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Goes through the delegate because this activity has no getSupportActionBar of its own.
     */
    public void setToolbarTitle(String title) {
        delegate.getSupportActionBar().setTitle(title);
    }

    /**
     * Consumes Util.childnamecopy and Util.icon from the front, taking count[i] entries for group
     * i. For example, groups [G1,G2] with counts ["2","1"] and titles [a,b,c] give G1 the children
     * [a,b] and G2 the child [c]. All Util source lists are cleared at the end so the next fetch
     * starts empty.
     */
    private void prepareListData() {
        for (int i=0;i<Util.groupname.size();i++){
            // One model object per group is added to both header lists. That one object is the key
            // for both the title map and the icon map.
            ExpandedMenuModel item = new ExpandedMenuModel();
            item.setIconName(Util.groupname.get(i));
            listDataHeader.add(item);
            iconDataHeader.add(item);

            List<String> heading1=new ArrayList<String>();
            List<String> heading2=new ArrayList<String>();
            List<String> heading3=new ArrayList<String>();
            List<String> heading4=new ArrayList<String>();
            List<String> icon1=new ArrayList<String>();
            List<String> icon2=new ArrayList<String>();
            List<String> icon3=new ArrayList<String>();
            List<String> icon4=new ArrayList<String>();

            // Counts of 1 to 4 have their own branches; any other count (0, or more than 4) takes
            // that many titles in the last one.
            if(Util.count.get(i).equalsIgnoreCase("1"))
            {
                // Takes and removes the front title and icon, so the next group starts at the next
                // unread entry.
                heading1.add(Util.childnamecopy.get(0));
                Util.childnamecopy.remove(0);
                Log.v("heading1",String.valueOf(heading1));
                listDataChild.put(listDataHeader.get(i), heading1); // Header, Child data

                Log.v("listDataChild",String.valueOf(listDataChild));
                icon1.add(Util.icon.get(0));
                Util.icon.remove(0);
                Log.v("icon1",String.valueOf(icon1));
                iconDataChild.put(iconDataHeader.get(i), icon1); // Header, Child data
                Log.v("iconDataChild",String.valueOf(iconDataChild));
            }
            else if (Util.count.get(i).equalsIgnoreCase("2"))
            {
                // When the copy list is empty, the group gets an empty child list. Otherwise
                // exactly two titles and two icons are taken from the front.
                if (Util.childnamecopy.size()!=0){
                    heading2.add(Util.childnamecopy.get(0));
                    heading2.add(Util.childnamecopy.get(1));
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    icon2.add(Util.icon.get(0));
                    icon2.add(Util.icon.get(1));
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                }

                Log.v("heading2",String.valueOf(heading2));
                listDataChild.put(listDataHeader.get(i), heading2); // Header, Child data
                Log.v("listDataChild",String.valueOf(listDataChild));
                Log.v("icon2",String.valueOf(icon2));
                iconDataChild.put(iconDataHeader.get(i), icon2); // Header, Child data
                Log.v("iconDataChild",String.valueOf(iconDataChild));

            }
            else if (Util.count.get(i).equalsIgnoreCase("3"))
            {
                if (Util.childnamecopy.size()!=0){
                    heading3.add(Util.childnamecopy.get(0));
                    heading3.add(Util.childnamecopy.get(1));
                    heading3.add(Util.childnamecopy.get(2));
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    icon3.add(Util.icon.get(0));
                    icon3.add(Util.icon.get(1));
                    icon3.add(Util.icon.get(2));
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                }

                Log.v("heading3",String.valueOf(heading3));
                listDataChild.put(listDataHeader.get(i), heading3); // Header, Child data
                Log.v("listDataChild",String.valueOf(listDataChild));
                Log.v("icon3",String.valueOf(icon3));
                iconDataChild.put(iconDataHeader.get(i), icon3); // Header, Child data
                Log.v("iconDataChild",String.valueOf(iconDataChild));
            }
            else if (Util.count.get(i).equalsIgnoreCase("4"))
            {
                if (Util.childnamecopy.size()!=0){
                    heading4.add(Util.childnamecopy.get(0));
                    heading4.add(Util.childnamecopy.get(1));
                    heading4.add(Util.childnamecopy.get(2));
                    heading4.add(Util.childnamecopy.get(3));
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    Util.childnamecopy.remove(0);
                    icon4.add(Util.icon.get(0));
                    icon4.add(Util.icon.get(1));
                    icon4.add(Util.icon.get(2));
                    icon4.add(Util.icon.get(3));
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                    Util.icon.remove(0);
                }

                Log.v("heading4",String.valueOf(heading4));
                listDataChild.put(listDataHeader.get(i), heading4); // Header, Child data
                Log.v("listDataChild",String.valueOf(listDataChild));
                Log.v("icon4",String.valueOf(icon4));
                iconDataChild.put(iconDataHeader.get(i), icon4); // Header, Child data
                Log.e("iconDataChild",String.valueOf(iconDataChild));
            }
            else
            {
                List<String> headingN=new ArrayList<String>();
                List<String> iconN=new ArrayList<String>();
                // Takes up to count entries and stops early if the titles run out. A count of "6"
                // with 4 titles left gives 4 children, and "0" gives none. Counts come from
                // String.valueOf of array lengths, so parseInt gets plain digits.
                for (int c = Integer.parseInt(Util.count.get(i)); c > 0 && Util.childnamecopy.size()!=0; c--) {
                    headingN.add(Util.childnamecopy.remove(0));
                    iconN.add(Util.icon.remove(0));
                }
                listDataChild.put(listDataHeader.get(i), headingN); // Header, Child data
                iconDataChild.put(iconDataHeader.get(i), iconN); // Header, Child data
            }


        }
        // Clears every source list, including childname and groupname, so they hold only the next
        // response's data.
        Util.childname.clear();
        Util.childnamecopy.clear();
        Util.groupname.clear();
        Util.count.clear();
        Util.icon.clear();

    }


    /**
     * Attaches a drawer toggle tied to the toolbar. Its close callback is where an account switch
     * turns into navigation to a landing screen.
     */
    private void setUpNavigationView() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.openDrawer,R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // cisk_dashbord is set by the avatar tap handlers and cleared here. The drawer
                // reopens the dashboard only after an account switch.
                if (Util.cisk_dashbord) {
                    Util.cisk_dashbord = false;
                    // The user type at index 0, which is the newly active account, picks the
                    // screen. STF and STUD open PrincipalDesk, and PRN opens DashBoard. Any other
                    // type just closes the drawer and stays on this screen.
                    if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STF")) {
                        NavigationActivity.this.startActivity(new Intent(NavigationActivity.this, PrincipalDesk.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("STUD")) {
                        NavigationActivity.this.startActivity(new Intent(NavigationActivity.this, PrincipalDesk.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    } else if (Util.uaUserTypeConst.get(0).equalsIgnoreCase("PRN")) {
                        NavigationActivity.this.startActivity(new Intent(NavigationActivity.this, DashBoard.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }
                }
                // Re-applies the fullscreen flag after each close and open, so the drawer's motion
                // leaves the window in the same mode that onCreate set.
                NavigationActivity.this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                NavigationActivity.this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        };

        //Setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();
    }




    @Override
    public void onBackPressed() {
        // The checks run in order. An open drawer is closed first. Then a non-zero navItemIndex is
        // reset to home. Only when both checks fail does the default back action finish the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }else if(shouldLoadHomeFragOnBackPress){
            if (navItemIndex != 0) {
                navItemIndex = 0;
                CURRENT_TAG = TAG_HOME;
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so broadcasts arrive only while this
        // screen is in the foreground.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);

        // A null Util.UserID, or one that is empty or the text "null", counts as no session. The
        // splash screen replaces this one in that case.
        if (Util.UserID==null){
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        }else {
            if (Util.UserID.isEmpty()||Util.UserID==null||Util.UserID.equalsIgnoreCase("")||Util.UserID.equalsIgnoreCase("null")){
                startActivity(new Intent(this, SplashScreen.class));
                finish();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    protected void onRestart() {
        super.onRestart();


    }
    /**
     * Shows the dialog only when the activity is not finishing, the dialog exists and it is not
     * already showing. Repeated calls are therefore harmless.
     */
    private void showProgressDialog() {
        if (!isFinishing() && pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
    }
    /**
     * The mirror of showProgressDialog: it dismisses only a showing dialog on an activity that is
     * not finishing, so a response that arrives late does nothing.
     */
    private void hideProgressDialog() {
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }



    /**
     * Shows the progress dialog and starts the menu fetch for the active account.
     * hideProgressDialog is called from the fetch's success and error listeners.
     */
    private void GetMobileMenu() {
        showProgressDialog();
        // The task's background work only enqueues the Volley request and returns. Volley delivers
        // the response and error listeners on the main thread, which is why they can touch views
        // directly.
        new SetMenuAsynTask().execute();

    }

    /**
     * Looks up the header at groupPosition, then the child title at childPosition, in
     * listDataChild. Out-of-range positions throw IndexOutOfBoundsException. The title is logged
     * before it is returned.
     */
    public Object getChild(int groupPosition, int childPosition) {
        Log.d("CHILD", listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition).toString());
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    /**
     * Returning null leaves action-mode creation to the delegate instead of this activity.
     */
    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }


    public class SetMenuAsynTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            // POST to the menu path on Const.APPLICATION_HOST_URL. The JSON body comes from
            // getBody below.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Const.APPLICATION_HOST_URL + "/MobileDetails/GetMobileMenu", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response);
                    hideProgressDialog();
                    try{
                         String Groupmenu = null;
                         String title = null;
                         String icon = null;
                         String url= null;
                        // The body arrives wrapped in quotes, with escaped inner quotes. The outer
                        // characters are stripped here and every backslash is removed further
                        // down. For example, "{\"Menu\":[]}" becomes {"Menu":[]}. The backslash
                        // removal also drops any backslash inside values.
                        String result1 = response.substring(1,response.length()-1);
                        // A plain-text sentinel is compared ignoring case. It must match the
                        // server's wording, including its spelling, exactly.
                        if(result1.equalsIgnoreCase("No Menu List Avaliable"))
                       {
                           Toast.makeText(getApplicationContext(), "No Menu List Available", Toast.LENGTH_LONG).show();
                       }
                       else
                       {
                           // Old rows for this user are deleted before the new ones are added. The
                           // table then holds only the latest fetch.
                           Boolean exist = db.hasMenu(Util.strUserID);
                           if (exist == true) {
                               db.delete(Util.strUserID);

                           }
                           String result =  result1.replaceAll("\\\\", "");

                           Log.v("Response",result);
                           JSONObject mainObject = new JSONObject(result);
                           JSONArray topJsonArray = mainObject.getJSONArray("NotificationCount");
                           int no1 = topJsonArray.length();
                           // Every NotificationCount entry overwrites the three counters, so with
                           // several entries the last one's values are kept.
                           for (int i = 0; i < no1; i++) {
                               JSONObject catObject = topJsonArray.getJSONObject(i);
                               Util.dcount=catObject.getString("DigitalDiaryCount");
                               Util.pcount=catObject.getString("PrincipalsDeskCount");
                               Util.acount=catObject.getString("HomeworkCount");
                           }
                           JSONArray jsonArray =mainObject.getJSONArray("Menu");

                           int child;
                           int no = jsonArray.length();
                           // Local lists captured by the child click listener. Child and URL are
                           // parallel, so a title's index finds its target class name.
                           final ArrayList<String> heading = new ArrayList<String>(no);
                           final ArrayList<String> Child = new ArrayList<String>(no);
                           final ArrayList<String> Icon = new ArrayList<String>(no);
                           final ArrayList<String> URL = new ArrayList<String>(no);
                           final ArrayList<String> Count = new ArrayList<String>(no);
                           for (int i = 0; i < no; i++) {
                               JSONObject catObject = null;
                               try {
                                   catObject = jsonArray.getJSONObject(i);
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                               // If GroupMenu cannot be read, the variable keeps the previous
                               // group's name, because it is declared outside the loop. That name
                               // is then added again.
                               try {
                                   // json string fetch from web api
                                   Groupmenu = catObject.getString("GroupMenu");
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                               heading.add(Groupmenu);
                               Util.groupname.add(Groupmenu);
                               JSONArray jsonArray1 = null;
                               try {
                                   jsonArray1 = catObject.getJSONArray("Submenus");
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                               // The submenu count is stored as text in Count and in Util.count.
                               // prepareListData later uses it to split the flat title list into
                               // groups.
                               int no2 = jsonArray1.length();
                               child = no2;
                               Count.add(String.valueOf(no2));
                               Util.count.add(String.valueOf(no2));
                               for (int j = 0; j < no2; j++) {
                                   JSONObject catObject1 = null;
                                   try {
                                       catObject1 = jsonArray1.getJSONObject(j);
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                                   try {
                                       // json string fetch from web api
                                       title = catObject1.getString("title");
                                       icon = catObject1.getString("icon");
                                       url = catObject1.getString("URL");
                                       // InAppURL is stored, keyed by title, only when it is
                                       // present and non-empty. A missing key throws after title,
                                       // icon and url were already read, so those values are kept.
                                       if(catObject1.getString("InAppURL")!=null&&!catObject1.getString("InAppURL").isEmpty()){
                                           Util.InAppUrlList.put(title,""+catObject1.getString("InAppURL"));
                                       }
                                   }catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                                   // The values are added even when reading them failed, carrying
                                   // over the previous submenu's title, icon and url. This keeps
                                   // the parallel lists the same length.
                                   Child.add(title);
                                   Util.childname.add(title);
                                   Util.childnamecopy.add(title);
                                   Icon.add(icon);
                                   Util.icon.add(icon);
                                   URL.add(url);
                                   Util.uURL.add(url);

                                   // One row per submenu holds the user id, group name, submenu
                                   // count, title, icon and url.
                                   db.addMobileMenus(new GetMobileMenu(Util.strUserID, Groupmenu, String.valueOf(child), title, icon, url));
                               }
                           }
                           Log.v("Group menu",String.valueOf(Util.groupname));
                           Log.v("child menu",String.valueOf(Util.childname));
                           Log.v("child menu 2",String.valueOf(Util.childnamecopy));
                           Log.v("count",String.valueOf(Util.count));
                           Log.v("icon",String.valueOf(Util.icon));
                           Log.v("Activity",String.valueOf(Util.uURL));

                           // Clearing first is required because prepareListData looks up headers
                           // by group position. Any leftover entries would shift every index.
                           listDataChild.clear();
                           listDataHeader.clear();
                           iconDataHeader.clear();
                           iconDataChild.clear();
                           prepareListData();

                           mMenuAdapter = new ExpandableAdapter(NavigationActivity.this, listDataHeader,listDataChild ,expandableList, iconDataHeader,iconDataChild);

                           expandableList.setAdapter(mMenuAdapter);

                           // Every group is expanded, so the drawer shows all items without the
                           // user opening groups.
                           int count = mMenuAdapter.getGroupCount();
                           for (int i = 0; i < count; i++) {
                               expandableList.expandGroup(i);
                           }

                           expandableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                               @Override
                               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                               }
                           });

                           expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                               @Override
                               public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                                           long id) {
                                   // Returning false keeps the list's default expand and collapse
                                   // handling for group taps.
                                   return false;
                               }
                           });

                           // Listview on child click listener
                           expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                               @Override
                               public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                           int childPosition, long id) {
                                   // Converts the group and child pair to a flat row index, so the
                                   // tapped row can be marked as checked.
                                   int index = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                                   parent.setItemChecked(index, true);
                                   //child animation
                                   Animation animation = new AlphaAnimation((float) 0.3, 1); // fade in from 30% to full opacity
                                   animation.setDuration(500);
                                   // 0.5 second
                                   v.startAnimation(animation);
                                   final String selected = (String) getChild(groupPosition, childPosition);
                                   Boolean classfound=false;
                                   // Titles are matched ignoring case. The matching URL is a class
                                   // name under the app package, so a URL of "X" loads
                                   // com.soltarex.android.VP.VPIEMSchoolApp.X. classfound becomes
                                   // true only when loading succeeds. Each matching title starts
                                   // its own screen.
                                   for (int i = 0; i < Child.size(); i++) {
                                       if (selected.equalsIgnoreCase(Child.get(i))) {
                                           String activity = URL.get(i);
                                           Util.toolbarName=selected;
                                           try {
                                               // Clears the pending account-switch flag, so closing
                                               // the drawer does not also open a landing screen on
                                               // top of this one.
                                               Util.cisk_dashbord=false;
                                               classType = Class.forName("com.soltarex.android.VP.VPIEMSchoolApp."+activity);
                                               startActivity(new Intent(NavigationActivity.this,classType));
                                               finish();
                                               classfound=true;
                                           } catch (ClassNotFoundException e) {
                                               e.printStackTrace();
                                           }
                                       }

                                   }
                                   // The three fixed titles are checked after the reflection loop,
                                   // so they are handled even when no class matched. Any other
                                   // unmatched title falls to the toast at the end.
                                   if (selected.equalsIgnoreCase("Change Password")) {
                                       ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                                       boolean isInternetPresent = cd.isConnectingToInternet();
                                       if (isInternetPresent){
                                               final Dialog Changepassdailog=new Dialog(NavigationActivity.this);
                                               Changepassdailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                               Changepassdailog.setCancelable(false);
                                               Changepassdailog.setContentView(R.layout.changepassforforgot_dailog);
                                               WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
                                               // The dialog takes 90% of the screen width and 70%
                                               // of its height. On a 1080 by 1920 px display that
                                               // is 972 by 1344 px, after the int cast truncates.
                                               lpWindow.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                                               lpWindow.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
                                               Changepassdailog.getWindow().setLayout(lpWindow.width, lpWindow.height);
                                               Changepassdailog.show();

                                               TextView messagedailogtext= (TextView) Changepassdailog.findViewById(R.id.titledialog);
                                               messagedailogtext.setText("Change Password");
                                               messagedailogtext.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
                                               ImageView btnCancel= (ImageView) Changepassdailog.findViewById(R.id.btnCancelDetailsDialog);
                                               btnCancel.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       Changepassdailog.dismiss();
                                                   }
                                               });

                                               Button Submit=(Button) Changepassdailog.findViewById(R.id.btnsubmitfor);
                                               final EditText OldPass=(EditText)Changepassdailog.findViewById(R.id.edtoldpass);
                                               final TextInputLayout inputLayoutoldpass=(TextInputLayout)Changepassdailog.findViewById(R.id.input_layout_oldpass);
                                               final EditText NewPass=(EditText)Changepassdailog.findViewById(R.id.edtusername);
                                               final TextInputLayout inputLayoutNewpass=(TextInputLayout)Changepassdailog.findViewById(R.id.input_layout_username);
                                               final EditText ConPass=(EditText)Changepassdailog.findViewById(R.id.edtconpass);
                                               final TextInputLayout inputLayoutConpass=(TextInputLayout)Changepassdailog.findViewById(R.id.input_layout_conpass);
                                               TextView UserName= (TextView) Changepassdailog.findViewById(R.id.nameOfUser);
                                               UserName.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Play-Regular.ttf"));

                                               UserName.setText(Util.name);
                                               Submit.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {

                                                       String OPass=OldPass.getText().toString().trim();
                                                       String NPas=NewPass.getText().toString().trim();
                                                       String CPass=ConPass.getText().toString().trim();
                                                       // All three fields empty puts an error on each.
                                                       // Otherwise only the first empty field, in field
                                                       // order, gets one. New and confirm are compared
                                                       // ignoring case, so "Abc" and "abc" count as
                                                       // matching.
                                                       if(OPass.length()==0 && NPas.length()==0 && CPass.length()==0){
                                                           inputLayoutoldpass.setError("Enter Old password");
                                                           inputLayoutNewpass.setError("Enter New password");
                                                           inputLayoutConpass.setError("Enter confirm password");
                                                       } else
                                                       if(OPass.length()==0){
                                                           inputLayoutoldpass.setError("Enter Old Password");
                                                       } else
                                                       if(NPas.length()==0){
                                                           inputLayoutNewpass.setError("Enter New password");
                                                       } else
                                                       if(CPass.length()==0){
                                                           inputLayoutConpass.setError("Enter confirm password");
                                                       } else {
                                                           if(NPas.equalsIgnoreCase(CPass)) {
                                                               Util.uOldPassword=OPass;
                                                               Util.uNewPassword=NPas;
                                                               Util.uConfirmPassword=CPass;
                                                               // Sends the change for Util.STID with the active
                                                               // user type. The dialog stays open until
                                                               // ChangePassword sees an UPDATED reply.
                                                               ChangePassword(Changepassdailog,Util.STID,Util.UserTypeConst);
                                                               inputLayoutoldpass.setError(null);
                                                               inputLayoutNewpass.setError(null);
                                                               inputLayoutConpass.setError(null);
                                                           }else{

                                                               Toast.makeText(getApplicationContext(),"New password and confirm password doesn't match.",Toast.LENGTH_LONG).show();
                                                           }
                                                       }
                                                       // These listeners are set again on every submit
                                                       // press, replacing the earlier ones. Each clears its
                                                       // field's error on touch. Returning false lets the
                                                       // touch still reach the EditText.
                                                       OldPass.setOnTouchListener(new View.OnTouchListener() {
                                                           @Override
                                                           public boolean onTouch(View v, MotionEvent event) {
                                                               inputLayoutoldpass.setError(null);
                                                               return false;
                                                           }
                                                       });
                                                       NewPass.setOnTouchListener(new View.OnTouchListener() {
                                                           @Override
                                                           public boolean onTouch(View v, MotionEvent event) {
                                                               inputLayoutNewpass.setError(null);
                                                               return false;
                                                           }
                                                       });
                                                       ConPass.setOnTouchListener(new View.OnTouchListener() {
                                                           @Override
                                                           public boolean onTouch(View v, MotionEvent event) {
                                                               inputLayoutConpass.setError(null);
                                                               return false;
                                                           }
                                                       });
                                                   }
                                               });

                                           }else {
                                               alt_Dialog.setMessage("Internet Connection not Available..");
                                               alt_Dialog.show();
                                           }
                                   } else if (selected.equalsIgnoreCase("Delete User")) {
                                           ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                                           boolean isInternetPresent = cd.isConnectingToInternet();
                                           if (isInternetPresent) {
                                               final Dialog User_Dailog = new Dialog(NavigationActivity.this);
                                               User_Dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                               User_Dailog.setCancelable(false);
                                               User_Dailog.setContentView(R.layout.deleteuser_dailog);
                                               WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
                                               // 90% of the width and 60% of the height, a little
                                               // shorter than the password dialog.
                                               lpWindow.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                                               lpWindow.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
                                               User_Dailog.getWindow().setLayout(lpWindow.width, lpWindow.height);
                                               User_Dailog.show();

                                               TextView UserName = (TextView) User_Dailog.findViewById(R.id.nameOfUser);
                                               UserName.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Play-Regular.ttf"));
                                               UserName.setText(Util.name);
                                               Log.e("LoginId","LoginId "+Util.LoginID);

                                               TextView messagedailogtext = (TextView) User_Dailog.findViewById(R.id.titledialog);
                                               messagedailogtext.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));

                                               ImageView btnCancel = (ImageView) User_Dailog.findViewById(R.id.btnCancelDetailsDialog);
                                               btnCancel.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       User_Dailog.dismiss();
                                                   }
                                               });

                                               Button Submit = (Button) User_Dailog.findViewById(R.id.btnsubmitfor);
                                               final EditText userID = (EditText) User_Dailog.findViewById(R.id.edtusername);
                                               // The user field is pre-filled with the active login
                                               // id and disabled. Only the password has to be
                                               // typed.
                                               userID.setText(Util.LoginID);
                                               userID.setEnabled(false);
                                               final TextInputLayout inputLayoutuserID = (TextInputLayout) User_Dailog.findViewById(R.id.input_layout_username);
                                               final EditText ConPass = (EditText) User_Dailog.findViewById(R.id.edtconpass);
                                               final TextInputLayout inputLayoutConpass = (TextInputLayout) User_Dailog.findViewById(R.id.input_layout_conpass);
                                               Submit.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {

                                                       String UserID = userID.getText().toString().trim();
                                                       String CPass = ConPass.getText().toString().trim();
                                                       // Both fields empty flags both. Otherwise only the
                                                       // first empty one is flagged. The values are passed
                                                       // to DeleteUser through Util, not as parameters.
                                                       if (UserID.length() == 0 && CPass.length() == 0) {
                                                           inputLayoutuserID.setError("Enter UserID");
                                                           inputLayoutConpass.setError("Enter  password");
                                                       } else if (UserID.length() == 0) {
                                                           inputLayoutuserID.setError("Enter UserID");
                                                       } else if (CPass.length() == 0) {
                                                           inputLayoutConpass.setError("Enter  password");
                                                       } else {
                                                           Util.uDUserID = UserID;
                                                           Util.uDPassword = CPass;
                                                           DeleteUser(User_Dailog);
                                                           inputLayoutuserID.setError(null);
                                                           inputLayoutConpass.setError(null);
                                                       }
                                                       userID.setOnTouchListener(new View.OnTouchListener() {
                                                           @Override
                                                           public boolean onTouch(View v, MotionEvent event) {
                                                               inputLayoutuserID.setError(null);
                                                               return false;
                                                           }
                                                       });
                                                       ConPass.setOnTouchListener(new View.OnTouchListener() {
                                                           @Override
                                                           public boolean onTouch(View v, MotionEvent event) {
                                                               inputLayoutConpass.setError(null);
                                                               return false;
                                                           }
                                                       });
                                                   }
                                               });

                                           } else {
                                               alt_Dialog.setMessage("Internet Connection not Available..");
                                               alt_Dialog.show();
                                           }
                                   } else if (selected.equalsIgnoreCase("Logout")) {

                                   final Dialog dialog=new Dialog(NavigationActivity.this);
                                   dialog.setContentView(R.layout.exit_app);
                                   dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);//Controlling width and height.
                                   dialog.show();
                                   TextView txtTitle=(TextView)dialog.findViewById(R.id.txtOldPasswordtitle);
                                   txtTitle.setText("Logout Application?");
                                   TextView txtdialog=(TextView)dialog.findViewById(R.id.txtRe_enter_Password);
                                   txtdialog.setText("Are you sure you want to logout ?");
                                   Button btnOk=(Button)dialog.findViewById(R.id.btnOK);
                                   Button btnCancel=(Button)dialog.findViewById(R.id.btnCancel);
                                   btnOk.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                           // CLEAR_TOP brings an existing LoginScreen forward and
                                           // removes the screens above it. Session fields and
                                           // stored preferences are then reset, and commit writes
                                           // them synchronously before finish.
                                           Intent intent = new Intent(NavigationActivity.this, LoginScreen.class);
                                           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                           startActivity(intent);
                                           Util.UserID= String.valueOf(0);
                                           Util.UserTypeConst = "";
                                           Util.bitmapimg=null;
                                           SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(NavigationActivity.this);
                                           SharedPreferences.Editor editor = prefe.edit();
                                           editor.putString("userId",Util.UserID);
                                           editor.putString("firstTime","yes");
                                           editor.putString("username", "");
                                           editor.putString("password", "");
                                           editor.putString("usertype",Util.UserTypeConst);
                                           editor.commit();
                                           finish();
                                           // Empties every per-account list and the three image
                                           // lists. A later loadNavHeader then sees a null active
                                           // bitmap and no accounts.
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
                                           startActivity(new Intent(NavigationActivity.this, LoginScreen.class));
                                           finish();
                                           Toast.makeText(getApplicationContext(),"Logout User!",Toast.LENGTH_LONG).show();
                                       }
                                   });
                                   btnCancel.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           dialog.cancel();
                                       }
                                   });
                               } else {
                                     // Shown only when no screen could be loaded by name and the
                                     // title was none of the three fixed actions.
                                     if (classfound == false)
                                         Toast.makeText(getApplicationContext(), "This service not available for the school", Toast.LENGTH_SHORT).show();
                                 }

                                   // Returning false lets the list's default child-click handling
                                   // run as well.
                                   return false;
                               }
                           });

                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only logs and hides the dialog. The drawer keeps whatever
                    // menu it showed before.
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    hideProgressDialog();
                }
            }) {

                @Override
                public byte[] getBody() {
                    Map<String, String> params = new HashMap<String, String>();
                    // A STUD account asks for the menu as "PAR". Other types send their own
                    // constant. The map becomes a JSON object encoded with the platform default
                    // charset, which on Android is UTF-8.
                    if (Util.UserTypeConst.equalsIgnoreCase("STUD")){
                        params.put("UserTypeConst","PAR");
                        params.put("UserID", Util.strUserID);
                        params.put("MobileIMEI", Util.MobileIMEI);
                    }else {
                        params.put("UserTypeConst", Util.UserTypeConst);
                        params.put("UserID", Util.strUserID);
                        params.put("MobileIMEI", Util.MobileIMEI);
                    }
                    Log.v("requestpar", String.valueOf(params));
                    JSONObject parameter = new JSONObject(params);
                    return parameter.toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);


            // Returns as soon as the request is queued. The menu is built later, in the listener.
            return null;
        }
    }


    /**
     * Sends a password change for the given user id and type, using the passwords stored in Util
     * by the dialog. UPDATED dismisses the dialog. INVALID_USER and other replies leave it open
     * with a toast.
     */
    private void ChangePassword(final Dialog Changepass_dailog,final String UserId,final String UserTypeConst) {
        showProgressDialog();
        Log.e("UserId password","userId "+UserId);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/ValidateUser/ChangePassword", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();
                try {

                    String result1;
                    // Unwraps the reply in the same way as the menu response: the outer characters
                    // are stripped, then backslashes are removed.
                    result1 = response.substring(1,response.length()-1);
                    String ACK = null;
                    if(result1.equalsIgnoreCase("Invalide School Code")){
                        Toast.makeText(getApplicationContext(),"Invalid School Code",Toast.LENGTH_LONG).show();
                    } else {
                        String body=result1.replaceAll("\\\\","");
                        Log.v("Response",body);
                        // The reply is a JSON array, and the ACK of the last element decides the
                        // outcome.
                        JSONArray jobj = new JSONArray(body);
                        int no = jobj.length();
                        for (int i = 0; i < no; i++) {
                            try {
                                ACK = jobj.getJSONObject(i).getString("ACK");
                            } catch (JSONException err) {
                                err.printStackTrace();
                            }


                        }
                        if (ACK.equalsIgnoreCase("UPDATED")) {
                            // Records "1" at userIndex for a changed password. askPasswordChange
                            // checks the same list for "0" to decide whether to prompt.
                            Util.uaChangepassword.set(userIndex,"1");
                            Toast.makeText(getApplicationContext(), "UPDATED", Toast.LENGTH_LONG).show();
                            Changepass_dailog.dismiss();
                        }else if (ACK.equalsIgnoreCase("INVALID_USER")){
                            Toast.makeText(getApplicationContext(), "Old Password is Incorrect", Toast.LENGTH_LONG).show();

                        }else {
                            Toast.makeText(getApplicationContext(), "Please Try Again ", Toast.LENGTH_LONG).show();

                        }

                    }
                } catch (JSONException e) {

                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {

            @Override
            public byte[] getBody() {

                Map<String, String> params = new HashMap<String, String>();

                // VUserID repeats the user id, and Command is the fixed text "command".
                params.put("UserID", UserId);
                params.put("UserType",UserTypeConst);
                params.put("oldPassword", Util.uOldPassword);
                params.put("NewPassword", Util.uNewPassword);
                params.put("Source","ChangePassword");
                params.put("VUserID",UserId);
                params.put("Command","command");

                JSONObject parameter = new JSONObject(params);

                return parameter.toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }


    /**
     * Asks the server to remove the active account from this device, using the typed credentials
     * and Util.STID. DELETED and ALL_DELETED both empty the account lists and return to the splash
     * screen. ALL_DELETED also resets the stored preferences.
     */
    private void DeleteUser(final Dialog User_Dailog) {
        showProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Const.APPLICATION_HOST_URL + "/MobileDetails/MobileDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                hideProgressDialog();

                try {
                    String result1 = response.substring(1, response.length() - 1);
                    String ACK = null;

                    if (result1.equalsIgnoreCase("Invalide School Code")){
                        Toast.makeText(getApplicationContext(),"Invalid School Code",Toast.LENGTH_LONG).show();
                    }else {
                        String body = result1.replaceAll("\\\\", "");
                        Log.v("ResponseDelete", body);
                        JSONObject jobj = new JSONObject(body);
                        // The reply is an object holding a MobileDetails array, and the last
                        // element's ACK decides the outcome.
                        JSONArray jsonArray = jobj.getJSONArray("MobileDetails");

                        int no = jsonArray.length();
                        for (int i = 0; i < no; i++) {
                            try {
                                ACK = jsonArray.getJSONObject(i).getString("ACK");
                            } catch (JSONException err) {
                                err.printStackTrace();
                            }

                        }
                        if (ACK.equalsIgnoreCase("DELETED")) {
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
                            startActivity(new Intent(NavigationActivity.this,SplashScreen.class));
                            // The splash screen is started before this activity finishes. The
                            // toast and dismiss that follow still run on the finishing activity.
                            finish();
                            Toast.makeText(getApplicationContext(), "DELETED", Toast.LENGTH_LONG).show();
                            User_Dailog.dismiss();
                        } else if (ACK.equalsIgnoreCase("INVALIDELOGIN")) {
                            Toast.makeText(getApplicationContext(), "Wrong Username or Password", Toast.LENGTH_LONG).show();

                        } else if (ACK.equalsIgnoreCase("ALL_DELETED")) {

                            // The same preference reset as logout: userId "0", firstTime "yes",
                            // and empty username, password and usertype.
                            SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(NavigationActivity.this);
                            SharedPreferences.Editor editor = prefe.edit();
                            editor.putString("userId","0");
                            editor.putString("firstTime","yes");
                            editor.putString("username", "");
                            editor.putString("password", "");
                            editor.putString("usertype", "");
                            editor.commit();
                            Log.e("End of ALL_DELETED", "SpalshActivity call");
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
                            startActivity(new Intent(NavigationActivity.this,SplashScreen.class));
                            finish();
                            User_Dailog.dismiss();
                        } else {

                            Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();

                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), " please Try Again ", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
            }
        }) {

            @Override
            public byte[] getBody() {

                Map<String, String> params = new HashMap<String, String>();

                // The server identifies the account by Util.STID and the device by
                // Util.MobileIMEI. UserName and Password come from the delete dialog.
                params.put("UserID", Util.STID);
                params.put("MobileIMEI", Util.MobileIMEI);
                params.put("MobileNo", "");
                params.put("ApplicationType", "ANDROID");
                params.put("MobileOSVersion",null);
                params.put("MobileSDKVersion", null);
                params.put("MobileAppVersion", null);
                params.put("IP", null);
                params.put("NetworkType",null);
                params.put("UserName", Util.uDUserID);
                params.put("Password", Util.uDPassword);
                params.put("Command", "DELETEUSER");

                JSONObject parameter = new JSONObject(params);

                return parameter.toString().getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

        };

        AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
    }

    /** A landing screen asks the active account to change a password that was never changed. */
    protected void askPasswordChange() {
        // "0" marks a password that was never changed. Writing the literal first means a null
        // entry compares as false rather than throwing. Passing 0 as x hides the cancel button.
        if ("0".equals(Util.uaChangepassword.get(0))) {
            Util.passWordChangeName = Util.uaUserName.get(0);
            changePassDialog(0, Util.uaSTUserId.get(0), Util.uaUserTypeConst.get(0));
        }
    }

    /**
     * Works like the menu's password dialog, but the user id and type come from the caller rather
     * than from Util. When x is 0, the cancel icon is made invisible. Because the dialog is not
     * cancelable, submitting a successful change is then the only way to close it.
     */
    public void changePassDialog(final int x, final String userid, final String userTypeCo) {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        boolean isNetworkAvailable = cd.isConnectingToInternet();
        if (isNetworkAvailable) {
            final Dialog Changepassdailog=new Dialog(NavigationActivity.this);
            Changepassdailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Changepassdailog.setCancelable(false);
            Changepassdailog.setContentView(R.layout.changepassforforgot_dailog);
            // 90% of the width and 70% of the height, truncated to whole pixels by the int casts
            // below.
            double screenWidth = getResources().getDisplayMetrics().widthPixels * 0.90;
            double screenHeight = getResources().getDisplayMetrics().heightPixels * 0.70;
            Changepassdailog.getWindow().setLayout((int) screenWidth, (int) screenHeight);
            Changepassdailog.show();

            TextView UserName= (TextView) Changepassdailog.findViewById(R.id.nameOfUser);
            UserName.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Play-Regular.ttf"));
            UserName.setText(Util.passWordChangeName);

            TextView messagedailogtext= (TextView) Changepassdailog.findViewById(R.id.titledialog);
            messagedailogtext.setText("Change Password");
            messagedailogtext.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Questrial-Regular.ttf"));
            ImageView btnCancel= (ImageView) Changepassdailog.findViewById(R.id.btnCancelDetailsDialog);
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the title row
            // looks the same whether or not cancel is offered.
            if (x == 0){
                btnCancel.setVisibility(View.INVISIBLE);
            }else {
                btnCancel.setVisibility(View.VISIBLE);

            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Changepassdailog.dismiss();
                }
            });

            Button Submit=(Button) Changepassdailog.findViewById(R.id.btnsubmitfor);
            final EditText OldPass=(EditText)Changepassdailog.findViewById(R.id.edtoldpass);
            final TextInputLayout inputLayoutoldpass=(TextInputLayout)Changepassdailog.findViewById(R.id.input_layout_oldpass);
            final EditText NewPass=(EditText)Changepassdailog.findViewById(R.id.edtusername);
            final TextInputLayout inputLayoutNewpass=(TextInputLayout)Changepassdailog.findViewById(R.id.input_layout_username);
            final EditText ConPass=(EditText)Changepassdailog.findViewById(R.id.edtconpass);
            final TextInputLayout inputLayoutConpass=(TextInputLayout)Changepassdailog.findViewById(R.id.input_layout_conpass);

            Submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String OPass=OldPass.getText().toString().trim();
                    String NPas=NewPass.getText().toString().trim();
                    String CPass=ConPass.getText().toString().trim();
                    if(OPass.length()==0 && NPas.length()==0 && CPass.length()==0){
                        inputLayoutoldpass.setError("Enter Old password");
                        inputLayoutNewpass.setError("Enter New password");
                        inputLayoutConpass.setError("Enter confirm password");
                    } else
                    if(OPass.length()==0){
                        inputLayoutoldpass.setError("Enter Old Password");
                    } else
                    if(NPas.length()==0){
                        inputLayoutNewpass.setError("Enter New password");
                    } else
                    if(CPass.length()==0){
                        inputLayoutConpass.setError("Enter confirm password");
                    } else {
                        // Comparison ignores case, as in the menu version. Matching values are
                        // stored in Util and sent for the id and type this dialog was opened with.
                        if(NPas.equalsIgnoreCase(CPass)) {
                            Util.uOldPassword=OPass;
                            Util.uNewPassword=NPas;
                            Util.uConfirmPassword=CPass;
                            ChangePassword(Changepassdailog,userid,userTypeCo);
                            inputLayoutoldpass.setError(null);
                            inputLayoutNewpass.setError(null);
                            inputLayoutConpass.setError(null);
                        }else{

                            Toast.makeText(getApplicationContext(),"confirm password and password do not match",Toast.LENGTH_LONG).show();
                        }
                    }
                    OldPass.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            inputLayoutoldpass.setError(null);
                            return false;
                        }
                    });
                    NewPass.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            inputLayoutNewpass.setError(null);
                            return false;
                        }
                    });
                    ConPass.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            inputLayoutConpass.setError(null);
                            return false;
                        }
                    });
                }
            });

        } else {
            alt_Dialog.setMessage("Internet Connection not Available..");
            alt_Dialog.show();
        }

    }


}
