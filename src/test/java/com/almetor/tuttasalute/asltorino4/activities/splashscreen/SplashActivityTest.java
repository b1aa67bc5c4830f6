/*
 * Tests SplashActivity: what it starts after SPLASH_TIME_OUT, how it styles the app name, and that
 * it starts nothing once destroyed during the delay. Each test resets ProjectData and registers
 * CAMERA as dangerous, so whether CAMERA is granted decides where the splash goes next. The first
 * test follows the whole start-up path through MainActivity to the booking page.
 */
package com.almetor.tuttasalute.asltorino4.activities.splashscreen;

import static android.Manifest.permission.CAMERA;
import static android.os.Looper.getMainLooper;
import static com.almetor.tuttasalute.asltorino4.common.Costants.SPLASH_TIME_OUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetor.tuttasalute.asltorino4.Host;
import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.activities.main.MainActivity;
import com.almetor.tuttasalute.asltorino4.activities.permission.PermissionsActivity;
import com.almetor.tuttasalute.asltorino4.activities.WebViewBookingActivity;
import com.almetor.tuttasalute.asltorino4.model.common.ProjectData;
import com.almetor.tuttasalute.asltorino4.tools.CustomTypefaceSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() {
		// A fresh ProjectData means the booking URL can come only from what MainActivity loads
		// later in the path.
		ProjectData.setInstance(null);
		Host.declarePermission(CAMERA, PermissionInfo.PROTECTION_DANGEROUS);
	}

	@Test
	public void startReachesBookingPageThroughMainActivity() {
		// With CAMERA granted, the splash must lead to MainActivity.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
		Intent next = afterSplash(Robolectric.setupActivity(SplashActivity.class));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// MainActivity builds AppConfiguration, which loads the default booking URL; no remote URL
		// is set, so the default must be the one the booking WebView loads.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		main.findViewById(R.id.btn_booking).performClick();
		Intent booking = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewBookingActivity.class.getName(), booking.getComponent().getClassName());

		WebViewBookingActivity activity = Robolectric.buildActivity(WebViewBookingActivity.class, booking).setup().get();
		RelativeLayout content = activity.findViewById(R.id.rl_webview_content);
		assertEquals(Host.DEFAULT_BOOKING_URL, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void deniedCameraOpensPermissionsAndAppNameTakesBothFonts() {
		// The app name must carry two CustomTypefaceSpans that split at character 3: [0,3) and
		// [3,length). setCustomTypeFace produces this split when called with n = 3.
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Spanned name = (Spanned) ((TextView) splash.findViewById(R.id.tv_label_appname)).getText();
		assertEquals(splash.getString(R.string.app_name), name.toString());
		CustomTypefaceSpan[] spans = name.getSpans(0, name.length(), CustomTypefaceSpan.class);
		assertEquals(2, spans.length);
		assertEquals(0, name.getSpanStart(spans[0]));
		assertEquals(3, name.getSpanEnd(spans[0]));
		assertEquals(3, name.getSpanStart(spans[1]));
		assertEquals(name.length(), name.getSpanEnd(spans[1]));

		// CAMERA is not granted in this test, so after the delay the splash must open
		// PermissionsActivity.
		Intent next = afterSplash(splash);
		assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void splashClosedDuringDelayOpensNothing() {
		// The activity is destroyed before the delay runs out, and advancing the clock past
		// SPLASH_TIME_OUT must then start nothing.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SPLASH_TIME_OUT));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	/**
	 * Nothing may start before the delay; advancing the main looper by SPLASH_TIME_OUT runs the
	 * delayed step, which must finish the splash and start the next activity.
	 */
	private static Intent afterSplash(SplashActivity splash) {
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SPLASH_TIME_OUT));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}
}
