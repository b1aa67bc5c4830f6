/*
 * Hosts the booking site in a WebView that is built in code. On a first launch the URL comes from
 * the shared project data, and after recreation it comes from the saved state; an intent data URI
 * overrides both. The view is set up for scripts, storage and multiple windows and wired to the
 * custom view and chrome clients. loadUrl then clears cache, history and session cookies before
 * loading the page and attaching the view. A missing URL shows an error dialog whose button closes
 * the activity, and the back key steps through web history before falling through.
 */
package com.almetor.tuttasalute.asltorino4.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.listeners.IAlertDialogListener;
import com.almetor.tuttasalute.asltorino4.model.common.ProjectData;
import com.almetor.tuttasalute.asltorino4.tools.DialogMaker;

public class WebViewBookingActivity extends AppCompatActivity {

    private static final String TAG = "WebViewBookingActivity";
    /**
     * Bundle key under which onSaveInstanceState stores bookingUrl and onCreate reads it back.
     */
    private static final String bookingUrlKEY = "bookingUrl";
    public ProgressBar mProgressBar;
    private RelativeLayout webViewContent;
    private WebView mWebView;
    private Context mContext;
    private String bookingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_booking);
        webViewContent = findViewById(R.id.rl_webview_content);
        mProgressBar = findViewById(R.id.pb_webview);
        // Starts hidden; CustomWebViewClient shows it when a page starts loading.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

        if (savedInstanceState == null) {
            bookingUrl = ProjectData.getInstance().getWebBookingUrl();
        } else {
            bookingUrl = savedInstanceState.getString(bookingUrlKEY);
        }


        // This runs after both branches above, so a deep-link URI always wins, even over a
        // restored URL.
        Uri data = getIntent().getData();
        if (data != null) {
            bookingUrl = data.toString();
        }

        mContext = this;
        // loadUrl adds this view to webViewContent only when a URL exists, so on the error path it
        // is never shown.
        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Together with multiple-window support, this lets scripts request new windows, which
        // CustomWebChromeClient.onCreateWindow handles.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Both clients get the activity as their context, so the dialogs they build attach to this
        // window.
        mWebView.setWebViewClient(new CustomWebViewClient(mContext, mProgressBar));
        mWebView.setWebChromeClient(new CustomWebChromeClient(mContext, webViewContent));

        loadUrl(bookingUrl);

        mWebView.setOnKeyListener((v, keyCode, event) -> {
            // il listener riceve pressione e rilascio: si torna indietro solo alla pressione
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            // Any other key, or back on the first page where canGoBack is false, goes to the
            // activity's own key handling.
            return WebViewBookingActivity.super.onKeyDown(keyCode, event);
        });
    }


    /**
     * Loads the given URL into a freshly cleared web view, or shows an error dialog when it is missing.
     */
    private void loadUrl(String url) {
        // A null URL and an empty URL both count as missing and lead to the error dialog below.
        if (url != null && !url.isEmpty()) {
            mWebView.addJavascriptInterface(new WebAppInterface(mContext), "Android");
            // Clearing happens before loadUrl, so the first page loads with no cached files, old
            // history or session cookies.
            mWebView.clearCache(true);
            mWebView.clearHistory();
            clearCookies();
            mWebView.loadUrl(url);
            // The web view is added here and nowhere else, so it is the container's first child,
            // which onCloseWindow keeps.
            webViewContent.addView(mWebView);
            return;
        }

        // Only onSingleButtonPressed acts; it dismisses the dialog and finishes the activity,
        // because there is nothing to show.
        DialogMaker.createSingleButtonAlert(mContext, DialogMaker.IconType.ERROR,
                        getString(R.string.error),
                        getResources().getString(R.string.system_error),
                        getResources().getString(R.string.close),
                        new IAlertDialogListener() {
                            @Override
                            public void onSingleButtonPressed(AlertDialog alertDialog, String buttonName) {
                                alertDialog.dismiss();
                                WebViewBookingActivity.this.finish();
                            }

                            @Override
                            public void onNegativePressed(AlertDialog alertDialog) {

                            }

                            @Override
                            public void onPositivePressed(AlertDialog alertDialog) {

                            }

                            @Override
                            public void onPositivePressed(AlertDialog alertDialog, Object text) {

                            }
                        }).

                show();

    }

    private void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Only session cookies are removed and persistent ones stay; flush writes the cookie store
        // out so the removal is stored.
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookies(null);
        cookieManager.flush();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the URL that was actually loaded, including one taken from the intent, so
        // recreation reloads the same page.
        outState.putString(bookingUrlKEY, bookingUrl);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
