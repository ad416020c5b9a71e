/*
 * Shows a full-screen WebView and loads the URL from the "webview_url" extra. The plain
 * WebViewClient keeps link navigation inside the view, and a missing extra leaves the page blank.
 */
package cn.lm.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's in-app browser: a WebView loading the "webview_url" extra.
 */
public class CommonWebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("webview_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
