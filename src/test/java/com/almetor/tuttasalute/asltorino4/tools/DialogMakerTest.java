/*
 * Tests the alert dialogs built by DialogMaker: the button labels for each DialogType, which
 * listener callback fires, the fallback label for a single button, and the icon for its type. A
 * shared listener writes a distinct string into pressed for each callback, so each test reads back
 * which one ran.
 */
package com.almetor.tuttasalute.asltorino4.tools;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.enums.DialogType;
import com.almetor.tuttasalute.asltorino4.listeners.IAlertDialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogMakerTest {
	/**
	 * JUnit makes a new test object for each test, so each test gets its own started activity to
	 * host the dialogs.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	/**
	 * Holds the string written by the last callback that fired; it stays null until a button is
	 * clicked.
	 */
	private String pressed;

	/**
	 * Each callback writes a different string, adding the payload or the button name, so the
	 * assertions can tell the callbacks apart.
	 */
	private final IAlertDialogListener listener = new IAlertDialogListener() {
		@Override
		public void onPositivePressed(AlertDialog alertDialog) {
			pressed = "positive";
		}

		@Override
		public void onPositivePressed(AlertDialog alertDialog, Object payload) {
			pressed = "positive " + payload;
		}

		@Override
		public void onNegativePressed(AlertDialog alertDialog) {
			pressed = "negative";
		}

		@Override
		public void onSingleButtonPressed(AlertDialog alertDialog, String buttonName) {
			pressed = "single " + buttonName;
		}
	};

	@Test
	public void doubleButtonLabelsFollowTheDialogType() {
		// YES_NO shows yes/no and OK_CANCEL shows ok/cancel; CONFIRM shows only a visible OK, with
		// the negative button GONE.
		AlertDialog yesNo = showDouble(DialogType.YES_NO, null);
		assertEquals(activity.getString(R.string.yes), yesNo.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(activity.getString(R.string.no), yesNo.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		AlertDialog okCancel = showDouble(DialogType.OK_CANCEL, null);
		assertEquals(activity.getString(R.string.ok), okCancel.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(activity.getString(R.string.cancel), okCancel.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(okCancel, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("negative", pressed);
		AlertDialog confirm = showDouble(DialogType.CONFIRM, null);
		assertEquals(activity.getString(R.string.ok), confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.VISIBLE, confirm.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void payloadChoosesThePositiveCallback() {
		// A non-null payload must reach the two-argument positive callback ("positive dati"); a
		// null payload takes the one-argument one.
		click(showDouble(DialogType.OK_CANCEL, "dati"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("positive dati", pressed);
		click(showDouble(DialogType.OK_CANCEL, null), AlertDialog.BUTTON_POSITIVE);
		assertEquals("positive", pressed);
	}

	@Test
	public void singleButtonFallsBackToOkAndShowsTheIconOfItsType() {
		// The empty button name must fall back to the OK string, which is also the name passed to
		// onSingleButtonPressed; the ERROR type must set ic_error as the icon.
		AlertDialog dialog = DialogMaker.createSingleButtonAlert(activity, DialogMaker.IconType.ERROR, "Errore", "testo", "", listener);
		dialog.show();
		assertEquals(R.drawable.ic_error, shadowOf(dialog).getIconId());
		click(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("single " + activity.getString(R.string.ok), pressed);
	}

	/**
	 * The dialog is shown before it is returned, because getButton gives null until the dialog has
	 * been shown.
	 */
	private AlertDialog showDouble(DialogType type, Object payload) {
		AlertDialog dialog = DialogMaker.createDoubleButtonAlert(activity, type, DialogMaker.IconType.WARNING, "Titolo", "testo", payload, listener);
		dialog.show();
		return dialog;
	}

	/**
	 * The button's listener runs through a message on the main looper, so the looper is idled
	 * before pressed is read.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}
}
