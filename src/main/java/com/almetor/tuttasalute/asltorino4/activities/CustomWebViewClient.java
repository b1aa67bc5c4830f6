/*
 * Drives the activity's progress bar for each page load and reacts to certificate and Safe
 * Browsing problems. When a debugger is attached, a certificate error raises a dialog that joins a
 * general lead text with the reason for the primary error, and the user picks proceed or cancel.
 * With no debugger, the load is cancelled without a prompt. A Safe Browsing hit sends the user
 * back to safety with a toast, but only where the WebView supports that action.
 */
package com.almetor.tuttasalute.asltorino4.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Debug;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.webkit.SafeBrowsingResponseCompat;
import androidx.webkit.WebViewClientCompat;
import androidx.webkit.WebViewFeature;

import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.tools.Utils;

public class CustomWebViewClient extends WebViewClientCompat {
	private Context mContext;
	private ProgressBar mProgressBar;

	CustomWebViewClient(Context context, ProgressBar progressBar) {
		this.mContext=context;
		this.mProgressBar=progressBar;
	}

	@Override
	public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Without a debugger attached the dialog is never built, and the else branch cancels the
		// request.
		if (Debug.isDebuggerConnected()) {

			String message = mContext.getString(R.string.notification_error_ssl_cert_invalid);
			// Each listed error appends its own text to the lead. For example, an expired
			// certificate gives the invalid-certificate lead followed by the expired text. Codes
			// not listed here use the unknown-error text.
			switch (error.getPrimaryError()) {
				case SslError.SSL_UNTRUSTED:
					message += mContext.getString(R.string.notification_error_ssl_untrusted);
					break;
				case SslError.SSL_EXPIRED:
					message += mContext.getString(R.string.notification_error_ssl_expired);
					break;
				case SslError.SSL_IDMISMATCH:
					message += mContext.getString(R.string.notification_error_ssl_idmismatch);
					break;
				case SslError.SSL_NOTYETVALID:
					message += mContext.getString(R.string.notification_error_ssl_not_yet_valid);
					break;
				case SslError.SSL_DATE_INVALID:
					message += mContext.getString(R.string.notification_error_ssl_date_invalid);
					break;
				case SslError.SSL_INVALID:
					message += mContext.getString(R.string.notification_error_ssl_invalid);
					break;
				default:
					message += mContext.getString(R.string.error_ssl_unknown);
					break;
			}
			builder.setMessage(message);
			// The handler is resumed through these two buttons: proceed loads the page despite the
			// error, and cancel stops it.
			builder.setPositiveButton(R.string.proceed, (dialog, which) -> handler.proceed());
			builder.setNegativeButton(R.string.delete, (dialog, which) -> handler.cancel());
			AlertDialog dialog = builder.create();
			Utils.showSafeDialog(dialog);
		} else {
			handler.cancel();
		}
	}

	@Override
	public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponseCompat callback) {
		// When back-to-safety is unsupported, nothing is called on the callback here and no toast
		// is shown.
		if (WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY)) {
			// Passing true asks WebView to report the hit to Safe Browsing as well as navigating
			// away.
			callback.backToSafety(true);
			Toast.makeText(view.getContext(), "Unsafe web page blocked.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Hides the bar and marks it full once the page is done. onPageStarted resets it to zero
		// and shows it again for the next load.
		mProgressBar.setVisibility(View.GONE);
		mProgressBar.setProgress(100);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(0);
		super.onPageStarted(view, url, favicon);
	}
}
