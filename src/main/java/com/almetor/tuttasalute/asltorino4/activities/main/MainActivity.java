package com.almetor.tuttasalute.asltorino4.activities.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.activities.WebViewBookingActivity;
import com.almetor.tuttasalute.asltorino4.common.AppConfiguration;

/**
 * Activity principale: carica la configurazione e apre la prenotazione web.
 *
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// carico la configurazione di default e quella remota
		new AppConfiguration(this);
		findViewById(R.id.btn_booking).setOnClickListener(v -> startActivity(new Intent(this, WebViewBookingActivity.class)));
	}
}
