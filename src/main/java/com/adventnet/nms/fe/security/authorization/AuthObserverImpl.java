package com.adventnet.nms.fe.security.authorization;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.security.authorization.AuthorizationException;
import com.adventnet.security.authorization.CustomViewScopeAPI;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * The front end's view of the authorization module: the scope of a user in a module as NmsAuthAdminAPI keeps it.
 */
public class AuthObserverImpl {

	private static AuthObserverImpl instance = null;
	private CustomViewScopeAPI scopes;

	private AuthObserverImpl(CustomViewScopeAPI scopes) {
		this.scopes = scopes;
	}

	/** The observer; null while the server has no NmsAuthAdminAPI. */
	public static synchronized AuthObserverImpl getInstance() {
		if (instance == null && NmsUtil.getAPI("NmsAuthAdminAPI") instanceof CustomViewScopeAPI) {
			instance = new AuthObserverImpl((CustomViewScopeAPI) NmsUtil.getAPI("NmsAuthAdminAPI"));
		}
		return instance;
	}

	/** The match criteria of the objects of the module the owner may see, any of them matching; null if not limited. */
	public Properties[] getMatchCriteria(String owner, String module) throws AuthorizationException, RemoteException {
		return scopes.getCriteria(module, owner);
	}
}
