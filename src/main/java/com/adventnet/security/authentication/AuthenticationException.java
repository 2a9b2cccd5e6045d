package com.adventnet.security.authentication;

/**
 * A refused login. The code tells why: 0 password expired, 1 user expired, 2 locked after failed logins,
 * 3 disabled, 4 forced out, 5 first login, -1 other.
 */
public class AuthenticationException extends Exception {

	private int errorCode = -1;

	public AuthenticationException(String msg) {
		super(msg);
	}

	public AuthenticationException(int code, String msg) {
		super(msg);
		errorCode = code;
	}

	public AuthenticationException(int code) {
		errorCode = code;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
