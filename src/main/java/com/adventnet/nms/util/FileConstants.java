/*
 * Builds, once at class initialization, the absolute file-system locations the application reads
 * and writes. Most of them join PureUtils.rootDir with fixed folder and file names using the
 * platform File.separator. Static blocks and field initializers run in the order written, so
 * derived constants such as MAPS_DIR or CONF_BACKUP_DIR must stay below the constants they extend.
 * Two static blocks compute the values that need logic: the truststore path, read from
 * conf/system_properties.conf with a default, and the Windows System32 directory. The two static
 * methods rebuild the OpManager configuration paths for a root other than PureUtils.rootDir.
 */
package com.adventnet.nms.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Holds only static members. Every path is fixed when the class is first initialized from the
 * value PureUtils.rootDir has at that moment, so later changes to rootDir are not reflected here.
 */
public class FileConstants {
	static {
		// The path is spelled out here instead of using SYSTEM_PROPERTIES or CONF_ACTUALDIR. This
		// block runs before those fields, declared further down, have been assigned.
		File systemProp=new File(PureUtils.rootDir+File.separator+"conf"+File.separator+"system_properties.conf");
		Properties systemPropsValues=new Properties();
		// When the file is absent the Properties stay empty and the default truststore below
		// applies.
		if(systemProp.exists()) {
			try {
				systemPropsValues.load(new FileInputStream(systemProp));
			} catch (IOException e) {
				// A read failure only prints the stack trace and initialization carries on, so the
				// class still loads and getProperty falls back to the default for a missing key.
				e.printStackTrace();
			}
		}
		// The property value is always prefixed with rootDir and a separator, so it is treated as
		// a path relative to the install root. For example, on Unix with rootDir /opt/app, a value
		// of conf/my.truststore gives /opt/app/conf/my.truststore, and no value gives
		// /opt/app/conf/itom.truststore.
		OPMANAGER_TRUSTSTORE=PureUtils.rootDir+File.separator+systemPropsValues.getProperty("javax.net.ssl.trustStore","conf"+File.separator+"itom.truststore");
	}
    /**
     * Ends with a separator, like most directory constants here, so a file name can be appended
     * directly, as SEED_FILE and the other CONF_DIR files do.
     */
    public static final String CONF_DIR = PureUtils.rootDir + File.separator + "conf" + File.separator + "OpManager" + File.separator;

    /**
     * Same layout as CONF_DIR but for any root passed in; for example, "/data/inst" on Unix gives
     * "/data/inst/conf/OpManager/". The argument is not checked, so null becomes the text "null"
     * at the front.
     */
    public static String getConfDir(String rootDir){
        return rootDir +File.separator+ "conf" + File.separator + "OpManager"+File.separator;
    }

    /**
     * Yields getConfDir(rootDir) plus "backup" and a trailing separator, which matches
     * CONF_BACKUP_DIR when given PureUtils.rootDir.
     */
    public static String getConfBkpDir(String rootDir){
        return rootDir +File.separator+ "conf" + File.separator + "OpManager"+File.separator+"backup"+File.separator;
    }

    /**
     * The top-level conf folder, one level above CONF_DIR. SYSTEM_PROPERTIES, the keystores and
     * the wrapper and update-manager files are built from this rather than from the OpManager
     * subfolder.
     */
    public static final String CONF_ACTUALDIR = PureUtils.rootDir + File.separator + "conf" + File.separator;

    public static final String HTML_DIR = PureUtils.rootDir + File.separator + "html" + File.separator;

    public static final String LOGS_DIR = PureUtils.rootDir + File.separator + "logs" + File.separator;

    public static final String ANCILLARY_DIR = PureUtils.rootDir + File.separator + "ancillary"+ File.separator;

    public static final String STATE_DIR = PureUtils.rootDir + File.separator + "state" + File.separator;

    public static final String BIN_DIR = PureUtils.rootDir + File.separator + "bin" + File.separator;

    public static final String USERS_DIR = PureUtils.rootDir + File.separator + "users" + File.separator;

    public static final String CLASSES_DIR = PureUtils.rootDir + File.separator + "classes" + File.separator;

    public static final String SUPPORT_DIR = PureUtils.rootDir + File.separator + "support" + File.separator;

