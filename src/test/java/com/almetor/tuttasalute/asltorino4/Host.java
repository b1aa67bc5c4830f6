package com.almetor.tuttasalute.asltorino4;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PermissionInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * Fa la parte del sistema nei test: il package manager conosce il livello di protezione di un permesso.
 */
public final class Host {
	public static final String DEFAULT_BOOKING_URL = "https://prenotazioni.example.org/";

	public static void declarePermission(String permission, int protectionLevel) {
		PermissionInfo info = new PermissionInfo();
		info.name = permission;
		info.protectionLevel = protectionLevel;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
	}
}
