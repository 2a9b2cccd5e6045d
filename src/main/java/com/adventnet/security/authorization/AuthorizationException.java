package com.adventnet.security.authorization;

public class AuthorizationException extends Exception {

	public AuthorizationException(String msg) {
		super(msg);
	}
}