    public static final String MYSQL_DIR = PureUtils.rootDir + File.separator + "mysql" + File.separator;

    public static final String PGSQL_DIR = PureUtils.rootDir + File.separator + "pgsql" + File.separator;

    public static final String PATCH_DIR = PureUtils.rootDir + File.separator + "Patch" + File.separator;

    public static final String BLOG_DIR = PureUtils.rootDir + File.separator + "blog"+File.separator;

    public static final String AGENT_DIR = PureUtils.rootDir + File.separator + "agent" + File.separator;

    public static final String MIBS_DIR = PureUtils.rootDir + File.separator + "mibs" + File.separator;

    public static final String ARCHIVER_DIR = PureUtils.rootDir + File.separator + "tools" + File.separator + "archiver" + File.separator;

    public static final String LIB_DIR = PureUtils.rootDir + File.separator + "lib" + File.separator;

    public static final String IMAGES_DIR = PureUtils.rootDir + File.separator + "images" + File.separator;

    /**
     * Built from IMAGES_DIR, which must be declared above it, because Java rejects a simple-name
     * forward reference in a static field initializer.
     */
    public static final String MAPS_DIR = IMAGES_DIR + "maps" + File.separator;
    
    public static final String DEVICEICONS_DIR = IMAGES_DIR + "deviceicons" + File.separator;

    public static final String NETWORK_PATH_DIR = PureUtils.rootDir + File.separator + "tools" + File.separator + "NetworkPath" + File.separator;
    
    public static final String MYSQL_DATA_DIR = MYSQL_DIR + "data" + File.separator;
    
    public static final String PGSQL_DATA_DIR = PGSQL_DIR + "data" + File.separator;

    /**
     * The subfolders of CONF_DIR inherit its rootDir/conf/OpManager prefix and its trailing
     * separator.
     */
    public static final String CONF_MSSQL_DIR = CONF_DIR + "MicrosoftSQL" + File.separator;
    
    /**
     * Holds the same value that getConfBkpDir(PureUtils.rootDir) returns.
     */
    public static final String CONF_BACKUP_DIR = CONF_DIR + "backup" + File.separator;
    
    public static final String BIN_BACKUP_DIR = BIN_DIR + "backup" + File.separator;
    
    public static final String CONF_APPLICATION_DIR = CONF_DIR + "application" + File.separator;
    
    public static final String CONF_POSTGRESQL_DIR = CONF_DIR + "POSTGRESQL" + File.separator;

    public static final String CONF_DO_DIR = CONF_DIR + "do" + File.separator;  
    
    public static final String SECURITY_DB_XML = CONF_DIR + "securitydbData.xml";
   
    public static final String SEED_FILE= CONF_DIR+"seed.file";

    public static final String STATE_ALERT_DIR = STATE_DIR + "alerts" + File.separator;
    
    public static final String TRANSPORT_PROVIDER_CONF = CONF_DIR+"transportProvider.conf";
        
    public static final String PROPERTY_GROUP_CONF = CONF_DIR+"PropertyGroup.conf";
             
    public static final String BASEMIB_DEF_CONF = CONF_DIR+"BaseMibDef.conf";
    
    public static final String PORT_PROPERTIES = CONF_DIR+"Ports.properties";

    /**
     * Names the same file that the first static block loads to find the truststore.
     */
    public static final String SYSTEM_PROPERTIES = CONF_ACTUALDIR+"system_properties.conf";
    
    public static final String DBPARAMS_CONF = PureUtils.rootDir + "conf" + File.separator + "database_params.conf";
    
    public static final String NOCSERVERDETAILS_XML = CONF_DIR+"NOCServerDetails.xml";

    public static final String COMMUNICATIONINFO_XML = CONF_DIR+"CommunicationInfo.xml";

    public static final String SMARTUPDATEMANAGER_XML = CONF_ACTUALDIR +"SmartUpdateManager.xml";
	
    public static final String DOWNLOAD_DO_CONF = CONF_DIR+"download-do.conf";

    public static final String SEVERITYINFO_CONF= CONF_DIR+"SeverityInfo.conf";  

    public static final String ADDON_XML = LIB_DIR+"AddOn.xml";
    
