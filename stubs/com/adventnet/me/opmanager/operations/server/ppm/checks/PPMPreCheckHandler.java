// Stand-in for OpManager PPMPreCheckHandler: progress of an upgrade step, printed on the console.
package com.adventnet.me.opmanager.operations.server.ppm.checks;

public class PPMPreCheckHandler {
	private static final PPMPreCheckHandler instance = new PPMPreCheckHandler();

	public static PPMPreCheckHandler getInstance() {
		return instance;
	}

	public void showProgress(String title, String message, int percent) {
		System.out.println(title + " " + message + " " + percent + "%");
	}
}
