package com.almetor.tuttasalute.asltorino4.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Classe di utilità per la gestione delle autorizzazioni dichiarate nel file AndroidManifest.
 *
 */
public class PermissionManager {
	
	     /* TAG usato per il debug */
	public static final String TAG = "com.almetor.tuttasalute.asltorino4.tools.PermissionManager";

	/**
	 * Check if a permission is declared by the app.
	 *
	 * @param activity The activity.
	 * @param permission A permission.
	 * @return boolean True, if app requires this permission.
	 */
	public static boolean needPermission(Activity activity, String permission) {
		// Any lookup failure is logged and gives false.
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(                          // getPackageManager ritorna un PackageManager che permette di accedere alle info del package
					activity.getPackageName(), PackageManager.GET_PERMISSIONS);				 	 // recupero le info comprensive dei permessi richiesti
			// Check for required permissions
			if (info.requestedPermissions != null) {								 				// se sono stati richiesti dei permessi
				// Matching is exact and case-sensitive on the full permission name.
				for (String p : info.requestedPermissions) {									    // scorro la lista dei permessi
					if (p.equals(permission)) {                                                      // se trovo il permesso cercato, ritorno true
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error checking permission", e);
		}
		return false;
	}

	/**
	 * Ritorna la lista di autorizzazioni dichiarate nel file AndroidManifest.
	 * @param pContext the context
	 * @return lista di autorizzazioni richieste dall'APP
	 */
	public static List<String> retrievePermissionList(Context pContext){
		try {
			PackageInfo info = pContext.getPackageManager().getPackageInfo(                          // getPackageManager ritorna un PackageManager che permette di accedere alle info del package
					pContext.getPackageName(), PackageManager.GET_PERMISSIONS);				 	 	 // recupero le info comprensive dei permessi richiesti
			// Copied into an ArrayList because Arrays.asList is fixed-size, and the caller removes
			// entries through its iterator. An app that requests no permissions has a null array
			// here; that call throws, and the catch returns an empty list.
			return new ArrayList<>(Arrays.asList(info.requestedPermissions));
		} catch (Exception e) {
			Log.e(TAG, "Error retrieving permissions", e);
			return new ArrayList<>();
		}
	}

	/**
	 * Ritorna la lista di autorizzazioni pericolose dichiarate nel file AndroidManifest
	 * e non ancora concesse, che saranno richieste all'utente.
	 * @param context the context
	 * @return la lista di autorizzazioni negate.
	 */
	public static List<String> retrievePermissionDeniedList(Context context) {
		// Filters in place the fresh list that retrievePermissionList builds for this call, and
		// returns that same list.
		List<String> permissions = retrievePermissionList(context);
		if (!permissions.isEmpty()) {
			for (Iterator<String> iterator = permissions.iterator(); iterator.hasNext(); ) {
				String permission = iterator.next();
				PermissionInfo permInfo = null;
				try {
					// A permission the system does not know leaves permInfo null and is dropped
					// below.
					permInfo = context.getPackageManager().getPermissionInfo(permission, PackageManager.GET_META_DATA);
				} catch (Exception ignored) {
				}
				// The mask removes protection flag bits, so only the base level is compared with
				// "dangerous". Normal and signature permissions never reach the user prompt.
				if ((permInfo != null) && (permInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
					// permesso pericoloso: resta in lista se non è concesso
					if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
						// permesso autorizzato. lo tolgo dalla lista dei negati
						iterator.remove();
					}
				} else {
					// permesso non pericoloso o sconosciuto. lo tolgo dalla lista
					iterator.remove();
				}
			}
		}
		return permissions;
	}

	/**
	 * Ritorna true se il permesso è concesso.
	 * @param context the context
	 * @param permission the permission {@link String}.
	 * @return true se il permesso è concesso.
	 */
	public static boolean hasPermission(Context context, String permission) {
		// Uses checkCallingOrSelfPermission, not the ContextCompat.checkSelfPermission used by
		// retrievePermissionDeniedList.
		return (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Ritorna true se tutti i permessi sono concessi
	 * @return true se tutti i permessi sono concessi
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		// With no permissions passed, the loop does not run and the result is true.
		for (String perm : permissions) {
			if (!hasPermission(context, perm)) {
				return false;
			}
		}
		return true;
	}

}
