/*
 * Stand-in di FirebaseRemoteConfig: firebase-config non è servito qui e il suo server non è
 * raggiungibile. Ha solo ciò che AppConfiguration chiama. Il "server remoto" è un file properties
 * (chiave=valore) all'URL della proprietà di sistema firebase.remoteconfig.url (file: o
 * http://127.0.0.1...); senza di essa, o se l'URL non si legge, il fetch fallisce come offline.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {

    // proprietà di sistema con l'URL della configurazione remota
    public static final String URL_PROPERTY = "firebase.remoteconfig.url";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private volatile Properties active = new Properties();
    private final Executor executor = Executors.newSingleThreadExecutor();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Legge i default dalle coppie entry/key/value della risorsa xml dell'applicazione in esecuzione.
     */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            XmlResourceParser parser = context.getResources().getXml(xmlResId);
            Map<String, String> entry = new HashMap<>();
            String tag = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (type == XmlPullParser.TEXT) {
                    entry.put(tag, parser.getText());
                } else if (type == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    defaults.put(entry.get("key"), entry.get("value"));
                    entry.clear();
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Scarica in background il file properties remoto e ne attiva i valori.
     */
    public Task<Boolean> fetchAndActivate() {
        final String url = System.getProperty(URL_PROPERTY);
        if (url == null) {
            return Tasks.forException(new IOException(URL_PROPERTY + " non impostata"));
        }
        return Tasks.call(executor, () -> {
            Properties fetched = new Properties();
            try (InputStream in = new URL(url).openStream()) {
                fetched.load(in);
            }
            active = fetched;
            return true;
        });
    }

    /**
     * Ritorna il valore attivo, altrimenti quello di default, altrimenti "".
     */
    public String getString(String key) {
        String defaultValue = defaults.get(key);
        return active.getProperty(key, defaultValue != null ? defaultValue : "");
    }
}