    public static final String DATA_DICTIONARY_XML = CONF_DIR+"data-dictionary.xml";

    public static final String NCM_DATA_DICTIONARY_XML = PureUtils.rootDir+"conf"+File.separator+"ncm"+ File.separator +"data-dictionary.xml";
    
    
    public static final String ADD_USER_BAT = BIN_DIR+"AddUser.bat";
    
    public static final String ADD_USER_SH = BIN_DIR+"AddUser.sh";

    public static final String REPLICATEFILES_BAT = BIN_DIR+"ReplicateFiles.bat";
    
    public static final String DEFAULTS_TO_NEWUSER_DIR = HTML_DIR+"defaultsToNewUsers"+File.separator;
    
    public static final String USER_PWD_STATE = PureUtils.rootDir + File.separator +"admin"+ File.separator + "UserPassword.state";

    public static final String CONF_BACKUP_FILE =CONF_DIR +"confbackupfiles.txt";
    
    public static final String PRIMARYSERVER_PROPERTIES = CONF_DIR+"primaryserver.properties";
    
    public static final String PING_PROPERTIES = CONF_DIR+"Ping.properties";
    
    public static final String ADVENTNETLICENSE_XML = LIB_DIR+File.separator+"AdventNetLicense.xml";
    
    public static final String FREELICENSE_XML = LIB_DIR+File.separator+"Free.xml";
    
    public static final String STANDARDEVALUATION_XML = LIB_DIR+File.separator+"StandardEvaluation.xml";

    public static final String SP_TXT = CONF_DIR+"SP.txt";
    
    public static final String NMSPROCESSESBE_CONF = CONF_DIR+"NmsProcessesBE.conf";
    
    public static final String CLIENT_PARAMETERS_CONF = CONF_DIR +"clientparameters.conf";

    public static final String DATABASE_SCHEMA_CONF = CONF_DIR + "DatabaseSchema.conf";
    
    public static final String DATABASE_ALIASES_CONF = CONF_DIR+"DatabaseAliases.conf";
    
    public static final String POLLING_CONF = CONF_DIR +"Polling.conf";

    public static final String POLLING_FILTERS = CONF_DIR +"Polling.filters";
    
    public static final String PROPAGATION_FILTERS = CONF_DIR +"propagation.filters"; 

    public static final String ALERT_FILTERS = CONF_DIR +"alert.filters"; 
    
    public static final String EVENT_FILTERS = CONF_DIR +"event.filters"; 
    
    public static final String EVENT_PARSERS = CONF_DIR +"event.parsers"; 

    public static final String POLICY_CONF = CONF_DIR +"policy.conf"; 

    public static final String TOPODB_USERTABLE_CONF = CONF_DIR +"topodbUserTable.conf";

    public static final String REPORTS_CONF = CONF_DIR +"reports.conf";
    
    public static final String THRESHOLD_CONF = CONF_DIR+"Threshold.conf";
        
    public static final String THREADS_CONF = CONF_DIR +"threads.conf";
    
    public static final String SERVERPARAMETERS_CONF = CONF_DIR +"serverparameters.conf";

    public static final String LOGGING_PARAMETERS_CONF = CONF_DIR +"logging_parameters.conf";
    
    public static final String DBOBJECTS_CONF = CONF_DIR +"DBObjects.conf";
    
    public static final String NMSINTERFACES_CONF = CONF_DIR+"nmsInterfaces.conf";
    
    public static final String SMSSERVER_CONF = CONF_DIR+"SMSServer.conf";
    
    public static final String OPMANAGER_STARTUP_PROPERTIES = CONF_DIR+"OpManagerStartUp.properties";
    
    public static final String BRANDPROP_PROPERTIES = CONF_DIR+"brandProps.properties";
       
    public static final String DBXMLTOOL_RES_PROPERTIES = HTML_DIR+"DBXmlToolResources.properties";
    
    public static final String ABOUT_PROPERTIES = HTML_DIR+"About.properties";
    
    public static final String EE_BUILDNO_PROPERTIES = HTML_DIR+"EEBuildNo.properties";
    
    public static final String EE_ERROR_PROPERTIES = CONF_DIR+"EEError.properties";
    
