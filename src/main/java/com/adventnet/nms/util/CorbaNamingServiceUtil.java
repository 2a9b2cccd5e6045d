package com.adventnet.nms.util;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;

/**
 * Publishes a CORBA object under a name in the server's naming context.
 */
public class CorbaNamingServiceUtil {

	public static void publishWithNamingService(NamingContext ctx, String name, String rootContext, org.omg.CORBA.Object obj) throws Exception {
		if (ctx == null) {
			throw new Exception(NmsUtil.GetString("No CORBA naming context ") + rootContext);
		}
		ctx.rebind(new NameComponent[] {new NameComponent(name, "")}, obj);
		NmsLogMgr.MISCUSER.log(NmsUtil.GetString("Published in the CORBA naming service: ") + name, 3);
	}
}
