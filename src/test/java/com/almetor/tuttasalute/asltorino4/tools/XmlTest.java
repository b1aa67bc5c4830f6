/*
 * Tests the Xml helper: loading the remote config defaults resource into ProjectData and into a
 * map, and parsing XML from a string.
 */
package com.almetor.tuttasalute.asltorino4.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.almetor.tuttasalute.asltorino4.Host;
import com.almetor.tuttasalute.asltorino4.R;
import com.almetor.tuttasalute.asltorino4.model.common.ProjectData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class XmlTest {

	@Test
	public void defaultsFileFillsProjectDataAndMap() {
		// A fresh ProjectData shows that setProjectData itself sets the booking URL.
		ProjectData.setInstance(null);
		Xml.setProjectData(RuntimeEnvironment.getApplication(), R.xml.remote_config_defaults, "entry");
		assertEquals(Host.DEFAULT_BOOKING_URL, ProjectData.getInstance().getWebBookingUrl());
		// Exactly one entry must be read from the defaults resource: web_booking_url, with the
		// same default URL.
		assertEquals(Collections.singletonMap("web_booking_url", Host.DEFAULT_BOOKING_URL),
				Xml.getDefaultParametersMap(RuntimeEnvironment.getApplication(), R.xml.remote_config_defaults, "entry"));
	}

	@Test
	public void xmlDocFromStringParsesGoodXmlAndGivesNullOnMalformed() {
		assertEquals("1", Xml.getXmlDocFromString("<entry><value>1</value></entry>").getDocumentElement().getTextContent());
		// The closing tag does not match its opening tag, and the result must be null rather than
		// a thrown exception.
		assertNull(Xml.getXmlDocFromString("<entry><value>1</entry>"));
	}
}
