package com.almetor.tuttasalute.asltorino4.listeners;

import android.app.AlertDialog;

/**
 * This interface is used to detect button clicks events.
 * The {@link #onPositivePressed(AlertDialog)}, {@link #onPositivePressed(AlertDialog, Object)},
 * {@link #onNegativePressed(AlertDialog)} and
 * {@link #onSingleButtonPressed(AlertDialog, String)} methods must be implemented.
 *
 * @see com.almetor.tuttasalute.asltorino4.tools.DialogMaker
 */
public interface IAlertDialogListener {
	/**
	 * It is called when positive button is pressed
	 *
	 * @param alertDialog The alert dialog object created in the AlertDialog Builder.
	 */
	void onPositivePressed(AlertDialog alertDialog);

	/**
	 * It is called when positive button is pressed
	 *
	 * @param alertDialog The alert dialog object created in the AlertDialog Builder.
	 * @param payload     payload of any type.
	 */
	void onPositivePressed(AlertDialog alertDialog, Object payload);

	/**
	 * It is called when negative/cancel button is pressed
	 *
	 * @param alertDialog    The alert dialog object created in the AlertDialog Builder.
	 */
	void onNegativePressed(AlertDialog alertDialog);

	/**
	 * It is called when single button is pressed
	 *
	 * @param alertDialog    The alert dialog object created in the AlertDialog Builder.
	 * @param buttonName The single button name
	 */
	void onSingleButtonPressed(AlertDialog alertDialog, String buttonName);

}
