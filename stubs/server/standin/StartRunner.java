/*
 * The start: runs the app's launcher under Robolectric against the school web service stand-in
 * and replays the user's steps from the STEPS environment variable, separated by ';':
 *   type ID=TEXT    types TEXT into the view with that id name; TEXT {otp:LOGIN} is the code
 *                   that the stand-in last sent to that login by SMS
 *   tap ID|TEXT     taps the view with that id name, else the visible view with that text
 *   tick TEXT       ticks the check box of the row that shows TEXT
 *   search TEXT     types TEXT into the toolbar's search box
 *   photo           the camera or gallery answers the screen's request with a small picture
 *   launch          opens the app again from its icon
 *   menu TITLE      picks a drawer menu entry
 *   link USERID PAGE opens the notification link for that account and page
 *   drawer          opens the drawer, or closes it when it is open
 *   back            presses back
 *   offline|online  takes the phone's network down or brings it back up
 * After each step it prints the screen's visible text and saves a PNG under target/screens/.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.soltarex.android.VP.VPIEMSchoolApp.LoginScreen;
import com.soltarex.android.VP.VPIEMSchoolApp.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    private int shot;

    @Test
    public void run() throws Exception {
        Host.start();
        try {
            System.out.println("stand-in at " + Host.server.url());
            Host.launch(LoginScreen.class);
            show("start");
            String steps = System.getenv("STEPS");
            for (String step : steps == null ? new String[0] : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                perform(step);
                Host.settle();
                show(step);
            }
        } finally {
            Host.stop();
        }
    }

    private void perform(String step) throws Exception {
        String verb = step.split("\\s+", 2)[0];
        String arg = step.length() > verb.length() ? step.substring(verb.length()).trim() : "";
        switch (verb) {
            case "type": {
                int eq = arg.indexOf('=');
                String text = arg.substring(eq + 1);
                if (text.matches("\\{otp:.*}")) {
                    text = Host.server.lastOtp(text.substring(5, text.length() - 1));
                }
                ((EditText) Host.findById(arg.substring(0, eq))).setText(text);
                break;
            }
            case "tick":
                Host.tick(arg);
                break;
            case "search":
                Host.search(arg);
                break;
            case "photo":
                Host.photo();
                break;
            case "launch":
                Host.launch(LoginScreen.class);
                break;
            case "tap": {
                View v = arg.matches("[A-Za-z_0-9]+") ? Host.findById(arg) : null;
                if (v == null) {
                    v = Host.findByText(arg);
                }
                if (v == null) {
                    throw new IllegalArgumentException("nothing to tap: " + arg);
                }
                // As a finger's tap: it lands on the nearest view that takes clicks, or on the row of a list.
                while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    break;
                }
                v.performClick();
                break;
            }
            case "menu": {
                Host.menu(arg);
                break;
            }
            case "link":
                Host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("vpiemschoolapp://open?id=" + Uri.encode(arg)))
                        .setClass(RuntimeEnvironment.getApplication(), SplashScreen.class));
                break;
            case "drawer": {
                DrawerLayout drawer = (DrawerLayout) Host.findById("drawer_layout");
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START, false);
                } else {
                    drawer.openDrawer(GravityCompat.START, false);
                }
                break;
            }
            case "back":
                Host.current().onBackPressed();
                break;
            case "offline":
                Host.connect(false);
                break;
            case "online":
                Host.connect(true);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private void show(String step) throws Exception {
        Activity a = Host.current();
        System.out.println("== " + step + " -> " + (a == null ? "(no screen)" : a.getClass().getSimpleName()));
        if (a == null) {
            return;
        }
        System.out.print(Host.visibleText());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
        View root = Host.screen();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }
}
