package com.adventnet.nms.webclient.common;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * The web client's helpers on the repository's conf: dates in the back end's time zone (the web client runs
 * in the back end's JVM), severity names, page-length increments.
 */
public class WebClientUtilTest {

	@Test
	void formatsDatesSeveritiesAndIncrements() {
		SimpleDateFormat expected = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a");
		// The web client formats in the back end's zone, which is this JVM's default zone.
		expected.setTimeZone(TimeZone.getDefault());
		assertEquals(expected.format(new java.util.Date(86400000L)), WebClientUtil.formatDate("guest", 86400000L));

		// The unknown severity 99 is dropped, and each known name is followed by a comma.
		assertEquals("Critical,Trouble,", WebClientUtil.getStringStatus("1,2,99"));
		// When no severity is known, the result is a dash.
		assertEquals("-", WebClientUtil.getStringStatus("99"));

		assertEquals(Arrays.asList("25", "50", "100"), WebClientUtil.getModuleIncrements("guest", "Events"));
		// A module without increments gives null, not an empty list.
		assertNull(WebClientUtil.getModuleIncrements("guest", "Maps"));
	}
}
