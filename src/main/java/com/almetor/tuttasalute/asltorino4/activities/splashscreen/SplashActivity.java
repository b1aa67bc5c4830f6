package com.almetor.tuttasalute.asltorino4.activities.splashscreen;

import static com.almetor.tuttasalute.asltorino4.common.Costants.SPLASH_TIME_OUT;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.activities.main.MainActivity;
import com.almetor.tuttasalute.asltorino4.activities.permission.PermissionsActivity;
import com.almetor.tuttasalute.asltorino4.tools.CustomTypefaceSpan;
import com.almetor.tuttasalute.asltorino4.tools.PermissionManager;

import java.util.List;

/**
 * Splash Activity.
 *
 */
public class SplashActivity extends AppCompatActivity {
	private final Handler mHandler = new Handler();

	/**
	 * {@inheritDoc}
	 *
	 * @param savedInstanceState if the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// applico i font Amaranth al nome dell'app
		final TextView tvLabelAppName = findViewById(R.id.tv_label_appname);
		// Applies the Amaranth fonts to the app name; the meaning of the numeric argument is set
		// in CustomTypefaceSpan.
		CustomTypefaceSpan.setCustomTypeFace(this, this.getResources().getString(R.string.app_name), "Amaranth-Bold.ttf", "Amaranth-BoldItalic.ttf", 3, tvLabelAppName);

		// A Handler made with no Looper posts to the current thread, which is the main thread
		// here; onDestroy removes the task if the splash closes first.
		mHandler.postDelayed(
				() -> {
					// Permissions are checked when the delay ends, not when the activity is
					// created.
					final List<String> permissionDeniedList = PermissionManager.retrievePermissionDeniedList(this);
					startActivity(permissionDeniedList.isEmpty() ? new Intent(this, MainActivity.class) : new Intent(this, PermissionsActivity.class));
					// Finishing keeps Back from returning to the splash screen.
					finish();
				},
				SPLASH_TIME_OUT);
	}

	@Override
	protected void onDestroy() {
		// rotazione o Back durante l'attesa: la schermata successiva non va aperta
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
