package com.adventnet.nms.util;

import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.nms.ServerHome;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The console licence registration refuses every licence file: a file that is no XML, and a licence
 * that the licence framework (a stand-in here) cannot decode. Nothing is copied to lib/.
 */
public class RegisterLicenseCMDTest {

	@Test
	void consoleRegistrationRefusesKeys() throws Exception {
		ServerHome home = new ServerHome("webnms_utils_lic");
		Path text = home.dir.resolve("licence.txt");
		Files.write(text, "not a licence".getBytes());
		Path xml = home.dir.resolve("AdventNetLicense.xml");
		Files.write(xml, "<License><User Name=\"Evaluation User\"/></License>".getBytes());
		// The registration runs in a JVM of its own, so its prompts are read from its output and
		// answered through its input.
		Process p = home.start("com.adventnet.nms.util.LicenseConsole");
		try (OutputStream in = p.getOutputStream()) {
			answer(home, in, "Please enter License file path", 1, text.toString());
			answer(home, in, "Do you want to continue with another license file", 1, "y");
			answer(home, in, "Please enter License file path", 2, xml.toString());
			answer(home, in, "Do you want to continue with another license file", 2, "n");
		}
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		String out = home.output();
		// Both files are refused, so the console must exit with 1.
		assertEquals(1, p.exitValue(), out);
		assertTrue(out.contains("Invalid XML file : Please upload a valid file."), out);
		assertTrue(out.contains("The license file is incompatible with version 12."), out);
		assertFalse(out.contains("LicenseFile applied successfully"), out);
		assertFalse(Files.exists(home.dir.resolve("lib/AdventNetLicense.xml")));
	}

	/**
	 * When the console ends after a refused file (no one to answer), the licence is not validated
	 * (it was reported validated).
	 */
	@Test
	void endedConsoleDoesNotValidate() throws Exception {
		ServerHome home = new ServerHome("webnms_utils_lic2");
		Path text = home.dir.resolve("licence.txt");
		Files.write(text, "not a licence".getBytes());
		Process p = home.start("com.adventnet.nms.util.LicenseConsole");
		try (OutputStream in = p.getOutputStream()) {
			// The input closes after this one answer, so the console meets end of input at the
			// next prompt.
			answer(home, in, "Please enter License file path", 1, text.toString());
		}
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertTrue(home.output().contains("validateLicense: false"), home.output());
	}

	/** Waits for the n-th prompt, then types the answer (the console reads one line a prompt). */
	private static void answer(ServerHome home, OutputStream in, String prompt, int n, String line) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		// With limit -1, split keeps trailing empty parts, so a prompt at the very end of the
		// output still counts. Two prompts give three parts, and three parts minus one gives two.
		// The prompt is used as a regex.
		while (home.output().split(prompt, -1).length - 1 < n) {
			// Fails with the output so far once 60 seconds pass without the n-th prompt.
			assertTrue(System.currentTimeMillis() < end, "no prompt '" + prompt + "':\n" + home.output());
			Thread.sleep(100);
		}
		in.write((line + "\n").getBytes());
		// Flushes so that the answer reaches the process now, not when the stream closes.
		in.flush();
	}
}
