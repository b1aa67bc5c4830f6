/*
 * Tests the PermissionsActivity flow, with CAMERA registered as a dangerous permission. If nothing
 * is denied, the activity opens MainActivity and finishes. Otherwise Continue requests the denied
 * permissions; a grant opens MainActivity, and a denial shows a Snackbar whose action leads to a
 * warning dialog. In that dialog, OK opens the app's system settings page and Cancel finishes; the
 * close button also finishes.
 */
package com.almetor.tuttasalute.asltorino4.activities.permission;

import static android.Manifest.permission.CAMERA;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.almetor.tuttasalute.asltorino4.Host;
import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.activities.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
	/**
	 * Set by each test, directly or through pressContinue, before its assertions use it.
	 */
	private PermissionsActivity activity;

	@Before
	public void setUp() {
		// Registers CAMERA as dangerous in the package manager, so it counts as denied until a
		// test grants it.
		Host.declarePermission(CAMERA, PermissionInfo.PROTECTION_DANGEROUS);
	}

	@Test
	public void nothingDeniedOpensMainActivity() {
		// The grant comes before setup, so the activity finds nothing denied at start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
		activity = Robolectric.setupActivity(PermissionsActivity.class);
		assertOpensMainActivity();
	}

	@Test
	public void continueAsksForDeniedPermissionsAndGrantOpensMainActivity() {
		// Only the still-denied CAMERA must be requested, and the activity must stay open while it
		// waits for the answer.
		PermissionsRequest request = pressContinue();
		assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
		assertFalse(activity.isFinishing());

		// The shadow application is granted CAMERA before the callback, so the permission state
		// matches the PERMISSION_GRANTED result passed in.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
		assertOpensMainActivity();
	}

	@Test
	public void warningOkOpensTheAppSettingsPage() {
		// OK must open the app details settings page for this package ("package:" plus the package
		// name) and keep the activity open.
		showWarning().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + activity.getPackageName(), settings.getDataString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void warningCancelFinishes() {
		// Cancel on the warning must finish the activity.
		showWarning().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeFinishes() {
		// The close button must finish the activity, with no other step needed first.
		activity = Robolectric.setupActivity(PermissionsActivity.class);
		activity.findViewById(R.id.btn_close).performClick();
		assertTrue(activity.isFinishing());
	}

	/**
	 * CAMERA is left ungranted, so Continue makes a request, which the shadow records as its last
	 * permission request.
	 */
	private PermissionsRequest pressContinue() {
		activity = Robolectric.setupActivity(PermissionsActivity.class);
		activity.findViewById(R.id.btn_continue).performClick();
		return shadowOf(activity).getLastRequestedPermission();
	}

	// un rifiuto mostra la Snackbar, il cui OK mostra il dialogo di avviso
	private AlertDialog showWarning() {
		// The denied result is delivered, and the looper is idled so the Snackbar shows; the
		// Snackbar's text and action views are then found by their ids.
		PermissionsRequest request = pressContinue();
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
		shadowOf(getMainLooper()).idle();
		TextView message = activity.findViewById(R.id.snackbar_text);
		assertEquals(activity.getString(R.string.permission_require_message), message.getText().toString());

		activity.findViewById(R.id.snackbar_action).performClick();
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.permission_alert_message), shadowOf(dialog).getMessage());
		return dialog;
	}

	/**
	 * The next started activity must be MainActivity, and the permissions screen must finish.
	 */
	private void assertOpensMainActivity() {
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
