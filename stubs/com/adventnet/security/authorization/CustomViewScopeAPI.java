// Stand-in for CustomViewScopeAPI of the WebNMS security framework (com.adventnet.security.authorization), outside code that can't be had.
package com.adventnet.security.authorization;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * The scope of a user in a module (e.g. "Maps"): the match criteria of the objects the user may see, any of them
 * matching; null when the user's view is not limited.
 */
public interface CustomViewScopeAPI extends Remote {

	Properties[] getCriteria(String module, String user, String domain) throws AuthorizationException, RemoteException;

	Properties[] getCriteria(String module, String user) throws AuthorizationException, RemoteException;
}
