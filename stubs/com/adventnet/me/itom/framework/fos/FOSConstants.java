// Stand-in for ITOM FOSConstants: lock files that mark the failover-service licence state.
package com.adventnet.me.itom.framework.fos;

public interface FOSConstants {
	String FOS_ENABLED_LOCK_FILE = "conf/fos_enabled.lock";
	String FOS_DISABLED_LOCK_FILE = "conf/fos_disabled.lock";
	String LICENSE_UPDATED_LOCK_FILE = "conf/license_updated.lock";
}