    public static final String AGENTVERSION_PROPERTIES = HTML_DIR+"AgentVersion.properties";

    /**
     * MAPDATA_DEFAULT_DIR and MAPDATA_MENUS_DIR below extend this path, so it keeps its trailing
     * separator.
     */
    public static final String MAPDATA_DIR = PureUtils.rootDir +File.separator + "mapdata"+File.separator;
    
    public static final String MAPDATA_DEFAULT_DIR = MAPDATA_DIR +"default"+File.separator;
    
    public static final String MAPDATA_MENUS_DIR = MAPDATA_DIR+"menus"+File.separator;
    
    public static final String MAP_FILTERS = CONF_DIR+"map.filters";
    
    public static final String FAILOVER_XML = CONF_DIR+"FailOver.xml";

    public static final String FAILOVER_DTD = CONF_DIR+"FailOver.dtd";

    public static final String LAUNCHER_CONF_TXT = CONF_DIR +"launcher_conf.txt";
    
    public static final String LAUNCHER_CONFIG =  CONF_DIR +"launcher.config";
    
    public static final String MAPICON_DATA =  CONF_DIR +"mapIcon.data";
    
    public static final String LISTICON_DATA =  CONF_DIR +"listIcon.data";
    
    public static final String OIDTYPE_DATA =  CONF_DIR +"OIDType.data";
    
    public static final String CONF_FILES_XML =  CONF_DIR +"conf-files.xml";
    
    public static final String CONF_FILES_PROBE_XML =  CONF_DIR +"conf-files-probe.xml";
        
    public static final String DISCOVERY_FILTERS = CONF_DIR +"discovery.filters"; 
    
    public static final String DISCOVERY_PROPERTIES = CONF_DIR +"discovery.properties"; 
    
    public static final String OPMANAGER_PROCESSINFO_XML = CONF_DIR +"opmanager_processinfo.xml";

    public static final String WRAPPER_CONF = CONF_DIR +"wrapper.conf";

    /**
     * Unlike WRAPPER_CONF above, which sits under conf/OpManager, this points at wrapper.conf
     * directly in the top-level conf folder.
     */
    public static final String WRAPPER_CONF_FILE = CONF_ACTUALDIR+"wrapper.conf";

    /**
     * A blank final assigned in the first static block at the top of the class. That assignment
     * runs before any field initializer in the class body.
     */
    public static final String OPMANAGER_TRUSTSTORE;

    /**
     * A fixed path under the top-level conf folder, not read from system_properties.conf as the
     * truststore is.
     */
    public static final String OPMANAGER_KEYSTORE = CONF_ACTUALDIR+"itom.keystore";

    public static final String LOGINDATA_PROPERTIES = CONF_DIR+"loginData.properties";
    
    public static final String UI_PROPERTIES = CONF_DIR+"ui.properties";

    public static final String SUPPORTINFO_XML = CONF_DIR+"supportInfo.xml";

    public static final String SNAPSHOT_INFO_XML = CONF_DIR+"opmanager_snapshotInfo.xml";

    public static final String ONLINEDEMO_XML = CONF_DIR+"OnLineDemo.xml";

    /**
     * Resolves under CONF_APPLICATION_DIR, that is rootDir/conf/OpManager/application/.
     */
    public static final String HOSTRESOURCE_XML = CONF_APPLICATION_DIR + "HostResource.xml";

    public static final String BCP_EXE = BIN_DIR+"bcp.exe";

    public static final String BCP_RLL = BIN_DIR+"bcp.rll";

    public static final String SPECS_XML = PATCH_DIR+"specs.xml";

    public static final String DRIVERURL_PROPERTIES = CONF_DIR+"driverURLs.properties";

    /**
     * The three server.xml variants share the server_xml_bkp folder under rootDir and differ only
     * in file name.
     */
    public static final String SEREVR_XML_BKP = PureUtils.rootDir+File.separator+ "server_xml_bkp"+File.separator +"server.xml";
    
    public static final String WIN_SSL_SEREVR_XML_BKP =PureUtils.rootDir+File.separator+ "server_xml_bkp"+File.separator +"win_ssl_server.xml";

