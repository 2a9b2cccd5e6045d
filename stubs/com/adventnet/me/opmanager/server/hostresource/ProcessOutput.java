// Stand-in for OpManager ProcessOutput: the result of one script run (collected or not, error, output lines).
package com.adventnet.me.opmanager.server.hostresource;

import java.util.Vector;

public class ProcessOutput {
	private boolean collected;
	private String errorMessage;
	private Vector outputData;

	public void setCollectedStatus(boolean collected) {
		this.collected = collected;
	}

	public boolean getCollectedStatus() {
		return collected;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setOutputData(Vector outputData) {
		this.outputData = outputData;
	}

	public Vector getOutputData() {
		return outputData;
	}
}
