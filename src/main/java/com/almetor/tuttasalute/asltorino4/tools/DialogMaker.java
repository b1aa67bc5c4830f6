package com.almetor.tuttasalute.asltorino4.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.enums.DialogType;
import com.almetor.tuttasalute.asltorino4.listeners.IAlertDialogListener;

/**
 * Utility Class per creare i dialoghi DialogInterface.
 * Usato per creare dei Dialogs con un set di callback da passare.
 *
 */
public class DialogMaker {
	/**
	 * Icon type enumeration
	 */
	public enum IconType {SUCCESS, ERROR, INFORMATION, WARNING}



	/* -- DIALOG BUILDER -- */

	/**
	 * Utility Class per creare i dialoghi DialogInterface.
	 * Usato per creare dei Dialogs con un set di callback da passare.
	 *
	 * @param context       Context used for creating dialog.
	 * @param dialogParam   Parameter used to define the set of button visisble: YES_NO for Yes/No buttons, OK_CANCEL for OK/Cancel buttons, CONFIRM for confirm button
	 * @param dialogIcon    The icon to show int the title: SUCCESS, ERROR, INFORMATION and WARNING
	 * @param title         The title showed in the dialog.
	 * @param text          The text showed in the dialog body.
	 * @param payload       The payload object passed in onPositivePressed if the positive button was pressed.
	 * @param iAlertDialogListener the callback
	 * @see IAlertDialogListener#onPositivePressed(AlertDialog, Object)
	 * @see IAlertDialogListener#onNegativePressed(AlertDialog)
	 */
	public static AlertDialog createDoubleButtonAlert(final Context context, final DialogType dialogParam, final IconType dialogIcon, final String title, final String text, final Object payload, final IAlertDialogListener iAlertDialogListener) {
		// Creates the dialog but does not show it; the caller calls show().
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// Not cancelable, so Back and outside taps do nothing and the dialog closes only through a
		// button callback.
		alertDialog.setCancelable(false);
		alertDialog.setTitle(title);
		alertDialog.setMessage(text);
		alertDialog.setIcon(getDialogIcon(dialogIcon));

		final String buttonYesString;
		final String buttonNoString;
		// The positive button gets Yes/OK and the negative button gets No/Cancel.
		if (dialogParam == DialogType.YES_NO) {
			buttonYesString = context.getResources().getString(R.string.yes);
			buttonNoString = context.getResources().getString(R.string.no);
		} else if (dialogParam == DialogType.OK_CANCEL) {
			buttonYesString = context.getResources().getString(R.string.ok);
			buttonNoString = context.getResources().getString(R.string.cancel);
		} else {
			// CONFIRM mostra solo il pulsante di conferma: l'etichetta vuota nasconde il negativo.
			buttonYesString = context.getResources().getString(R.string.ok);
			buttonNoString = "";
		}

		// The payload decides which onPositivePressed overload is called; a null payload always
		// calls the one-argument form.
		if (payload != null) {
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonYesString, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The payload is captured when the dialog is created and passed unchanged when
					// the button is clicked.
					iAlertDialogListener.onPositivePressed(alertDialog, payload);
				}
			});
		} else {
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonYesString, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					iAlertDialogListener.onPositivePressed(alertDialog);
				}
			});
		}
		// The negative button is always added, whatever dialogParam is; with an empty label it stays hidden.
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonNoString, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				iAlertDialogListener.onNegativePressed(alertDialog);
			}
		});

		return alertDialog;
	}


	/**
	 * Utility Class per creare i dialoghi DialogInterface.
	 * Usato per creare dei Dialogs con un set di callback da passare.
	 *
	 * @param context       Context used for creating dialog.
	 * @param dialogIcon    The icon to show int the title: SUCCESS, ERROR, INFORMATION and WARNING
	 * @param title         The title showed in the dialog.
	 * @param text          The text showed in the dialog body.
	 * @param buttonText    The text showed in the negative button dialog body.
	 * @param iAlertDialogListener the callback
	 * @see IAlertDialogListener#onSingleButtonPressed(AlertDialog, String)
	 */

	public static AlertDialog createSingleButtonAlert(final Context context, final IconType dialogIcon, final String title, final String text, final String buttonText, final IAlertDialogListener iAlertDialogListener) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		alertDialog.setTitle(title);
		alertDialog.setMessage(text);
		alertDialog.setIcon(getDialogIcon(dialogIcon));

		final String buttonLabel;
		// A null or empty buttonText falls back to the localized OK label.
		if (buttonText != null && !buttonText.isEmpty()) {
			buttonLabel = buttonText;
		} else {
			buttonLabel = context.getResources().getString(R.string.ok);
		}

		// Uses the neutral slot, so only onSingleButtonPressed is called and it receives the label
		// shown on the button.
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, buttonLabel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				iAlertDialogListener.onSingleButtonPressed(alertDialog, buttonLabel);
			}
		});

		return alertDialog;
	}


	/**
	 * Private method used for retrieving the resource id related to the IconType parameter.
	 *
	 * @param pIconType Type of icon
	 * @return resource id of icon
	 */
	private static int getDialogIcon(IconType pIconType) {
		// Starts with the information icon, so any unmatched type shows the information icon.
		int resIdIcon = R.drawable.ic_information;
		switch (pIconType) {
			case SUCCESS:
				resIdIcon = R.drawable.ic_success;
				break;
			case ERROR:
				resIdIcon = R.drawable.ic_error;
				break;
			case INFORMATION:
				resIdIcon = R.drawable.ic_information;
				break;
			case WARNING:
				resIdIcon = R.drawable.ic_warning;
				break;
		}
		return resIdIcon;
	}
}
