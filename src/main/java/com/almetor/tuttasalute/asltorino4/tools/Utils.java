package com.almetor.tuttasalute.asltorino4.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Metodi di utilità comuni all'app.
 *
 */
public class Utils {

	/**
	 * Mostra il dialogo solo se l'activity a cui appartiene non è in chiusura o già distrutta.
	 *
	 * @param dialog il dialogo da mostrare
	 */
	public static void showSafeDialog(AlertDialog dialog) {
		// risalgo dal contesto del dialogo fino all'activity
		Context context = dialog.getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
			return;
		}
		dialog.show();
	}

	/**
	 * Apre la pagina dell'app nelle impostazioni di sistema, dove l'utente può concedere le autorizzazioni.
	 *
	 * @param activity l'activity che apre le impostazioni
	 */
	public static void openPermissionSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}
}
