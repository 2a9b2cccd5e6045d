// Stand-in for AuthObserver of the WebNMS security framework (com.adventnet.security.authorization), outside code that can't be had.
package com.adventnet.security.authorization;

import java.util.Properties;

/**
 * Told of user changes: type "adduser" or "deleteuser", with the user's name under "username".
 */
public interface AuthObserver {

	public void update(String type, Properties prop);
}
