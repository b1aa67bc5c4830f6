/*
 * Tests the PermissionManager helpers that check permissions. The package manager and the shadow
 * application are prepared so that each permission is either declared with a protection level,
 * requested by the app, or granted. The tests then check needPermission,
 * retrievePermissionDeniedList and hasPermissions.
 */
package com.almetor.tuttasalute.asltorino4.tools;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PermissionInfo;

import com.almetor.tuttasalute.asltorino4.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void needPermissionOnlyForDeclaredPermissions() {
		// With this app as built, needPermission must return true for CAMERA and false for
		// READ_CONTACTS.
		Activity activity = Robolectric.setupActivity(Activity.class);
		assertTrue(PermissionManager.needPermission(activity, CAMERA));
		assertFalse(PermissionManager.needPermission(activity, READ_CONTACTS));
	}

	@Test
	public void deniedListKeepsOnlyDeniedDangerousPermissions() {
		Host.declarePermission(CAMERA, PermissionInfo.PROTECTION_DANGEROUS);
		Host.declarePermission(RECORD_AUDIO, PermissionInfo.PROTECTION_DANGEROUS);
		Host.declarePermission(INTERNET, PermissionInfo.PROTECTION_NORMAL);
		// Four permissions are requested. RECORD_AUDIO is granted, INTERNET is normal, and the
		// last one is unknown to the package manager, so only CAMERA remains in the denied list.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
				new String[]{CAMERA, RECORD_AUDIO, INTERNET, "com.example.permission.SCONOSCIUTO"};
		shadowOf(app).grantPermissions(RECORD_AUDIO);
		assertEquals(Collections.singletonList(CAMERA), PermissionManager.retrievePermissionDeniedList(app));
	}

	@Test
	public void hasPermissionsIsTrueForNoneAndFalseWhenOneIsDenied() {
		shadowOf(app).grantPermissions(RECORD_AUDIO);
		// With no permissions passed in, hasPermissions must return true; with RECORD_AUDIO
		// granted but CAMERA not, it must return false.
		assertTrue(PermissionManager.hasPermissions(app));
		assertFalse(PermissionManager.hasPermissions(app, RECORD_AUDIO, CAMERA));
	}
}