    public static final String SSL_SEREVR_XML_BKP =PureUtils.rootDir+File.separator+ "server_xml_bkp"+File.separator +"ssl_server.xml";
    
    public static final String SERVER_XML =PureUtils.rootDir+File.separator+"conf"+File.separator +"server.xml";
    
    public static final String UVH_PROPS = PureUtils.rootDir+File.separator+"conf"+File.separator +"UVHGeneratorKeyValue.properties";
    
    public static final String FONT_DIR = PureUtils.rootDir + "apiclient" + File.separator + "fluidicv2" + File.separator +
            "styles" + File.separator + "css" + File.separator + "plugins" + File.separator + "fonts" + File.separator;

    /**
     * Not joined to rootDir: it starts with a separator and holds only the path below the root, as
     * do DEFAULT_WEBALARMS_DIR and CUSTOM_WEBALARMS_DIR.
     */
    public static final String FLUIDICV2_IMG_DIR = File.separator + "apiclient" + File.separator + "fluidicv2" + File.separator +
            "img" + File.separator;
    
    public static final String DEFAULT_WEBALARMS_DIR = File.separator+"apiclient" + File.separator + "fluidicv2" + File.separator +
            "sounds" + File.separator;
    
    public static final String CUSTOM_WEBALARMS_DIR = File.separator +"user_data"+File.separator + "webalarm_sounds"+File.separator;
    
    /**
     * Inherits the rootless form of DEFAULT_WEBALARMS_DIR, so it is a path fragment ending in
     * webalarm.mp3 rather than a full file-system path.
     */
    public static final String DEFAULTSOUND_FILE = DEFAULT_WEBALARMS_DIR +"webalarm.mp3";
    
    public static final String COORDINATES_XML = PureUtils.rootDir +"conf"+ File.separator + "OpManager" + File.separator + "coordinates.xml";
    
    public static final String HWINFO_XML = PureUtils.rootDir +"conf"+ File.separator + "OpManager" + File.separator + "HardwareInfo.xml";
    
    public static final String NCM_DYNAMIC_DT_FILE=PureUtils.rootDir+File.separator+"conf"+File.separator+"ncm"+File.separator+"NCMdynamicDTSchema.xml";
    
    public static final String NCM_EXPORT_DT_VM_FILE=PureUtils.rootDir+File.separator+"conf"+File.separator+"ncm"+File.separator+"NCMExportDTXML.xml";

    public static final String NCM_DYNAMIC_DT_NEW_FILE=PureUtils.rootDir+File.separator+"conf"+File.separator+"ncm"+File.separator+"NCMdynamicDTSchemaNew.xml";

    public static final String NCM_OPER_RESTR_API_FILE=PureUtils.rootDir+File.separator+"conf"+File.separator+"ncm"+File.separator+"OperatorRestricted.txt";

    public static final String NCM_POWER_RESTR_API_FILE=PureUtils.rootDir+File.separator+"conf"+File.separator+"ncm"+File.separator+"PowerUserRestricted.txt";

    public static final String NCM_PERSONLAITY_CONFIG_FILE = PureUtils.rootDir + File.separator + "conf" + File.separator + "ncm" + File.separator + "personality-configuration.xml";

    /**
     * Has no trailing separator, unlike CONF_DIR, so NCMEE_STARTUP_DOWNLOAD_FILE_PATH adds one
     * itself before the file name.
     */
    public static final String NCM_CONF_DIR = PureUtils.rootDir + File.separator + "conf" + File.separator + "ncm";

    public static final String NCM_DT_MSG_PARSER_DIR = PureUtils.rootDir + File.separator + "protocol" + File.separator + "parser";

    public static final String NCMEE_STARTUP_DOWNLOAD_FILE_PATH=NCM_CONF_DIR+File.separator+"startup-download.conf";

    public static final String ITOM_DIR= PureUtils.rootDir+File.separator+"itom"+File.separator;
    
    public static final String MIGRATION_PROPS=PureUtils.rootDir+"conf"+File.separator+"migration_skipcolumn.properties";
    
    public static final String MAP_HTML_FILE = PureUtils.rootDir + File.separator + "apiclient" + File.separator + "fluidicv2" + File.separator + "map.html";
    
