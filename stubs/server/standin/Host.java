/*
 * The host's part when the app runs under Robolectric (for the start runner and the tests):
 * the stand-in server, the device's identity and network as a phone has them, the user's
 * "Allow" on the manifest's runtime permissions, and starting each activity the app asks for,
 * as Android would. It does nothing of the app's own work.
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;
import com.soltarex.android.VP.VPIEMSchoolApp.Util;
import com.soltarex.android.VP.VPIEMSchoolApp.app.AppController;
import com.soltarex.android.VP.VPIEMSchoolApp.utils.Const;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    public static final String DEVICE_ID = "a1b2c3d4e5f60718";
    private static final String SEED = "stubs/server/seed.json";

    public static SchoolServer server;
    private static int pending;
    private static final Set<Activity> stopped = new HashSet<>();
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private Host() {
    }

    /** Starts the stand-in, points the app at it and gives the device its identity and permissions. */
    public static SchoolServer start() throws Exception {
        freshProcess();
        server = SchoolServer.start(SEED);
        System.setProperty("schoolapp.server", server.url());
        System.setProperty("schoolapp.ftp.port", String.valueOf(server.ftpPort()));
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Every permission the manifest requests is granted at once, before any activity runs, so
        // the app's permission checks pass and no request dialog appears. On Android the user is
        // asked at runtime and may refuse.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // Android creates the manifest's content providers as the app starts (Robolectric only on first use).
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            ShadowContentResolver.getProvider(Uri.parse("content://" + provider.authority));
        }
        connect(true);
        started.clear();
        stopped.clear();
        pending = 0;
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending++;
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending--;
            }
        });
        return server;
    }

    /**
     * The phone's Wi-Fi and mobile data, both up (or both down), mobile data the active network
     * (on Wi-Fi, Picasso widens its thread pool in a way that only Android's executor accepts).
     */
    public static void connect(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState state = up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo.State simple = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, simple);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, simple);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(up ? mobile : null);
        // As Android announces the change, sticky: the network that changed, and whether none is left.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up));
    }

    /** The app's static session as a new process has it (Robolectric keeps statics between tests). */
    private static void freshProcess() throws IllegalAccessException {
        for (Field f : Util.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                continue;
            }
            Class<?> t = f.getType();
            f.set(null, t == ArrayList.class ? new ArrayList<>() : t == Map.class ? new HashMap<>()
                    : t == String[].class ? new String[2] : t == int.class ? (Object) 0 : t == boolean.class ? (Object) false : null);
        }
        Const.APPLICATION_HOST_URL = "";
        // the camera's FileProvider keeps the storage folders of the first test that used it
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    public static void stop() {
        for (ActivityController<? extends Activity> c : started) {
            Activity a = c.get();
            if (!a.isDestroyed()) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // an activity that is already gone from the screen
                }
            }
        }
        started.clear();
        System.clearProperty("schoolapp.server");
        System.clearProperty("schoolapp.ftp.port");
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Launches an activity as the launcher or a link would, then lets the app run until it is quiet. */
    public static Activity launch(Intent intent) {
        open(intent);
        settle();
        return current();
    }

    public static Activity launch(Class<? extends Activity> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static void open(Intent intent) {
        System.out.println("host: starts " + intent.getComponent().getShortClassName());
        Activity top = current();
        if (top != null && !top.isFinishing() && !stopped.contains(top)) {
            // The previous top activity is paused and stopped before the new one is created. On
            // Android the new activity is created, started and resumed after the old one's pause
            // and before its stop.
            started.get(indexOf(top)).pause().stop();
            stopped.add(top);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            started.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top: the last started one that has not finished. */
    public static Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Lets the main looper run, with the clock following real time, and starts each activity the
     * app asks for, until the server has answered and nothing is left to run for a while.
     */
    public static void settle() {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 6 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                quiet = 0;
                continue;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
                Activity a = c.get();
                if (a.isFinishing() && !a.isDestroyed()) {
                    if (stopped.remove(a)) {
                        c.destroy();
                    } else {
                        c.pause().stop().destroy();
                    }
                }
            }
            resumeTop();
            Activity top = current();
            if (top != null && !top.isFinishing() && shadowOf(Looper.getMainLooper()).isIdle()
                    && pending == 0
                    && !appWorksInBackground()) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        resumeTop();
    }

    /** Whether a thread other than this one is running the app's code (an AsyncTask, a sleeping thread). */
    private static boolean appWorksInBackground() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getClassName().startsWith("com.soltarex.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Brings the activity below back to the front when the one on top has finished. */
    private static void resumeTop() {
        Activity top = current();
        if (top != null && stopped.remove(top)) {
            started.get(indexOf(top)).restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int indexOf(Activity a) {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).get() == a) {
                return i;
            }
        }
        return -1;
    }

    /** Picks the drawer entry with the given title as a tap on it would. */
    public static void menu(String title) {
        ExpandableListView list = (ExpandableListView) findById("navigationmenu");
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (title.equalsIgnoreCase(String.valueOf(list.getExpandableListAdapter().getChild(g, c)))) {
                    View row = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
                    list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no drawer entry " + title);
    }

    /** The dialog on top, if one shows: the latest of the top activity's dialogs still showing. */
    public static Dialog dialog() {
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        shown.add(ShadowDialog.getLatestDialog());
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i) == null ? null : shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == current() && shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * The camera's or the gallery's part: answers the top screen's pending request with a small
     * picture, written where the camera was asked to put it, or picked from the phone's pictures.
     * Returns the picture's file name.
     */
    public static String photo() throws Exception {
        Activity screen = current();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            // the provider's path external_files is the root of external storage (provider_paths.xml)
            Files.write(new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()).toPath(), jpeg());
            shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
            return output.getLastPathSegment();
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "School trip.jpg");
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        Uri picked = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        return "School trip.jpg";
    }

    /** A small real JPEG picture. */
    public static byte[] jpeg() throws IOException {
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        picture.getGraphics().fillRect(8, 8, 32, 24);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** Types the text into the search box of the screen's toolbar. */
    public static void search(String text) {
        find(SearchView.class, current().findViewById(current().getResources().getIdentifier("toolbar", "id", current().getPackageName())))
                .setQuery(text, false);
    }

    /** Ticks the check box in the row that shows the text, as a finger on the box would. */
    public static void tick(String text) {
        View row = findByText(text);
        CompoundButton box = null;
        while (box == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
            box = find(CompoundButton.class, row);
        }
        box.performClick();
    }

    private static <T extends View> T find(Class<T> type, View v) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(type, ((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The root the user sees: the showing dialog, else the top activity's window. */
    public static View screen() {
        Dialog d = dialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    /** A visible view whose text is the given text, in the dialog on top or else the screen. */
    public static View findByText(String text) {
        return findByText(screen(), text);
    }

    private static View findByText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A view by its id name, in the dialog on top or else the screen. */
    public static View findById(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = screen().findViewById(id);
        return v != null ? v : a.findViewById(id);
    }

    /** The visible text of the screen (and of the dialog on top), one line a view; a web view's address. */
    public static String visibleText() {
        StringBuilder sb = new StringBuilder();
        collect(current().getWindow().getDecorView(), sb);
        Dialog d = dialog();
        if (d != null) {
            sb.append("-- dialog --\n");
            collect(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof WebView) {
            // Robolectric draws no web page: the address the page was loaded from stands for it
            sb.append("web page: ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.toString().trim().length() > 0) {
                sb.append(s.toString().trim()).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
