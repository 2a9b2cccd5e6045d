/*
 * Starts the server's ORB from whitespace-separated OrbParms, and walks or builds the naming
 * contexts com/adventnet/nms under the root context named by RootContextName. The result is kept
 * in a static instance that getInstance returns after construction. If the naming service fails,
 * the ORB is kept and getNmsContext returns null.
 */
package com.adventnet.nms.startnms;

import com.adventnet.nms.admin.ServerConfig;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.util.StringTokenizer;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/**
 * The CORBA north-bound interface: the ORB of the server (OrbParms of corba_parameters.conf)
 * and the naming context com/adventnet/nms under the root context (RootContextName) in which the modules publish their APIs.
 */
public class NmsCorbaMain {

	private static NmsCorbaMain instance = null;

	private ORB orb = null;
	private NamingContext nmsContext = null;

	public NmsCorbaMain() {
		// Set before ORB.init so that the ORB is created with it.
		System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
		ServerConfig config = ServerConfig.getInstance();
		StringTokenizer st = new StringTokenizer(config.getString("OrbParms"));
		String[] args = new String[st.countTokens()];
		for (int i = 0; i < args.length; i++) {
			// Each whitespace-separated token of OrbParms becomes one ORB argument.
			args[i] = st.nextToken();
		}
		orb = ORB.init(args, null);
		try {
			NamingContext ctx = NamingContextHelper.narrow(orb.resolve_initial_references(config.getString("RootContextName")));
			// Each missing level is created, and existing ones are reused, so a second start finds
			// the same contexts.
			for (String name : new String[] {"com", "adventnet", "nms"}) {
				NameComponent[] path = {new NameComponent(name, "")};
				try {
					ctx = NamingContextHelper.narrow(ctx.resolve(path));
				} catch (NotFound e) {
					ctx = ctx.bind_new_context(path);
				}
			}
			nmsContext = ctx;
		} catch (Exception e) {
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Unable to reach the CORBA naming service"), e);
		}
		// Set even when the naming setup failed. The last instance constructed is the one
		// getInstance returns.
		instance = this;
	}

	public static NmsCorbaMain getInstance() {
		return instance;
	}

	public ORB getOrb() {
		return orb;
	}

	public NamingContext getNmsContext() {
		return nmsContext;
	}
}
