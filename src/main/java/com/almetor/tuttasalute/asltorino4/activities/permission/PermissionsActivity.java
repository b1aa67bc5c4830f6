/*
 * Lets the user into MainActivity only once no dangerous permission declared in the manifest is
 * still denied, as computed by PermissionManager.retrievePermissionDeniedList. onCreate proceeds
 * at once if that list is empty; otherwise the continue button calls checkAndAskForPermissions,
 * which asks the system for the permissions. onRequestPermissionsResult then recomputes the list
 * and, if any are still denied, shows a snackbar whose OK opens a warning dialog leading to system
 * settings or closing. mContext and coordinatorLayout are set in onCreate and used by these later
 * callbacks.
 */
package com.almetor.tuttasalute.asltorino4.activities.permission;

import static com.almetor.tuttasalute.asltorino4.common.Costants.MAX_SNACKBAR_LINES;
import static com.almetor.tuttasalute.asltorino4.common.Costants.PERMISSION_REQUEST_CODE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.activities.main.MainActivity;
import com.almetor.tuttasalute.asltorino4.enums.DialogType;
import com.almetor.tuttasalute.asltorino4.listeners.IAlertDialogListener;
import com.almetor.tuttasalute.asltorino4.tools.DialogMaker;
import com.almetor.tuttasalute.asltorino4.tools.PermissionManager;
import com.almetor.tuttasalute.asltorino4.tools.Utils;

import java.util.List;

/**
 * Activity in cui si chiedono all'utente le autorizzazioni, dichiarate nel file AndroidManifest,
 * che ha negato e, se le concede, si accede alla MainActivity.
 */
public class PermissionsActivity extends AppCompatActivity {

	private Context mContext;
	/**
	 * Anchor for the indefinite snackbar; looked up before the permission check, so it is set on
	 * every path.
	 */
	private CoordinatorLayout coordinatorLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = PermissionsActivity.this;
		setContentView(R.layout.activity_permission);
		setTitle(getString(R.string.authorizations_title));

		coordinatorLayout = findViewById(R.id.coordinator_layout);
		final List<String> permissionDeniedList = PermissionManager.retrievePermissionDeniedList(mContext);
		// With nothing denied the activity finishes at once, and the two buttons are never wired.
		if (permissionDeniedList.isEmpty()) {
			// ho già tutte le autorizzazioni
			proceedAfterPermissionCheck();
		} else {
			// ho dei permessi negati
			Button btnContinue = findViewById(R.id.btn_continue);
			btnContinue.setOnClickListener(v -> checkAndAskForPermissions());
			Button btnClose = findViewById(R.id.btn_close);
			btnClose.setOnClickListener(v -> finishAndRemoveTask()
			);
		}
	}

	private void checkAndAskForPermissions() {
		// Recomputed on each click, since permissions may have been granted in settings after
		// onCreate.
		final List<String> permissionDeniedList = PermissionManager.retrievePermissionDeniedList(mContext);
		if (permissionDeniedList.isEmpty()) {
			// ho già tutte le autorizzazioni
			proceedAfterPermissionCheck();
		} else {
			// ho dei permessi negati da chiedere all'utente
			String[] permissions = permissionDeniedList.toArray(new String[0]);
			// The same code must be matched in onRequestPermissionsResult, or the result is
			// ignored.
			ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// grantResults is ignored; the actual grant state is read again, so partial grants are
			// handled the same way.
			final List<String> permissionDeniedList = PermissionManager.retrievePermissionDeniedList(this);
			if (permissionDeniedList.isEmpty()) {
				proceedAfterPermissionCheck();
			} else {
				Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.permission_require_message, Snackbar.LENGTH_INDEFINITE);
				final TextView snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
				// Lets the long message wrap up to MAX_SNACKBAR_LINES (5) lines.
				snackbarText.setMaxLines(MAX_SNACKBAR_LINES);
				snackbar.setAction(R.string.ok, view -> {
					snackbar.dismiss();
					// Checked again on click; if all were granted meanwhile, no dialog opens and
					// the activity stays open.
					for (String perm : permissionDeniedList) {
						if (ContextCompat.checkSelfPermission(mContext, perm) != PackageManager.PERMISSION_GRANTED) {
							// With OK_CANCEL and a null payload, only the one-argument
							// onPositivePressed and onNegativePressed can fire.
							DialogMaker.createDoubleButtonAlert(
									mContext,
									DialogType.OK_CANCEL,
									DialogMaker.IconType.WARNING,
									getResources().getString(R.string.warning),
									getResources().getString(R.string.permission_alert_message),
									null,
									new IAlertDialogListener() {
										@Override
										public void onPositivePressed(AlertDialog alertDialog) {
											alertDialog.dismiss();
											// vai a modificare le autorizzazioni nelle impostazioni di sistema
											Utils.openPermissionSettings(PermissionsActivity.this);
										}

										@Override
										public void onNegativePressed(AlertDialog alertDialog) {
											alertDialog.dismiss();
											// chiudo l'activity
											finish();
										}

										@Override
										public void onPositivePressed(AlertDialog alertDialog, Object payload) {
											alertDialog.dismiss();
										}

										@Override
										public void onSingleButtonPressed(AlertDialog alertDialog, String buttonName) {
											alertDialog.dismiss();
											// chiudo l'activity
											finish();
										}
									}).show();
							// Stops after the first denied permission, so only one dialog is
							// shown.
							break;
						}
					}
				});
				snackbar.show();
			}
		}
	}

	private void proceedAfterPermissionCheck() {
		// procedi normalmente
		this.startActivity(new Intent(this, MainActivity.class));
		// Finishing keeps Back from MainActivity from returning to this screen.
		this.finish();
	}

}
