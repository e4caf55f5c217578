/*
 * Builds the offline drawer around the content screens that extend it. onCreate sets up the
 * AppCompat delegate, toolbar, drawer toggle and header; prepareListData then reads the cached
 * menu rows from DatabaseHandler, keeps the ones offlineScreen maps to a class, and records each
 * kept title's screen in screens. A child tap looks the title up there, starts that screen and
 * finishes this one. While the screen is resumed, networkReceiver watches connectivity and hands
 * control back to SplashScreen on reconnect.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.soltarex.android.VP.VPIEMSchoolApp.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The offline drawer shell of PrincipalDeskOffline, StudentProfileOffline and SatffProfileOffline:
 * the layout and toolbar of NavigationActivity (the screens add their content to "frame"), with a
 * drawer built from the menu rows NavigationActivity cached for the active account. An entry is
 * listed only when its screen has an offline counterpart, which it then opens. When the connection
 * comes back the app returns to SplashScreen, that is to online mode.
 */
public class Navigation_offline extends FragmentActivity implements AppCompatCallback {

    /**
     * FragmentActivity has no AppCompat support of its own, so the delegate supplies the content
     * view and action bar; it must set the content view before findViewById is used.
     */
    private AppCompatDelegate delegate;
    private DrawerLayout drawer;
    private ExpandableListView expandableList;
    private DatabaseHandler db;
    /**
     * The group headers in drawer order and each header's titles; prepareListData rebuilds both.
     */
    List<ExpandedMenuModel> listDataHeader;
    HashMap<ExpandedMenuModel, List<String>> listDataChild;
    // The offline screen of each listed title
    HashMap<String, Class<?>> screens;

    /**
     * Registered in onResume. When the network is connected again it switches back to online mode
     * through SplashScreen and finishes this screen.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A connectivity broadcast that carries no extras is ignored.
            if (intent.getExtras() != null) {
                NetworkInfo info = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Only a change to CONNECTED switches modes; disconnect and other state changes
                // are ignored.
                if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                    Toast.makeText(context, "Internet Connected. Switching to Online Mode.", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Navigation_offline.this, SplashScreen.class));
                    // Finishing here keeps the offline screen from staying under the online one in
                    // the back stack.
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // As in NavigationActivity, the delegate sets the content view and the toolbar as the
        // support action bar, so the screens' options menus (search) show in the toolbar.
        delegate = AppCompatDelegate.create(this, this);
        // The delegate's onCreate has to run before its setContentView.
        delegate.onCreate(savedInstanceState);
        delegate.setContentView(R.layout.activity_mainnew);
        Toolbar toolbar = findViewById(R.id.toolbar);
        delegate.setSupportActionBar(toolbar);
        // The screen's own toolbar_title is the title, not the app's label.
        delegate.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.menuicon);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer);
        // Registering the toggle lets the toolbar's navigation button open and close the drawer;
        // syncState matches it to the drawer's current state.
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // The header shows the active account as SplashScreen_Offline loaded it from the cache.
        View navHeader = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);
        ((TextView) navHeader.findViewById(R.id.name)).setText(Util.name);
        ((TextView) navHeader.findViewById(R.id.website)).setText(Util.strCode);
        // Util.uauserimages may be empty or hold null when no photo was cached; the header then
        // keeps its layout image.
        if (!Util.uauserimages.isEmpty() && Util.uauserimages.get(0) != null) {
            ((ImageView) navHeader.findViewById(R.id.img_profile)).setImageBitmap(Util.uauserimages.get(0));
        }

        db = new DatabaseHandler(this);
        prepareListData();
        expandableList = findViewById(R.id.navigationmenu);
        expandableList.setAdapter(new ExpandableAdapter(this, listDataHeader, listDataChild, expandableList, listDataHeader, listDataChild));
        // Every group starts expanded, so all offline entries are visible without tapping a
        // header.
        for (int i = 0; i < listDataHeader.size(); i++) {
            expandableList.expandGroup(i);
        }
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Titles are the keys of screens, so two entries with the same title open
                // whichever screen was recorded last.
                String selected = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                startActivity(new Intent(Navigation_offline.this, screens.get(selected)));
                // The shell is finished, so only the chosen offline screen stays open.
                finish();
                return true;
            }
        });
    }

    /**
     * Groups the cached menu rows of Util.strUserID by GroupMenu, in the order they were cached,
     * keeping the entries that have an offline screen.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        screens = new HashMap<>();
        // A LinkedHashMap keeps groups in the order of their first row; lookup by GroupMenu merges
        // rows of one group even when they are not next to each other.
        Map<String, ExpandedMenuModel> groups = new LinkedHashMap<>();
        for (GetMobileMenu menu : db.getMobileMenu(Util.strUserID)) {
            // Rows without an offline counterpart are dropped before their group is made, so a
            // group with only online entries never appears.
            Class<?> screen = offlineScreen(menu.getURL());
            if (screen == null) {
                continue;
            }
            ExpandedMenuModel group = groups.get(menu.getGroupMenu());
            if (group == null) {
                group = new ExpandedMenuModel();
                group.setIconName(menu.getGroupMenu());
                groups.put(menu.getGroupMenu(), group);
                listDataHeader.add(group);
                listDataChild.put(group, new ArrayList<String>());
            }
            listDataChild.get(group).add(menu.getTitle());
            // A repeated title replaces the earlier screen mapping.
            screens.put(menu.getTitle(), screen);
        }
    }

    /**
     * The offline counterpart of an online screen named by a menu URL, or null when it has none:
     * the circulars cached by PrincipalDesk and PrincipalCircular show in PrincipalDeskOffline, the
     * profile stored by UserProfile in the offline profile screen of the account's type.
     */
    private Class<?> offlineScreen(String url) {
        // For example, "PrincipalCircular" gives PrincipalDeskOffline, and "UserProfile" with type
        // "stud" gives StudentProfileOffline; any unlisted URL gives null, and its row is skipped.
        if ("PrincipalDesk".equals(url) || "PrincipalCircular".equals(url)) {
            return PrincipalDeskOffline.class;
        }
        if ("UserProfile".equals(url)) {
            // The type is compared ignoring case, and a null or any non-STUD type opens the staff
            // profile.
            return "STUD".equalsIgnoreCase(Util.UserTypeConst) ? StudentProfileOffline.class : SatffProfileOffline.class;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
        // once; if the device is already connected on resume, the app switches to online mode
        // straight away. The matching unregister is in onPause.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // Returning null lets the framework start the action mode itself.
        return null;
    }
}