    public static final String REGION_MAP_HTML_FILE = PureUtils.rootDir + File.separator + "apiclient" + File.separator + "fluidicv2" + File.separator + "regionmap.html";

    public static final String DEFAULTBRANDPROP_PROPERTIES = CONF_DIR+"DefaultBrandProps.properties";
    
    public static final String LIC_KEYBKP_DIR = PureUtils.rootDir+File.separator+"keybkp"+File.separator;
    
    public static final String LAYER2_PROPERTIES = CONF_DIR+"layer2Discovery.properties";

    public static final String FILTER_LIST = CONF_DIR+"windowsVersion.xml";

    public static final String OPM_TEMP_DIR = PureUtils.rootDir+File.separator+"temp"+File.separator;

    /**
     * Nested inside OPM_TEMP_DIR, whose trailing separator lets RTData be appended directly.
     */
    public static final String TEMP_RTDATA_DIR = OPM_TEMP_DIR+"RTData"+File.separator;

    public static final String STARTUP_PROPERTIES = CONF_DIR+"Startup.properties";

    public static final String CUSTOM_PROBE_PATCHDETAILS_PROPS = PureUtils.rootDir + File.separator + "conf" + File.separator + "JarTracker" + File.separator + "probesCustomPatchDetails.properties";

    public static final String FIXES_FILE = PureUtils.rootDir + File.separator + "conf" + File.separator + "JarTracker" + File.separator + "fixes_id.properties";
    
    public static final String TRAY_ICON_CONF =PureUtils.rootDir+ File.separator + "conf" +File.separator+"trayicon.conf";

    /**
     * Resolves to rootDir/pgsql/data/postgresql.conf through PGSQL_DIR and PGSQL_DATA_DIR.
     */
    public static final String POSTGRESQL_CONF = PGSQL_DATA_DIR+"postgresql.conf";

    public static final String INTF_TEMPLATE = CONF_DIR + "IntfTempPPMMigration.xml"; 

    public static final String PDF_EXPORT_LOCATION = PureUtils.rootDir +File.separator+ "Export"+File.separator + "output"+File.separator;

    /**
     * Bare file names, not paths. As string literals they are compile-time constants, so Java
     * copies their values into classes that use them, and those classes must be recompiled if a
     * value changes.
     */
    public static final String NFA_LOGO_NAME = "nfa_report_logo.gif";
    public static final String OPM_LOGO_NAME = "opmanager_logo_report.gif";

    /**
     * Builds the same data prefix as PGSQL_DATA_DIR, spelled out again from PGSQL_DIR, then adds
     * pg_log.
     */
    public static final String PGSQL_LOGS_DIR = PGSQL_DIR+"data"+File.separator+"pg_log"+File.separator;

    public static final String ITOM_FOS_TEMPLATE_FILE = PureUtils.rootDir+File.separator+"conf"+File.separator+"itom_fos"+File.separator+"itom_fos.template";
    
    public static final String ITOM_FOS_CONF  = PureUtils.rootDir + File.separator + "conf" + File.separator + "itom_fos.conf";
    
    public static final String MODULE_STARTSTOP_PROCESSORS_XML  = PureUtils.rootDir + File.separator + "conf" + File.separator + "Persistence" + File.separator + "module-startstop-processors.xml";
    
    /**
     * The same string as PERSISTANCE_CONFIGURATION_XML further down.
     */
    public static final String PERSISTENCE_CONF = PureUtils.rootDir + File.separator + "conf" + File.separator + "Persistence" + File.separator + "persistence-configurations.xml";
    
    /**
     * Equals CONF_POSTGRESQL_DIR plus the backup file name.
     */
    public static final String DBPARAMS_CONF_POSTGRES_BKP = CONF_DIR +"POSTGRESQL"+ File.separator + "database_params_dbconfig.conf.bkp"; 
    
    /**
     * The scripts subfolder of CONF_APPLICATION_DIR is built inline here and again for EVENT_VBS,
     * since no constant names that folder.
     */
    public static final String POSTGRES_PROCESS_IDENTIFIER_PATH = CONF_APPLICATION_DIR + "scripts" + File.separator + "postgres_process_identifier.vbs"; 
    
