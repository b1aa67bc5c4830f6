/*
 * Handles page-script dialogs and window requests for the booking web view. JavaScript alert and
 * confirm calls become native AlertDialogs shown through Utils.showSafeDialog, and each dialog
 * button settles the pending JsResult so the page script can go on. A request for a new window
 * sends the touched link's URL to an outside viewer activity. A close request removes the last
 * view from the container that the activity also uses for its main web view.
 */
package com.almetor.tuttasalute.asltorino4.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.tools.Utils;

public class CustomWebChromeClient extends WebChromeClient {
	private Context mContext;
	/**
	 * This is the same container the activity adds its web view to, so onCloseWindow works on the
	 * activity's own view tree.
	 */
	private RelativeLayout mWebViewContent;

	CustomWebChromeClient(Context context, RelativeLayout webViewContent) {
		this.mContext = context;
		this.mWebViewContent=webViewContent;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
		// The dialog cannot be cancelled, so the OK button is the only way the pending JsResult
		// gets confirmed.
		AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle(mContext.getString(R.string.warning)).setMessage(message)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm()).setCancelable(false)
				.create();

		Utils.showSafeDialog(alertDialog);
		// Returning true tells WebView that the app shows the dialog itself, so WebView shows none
		// of its own.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
			// OK maps to result.confirm, so the script's confirm() returns true, and Cancel maps
			// to result.cancel, so it returns false.
			AlertDialog alertDialog=new AlertDialog.Builder(mContext)
					.setTitle(mContext.getString(R.string.warning)).setMessage(message)
					.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm()).setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel())
					.create();
		  Utils.showSafeDialog(alertDialog);
		return true;
	}

	@Override
	public boolean onCreateWindow(WebView webview, boolean isDialog, boolean isUserGesture, Message message) {
		// getExtra holds the URL of the link under the last touch, as reported by the hit test.
		String url = webview.getHitTestResult().getExtra();
		// una finestra aperta da script, senza link toccato, non ha url
		if (url != null) {
			webview.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		// Returning false tells WebView that no new window was created, so the message is not
		// sent.
		return false;
	}

	@Override
	public void onCloseWindow(WebView window) {
		// il primo figlio è la WebView principale: si chiude solo una finestra aggiunta dopo
		if (mWebViewContent.getChildCount() > 1) {
			mWebViewContent.removeViewAt(mWebViewContent.getChildCount() - 1);
		}
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage message) {
		return super.onConsoleMessage(message);
	}
}
