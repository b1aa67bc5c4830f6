/*
 * Tests the page and JavaScript callbacks that WebViewBookingActivity installs on its WebView, by
 * calling them directly through the Robolectric shadow. Each test starts the activity with a
 * configured booking URL and takes its WebView with WebViewBookingActivityTest.webViewOf. The
 * tests then check the visible effects: the progress bar, SSL handler calls, dialogs and the
 * JsResult they settle, started intents, and the content layout.
 */
package com.almetor.tuttasalute.asltorino4.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.model.common.ProjectData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * CustomWebViewClient e CustomWebChromeClient, come li collega WebViewBookingActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {
	/**
	 * Set as the booking URL before the activity starts, so it has a page to load; without one it
	 * shows the error dialog tested in WebViewBookingActivityTest.
	 */
	private static final String URL = "https://prenotazioni.example.org/";
	private WebViewBookingActivity activity;
	private WebView webView;
	/**
	 * The callback does nothing; the tests read the outcome (confirmed or cancelled) back from
	 * this JsResult through its shadow.
	 */
	private final JsResult jsResult = new JsResult(result -> {
	});

	@Before
	public void setUp() {
		// Clears the singleton so a URL left by another test cannot leak in; the next getInstance
		// call then gives a fresh object to set the URL on.
		ProjectData.setInstance(null);
		ProjectData.getInstance().setWebBookingUrl(URL);
		activity = Robolectric.setupActivity(WebViewBookingActivity.class);
		webView = WebViewBookingActivityTest.webViewOf(activity);
	}

	@Test
	public void progressBarShownAtPageStartHiddenAtFinish() {
		// The page callbacks are called directly, so the bar must become VISIBLE at the start and
		// GONE at the finish, in that order.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
		assertEquals(View.VISIBLE, activity.mProgressBar.getVisibility());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
		assertEquals(View.GONE, activity.mProgressBar.getVisibility());
	}

	@Test
	public void sslErrorIsCancelled() {
		// Index 0 records proceed and index 1 records cancel; an array is used because the
		// anonymous handler can only write to an effectively final variable.
		final boolean[] calls = new boolean[2];
		SslErrorHandler handler = new SslErrorHandler() {
			@Override
			public void proceed() {
				calls[0] = true;
			}

			@Override
			public void cancel() {
				calls[1] = true;
			}
		};
		// An untrusted-certificate error with a null certificate must lead to cancel and never to
		// proceed.
		shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, URL));
		assertFalse(calls[0]);
		assertTrue(calls[1]);
	}

	@Test
	public void jsAlertShowsMessageAndOkConfirms() {
		// Returning true means the client shows its own dialog; the dialog takes the page's
		// message as text and the warning string as title, and its positive button confirms the
		// result.
		assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, URL, "Prenotazione salvata", jsResult));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Prenotazione salvata", shadowOf(dialog).getMessage());
		assertEquals(activity.getString(R.string.warning), shadowOf(dialog).getTitle());
		clickAndIdle(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(jsResult.getResult());
	}

	@Test
	public void jsConfirmCancelCancels() {
		// The negative button of the confirm dialog must cancel the JsResult rather than confirm
		// it.
		assertTrue(shadowOf(webView).getWebChromeClient().onJsConfirm(webView, URL, "Annullare?", jsResult));
		clickAndIdle(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(shadowOf(jsResult).wasCancelled());
	}

	@Test
	public void windowOpenViewsTheLinkInAnotherApp() {
		// finestra aperta da script: nessun link toccato, nessun url
		shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
		// With no link under the touch (unknown type, null URL), onCreateWindow returns false and
		// starts nothing; after that, an anchor hit with a URL must be opened as an ACTION_VIEW
		// intent on exactly that URI.
		assertFalse(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, false, null));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://altro.example.org/"));
		shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://altro.example.org/"), intent.getData());
	}

	@Test
	public void windowCloseKeepsTheMainWebView() {
		// Closing a window on the main WebView must leave it attached as the first child of the
		// content layout.
		RelativeLayout content = activity.findViewById(R.id.rl_webview_content);
		shadowOf(webView).getWebChromeClient().onCloseWindow(webView);
		assertEquals(0, content.indexOfChild(webView));
	}

	/**
	 * The button's listener runs through a message on the main looper, so the looper is idled
	 * before the result is asserted.
	 */
	private static void clickAndIdle(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}
}
