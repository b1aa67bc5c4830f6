/*
 * Tests how WebViewBookingActivity picks the URL to load, what it does with no URL, and how it
 * handles the back key. ProjectData is reset before each test, so each test sets the configured
 * URL it needs. webViewOf is also used by WebClientsTest to get the activity's WebView.
 */
package com.almetor.tuttasalute.asltorino4.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.model.common.ProjectData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebViewBookingActivityTest {

	@Before
	public void setUp() {
		// Reset before each test, so no booking URL is configured unless the test sets one.
		ProjectData.setInstance(null);
	}

	@Test
	public void intentDataUrlIsLoadedInsteadOfConfiguredOne() {
		// Both a configured URL and an intent data URL are present, and the intent's URL must be
		// the one loaded.
		ProjectData.getInstance().setWebBookingUrl("https://configurato.example.org/");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewBookingActivity.class)
				.setData(Uri.parse("https://link.example.org/prenota"));
		WebView webView = webViewOf(Robolectric.buildActivity(WebViewBookingActivity.class, intent).setup().get());
		assertEquals("https://link.example.org/prenota", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void noUrlShowsErrorDialogWhoseCloseFinishes() {
		// No URL is configured here, so startup must show the system error dialog; the neutral
		// button closes the dialog and must finish the activity once the looper has run the click.
		WebViewBookingActivity activity = Robolectric.setupActivity(WebViewBookingActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.system_error), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backGoesBackInPageHistory() {
		// A configured URL keeps the error dialog away, and setCanGoBack(true) lets the back key
		// move back in page history instead of leaving.
		ProjectData.getInstance().setWebBookingUrl("https://configurato.example.org/");
		WebViewBookingActivity activity = Robolectric.setupActivity(WebViewBookingActivity.class);
		WebView webView = webViewOf(activity);
		shadowOf(webView).setCanGoBack(true);
		// la WebView passa il tasto al suo OnKeyListener
		View.OnKeyListener onKey = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
		// Both the down and the up event must be reported as handled, yet goBack runs only once
		// for the pair and the activity stays open.
		assertTrue(onKey.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(onKey.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());
	}

	/**
	 * Takes the last child of the content layout as the WebView that the tests drive.
	 */
	static WebView webViewOf(WebViewBookingActivity activity) {
		RelativeLayout content = activity.findViewById(R.id.rl_webview_content);
		return (WebView) content.getChildAt(content.getChildCount() - 1);
	}
}
