/*
 * Prepares the server process in a fixed order: it loads the CORBA parameters file through
 * ServerConfig, sizes the database object cache, reads database parameters when JDBC is enabled,
 * then exits if another instance is running. Only after that check does it start the scheduler,
 * SNMP utilities, MIBs and logging, and finally CORBA. Configuration and cache-size failures are
 * logged but do not stop startup.
 */
package com.adventnet.nms.startnms;

import com.adventnet.me.opmanager.server.snmp.OPMSnmpAPIUtil;
import com.adventnet.nms.admin.ServerConfig;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.CommonUtilHelper;
import com.adventnet.nms.util.FileConstants;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.io.IOException;

/**
 * This class does the required setup before the server starts up
 */
public class InitializeServer {

    static final String CORBA_CONFIG_FILENAME =  FileConstants.CONF_DIR + "corba_parameters.conf";
    static final String  SERVER_CONFIG_SEPARATOR = "=";

    /**
     * Loads all configuration files and sets up server components
     * like scheduler, database, mibs, corba and so on.
     */
    public static void setServerParams() {

        String conf_file_info="";

        try{
            String[] config_filenames = {
                CORBA_CONFIG_FILENAME
            };
            new ServerConfig(config_filenames,SERVER_CONFIG_SEPARATOR);
        }
        catch(Exception ex){
            ex.printStackTrace();
            conf_file_info = NmsUtil.GetString("Error while loading config files")+ex;
        }
		
    	// conf_file_info is only replaced in the catch above, so this logs only after a load
    	// failure.
    	if(conf_file_info != ""){
            NmsLogMgr.MISCERR.fail("******    "+conf_file_info+"    ******", null);
        }
                        
        try {
            NmsUtil.setDBObjectsCacheSize();
        } catch(IOException ioe) {
            NmsLogMgr.MISCERR.fail(NmsUtil.GetString("Error in reading DBObjects.conf: ")+ioe,ioe);
        }
		
        if(PureServerUtils.useJDBC) {
            RelationalUtil.init( null );
            PureServerUtils.getDatabaseParams();                
        }
		
        /* Exit if another server instance is already running */
        if (NmsUtil.isNMSRunning()) {
            System.exit(1);
        }
		
        NmsUtil.initializeScheduler();
        NmsUtil.init();

        OPMSnmpAPIUtil.getInstance();
        
        PureServerUtils.loadMibs();
        CommonUtilHelper.setLog(NmsLogMgr.MISCUSER);
        CommonUtilHelper.setErrLog(NmsLogMgr.MISCERR);
		
        // CORBA is started last, and only when the EnableCORBA flag read through ServerConfig is
        // true.
        if (ServerConfig.getInstance().getBool( "EnableCORBA" ) ) {
            new NmsCorbaMain();	
        }	
    }
}
