/*
 * Tests the remote configuration that MainActivity starts loading. The remote source is a
 * properties file, whose URL is passed in the system property that FirebaseRemoteConfig reads.
 * With that property set, the fetched value must replace the booking URL. Without it, the fetch
 * fails and the default from the XML resource stays.
 */
package com.almetor.tuttasalute.asltorino4.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.almetor.tuttasalute.asltorino4.Host;
import com.almetor.tuttasalute.asltorino4.activities.main.MainActivity;
import com.almetor.tuttasalute.asltorino4.model.common.ProjectData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * La configurazione remota, caricata da MainActivity; il server remoto è un file properties temporaneo.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigurationTest {
	/**
	 * Same name as FirebaseRemoteConfig.URL_PROPERTY, so setting it points the fetch at the
	 * temporary file.
	 */
	private static final String URL_SETTING = "firebase.remoteconfig.url";
	private static final String REMOTE_URL = "https://remoto.example.org/prenota";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		ProjectData.setInstance(null);
	}

	@After
	public void tearDown() {
		// Cleared after each test so a later test sees no remote URL and its fetch fails.
		System.clearProperty(URL_SETTING);
	}

	@Test
	public void successfulFetchReplacesTheBookingUrl() throws Exception {
		File remote = folder.newFile("remote.properties");
		// Written in key=value form, as Properties.load in fetchAndActivate expects.
		Files.write(remote.toPath(), ("web_booking_url=" + REMOTE_URL + "\n").getBytes(StandardCharsets.UTF_8));
		System.setProperty(URL_SETTING, remote.toURI().toString());

		Robolectric.setupActivity(MainActivity.class);
		// il fetch avviene in background: attendo che il risultato arrivi sul thread principale
		for (int i = 0; i < 500 && !REMOTE_URL.equals(ProjectData.getInstance().getWebBookingUrl()); i++) {
			// The fetch runs on a background executor and its result reaches the main thread, so
			// the test sleeps, then idles the looper; 500 rounds of 10 ms allow about five seconds
			// in all.
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(REMOTE_URL, ProjectData.getInstance().getWebBookingUrl());
	}

	@Test
	public void failedFetchKeepsTheDefault() {
		// The property is not set here, so fetchAndActivate fails at once and only the XML default
		// remains.
		Robolectric.setupActivity(MainActivity.class);
		shadowOf(getMainLooper()).idle();
		assertEquals(Host.DEFAULT_BOOKING_URL, ProjectData.getInstance().getWebBookingUrl());
	}
}