    public static final String ITOM_DBMIGRATIONPROPS_FILE  = PureUtils.rootDir + File.separator + "conf" + File.separator +"ITOMDBMigration.properties";
    
    public static final String STARTUP_LOGACTION_FILE  = PureUtils.rootDir + File.separator +"StartupLogs.txt";
    
    public static final String CUSTOMER_CONFIG_XML = CONF_ACTUALDIR + "customer-config.xml";
    
    public static final String RESTORATIONPROPS_FILE  = PureUtils.rootDir + File.separator + "conf" + File.separator +"isDBRestored.txt";
    
    public static final String MSP_CUSTOMER_COMBO_XML = CONF_DIR + "CustomerComboController.xml";

    /**
     * A directory with no trailing separator, so a separator must be added before appending a file
     * name.
     */
    public static final String WLC_TEMPLATE_DIR_NAME=CONF_DIR+"wlctemplates";
    
    public static final String AGENT_SETTINGS_CONF = CONF_DIR+"AgentSettings.conf";
    
    /**
     * Holds the same value as PERSISTENCE_CONF.
     */
    public static final String PERSISTANCE_CONFIGURATION_XML = PureUtils.rootDir + File.separator + "conf" + File.separator + "Persistence" + File.separator + "persistence-configurations.xml";

    public static final String INSTALLATION_PROPERTIES = CONF_DIR +"Installation.properties";
    public static final String ITOM_CERTIFICATE_STORE_PROPS = PureUtils.rootDir + File.separator + "conf" + File.separator+"itom_certificate_store.properties";

    public static final String HARDWARE_STATUS_XML = PureUtils.rootDir +"conf"+ File.separator + "OpManager" + File.separator + "HardwareStatus.xml";

    public static final String ADMIN_ACC_LOGIN_HALT = PureUtils.rootDir + File.separator +"conf"+File.separator + "adminLoginHalt.tmp";

    public static final String  RMM_REDIRECT_TEMPLATE_HTML_FILE = HTML_DIR + "redirect_rmm_template.html";
    public static final String  RMM_REDIRECT_HTML_FILE = HTML_DIR + "redirect_rmm.html";

    public static final String FORTI_OS_SCHEMA_DIR   = PureUtils.rootDir + File.separator + "protocol" + File.separator + "rest" + File.separator + "fortios" + File.separator + "schema";
    public static final String FORTI_OS_DEFAULT_DIR   = PureUtils.rootDir + File.separator + "protocol" + File.separator + "rest" + File.separator + "fortios" + File.separator + "default";
    
    public static final String EVENT_VBS = CONF_APPLICATION_DIR + "scripts" + File.separator + "event.vbs";

	/**
	 * Points inside the AppManager working/classes tree. APM_TEMP_LICENSE below differs only by
	 * its _temp file name.
	 */
	public static final String APM_LICENSE = PureUtils.rootDir + File.separator + "AppManager" + File.separator + "working" + File.separator + 
    "classes" + File.separator + "ApmPlugin_AdventNetLicense.xml" ;

	public static final String APM_TEMP_LICENSE = PureUtils.rootDir + File.separator + "AppManager" + File.separator + "working" + File.separator + 
	   "classes" + File.separator + "ApmPlugin_AdventNetLicense_temp.xml";

    /**
     * Has no trailing separator, hence the explicit separator in the two constants built from it
     * below.
     */
    public static final String APM_TEMPLIC_DIR = PureUtils.rootDir + File.separator + "temp_apmlicense";

    public static final String APM_TEMPDIR_LICENSE = APM_TEMPLIC_DIR + File.separator + "ApmPlugin_AdventNetLicense.xml" ;
    public static final String APM_TEMPDIR_TEMPLICENSE = APM_TEMPLIC_DIR + File.separator + "ApmPlugin_AdventNetLicense_temp.xml";
    
    public static final String APM_DISCOVERY_ADDM = 
			PureUtils.rootDir + File.separator + "conf" + File.separator + "OpManager" + File.separator + "apmdiscovery" + File.separator + "ADDMRules.xml";
	
	public static final String MANAGEENGINE_KEYSTORE = CONF_ACTUALDIR +"manageengine.keystore";

