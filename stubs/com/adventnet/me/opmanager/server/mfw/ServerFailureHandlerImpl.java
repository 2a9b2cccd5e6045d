// Stand-in for OpManager ServerFailureHandlerImpl: reports a server failure on the error stream.
package com.adventnet.me.opmanager.server.mfw;

import com.adventnet.mfw.ServerFailureException;

public class ServerFailureHandlerImpl {
	public void handle(ServerFailureException e) {
		System.err.println("Server failure " + e.getErrorCode() + ": " + e.getMessage());
	}
}
