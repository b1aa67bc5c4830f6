package com.almetor.tuttasalute.asltorino4.common;

/**
 * Classe contenente le costanti dell'app.
 *
 */
public class Costants {
	/**
	 * Maximum number of text lines in the permission Snackbar.
	 */
	public static final int MAX_SNACKBAR_LINES = 5;
	/**
	 * Must match the check in PermissionsActivity.onRequestPermissionsResult.
	 */
	public static final int PERMISSION_REQUEST_CODE = 1234;
	/* Durata dello splash screen in millisecondi */
	public static final int SPLASH_TIME_OUT = 3000;
}
