// Stand-in for AuthorizationException of the WebNMS security framework (com.adventnet.security.authorization), outside code that can't be had.
package com.adventnet.security.authorization;

public class AuthorizationException extends Exception {

	public AuthorizationException(String msg) {
		super(msg);
	}
}
