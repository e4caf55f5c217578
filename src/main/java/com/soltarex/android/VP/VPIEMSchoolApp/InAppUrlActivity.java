/*
 * Shows a web page for the drawer entry named in Util.toolbarName. That name is both the toolbar
 * title and the key into Util.InAppUrlList, so the map must hold an entry under exactly that
 * title.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/** The web page that the menu records (InAppURL) for the entry named in the toolbar, in a WebView. */
public class InAppUrlActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.in_app_url, null, false);
        contentFrameLayout.addView(v);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(Util.toolbarName);
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        WebView webView = (WebView) v.findViewById(R.id.webView);
        // A plain WebViewClient keeps the links that are followed inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is turned on for the loaded pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Util.InAppUrlList.get(Util.toolbarName));
    }
}