    /**
     * Both update-manager files sit in the top-level conf folder, not under OpManager.
     */
    public static final String UM_INSTANCE_CONFIG = CONF_ACTUALDIR + "um_instance.config";
    public static final String UM_PROXY = CONF_ACTUALDIR + "um_proxy.props";
	
	/**
	 * Like TEMP_LIC_DIR, this directory has no trailing separator.
	 */
	public static final String CUSTOMERS_DIR=PureUtils.rootDir +File.separator+"Customers";

	public static final String TEMP_LIC_DIR=PureUtils.rootDir +File.separator+"temp_license";
	
    public static final String LIC_BACKUP_DIR = PureUtils.rootDir +"license_backup";

    /**
     * A blank final set by the static block that follows; it holds the empty string on systems
     * whose os.name lacks "Windows".
     */
    public static final String WIN_SYS_ROOT ;

    static {
        String sysRoot = "";
        // Matches any os.name containing "Windows", case-sensitively; other systems keep the empty
        // string.
        if(System.getProperty("os.name").indexOf("Windows") != -1){
            // System.getenv returns null when SystemRoot is not set, and string concatenation then
            // produces text starting with "null". With SystemRoot set to C:\Windows the result is
            // C:\Windows\System32\.
            sysRoot = System.getenv("SystemRoot") + File.separator +"System32" +File.separator;
        }
        // Assigned exactly once on both paths, as a blank final requires.
        WIN_SYS_ROOT = sysRoot;
    }

    public static final String NFA_UPGRADE_SUM_BAT=BIN_DIR+"sum.bat";

    public static final String NFA_UPGRADE_SUM_SH=BIN_DIR+"sum.sh";

    /**
     * The same jre/bin location is used twice, once with the .exe suffix and once without.
     */
    public static final String NFA_WAAS_KEYTOOL_EXE=PureUtils.rootDir+"jre"+File.separator+"bin"+File.separator+"keytool.exe";

    public static final String NFA_WAAS_KEYTOOL_BIN=PureUtils.rootDir+"jre"+File.separator+"bin"+File.separator+"keytool";

    /**
     * The troubleshooting sample and bulk-load files all live in one troubleshooting folder under
     * rootDir.
     */
    public static final String NFA_TROUBLESHOOTING_SAMPLE_SERVICES = PureUtils.rootDir +File.separator+ "troubleshooting"+File.separator + "Services.xml";
    
    public static final String NFA_TROUBLESHOOTING_SAMPLE_APPMAP   = PureUtils.rootDir +File.separator+ "troubleshooting"+File.separator + "AppMap.xml";
    
    public static final String NFA_TROUBLESHOOTING_SAMPLE_DNSNAMES = PureUtils.rootDir +File.separator+ "troubleshooting"+File.separator + "DNSNames.csv";
    
    public static final String NFA_TROUBLESHOOTING_SAMPLE_IPGROUPS = PureUtils.rootDir +File.separator+ "troubleshooting"+File.separator + "ipGroup.xml";
    
    public static final String NFA_TROUBLESHOOTING_BULKLOAD_FILE	  = PureUtils.rootDir +File.separator+ "troubleshooting"+File.separator + "temp_bulk_load.xml";

    public static final String NFA_TROUBLESHOOTING_DNS_BULKLOAD_FILE	  = PureUtils.rootDir +File.separator+ "troubleshooting"+File.separator + "tempDNSNames.csv";
    
    public static final String NFA_NPS_SMART_PPM = PureUtils.rootDir +File.separator+ "NFAFiles"+File.separator+"NPS"+File.separator+ "tempNPSPPM.ppm";

    /**
     * Based on the server.home system property instead of PureUtils.rootDir, and read once at
     * class initialization. If that property is unset, System.getProperty returns null and the
     * path begins with "null".
     */
    public static final String DPI_AGENT_DIR = System.getProperty("server.home")+File.separator+"NFAFiles"+File.separator+"DPIAgent"+File.separator;

    /**
     * Same base as DPI_AGENT_DIR with DPIRawFiles appended, but without a trailing separator.
     */
    public static final String DPI_DATA_DIR = System.getProperty("server.home")+File.separator+"NFAFiles"+File.separator+"DPIAgent"+File.separator+"DPIRawFiles";

}
