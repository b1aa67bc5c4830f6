package com.almetor.tuttasalute.asltorino4.common;

import android.content.Context;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.model.common.ProjectData;
import com.almetor.tuttasalute.asltorino4.tools.Xml;

/*
  Carica la configurazione di default e quella remota di Firebase.
 */
public class AppConfiguration {

    // Tag for logging errors
    private static final String TAG = "AppConfiguration";

    // config key
    private static final String WEB_BOOKING_URL_KEY = "web_booking_url";

    // context
    private Context mContext;
    // firebase remote configuration
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public AppConfiguration(Context context) {
        this.mContext = context;
        init();
    }

    /**
     * Inizializza l'istanza del FirebaseRemoteConfig.
     */
    private void init() {
        this.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The same XML serves as both the Remote Config defaults and the source for the local
        // ProjectData fill below.
        this.mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        fetchConfiguration();
    }

    private void fetchConfiguration() {
        // carico i parametri di configurazione di default dal file xml.
        Xml.setProjectData(mContext, R.xml.remote_config_defaults, "entry");
        // recupero e attivo la configurazione remota
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    // Runs asynchronously and only after construction returns. On failure, the
                    // value read from the defaults file stays in place.
                    if (task.isSuccessful()) {
                        Boolean updated = task.getResult();
                        Log.d(TAG, "Config params updated: " + updated);
                        Log.d(AppConfiguration.TAG, "AppConfiguration::fetchConfiguration()-Caricamento effettuato");
                        // Replaces the web booking URL set from the defaults file with the active
                        // remote value.
                        final String webBookingUrl = mFirebaseRemoteConfig.getString(WEB_BOOKING_URL_KEY);
                        ProjectData.getInstance().setWebBookingUrl(webBookingUrl);
                    } else {
                        Log.d(AppConfiguration.TAG, "AppConfiguration::fetchConfiguration()-Caricamento fallito");
                    }
                });
    }
}
