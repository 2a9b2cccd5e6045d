package com.adventnet.security.authentication;

import java.util.Properties;

/**
 * What a client presents at login: the key computed from the challenge, and its user properties.
 */
public interface AuthenticationTicket {

	public String getKey();

	public Properties getUserProperties();
}
