// Stand-in for OpManager MickeyInit: initializes the persistence stand-in over the database of conf/database_params.conf.
// Arguments: conf dir, conf-files.xml, batch start id, fresh start flag, PPM flag.
package com.adventnet.me.opmanager.server;

import com.adventnet.persistence.PersistenceInitializer;

public class MickeyInit {
	public void callMain(String[] args) {
		String confDir = args.length > 0 ? args[0] : "conf/";
		try {
			PersistenceInitializer.initialize(confDir);
			System.out.println("Persistence initialized (conf " + confDir + ", fresh start " + (args.length > 3 ? args[3] : "?") + ")");
		} catch (Exception e) {
			System.err.println("Persistence initialization failed: " + e);
		}
	}
}
