/*
 * Tests how ProjectData.generateUrlToCall builds request URLs from the singleton's fields. Which
 * class name is used depends on the request number, and the result is empty when fields are
 * missing and null when there is no instance.
 */
package com.almetor.tuttasalute.asltorino4.model.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectDataTest {

	@Before
	public void setUp() {
		ProjectData.setInstance(null);
	}

	@Test
	public void requests1And52TakeTheVersionClassname() {
		// Traced: url + "/" + servlet + "?typereq=T&classname=" + name + "&requestnumber=" + n.
		// Requests 1 and 52 take V, the version class name; request 7 takes C.
		ProjectData data = ProjectData.getInstance();
		data.setUrl("https://server.example.org");
		data.setServletName("servlet");
		data.setTypereq("T");
		data.setClassname("C");
		data.setVersionClassname("V");
		assertEquals("https://server.example.org/servlet?typereq=T&classname=V&requestnumber=1", ProjectData.generateUrlToCall(1));
		assertEquals("https://server.example.org/servlet?typereq=T&classname=V&requestnumber=52", ProjectData.generateUrlToCall(52));
		assertEquals("https://server.example.org/servlet?typereq=T&classname=C&requestnumber=7", ProjectData.generateUrlToCall(7));
	}

	@Test
	public void missingFieldGivesEmptyAndNoInstanceGivesNull() {
		ProjectData.getInstance().setUrl("https://server.example.org");
		// Only the URL is set, so the other fields are missing and the result must be "".
		assertEquals("", ProjectData.generateUrlToCall(7));
		// With the instance cleared and no new getInstance call, generateUrlToCall must give null.
		ProjectData.setInstance(null);
		assertNull(ProjectData.generateUrlToCall(7));
	}
}
