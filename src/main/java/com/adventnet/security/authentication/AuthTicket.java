package com.adventnet.security.authentication;

import java.io.Serializable;
import java.util.Properties;

/**
 * The credentials a client sends: the key computed from the challenge and the user's properties.
 */
public class AuthTicket implements AuthenticationTicket, Serializable {

	/**
	 * Both fields stay null until they are set. The properties object is held as passed, so
	 * getUserProperties returns that same object.
	 */
	private String key = null;
	private Properties userProperties = null;

	public AuthTicket() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Properties getUserProperties() {
		return userProperties;
	}

	public void setUserProperties(Properties props) {
		userProperties = props;
	}
}
