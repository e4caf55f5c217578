/*
 * Application singleton whose onCreate stores the instance that getInstance returns, and which
 * builds one Volley queue on first use. Screens call addToRequestQueue, which tags each request
 * and hands it to that queue. Every connection the queue opens first goes through serverUrl.
 */
package com.soltarex.android.VP.VPIEMSchoolApp.app;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The application: holds the one Volley queue every screen sends its requests through.
 * When the system property schoolapp.server is set (a test or the start runner sets it;
 * unset in production), the scheme, host and port of every request, and of the store page
 * SplashScreen reads, are replaced by it.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private RequestQueue mRequestQueue;

    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The HurlStack subclass rewrites the URL only when the connection is opened, so each
            // Request keeps its own URL while the socket goes to the configured server.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack() {
                @Override
                protected HttpURLConnection createConnection(URL url) throws IOException {
                    return super.createConnection(new URL(serverUrl(url.toString())));
                }
            });
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every request has a tag Volley can match it
        // by.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /** The request's URL, pointed at the schoolapp.server setting when it is set. */
    public static String serverUrl(String url) {
        String server = System.getProperty("schoolapp.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Only the scheme and authority are swapped. Path, query and fragment of the request are
        // kept, so a request for /Homework/DigitalDairy keeps that path on the configured host and
        // port.
        Uri original = Uri.parse(url);
        Uri target = Uri.parse(server);
        return original.buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority()).build().toString();
    }
}
