package com.adventnet.nms.startnms;

import com.adventnet.nms.util.RunProcessInterface;

import java.io.FileWriter;
import java.io.IOException;

/**
 * A module for the process list of a test: writes module.txt in the server home.
 */
public class RecordingModule implements RunProcessInterface {

	/**
	 * Stays false until callMain has run.
	 */
	private boolean initialized = false;

	public void callMain(String[] args) {
		record("callMain " + String.join(" ", args));
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void shutDown() {
		record("shutDown");
	}

	private void record(String line) {
		// The path is relative to the working directory, which the tests read as the server home.
		// Append mode keeps callMain and shutDown in call order.
		try (FileWriter out = new FileWriter("module.txt", true)) {
			out.write(line + "\n");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
