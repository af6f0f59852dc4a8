/*
 * Shows PANORAMA_URL full-screen in a WebView built in code. A plain WebViewClient keeps links
 * loading inside this view instead of handing them to another app. The empty onClick and
 * httpResult only satisfy MyActivity.
 */
package com.tm.nabil;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tm.nabil.constants.AppConst;

/**
 * The showroom's panorama page in a web view with JavaScript on.
 */
public class PanoramaWeb extends MyActivity implements AppConst {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(PANORAMA_URL);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void httpResult(Object result) {
    }
}
